/*
 * Offers a non-cancellable debug panel for one peripheral, looked up by address in TIOManager. Two
 * switches persist their state through SharedPref and copy it into the static Configurations
 * flags. Four buttons each send one command built by BLECommuniationProtocol over the peripheral's
 * connection. The connection is captured once in onCreate, so a peripheral that is unknown or not
 * connected then makes every command button log an error and do nothing.
 */
package com.norreria.demo.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.CompoundButton
import android.widget.Switch

import com.norreria.demo.R
import com.norreria.demo.communication.BLECommuniationProtocol
import com.norreria.demo.utils.Configurations
import com.norreria.demo.utils.SharedPref
import com.norreria.demo.utils.type.CommandType
import com.telit.terminalio.TIOConnection
import com.telit.terminalio.TIOManager
import com.telit.terminalio.TIOPeripheral

class DebugDialog(private val activity: Activity, private val deviceAddress: String) : Dialog(
    activity
) {
    /**
     * Set only by connectDevice; it may stay null when the peripheral is not found, which
     * clickCommand treats like a dropped link.
     */
    private var mConnection: TIOConnection? = null
    private var mPeripheral: TIOPeripheral? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_debug)
        Log.d(TAG, "onCreate() Dialog")
        // With cancellable false, Back does not close it; the exit button's dismiss is the way
        // out.
        setCancelable(isCancellable)
        /* Events Listener */
        findViewById<View>(R.id.button_debug_exit).setOnClickListener { view: View? ->
            dismiss()
        }
        findViewById<View>(R.id.button_debug_read_type_of_device).setOnClickListener { view: View ->
            clickCommand(
                view
            )
        }
        findViewById<View>(R.id.button_debug_get_password).setOnClickListener { view: View ->
            clickCommand(
                view
            )
        }
        findViewById<View>(R.id.button_debug_get_ble_fw_version).setOnClickListener { view: View ->
            clickCommand(
                view
            )
        }
        findViewById<View>(R.id.button_debug_get_fw_version).setOnClickListener { view: View ->
            clickCommand(
                view
            )
        }
        loadDebugSwitch()
        connectDevice()
    }

    private fun connectDevice() {
        // The lookup is skipped once mPeripheral is set, so later calls reuse the first peripheral
        // found and only refresh the connection.
        if (mPeripheral == null) {
            mPeripheral = TIOManager.getInstance().findPeripheral(deviceAddress)
        }
        if (mPeripheral != null) {
            mConnection = mPeripheral!!.connection
        }
    }

    private fun loadDebugSwitch() {
        val switchDebug = SharedPref.getAppDebugValue(activity)
        // Checked states are set before the listeners are attached below, so loading saved values
        // neither writes them back nor logs a change.
        findViewById<Switch>(R.id.switchDebug).isChecked = switchDebug
        val switchChangeType = SharedPref.getChangeTypeValue(activity)
        findViewById<Switch>(R.id.switchChangeType).isChecked = switchChangeType
        findViewById<Switch>(R.id.switchDebug).setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
            SharedPref.setAppDebugValue(activity, isChecked)
            // Configurations.DEBUG changes at once for the running process, while the preference
            // carries the value to the next start.
            debugMode(isChecked)
        }
        findViewById<Switch>(R.id.switchChangeType).setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
            SharedPref.setChangeTypeValue(activity, isChecked)
            debugChangeType(isChecked)
        }
    }

    private fun debugMode(debug: Boolean) {
        Configurations.DEBUG = debug
        Log.d(TAG, activity.getString(R.string.debug_message) + debug)
    }

    private fun debugChangeType(changeType: Boolean) {
        Configurations.CHANGE_LIGHT_TYPE = changeType
        Log.d(
            TAG,
            activity.getString(R.string.debug_read_type_of_device) + changeType
        )
    }

    private fun clickCommand(view: View) {
        Log.d(TAG, "clickCommand " + view.id)
        // The state is read at click time, so a link that was connected when the dialog opened but
        // has dropped since is also refused.
        if (mConnection == null || mConnection!!.connectionState != TIOConnection.STATE_CONNECTED) {
            Log.e(TAG, "Error, mConnection state != STATE_CONNECTED")
            return
        }
        // Stays null for an unknown view id, and the isNullOrEmpty check below then sends nothing;
        // it also blocks an empty command from getByteCommand.
        var command: String? = null
        when (view.id) {
            R.id.button_debug_read_type_of_device -> {
                command =
                    BLECommuniationProtocol.getByteCommand(CommandType.COMMAND_READ_TYPE_OF_DEVICE)
            }
            R.id.button_debug_get_password -> {
                command =
                    BLECommuniationProtocol.getByteCommand(CommandType.COMMAND_GET_PASSWORD)
            }
            R.id.button_debug_get_ble_fw_version -> {
                command =
                    BLECommuniationProtocol.getByteCommand(CommandType.COMMAND_GET_BLE_FW_VERSION)
            }
            R.id.button_debug_get_fw_version -> {
                command =
                    BLECommuniationProtocol.getByteCommand(CommandType.COMMAND_GET_FW_VERSION)
            }
            else -> Log.e(TAG, "Nothing sorry!")
        }
        if (!command.isNullOrEmpty()) {
            BLECommuniationProtocol.sendByte(mConnection, command)
            Log.d(TAG, "Sending $command")
        }
    }

    companion object {
        private const val isCancellable = false
        private val TAG = DebugDialog::class.java.simpleName
    }
}
