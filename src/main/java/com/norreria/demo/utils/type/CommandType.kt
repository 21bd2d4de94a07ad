package com.norreria.demo.utils.type

/**
 * Query commands; BLECommuniationProtocol maps each one to its frame code 01 to 04.
 */
enum class CommandType {
    COMMAND_READ_TYPE_OF_DEVICE,
    COMMAND_GET_PASSWORD,
    COMMAND_GET_FW_VERSION,
    COMMAND_GET_BLE_FW_VERSION
}
