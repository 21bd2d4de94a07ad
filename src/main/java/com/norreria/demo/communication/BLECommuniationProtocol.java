/*
 * Builds the text frames sent to a Bluetooth light controller and transmits them. Each builder
 * joins a start token, the password from Configurations.DEVICE_PASSWORD, a command code, a payload
 * and a closing token, then returns the String. Most builders use BYTE_START and BYTE_END; a few
 * use their own start or end tokens. Only sendByte touches the link: it encodes a built String
 * with ENCODING_TYPE and hands the bytes to a TIOConnection. So a caller always builds a frame
 * first and then passes it to sendByte. The class holds no state of its own.
 */
package com.norreria.demo.communication;

import android.util.Log;

import com.norreria.demo.utils.Configurations;
import com.norreria.demo.utils.type.CommandType;
import com.telit.terminalio.TIOConnection;

import java.util.Arrays;

public class BLECommuniationProtocol {

    private static final String TAG = "BLECommuniationProtocol";

    public static final int TIME_SEND_BYTE_DELAY_ONE_DIMMER = 125;
    public static final int TIME_SEND_BYTE_DELAY_DIMMER = 250;
    private static final String BYTE_COMMAND_STATE = "42";

    /**
     * Single-byte Windows code page used by sendByte, so each character of a frame that the code
     * page contains becomes exactly one byte.
     */
    public static final String ENCODING_TYPE = "windows-1252";
    public static final String ERROR_PASSWORD = "Err02";
    private static final String BYTE_SET_PASSWORD = "21";

    private static final String BYTE_COMMAND_EFFECT_PLAY = "36";
    private static final String BYTE_COMMAND_EFFECT_STOP = "35";
    private static final String BYTE_COMMAND_EFFECT_TIME = "37";
    private static final String BYTE_COMMAND_EFFECT_SPEED = "38";
    private static final String BYTE_COMMAND_TEMP_LEVEL = "34";
    private static final String BYTE_START_WHITE = "i04";
    private static final String BYTE_START_CCT = "i05";
    private static final String BYTE_COMMAND_WHITE = "41";
    private static final String BYTE_COMMAND_RGB = "40";
    private static final String BYTE_COMMAND_DEFAULT_RGB = "39";
    private static final String BYTE_COMMAND_DIMMER = "33";
    private static final String BYTE_COMMAND_ON = "31";
    private static final String BYTE_COMMAND_OFF = "32";
    private static final String BYTE_START = "i02";
    private static final String BYTE_END = "00f";
    private static final String BYTE_LIGHT_ALL = "1111";
    private static final String BYTE_LIGHT_ONE = "1000";
    private static final String BYTE_LIGHT_TWO = "0100";
    private static final String BYTE_LIGHT_THREE = "0010";
    private static final String BYTE_LIGHT_FOUR = "0001";
    private static final String RGB_GREEN = "08";
    private static final String RGB_CYANO = "11";
    private static final String RGB_BLUE = "14";
    private static final String RGB_COLOR_24 = "24";
    private static final String RGB_YELLOW = "02";
    private static final String RGB_RED = "26";
    private static final String RGB_WHITE = "00";

    /**
     * Only ON and OFF take the switch path in getByteCommand; COMMAND_DIMMER goes to the dimmer
     * path.
     */
    private static boolean isCommandSwitch(LightCommand command) {
        return command == LightCommand.COMMAND_ON || command == LightCommand.COMMAND_OFF;
    }

    /**
     * Maps an identifier to a four-character mask with one character per output. LIGHT_ALL, or any
     * value not matched, such as null, gives BYTE_LIGHT_ALL.
     */
    private static String getLightIdentifierBytes(LightIdentifier identifier) {
        return identifier == LightIdentifier.LIGHT_ONE ? BYTE_LIGHT_ONE : (identifier == LightIdentifier.LIGHT_TWO ? BYTE_LIGHT_TWO
                : (identifier == LightIdentifier.LIGHT_THREE ? BYTE_LIGHT_THREE : (identifier == LightIdentifier.LIGHT_FOUR
                ? BYTE_LIGHT_FOUR : BYTE_LIGHT_ALL)));
    }

    /**
     * Places a two-digit level in an eight-character field of four pairs, one pair per output,
     * with zeros elsewhere: LIGHT_TWO at 7 gives "07" and then "00070000". LIGHT_ONE to
     * LIGHT_THREE fill the first three pairs; any other identifier, LIGHT_FOUR and LIGHT_ALL
     * alike, fills the last pair.
     */
    private static String getByteDimmer(LightIdentifier identifier, int progressDimmer) {
        String currentByteDimmer = String.valueOf(progressDimmer);
        // Pads single digits so the level keeps two characters; 5 becomes "05".
        if (progressDimmer < 10) {
            currentByteDimmer = "0" + currentByteDimmer;
        }

        // The field holds only two digits, so levels of 100 or more become "99"; 150 gives "99".
        if (progressDimmer >= 100) {
            currentByteDimmer = "99";
        }

        return identifier == LightIdentifier.LIGHT_ONE ? currentByteDimmer + "000000" : (identifier == LightIdentifier.LIGHT_TWO ? "00"
                + currentByteDimmer + "0000" : (identifier == LightIdentifier.LIGHT_THREE ? "0000" + currentByteDimmer + "00" : "000000"
                + currentByteDimmer));
    }

    /**
     * Same two-digit rule as the single-output field: pad below 10 and cap from 100 up, so 3 gives
     * "03" and 100 gives "99".
     */
    private static String transformTwoByte(int progress) {
        if (progress < 10) {
            return "0" + progress;
        }
        if (progress >= 100) {
            return "99";
        }
        return String.valueOf(progress);
    }

    /**
     * Concatenates four two-digit levels in output order, so (50, 5, 100, 0) yields "50059900",
     * the same width as the single-output field.
     */
    private static String getByteDimmer(int progress1, int progress2, int progress3, int progress4) {
        String currentByteDimmer = "";
        currentByteDimmer += transformTwoByte(progress1);
        currentByteDimmer += transformTwoByte(progress2);
        currentByteDimmer += transformTwoByte(progress3);
        currentByteDimmer += transformTwoByte(progress4);
        return currentByteDimmer;
    }

    /**
     * Passes level 0, so the level matters only if command is COMMAND_DIMMER.
     */
    public static String getByteCommand(LightIdentifier identifier, LightCommand command, boolean isState) {
        return getByteCommand(identifier, command, 0, isState);
    }

    /**
     * Defaults to level 0 and isState false, so a COMMAND_DIMMER call here sets the chosen
     * output's pair to "00".
     */
    public static String getByteCommand(LightIdentifier identifier, LightCommand command) {
        return getByteCommand(identifier, command, 0, false);
    }

    /**
     * Switch commands append one code and the output mask. COMMAND_DIMMER appends
     * BYTE_COMMAND_DIMMER and the eight-character level field, and isState is then ignored.
     */
    public static String getByteCommand(LightIdentifier identifier, LightCommand command, int progressDimmer, boolean isState) {
        String currentByteCommand = BYTE_START + Configurations.DEVICE_PASSWORD;
        if (isCommandSwitch(command)) {
            // When isState is true, both ON and OFF send BYTE_COMMAND_STATE, so the frame then
            // does not depend on which of the two was passed.
            currentByteCommand = isState ? currentByteCommand + BYTE_COMMAND_STATE
                    : (command == LightCommand.COMMAND_ON ? currentByteCommand + BYTE_COMMAND_ON : currentByteCommand + BYTE_COMMAND_OFF);
            currentByteCommand += getLightIdentifierBytes(identifier);
        } else {
            currentByteCommand += BYTE_COMMAND_DIMMER;
            currentByteCommand += getByteDimmer(identifier, progressDimmer);
        }

        currentByteCommand += BYTE_END;
        Log.d(TAG, "Sending " + currentByteCommand + " bytes...");
        return currentByteCommand;
    }

    /**
     * Sets all four outputs in one frame. For levels 10, 20, 30 and 40 it gives BYTE_START +
     * password + "33" + "10203040" + "00f".
     */
    public static String getByteCommand(int progressbar1, int progressbar2, int progressbar3, int progressbar4) {
        String currentByteCommand = BYTE_START + Configurations.DEVICE_PASSWORD;
        currentByteCommand += BYTE_COMMAND_DIMMER;
        currentByteCommand += getByteDimmer(progressbar1, progressbar2, progressbar3, progressbar4);
        currentByteCommand += BYTE_END;
        Log.d(TAG, "Sending " + currentByteCommand + " bytes...");
        return currentByteCommand;
    }

    /**
     * Query frames carry no payload. Each listed CommandType adds its two-digit code; any other
     * type adds nothing, which leaves only the start token, the password and the end token. A null
     * commandType throws NullPointerException at the switch. Unlike most builders, this one does
     * not log the frame.
     */
    public static String getByteCommand(CommandType commandType) {
        String currentByteCommand = BYTE_START + Configurations.DEVICE_PASSWORD;
        switch (commandType) {
            case COMMAND_READ_TYPE_OF_DEVICE:
                currentByteCommand += "01";
                break;
            case COMMAND_GET_PASSWORD:
                currentByteCommand += "02";
                break;
            case COMMAND_GET_FW_VERSION:
                currentByteCommand += "03";
                break;
            case COMMAND_GET_BLE_FW_VERSION:
                currentByteCommand += "04";
                break;
            default:
                break;
        }
        currentByteCommand += BYTE_END;
        return currentByteCommand;
    }

    /**
     * Play and stop differ only in their command code; no payload follows.
     */
    public static String getByteCommandPlayCycle(boolean isPlay) {
        String currentByteCommandPlayCycle = BYTE_START + Configurations.DEVICE_PASSWORD;
        if (isPlay) {
            currentByteCommandPlayCycle += BYTE_COMMAND_EFFECT_PLAY;
        } else {
            currentByteCommandPlayCycle += BYTE_COMMAND_EFFECT_STOP;
        }
        currentByteCommandPlayCycle += BYTE_END;
        return currentByteCommandPlayCycle;
    }

    /**
     * Starts with BYTE_START_CCT instead of BYTE_START. The output number follows the code in
     * plain decimal, then the level, padded below 10 and not capped: output 1 at level 5 gives
     * "34" + "1" + "05".
     */
    public static String getByteTempLevelCommand(int outPut, int level) {
        String currentByteCommandPlayCycle = BYTE_START_CCT + Configurations.DEVICE_PASSWORD;
        currentByteCommandPlayCycle += (BYTE_COMMAND_TEMP_LEVEL + outPut);
        currentByteCommandPlayCycle += level < 10 ? "0" + level : level;
        currentByteCommandPlayCycle += BYTE_END;
        Log.d(TAG, "[getByteTempLevelCommand] Sending " + currentByteCommandPlayCycle + " bytes...");
        return currentByteCommandPlayCycle;
    }

    /**
     * The time is appended in plain decimal with no padding, so the frame length follows its digit
     * count: 5 adds "5" and 120 adds "120".
     */
    public static String getByteCommandTimeCycle(int time) {
        String currentByteCommandPlayCycle = BYTE_START + Configurations.DEVICE_PASSWORD;
        currentByteCommandPlayCycle += BYTE_COMMAND_EFFECT_TIME;
        currentByteCommandPlayCycle += time;
        currentByteCommandPlayCycle += BYTE_END;
        return currentByteCommandPlayCycle;
    }

    /**
     * Starts with its own token "i08". The current password comes first, and newPassword follows
     * BYTE_SET_PASSWORD verbatim, with no length check. This method does not change
     * Configurations.DEVICE_PASSWORD.
     */
    public static String getByteCommandSetPassword(String newPassword) {
        String currentByteCommandPlayCycle = "i08" + Configurations.DEVICE_PASSWORD;
        currentByteCommandPlayCycle += BYTE_SET_PASSWORD;
        currentByteCommandPlayCycle += newPassword;
        currentByteCommandPlayCycle += BYTE_END;
        return currentByteCommandPlayCycle;
    }

    /**
     * The speed is appended in plain decimal with no padding, as in the time cycle.
     */
    public static String getByteCommandEffectCycle(int effectCycleSpeed) {
        String currentByteCommandPlayCycle = BYTE_START + Configurations.DEVICE_PASSWORD;
        currentByteCommandPlayCycle += BYTE_COMMAND_EFFECT_SPEED;
        currentByteCommandPlayCycle += effectCycleSpeed;
        currentByteCommandPlayCycle += BYTE_END;
        return currentByteCommandPlayCycle;
    }

    /**
     * Uses its own start token and closes with "000" and then "f" instead of BYTE_END. The RGB
     * string goes in as given, so the caller decides its exact width and format.
     */
    public static String getByteCommandRGB(String RGB) {
        String currentByteCommandRGB = "i14" + Configurations.DEVICE_PASSWORD;
        currentByteCommandRGB += BYTE_COMMAND_RGB;
        currentByteCommandRGB += RGB;
        currentByteCommandRGB += "000";
        currentByteCommandRGB += "f";
        return currentByteCommandRGB;
    }

    /**
     * Maps indices 0 to 6 to fixed color codes. Any other index adds no code, which leaves only
     * BYTE_COMMAND_DEFAULT_RGB between the password and the end token.
     */
    public static String getByteCommandDefRGB(int defaultRGB) {
        String currentByteCommandDefaultRGB = BYTE_START + Configurations.DEVICE_PASSWORD;
        currentByteCommandDefaultRGB += BYTE_COMMAND_DEFAULT_RGB;
        switch (defaultRGB) {
            case 0:
                currentByteCommandDefaultRGB += RGB_WHITE;
                break;
            case 1:
                currentByteCommandDefaultRGB += RGB_RED;
                break;
            case 2:
                currentByteCommandDefaultRGB += RGB_YELLOW;
                break;
            case 3:
                currentByteCommandDefaultRGB += RGB_GREEN;
                break;
            case 4:
                currentByteCommandDefaultRGB += RGB_CYANO;
                break;
            case 5:
                currentByteCommandDefaultRGB += RGB_BLUE;
                break;
            case 6:
                currentByteCommandDefaultRGB += RGB_COLOR_24;
                break;
        }
        currentByteCommandDefaultRGB += BYTE_END;
        Log.d(TAG, "getByteCommandDefRGB() " + currentByteCommandDefaultRGB);
        return currentByteCommandDefaultRGB;
    }

    /**
     * Returns false without sending when the connection is null or the frame is null or empty. It
     * also returns false when encoding or transmit throws; the exception is logged, not rethrown.
     * True means only that transmit returned without throwing.
     */
    public static boolean sendByte(TIOConnection mConnection, String byteCommand) {
        if (mConnection == null) {
            Log.e(TAG, "#sendBytes() TIOConnection mConnection == null");
            return false;
        }

        if (byteCommand == null || byteCommand.isEmpty()) {
            Log.e(TAG, "#sendBytes() text == null || text.isEmpty()");
            return false;
        }

        try {
            byte[] bytes;
            bytes = byteCommand.getBytes(ENCODING_TYPE); // windows-1252, a western character set, is used for encoding
            Log.i(TAG, "-> Sending :: " + Arrays.toString(bytes));
            mConnection.transmit(bytes);
            return true;
        } catch (Exception e) {
            String msg = "Error during transmit e:" + e;
            Log.e(TAG, msg);
            return false;
        }
    }
}
