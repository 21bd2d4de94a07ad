/*
 * Sets up process-wide state before any activity runs: it initializes the TIOManager and
 * ActiveAndroid singletons, then seeds the static Configurations with the default device password
 * and the debug flag saved in preferences, and releases TIOManager on terminate.
 */
package com.norreria.demo

import android.app.Application

import com.activeandroid.ActiveAndroid
import com.norreria.demo.utils.Configurations
import com.norreria.demo.utils.Constant
import com.norreria.demo.utils.SharedPref
import com.telit.terminalio.TIOManager

class TIOApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        TIOManager.initialize(this)
        ActiveAndroid.initialize(this)
        Configurations.DEVICE_PASSWORD = Constant.DEFAULT_DEVICE_CONNECTION_PASSWORD
        // DebugDialog writes this preference, so a debug toggle made there is read again here on
        // the next start.
        Configurations.DEBUG = SharedPref.getAppDebugValue(this)
    }

    override fun onTerminate() {
        super.onTerminate()
        TIOManager.getInstance().done()
    }

    companion object {
        @JvmField
        val PERIPHERAL_ID_NAME = "com.giacominconsulting.remotecontrol.peripheralId"
    }
}
