/*
 * Shows a cancellable connecting dialog for a DeviceSensor, naming the device in the message when
 * it has a name.
 */
package com.norreria.demo.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Window
import android.widget.TextView

import com.norreria.demo.R
import com.norreria.demo.model.DeviceSensor

class ProgressDialog(private val activity: Activity, private val deviceSensor: DeviceSensor) :
    Dialog(
        activity
    ) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_progress)
        // Being cancellable, Back can close it, so callers cannot count on it staying up until the
        // connection finishes.
        this.setCancelable(isCancellable)
        Log.d(TAG, "onCreate() Dialog")
        setMessageView()
    }

    private fun setMessageView() {
        var msg = activity.getString(R.string.status_connecting)
        // A null or empty name keeps the generic connecting text.
        if (!TextUtils.isEmpty(deviceSensor.name)) {
            // The name is passed as the format argument of status_connecting_to, and the result
            // replaces the generic text.
            msg = activity.getString(R.string.status_connecting_to, deviceSensor.name)
        }
        findViewById<TextView>(R.id.textView_progress_connection).text = msg
    }

    companion object {
        private val TAG = ProgressDialog::class.java.simpleName
        private const val isCancellable = true
    }
}
