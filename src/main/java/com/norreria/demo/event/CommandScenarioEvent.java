/*
 * Holds one int position, set once in the constructor and returned by getPosition.
 */
package com.norreria.demo.event;

public class CommandScenarioEvent {

    private final int mPosition;

    public CommandScenarioEvent(int position) {
        mPosition = position;
    }

    public int getPosition() {
        return mPosition;
    }
}
