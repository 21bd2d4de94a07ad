package com.norreria.demo.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.norreria.demo.service.TIORemoteService
import com.norreria.demo.utils.Utils

/**
 * Checks whether TIORemoteService is already running and only logs the result;
 * the service is not started from here.
 * */
class RSSIReceiver : BroadcastReceiver() {
    companion object {
        private val TAG = "RSSIReceiver"
    }

    override fun onReceive(context: Context, intent: Intent) {
        Log.d(TAG, "$TAG -> Try to connect")

        // Exits early when the service already runs; either way nothing is launched here.
        if (Utils.isServiceRunning(context, TIORemoteService::class.java)) {
            Log.d(TAG, "TIORemoteService is running, not re-launching....")
            return
        }

        // Reached only when the service is not running, and it is still not started.
        Log.d(TAG, "BootCompletedReceiver -> start service TIORemoteService :false")
        //Nothing to do in this example :-)
    }
}
