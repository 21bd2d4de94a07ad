/*
 * Replacement for the colour-picker view library (not served by any registry), in stubs/: it shows
 * the drawable given to setGradientView, and a touch reads that drawable's colour under the finger
 * and reports it, with isTapUp true on release.
 */
package com.colorpicker.shishank.colorpicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class ColorPicker extends ImageView {
    private Bitmap mBitmap;
    private ColorSelectedListener mListener;

    public ColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_XY);
    }

    public void setGradientView(int drawableRes) {
        setImageResource(drawableRes);
        mBitmap = BitmapFactory.decodeResource(getResources(), drawableRes);
    }

    public void setColorSelectedListener(ColorSelectedListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (mBitmap == null || mListener == null
                || (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE && action != MotionEvent.ACTION_UP)) {
            return super.onTouchEvent(event);
        }
        // The drawable is stretched over the whole view, so view coordinates scale to its pixels.
        int x = (int) (event.getX() * mBitmap.getWidth() / Math.max(1, getWidth()));
        int y = (int) (event.getY() * mBitmap.getHeight() / Math.max(1, getHeight()));
        x = Math.max(0, Math.min(mBitmap.getWidth() - 1, x));
        y = Math.max(0, Math.min(mBitmap.getHeight() - 1, y));
        mListener.onColorSelected(mBitmap.getPixel(x, y), action == MotionEvent.ACTION_UP);
        return true;
    }

    public interface ColorSelectedListener {
        void onColorSelected(int color, boolean isTapUp);
    }
}
