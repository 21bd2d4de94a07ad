/*
 * Holds one int effect value, fixed at construction and returned by getEffect.
 */
package com.norreria.demo.event;

public class CommandSetRGBEffectEvent {

    private final int effect;

    public CommandSetRGBEffectEvent(int effect) {
        this.effect = effect;
    }

    public int getEffect() {
        return effect;
    }
}
