/*
 * Wraps ActiveAndroid queries for DeviceSensor rows keyed by the MacAddress column: finding one,
 * checking its proximity flags, deleting it and saving it. A null or empty address short-circuits
 * the lookup, proximity check and delete without touching the database. saveDevice reports its
 * outcome as a Boolean and logs instead of throwing.
 */
package com.norreria.demo.model

import android.util.Log
import com.activeandroid.query.Delete
import com.activeandroid.query.Select
import java.util.Date

object DBProvider {
    private val TAG = "DBProvider"

    @JvmStatic
    fun getDevice(macAddress: String?): DeviceSensor? =
        if (macAddress != null && macAddress.isNotEmpty()) {
            // executeSingle yields the first matching row or null, so an unknown address gives
            // null, the same as an empty one.
            Select()
                .from(DeviceSensor::class.java)
                .where("MacAddress = ?", macAddress)
                .executeSingle() as DeviceSensor?
        } else {
            null
        }

    fun isProssimityEnabled(macAddress: String?): Boolean =
        if (macAddress != null && macAddress.isNotEmpty()) {
            // True as soon as any of the four output flags is set; for example, only
            // out3Prossimity set still gives true.
            val device = getDevice(macAddress)
            if (device != null) {
                if (device.out1Prossimity) {
                    true
                } else if (device.out2Prossimity) {
                    true
                } else if (device.out3Prossimity) {
                    true
                } else {
                    device.out4Prossimity
                }
            } else {
                false
            }
        } else {
            false
        }

    @JvmStatic
    fun deleteDevice(macAddress: String?) {
        if (macAddress != null && macAddress.isNotEmpty()) {
            try {
                // Exceptions from the delete are caught and dropped, so the method returns
                // normally either way.
                Delete()
                    .from(DeviceSensor::class.java)
                    .where("MacAddress = ?", macAddress)
                    .execute<DeviceSensor>()
            } catch (e: Exception) {}
        }
    }

    @JvmStatic
    @JvmOverloads
    fun saveDevice(deviceSensor: DeviceSensor?, saveTime: Boolean = false): Boolean {
        // The let block returns from the method itself; only a null sensor falls through to the
        // error log and false.
        deviceSensor?.let {
            // Stores the current time in milliseconds as the last connection
            if (saveTime) deviceSensor.lastConnection = Date().time.toString()
            return try {
                deviceSensor.save()
                true
            } catch (e: Exception) {
                Log.e(TAG, "Exception during save $e")
                false
            }
        }
        Log.e(TAG, "#saveDevice() error deviceSensor == NULL")
        return false
    }
}
