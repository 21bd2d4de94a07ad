/*
 * Covers the device settings screen and the hidden debug dialog of a connected light's pager. The
 * bottom bar goes home or to settings, and settings edits names and location, shows device info,
 * changes the light type and deletes the device. Each change is then checked where it shows up:
 * the pager title, the device list, the database or the reopened pager. The debug dialog opens on
 * the ninth tap of the title. Its queries are sent only while connected, and its debug switch
 * survives an application restart.
 */
package com.norreria.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.norreria.demo.activity.MainActivity;
import com.norreria.demo.activity.MainPagerActivity;
import com.norreria.demo.activity.device.SettingsActivity;
import com.norreria.demo.dialog.DebugDialog;
import com.norreria.demo.fragment.RgbFragment;
import com.norreria.demo.model.DBProvider;
import com.norreria.demo.utils.Configurations;
import com.norreria.demo.utils.Utils;
import com.telit.terminalio.TIOManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class SettingsDebugTest extends AppTest {

    /**
     * Clears earlier started intents so the one returned comes from this tab selection, or is null
     * if the tab starts nothing.
     */
    private static Intent bottomBar(MainPagerActivity pager, int position) {
        shadowOf(pager).clearNextStartedActivities();
        ((BottomNavigationBar) pager.findViewById(R.id.bottomNavigationBar)).selectTab(position);
        return shadowOf(pager).getNextStartedActivity();
    }

    private static ActivityController<SettingsActivity> openSettings(ActivityController<MainPagerActivity> pager) {
        Intent intent = bottomBar(pager.get(), 2);
        // The pager is paused and stopped as if covered by settings, so tests can later resume it
        // to see the edits.
        pager.pause().stop();
        return Robolectric.buildActivity(SettingsActivity.class, intent).setup();
    }

    /**
     * Opens the row's input dialog, replaces its text and confirms it with the positive button.
     */
    private static void edit(SettingsActivity settings, int row, String value) {
        settings.findViewById(row).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.userInputDialog)).setText(value);
        Touch.dialogButton(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void bottomBarGoesHomeOrToTheDeviceSettings() {
        MainPagerActivity pager = Connected.pager("1").get();
        // Tab 0 starts the list with CLEAR_TOP. Tab 2 starts settings with the connected address
        // as its extra.
        Intent home = bottomBar(pager, 0);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        Intent settings = bottomBar(pager, 2);
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals(Connected.ADDRESS, settings.getStringExtra(SettingsActivity.EXTRA_SETTINGS));
    }

    @Test
    public void renamedDeviceShowsItsNameEverywhereAndItsLastSave() {
        ActivityController<MainPagerActivity> pager = Connected.pager("1");
        SettingsActivity settings = openSettings(pager).get();
        // Type "1" is shown as "Dimmer".
        assertEquals("Dimmer", DeviceListTest.text(settings, R.id.textDeviceNameType));
        edit(settings, R.id.button_device_name, "Hall");
        edit(settings, R.id.button_device_location, "Upstairs");
        edit(settings, R.id.button_device_name_out2, "Fan");
        assertEquals("Hall", DeviceListTest.text(settings, R.id.textDeviceName));
        assertEquals("Upstairs", DeviceListTest.text(settings, R.id.textDeviceLocation));
        assertEquals("Fan", DeviceListTest.text(settings, R.id.textDeviceName2));

        settings.findViewById(R.id.button_info_device).performClick();
        String info = ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
        // The expected info text is built from the stored last-connection time, formatted the same
        // way, so the test does not depend on the clock.
        String saved = Utils.getDateFormatted(DBProvider.getDevice(Connected.ADDRESS).lastConnection);
        assertEquals("Address: " + Connected.ADDRESS + "\n\nLast connection: " + saved, info);
        ShadowDialog.getLatestDialog().dismiss();

        settings.findViewById(R.id.button_confirm_device).performClick();
        assertTrue(settings.isFinishing());
        // Resuming the pager and idling 50 ms lets it reload the name. The title joins name and
        // state with " - ", while the list row uses two spaces on each side of the dash.
        pager.start().resume();
        Radio.idle(50);
        assertEquals("Hall - Connected", DeviceListTest.text(pager.get(), R.id.title));
        MainActivity list = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Hall  -  Connected", DeviceListTest.text(Touch.row(list.findViewById(R.id.recycler_view_peripherals), 0), R.id.mainTitle));

        // An empty name is saved as is, not rejected.
        edit(openSettings(pager).get(), R.id.button_device_name, "");
        assertEquals("", DBProvider.getDevice(Connected.ADDRESS).name);
    }

    @Test
    public void changedLightTypeReopensThePagerWithItsTabs() {
        ActivityController<MainPagerActivity> pager = Connected.pager("1");
        // Nine title taps open the debug dialog. The last test shows that eight do not.
        for (int i = 0; i < 9; i++) {
            pager.get().findViewById(R.id.title).performClick();
        }
        Dialog debug = ShadowDialog.getLatestDialog();
        ((Switch) debug.findViewById(R.id.switchChangeType)).setChecked(true);
        debug.findViewById(R.id.button_debug_exit).performClick();

        SettingsActivity settings = openSettings(pager).get();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.button_device_type).getVisibility());
        settings.findViewById(R.id.button_device_type).performClick();
        AlertDialog types = (AlertDialog) ShadowDialog.getLatestDialog();
        // The item at position 3 is shown as "RGB".
        types.getListView().performItemClick(null, 3, 3);
        Touch.dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("RGB", DeviceListTest.text(settings, R.id.textDeviceNameType));

        Toolbar toolbar = settings.findViewById(R.id.toolbar_settings);
        // The toolbar's navigation button is the ImageButton child. Clicking it starts the pager
        // again instead of only finishing.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        Intent back = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainPagerActivity.class.getName(), back.getComponent().getClassName());
        MainPagerActivity reopened = Connected.reopen(back, null).get();
        ViewPager tabs = reopened.findViewById(R.id.viewPager);
        // The reopened pager rebuilds its tabs for the new type: four, with an RgbFragment at
        // index 3.
        assertEquals(4, tabs.getAdapter().getCount());
        assertTrue(((MainPagerActivity.MyPagerAdapter) tabs.getAdapter()).getItem(3) instanceof RgbFragment);
    }

    @Test
    public void deleteReturnsToTheListWhichRemovesTheDevice() {
        ActivityController<MainPagerActivity> pager = Connected.pager("1");
        SettingsActivity settings = openSettings(pager).get();
        settings.findViewById(R.id.button_delete_device).performClick();
        Touch.dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(settings.isFinishing());
        Intent home = shadowOf(settings).getNextStartedActivity();
        // Deletion returns to the list with the address in EXTRA_DEVICE_TO_REMOVE. Building the
        // list with that intent removes the device from both the manager and the database.
        assertEquals(Connected.ADDRESS, home.getStringExtra(MainActivity.EXTRA_DEVICE_TO_REMOVE));

        MainActivity list = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        assertEquals(0, TIOManager.getInstance().getPeripherals().length);
        assertNull(DBProvider.getDevice(Connected.ADDRESS));
        // With no devices, the title shows no count.
        assertEquals("Your lights", DeviceListTest.text(list, R.id.mTitleMainTextView));
        assertEquals(0, ((ViewGroup) list.findViewById(R.id.recycler_view_peripherals)).getChildCount());

        // Removed once: a scan that hears it again lists it again.
        list.findViewById(R.id.fab).performClick();
        Radio.idle(50);
        assertEquals(1, TIOManager.getInstance().getPeripherals().length);
        assertEquals("Your lights  (1)", DeviceListTest.text(list, R.id.mTitleMainTextView));
    }

    @Test
    public void debugDialogSwitchesAreKeptAndQueriesGoOutOnlyWhileConnected() {
        ActivityController<MainPagerActivity> pager = Connected.pager("1");
        // After eight taps the latest dialog is still not a DebugDialog.
        for (int i = 0; i < 8; i++) {
            pager.get().findViewById(R.id.title).performClick();
        }
        assertTrue(!(ShadowDialog.getLatestDialog() instanceof DebugDialog));
        pager.get().findViewById(R.id.title).performClick();
        Dialog debug = ShadowDialog.getLatestDialog();
        assertTrue(debug instanceof DebugDialog);

        ((Switch) debug.findViewById(R.id.switchDebug)).setChecked(true);
        int[] queries = {R.id.button_debug_read_type_of_device, R.id.button_debug_get_password,
                R.id.button_debug_get_fw_version, R.id.button_debug_get_ble_fw_version};
        for (int query : queries) {
            debug.findViewById(query).performClick();
        }
        assertEquals(Arrays.asList("i0266666601" + "00f", "i0266666602" + "00f", "i0266666603" + "00f", "i0266666604" + "00f"),
                Radio.frames());

        // Received data is echoed in a toast after "Data received: ".
        pager.get().onDataReceived(Connected.connection(), "FW 1.2".getBytes(StandardCharsets.UTF_8));
        Radio.idle(0);
        assertEquals("Data received: FW 1.2", ShadowToast.getTextOfLatestToast());

        // Once the link is down, the same four clicks send nothing.
        Connected.connection().disconnect();
        Radio.idle(0);
        ShadowLog.clear();
        for (int query : queries) {
            debug.findViewById(query).performClick();
        }
        assertTrue(Radio.frames().isEmpty());

        // The next start of the app restores the debug flag.
        Configurations.DEBUG = false;
        RuntimeEnvironment.getApplication().onCreate();
        assertTrue(Configurations.DEBUG);
    }
}
