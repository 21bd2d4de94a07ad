/*
 * Holds one RGB string, set once in the constructor and returned by getRGB.
 */
package com.norreria.demo.event;

public class CommandRGBEvent {

    private final String RGB;

    public CommandRGBEvent(String RGB) {
        this.RGB = RGB;
    }

    public String getRGB() {
        return RGB;
    }
}
