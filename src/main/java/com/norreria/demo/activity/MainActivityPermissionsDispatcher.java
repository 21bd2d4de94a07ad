/*
 * Makes startTimedScan depend on the BLUETOOTH_SCAN permission, using request code 0.
 * startTimedScanWithPermissionCheck scans at once when the permission is held and otherwise
 * requests it. onRequestPermissionsResult receives every result from MainActivity and reruns
 * startTimedScan only when code 0 comes back with all permissions granted.
 */
package com.norreria.demo.activity;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class MainActivityPermissionsDispatcher {
    private static final int REQUEST_STARTTIMEDSCAN = 0;

    private static final String[] PERMISSION_STARTTIMEDSCAN = new String[]{"android.permission.BLUETOOTH_SCAN"};

    private MainActivityPermissionsDispatcher() {
    }

    static void startTimedScanWithPermissionCheck(MainActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_STARTTIMEDSCAN)) {
            target.startTimedScan();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_STARTTIMEDSCAN, REQUEST_STARTTIMEDSCAN);
        }
    }

    static void onRequestPermissionsResult(MainActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_STARTTIMEDSCAN:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.startTimedScan();
                }
                break;
            default:
                break;
        }
    }
}
