/*
 * Immutable on/off request for a position, plus a flag that needManageState returns. The
 * two-argument constructor sets that flag to false, so only the three-argument form can set it to
 * true.
 */
package com.norreria.demo.event;

public class CommandOnOffEvent {

    private final boolean mIsEnabled;
    private final int mPosition;
    private final boolean manageState;

    public CommandOnOffEvent(int position, boolean isEnabled, boolean manageState) {
        mPosition = position;
        mIsEnabled = isEnabled;
        this.manageState = manageState;
    }

    public CommandOnOffEvent(int position, boolean isEnabled) {
        mPosition = position;
        mIsEnabled = isEnabled;
        manageState = false;
    }

    public int getPosition() {
        return mPosition;
    }

    public boolean isEnabled() {
        return mIsEnabled;
    }

    public boolean needManageState() {
        return manageState;
    }
}
