/*
 * Carries four levels in one immutable object. They are set once in the constructor and read back
 * through one getter each, the same shape as the four-level getByteCommand overload takes.
 */
package com.norreria.demo.event;

public class CommandDimmerAllEvent {

    private final int mProgress1;
    private final int mProgress2;
    private final int mProgress3;
    private final int mProgress4;

    public CommandDimmerAllEvent(int progress1, int progress2, int progress3, int progress4) {
        this.mProgress1 = progress1;
        this.mProgress2 = progress2;
        this.mProgress3 = progress3;
        this.mProgress4 = progress4;
    }

    public int getProgress1() {
        return mProgress1;
    }

    public int getProgress2() {
        return mProgress2;
    }

    public int getProgress3() {
        return mProgress3;
    }

    public int getProgress4() {
        return mProgress4;
    }
}
