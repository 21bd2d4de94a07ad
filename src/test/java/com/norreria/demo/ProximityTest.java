/*
 * Tests the proximity path of the remote service. Saved lights are listed by a scan and then
 * connected one at a time. Signal readings from a light with a proximity flag become switching
 * frames, while readings from an unflagged light do not. The test also checks the signal
 * thresholds, the lookup of the flag, the service's restart without an intent, and the two
 * broadcast receivers. Frames and log lines are read back from ShadowLog, so each step clears it
 * first to see only its own output.
 */
package com.norreria.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.norreria.demo.activity.MainActivity;
import com.norreria.demo.model.DBProvider;
import com.norreria.demo.model.DeviceSensor;
import com.norreria.demo.service.TIORemoteService;
import com.norreria.demo.utils.Utils;
import com.norreria.demo.utils.type.CommandProximityType;
import com.telit.terminalio.TIOConnection;
import com.telit.terminalio.TIOManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ProximityTest extends AppTest {
    private static final String A = DeviceListTest.A;
    private static final String B = DeviceListTest.B;

    /**
     * Looks the address up in the TIOManager singleton, so it only works once a scan has listed
     * that peripheral.
     */
    private static TIOConnection connection(String address) {
        return TIOManager.getInstance().findPeripheral(address).getConnection();
    }

    /**
     * Returns the message text of every ShadowLog entry under the tag, in logging order, dropping
     * the level.
     */
    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * Porch is flagged on out2 and Hall is not. Both advertise at -45, and the fab click on the
     * list scans for them before the service starts.
     */
    @Test
    public void serviceConnectsEachLightInTurnAndSwitchesTheFlaggedOneByDistance() {
        DeviceSensor porch = new DeviceSensor("Porch", A);
        porch.setOut2Prossimity(true);
        DBProvider.saveDevice(porch);
        DBProvider.saveDevice(new DeviceSensor("Hall", B));
        Radio.turnOn();
        Radio.advertise(A, "Lamp A", -45);
        Radio.advertise(B, "Lamp B", -45);
        Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.fab).performClick();
        String first = TIOManager.getInstance().getPeripherals()[0].getAddress();
        String second = TIOManager.getInstance().getPeripherals()[1].getAddress();

        // startCommand(0, 1) delivers a non-null Intent, unlike the restart case in the next test.
        TIORemoteService service = Robolectric.buildService(TIORemoteService.class, new Intent()).create().startCommand(0, 1).get();
        // Idling for 0 ms runs only the work already due. The first peripheral is connected at
        // once, and the second only after another 3 s of looper time.
        Radio.idle(0);
        assertEquals(TIOConnection.STATE_CONNECTED, connection(first).getConnectionState());
        assertEquals(TIOConnection.STATE_DISCONNECTED, connection(second).getConnectionState());
        Radio.idle(3000);
        assertEquals(TIOConnection.STATE_CONNECTED, connection(second).getConnectionState());

        // The log is cleared so frames() holds only what the readings below send.
        ShadowLog.clear();
        // Hall has no proximity flag, so a strong reading from it sends nothing.
        service.onReadRemoteRssi(connection(B), 0, -40);
        assertTrue(Radio.frames().isEmpty());
        // A reading of -40 is above -50, which proximityRules shows is ON, so one frame goes out.
        service.onReadRemoteRssi(connection(A), 0, -40);
        assertEquals(Collections.singletonList("i0266666631111100f"), Radio.frames());
        // At most one reading is weighed every 3.5 s.
        service.onReadRemoteRssi(connection(A), 0, -70);
        assertEquals(1, Radio.frames().size());

        sleepPast3500();
        ShadowLog.clear();
        // A reading of -70 is below -60, which is OFF, so a frame differing from the ON frame goes
        // out.
        service.onReadRemoteRssi(connection(A), 0, -70);
        assertEquals(Collections.singletonList("i0266666632111100f"), Radio.frames());
        sleepPast3500();
        ShadowLog.clear();
        // A reading of -55 falls in the -50 to -60 band, which is DISABLED, so nothing is sent.
        service.onReadRemoteRssi(connection(A), 0, -55);
        assertTrue(Radio.frames().isEmpty());
    }

    @Test
    public void serviceRestartedWithoutIntentPollsAndDropsItsLinkWhenDestroyed() {
        Radio.turnOn();
        Radio.advertise(A, "Lamp A", -45);
        Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.fab).performClick();

        ServiceController<TIORemoteService> service = Robolectric.buildService(TIORemoteService.class).create();
        service.get().onStartCommand(null, 0, 2);
        Radio.idle(0);
        assertEquals(TIOConnection.STATE_CONNECTED, connection(A).getConnectionState());
        service.destroy();
        assertEquals(TIOConnection.STATE_DISCONNECTED, connection(A).getConnectionState());
    }

    /**
     * Blocks the test thread for 3.6 s of real time, 100 ms past the 3.5 s spacing between weighed
     * readings. An interrupt fails the test instead of cutting the wait short.
     */
    private static void sleepPast3500() {
        try {
            Thread.sleep(3600);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void proximityRules() {
        assertEquals(CommandProximityType.COMMAND_PROXIMITY_ON, Utils.getCommandProximity(-49));
        assertEquals(CommandProximityType.COMMAND_PROXIMITY_DISABLED, Utils.getCommandProximity(-50));
        assertEquals(CommandProximityType.COMMAND_PROXIMITY_DISABLED, Utils.getCommandProximity(-60));
        assertEquals(CommandProximityType.COMMAND_PROXIMITY_OFF, Utils.getCommandProximity(-61));

        // The flag lookup is false for null, for an empty string, for a device that was never
        // saved, and for a saved device with no flag set.
        assertFalse(DBProvider.INSTANCE.isProssimityEnabled(null));
        assertFalse(DBProvider.INSTANCE.isProssimityEnabled(""));
        assertFalse(DBProvider.INSTANCE.isProssimityEnabled(A));
        DeviceSensor device = new DeviceSensor("Porch", A);
        DBProvider.saveDevice(device);
        assertFalse(DBProvider.INSTANCE.isProssimityEnabled(A));
        // Setting out4 alone is enough, just as out2 alone was in the first test.
        device.setOut4Prossimity(true);
        DBProvider.saveDevice(device);
        assertTrue(DBProvider.INSTANCE.isProssimityEnabled(A));
    }

    @Test
    public void receiversRunOnTheirIntents() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("communication.intent.RSSIReceiver"));
        Radio.idle(0);
        assertEquals(Collections.singletonList("BootCompletedReceiver -> start service TIORemoteService :false"), logs("BootCompletedReceiver"));
        assertEquals("RSSIReceiver -> Try to connect", logs("RSSIReceiver").get(0));
    }
}
