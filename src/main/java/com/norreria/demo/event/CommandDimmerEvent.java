/*
 * Immutable pair of a position and a progress level; the constructor takes position first and
 * progress second.
 */
package com.norreria.demo.event;

public class CommandDimmerEvent {

    private final int mProgress;
    private final int mPosition;

    public CommandDimmerEvent(int position, int progress) {
        mPosition = position;
        mProgress = progress;
    }

    public int getPosition() {
        return mPosition;
    }

    public int getProgress() {
        return mProgress;
    }
}
