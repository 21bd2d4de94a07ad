/*
 * Stand-in for the Terminal I/O library's connection to a light controller (a device: no real
 * link is made), in stubs/. Connecting reports connected on the main looper; a transmitted frame
 * is logged as text under the tag TIOConnection and reported transmitted. The light never answers
 * by itself: data and RSSI reach the app only through its TIOConnectionCallback.
 */
package com.telit.terminalio;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.nio.charset.StandardCharsets;

public final class TIOConnection {
    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 2;
    public static final int STATE_DISCONNECTING = 3;

    private static final String TAG = "TIOConnection";

    private final TIOPeripheral mPeripheral;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private TIOConnectionCallback mListener;
    private int mState = STATE_DISCONNECTED;

    TIOConnection(TIOPeripheral peripheral) {
        mPeripheral = peripheral;
    }

    void connect(TIOConnectionCallback callback) {
        mListener = callback;
        if (mState == STATE_CONNECTED) {
            return;
        }
        mState = STATE_CONNECTING;
        mHandler.post(() -> {
            if (mState == STATE_CONNECTING) {
                mState = STATE_CONNECTED;
                if (mListener != null) {
                    mListener.onConnected(this);
                }
            }
        });
    }

    public void transmit(byte[] data) {
        Log.i(TAG, new String(data, StandardCharsets.ISO_8859_1));
        mHandler.post(() -> {
            if (mListener != null) {
                mListener.onDataTransmitted(this, 0, data.length);
            }
        });
    }

    /**
     * Asks the radio for the signal strength every interval ms (0 stops). A stand-in has no radio,
     * so no reading comes back by itself.
     */
    public void readRemoteRssi(int interval) {
        Log.d(TAG, mPeripheral.getAddress() + " RSSI every " + interval + " ms");
    }

    public void disconnect() {
        if (mState == STATE_DISCONNECTED) {
            return;
        }
        mState = STATE_DISCONNECTING;
        mHandler.post(() -> {
            mState = STATE_DISCONNECTED;
            if (mListener != null) {
                mListener.onDisconnected(this, "");
            }
        });
    }

    /**
     * Drops the link at once, without a callback.
     */
    public void cancel() {
        mState = STATE_DISCONNECTED;
    }

    public void setListener(TIOConnectionCallback listener) {
        mListener = listener;
    }

    public TIOPeripheral getPeripheral() {
        return mPeripheral;
    }

    public int getConnectionState() {
        return mState;
    }
}
