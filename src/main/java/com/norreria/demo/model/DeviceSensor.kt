/*
 * Persists one light controller as an ActiveAndroid table row. Each of its four numbered outputs
 * has an on/off value, a proximity flag, a dimmer level and a name. A general output has only a
 * value and a dimmer level. Position-based accessors map indices 0 to 3 onto the numbered outputs
 * and 4 onto the general one. The sensor type is stored as a LightType ordinal, which
 * getSensorType turns back into the enum. Fields marked @JvmField reach Java as plain fields, and
 * the others through getters and setters.
 */
package com.norreria.demo.model

import com.activeandroid.Model
import com.activeandroid.annotation.Column
import com.activeandroid.annotation.Table
import com.norreria.demo.utils.Constant

@Table(name = "DeviceSensor")
class DeviceSensor: Model {
    companion object {
        /**
         * Display name given by the no-argument constructor.
         */
        const val DEFAULT_NAME = "Device 000"
        private const val DEFAULT_NAME_OUT1 = "Light Output 1"
        private const val DEFAULT_NAME_OUT2 = "Light Output 2"
        private const val DEFAULT_NAME_OUT3 = "Light Output 3"
        private const val DEFAULT_NAME_OUT4 = "Light Output 4"
        /**
         * Location given by both constructors.
         */
        const val DEFAULT_LOCATION = "Zone #"
    }

    @JvmField
    @Column(name = "Description")
    var description: String? = null
    @Column(name = "DrawableRes")
    var drawable = 0
    @JvmField
    @Column(name = "EffectColor")
    var effectColor = 0
    @JvmField
    @Column(name = "EffectSpeed")
    var effectSpeed = 0
    @JvmField
    @Column(name = "LastConnection")
    var lastConnection: String? = null
    /**
     * Dimmer level of the general output at position 4; neither constructor sets it, so it starts
     * at 0.
     */
    @Column(name = "OutGeneralDimmerValue")
    var outGeneralDimmerValue = 0
    /**
     * Kotlin property rssi maps to the column named RSII.
     */
    @Column(name = "RSII")
    var rssi = 0
    @JvmField
    @Column(name = "Name")
    var name: String? = null
    @JvmField
    @Column(name = "Location")
    var location: String? = null
    @JvmField
    @Column(name = "Password")
    var password: String? = null
    /**
     * Its column, MacAddress, is the key that DBProvider matches in its queries.
     */
    @JvmField
    @Column(name = "MacAddress")
    var macAdress: String? = null
    @Column(name = "Out1")
    var out1Value = false
    @Column(name = "Out1Prossimity")
    var out1Prossimity = false
    @Column(name = "Out2")
    var out2Value = false
    @Column(name = "Out2Prossimity")
    var out2Prossimity = false
    @Column(name = "Out3")
    var out3Value = false
    @Column(name = "Out3Prossimity")
    var out3Prossimity = false
    @Column(name = "Out4")
    var out4Value = false
    @Column(name = "Out4Prossimity")
    var out4Prossimity = false
    @Column(name = "Out1DimmerValue")
    var out1DimmerValue = 0
    @Column(name = "Out2DimmerValue")
    var out2DimmerValue = 0
    @Column(name = "Out3DimmerValue")
    var out3DimmerValue = 0
    @Column(name = "Out4DimmerValue")
    var out4DimmerValue = 0
    @JvmField
    @Column(name = "Out1Name")
    var out1Name: String? = null
    @JvmField
    @Column(name = "Out2Name")
    var out2Name: String? = null
    @JvmField
    @Column(name = "Out3Name")
    var out3Name: String? = null
    @JvmField
    @Column(name = "Out4Name")
    var out4Name: String? = null
    @Column(name = "outGeneralValue")
    var outGeneralValue = false
    @JvmField
    @Column(name = "SensorType")
    var sensorType = 0
    @JvmField
    @Column(name = "PasswordChanged")
    var passwordChanged = false

    /**
     * Initialises a new device with all outputs off, every dimmer at 50 and the default output
     * names and password; its type is set to UNKNOWN, stored as ordinal 0.
     */
    constructor(nameValue: String, addressValue: String?): super() {
        this.name = nameValue
        this.location = DEFAULT_LOCATION
        macAdress = addressValue
        out1Value = false
        out1Prossimity = false
        out2Value = false
        out2Prossimity = false
        out3Value = false
        out3Prossimity = false
        out4Value = false
        out4Prossimity = false
        out1DimmerValue = 50
        out2DimmerValue = 50
        out3DimmerValue = 50
        out4DimmerValue = 50
        out1Name = DEFAULT_NAME_OUT1
        out2Name = DEFAULT_NAME_OUT2
        out3Name = DEFAULT_NAME_OUT3
        out4Name = DEFAULT_NAME_OUT4
        outGeneralValue = false
        password = Constant.DEFAULT_DEVICE_CONNECTION_PASSWORD
        sensorType = LightType.UNKNOWN.ordinal
        passwordChanged = false
    }
    /**
     * Sets only name, location and password. The outputs keep their field initialisers: values
     * false, dimmers 0 and names null.
     */
    constructor(): super() {
        name = DEFAULT_NAME
        location = DEFAULT_LOCATION
        password = Constant.DEFAULT_DEVICE_CONNECTION_PASSWORD
    }

    /**
     * Positions outside 0 to 4 are ignored without error.
     */
    fun setOutValue(position: Int, value: Boolean) {
        when (position) {
            0 -> out1Value = value
            1 -> out2Value = value
            2 -> out3Value = value
            3 -> out4Value = value
            4 -> outGeneralValue = value
        }
    }

    /**
     * Any position outside 0 to 4 reads as false.
     */
    fun getOutValue(position: Int): Boolean =
        when (position) {
            0 -> out1Value
            1 -> out2Value
            2 -> out3Value
            3 -> out4Value
            4 -> outGeneralValue
            else -> false
        }

    /**
     * Position 4 targets the general dimmer, and positions outside 0 to 4 are ignored.
     */
    fun setDimmerValue(position: Int, value: Int) {
        when (position) {
            0 -> out1DimmerValue = value
            1 -> out2DimmerValue = value
            2 -> out3DimmerValue = value
            3 -> out4DimmerValue = value
            4 -> outGeneralDimmerValue = value
        }
    }

    /**
     * Only positions 0 to 3 carry names; any other position, including 4, returns an empty string.
     */
    @Suppress("UNUSED")
    fun getOutputName(position: Int): String? =
        when (position) {
            0 -> out1Name
            1 -> out2Name
            2 -> out3Name
            3 -> out4Name
            else -> ""
        }

    /**
     * Positions outside 0 to 4 read as 0; for example, getDimmerValue(5) gives 0.
     */
    fun getDimmerValue(position: Int): Int =
        when (position) {
            0 -> out1DimmerValue
            1 -> out2DimmerValue
            2 -> out3DimmerValue
            3 -> out4DimmerValue
            4 -> outGeneralDimmerValue
            else -> 0
        }

    /**
     * There is no case for position 4 here, because the general output has no name field.
     */
    fun setOutputName(position: Int, value: String?) {
        when (position) {
            0 -> out1Name = value
            1 -> out2Name = value
            2 -> out3Name = value
            3 -> out4Name = value
            else -> {}
        }
    }

    // Maps the stored ordinal back to its LightType
    fun getSensorType(): LightType =
        if (sensorType == LightType.TYPE_DIMMER.ordinal) {
            LightType.TYPE_DIMMER
        } else if (sensorType == LightType.TYPE_RGB.ordinal) {
            LightType.TYPE_RGB
        } else if (sensorType == LightType.TYPE_WHITE.ordinal) {
            LightType.TYPE_WHITE
        } else {
            // Any ordinal that matches none of the three types, such as a stored 7, decodes to
            // UNKNOWN.
            LightType.UNKNOWN
        }
}
