/*
 * Waits a fixed delay after each resume and then replaces the whole task with MainActivity,
 * marking the launch as coming from the splash. Leaving the screen before the delay ends cancels
 * the pending launch, and the next resume posts a fresh one.
 */
package com.norreria.demo.activity.other

import android.app.AlarmManager
import android.app.AlertDialog
import android.app.PendingIntent
import android.content.Intent
import android.os.Handler

import androidx.appcompat.app.AppCompatActivity

import com.norreria.demo.R
import com.norreria.demo.activity.MainActivity
import com.norreria.demo.receiver.RSSIReceiver
import com.norreria.demo.utils.Constant
import com.norreria.demo.utils.Utils

class SplashActivity : AppCompatActivity() {
    private val mHandler = Handler()

    override fun onResume() {
        super.onResume()
        // Runs on every resume; onPause drops the launch still pending, so only one is posted.
        startMainApplication()
    }

    override fun onPause() {
        super.onPause()
        // Passing null removes every pending callback and message on this handler, which here is
        // the delayed launch posted by startMainApplication.
        mHandler.removeCallbacksAndMessages(null)
    }

    private fun createOptimizationDialog() {
        val dialog = AlertDialog.Builder(this).create()
        if (dialog != null) {
            dialog.setTitle(R.string.info)
            dialog.setIcon(android.R.drawable.ic_dialog_info)
            dialog.setMessage(getString(R.string.info_optimization_battery_msg))
            dialog.setButton(
                AlertDialog.BUTTON_POSITIVE, getString(R.string.got_to_battery_settings)
            ) { di, i -> Utils.launchBatteryOptimizationsActivity(applicationContext) }
            dialog.setButton(
                AlertDialog.BUTTON_NEGATIVE, getString(android.R.string.ok)
            ) { di, i -> startMainApplication() }
            if (!dialog.isShowing) {
                dialog.show()
            }
        }
    }

    private fun startMainApplication() {
        // The intent is built at once and captured by the posted runnable, so it is fixed at
        // posting time rather than when the delay ends.
        val i = Intent(this, MainActivity::class.java)
        i.putExtra(Constant.EXTRA_SPLASH_START_ONE, true)
        // CLEAR_TASK together with NEW_TASK empties the current task before MainActivity starts,
        // so Back from MainActivity cannot return to the splash.
        i.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        // mHandler takes the main looper, as the activity is made on it; the launch follows
        // SPLASH_SCREEN_TIME_MILLIS (2500 ms) later.
        mHandler.postDelayed({
            startActivity(i)
            // Ending this instance right after the launch keeps a resumed splash from posting a
            // second launch.
            finish()
        }, Constant.SPLASH_SCREEN_TIME_MILLIS.toLong())
    }

    private fun scheduleServiceConnection() {
        val am = getSystemService(ALARM_SERVICE) as AlarmManager
        val i = Intent(this, RSSIReceiver::class.java)
        i.action = Constant.ACTION_RSSI_RECEIVED
        val pi = PendingIntent.getBroadcast(
            applicationContext,
            0,
            i,
            PendingIntent.FLAG_IMMUTABLE
        )
        val REPEAT_TIME = (1000 * 60).toLong()
        am.setRepeating(
            AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + REPEAT_TIME, REPEAT_TIME, pi
        )
    }
}
