/*
 * Robolectric tests for the navigation drawer that the light list and the pager share, and for the
 * screens it opens. pick fires a drawer item on an activity and returns the intent it starts, or
 * null when the item shows a dialog instead. bothScreens builds both activities, so each drawer
 * check runs once per screen. The tests then build the opened activity themselves and check the
 * tutorial's paging and finish, the info screen's mail and site intents, the version dialog and
 * the demo pager.
 */
package com.norreria.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.norreria.demo.activity.MainActivity;
import com.norreria.demo.activity.MainPagerActivity;
import com.norreria.demo.activity.other.InfoScrollingActivity;
import com.norreria.demo.activity.other.TutorialAppActivity;
import com.norreria.demo.dialog.ApplicationInfoDialog;
import com.norreria.demo.dialog.ProgressDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class DrawerTest extends AppTest {

    private static Intent pick(Activity activity, int item) {
        // Clearing first means the returned intent can only come from this item.
        shadowOf(activity).clearNextStartedActivities();
        NavigationView drawer = activity.findViewById(R.id.nav_view);
        // Runs the item's handler as a tap in the drawer would.
        drawer.getMenu().performIdentifierAction(item, 0);
        // Runs the tasks the handler posted before the started activity is read.
        Radio.idle(0);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static Activity[] bothScreens() {
        Radio.turnOn();
        // Opened with the same demo address that the nav_dimmer item puts into its intent.
        Intent demo = new Intent(RuntimeEnvironment.getApplication(), MainPagerActivity.class)
                .putExtra(TIOApplication.PERIPHERAL_ID_NAME, "00:00:00:00");
        return new Activity[]{
                Robolectric.buildActivity(MainActivity.class).setup().get(),
                Robolectric.buildActivity(MainPagerActivity.class, demo).setup().get()};
    }

    @Test
    public void firstRunPromptOpensTheTutorialOnceAndNeverAsksAgain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The prompt is the latest dialog right after the first setup.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("Would you like a short tour of the app?",
                ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
        shadowOf(main).clearNextStartedActivities();
        Touch.dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(TutorialAppActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // With the dialog record cleared, a second launch that shows nothing proves the answer was
        // remembered.
        ShadowDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void tutorialPagesStepForwardAndBackAndTheLastOneCloses() {
        for (Activity screen : bothScreens()) {
            assertEquals(TutorialAppActivity.class.getName(), pick(screen, R.id.nav_tutorial).getComponent().getClassName());
        }
        ActivityController<TutorialAppActivity> controller = Robolectric.buildActivity(TutorialAppActivity.class).setup();
        TutorialAppActivity tutorial = controller.get();
        ViewPager pages = tutorial.findViewById(com.zalledor.tutorial.library.R.id.viewPager);
        Button next = tutorial.findViewById(com.zalledor.tutorial.library.R.id.next);
        Button prev = tutorial.findViewById(com.zalledor.tutorial.library.R.id.prev);
        // Four pages, one per addStep, with the first page's color as the background.
        assertEquals(4, pages.getAdapter().getCount());
        assertEquals(ContextCompat.getColor(tutorial, R.color.colorPrimaryDark),
                ((ColorDrawable) tutorial.findViewById(com.zalledor.tutorial.library.R.id.container).getBackground()).getColor());

        next.performClick();
        next.performClick();
        // Two taps forward from page 0 reach page 2, and one tap back returns to page 1, whose
        // color is bluOne.
        assertEquals(2, pages.getCurrentItem());
        prev.performClick();
        assertEquals(1, pages.getCurrentItem());
        assertEquals(ContextCompat.getColor(tutorial, R.color.bluOne),
                ((ColorDrawable) tutorial.findViewById(com.zalledor.tutorial.library.R.id.container).getBackground()).getColor());
        next.performClick();
        next.performClick();
        assertEquals(3, pages.getCurrentItem());
        // On the last page the next button reads Finish, and tapping it finishes the activity
        // instead of moving on.
        assertEquals("Finish", next.getText().toString());
        assertFalse(tutorial.isFinishing());
        next.performClick();
        assertTrue(tutorial.isFinishing());
    }

    @Test
    public void infoScreenHandsMailAndSiteToTheSystem() {
        for (Activity screen : bothScreens()) {
            assertEquals(InfoScrollingActivity.class.getName(), pick(screen, R.id.nav_info).getComponent().getClassName());
        }
        // A fake app that answers plain-text send intents, so the package manager has something to
        // resolve the mail intent to.
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new android.content.pm.ActivityInfo();
        mailApp.activityInfo.packageName = "com.example.mail";
        mailApp.activityInfo.name = "Compose";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), mailApp);
        InfoScrollingActivity info = Robolectric.buildActivity(InfoScrollingActivity.class).setup().get();

        info.findViewById(R.id.fab_send_email_activity).performClick();
        Intent chooser = shadowOf(info).getNextStartedActivity();
        // The mail intent comes wrapped in a chooser, and the inner send intent carries the
        // recipient.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("info@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        info.findViewById(R.id.fab_site_activity).performClick();
        Intent site = shadowOf(info).getNextStartedActivity();
        // The site button hands over a view intent with the site as its data.
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("https://www.example.com", site.getDataString());
    }

    @Test
    public void appInfoShowsTheVersion() {
        for (Activity screen : bothScreens()) {
            // Reset for each screen so that the dialog checked is the one this pick showed.
            ShadowDialog.reset();
            // App info opens a dialog, not an activity, so pick returns null.
            assertNull(pick(screen, R.id.nav_app_info));
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof ApplicationInfoDialog);
            assertEquals("Version v2.91 (Build 91)", ((TextView) dialog.findViewById(R.id.info_app_textview)).getText().toString());
        }
    }

    @Test
    public void demoOpensThePagerWithAllFiveTabsAndNoProgressDialog() {
        for (Activity screen : bothScreens()) {
            Intent demo = pick(screen, R.id.nav_dimmer);
            assertEquals("00:00:00:00", demo.getStringExtra(TIOApplication.PERIPHERAL_ID_NAME));
            // Reset so that dialogs shown by earlier screens cannot count as a progress dialog
            // from the pager.
            ShadowDialog.reset();
            MainPagerActivity pager = Robolectric.buildActivity(MainPagerActivity.class, demo).setup().get();
            assertEquals(5, ((ViewPager) pager.findViewById(R.id.viewPager)).getAdapter().getCount());
            assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        }
    }
}
