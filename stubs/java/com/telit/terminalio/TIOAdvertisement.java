/*
 * Stand-in for the Terminal I/O library's advertisement (the library is not served by any
 * registry), in stubs/: the local name and signal strength of the last scan result of a
 * peripheral.
 */
package com.telit.terminalio;

public final class TIOAdvertisement {
    private final String mLocalName;
    private final int mRssi;

    TIOAdvertisement(String localName, int rssi) {
        mLocalName = localName;
        mRssi = rssi;
    }

    public int getRssi() {
        return mRssi;
    }

    @Override
    public String toString() {
        return "Local name: " + mLocalName;
    }
}
