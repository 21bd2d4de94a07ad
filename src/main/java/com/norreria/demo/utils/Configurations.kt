/*
 * Holds app-wide settings as mutable static fields, starting from defaults; the password starts
 * from the Constant value.
 */
package com.norreria.demo.utils

object Configurations {
    @JvmField
    var CHANGE_LIGHT_TYPE = false
    @JvmField
    var DEBUG = false
    @JvmField
    var OUTPUT_LIGHT_NUMBERS = 4
    @JvmField
    var DEVICE_PASSWORD = Constant.DEFAULT_DEVICE_CONNECTION_PASSWORD
    @JvmField
    var COMMAND_SEND = ""
}
