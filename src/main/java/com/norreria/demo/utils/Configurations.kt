package com.norreria.demo.utils

object Configurations {
    @JvmField
    var CHANGE_LIGHT_TYPE = false
    @JvmField
    var DEBUG = false
    @JvmField
    var OUTPUT_LIGHT_NUMBERS = 4
    @JvmField
    var DEVICE_PASSWORD = "666666"
    @JvmField
    var COMMAND_SEND = ""
}
