/*
 * Stand-in for the Terminal I/O library's connection callback (the library is not served by any
 * registry), in stubs/: a TIOConnection reports to its listener through it.
 */
package com.telit.terminalio;

public interface TIOConnectionCallback {
    void onConnected(TIOConnection connection);

    void onConnectFailed(TIOConnection connection, String error);

    void onDisconnected(TIOConnection connection, String error);

    void onDataReceived(TIOConnection connection, byte[] data);

    void onDataTransmitted(TIOConnection connection, int status, int value);

    void onReadRemoteRssi(TIOConnection connection, int status, int value);

    void onLocalUARTMtuSizeUpdated(TIOConnection connection, int mtuSize);

    void onRemoteUARTMtuSizeUpdated(TIOConnection connection, int mtuSize);
}
