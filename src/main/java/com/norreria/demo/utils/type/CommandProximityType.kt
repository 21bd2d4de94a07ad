package com.norreria.demo.utils.type

/**
 * What Utils.getCommandProximity makes of an RSSI reading: all on, all off, or nothing.
 */
enum class CommandProximityType {
    COMMAND_PROXIMITY_ON,
    COMMAND_PROXIMITY_OFF,
    COMMAND_PROXIMITY_DISABLED
}
