/*
 * Handles a received broadcast by writing one debug log line; it reads neither the context nor the
 * intent, and starts nothing.
 */
package com.norreria.demo.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

class BootCompletedReceiver : BroadcastReceiver() {
    companion object {
        /**
         * Used as both the log tag and the start of the logged message.
         */
        private val TAG = "BootCompletedReceiver"
    }

    override fun onReceive(context: Context, intent: Intent) {
        Log.d(TAG, "$TAG -> start service TIORemoteService :false")
        //Nothing to do in this example :-)
    }
}
