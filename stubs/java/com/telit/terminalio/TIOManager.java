/*
 * Stand-in for the Terminal I/O library's manager (the library is not served by any registry), in
 * stubs/. Bluetooth state and scanning go through Android's BluetoothAdapter and its
 * BluetoothLeScanner; each scan result becomes or updates a peripheral, and the peripherals marked
 * to be saved persist in SharedPreferences, loaded again by initialize.
 */
package com.telit.terminalio;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class TIOManager {
    private static final String TAG = "TIOManager";
    private static final String PREFS = "TIOManager";
    private static final String KEY_PERIPHERALS = "peripherals";

    private static TIOManager sInstance;
    private static boolean sTrace;

    private final SharedPreferences mPrefs;
    private final List<TIOPeripheral> mPeripherals = new ArrayList<>();
    private TIOManagerCallback mScanListener;

    private final ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            onResult(result);
        }
    };

    private TIOManager(Context context) {
        mPrefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // One "address<TAB>name" line per saved peripheral, in list order.
        for (String line : mPrefs.getString(KEY_PERIPHERALS, "").split("\n")) {
            if (!line.isEmpty()) {
                String[] parts = line.split("\t", 2);
                TIOPeripheral peripheral = new TIOPeripheral(parts[0], parts.length > 1 ? parts[1] : "");
                peripheral.setShallBeSaved(true);
                mPeripherals.add(peripheral);
            }
        }
    }

    public static void initialize(Context context) {
        sInstance = new TIOManager(context.getApplicationContext());
    }

    public static TIOManager getInstance() {
        return sInstance;
    }

    public static void enableTrace(boolean enable) {
        sTrace = enable;
    }

    public void done() {
        stopScan();
        sInstance = null;
    }

    public TIOPeripheral[] getPeripherals() {
        return mPeripherals.toArray(new TIOPeripheral[0]);
    }

    public boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public void startScan(TIOManagerCallback listener) {
        BluetoothLeScanner scanner = scanner();
        if (scanner == null) {
            Log.e(TAG, "startScan: Bluetooth is off");
            return;
        }
        mScanListener = listener;
        scanner.startScan(mScanCallback);
    }

    public void stopScan() {
        BluetoothLeScanner scanner = scanner();
        if (scanner != null) {
            scanner.stopScan(mScanCallback);
        }
        mScanListener = null;
    }

    public void savePeripherals() {
        StringBuilder lines = new StringBuilder();
        for (TIOPeripheral peripheral : mPeripherals) {
            if (peripheral.shallBeSaved()) {
                String name = peripheral.getName();
                lines.append(peripheral.getAddress()).append('\t').append(name != null ? name : "").append('\n');
            }
        }
        mPrefs.edit().putString(KEY_PERIPHERALS, lines.toString()).apply();
    }

    public void removePeripheral(TIOPeripheral peripheral) {
        mPeripherals.remove(peripheral);
        savePeripherals();
    }

    public TIOPeripheral findPeripheral(String address) {
        for (TIOPeripheral peripheral : mPeripherals) {
            if (peripheral.getAddress().equals(address)) {
                return peripheral;
            }
        }
        return null;
    }

    private BluetoothLeScanner scanner() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled() ? adapter.getBluetoothLeScanner() : null;
    }

    private void onResult(ScanResult result) {
        String address = result.getDevice().getAddress();
        String name = result.getScanRecord() != null ? result.getScanRecord().getDeviceName() : null;
        if (name == null) {
            name = result.getDevice().getName();
        }
        if (sTrace) {
            Log.d(TAG, "scan result " + address + " " + name + " RSSI " + result.getRssi());
        }
        TIOAdvertisement advertisement = new TIOAdvertisement(name, result.getRssi());
        TIOPeripheral peripheral = findPeripheral(address);
        boolean found = peripheral == null;
        if (found) {
            peripheral = new TIOPeripheral(address, name);
            mPeripherals.add(peripheral);
        }
        peripheral.update(name, advertisement);
        if (mScanListener != null) {
            if (found) {
                mScanListener.onPeripheralFound(peripheral);
            } else {
                mScanListener.onPeripheralUpdate(peripheral);
            }
        }
    }
}
