/*
 * Robolectric tests of the white and colour tabs (tab 3 of MainPagerActivity), plus direct checks
 * of Utils.calculateLevel and Utils.createColorRGB. The tests open the pager through Connected and
 * press the palette, the preset images, the play button and the speed and effect dialogs. They
 * then compare the frames returned by Radio.frames and the values stored by DBProvider.
 * touchPalette is the shared step: it clears the log, presses one end of a palette view and
 * returns the frames that were sent.
 */
package com.norreria.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.norreria.demo.activity.MainPagerActivity;
import com.norreria.demo.fragment.RgbFragment;
import com.norreria.demo.fragment.WhiteFragment;
import com.norreria.demo.model.DBProvider;
import com.norreria.demo.utils.Utils;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Native graphics makes the palette drawable decode to real pixels, which the picker reads under
 * the finger; the colours asserted below depend on those pixels.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WhiteColorTest extends AppTest {

    /**
     * A finger put down and lifted on the palette, at its left or right end.
     */
    private static List<String> touchPalette(View palette, boolean right) {
        ShadowLog.clear();
        // The right end is width - 1, the last pixel column inside the view; the picker scales
        // view coordinates to bitmap pixels and clamps them.
        float x = right ? palette.getWidth() - 1 : 0;
        float y = palette.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        palette.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up land at the same point, 50 ms apart; the picker reports a colour for each,
        // with isTapUp true only for the up.
        palette.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        Radio.idle(600);
        return Radio.frames();
    }

    private static int background(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void whitePaletteSendsTheTemperatureUnderTheFingerToAllOutputs() {
        MainPagerActivity pager = Connected.pager("2").get();
        View tab = Connected.tab(pager, 3, WhiteFragment.class).requireView();
        View palette = tab.findViewById(R.id.colorPickerWhite);

        List<String> warm = touchPalette(palette, false);
        // The warm end sends four frames: code 34, then output 1 to 4, each at level 00. A down
        // and an up yield only these four, so the white palette sends on one of the two events,
        // not on both.
        assertEquals(Arrays.asList("i05666666" + "34" + "1" + "00" + "00f", "i05666666" + "34" + "2" + "00" + "00f",
                "i05666666" + "34" + "3" + "00" + "00f", "i05666666" + "34" + "4" + "00" + "00f"), warm);
        List<String> cool = touchPalette(palette, true);
        // Only the first cool frame is checked: output 1 at level 14, the top of the blue-surplus
        // range in levelAndColourRules. The preview then shows rgb(215, 230, 250), where blue
        // exceeds red by 35.
        assertEquals("i05666666" + "34" + "1" + "14" + "00f", cool.get(0));
        assertEquals(Color.rgb(215, 230, 250), background(tab.findViewById(R.id.whitePickerImageView)));

        // Choosing output button 3 first makes preset 4 go to that output only: one frame for
        // output 3 at level 05.
        tab.findViewById(R.id.white_rgb_button3).performClick();
        ShadowLog.clear();
        tab.findViewById(R.id.whitePicker4ImageView).performClick();
        assertEquals(Collections.singletonList("i05666666" + "34" + "3" + "05" + "00f"), Radio.frames());

        // The last colour is shown again on return.
        MainPagerActivity second = Connected.reopen(pager.getIntent(), null).get();
        // The second activity is built from the first one's intent, and its preview must match the
        // cool colour.
        View secondTab = Connected.tab(second, 3, WhiteFragment.class).requireView();
        assertEquals(Color.rgb(215, 230, 250), background(secondTab.findViewById(R.id.whitePickerImageView)));
    }

    @Test
    public void colourPaletteAndPresetsSendTheirColours() {
        MainPagerActivity pager = Connected.pager("5").get();
        View tab = Connected.tab(pager, 3, RgbFragment.class).requireView();
        View palette = tab.findViewById(R.id.colorPickerRGB);

        // Every touch of the colour palette sends, the press and the release alike.
        String red = "i14666666" + "40" + "255000000" + "000f";
        // Each channel is three digits after code 40, in the same form createColorRGB gives: red
        // is 255 000 000 and blue is 000 000 255.
        String blue = "i14666666" + "40" + "000000255" + "000f";
        assertEquals(Arrays.asList(red, red), touchPalette(palette, false));
        assertEquals(Arrays.asList(blue, blue), touchPalette(palette, true));
        // After the right-end touch, the preview background is plain blue.
        assertEquals(Color.BLUE, background(tab.findViewById(R.id.rgbPickerImageView)));

        ShadowLog.clear();
        // Preset 3 sends code 39 with 26; the two play clicks then send different codes, 35 and
        // then 36.
        tab.findViewById(R.id.rgbPicker3ImageView).performClick();
        tab.findViewById(R.id.color_rgb_play_button).performClick();
        tab.findViewById(R.id.color_rgb_play_button).performClick();
        assertEquals(Arrays.asList("i02666666" + "39" + "26" + "00f", "i02666666" + "35" + "00f", "i02666666" + "36" + "00f"),
                Radio.frames());
    }

    @Test
    public void speedAndEffectChoicesAreSentAndKept() {
        MainPagerActivity pager = Connected.pager("5").get();
        View tab = Connected.tab(pager, 3, RgbFragment.class).requireView();

        tab.findViewById(R.id.color_rgb_speed_button).performClick();
        AlertDialog speed = (AlertDialog) ShadowDialog.getLatestDialog();
        // Choosing item 2 sends 3 with code 37, one more than the index, while the device stores 2
        // as effectSpeed.
        shadowOf(speed).clickOnItem(2);
        speed.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Radio.idle(0);
        assertEquals(Collections.singletonList("i02666666" + "37" + "3" + "00f"), Radio.frames());
        assertEquals(2, DBProvider.getDevice(Connected.ADDRESS).effectSpeed);
        tab.findViewById(R.id.color_rgb_speed_button).performClick();
        // Reopening the speed dialog shows item 2 checked again, so the choice is kept.
        assertEquals(2, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCheckedItemPosition());

        ShadowLog.clear();
        tab.findViewById(R.id.color_rgb_effect_button).performClick();
        Dialog effects = ShadowDialog.getLatestDialog();
        Touch.tap(effects.findViewById(R.id.effectRecyclerView), 3);
        // The positive button must have a height, meaning it was laid out, before it is clicked.
        assertTrue(effects.findViewById(R.id.effect_positive_button).getHeight() > 0);
        effects.findViewById(R.id.effect_positive_button).performClick();
        // Unlike speed, the effect frame (code 38) carries the row index 3 unchanged, and
        // effectColor stores 3.
        assertEquals(Collections.singletonList("i02666666" + "38" + "3" + "00f"), Radio.frames());
        assertEquals(3, DBProvider.getDevice(Connected.ADDRESS).effectColor);
        tab.findViewById(R.id.color_rgb_effect_button).performClick();
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.effectRecyclerView);
        // When the dialog is reopened, row 3 is ticked and row 0 is not.
        assertTrue(((CheckBox) Touch.row(list, 3).findViewById(R.id.checkboxEffect)).isChecked());
        assertTrue(!((CheckBox) Touch.row(list, 0).findViewById(R.id.checkboxEffect)).isChecked());
    }

    @Test
    public void levelAndColourRules() {
        // a red and blue within 10 of each other are neutral
        assertEquals(7, Utils.calculateLevel(100, 95));
        // a red surplus: the first matching band wins, past 120 the raw difference
        assertEquals(0, Utils.calculateLevel(150, 50));
        // Red ahead by 60 gives 2.
        assertEquals(2, Utils.calculateLevel(100, 40));
        // Red ahead by 150 is past 120, so the difference itself, 150, comes back.
        assertEquals(150, Utils.calculateLevel(200, 50));
        // a blue surplus: levels 8 to 14, past 40 the raw difference
        assertEquals(14, Utils.calculateLevel(50, 80));
        assertEquals(12, Utils.calculateLevel(50, 75));
        assertEquals(10, Utils.calculateLevel(50, 62));
        assertEquals(50, Utils.calculateLevel(50, 100));
        // colours: three decimal digits per channel
        assertEquals("007128255", Utils.createColorRGB(Color.rgb(7, 128, 255)));
        assertEquals("000000000", Utils.createColorRGB(Color.BLACK));
        assertNotEquals(Utils.createColorRGB(Color.RED), Utils.createColorRGB(Color.BLUE));
    }
}
