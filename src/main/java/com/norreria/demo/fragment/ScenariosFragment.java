/*
 * Shows four scenario slots for one device, whose address comes from the fragment arguments. A tap
 * posts a CommandScenarioEvent on the default EventBus with the slot index 0 to 3 and highlights
 * that slot's label. A long tap or the slot's settings icon opens an editor chosen by the device's
 * sensor type. For three types that editor is an activity started after a 250 ms delay; for the
 * rest it is a level dialog whose title leads to a rename dialog. Slot names and levels live in
 * SharedPref, and the labels are reloaded from it whenever a rename dialog closes.
 */
package com.norreria.demo.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.norreria.demo.R;
import com.norreria.demo.event.CommandScenarioEvent;
import com.norreria.demo.model.DBProvider;
import com.norreria.demo.model.DeviceSensor;
import com.norreria.demo.model.LightType;
import com.norreria.demo.utils.Constant;
import com.norreria.demo.utils.SharedPref;
import com.norreria.demo.utils.Utils;

import org.greenrobot.eventbus.EventBus;

/**
 * Scenarios to select
 */
public class ScenariosFragment extends Fragment {

    private static final String TAG = "ScenariosFragment";
    /**
     * Host activity, set in onAttach and cleared in onDetach; it is null while detached, which
     * onButtonPressed checks before forwarding.
     */
    private OnFragmentInteractionListener mListener;

    /**
     * Device address read from the arguments in onCreate; it is handed to DBProvider and to every
     * scenario activity launched from here.
     */
    private String mAddress;
    /**
     * Looked up in onCreateView; its sensorType chooses both where names come from in
     * getScenarioName and which editor clickDimmerScenario opens.
     */
    private DeviceSensor mDeviceSensor;

    /**
     * Slot views are numbered 1 to 4 in their names, but every position argument in this class
     * uses 0 to 3.
     */
    LinearLayout mScenarioButton1;
    TextView mScenarioTextView1;
    LinearLayout mScenarioButton2;
    TextView mScenarioTextView2;
    LinearLayout mScenarioButton3;
    TextView mScenarioTextView3;
    LinearLayout mScenarioButton4;
    TextView mScenarioTextView4;

    public ScenariosFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param address Is the device address.
     * @return A new instance of fragment ScenariosFragment.
     */
    public static ScenariosFragment newInstance(String address) {
        ScenariosFragment fragment = new ScenariosFragment();

        Bundle bundle = new Bundle();
        // The address travels in the arguments Bundle, so it is still available when the framework
        // recreates the fragment through the empty constructor.
        bundle.putString(Constant.EXTRA_MAC_ADDRESS, address);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments mAddress stays null, and that null is what DBProvider.getDevice then
        // receives.
        if (getArguments() != null) {
            mAddress = getArguments().getString(Constant.EXTRA_MAC_ADDRESS);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_scenarios, container, false);

        mScenarioButton1 = view.findViewById(R.id.buttonScenario1);
        mScenarioTextView1 = view.findViewById(R.id.textViewScenario1);
        mScenarioButton2 = view.findViewById(R.id.buttonScenario2);
        mScenarioTextView2 = view.findViewById(R.id.textViewScenario2);
        mScenarioButton3 = view.findViewById(R.id.buttonScenario3);
        mScenarioTextView3 = view.findViewById(R.id.textViewScenario3);
        mScenarioButton4 = view.findViewById(R.id.buttonScenario4);
        mScenarioTextView4 = view.findViewById(R.id.textViewScenario4);

        // Short taps select a scenario. Long taps and the separate settings icons both open the
        // editor for the same slot.
        view.findViewById(R.id.buttonScenario1).setOnClickListener(this::onScenarioClick);
        view.findViewById(R.id.buttonScenario2).setOnClickListener(this::onScenarioClick);
        view.findViewById(R.id.buttonScenario3).setOnClickListener(this::onScenarioClick);
        view.findViewById(R.id.buttonScenario4).setOnClickListener(this::onScenarioClick);

        view.findViewById(R.id.buttonScenario1).setOnLongClickListener(this::onLongScenarioClick);
        view.findViewById(R.id.buttonScenario2).setOnLongClickListener(this::onLongScenarioClick);
        view.findViewById(R.id.buttonScenario3).setOnLongClickListener(this::onLongScenarioClick);
        view.findViewById(R.id.buttonScenario4).setOnLongClickListener(this::onLongScenarioClick);

        view.findViewById(R.id.ScenarioSettings1).setOnClickListener(this::onSettingsScenarioClick);
        view.findViewById(R.id.ScenarioSettings2).setOnClickListener(this::onSettingsScenarioClick);
        view.findViewById(R.id.ScenarioSettings3).setOnClickListener(this::onSettingsScenarioClick);
        view.findViewById(R.id.ScenarioSettings4).setOnClickListener(this::onSettingsScenarioClick);

        // Must run before loadScenarioName, because getScenarioName reads
        // mDeviceSensor.sensorType. It also has to follow the findViewById calls, since
        // loadScenarioName writes into those text views.
        mDeviceSensor = DBProvider.getDevice(mAddress);
        Log.d(TAG, "mAddress:" + mAddress);
        loadScenarioName();

        return view;
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    public void onScenarioClick(View view) {

        // Any id other than buttons 2 to 4 falls through to position 0, so button 1 maps to slot
        // 0.
        int btPosition = 0;
        if (view.getId() == R.id.buttonScenario2)
            btPosition = 1;
        if (view.getId() == R.id.buttonScenario3)
            btPosition = 2;
        if (view.getId() == R.id.buttonScenario4)
            btPosition = 3;

        Log.d(TAG, "#onScenarioClick() click position:" + btPosition);

        // The event carries only the slot index; the device address is not part of it.
        EventBus.getDefault().post(new CommandScenarioEvent(btPosition));

        // onCreateView never calls this, so a recreated view does not re-highlight the last
        // selected slot.
        updateScenarioTextView(btPosition);
    }

    public boolean onLongScenarioClick(View view) {

        int btPosition = 0;
        if (view.getId() == R.id.buttonScenario2)
            btPosition = 1;

        if (view.getId() == R.id.buttonScenario3)
            btPosition = 2;

        if (view.getId() == R.id.buttonScenario4)
            btPosition = 3;

        clickDimmerScenario(btPosition);
        // Returning true consumes the long press, so the ordinary click listener does not also
        // fire for the same touch.
        return true;
    }

    public void onSettingsScenarioClick(View view) {

        int btPosition = 0;
        if (view.getId() == R.id.ScenarioSettings2)
            btPosition = 1;

        if (view.getId() == R.id.ScenarioSettings3)
            btPosition = 2;

        if (view.getId() == R.id.ScenarioSettings4)
            btPosition = 3;

        // The settings icons reuse the long-press path, so both open identical editors for a given
        // slot.
        clickDimmerScenario(btPosition);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that lacks the interface fails at attach time, not later when onButtonPressed
        // runs.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context
                    + " must implement OnFragmentInteractionListener");
        }
    }

    private void updateScenarioTextView(int position) {

        // All four labels are reset to gray first, so exactly one is red after a position 0 to 3.
        // Any other position leaves all four gray.
        mScenarioTextView1.setTextColor(getResources().getColor(R.color.gray_secondaryDarkColor));
        mScenarioTextView2.setTextColor(getResources().getColor(R.color.gray_secondaryDarkColor));
        mScenarioTextView3.setTextColor(getResources().getColor(R.color.gray_secondaryDarkColor));
        mScenarioTextView4.setTextColor(getResources().getColor(R.color.gray_secondaryDarkColor));

        switch (position) {
            case 0:
                mScenarioTextView1.setTextColor(getResources().getColor(R.color.red));
                break;
            case 1:
                mScenarioTextView2.setTextColor(getResources().getColor(R.color.red));
                break;
            case 2:
                mScenarioTextView3.setTextColor(getResources().getColor(R.color.red));
                break;
            case 3:
                mScenarioTextView4.setTextColor(getResources().getColor(R.color.red));
                break;
            default:
                break;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    private void clickDimmerScenario(final int out) {

        // The type is compared against LightType ordinals, so the stored integer must follow the
        // enum's declaration order.
        int dimmerType = mDeviceSensor.sensorType;

        // The no-argument Handler binds to the calling thread's looper, which here is the UI
        // thread delivering the tap.
        Handler myHandler = new Handler();
        if (dimmerType == LightType.TYPE_DIMMER.ordinal()) {
            // The activity starts 250 ms later, and getActivity() is evaluated at that moment, not
            // at the time of the tap.
            myHandler.postDelayed(
                    () -> Utils.startDimmerScenarioActivity(getActivity(), mAddress, out), 250);
        } else if (dimmerType == LightType.TYPE_RGB.ordinal()) {
            myHandler.postDelayed(
                    () -> Utils.startRGBScenarioActivity(getActivity(), mAddress, out), 250);
        } else if (dimmerType == LightType.TYPE_WHITE.ordinal()) {
            myHandler.postDelayed(
                    () -> Utils.startWhiteScenarioActivity(getActivity(), mAddress, out), 250);
        } else {

            // Every other type, UNKNOWN included, gets an in-place dialog: a seek bar for the slot
            // level plus a tappable title.
            LayoutInflater li = LayoutInflater.from(getActivity());
            View promptsView = li.inflate(R.layout.dialog_user_dimmer_input4, null);

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(),
                    R.style.AppCompatAlertDialogStyle);

            alertDialogBuilder.setView(promptsView);

            TextView textViewLabel = promptsView.findViewById(R.id.dialogTitleDimmerDevice);
            Drawable pencilIcon = getResources().getDrawable(R.drawable.ic_pencil);
            textViewLabel.setCompoundDrawablesWithIntrinsicBounds(null, null, pencilIcon, null);
            final String name = SharedPref.getScenarioName(getActivity(), out);
            // Integer addition happens before string concatenation, so for out 2 the title reads
            // "3. ". The saved name follows it, or the default dimmer program text when that name
            // is null or empty.
            textViewLabel.setText(out + 1 + ". " +
                    ((name == null || name.isEmpty()) ? getString(R.string.default_program_dimmer)
                            : name));
            final TextView textValueLevel = promptsView.findViewById(R.id.dimmerTextValueDialog);
            final SeekBar seekBarLevel = promptsView.findViewById(R.id.seekBarLightOtput);

            // The number text and the seek bar both start from the level already stored for this
            // slot.
            int value = SharedPref.getScenarioValue(getActivity(), out);
            textValueLevel.setText(String.valueOf(value));
            seekBarLevel.setProgress(value);

            seekBarLevel.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    textValueLevel.setText(String.valueOf(progress));
                    // Each change is saved at once, so the OK button has nothing left to store and
                    // only closes the dialog.
                    SharedPref.setValueScenario(getActivity(), out, progress);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });

            // set dialog message
            alertDialogBuilder
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok,
                                       (dialog, id) -> {
                                           // The dialog is not cancelable, so this button is the
                                           // only way to close it other than tapping the title.
                                           dialog.cancel();
                                       });

            // create alert dialog
            AlertDialog alertDialog = alertDialogBuilder.create();

            // show it
            alertDialog.show();

            // The listener is attached after show(). Tapping the title replaces this dialog with
            // the rename dialog for the same slot.
            textViewLabel.setOnClickListener(view -> {
                clickScenarioName(out, alertDialog);
            });
        }
    }

    private void clickScenarioName(final int dialogIndex, AlertDialog alertDialog) {

        // The level dialog is dismissed first so only the rename dialog stays on screen; its level
        // was already saved by the seek bar.
        alertDialog.dismiss();
        LayoutInflater li = LayoutInflater.from(getActivity());
        View promptsView = li.inflate(R.layout.dialog_user_input, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(),
                R.style.AppCompatAlertDialogStyle);

        // set dialog_user_input.xml to alert dialog builder
        alertDialogBuilder.setView(promptsView);

        TextView textViewLabel = promptsView.findViewById(R.id.dialogTitleDevice);
        textViewLabel.setText(dialogIndex + 1 + ". " + getString(R.string.scenario_name));
        final EditText userInput = promptsView.findViewById(R.id.userInputDialog);
        userInput.setHint(getString(R.string.hint_scenario_name));
        // The field is prefilled from the generic scenario name, the same key the level dialog
        // title reads.
        userInput.setText(SharedPref.getScenarioName(getActivity(), dialogIndex));

        // set dialog message
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, id) -> {
                                       // The text is stored as entered, even when empty; the level
                                       // dialog title then shows the default program text in its
                                       // place.
                                       SharedPref
                                               .setNameScenario(getActivity(), dialogIndex,
                                                                userInput.getText().toString());
                                   }
                )
                .setNegativeButton(android.R.string.cancel,
                                   (dialog, id) -> {
                                       dialog.cancel();
                                   });

        // create alert dialog
        AlertDialog inputAlertDialog = alertDialogBuilder.create();

        // show it
        inputAlertDialog.show();

        // OK and Cancel both dismiss the dialog, so the labels are reloaded whichever button
        // closes it.
        inputAlertDialog.setOnDismissListener((dialog) -> loadScenarioName());
    }

    private void loadScenarioName() {
        mScenarioTextView1.setText(getScenarioName(0));
        mScenarioTextView2.setText(getScenarioName(1));
        mScenarioTextView3.setText(getScenarioName(2));
        mScenarioTextView4.setText(getScenarioName(3));

    }

    /**
     * Starts from the generic name and swaps in the dimmer, RGB or white variant for those types.
     * UNKNOWN and any unlisted type keep the generic name, which is also the one the level and
     * rename dialogs read and write.
     */
    private String getScenarioName(int ind) {
        String name = SharedPref.getScenarioName(getActivity(), ind);
        int dimmerType = mDeviceSensor.sensorType;
        if (dimmerType == LightType.UNKNOWN.ordinal()) {
            name = SharedPref.getScenarioName(getActivity(), ind);
        } else if (dimmerType == LightType.TYPE_DIMMER.ordinal()) {
            name = SharedPref.getDimmerScenarioName(getActivity(), ind);
        } else if (dimmerType == LightType.TYPE_RGB.ordinal()) {
            name = SharedPref.getRGBScenarioName(getActivity(), ind);
        } else if (dimmerType == LightType.TYPE_WHITE.ordinal()) {
            name = SharedPref.getWhiteScenarioName(getActivity(), ind);
        }
        return name;
    }


}
