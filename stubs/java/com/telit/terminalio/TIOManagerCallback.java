/*
 * Stand-in for the Terminal I/O library's scan callback (the library is not served by any
 * registry), in stubs/: TIOManager reports each scanned peripheral through it.
 */
package com.telit.terminalio;

public interface TIOManagerCallback {
    void onPeripheralFound(TIOPeripheral peripheral);

    void onPeripheralUpdate(TIOPeripheral peripheral);
}
