/*
 * Robolectric tests for the light list screen and for opening a light from it. Each test fakes the
 * radio through Radio with two advertising lights at different signal strengths, then starts a
 * scan with the floating button. It checks the rows, the title count, the records in DBProvider
 * and the peripherals that TIOManager keeps. The opening tests tap a row and build the pager from
 * the intent the tap starts. They then feed it replies through Connected.reply to follow the type
 * request and the set of tabs the pager builds from the answer.
 */
package com.norreria.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.norreria.demo.activity.MainActivity;
import com.norreria.demo.activity.MainPagerActivity;
import com.norreria.demo.fragment.RgbFragment;
import com.norreria.demo.fragment.WhiteFragment;
import com.norreria.demo.model.DBProvider;
import com.norreria.demo.model.DeviceSensor;
import com.norreria.demo.model.LightType;
import com.norreria.demo.utils.Configurations;
import com.telit.terminalio.TIOConnection;
import com.telit.terminalio.TIOManager;
import com.telit.terminalio.TIOPeripheral;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

public class DeviceListTest extends AppTest {
    /**
     * Two addresses, so the tests can tell the rows apart whatever order the manager lists them
     * in.
     */
    static final String A = "00:11:22:33:44:55";
    static final String B = "AA:BB:CC:DD:EE:FF";

    /**
     * Returns with the scan still running: only 50 ms have passed, so callers can see the button
     * while it is disabled.
     */
    private MainActivity scanTwoLights() {
        Radio.turnOn();
        Radio.advertise(A, "Lamp A", -45);
        Radio.advertise(B, "Lamp B", -70);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.fab).performClick();
        Radio.idle(50);
        return main;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The list position of the light: the list keeps the manager's order.
     */
    static int position(String address) {
        TIOPeripheral[] peripherals = TIOManager.getInstance().getPeripherals();
        for (int i = 0; i < peripherals.length; i++) {
            if (peripherals[i].getAddress().equals(address)) {
                return i;
            }
        }
        throw new AssertionError(address + " is not listed");
    }

    private static View row(MainActivity main, String address) {
        RecyclerView list = main.findViewById(R.id.recycler_view_peripherals);
        // findViewByPosition returns null for a row that is not laid out, so callers get null
        // rather than an error.
        return list.getLayoutManager().findViewByPosition(position(address));
    }

    @Test
    public void scanListsBothLightsAndStopsAfterSixSeconds() {
        MainActivity main = scanTwoLights();
        View fab = main.findViewById(R.id.fab);
        // The button stays disabled while a scan is running.
        assertFalse(fab.isEnabled());

        // The count in the title follows the number of lights found.
        assertEquals("Your lights  (2)", text(main, R.id.mTitleMainTextView));
        View first = row(main, A);
        // An unsaved light's title is a fixed prefix plus its advertised name and connection
        // state, and its subtitle shows the name and RSSI.
        assertEquals("Device 000Lamp A  -  Disconnected", text(first, R.id.mainTitle));
        assertEquals("Local name: Lamp A  RSSI:-45", text(first, R.id.subTitle));
        assertEquals(" - " + A, text(first, R.id.addressText));
        assertEquals("Local name: Lamp B  RSSI:-70", text(row(main, B), R.id.subTitle));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.containerEmpty).getVisibility());

        // Six seconds of idle time reach the end of the scan: the button is enabled again and no
        // LE scan is left running.
        Radio.idle(6000);
        assertTrue(fab.isEnabled());
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getActiveScans().isEmpty());
        // Both are kept for the next start.
        TIOManager.initialize(RuntimeEnvironment.getApplication());
        assertEquals(2, TIOManager.getInstance().getPeripherals().length);
    }

    @Test
    public void withLocationOffTheScanButtonStartsNoScan() {
        Radio.turnOn();
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Radio.advertise(A, "Lamp A", -45);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.fab).performClick();
        Radio.idle(50);
        assertTrue(main.findViewById(R.id.fab).isEnabled());
        // With no scan there are no peripherals, and the title drops the count.
        assertEquals(0, TIOManager.getInstance().getPeripherals().length);
        assertEquals("Your lights", text(main, R.id.mTitleMainTextView));
    }

    @Test
    public void aSavedLightShowsItsStoredNameLocationAndType() {
        DeviceSensor kitchen = new DeviceSensor("Kitchen", A);
        kitchen.location = "Ground floor";
        // The stored type is a LightType ordinal, which the row turns into the label in front of
        // the address.
        kitchen.sensorType = LightType.TYPE_DIMMER.ordinal();
        DBProvider.saveDevice(kitchen);
        MainActivity main = scanTwoLights();
        View first = row(main, A);
        // A saved record replaces the generated title with its name, and the name-and-RSSI line
        // with its location.
        assertEquals("Kitchen  -  Disconnected", text(first, R.id.mainTitle));
        assertEquals("Ground floor", text(first, R.id.subTitle));
        assertEquals("Dimmer - " + A, text(first, R.id.addressText));
    }

    /**
     * Taps the row of light B; returns the pager it opens, connected, after the type request.
     */
    static MainPagerActivity openLightB(MainActivity main) {
        // The row is found through the manager's order, because B may be listed first or second.
        Touch.tap(main.findViewById(R.id.recycler_view_peripherals), position(B));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MainPagerActivity.class.getName(), intent.getComponent().getClassName());
        // The pager learns which light to open only from this extra.
        assertEquals(B, intent.getStringExtra(TIOApplication.PERIPHERAL_ID_NAME));
        MainPagerActivity pager = Robolectric.buildActivity(MainPagerActivity.class, intent).setup().get();
        // 400 ms lets the connection finish and the type request go out before the tests look at
        // the frames.
        Radio.idle(400);
        return pager;
    }

    @Test
    public void tappingALightConnectsAsksItsTypeAndBuildsItsTabs() {
        MainPagerActivity pager = openLightB(scanTwoLights());
        // Exactly one frame is sent on connecting: the request for the device type.
        assertEquals(Collections.singletonList("i02666666" + "01" + "00f"), Radio.frames());
        assertEquals(TIOConnection.STATE_CONNECTED, TIOManager.getInstance().findPeripheral(B).getConnectionState());
        // The pager title numbers the light from 1, by its list position.
        assertEquals("Device 000" + (position(B) + 1) + " - Connected", text(pager, R.id.title));
        // Before any reply, the fourth tab holds a WhiteFragment.
        Connected.tab(pager, 3, WhiteFragment.class);

        // A type 5 reply, sent with its line ending, makes the light RGB, keeps four tabs and
        // swaps the fourth tab's fragment.
        Connected.reply(pager, B, "5\r\n");
        assertEquals(LightType.TYPE_RGB.ordinal(), DBProvider.getDevice(B).sensorType);
        ViewPager tabs = pager.findViewById(R.id.viewPager);
        assertEquals(4, tabs.getAdapter().getCount());
        Connected.tab(pager, 3, RgbFragment.class);
    }

    @Test
    public void eachTypeReplyMapsToItsLightTypeAndOutputs() {
        MainPagerActivity pager = openLightB(scanTwoLights());
        ViewPager tabs = pager.findViewById(R.id.viewPager);
        // reply, light type, outputs, tabs
        Object[][] cases = {
                {"1", LightType.TYPE_DIMMER, 4, 3},
                {"2", LightType.TYPE_WHITE, 4, 4},
                {"3", LightType.TYPE_DIMMER, 1, 3},
                {"4", LightType.TYPE_WHITE, 1, 4},
                {"5", LightType.TYPE_RGB, 1, 4},
                {"0", LightType.UNKNOWN, 4, 5},
        };
        // The replies go one after another to the same pager, so each case also checks that a new
        // type replaces the previous one. For example, 3 after 2 gives a dimmer with one output
        // and three tabs.
        for (Object[] c : cases) {
            // The pending command is set again before each reply, so the pager reads the reply as
            // the answer to a type request.
            Configurations.COMMAND_SEND = "COMMAND_READ_TYPE_OF_DEVICE";
            Connected.reply(pager, B, (String) c[0]);
            String reply = (String) c[0];
            assertEquals(reply, ((LightType) c[1]).ordinal(), DBProvider.getDevice(B).sensorType);
            assertEquals(reply, c[2], Configurations.OUTPUT_LIGHT_NUMBERS);
            assertEquals(reply, c[3], tabs.getAdapter().getCount());
        }
        Configurations.COMMAND_SEND = "COMMAND_READ_TYPE_OF_DEVICE";
        Connected.reply(pager, B, "2");
        // After reply 2, the fourth tab is a WhiteFragment again.
        assertTrue(((MainPagerActivity.MyPagerAdapter) tabs.getAdapter()).getItem(3) instanceof WhiteFragment);
        // A reply nobody asked for, or one that names no hardware, changes nothing.
        Connected.reply(pager, B, "5");
        Configurations.COMMAND_SEND = "COMMAND_READ_TYPE_OF_DEVICE";
        Connected.reply(pager, B, "9");
        assertEquals(LightType.TYPE_WHITE.ordinal(), DBProvider.getDevice(B).sensorType);
    }

    @Test
    public void longPressAndYesRemovesTheLightEverywhere() {
        DBProvider.saveDevice(new DeviceSensor("Porch", A));
        MainActivity main = scanTwoLights();
        // The long press opens a confirmation dialog, and the positive button is the yes answer.
        Touch.longPress(main.findViewById(R.id.recycler_view_peripherals), position(A));
        Touch.dialogButton(DialogInterface.BUTTON_POSITIVE);

        // The removal reaches the saved record, the manager's peripheral list and the screen,
        // leaving only B.
        assertNull(DBProvider.getDevice(A));
        assertEquals(1, TIOManager.getInstance().getPeripherals().length);
        assertEquals(B, TIOManager.getInstance().getPeripherals()[0].getAddress());
        assertEquals("Your lights  (1)", text(main, R.id.mTitleMainTextView));
        assertEquals("Device 000Lamp B  -  Disconnected", text(row(main, B), R.id.mainTitle));
    }

    @Test
    public void thePermissionButtonOpensTheAppSettingsDialog() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Cleared so that the next started activity is the one from the tap, not one from setup.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.requestGPS).performClick();
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals("pub.devrel.easypermissions.AppSettingsDialogHolderActivity", settings.getComponent().getClassName());
        // The app declares it, so the tap opens it on a device too.
        assertEquals(pub.devrel.easypermissions.R.style.EasyPermissions_Transparent, main.getPackageManager().getActivityInfo(settings.getComponent(), 0).theme);
    }
}
