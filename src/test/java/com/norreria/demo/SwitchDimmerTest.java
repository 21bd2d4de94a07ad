/*
 * Robolectric tests of the on/off and dimmer tabs of MainPagerActivity. Each test opens the pager
 * through Connected, drives list rows, sliders and dialogs through Touch, and then checks two
 * things: the frames returned by Radio.frames and the values DBProvider stores for
 * Connected.ADDRESS. ShadowLog.clear comes before any action whose frames must match exactly, so
 * the check sees only what that action sent. frameRules calls
 * BLECommuniationProtocol.getByteCommand directly and shows the layout the other checks rely on:
 * the same head, a two-digit command code, then either a four-digit light mask or four two-digit
 * levels, and the same tail.
 */
package com.norreria.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.norreria.demo.activity.MainPagerActivity;
import com.norreria.demo.communication.BLECommuniationProtocol;
import com.norreria.demo.communication.LightCommand;
import com.norreria.demo.communication.LightIdentifier;
import com.norreria.demo.fragment.DimmerFragment;
import com.norreria.demo.fragment.LightOnOffFragment;
import com.norreria.demo.model.DBProvider;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Collections;

public class SwitchDimmerTest extends AppTest {

    /**
     * Looks the list up again on every call, so each caller gets the view the first tab holds at
     * that moment.
     */
    private static RecyclerView switchRows(MainPagerActivity pager) {
        return Connected.tab(pager, 0, LightOnOffFragment.class).requireView().findViewById(R.id.recycler_view_fragment);
    }

    @Test
    public void tapsToggleOneOutputOrAllAndAreSaved() {
        MainPagerActivity pager = Connected.pager("1").get();
        RecyclerView rows = switchRows(pager);

        // Tapping the second row sends one frame with code 42 and mask 0100, which is the
        // state-frame form frameRules shows for a single light, and it stores output 1 as on.
        Touch.tap(rows, 1);
        assertEquals(Collections.singletonList("i02666666" + "42" + "0100" + "00f"), Radio.frames());
        assertTrue(DBProvider.getDevice(Connected.ADDRESS).getOutValue(1));

        ShadowLog.clear();
        // Row 4 acts on all outputs. The first tap sends code 31 with mask 1111 and the second
        // sends code 32 with mask 1111, so the row toggles between all on and all off.
        Touch.tap(rows, 4);
        Touch.tap(rows, 4);
        assertEquals(Arrays.asList("i02666666" + "31" + "1111" + "00f", "i02666666" + "32" + "1111" + "00f"), Radio.frames());
        // All off reaches each stored output too.
        assertFalse(DBProvider.getDevice(Connected.ADDRESS).getOutValue(1));
    }

    @Test
    public void longPressDimsOneOutputAndItsTitleRenamesIt() {
        ActivityController<MainPagerActivity> controller = Connected.pager("1");
        // Output 0 is switched on first, so the end of the test can check that dimming left it on.
        Touch.tap(switchRows(controller.get()), 0);
        ShadowLog.clear();
        // Touch.longPress holds for 1000 ms, which opens the dimmer dialog for that output; the
        // dialog is then read back as the latest dialog.
        Touch.longPress(switchRows(controller.get()), 0);
        Dialog dimmer = ShadowDialog.getLatestDialog();
        SeekBar slider = dimmer.findViewById(R.id.seekBarLightOtput);

        // Touch.slide calls the listener's start, moves the progress as if by the user, then calls
        // stop, so one slide can send several frames. That is why the checks below use get(0) and
        // contains rather than comparing the whole list.
        Touch.slide(slider, 42);
        // The touch starts from the stored level.
        assertEquals("i0266666633" + "50000000" + "00f", Radio.frames().get(0));
        assertTrue(Radio.frames().contains("i0266666633" + "42000000" + "00f"));
        assertEquals(42, DBProvider.getDevice(Connected.ADDRESS).getDimmerValue(0));
        ShadowLog.clear();
        // At 100 the level is capped: the first slot carries 99, and no frame contains the text
        // 100.
        Touch.slide(slider, 100);
        assertTrue(Radio.frames().contains("i0266666633" + "99000000" + "00f"));
        assertTrue(!Radio.frames().toString().contains("100"));

        // Clicking the dialog title opens a rename dialog, and its positive button puts the new
        // name on row 0.
        dimmer.findViewById(R.id.dialogTitleDimmerDevice).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.userInputDialog)).setText("Desk lamp");
        Touch.dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Desk lamp", DeviceListTest.text(Touch.row(switchRows(controller.get()), 0), R.id.light_name_textview));
        // Dimming an output that was on leaves it on.
        assertTrue(DBProvider.getDevice(Connected.ADDRESS).getOutValue(0));

        Intent intent = controller.getIntent();
        // The activity is torn down and started again from the same intent, so the name on the new
        // row cannot come from the old views.
        controller.pause().stop().destroy();
        MainPagerActivity again = Connected.reopen(intent, null).get();
        assertEquals("Desk lamp", DeviceListTest.text(Touch.row(switchRows(again), 0), R.id.light_name_textview));
    }

    @Test
    public void dimmerTabSlidesEachOutputOrAllOfThem() {
        MainPagerActivity pager = Connected.pager("1").get();
        RecyclerView rows = Connected.tab(pager, 1, DimmerFragment.class).requireView().findViewById(R.id.recyclerview_dimmer_fragment);
        Radio.idle(50);
        // The dimmer tab has five rows: one per output, plus row 4, which acts on all lights.
        assertEquals(5, rows.getAdapter().getItemCount());
        assertEquals("All lights", DeviceListTest.text(Touch.row(rows, 4), R.id.dimmer_name_textview));

        // Sliding the all row to 60 sends 60 in each of the four slots exactly once, even though
        // the slide passes through start, progress and stop. It also stores 60 under index 4.
        Touch.slide(Touch.row(rows, 4).findViewById(R.id.seekBarDimmerOtput), 60);
        assertEquals(1, Collections.frequency(Radio.frames(), "i0266666633" + "60606060" + "00f"));
        assertEquals(60, DBProvider.getDevice(Connected.ADDRESS).getDimmerValue(4));
        Radio.idle(50);
        // After idling, row 1's slider also shows 60, so the all slide updates each output row.
        assertEquals(60, ((SeekBar) Touch.row(rows, 1).findViewById(R.id.seekBarDimmerOtput)).getProgress());

        ShadowLog.clear();
        // A level of 0 is sent as an off frame rather than a dimmer frame: code 32 with mask 0010
        // for the third output.
        Touch.slide(Touch.row(rows, 2).findViewById(R.id.seekBarDimmerOtput), 0);
        assertTrue(Radio.frames().contains("i02666666" + "32" + "0010" + "00f"));
        ShadowLog.clear();
        Touch.slide(Touch.row(rows, 4).findViewById(R.id.seekBarDimmerOtput), 0);
        assertTrue(Radio.frames().contains("i02666666" + "32" + "1111" + "00f"));
        assertTrue(!Radio.frames().contains("i0266666633" + "00000000" + "00f"));
    }

    @Test
    public void frameRules() {
        // switch: on/off with the light mask; state frames replace the code with 42
        assertEquals("i0266666631100000f", BLECommuniationProtocol.getByteCommand(LightIdentifier.LIGHT_ONE, LightCommand.COMMAND_ON));
        // The mask has one digit per light: LIGHT_ONE gives 1000, LIGHT_FOUR gives 0001, and a
        // null light gives 1111.
        assertEquals("i0266666632000100f", BLECommuniationProtocol.getByteCommand(LightIdentifier.LIGHT_FOUR, LightCommand.COMMAND_OFF));
        // The extra true turns the off code 32 into 42; LIGHT_THREE keeps mask 0010.
        assertEquals("i0266666642001000f", BLECommuniationProtocol.getByteCommand(LightIdentifier.LIGHT_THREE, LightCommand.COMMAND_OFF, true));
        assertEquals("i0266666632111100f", BLECommuniationProtocol.getByteCommand(null, LightCommand.COMMAND_OFF));
        // dimmer: the level in the light's slot, padded to two digits, capped at 99
        assertEquals("i02666666330007000000f", BLECommuniationProtocol.getByteCommand(LightIdentifier.LIGHT_TWO, LightCommand.COMMAND_DIMMER, 7, false));
        // With this overload LIGHT_ALL fills only the fourth slot, and 150 becomes 99, giving 00
        // 00 00 99.
        assertEquals("i02666666330000009900f", BLECommuniationProtocol.getByteCommand(LightIdentifier.LIGHT_ALL, LightCommand.COMMAND_DIMMER, 150, false));
        // four levels in one frame, each padded and capped
        assertEquals("i02666666330542990000f", BLECommuniationProtocol.getByteCommand(5, 42, 100, 0));
    }
}
