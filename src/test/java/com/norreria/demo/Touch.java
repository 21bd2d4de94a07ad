package com.norreria.demo;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * A finger on the screen: taps and long presses on list rows, and the latest dialog's buttons.
 */
public final class Touch {
    private Touch() {
    }

    public static void tap(RecyclerView list, int position) {
        press(list, position, 0);
    }

    public static void longPress(RecyclerView list, int position) {
        press(list, position, 1000);
    }

    /**
     * The row at the position, scrolled into view.
     */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        Radio.idle(50);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static void press(RecyclerView list, int position, long holdMillis) {
        View row = row(list, position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        Radio.idle(holdMillis);
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        // Long enough that the next tap is not a double tap.
        Radio.idle(500);
    }

    /**
     * Drags the slider to the value: the touch starts, the value moves, the touch ends.
     */
    public static void slide(SeekBar bar, int value) {
        SeekBar.OnSeekBarChangeListener listener = ReflectionHelpers.getField(bar, "mOnSeekBarChangeListener");
        listener.onStartTrackingTouch(bar);
        ReflectionHelpers.callInstanceMethod(ProgressBar.class, bar, "setProgressInternal",
                ReflectionHelpers.ClassParameter.from(int.class, value),
                ReflectionHelpers.ClassParameter.from(boolean.class, true),
                ReflectionHelpers.ClassParameter.from(boolean.class, false));
        listener.onStopTrackingTouch(bar);
        Radio.idle(300);
    }

    /**
     * Presses a button (DialogInterface.BUTTON_*) of the dialog shown last.
     */
    public static void dialogButton(int which) {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof androidx.appcompat.app.AlertDialog) {
            ((androidx.appcompat.app.AlertDialog) dialog).getButton(which).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(which).performClick();
        }
        Radio.idle(0);
    }
}
