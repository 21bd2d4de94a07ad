/*
 * Drives the scenarios tab of a connected light's pager. Each test edits the first scenario in the
 * editor matching the pager's light type, saves it, then plays scenarios and compares the frames
 * sent. Editors are opened from the intent the pager starts after a long press, so the tests idle
 * through the pager's delay and the editor's opening frames before acting. A pager with no type
 * falls back to a level dialog that also renames scenarios. The last test pins the parsing and
 * default rules for the stored strings.
 */
package com.norreria.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norreria.demo.activity.MainPagerActivity;
import com.norreria.demo.activity.scenario.ScenarioDimmerActivity;
import com.norreria.demo.activity.scenario.ScenarioRGBActivity;
import com.norreria.demo.activity.scenario.ScenarioWhiteActivity;
import com.norreria.demo.fragment.ScenariosFragment;
import com.norreria.demo.utils.SharedPref;
import com.norreria.demo.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Collections;

public class ScenarioTest extends AppTest {
    /**
     * This is the frame the tests see when the dimmer editor opens, when an unedited scenario
     * plays, and first in the white scenario's playback.
     */
    private static final String OFF_ALL = "i02666666" + "32" + "1111" + "00f";

    /**
     * Scenarios are the pager's tab at index 2.
     */
    private static ScenariosFragment scenarios(MainPagerActivity pager) {
        return Connected.tab(pager, 2, ScenariosFragment.class);
    }

    /**
     * Long-presses the first scenario and opens the editor it starts 250 ms later.
     */
    private static <T extends Activity> ActivityController<T> editFirstScenario(MainPagerActivity pager, Class<T> editor) {
        scenarios(pager).requireView().findViewById(R.id.buttonScenario1).performLongClick();
        // Idling 300 ms passes the 250 ms delay before the editor is started. The intent must name
        // the expected editor and carry index 0 for the first scenario.
        Radio.idle(300);
        Intent intent = shadowOf(pager).getNextStartedActivity();
        assertEquals(editor.getName(), intent.getComponent().getClassName());
        assertEquals(0, intent.getIntExtra("SCENARIO_ACTIVITY_EXTRA_SETTINGS", -1));
        ActivityController<T> controller = Robolectric.buildActivity(editor, intent).setup();
        // 1100 ms lets the editor's opening frames go out before the test acts on it.
        Radio.idle(1100);
        return controller;
    }

    private static void play(MainPagerActivity pager, int button) {
        // Clears the log first, so frames() afterwards holds only what this click sent within the
        // following 1100 ms.
        ShadowLog.clear();
        scenarios(pager).requireView().findViewById(button).performClick();
        Radio.idle(1100);
    }

    @Test
    public void dimmerScenarioIsEditedSavedAndPlayed() {
        MainPagerActivity pager = Connected.pager("1").get();
        ActivityController<ScenarioDimmerActivity> controller = editFirstScenario(pager, ScenarioDimmerActivity.class);
        ScenarioDimmerActivity editor = controller.get();
        assertEquals(Collections.singletonList(OFF_ALL), Radio.frames());

        ((EditText) editor.findViewById(R.id.name_scenario_dimmer_editText)).setText("  Evening ");
        Touch.slide(editor.findViewById(R.id.seekBarLightOtput), 40);
        // Clearing after the first slide keeps its frames out of the next assertion.
        ShadowLog.clear();
        Touch.slide(editor.findViewById(R.id.seekBar2LightOtput), 0);
        // A drag sends only to its own output, from the start of the touch.
        String offTwo = "i02666666" + "32" + "0100" + "00f";
        assertEquals(Arrays.asList(offTwo, offTwo), Radio.frames());
        Touch.slide(editor.findViewById(R.id.seekBar3LightOtput), 100);
        Touch.slide(editor.findViewById(R.id.seekBar4LightOtput), 5);
        // Only a frame from this span is checked, because each drag also sends frames while it
        // moves.
        assertTrue(Radio.frames().contains("i0266666633" + "00000005" + "00f"));
        // Leaving the screen and coming back keeps the edits.
        controller.pause().stop().start().resume();
        Radio.idle(1100);
        // Saving after a pause, stop, start and resume cycle must still see all four levels and
        // the name.
        editor.findViewById(R.id.button_save_dimmer_scenario).performClick();
        assertTrue(editor.isFinishing());
        // Levels are stored as outputs 1 to 4 in order, joined by ";".
        assertEquals("40;0;100;5", SharedPref.getDimmerScenarioValues(editor, 0));
        assertEquals("Evening", SharedPref.getDimmerScenarioName(editor, 0));

        play(pager, R.id.buttonScenario1);
        // Playing the saved scenario sends two frames. The second one equals the frame the
        // output-2 drag sent.
        assertEquals(Arrays.asList("i0266666633" + "40009905" + "00f", "i02666666" + "32" + "0100" + "00f"), Radio.frames());
        // The second scenario was never edited, so playing it only sends OFF_ALL.
        play(pager, R.id.buttonScenario2);
        assertEquals(Collections.singletonList(OFF_ALL), Radio.frames());
    }

    @Test
    public void rgbScenarioReplaysItsColourAndLevel() {
        MainPagerActivity pager = Connected.pager("5").get();
        ActivityController<ScenarioRGBActivity> controller = editFirstScenario(pager, ScenarioRGBActivity.class);
        ScenarioRGBActivity editor = controller.get();
        // The stored default colour is previewed, then the level the slider shows.
        assertEquals(Arrays.asList("i14666666" + "40" + "255248248" + "000f", "i0266666633" + "50000000" + "00f"), Radio.frames());

        // The colour is never changed, so the stored string keeps -1800 from the default "0;-1800"
        // and only the level becomes 70.
        Touch.slide(editor.findViewById(R.id.seekBarRGBLightOtput), 70);
        controller.pause().stop().start().resume();
        editor.findViewById(R.id.button_save_dimmer_scenario).performClick();
        assertEquals("70;-1800", SharedPref.getRGBScenarioValues(editor, 0));

        play(pager, R.id.buttonScenario1);
        assertEquals(Arrays.asList("i14666666" + "40" + "255248248" + "000f", "i0266666633" + "70000000" + "00f"), Radio.frames());
    }

    @Test
    public void whiteScenarioKeepsEachOutputsLevelAndTemperature() {
        MainPagerActivity pager = Connected.pager("2").get();
        // An unedited white scenario plays OFF_ALL, then one frame per output for outputs 1 to 4,
        // then one level frame.
        play(pager, R.id.buttonScenario1);
        assertEquals(Arrays.asList(OFF_ALL,
                "i05666666" + "34" + "1" + "07" + "00f", "i05666666" + "34" + "2" + "07" + "00f",
                "i05666666" + "34" + "3" + "07" + "00f", "i05666666" + "34" + "4" + "07" + "00f",
                "i0266666633" + "50505050" + "00f"), Radio.frames());

        ActivityController<ScenarioWhiteActivity> controller = editFirstScenario(pager, ScenarioWhiteActivity.class);
        ScenarioWhiteActivity editor = controller.get();
        // A preset chosen for all outputs is kept for each of them.
        editor.findViewById(R.id.whitePicker3ImageView).performClick();
        // 1600 ms lets the frames for the all-outputs choice go out before the log is cleared.
        Radio.idle(1600);
        ShadowLog.clear();
        // Selecting output 2 is checked through the label, so the slide and preset below apply to
        // that output only.
        editor.findViewById(R.id.white_White_button2).performClick();
        assertEquals("Output 2", ((TextView) editor.findViewById(R.id.textViewOutput)).getText().toString());
        Touch.slide(editor.findViewById(R.id.seekBarWhiteScenario), 30);
        editor.findViewById(R.id.whitePicker4ImageView).performClick();
        Radio.idle(300);
        assertTrue(Radio.frames().contains("i05666666" + "34" + "2" + "05" + "00f"));
        ((EditText) editor.findViewById(R.id.name_scenario_White_editText)).setText("Reading");
        controller.pause().stop().start().resume();
        editor.findViewById(R.id.button_save_dimmer_scenario).performClick();
        // Each group is "level;value&". Only the second group takes the level of 30 and the preset
        // chosen after selecting output 2. The others keep 50 and the value chosen for all
        // outputs.
        assertEquals("50;3&30;5&50;3&50;3&50;3&", SharedPref.getWhiteScenarioValues(editor, 0));
        assertEquals("Reading", SharedPref.getWhiteScenarioName(editor, 0));
    }

    @Test
    public void unknownTypeSetsALevelAndRenamesTheScenario() {
        // A pager with no type opens a level dialog from the settings button instead of an editor.
        ActivityController<MainPagerActivity> controller = Connected.pager(null);
        ScenariosFragment tab = scenarios(controller.get());
        tab.requireView().findViewById(R.id.ScenarioSettings1).performClick();
        Dialog level = ShadowDialog.getLatestDialog();
        assertEquals("1. Scenario1", ((TextView) level.findViewById(R.id.dialogTitleDimmerDevice)).getText().toString());
        Touch.slide(level.findViewById(R.id.seekBarLightOtput), 35);
        // The level is stored as the slider moves, with no save step.
        assertEquals(35, SharedPref.getScenarioValue(controller.get(), 0));

        // Clicking the dialog title opens a rename dialog, and the positive button updates the tab
        // label at once.
        level.findViewById(R.id.dialogTitleDimmerDevice).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.userInputDialog)).setText("Party");
        Touch.dialogButton(DialogInterface.BUTTON_POSITIVE);
        TextView label = tab.requireView().findViewById(R.id.textViewScenario1);
        assertEquals("Party", label.getText().toString());

        Intent intent = controller.getIntent();
        // The pager is destroyed and rebuilt from the same intent, so the label can only come from
        // stored data.
        controller.pause().stop().destroy();
        MainPagerActivity again = Connected.reopen(intent, null).get();
        assertEquals("Party", ((TextView) scenarios(again).requireView().findViewById(R.id.textViewScenario1)).getText().toString());

        // With no type, a long press opens the same level dialog rather than starting an editor.
        // An empty name is accepted and shows as blank.
        scenarios(again).requireView().findViewById(R.id.buttonScenario1).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogTitleDimmerDevice).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.userInputDialog)).setText("");
        Touch.dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("", ((TextView) scenarios(again).requireView().findViewById(R.id.textViewScenario1)).getText().toString());
    }

    @Test
    public void storedValueRules() {
        // A bare Activity is enough as the context for SharedPref and Utils.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A scenario with nothing stored reads as four zeros.
        assertEquals(Arrays.toString(new int[]{0, 0, 0, 0}), Arrays.toString(Utils.getScenarioDimmerValue(activity, 3)));
        // A trailing ";" is tolerated, so five fields with an empty last one still give four
        // levels.
        SharedPref.setDimmerScenarioValues(activity, 3, "10;20;30;40;");
        assertEquals(Arrays.toString(new int[]{10, 20, 30, 40}), Arrays.toString(Utils.getScenarioDimmerValue(activity, 3)));
        SharedPref.setDimmerScenarioValues(activity, 3, "10;20");
        try {
            // With only two fields, reading four levels runs off the parsed array, and the test
            // pins that exception.
            Utils.getScenarioDimmerValue(activity, 3);
            throw new AssertionError("two levels are not a scenario");
        } catch (ArrayIndexOutOfBoundsException expected) {
            // four levels are needed
        }

        assertEquals("0;-1800", SharedPref.getRGBScenarioValues(activity, 1));
        assertEquals("50;7&50;7&50;7&50;7&50;7", SharedPref.getWhiteScenarioValues(activity, 1));
        // An empty stored string reads back as the default, just like an unset one.
        SharedPref.setWhiteScenarioValues(activity, 1, "");
        assertEquals("50;7&50;7&50;7&50;7&50;7", SharedPref.getWhiteScenarioValues(activity, 1));
        // A shorter value is returned as stored, with no padding to five groups.
        SharedPref.setWhiteScenarioValues(activity, 1, "1;2&3;4&");
        assertEquals("1;2&3;4&", SharedPref.getWhiteScenarioValues(activity, 1));
    }
}
