/*
 * Holds one boolean, fixed at construction and returned by isPlaying.
 */
package com.norreria.demo.event;

public class CommandRGBPlayStopEffectEvent {

    private final boolean isPlaying;

    public CommandRGBPlayStopEffectEvent(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }

    public boolean isPlaying() {
        return isPlaying;
    }
}
