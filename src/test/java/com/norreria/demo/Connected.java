package com.norreria.demo;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.norreria.demo.activity.MainActivity;
import com.norreria.demo.activity.MainPagerActivity;
import com.telit.terminalio.TIOConnection;
import com.telit.terminalio.TIOManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.nio.charset.StandardCharsets;

/**
 * A light found by a scan and tapped in the list, its pager connected; the log is cleared after.
 */
public final class Connected {
    public static final String ADDRESS = "00:11:22:33:44:55";

    private Connected() {
    }

    public static ActivityController<MainPagerActivity> pager(String typeReply) {
        Radio.turnOn();
        Radio.advertise(ADDRESS, "Lamp", -50);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.fab).performClick();
        Touch.tap(main.findViewById(R.id.recycler_view_peripherals), 0);
        return reopen(shadowOf(main).getNextStartedActivity(), typeReply);
    }

    /**
     * The pager for the intent, connected; typeReply, when not null, answers the type request.
     */
    public static ActivityController<MainPagerActivity> reopen(Intent intent, String typeReply) {
        ActivityController<MainPagerActivity> controller = Robolectric.buildActivity(MainPagerActivity.class, intent).setup();
        Radio.idle(400);
        if (typeReply != null) {
            reply(controller.get(), ADDRESS, typeReply);
        }
        ShadowLog.clear();
        return controller;
    }

    /**
     * Data from the light at the address reaching the pager through its connection callback.
     */
    public static void reply(MainPagerActivity pager, String address, String data) {
        TIOConnection connection = TIOManager.getInstance().findPeripheral(address).getConnection();
        pager.onDataReceived(connection, data.getBytes(StandardCharsets.UTF_8));
        Radio.idle(50);
    }

    public static TIOConnection connection() {
        return TIOManager.getInstance().findPeripheral(ADDRESS).getConnection();
    }

    /**
     * The fragment of the given tab, once that tab is shown.
     */
    public static <T extends Fragment> T tab(MainPagerActivity pager, int position, Class<T> type) {
        ViewPager tabs = pager.findViewById(R.id.viewPager);
        tabs.setCurrentItem(position, false);
        Radio.idle(50);
        for (Fragment fragment : pager.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }
}
