/*
 * Stateless helper object that the app's screens call for small jobs: checking text, lists and
 * PINs; labelling connection states; opening screens through intents with the extras those screens
 * read; querying permissions and system services; and turning raw numbers such as colour ints,
 * red/blue differences, RSSI and epoch strings into display values or commands. The only shared
 * value is the log tag. The methods are independent of each other except in two places.
 * createColorRGB runs each channel through convertFromBaseToBase and then addZero.
 * navigationItemSelected delegates to startInfoActivity and startTutorialActivity.
 */
package com.norreria.demo.utils

import android.Manifest
import android.app.Activity
import android.app.ActivityManager
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.location.LocationManager
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import android.text.Html
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout

import com.norreria.demo.R
import com.norreria.demo.TIOApplication
import com.norreria.demo.activity.MainActivity
import com.norreria.demo.activity.MainPagerActivity
import com.norreria.demo.activity.device.SettingsActivity
import com.norreria.demo.activity.other.InfoScrollingActivity
import com.norreria.demo.activity.other.TutorialAppActivity
import com.norreria.demo.activity.scenario.ScenarioDimmerActivity
import com.norreria.demo.activity.scenario.ScenarioRGBActivity
import com.norreria.demo.activity.scenario.ScenarioWhiteActivity
import com.norreria.demo.communication.LightIdentifier
import com.norreria.demo.dialog.ApplicationInfoDialog
import com.norreria.demo.model.DeviceSensor
import com.norreria.demo.model.LightType
import com.norreria.demo.utils.type.CommandProximityType
import com.google.android.material.snackbar.Snackbar
import com.telit.terminalio.TIOConnection

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlin.jvm.JvmStatic
import kotlin.math.abs

import pub.devrel.easypermissions.EasyPermissions

object Utils {
    /**
     * Log tag used by every Log call in this object.
     */
    private val TAG = Utils::class.java.simpleName

    @JvmStatic
    fun isEmpty(text: String?): Boolean {
        // Trimming with it <= ' ' drops spaces and control characters, so "  \t" counts as empty
        // just like null.
        return text == null || text.trim { it <= ' ' }.isEmpty()
    }

    /**
     * Returns the field's text with the same leading and trailing whitespace trimming as
     * isEmpty(String).
     */
    fun getValue(editText: EditText): String {
        return editText.text.toString().trim { it <= ' ' }
    }

    fun isEmpty(list: List<*>?): Boolean {
        return list == null || list.isEmpty()
    }

    fun isEmpty(list: Array<Long>?): Boolean {
        return list == null || list.isEmpty()
    }

    @JvmStatic
    fun showSearchSnackBar(context: Context, view: View, text: String) {
        val snackbar = Snackbar.make(
            view,
            text,
            Snackbar.LENGTH_LONG
        )

        val sbView = snackbar.view
        // Context.getColor exists only from API 23, so older devices keep the default Snackbar
        // background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            sbView.setBackgroundColor(context.getColor(R.color.gray_primaryColor))
        }
        snackbar.show()
    }

    @JvmStatic
    fun isConnected(currentDeviceConnectionState: Int): Boolean {
        // Only STATE_CONNECTED counts; connecting, disconnecting and any other state return false
        // and are logged.
        return if (currentDeviceConnectionState == TIOConnection.STATE_CONNECTED) {
            true
        } else {
            Log.d(TAG, "isInConnectionOrConnected return false")
            false
        }
    }

    /**
     * Left-pads with zeros to at least three characters, e.g. "7" becomes "007" and "" becomes
     * "000"; longer strings are returned unchanged.
     */
    private fun addZero(colorValue: String): String {
        val colorBuild = StringBuilder(colorValue)
        while (colorBuild.length < 3) {
            colorBuild.insert(0, "0")
        }
        return colorBuild.toString()
    }

    @JvmStatic
    fun getConnectionStatusString(context: Context, connectionState: Int): String {

        // The four connection states and code 20 have labels, and any other value shows "-".
        val currentDeviceStatus = when (connectionState) {
            TIOConnection.STATE_CONNECTING -> context.getString(R.string.status_connecting)
            TIOConnection.STATE_CONNECTED -> context.getString(R.string.status_connect)
            TIOConnection.STATE_DISCONNECTED -> context.getString(R.string.status_disconnect)
            TIOConnection.STATE_DISCONNECTING -> context.getString(R.string.status_disconnecting)
            20 -> context.getString(R.string.status_txt_max)
            else -> "-"
        }


        return currentDeviceStatus

    }


    @JvmStatic
    fun playNotification(context: Context) {

        try {

            // If no ringtone can be obtained or playback fails, the catch below only logs it, so
            // callers never see an exception.
            val notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            val r = RingtoneManager.getRingtone(context, notification)

            r.play()

        } catch (e: Exception) {
            Log.e(TAG, "status #onConnected()  e:$e")
        }

    }

    @JvmStatic
    fun isServiceRunning(context: Context, serviceClass: Class<*>): Boolean {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Matches on the fully qualified class name of each running service entry and stops at the
        // first hit.
        for (service in manager.getRunningServices(Int.MAX_VALUE)) {
            if (serviceClass.name == service.service.className) {
                return true
            }
        }
        return false
    }

    private fun startInfoActivity(context: Context) {
        val i = Intent(context, InfoScrollingActivity::class.java)
        // NEW_TASK lets this start from a non-Activity context, which Android otherwise rejects.
        i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(i)
    }

    @JvmStatic
    fun startSettingsActivity(context: Context, address: String) {
        val i = Intent(context, SettingsActivity::class.java)
        // The receiving activity reads the address under this key.
        i.putExtra(SettingsActivity.EXTRA_SETTINGS, address)
        // NO_HISTORY keeps the settings screen out of the back stack once the user leaves it.
        i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        context.startActivity(i)
    }

    @JvmStatic
    fun getFadeInAnimation(context: Context): Animation {
        val animation: Animation = AnimationUtils.loadAnimation(context, R.anim.fadein_animation)
        // Overrides whatever duration the animation resource declares with a fixed 2000 ms.
        animation.duration = 2000
        return animation
    }

    @JvmStatic
    fun isBatteryOptimizationsEnabled(context: Context): Boolean {
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        val pk = "com.nexta.remotecontrol"
        // True only on API 23 and above when the package named by pk is not exempt from battery
        // optimisation; below API 23 it is always false.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && powerManager.isIgnoringBatteryOptimizations(
            pk
        ).not())
    }

    @JvmStatic
    fun isAccesLocationAvailabled(activity: Activity): Boolean {
        val locationManager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Only the GPS provider is checked, so a device with network location but GPS off reports
        // false.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    @JvmStatic
    fun getBackSpace(text: String?): String {
        if (text == null) {
            return ""
        }
        // Gives a " - " separator only when there is text to separate; null or empty text gives an
        // empty string.
        return if (text.isEmpty()) "" else " - "
    }

    @JvmStatic
    fun navigationItemSelected(activity: Activity, item: MenuItem) {
        // Handle navigation view item clicks here.
        val id = item.itemId
        // Unmatched ids fall through to the drawer close below without opening anything.
        if (id == R.id.nav_info) {
            startInfoActivity(activity)
        } else if (id == R.id.nav_tutorial) {
            startTutorialActivity(activity)
        } else if (id == R.id.nav_dimmer) {
            val intent = Intent(activity, MainPagerActivity::class.java)
            // The dimmer entry opens the pager on Constant.MOCK_ADDRESS instead of a real
            // peripheral address.
            intent.putExtra(TIOApplication.PERIPHERAL_ID_NAME, Constant.MOCK_ADDRESS)
            activity.startActivity(intent)
        } else if (id == R.id.nav_app_info) {
            ApplicationInfoDialog(activity).show()
        }

        // The drawer closes after every item, so the activity's layout must contain
        // R.id.drawer_layout.
        val drawer = activity.findViewById<DrawerLayout>(R.id.drawer_layout)
        drawer.closeDrawer(GravityCompat.START)
    }

    @JvmStatic
    fun createColorRGB(progress: Int): String {

        // progress is read as a packed colour int, e.g. 0xFF0A7BFF gives red 10, green 123, blue
        // 255.
        val valueR = Color.red(progress)
        val valueG = Color.green(progress)
        val valueB = Color.blue(progress)
        val baseRGB = StringBuilder()
        try {
            var hex = valueR.toString()
            // Each channel becomes a three-digit decimal group, so the example above yields
            // "010123255".
            hex = addZero(convertFromBaseToBase(hex))
            baseRGB.append(hex)
            hex = valueG.toString()
            hex = addZero(convertFromBaseToBase(hex))
            baseRGB.append(hex)
            hex = valueB.toString()
            hex = addZero(convertFromBaseToBase(hex))
            baseRGB.append(hex)
        } catch (err: Exception) {
            Log.d(TAG, "Error $err")
            // Any failure clears the partial result, so the caller gets an empty string and never
            // a fragment.
            baseRGB.setLength(0)
        }
        return baseRGB.toString()
    }


    @JvmStatic
    fun launchBatteryOptimizationsActivity(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val intent = Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    @JvmStatic
    val isMajorThanAndroidM: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M


    @JvmStatic
    fun sendEmail(activity: Activity) {
        val intent: Intent
        // The two branches build different intents: API 23+ uses ACTION_SEND with a plain-text
        // type, and older versions use ACTION_SENDTO with a mailto URI and NEW_TASK.
        if (isMajorThanAndroidM) {
            intent = Intent(
                Intent.ACTION_SEND,
                Uri.fromParts("mailto", activity.getString(R.string.email), null)
            )
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(activity.getString(R.string.email)))
            intent.putExtra(Intent.EXTRA_SUBJECT, "Email subject")
            intent.putExtra(Intent.EXTRA_TEXT, "Email message text")
        } else {
            intent = Intent(
                Intent.ACTION_SENDTO,
                Uri.fromParts("mailto", activity.getString(R.string.email), null)
            )
            intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(activity.getString(R.string.email)))
            intent.putExtra(Intent.EXTRA_SUBJECT, "Subject:")
            intent.putExtra(Intent.EXTRA_TEXT, " ")
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }

        // When no app can handle the intent, nothing is started and the call returns silently.
        if (intent.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(Intent.createChooser(intent, "Send Email"))
        }
    }

    @JvmStatic
    fun openFirmSite(context: Context) {
        val url = context.getString(R.string.site)
        val myIntent = Intent(Intent.ACTION_VIEW)
        myIntent.data = Uri.parse(url)
        myIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(myIntent)
    }

    @JvmStatic
    fun hasAccessLocationPermission(activity: Activity): Boolean {
        return EasyPermissions.hasPermissions(
            activity,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
    }

    @JvmStatic
    fun hasBluetoothPermissions(activity: Activity): Boolean {
        // From API 31 both BLUETOOTH and BLUETOOTH_SCAN must be granted; on older versions only
        // BLUETOOTH is checked.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            EasyPermissions.hasPermissions(
                activity,
                Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_SCAN
            )
        } else {
            EasyPermissions.hasPermissions(
                activity,
                Manifest.permission.BLUETOOTH
            )
        }
    }

    private fun convertFromBaseToBase(currentStart: String): String {
        try {
            // Parses and re-prints in decimal, which drops leading zeros ("007" gives "7"); a
            // non-numeric string ends in the catch and gives "".
            return Integer.valueOf(currentStart, 10).toString(10)
        } catch (err: Exception) {
        }
        return ""

    }

    @JvmStatic
    fun lessThanNow(timedata: Long): Boolean {
        // True while now is earlier than timedata plus 3.5 s, e.g. timedata 10000 and now 12000
        // gives 12000 < 13500, which is true; a future timedata is also true.
        val ret = System.currentTimeMillis() < timedata + 3500
        Log.d(TAG, "Less than 3500 millis -> Value:$ret")
        return ret
    }

    /*
     * Validates if the string is not null and its trimmed length is 6. Returns false in
     * contrary case.
     */
    @JvmStatic
    fun validatePIN(pinNew: String?): Boolean {
        if (pinNew == null) {
            return false
        }
        val pin = pinNew.trim { it <= ' ' }
        // Together the two length checks require exactly six characters after trimming, so "
        // 123456 " passes and "12345" or "1234567" fail.
        return if (pin.isNotEmpty() && pin.length >= 6 && pin.length <= 6) {
            true
        } else false

    }

    @JvmStatic
    fun getErrorDialog(context: Context, msg: String): AlertDialog.Builder {
        // The title is rendered from HTML to colour the localised error word, and
        // setCancelable(false) stops back-press or outside taps from dismissing it. The caller
        // adds buttons and shows the dialog.
        return AlertDialog.Builder(context).setTitle(
            Html.fromHtml(
                "<font color='#FF7F27'>${context.getString(
                    R.string.error
                )}</font>"
            )
        ).setMessage(msg)
            .setCancelable(false)
    }

    /*
     * Calculates the spinner's level, accordingly to the
     * intensityRed and intensityBlue.
     */
    @JvmStatic
    fun calculateLevel(red: Int, blue: Int): Int {
        val tmpL = red - blue

        var level = 7

        // Differences of at most 10 either way map to the middle level 7.
        if (abs(tmpL) <= 10) {
            level = 7
        } else if (red > blue) {
            // Ranges share their end points and when takes the first match, so a difference of 100
            // gives 0 and 40 gives 3. Because this branch only sees differences above 10, the
            // 5..10 and 0..5 arms are never reached, and a difference above 120 is returned as is.
            level = when (tmpL) {
                in 100..120 -> 0
                in 80..100 -> 1
                in 60..80 -> 2
                in 40..60 -> 3
                in 20..40 -> 4
                in 10..20 -> 5
                in 5..10 -> 6
                in 0..5 -> 7
                else -> tmpL
            }
        } else {
            val tmpB = blue - red
            // Same first-match rule on blue minus red: red 50 and blue 75 give 25, which skips
            // 30..40 and 27..30 and lands in 25..27 for level 12. A difference above 40 is
            // returned as is.
            level = when (tmpB) {
                in 30..40 -> 14
                in 27..30 -> 13
                in 25..27 -> 12
                in 20..25 -> 11
                in 15..20 -> 10
                in 10..15 -> 10
                in 5..10 -> 9
                in 0..5 -> 8
                else -> tmpB
            }
        }
        return level
    }

    @JvmStatic
    fun getLightIdentifier(position: Int): LightIdentifier {

        // Positions 0 to 3 pick single lights; any other value, including negatives, addresses all
        // lights.
        return when (position) {
            0 -> LightIdentifier.LIGHT_ONE
            1 -> LightIdentifier.LIGHT_TWO
            2 -> LightIdentifier.LIGHT_THREE
            3 -> LightIdentifier.LIGHT_FOUR
            else -> LightIdentifier.LIGHT_ALL
        }

    }

    @JvmStatic
    fun getCommandProximity(valueRSSI: Int): CommandProximityType {

        // RSSI above RSSI_MAX_INTERVAL_VALUE (-50) gives ON and below -60 gives OFF. Anything from -60 to -50 inclusive,
        // e.g. -55, gives DISABLED, so the two thresholds leave a band with no command.
        return when {
            valueRSSI > Constant.RSSI_MAX_INTERVAL_VALUE -> CommandProximityType.COMMAND_PROXIMITY_ON
            valueRSSI < -60 -> CommandProximityType.COMMAND_PROXIMITY_OFF
            else -> CommandProximityType.COMMAND_PROXIMITY_DISABLED
        }
    }

    @JvmStatic
    fun startConnectionMainPagerActivity(context: Context, address: String?, position: Int) {
        val intent = Intent(context, MainPagerActivity::class.java)
        // The target reads the address and position under these keys.
        intent.putExtra(TIOApplication.PERIPHERAL_ID_NAME, address)
        intent.putExtra(Constant.EXTRA_DEVICE_POSITION, position)
        context.startActivity(intent)
    }

    @JvmStatic
    fun startDimmerScenarioActivity(context: Context, address: String?, scenarioPosition: Int) {
        val intent = Intent(context, ScenarioDimmerActivity::class.java)
        intent.putExtra(TIOApplication.PERIPHERAL_ID_NAME, address)
        intent.putExtra(
            ScenarioDimmerActivity.EXTRA_SETTINGS,
            scenarioPosition
        )
        // Each scenario launcher passes the peripheral address plus the scenario index under the
        // target's own key, and uses NO_HISTORY so the screen is not kept in the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        context.startActivity(intent)
    }

    @JvmStatic
    fun startRGBScenarioActivity(context: Context, address: String?, scenarioPosition: Int) {
        val intent = Intent(context, ScenarioRGBActivity::class.java)
        intent.putExtra(TIOApplication.PERIPHERAL_ID_NAME, address)
        intent.putExtra(
            ScenarioRGBActivity.EXTRA_SETTINGS,
            scenarioPosition
        )
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        context.startActivity(intent)
    }

    @JvmStatic
    fun startWhiteScenarioActivity(context: Context, address: String?, scenarioPosition: Int) {
        val intent = Intent(context, ScenarioWhiteActivity::class.java)
        intent.putExtra(TIOApplication.PERIPHERAL_ID_NAME, address)
        intent.putExtra(
            ScenarioWhiteActivity.EXTRA_SETTINGS,
            scenarioPosition
        )
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        context.startActivity(intent)
    }

    @JvmStatic
    fun startMainActivity(context: Context) {
        val intent = Intent(context, MainActivity::class.java)
        // CLEAR_TOP finishes any activities above an existing MainActivity in the task, so the
        // user returns to it instead of stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        context.startActivity(intent)
    }


    @JvmStatic
    fun startMainActivity(context: Context, addresToRemove: String?) {
        val intent = Intent(context, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // Same as the overload above, but also passes the address MainActivity reads under
        // EXTRA_DEVICE_TO_REMOVE; it may be null.
        intent.putExtra(MainActivity.EXTRA_DEVICE_TO_REMOVE, addresToRemove)
        context.startActivity(intent)
    }

    @JvmStatic
    fun startTutorialActivity(context: Context) {
        val intent = Intent(context, TutorialAppActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        context.startActivity(intent)
    }

    @JvmStatic
    fun hideKeyboard(activity: Activity) {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        //Find the currently focused view, so we can grab the correct window token from it.
        var view = activity.currentFocus
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = View(activity)
        }
        // A window token from any view in the activity works, which is why a fresh View is created
        // when nothing has focus.
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    @JvmStatic
    fun getDateFormatted(dateLong: String?): String {
        var date = Date()
        val sdf = SimpleDateFormat(Constant.DATE_FORMAT, Locale.UK)

        try {
            // dateLong is read as epoch milliseconds; null or non-numeric input throws here and
            // the current time is formatted instead.
            date = Date(java.lang.Long.parseLong(dateLong))
        } catch (e: Exception) {
            Log.e(TAG, "Exception at getDateFormatted")
        }

        return sdf.format(date)
    }

    @JvmStatic
    fun getOutputDefName(context: Context, deviceSensor: DeviceSensor?, position: Int): String {

        // Falls back to the numbered default label, 1-based, so position 0 shows "1", whenever the
        // sensor is null or its name is null or empty.
        return deviceSensor?.getOutputName(position)?.takeIf { it.isNotEmpty() }
                ?: context.getString(R.string.out_x, (position + 1).toString())
    }

    @JvmStatic
    fun isOutputEnabled(deviceSensor: DeviceSensor?, position: Int): Boolean {

        // A null sensor, or a null output value, counts as disabled.
        return deviceSensor?.getOutValue(position) ?: false
    }

    @JvmStatic
    fun setTrasparentActionBar(activity: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            val window = activity.window
            // FLAG_LAYOUT_NO_LIMITS lets the window draw past the system bars.
            window.setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            )

        }
    }

    @JvmStatic
    fun getScenarioDimmerValue(activity: Activity?, scenario: Int): IntArray {
        // Both the activity and the stored value must be non-null, otherwise the !! operators
        // throw.
        val values = SharedPref.getDimmerScenarioValues(activity!!, scenario)
        // Trailing empty parts are dropped, so "10;20;30;40;" yields four numbers; fewer than four
        // parts, or a non-numeric part, throws below.
        val parts = values!!.split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

        return intArrayOf(
            Integer.parseInt(parts[0]),
            Integer.parseInt(parts[1]),
            Integer.parseInt(parts[2]),
            Integer.parseInt(parts[3])
        )

    }

    @JvmStatic
    fun getLightTypeName(context: Context, sensorType: Int): String {
        return when (sensorType) {
            // The incoming int is compared with enum ordinals, so it depends on LightType's
            // declaration order; an unknown value gives an empty string.
            LightType.TYPE_DIMMER.ordinal -> {
                context.getString(R.string.led_type_dimmer)
            }
            LightType.TYPE_RGB.ordinal -> {
                context.getString(R.string.led_type_rgb)
            }
            LightType.TYPE_WHITE.ordinal -> {
                context.getString(R.string.led_type_white)
            }
            else -> {
                ""
            }
        }

    }
}
