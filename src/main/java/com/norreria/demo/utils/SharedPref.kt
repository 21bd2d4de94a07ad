/*
 * Persists settings in Android SharedPreferences, spread over several named files opened in
 * private mode. Each setter opens its file, writes one key and applies the edit asynchronously.
 * The matching getter reads that key back, with a fixed or caller-given fallback. Scenario entries
 * are keyed per slot by appending the integer position to a key prefix. Each scenario kind
 * (general, dimmer, RGB, white) has its own file, so the same position in different kinds never
 * shares data. Values are plain strings or ints whose inner format is left to callers.
 */
package com.norreria.demo.utils

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit

import kotlin.jvm.JvmStatic

object SharedPref {
    private const val KEY_PREFS_DEBUG = "KEY_PREFS_DEBUG";
    /**
     * One file holds the debug, change-type, password-changed and tutorial flags; only the key
     * differs between them.
     */
    private const val SHARED_PREFS_DEBUG = "SHARED_PREFS_DEBUG";

    private const val KEY_PREFS_CHANGE_TYPE_DEBUG = "KEY_PREFS_CHANGE_TYPE_DEBUG";

    private const val KEY_PREFS_PSW_CHANGED_DEBUG = "KEY_PREFS_PSW_CHANGED_DEBUG";

    private const val KEY_PREFS_TUTORIAL = "KEY_PREFS_TUTORIAL";

    private const val KEY_PREFS_RGB_COLOR = "KEY_PREFS_RGB_COLOR";
    private const val KEY_PREFS_WHITE_COLOR = "KEY_PREFS_WHITE_COLOR";
    /**
     * Both color strings live in this file under separate keys.
     */
    private const val SHARED_PREFS_COLORS = "SHARED_PREFS_COLORS";

    private const val KEY_PREFS_SCENARIOS_NAME = "KEY_PREFS_SCENARIOS_NAME";
    /**
     * General scenarios keep both names and int values in this file, told apart only by key
     * prefix.
     */
    private const val SHARED_PREFS_SCENARIOS = "SHARED_PREFS_SCENARIOS";

    private const val KEY_PREFS_SCENARIOS_DIMMER_NAME = "KEY_PREFS_SCENARIOS_DIMMER_NAME";

    private const val SHARED_PREFS_SCENARIOS_DIMMER = "SHARED_PREFS_SCENARIOS_DIMMER";

    private const val KEY_PREFS_SCENARIOS_RGB_NAME = "KEY_PREFS_SCENARIOS_RGB_NAME";

    private const val SHARED_PREFS_SCENARIOS_RGB = "SHARED_PREFS_SCENARIOS_RGB";

    private const val KEY_PREFS_SCENARIOS_WHITE_NAME = "KEY_PREFS_SCENARIOS_WHITE_NAME";

    private const val SHARED_PREFS_SCENARIOS_WHITE = "SHARED_PREFS_SCENARIOS_WHITE";

    /**
     * Like every scenario key, this prefix gets the position appended, so position 3 becomes
     * KEY_PREFS_SCENARIOS_VALUE3.
     */
    private const val KEY_PREFS_SCENARIOS_VALUE = "KEY_PREFS_SCENARIOS_VALUE";

    private const val KEY_PREFS_SCENARIOS_DIMMER_VALUE = "KEY_PREFS_SCENARIOS_DIMMER_VALUE";

    private const val KEY_PREFS_SCENARIOS_RGB_VALUE = "KEY_PREFS_SCENARIOS_RGB_VALUE";

    private const val KEY_PREFS_SCENARIOS_WHITE_VALUE = "KEY_PREFS_SCENARIOS_WHITE_VALUE";


    /**
     * Getters append position + 1 to this, so an unnamed slot 0 reads as Scenario1, with no space.
     */
    private const val DEFAULT_SCENARIO_NAME = "Scenario";


    /**
     * apply() updates the in-memory copy at once and saves to disk in the background; a null
     * argument throws NullPointerException at the !! before anything is put.
     */
    @JvmStatic
    fun setAppDebugValue(context: Context, debug: Boolean?) {
        val sharedPref = context.getSharedPreferences(SHARED_PREFS_DEBUG, Context.MODE_PRIVATE);
        val editor = sharedPref.edit();
        editor.putBoolean(KEY_PREFS_DEBUG, debug!!)
        editor.apply();
    }

    /**
     * Returns false when the flag was never saved, so a fresh install starts with debug off.
     */
    @JvmStatic
    fun getAppDebugValue(context: Context): Boolean {
        val sharedPref: SharedPreferences = context.getSharedPreferences(SHARED_PREFS_DEBUG, Context.MODE_PRIVATE)
        return sharedPref.getBoolean(KEY_PREFS_DEBUG, false)
    }


    /**
     * Same file as the debug flag but a separate key, so the two flags change independently; null
     * input throws.
     */
    @JvmStatic
    fun setChangeTypeValue(context: Context, debug: Boolean?) {
        val sharedPref = context.getSharedPreferences(SHARED_PREFS_DEBUG, Context.MODE_PRIVATE);
        val editor = sharedPref.edit();
        editor.putBoolean(KEY_PREFS_CHANGE_TYPE_DEBUG, debug!!)
        editor.apply();
    }

    @JvmStatic
    fun getChangeTypeValue(context: Context): Boolean {
        val sharedPref: SharedPreferences = context.getSharedPreferences(SHARED_PREFS_DEBUG, Context.MODE_PRIVATE)
        return sharedPref.getBoolean(KEY_PREFS_CHANGE_TYPE_DEBUG, false)
    }


    /**
     * Follows the same apply and null rules as the other debug-file setters.
     */
    @JvmStatic
    fun setChangePswValue(context: Context, debug: Boolean?) {
        val sharedPref = context.getSharedPreferences(SHARED_PREFS_DEBUG, Context.MODE_PRIVATE);
        val editor = sharedPref.edit();
        editor.putBoolean(KEY_PREFS_PSW_CHANGED_DEBUG, debug!!)
        editor.apply();
    }


    @JvmStatic
    fun setShowTutorial(context: Context, show: Boolean?) {
        val sharedPref = context.getSharedPreferences(SHARED_PREFS_DEBUG, Context.MODE_PRIVATE);
        val editor = sharedPref.edit();
        editor.putBoolean(KEY_PREFS_TUTORIAL, show!!)
        editor.apply();
    }

    /**
     * The fallback is unwrapped with !!, so passing null throws even when a value is already
     * stored.
     */
    @JvmStatic
    fun getShowTutorial(context: Context, defShow: Boolean?): Boolean {
        val sharedPref: SharedPreferences = context.getSharedPreferences(SHARED_PREFS_DEBUG, Context.MODE_PRIVATE)
        return sharedPref.getBoolean(KEY_PREFS_TUTORIAL, defShow!!)
    }


    /**
     * The core-ktx edit block applies rather than commits by default, giving the same asynchronous
     * write as the other setters.
     */
    @JvmStatic
    fun setColorRGB(context: Context, value: String) {
        val sharedPref = context.getSharedPreferences(SHARED_PREFS_COLORS, Context.MODE_PRIVATE);
        sharedPref.edit { putString(KEY_PREFS_RGB_COLOR, value) }
    }

    @JvmStatic
    fun setColorWhite(context: Context, value: String) {
        val sharedPref = context.getSharedPreferences(SHARED_PREFS_COLORS, Context.MODE_PRIVATE);
        sharedPref.edit { putString(KEY_PREFS_WHITE_COLOR, value) }
    }

    /**
     * Returns null until setColorWhite has stored a value.
     */
    @JvmStatic
    fun getColorWhite(context: Context): String? {
        val sharedPref: SharedPreferences = context.getSharedPreferences(SHARED_PREFS_COLORS, Context.MODE_PRIVATE)
        return sharedPref.getString(KEY_PREFS_WHITE_COLOR, null)
    }

    /**
     * Reads the key written by setColorRGB; null means nothing has been saved yet.
     */
    @JvmStatic
    fun getColorRBG(context: Context): String? {
        val sharedPref: SharedPreferences = context.getSharedPreferences(SHARED_PREFS_COLORS, Context.MODE_PRIVATE)
        return sharedPref.getString(KEY_PREFS_RGB_COLOR, null)
    }

    /**
     * Position 2 writes KEY_PREFS_SCENARIOS_NAME2; any Int is accepted, negatives included.
     */
    @JvmStatic
    fun setNameScenario(context: Context, position: Int, value: String) {
        val sharedPref = context.getSharedPreferences(SHARED_PREFS_SCENARIOS, Context.MODE_PRIVATE);
        val editor = sharedPref.edit();
        editor.putString(KEY_PREFS_SCENARIOS_NAME + position, value)
        editor.apply();
    }

    /**
     * For a slot never named, position 0 yields Scenario1 and position 4 yields Scenario5; a
     * stored name is returned unchanged.
     */
    @JvmStatic
    fun getScenarioName(context: Context, position: Int): String? {
        val sharedPref: SharedPreferences = context.getSharedPreferences(SHARED_PREFS_SCENARIOS, Context.MODE_PRIVATE)
        return sharedPref.getString(KEY_PREFS_SCENARIOS_NAME+ position, DEFAULT_SCENARIO_NAME + (position + 1))
    }

    /**
     * Dimmer names use their own file, so they never overwrite the general name at the same
     * position.
     */
    @JvmStatic
    fun setDimmerScenarioName(context: Context, position: Int, value: String) {
        val sharedPref = context.getSharedPreferences(SHARED_PREFS_SCENARIOS_DIMMER, Context.MODE_PRIVATE);
        val editor = sharedPref.edit();
        editor.putString(KEY_PREFS_SCENARIOS_DIMMER_NAME + position, value)
        editor.apply();
    }

    /**
     * An unnamed dimmer slot falls back to the same Scenario plus position + 1 name as
     * getScenarioName.
     */
    @JvmStatic
    fun getDimmerScenarioName(context: Context, position: Int): String? {
        val sharedPref: SharedPreferences = context.getSharedPreferences(SHARED_PREFS_SCENARIOS_DIMMER, Context.MODE_PRIVATE)
        return sharedPref.getString(KEY_PREFS_SCENARIOS_DIMMER_NAME+ position, DEFAULT_SCENARIO_NAME + (position + 1))
    }


    @JvmStatic
    fun setRGBScenarioName(context: Context, position: Int, value: String) {
        val sharedPref = context.getSharedPreferences(SHARED_PREFS_SCENARIOS_RGB, Context.MODE_PRIVATE);
        val editor = sharedPref.edit();
        editor.putString(KEY_PREFS_SCENARIOS_RGB_NAME + position, value)
        editor.apply();
    }

    @JvmStatic
    fun getRGBScenarioName(context: Context, position: Int): String? {
        val sharedPref: SharedPreferences = context.getSharedPreferences(SHARED_PREFS_SCENARIOS_RGB, Context.MODE_PRIVATE)
        return sharedPref.getString(KEY_PREFS_SCENARIOS_RGB_NAME+ position, DEFAULT_SCENARIO_NAME + (position + 1))
    }

    @JvmStatic
    fun setWhiteScenarioName(context: Context, position: Int, value: String) {
        val sharedPref = context.getSharedPreferences(SHARED_PREFS_SCENARIOS_WHITE, Context.MODE_PRIVATE);
        val editor = sharedPref.edit();
        editor.putString(KEY_PREFS_SCENARIOS_WHITE_NAME + position, value)
        editor.apply();
    }

    @JvmStatic
    fun getWhiteScenarioName(context: Context, position: Int): String? {
        val sharedPref: SharedPreferences = context.getSharedPreferences(SHARED_PREFS_SCENARIOS_WHITE, Context.MODE_PRIVATE)
        return sharedPref.getString(KEY_PREFS_SCENARIOS_WHITE_NAME+ position, DEFAULT_SCENARIO_NAME + (position + 1))
    }

    /**
     * Shares the general scenarios file with the names; only the key prefix keeps name and value
     * apart.
     */
    @JvmStatic
    fun setValueScenario(context: Context, position: Int, value: Int) {
        val sharedPref = context.getSharedPreferences(SHARED_PREFS_SCENARIOS, Context.MODE_PRIVATE);
        val editor = sharedPref.edit();
        editor.putInt(KEY_PREFS_SCENARIOS_VALUE + position, value)
        editor.apply();
    }

    /**
     * Missing slots read as 0, so an unset value cannot be told apart from a stored 0.
     */
    @JvmStatic
    fun getScenarioValue(context: Context, position: Int): Int {
        val sharedPref: SharedPreferences = context.getSharedPreferences(SHARED_PREFS_SCENARIOS, Context.MODE_PRIVATE)
        return sharedPref.getInt(KEY_PREFS_SCENARIOS_VALUE+ position, 0)
    }


    /**
     * Stores the string as given, an empty one included; its format is not checked here.
     */
    @JvmStatic
    fun setDimmerScenarioValues(context: Context, position: Int, values: String) {
        val sharedPref = context.getSharedPreferences(SHARED_PREFS_SCENARIOS_DIMMER, Context.MODE_PRIVATE);
        val editor = sharedPref.edit();
        editor.putString(KEY_PREFS_SCENARIOS_DIMMER_VALUE + position, values)
        editor.apply();
    }

    /**
     * For a slot never saved, returns four zero fields separated by semicolons.
     */
    @JvmStatic
    fun getDimmerScenarioValues(context: Context, position: Int): String? {
        val sharedPref: SharedPreferences = context.getSharedPreferences(SHARED_PREFS_SCENARIOS_DIMMER, Context.MODE_PRIVATE)
        return sharedPref.getString(KEY_PREFS_SCENARIOS_DIMMER_VALUE+ position, "0;0;0;0")
    }

    @JvmStatic
    fun setRGBScenarioValues(context: Context, position: Int, values: String) {
        val sharedPref = context.getSharedPreferences(SHARED_PREFS_SCENARIOS_RGB, Context.MODE_PRIVATE);
        val editor = sharedPref.edit();
        editor.putString(KEY_PREFS_SCENARIOS_RGB_VALUE + position, values)
        editor.apply();
    }

    /**
     * For a slot never saved, returns two semicolon-separated fields, 0 and -1800.
     */
    @JvmStatic
    fun getRGBScenarioValues(context: Context, position: Int): String? {
        val sharedPref: SharedPreferences = context.getSharedPreferences(SHARED_PREFS_SCENARIOS_RGB, Context.MODE_PRIVATE)
        return sharedPref.getString(KEY_PREFS_SCENARIOS_RGB_VALUE+ position, "0;-1800")
    }

    /**
     * Unlike the other value setters, this one swaps an empty string for the getter's default.
     * Saving empty text therefore restores the default instead of storing a blank.
     */
    @JvmStatic
    fun setWhiteScenarioValues(context: Context, position: Int, values: String) {
        val sharedPref = context.getSharedPreferences(SHARED_PREFS_SCENARIOS_WHITE, Context.MODE_PRIVATE);
        val editor = sharedPref.edit();
        var value = values
        if(value.isEmpty()){
            value = "50;7&50;7&50;7&50;7&50;7"
        }
        editor.putString(KEY_PREFS_SCENARIOS_WHITE_VALUE + position, value)
        editor.apply();
    }

    /**
     * The default is five &-separated groups, each 50;7, the same string the setter writes for
     * empty input.
     */
    @JvmStatic
    fun getWhiteScenarioValues(context: Context, position: Int): String? {
        val sharedPref: SharedPreferences = context.getSharedPreferences(SHARED_PREFS_SCENARIOS_WHITE, Context.MODE_PRIVATE)
        return sharedPref.getString(KEY_PREFS_SCENARIOS_WHITE_VALUE+ position, "50;7&50;7&50;7&50;7&50;7")
    }
}
