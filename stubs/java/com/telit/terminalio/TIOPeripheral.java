/*
 * Stand-in for the Terminal I/O library's peripheral (the library is not served by any registry),
 * in stubs/: a light controller found by a scan or saved earlier. It owns one TIOConnection for
 * life.
 */
package com.telit.terminalio;

public final class TIOPeripheral {
    private final String mAddress;
    private String mName;
    private TIOAdvertisement mAdvertisement;
    private boolean mShallBeSaved;
    private final TIOConnection mConnection = new TIOConnection(this);

    TIOPeripheral(String address, String name) {
        mAddress = address;
        mName = name;
    }

    void update(String name, TIOAdvertisement advertisement) {
        if (name != null) {
            mName = name;
        }
        mAdvertisement = advertisement;
    }

    public String getAddress() {
        return mAddress;
    }

    public String getName() {
        return mName;
    }

    /**
     * Null for a peripheral loaded from the saved list and not scanned since.
     */
    public TIOAdvertisement getAdvertisement() {
        return mAdvertisement;
    }

    public boolean shallBeSaved() {
        return mShallBeSaved;
    }

    public void setShallBeSaved(boolean shallBeSaved) {
        mShallBeSaved = shallBeSaved;
    }

    public int getConnectionState() {
        return mConnection.getConnectionState();
    }

    public TIOConnection getConnection() {
        return mConnection;
    }

    /**
     * Starts connecting this peripheral's connection and hands the callback to it.
     */
    public TIOConnection connect(TIOConnectionCallback callback) {
        mConnection.connect(callback);
        return mConnection;
    }
}
