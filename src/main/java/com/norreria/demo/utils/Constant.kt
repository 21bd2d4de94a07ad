/*
 * Collects compile-time constants shared across the app: request codes, intent extra and action
 * keys, numeric timing and limit values, and default strings.
 */
package com.norreria.demo.utils

object Constant {

    const val RSSI_MAX_INTERVAL_VALUE = -50

    const val ENABLE_BT_REQUEST_ID = 1
    const val SERVICE_REQUEST_LOCATION = 2

    const val EXTRA_SPLASH_START_ONE = "ExtraSplashStartOne"
    const val EXTRA_DEVICE_POSITION = "ExtraDevicePosition"
    const val EXTRA_MAC_ADDRESS = "EXTRA_MAC_ADDRESS"
    const val PERMISSION_BLUETOOTH_AND_ACCESS_LOCATION = 123

    const val EXTRA_BLUETOOTH_STATE = "BluetoothState"
    const val CHECK_BLUETOOTH_STATE = "CheckBluetoothState"

    const val ACTION_RSSI_RECEIVED = "communication.intent.RSSIReceiver"


    const val RSSI_READ_INTERVAL = 3500

    const val SPLASH_SCREEN_TIME_MILLIS = 2500
    const val SCAN_INTERVAL = 6000
    const val CONNECTION_INTERVAL = 4
    const val START_CONNECTION_INTERVAL = 2

    const val MOCK_ADDRESS = "00:00:00:00"


    /**
     * Uses Java date-format pattern letters, where hh is a 12-hour clock paired with the a marker;
     * two spaces separate date from time.
     */
    const val DATE_FORMAT = "yyyy/MM/dd  hh:mm:ss a"


    const val DEFAULT_DEVICE_CONNECTION_PASSWORD = "666666"
}
