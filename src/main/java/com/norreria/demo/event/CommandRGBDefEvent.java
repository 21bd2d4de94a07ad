/*
 * Holds one int color index, fixed at construction and returned by getRGB.
 */
package com.norreria.demo.event;

public class CommandRGBDefEvent {

    private final int RGB;

    public CommandRGBDefEvent(int RGB) {
        this.RGB = RGB;
    }

    public int getRGB() {
        return RGB;
    }
}
