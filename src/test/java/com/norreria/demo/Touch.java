package com.norreria.demo;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.shadows.ShadowDialog;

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

    private static void press(RecyclerView list, int position, long holdMillis) {
        Radio.idle(50);
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        Radio.idle(holdMillis);
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        Radio.idle(0);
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
