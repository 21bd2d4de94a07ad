/*
 * Holds one int time value, fixed at construction and returned by getTime.
 */
package com.norreria.demo.event;

public class CommandRGBSetTimeEvent {

    private final int time;

    public CommandRGBSetTimeEvent(int time) {
        this.time = time;
    }

    public int getTime() {
        return time;
    }
}
