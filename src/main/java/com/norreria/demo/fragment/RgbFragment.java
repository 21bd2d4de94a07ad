/*
 * Shows a color picker and buttons for a device loaded by address, and turns user actions into
 * command events posted on the default EventBus. A picked color is shown in a preview view, kept
 * in SharedPref as a decimal string so it can be restored when the view is built again, and posted
 * as the string returned by Utils.createColorRGB. Seven preset views post fixed indices, and the
 * play button toggles an effect on and off. A speed dialog stores the chosen index in the device
 * record and posts that index plus one, and the effect button hands the same record to
 * EffectListDialog.
 */
package com.norreria.demo.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.colorpicker.shishank.colorpicker.ColorPicker;
import com.norreria.demo.R;
import com.norreria.demo.dialog.EffectListDialog;
import com.norreria.demo.event.CommandRGBDefEvent;
import com.norreria.demo.event.CommandRGBEvent;
import com.norreria.demo.event.CommandRGBPlayStopEffectEvent;
import com.norreria.demo.event.CommandRGBSetTimeEvent;
import com.norreria.demo.model.DBProvider;
import com.norreria.demo.model.DeviceSensor;
import com.norreria.demo.utils.Constant;
import com.norreria.demo.utils.SharedPref;
import com.norreria.demo.utils.Utils;

import org.greenrobot.eventbus.EventBus;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link RgbFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class RgbFragment extends Fragment implements  ColorPicker.ColorSelectedListener {
    private static final String TAG = "RgbFragment";

    /**
     * The key matches Constant.EXTRA_MAC_ADDRESS, so newInstance and onCreate read and write the
     * address under the same name.
     */
    private static final String ARG_PARAM1 = Constant.EXTRA_MAC_ADDRESS;

    private String mAddress;
    /**
     * Null until onCreateView loads it; the speed dialog and the effect list dialog both use this
     * same instance.
     */
    private DeviceSensor mDeviceSensor;

    private OnFragmentInteractionListener mListener;

    ColorPicker mColorView;
    ImageView mColorPickerView;
    Button mPlayButton;
    /**
     * Starts false each time the fragment is created and is never read from the device record.
     */
    private boolean isPlay = false;

    public RgbFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param address Parameter 1.
     * @return A new instance of fragment RgbFragment.
     */
    public static RgbFragment newInstance(String address) {
        RgbFragment fragment = new RgbFragment();
        Bundle args = new Bundle();
        // The address goes into the arguments Bundle so it is still there when the framework
        // recreates the fragment.
        args.putString(ARG_PARAM1, address);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mAddress = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View rootView = inflater.inflate(R.layout.fragment_rgb, container, false);
        mColorView = rootView.findViewById(R.id.colorPickerRGB);
        mColorPickerView = rootView.findViewById(R.id.rgbPickerImageView);
        mPlayButton = rootView.findViewById(R.id.color_rgb_play_button);

        // These handlers read mDeviceSensor only when clicked, which happens after it is loaded
        // further down.
        rootView.findViewById(R.id.color_rgb_play_button).setOnClickListener(v -> onClickPlayStop());
        rootView.findViewById(R.id.color_rgb_speed_button).setOnClickListener(v -> showSpeedDialog());
        rootView.findViewById(R.id.color_rgb_effect_button).setOnClickListener(v -> {
            EffectListDialog mEffectListDialog = new EffectListDialog( requireActivity(), mDeviceSensor);
            mEffectListDialog.show();
        });

        // All eight preset views share one handler, which tells them apart by view id.
        rootView.findViewById(R.id.rgbPickerImageView).setOnClickListener(this::clickDEfRGB);
        rootView.findViewById(R.id.rgbPicker2ImageView).setOnClickListener(this::clickDEfRGB);
        rootView.findViewById(R.id.rgbPicker3ImageView).setOnClickListener(this::clickDEfRGB);
        rootView.findViewById(R.id.rgbPicker4ImageView).setOnClickListener(this::clickDEfRGB);
        rootView.findViewById(R.id.rgbPicker5ImageView).setOnClickListener(this::clickDEfRGB);
        rootView.findViewById(R.id.rgbPicker6ImageView).setOnClickListener(this::clickDEfRGB);
        rootView.findViewById(R.id.rgbPicker7ImageView).setOnClickListener(this::clickDEfRGB);
        rootView.findViewById(R.id.rgbPicker8ImageView).setOnClickListener(this::clickDEfRGB);

        mDeviceSensor = DBProvider.getDevice( mAddress );

        initRGB();

        return rootView;
    }


    /**
     * A missing, empty or unparsable stored color falls back to -1, which as an Android ARGB color
     * int is 0xFFFFFFFF, opaque white; a stored "-65536" gives 0xFFFF0000, opaque red.
     */
    private void initRGB() {
        mColorView.setGradientView(R.drawable.color_picker);
        // Registered here so every later pick reaches onColorSelected.
        mColorView.setColorSelectedListener(this);
        int colorRGB = -1;
        String strColor = SharedPref.getColorRBG(requireActivity());
        if (strColor != null && !strColor.isEmpty()) {
            try {
                // Catching Exception also covers the NumberFormatException thrown by a malformed
                // stored string.
                colorRGB = Integer.parseInt(strColor);
            } catch (Exception e) {
                colorRGB = -1;
            }
        }
        mColorPickerView.setBackgroundColor(colorRGB);
    }

    public void onButtonPressed(Uri uri) {
        // Forwards to the host activity while attached; after onDetach the call does nothing.
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            // The host must implement the listener, otherwise attaching throws a RuntimeException.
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


    /*
     * RGB Color selector
     ***************************************************/
    @Override
    public void onColorSelected(int color, boolean isTapUp) {
        // isTapUp is only logged, so the preview, the stored preference and the posted event are
        // all updated for every color reported, not just on release.
        Log.d(TAG, "Color int:" + color + " isTapUp:" + isTapUp );
        mColorPickerView.setBackgroundColor(color);
        // Stored as the decimal string of the int, the same format initRGB parses back.
        SharedPref.setColorRGB( requireActivity(), String.valueOf(color));
        String colorRGB = Utils.createColorRGB(color);
        Log.d(TAG, "onColorSelected() Sending color RGB: " + colorRGB );
        EventBus.getDefault().post(new CommandRGBEvent(colorRGB));
    }

    /*
     * Defaults RGB effects
     ***************************************************/
    public void clickDEfRGB( View view ) {
        // The first preview view posts nothing; views 2 to 8 post preset indices 0 to 6, so
        // rgbPicker5ImageView posts CommandRGBDefEvent(3).
        switch (view.getId()) {
            case R.id.rgbPickerImageView:
                break;
            case R.id.rgbPicker2ImageView:
                EventBus.getDefault().post(new CommandRGBDefEvent(0));
                break;
            case R.id.rgbPicker3ImageView:
                EventBus.getDefault().post(new CommandRGBDefEvent(1));
                break;
            case R.id.rgbPicker4ImageView:
                EventBus.getDefault().post(new CommandRGBDefEvent(2));
                break;
            case R.id.rgbPicker5ImageView:
                EventBus.getDefault().post(new CommandRGBDefEvent(3));
                break;
            case R.id.rgbPicker6ImageView:
                EventBus.getDefault().post(new CommandRGBDefEvent(4));
                break;
            case R.id.rgbPicker7ImageView:
                EventBus.getDefault().post(new CommandRGBDefEvent(5));
                break;
            case R.id.rgbPicker8ImageView:
                EventBus.getDefault().post(new CommandRGBDefEvent(6));
                break;
        }
    }

    /*
     * Cycle Color
     ***************************************************/
    public void onClickPlayStop() {
        // The event carries the state before the toggle: the first press shows the stop icon,
        // posts false and sets isPlay to true; the next press shows the play icon and posts true.
        if (!isPlay) {
            mPlayButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_stop), null, null, null);
        } else {
            mPlayButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_play_circle), null, null, null);
        }
        EventBus.getDefault().post(new CommandRGBPlayStopEffectEvent(isPlay));
        isPlay = !isPlay;
    }


    /*
    ** Select Speed Dialog
    ******************************************************************/
    private void showSpeedDialog() {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(requireActivity());
        builderSingle.setIcon(R.drawable.ic_speed);
        builderSingle.setTitle(getString(R.string.rgb_color_cycle_select_cycle));
        builderSingle.setCancelable(false);
        // The stored index preselects the matching row of the speed list.
        int speed = mDeviceSensor.effectSpeed;
        Log.d(TAG, "Speed item:" + speed);

        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(requireActivity(), android.R.layout.select_dialog_singlechoice, getResources().getStringArray(R.array.speed_value_list));
        builderSingle.setPositiveButton(android.R.string.ok, (dialog, which) -> {
            // Sends the stored index plus one, so picking the third row (index 2) posts 3; with no
            // cancel button and cancelling disabled, OK is the only way to close the dialog.
            EventBus.getDefault().post(new CommandRGBSetTimeEvent(mDeviceSensor.effectSpeed + 1));
            dialog.dismiss();
        });

        builderSingle.setSingleChoiceItems(arrayAdapter, speed, (dialog, item) -> {
            // Each tap on a row is written and saved immediately, before OK is pressed.
            mDeviceSensor.effectSpeed = item;
            DBProvider.saveDevice(mDeviceSensor);
            Log.d(TAG, "Speed saved:" + item);
        });
        builderSingle.show();
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
