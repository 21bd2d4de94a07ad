/*
 * Shows an information screen with a toolbar and two floating buttons, one that hands off to
 * Utils.sendEmail and one to Utils.openFirmSite.
 */
package com.norreria.demo.activity.other

import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.norreria.demo.R
import com.norreria.demo.utils.Utils
import com.google.android.material.floatingactionbutton.FloatingActionButton

class InfoScrollingActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.info_activity_layout)
        /**
         * Toolbar Section
         */
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
    }

    override fun onResume() {
        super.onResume()
        // The action bar styling and both click listeners are set in onResume, so they are applied
        // again on every return to the screen; setOnClickListener replaces the earlier listener,
        // so listeners do not pile up.
        Utils.setTrasparentActionBar(this)
        findViewById<FloatingActionButton>(R.id.fab_send_email_activity).setOnClickListener { view: View? ->
            Log.d(
                TAG,
                "Nothing on this click event!"
            )
            Utils.sendEmail(this)
        }
        findViewById<FloatingActionButton>(R.id.fab_site_activity).setOnClickListener { view: View? ->
            Log.d(
                TAG,
                "Nothing on this click event!"
            )
            // The site is opened with the application context, while the email button passes the
            // activity itself.
            Utils.openFirmSite(applicationContext)
        }
    }

    companion object {
        private const val TAG = "InfoScrollingActivity"
    }
}
