/*
 * Immutable pair of an output and a level: the same two ints, in the same order, that
 * getByteTempLevelCommand takes.
 */
package com.norreria.demo.event;

public class CommandWhiteTempLevelEvent {

    private final int outPut;
    private final int level;

    public CommandWhiteTempLevelEvent(int outPut, int level) {
        this.outPut = outPut;
        this.level = level;
    }

    public int getOutPut() {
        return outPut;
    }

    public int getLevel() {
        return level;
    }
}
