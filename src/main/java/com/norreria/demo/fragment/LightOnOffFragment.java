/*
 * Shows one list row per light output of a device loaded by address, plus a trailing row that
 * controls them all when more than one output exists. A tap flips a row's on/off state in the
 * stored device record and in the list, then posts an on/off command event on the default
 * EventBus; tapping the trailing row applies the flip to every row. A long press opens a dimmer
 * dialog whose slider writes the level to the device record and posts dimmer commands as it moves.
 * The dimmer dialog's title opens a rename dialog whose result is saved and then shown in the row.
 * The device record is fetched in onCreateView, so the address argument must already have been
 * read in onCreate.
 */
package com.norreria.demo.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norreria.demo.R;
import com.norreria.demo.adapter.LightOnOffAdapter;
import com.norreria.demo.adapter.decoration.MyDividerItemDecoration;
import com.norreria.demo.adapter.item.LightOnOff;
import com.norreria.demo.adapter.listener.RecyclerTouchListener;
import com.norreria.demo.event.CommandDimmerEvent;
import com.norreria.demo.event.CommandOnOffEvent;
import com.norreria.demo.model.DBProvider;
import com.norreria.demo.model.DeviceSensor;
import com.norreria.demo.utils.Configurations;
import com.norreria.demo.utils.Constant;
import com.norreria.demo.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link LightOnOffFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class LightOnOffFragment extends Fragment {
    private static final String TAG = "LightOnOffFragment";


    /**
     * The argument key is Constant.EXTRA_MAC_ADDRESS, so the address written by newInstance is
     * read back in onCreate under that same key.
     */
    private static final String ARG_PARAM1 = Constant.EXTRA_MAC_ADDRESS;

    /**
     * Stays null when the fragment was created without arguments, and is passed to
     * DBProvider.getDevice as it is.
     */
    private String mAddress;

    private OnFragmentInteractionListener mListener;

    RecyclerView mRecyclerView;

    /**
     * Rows in display order: indices 0 to OUTPUT_LIGHT_NUMBERS - 1 match device outputs, and when
     * that count exceeds one the last index is the all-lights row; adapter positions are used
     * directly as output indices in updateItem and clickDimmerOutput.
     */
    private List<LightOnOff> lightOnOffList;
    private LightOnOffAdapter mAdapter;
    /**
     * Device record shared by every handler here: updateItem and both dialogs change it and save
     * it through DBProvider.saveDevice, and clickDimmerOutput swaps in a freshly loaded copy
     * before reading the dimmer level.
     */
    private DeviceSensor mDeviceSensor;

    /**
     * Last slider level, written by onProgressChanged and shown and sent again by the start and
     * stop tracking callbacks.
     */
    private int mProgress;
    /**
     * Reset to false each time the dimmer dialog opens and set by any slider move; the dialog's
     * dismiss listener reads it to decide whether the row must be switched on.
     */
    private boolean isProgressChanged = false;

    public LightOnOffFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param address Parameter 1.
     * @return A new instance of fragment LightOnOffFragment.
     */
    public static LightOnOffFragment newInstance(String address) {
        // The address goes into the arguments Bundle, which the framework restores when it
        // recreates the fragment through the empty constructor.
        LightOnOffFragment fragment = new LightOnOffFragment();
        Bundle args = new Bundle();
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
        View rootView = inflater.inflate(R.layout.fragment_light_on_off, container, false);
        mRecyclerView = rootView.findViewById(R.id.recycler_view_fragment);
        // Must be loaded before createList, which reads each output's name and enabled state from
        // this record.
        mDeviceSensor = DBProvider.getDevice(mAddress);

        // The list must exist before initRecyclerView, because the adapter is built around this
        // exact list instance.
        createList();
        initRecyclerView();

        Log.d(TAG, "mAddress:" + mAddress);
        return rootView;
    }


    /**
     * With OUTPUT_LIGHT_NUMBERS set to 4 the list gets five rows, indices 0 to 3 for outputs and 4
     * for all lights; with 1 it gets a single row and no all-lights row.
     */
    private void createList() {
        lightOnOffList = new ArrayList<>();

        for (int i = 0; i < Configurations.OUTPUT_LIGHT_NUMBERS; i++) {
            LightOnOff lightOnOff = new LightOnOff(Utils.getOutputDefName(getActivity(), mDeviceSensor, i), Utils.isOutputEnabled(mDeviceSensor, i));
            lightOnOffList.add(lightOnOff);
        }

        // add item to "all lights"
        if (Configurations.OUTPUT_LIGHT_NUMBERS > 1) {
            // The all-lights row reads its starting state from output index 4 of the record, not
            // from the rows built above.
            LightOnOff lightOnOff = new LightOnOff(getString(R.string.all_light), Utils.isOutputEnabled(mDeviceSensor, 4));
            lightOnOffList.add(lightOnOff);
        }
    }


    private void initRecyclerView() {
        // The adapter holds this same list, so rows are updated by changing the items in place and
        // then calling notifyItemChanged.
        mAdapter = new LightOnOffAdapter(lightOnOffList);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.addItemDecoration(new MyDividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL, 16));
        mAdapter.notifyDataSetChanged();

        // A tap toggles the row and posts the command; a long press opens the dimmer dialog for
        // that position.
        mRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), mRecyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                Log.d(TAG, "#UpdateItem() position:" + position);
                updateItem(position, true);
            }

            @Override
            public void onLongClick(View view, int position) {
                clickDimmerOutput(position);
            }
        }));
    }


    /**
     * Uses the row's enabled flag as the old state; the event carries position, that old state and
     * whether one output changed, so tapping row 2 while it is on leaves it off and posts
     * CommandOnOffEvent(2, true, true).
     */
    private void updateItem(int position, boolean isPost) {
        boolean isValue;

        // Positions past the last row return without touching the record, the list or the bus.
        if (position >= lightOnOffList.size()) {
            return;
        }

        LightOnOff lightOnOff = lightOnOffList.get(position);
        isValue = lightOnOff.isEnabled();
        // The output at this position is written and saved before the branch; for the all-lights
        // row the loop below writes that index again.
        mDeviceSensor.setOutValue(position, !isValue);
        DBProvider.saveDevice(mDeviceSensor);

        // false when the "all lights" item was toggled
        boolean isSingle = true;
        // All rows, including this one, get the inverse of the last row's previous state, and so
        // does each output of the device.
        if (position == (lightOnOffList.size() - 1)) {
            isSingle = false;
            for (int i = 0; i < lightOnOffList.size(); i++) {
                mDeviceSensor.setOutValue(i, !isValue);
                LightOnOff lightOnOffItem = lightOnOffList.get(i);
                if (isValue) {
                    lightOnOffItem.setEnabled(false);
                    lightOnOffItem.setStatus(getString(R.string.off));
                } else {
                    lightOnOffItem.setEnabled(true);
                    lightOnOffItem.setStatus(getString(R.string.on));
                }
                // Passing the item as payload lets the adapter do a partial rebind of each row.
                mAdapter.notifyItemChanged(i, lightOnOffItem);
            }
            // A second save is needed to persist the values written by the loop.
            DBProvider.saveDevice(mDeviceSensor);
        } else {
            // Only the tapped row changes here; the all-lights row keeps whatever state it had.
            if (isValue) {
                lightOnOff.setEnabled(false);
                lightOnOff.setStatus(getString(R.string.off));
            } else {
                lightOnOff.setEnabled(true);
                lightOnOff.setStatus(getString(R.string.on));
            }
            mAdapter.notifyItemChanged(position, lightOnOff);
        }
        // The dimmer dialog's dismiss listener passes false, so no on/off command goes out from
        // that path.
        if (isPost) {
            EventBus.getDefault().post(new CommandOnOffEvent(position, isValue, isSingle));
        }
    }

    /**
     * Only refreshes the displayed name; the caller has already stored and saved the new name.
     */
    private void updateLightName(int position, String name) {
        LightOnOff lightOnOff = lightOnOffList.get(position);
        lightOnOff.setName(name);
        mAdapter.notifyItemChanged(position, lightOnOff);
    }

    /**
     * Forwards to the host activity while attached; after onDetach the call does nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener, otherwise attaching throws a RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to the activity once detached.
        mListener = null;
    }


    private void clickDimmerOutput(int out) {
        // A long press on position 4 returns without opening a dialog.
        if (out == 4) {
            return;
        }

        // Reset so slider moves from an earlier dialog cannot switch this row on when this dialog
        // closes.
        isProgressChanged = false;
        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(getActivity());
        View dialogView = layoutInflaterAndroid.inflate(R.layout.dialog_user_dimmer_input, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);
        builder.setView(dialogView);

        TextView dialogTitleDialog = dialogView.findViewById(R.id.dialogTitleDimmerDevice);

        dialogTitleDialog.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_pencil), null);

        final String nameOutput = mDeviceSensor.getOutputName(out);
        // The title is 1-based: output 0 named Desk shows "1. Desk", and a null or empty name
        // falls back to the light string resource.
        String mNameOut = ((out + 1) + ". " + ((nameOutput != null && !nameOutput.isEmpty()) ? nameOutput : getString(R.string.light)));
        dialogTitleDialog.setText(mNameOut);

        final TextView textValueLevel = dialogView.findViewById(R.id.dimmerTextValueDialog);

        final SeekBar seekBar = dialogView.findViewById(R.id.seekBarLightOtput);

        // Reloading makes the slider start from the stored level; all later edits, including those
        // in updateItem, go to this new instance.
        mDeviceSensor = DBProvider.getDevice(mAddress);
        int value = mDeviceSensor.getDimmerValue(out);
        mProgress = value;
        textValueLevel.setText(String.valueOf(value));
        seekBar.setProgress(value);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 100 is lowered to 99 before it is stored, shown and sent; lower values
                // pass unchanged.
                if (progress >= 100) {
                    progress--;
                }

                mProgress = progress;
                mDeviceSensor.setDimmerValue(out, progress);
                isProgressChanged = true;
                // The output is switched on only in memory here; the start and stop tracking
                // callbacks save it, and the row is updated at dismiss.
                boolean isOn = mDeviceSensor.getOutValue(out);

                if (!isOn) {
                    mDeviceSensor.setOutValue(out, true);
                }
                textValueLevel.setText(String.valueOf(progress));
                EventBus.getDefault().post(new CommandDimmerEvent(out, mProgress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Saves the record and resends the current level as soon as a drag starts.
                boolean isSaved = DBProvider.saveDevice(mDeviceSensor);
                Log.d(TAG, "Saved ? " + isSaved);
                textValueLevel.setText(String.valueOf(mProgress));
                EventBus.getDefault().post(new CommandDimmerEvent(out, mProgress));
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // This save persists the last level and the on state set during the drag, since
                // onProgressChanged does not save.
                boolean isSaved = DBProvider.saveDevice(mDeviceSensor);
                Log.d(TAG, "Saved ? " + isSaved);
                textValueLevel.setText(String.valueOf(mProgress));
                EventBus.getDefault().post(new CommandDimmerEvent(out, mProgress));
            }
        });

        // The dialog cannot be cancelled by back or outside taps; OK cancels it, which also runs
        // the dismiss listener set below.
        builder.setCancelable(false)
                .setPositiveButton(android.R.string.ok,
                        (dialog, id) -> dialog.cancel()
                );

        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        // Tapping the title dismisses this dialog first, so its dismiss listener still runs before
        // the rename dialog appears.
        dialogTitleDialog.setOnClickListener(v -> {
            clickSetOutputName(out, alertDialog);
        });

        // A row that was off is shown on, without posting on/off, because the slider already sent
        // dimmer commands; a row already on stays on.
        alertDialog.setOnDismissListener(dialog -> {
            if (isProgressChanged && !lightOnOffList.get(out).isEnabled()) {
                updateItem(out, false);
            }
        });
    }

    /*
     * Change name of one OUTPUT
     *************************************************************/
    public void clickSetOutputName(int out, AlertDialog dialog) {
        // A null dialog is allowed and simply means there is nothing to close first.
        if (dialog != null) {
            dialog.dismiss();
        }

        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(getActivity());
        View dialogView = layoutInflaterAndroid.inflate(R.layout.dialog_user_input, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);
        builder.setView(dialogView);
        TextView dialogTitleDialog = dialogView.findViewById(R.id.dialogTitleDevice);

        String mNameOut = ((out + 1) + ". " + getString(R.string.light_name));
        dialogTitleDialog.setText(mNameOut);
        final EditText userInputDialogEditText = dialogView.findViewById(R.id.userInputDialog);
        userInputDialogEditText.setHint(getString(R.string.hint_device_out_name));
        // The field starts with the stored name, so OK without edits keeps it.
        userInputDialogEditText.setText(mDeviceSensor.getOutputName(out));

        builder.setCancelable(false)
                .setPositiveButton(android.R.string.ok,
                        (dialog1, id) -> {
                            String mOutPutName = userInputDialogEditText.getText().toString();
                            // The text is stored exactly as typed, an empty string included, and
                            // saved at once; Cancel leaves the record unchanged.
                            mDeviceSensor.setOutputName(out, mOutPutName);
                            boolean isSaved = DBProvider.saveDevice(mDeviceSensor);
                            Log.d(TAG, "Saved ? " + isSaved);
                        }
                ).setNegativeButton(android.R.string.cancel,
                (dialog2, id) -> dialog2.cancel()
        );

        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        // Runs after both OK and Cancel, so the row always ends up showing the stored name.
        alertDialog.setOnDismissListener(dialog3 -> {
            updateLightName(out, mDeviceSensor.getOutputName(out));
        });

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
