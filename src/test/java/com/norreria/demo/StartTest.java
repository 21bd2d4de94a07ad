/*
 * Tests app start-up through the splash screen. The splash starts the device list 2.5 s after it
 * is resumed and counts only time spent resumed. The list then opens a light's pager at once only
 * when exactly one light is saved. Timing comes from the looper clock, so each wait is a
 * Radio.idle call measured against SystemClock.uptimeMillis.
 */
package com.norreria.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.widget.TextView;


import com.norreria.demo.activity.MainActivity;
import com.norreria.demo.activity.MainPagerActivity;
import com.norreria.demo.activity.other.SplashActivity;
import com.telit.terminalio.TIOManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class StartTest extends AppTest {

    /**
     * The splash, then the intent it starts: none until 2.5 s after it was resumed.
     */
    private Intent splashToMain() {
        // The clock is read before setup and after it, because setup itself may advance the looper
        // time.
        long before = SystemClock.uptimeMillis();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        long resumed = SystemClock.uptimeMillis();
        // This moves the clock to before + 2400, which is still short of resumed + 2500, so
        // nothing may start yet.
        Radio.idle(before + 2400 - resumed);
        assertNull(shadowOf(splash).getNextStartedActivity());
        // The clock now reaches (before + 2400) + (resumed - before + 100) = resumed + 2500, which
        // is exactly when the start falls due.
        Radio.idle(resumed - before + 100);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertTrue(splash.isFinishing());
        return next;
    }

    @Test
    public void splashOpensTheDeviceListAfterTwoAndAHalfSeconds() {
        Radio.turnOn();
        Intent next = splashToMain();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // A list started from the splash carries this extra set to true. With no saved lights, it
        // starts nothing further.
        assertTrue(next.getBooleanExtra("ExtraSplashStartOne", false));

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals("Your lights", ((TextView) main.findViewById(R.id.mTitleMainTextView)).getText().toString());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aSplashLeftAndResumedStartsTheListOnceAfterItsReturn() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // One second passes while resumed, then three while paused, and nothing may start. After
        // resuming, three more seconds must start the list exactly once.
        Radio.idle(1000);
        splash.pause();
        Radio.idle(3000);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        splash.resume();
        Radio.idle(3000);
        assertEquals(MainActivity.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    /**
     * Lights found by a scan are saved; the app is started again from the splash.
     */
    private MainActivity restartWithSaved(String... addresses) {
        // The first list scans for the advertised lights, which saves them. TIOManager is
        // initialized again before the splash, and the second list is built from the splash's
        // intent. Names are "Lamp" plus the address's first character, such as "Lamp 0".
        Radio.turnOn();
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (String address : addresses) {
            Radio.advertise(address, "Lamp " + address.charAt(0), -45);
        }
        first.findViewById(R.id.fab).performClick();
        TIOManager.initialize(RuntimeEnvironment.getApplication());
        return Robolectric.buildActivity(MainActivity.class, splashToMain()).setup().get();
    }

    @Test
    public void withExactlyOneSavedLightTheListOpensItsPagerAtOnce() {
        MainActivity main = restartWithSaved("00:11:22:33:44:55");
        Intent pager = shadowOf(main).getNextStartedActivity();
        assertEquals(MainPagerActivity.class.getName(), pager.getComponent().getClassName());
        // The pager is started for that one light, whose address is in PERIPHERAL_ID_NAME.
        assertEquals("00:11:22:33:44:55", pager.getStringExtra(TIOApplication.PERIPHERAL_ID_NAME));
    }

    @Test
    public void withTwoSavedLightsTheListStays() {
        MainActivity main = restartWithSaved("00:11:22:33:44:55", "AA:BB:CC:DD:EE:FF");
        // With two saved lights, the list starts no pager.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
