/*
 * Actions for a light frame: ON and OFF switch an output, while COMMAND_DIMMER sets its level.
 */
package com.norreria.demo.communication;

public enum LightCommand {
    COMMAND_ON, COMMAND_OFF, COMMAND_DIMMER
}
