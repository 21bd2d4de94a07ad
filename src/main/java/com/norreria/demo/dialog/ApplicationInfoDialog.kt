/*
 * Shows a cancellable, untitled dialog whose single text view displays the app version.
 */
package com.norreria.demo.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.Window
import android.widget.TextView

import com.norreria.demo.R

class ApplicationInfoDialog(private val context: Context) : Dialog(
    context
) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_app_info)
        Log.d(TAG, "onCreate() Dialog")
        this.setCancelable(isCancellable)
        val appInfo = findViewById<TextView>(R.id.info_app_textview)
        // The version shown is the fixed text "v2.91 (Build 91)" put into the dialog_app_version
        // format string, not read from the installed package, so it must be edited by hand when
        // the version changes.
        appInfo.text = context.getString(R.string.dialog_app_version, "v2.91 (Build 91)")
    }

    companion object {
        private val TAG = ApplicationInfoDialog::class.java.simpleName
        private const val isCancellable = true
    }
}
