package com.norreria.demo.service

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import android.util.Log
import com.norreria.demo.communication.BLECommuniationProtocol
import com.norreria.demo.communication.LightCommand
import com.norreria.demo.communication.LightIdentifier
import com.norreria.demo.model.DBProvider
import com.norreria.demo.utils.Constant
import com.norreria.demo.utils.Utils
import com.norreria.demo.utils.type.CommandProximityType
import com.telit.terminalio.TIOConnection
import com.telit.terminalio.TIOConnectionCallback
import com.telit.terminalio.TIOManager
import com.telit.terminalio.TIOPeripheral
import java.util.Date

/**
 *  Keep this service alive and make a continuous scan searching RSSI
 * */

class TIORemoteService : Service(), TIOConnectionCallback {
    /**
     * Lazy; the no-argument Handler binds to the looper of whichever thread first touches it, so
     * mStatus runs there.
     */
    private val mHandler by lazy { Handler() }
    /*
    * Remote device address Mac Address or UUID
    * */
    private var mAddress = ""

    companion object{
        private val TAG = "TIORemoteService"
        /**
         * Poll period for mStatus, converted to Long when reposting.
         */
        private const val TASK_REPEAT_MILLIS = 3000
    }

    //Binder needed to communication Activity - Service
    private val mBinder: IBinder = LocalBinder()
    private var mConnection: TIOConnection? = null

    inner class LocalBinder : Binder() {
        /**
         * Lets a bound client in the same process call the service directly.
         */
        fun getServiceInstance(): TIORemoteService {
            return this@TIORemoteService
        }
    }

    /*
    * Index of the connection
    * */
    private var indexDevice = 0
    private var mPeripheral: TIOPeripheral? = null
    /*
    * last time
    * */
    private var mLastRSSIRead: Long = 0

    /*
    * Runnable that checks the peripheral connection and reschedules itself on the handler
    * */
    private val mStatus: Runnable = object : Runnable {
        // The repost comes after the call, so an exception from peripheralConnection skips it and
        // polling stops.
        override fun run() {
            peripheralConnection()
            mHandler.postDelayed(this, TASK_REPEAT_MILLIS.toLong())
        }
    }

    override fun onCreate() {
        super.onCreate()
        indexDevice = 0
        Log.d(TAG, "onCreate")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.d(TAG, "onStartCommand")
        // A repeated start replaces the pending poll, so only one poll chain runs.
        stopRepeatingTask()
        mHandler.post(mStatus)
        return START_STICKY
    }

    override fun onBind(intent: Intent): IBinder {
        return mBinder
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d(TAG, "onDestroy")
        // Drops the pending mStatus post and the open connection so neither outlives the service.
        stopRepeatingTask()
        cancelConnection()
    }

    /*
    * Connect to the next known peripheral and read its RSSI when connected
    * */
    private fun peripheralConnection() {
        /*
        * Phase 1
        * */
        Log.d(TAG, "#peripheralConnection() phase1")
        if (!TIOManager.getInstance().isBluetoothEnabled) {
            Log.d(TAG, "#peripheralConnection() isBluetoothEnabled false")
            return
        }

        // One peripheral is handled per tick in turn: with A, B and C, ticks visit A, B, C, A,
        // so each comes round every 9 s.
        val peripherals = TIOManager.getInstance().peripherals
        Log.d(TAG, "#peripheralConnection() peripherals == " + peripherals.size)

        if (peripherals.isEmpty()) {
           return
        }

        /*
        * If index of the search find all the elements of the list, start the search from the beginning
        * */
        if (indexDevice>=peripherals.size) {
            // Wraps around when the list shrank or every peripheral was visited, e.g. index 3
            // with 3 peripherals restarts at 0.
            indexDevice = 0
        }

        /*
        * Get the peripheral
        * */
        val nextPeripheral = peripherals[indexDevice]

        /*
        * Try to connect
        * */
        /*
        * Phase 2
        * */
        if (nextPeripheral != null) {
            /*
            * Phase 3, create a peripheral
            * */
            mPeripheral = TIOManager.getInstance().findPeripheral(nextPeripheral.address)
            // Becomes an empty string when the lookup finds no peripheral; it is used only in
            // logs.
            mAddress = mPeripheral?.address ?: ""
            // A peripheral with no connection yet gets one from checkToConnect.
            mConnection = mPeripheral?.connection
            Log.d(TAG, "peripheralConnection Device $mAddress")
            /*
            * Start connecting peripheral
            * */
            checkToConnect()
            // Connected is what checkToConnect treats as already connected; only then is RSSI
            // requested.
            if (mPeripheral?.connectionState == TIOConnection.STATE_CONNECTED) {
                startRssiListener()
            }

            /*
            * I read all the scan devices, need to increase the index so that do not scan always the first one....
            * */
            indexDevice++
        }
    }

    /*
    * Start the RSSI listener
    * */
    private fun startRssiListener() {
        // Rechecked here so a read is only requested on a connected link.
        if (mPeripheral?.connectionState == TIOConnection.STATE_CONNECTED) {
            Log.d(TAG, "startRssiListener")
            try {
               // The value arrives later through onReadRemoteRssi.
               mConnection?.readRemoteRssi(Constant.RSSI_READ_INTERVAL)
            }
            catch (e: Exception) {
                Log.e(TAG, "startRssiListener e:$e")
                // A failed read cancels and clears the connection.
                cancelConnection()
            }
        }
    }

    /*
  * Create a new connection
  **/
    private fun checkToConnect() {
        //Skip if the connection is already established
        mConnection?.let { connection ->
            if (connection.connectionState == TIOConnection.STATE_CONNECTED) {
                Log.d(TAG, "checkToConnect() Already connected!")
                return
            }
        }

        try {
            mPeripheral?.let { peripheral ->
                mConnection = peripheral.connect(this)
                // Callbacks route to this service, which implements TIOConnectionCallback.
                mConnection?.setListener(this)
                Log.d(TAG, "Connecting to:$mAddress State:" + mConnection?.connectionState.toString())
            }
        }
        catch (e: Exception) {
            Log.e(TAG, "getConnection e:$e")
            // A failed connect cancels whatever connection mConnection still holds.
            cancelConnection()
        }
    }

    /*
   * Stop the poll task
   */
    private fun stopRepeatingTask() {
        mHandler.removeCallbacks(mStatus)
    }

    /*
        * Cancel the current connection
        * */
    private fun cancelConnection() {
        try {
            // If cancel throws, the null below is skipped and mConnection keeps the old
            // connection.
            mConnection?.cancel()
            mConnection = null
        } catch (e: Exception) {
            Log.e(TAG, "Exception in #cancelConnection()")
        }
    }


    /**
     * Connection events are only logged; no state changes on connect or disconnect.
     */
    override fun onConnected(tioConnection: TIOConnection) {
        Log.d(TAG, "onConnected to:$mAddress")
    }

    override fun onConnectFailed(tioConnection: TIOConnection, error: String) {
        Log.d(TAG, "onConnectFailed to:$mAddress")
    }

    override fun onDisconnected(tioConnection: TIOConnection, error: String) {
        Log.d(TAG, "onDisconnected to:$mAddress")
    }

    override fun onDataReceived(tioConnection: TIOConnection, data: ByteArray) {
        Log.d(TAG, "onDataReceived to:$mAddress")
    }

    override fun onDataTransmitted(tioConnection: TIOConnection, status: Int, bytesWritten: Int) {
        Log.d(TAG, "onDataTransmitted to:$mAddress")
    }

    /*
   * Send the proximity command matching the RSSI read from the remote device
   * */
    override fun onReadRemoteRssi(connection: TIOConnection, status: Int, valueRSSI: Int) {
        Log.d(TAG,"$mAddress onReadRemoteRssi $valueRSSI")
        // Returns early when Utils.lessThanNow holds for the last send time; mLastRSSIRead starts
        // at 0.
        if (Utils.lessThanNow(mLastRSSIRead)) {
            return
        }

        /*
       * Only if proximity is enabled the application sends the right command
       * */
        var isProximityEnable = false
        // A missing peripheral, a missing device record or a database error leaves proximity
        // disabled, so nothing is sent.
        try {
            connection.peripheral?.let { peripheral ->
                DBProvider.getDevice(peripheral.address)?.let { device ->
                    isProximityEnable = DBProvider.isProssimityEnabled(device.macAdress)
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Exception onReadRemoteRssi $e")
        }

        if (!isProximityEnable) {
            Log.d(TAG, "Prossimity disabled")
            return
        }

        val commandProximity = Utils.getCommandProximity(valueRSSI)
        Log.d(TAG, "CommandProximityType:" + commandProximity.name)

        when (commandProximity) {
            CommandProximityType.COMMAND_PROXIMITY_ON -> {
                Log.d(TAG, "Send -> CommandON_AllOutput")
                //Turn all the lights on!
                BLECommuniationProtocol.sendByte(connection,BLECommuniationProtocol.getByteCommand(LightIdentifier.LIGHT_ALL,LightCommand.COMMAND_ON))
            }
            CommandProximityType.COMMAND_PROXIMITY_OFF -> {
                Log.d(TAG, "Send -> CommandOFF_AllOutput")
                //Turn all the lights off!
                BLECommuniationProtocol.sendByte(connection,BLECommuniationProtocol.getByteCommand(LightIdentifier.LIGHT_ALL,LightCommand.COMMAND_OFF))
            }
            // This case sends nothing but still updates mLastRSSIRead below.
            CommandProximityType.COMMAND_PROXIMITY_DISABLED -> {
                Log.d(TAG, "Proximity disabled")
                //Prossimity disabled
            }
        }

        // Set only when proximity is enabled and a command was evaluated; the earlier returns
        // leave it unchanged.
        mLastRSSIRead = Date().time
    }

    override fun onLocalUARTMtuSizeUpdated(tioConnection: TIOConnection, mtuSize: Int) {
        Log.d(TAG, "onLocalUARTMtuSizeUpdated to:$mAddress")
    }

    override fun onRemoteUARTMtuSizeUpdated(tioConnection: TIOConnection, mtuSize: Int) {
        Log.d(TAG, "onRemoteUARTMtuSizeUpdated to:$mAddress")
    }
}
