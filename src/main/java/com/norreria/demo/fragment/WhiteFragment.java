/*
 * Controls white light temperature for one to four outputs. The user first picks a target, a
 * single output or all of them, which sets mOutput. Then they either tap one of seven preset
 * swatches, each posting a CommandWhiteTempLevelEvent with a fixed level, or use a gradient
 * picker. A color from the picker is previewed, stored in SharedPref and turned into a level from
 * its red and blue channels. Every command goes to the default EventBus carrying the current
 * output and the level.
 */
package com.norreria.demo.fragment;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.colorpicker.shishank.colorpicker.ColorPicker;
import com.norreria.demo.R;
import com.norreria.demo.event.CommandWhiteTempLevelEvent;
import com.norreria.demo.utils.Constant;
import com.norreria.demo.utils.SharedPref;
import com.norreria.demo.utils.Utils;

import org.greenrobot.eventbus.EventBus;

/**
 * White fragment
 */
public class WhiteFragment extends Fragment implements ColorPicker.ColorSelectedListener {

    private static final String TAG = "WhiteFragment";
    /**
     * Host activity, held between onAttach and onDetach; only onButtonPressed uses it.
     */
    private OnFragmentInteractionListener mListener;

    ColorPicker mWhiteView;
    ImageView mWhitePickerView;

    TextView mTextOut1;
    TextView mTextOut2;
    TextView mTextOut3;
    TextView mTextOut4;
    TextView mTextOutAll;

    /**
     * Target of every posted event: 1 to 4 for single outputs and 5 for all of them.
     */
    private int mOutput;

    public WhiteFragment() {
        // Required empty public constructor
    }

    public static WhiteFragment newInstance(String address) {
        WhiteFragment fragment = new WhiteFragment();

        Bundle bundle = new Bundle();
        bundle.putString(Constant.EXTRA_MAC_ADDRESS, address);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_white, container, false);

        mWhiteView = view.findViewById(R.id.colorPickerWhite);
        mWhitePickerView = view.findViewById(R.id.whitePickerImageView);
        mTextOut1 = view.findViewById(R.id.textWhite1Out);
        mTextOut2 = view.findViewById(R.id.textWhite2Out);
        mTextOut3 = view.findViewById(R.id.textWhite3Out);
        mTextOut4 = view.findViewById(R.id.textWhite4Out);
        mTextOutAll = view.findViewById(R.id.textWhiteAllOut);

        // Needs mWhiteView and mWhitePickerView to be found first, since it configures both.
        initRGBWhite();

        // Starts with all outputs selected, so mOutput is 5 rather than the field default 0 before
        // the user taps anything.
        activateButton(R.id.white_rgb_buttonAll);
        view.findViewById(R.id.white_rgb_button1).setOnClickListener(
                view1 -> activateButton(view1.getId()));
        view.findViewById(R.id.white_rgb_button2).setOnClickListener(
                view1 -> activateButton(view1.getId()));
        view.findViewById(R.id.white_rgb_button3).setOnClickListener(
                view1 -> activateButton(view1.getId()));
        view.findViewById(R.id.white_rgb_button4).setOnClickListener(
                view1 -> activateButton(view1.getId()));
        view.findViewById(R.id.white_rgb_buttonAll).setOnClickListener(
                view1 -> activateButton(view1.getId()));

        view.findViewById(R.id.whitePicker2ImageView).setOnClickListener(this::clickDefWhite);
        view.findViewById(R.id.whitePicker3ImageView).setOnClickListener(this::clickDefWhite);
        view.findViewById(R.id.whitePicker4ImageView).setOnClickListener(this::clickDefWhite);
        view.findViewById(R.id.whitePicker5ImageView).setOnClickListener(this::clickDefWhite);
        view.findViewById(R.id.whitePicker6ImageView).setOnClickListener(this::clickDefWhite);
        view.findViewById(R.id.whitePicker7ImageView).setOnClickListener(this::clickDefWhite);
        view.findViewById(R.id.whitePicker8ImageView).setOnClickListener(this::clickDefWhite);

        return view;
    }

    private void initRGBWhite() {
        mWhiteView.setGradientView(R.drawable.white_picker);
        mWhiteView.setColorSelectedListener(this);

        int color;
        // The color is stored as the decimal string of the signed ARGB int. Color.WHITE, for
        // example, is saved as "-1", which parseInt reads back unchanged.
        String colorString = SharedPref.getColorWhite(getActivity());
        if (colorString != null && !colorString.isEmpty()) {
            try {
                color = Integer.parseInt(colorString);
            } catch (Exception ex) {
                color = Color.WHITE; //Default
            }
        } else {
            color = Color.WHITE; //Default
        }

        // Only the preview swatch is restored; no command is posted at start-up.
        mWhitePickerView.setBackgroundColor(color);
    }

    private void activateButton(int resId) {

        // Choosing All marks every label red. Any other choice first grays all five labels, then
        // marks the chosen one red.
        if (resId == R.id.white_rgb_buttonAll) {
            mTextOut1.setTextColor(Color.RED);
            mTextOut2.setTextColor(Color.RED);
            mTextOut3.setTextColor(Color.RED);
            mTextOut4.setTextColor(Color.RED);
            mTextOutAll.setTextColor(Color.RED);
            mOutput = 5;
        } else {
            mTextOut1.setTextColor(getResources().getColor(R.color.gray_text));
            mTextOut2.setTextColor(getResources().getColor(R.color.gray_text));
            mTextOut3.setTextColor(getResources().getColor(R.color.gray_text));
            mTextOut4.setTextColor(getResources().getColor(R.color.gray_text));
            mTextOutAll.setTextColor(getResources().getColor(R.color.gray_text));

            // An id outside the five buttons leaves all labels gray and mOutput unchanged.
            if (resId == R.id.white_rgb_button1) {
                mTextOut1.setTextColor(Color.RED);
                mOutput = 1;
            } else if (resId == R.id.white_rgb_button2) {
                mTextOut2.setTextColor(Color.RED);
                mOutput = 2;
            } else if (resId == R.id.white_rgb_button3) {
                mTextOut3.setTextColor(Color.RED);
                mOutput = 3;
            } else if (resId == R.id.white_rgb_button4) {
                mTextOut4.setTextColor(Color.RED);
                mOutput = 4;
            }
        }
    }

    public void clickDefWhite(View view) {

        int selectedWhite = view.getId();
        Log.d(TAG, mOutput + " clickDefWhite " + selectedWhite);

        // The seven swatches map to fixed levels 0, 3, 5, 8, 10, 12 and 14, each sent to the
        // current mOutput. Any other id sends nothing.
        if (selectedWhite == R.id.whitePicker2ImageView) {
            EventBus.getDefault().post(new CommandWhiteTempLevelEvent(mOutput, 0));
        } else if (selectedWhite == R.id.whitePicker3ImageView) {
            EventBus.getDefault().post(new CommandWhiteTempLevelEvent(mOutput, 3));
        } else if (selectedWhite == R.id.whitePicker4ImageView) {
            EventBus.getDefault().post(new CommandWhiteTempLevelEvent(mOutput, 5));
        } else if (selectedWhite == R.id.whitePicker5ImageView) {
            EventBus.getDefault().post(new CommandWhiteTempLevelEvent(mOutput, 8));
        } else if (selectedWhite == R.id.whitePicker6ImageView) {
            EventBus.getDefault().post(new CommandWhiteTempLevelEvent(mOutput, 10));
        } else if (selectedWhite == R.id.whitePicker7ImageView) {
            EventBus.getDefault().post(new CommandWhiteTempLevelEvent(mOutput, 12));
        } else if (selectedWhite == R.id.whitePicker8ImageView) {
            EventBus.getDefault().post(new CommandWhiteTempLevelEvent(mOutput, 14));
        }
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that lacks the interface fails at attach time rather than when onButtonPressed is
        // called.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onColorSelected(int color, boolean isTapUp) {
        Log.d(TAG, "-> Color int:" + color + " isTapUp:" + isTapUp);

        // Preview and storage follow every picker callback, whether or not isTapUp is set.
        mWhitePickerView.setBackgroundColor(color);
        SharedPref.setColorWhite(getActivity(), String.valueOf(color));

        // Bits 16 to 23 hold red and bits 0 to 7 hold blue; 0xFFFFE0C0 gives red 255 and blue 192.
        // Green is ignored.
        int red = (color >> 16) & 0xFF;
        int blue = (color) & 0xFF;
        Log.d(TAG, "-> Color RGB red:" + red + "  blue:" + blue);

        // The level depends on these two channels only, through Utils.calculateLevel.
        int value = Utils.calculateLevel(red, blue);
        Log.d(TAG, "-> Color tempLevel:" + value + " out:" + mOutput + " isTap:" + isTapUp);

        // Callbacks with isTapUp false only update the preview and storage; a command is posted
        // only when isTapUp is true.
        if (isTapUp) {
            EventBus.getDefault().post(new CommandWhiteTempLevelEvent(mOutput, value));
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
