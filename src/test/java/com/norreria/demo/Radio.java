/*
 * Makes Robolectric's shadows behave like a working Bluetooth LE stack for the app tests. turnOn
 * grants permissions and enables Bluetooth and GPS. advertise queues scan results that the next
 * scan will return. idle runs the posted main-thread work for a span of looper time. frames
 * collects what was sent, taken from INFO entries under the TIOConnection tag. Since ShadowLog
 * keeps everything, callers clear it before a step whose frames they check.
 */
package com.norreria.demo;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.location.LocationManager;
import android.os.Looper;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The radio's part under Robolectric: Bluetooth on, permissions granted, GPS on, scan results
 * from lights, and the frames the terminal I/O stand-in logged.
 */
public final class Radio {
    private Radio() {
    }

    /**
     * Grants the four permissions and turns on the adapter and the GPS provider in one call, which
     * is why tests call it before any scan.
     */
    public static void turnOn() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /**
     * A light advertising under its name, in range: the next scan hears it.
     */
    public static void advertise(String address, String name, int rssi) {
        // The record holds a single advertising structure: a length byte, then the type, then the
        // name. For "Lamp A", 6 name bytes give an 8-byte record whose first byte is 7, covering
        // the type byte plus the name.
        byte[] nameBytes = name.getBytes(StandardCharsets.US_ASCII);
        byte[] record = new byte[nameBytes.length + 2];
        record[0] = (byte) (nameBytes.length + 1);
        record[1] = 0x09; // complete local name
        System.arraycopy(nameBytes, 0, record, 2, nameBytes.length);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The scan result carries the given RSSI and a timestamp of 0, and is queued on the shadow
        // LE scanner.
        ScanResult result = new ScanResult(adapter.getRemoteDevice(address), ScanRecord.parseFromBytes(record), rssi, 0);
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(result);
    }

    /**
     * The first call advances the looper clock by millis and runs the tasks that fall due. The
     * second call runs anything those tasks posted that is due now. idle(0) therefore just drains
     * pending work.
     */
    public static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Every frame transmitted so far, in order.
     */
    public static List<String> frames() {
        List<String> frames = new ArrayList<>();
        // Only INFO entries count, so other log lines under the same tag are not taken as frames.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TIOConnection")) {
            if (item.type == android.util.Log.INFO) {
                frames.add(item.msg);
            }
        }
        return frames;
    }
}
