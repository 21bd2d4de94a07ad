/*
 * Wraps a single CommandType in an immutable object, fixed at construction.
 */
package com.norreria.demo.event;

import com.norreria.demo.utils.type.CommandType;

public class CommandEvent {

    private final CommandType command;

    public CommandEvent(CommandType commandType) {
        this.command = commandType;
    }

    public CommandType getCommand() {
        return command;
    }
}
