/*
 * Shows and edits the stored settings of one device, found by an address passed in the launching
 * intent. onCreate binds the views and click handlers, and onResume re-reads the device through
 * DBProvider each time and fills the text views. Each edit dialog writes one field into the shared
 * mDevice, saves it, and on dismiss calls loadDevice to re-read and redisplay it. The light-type
 * dialog works through lightType and isLightTypeChange, and the latter decides where toolbar back
 * navigation goes. Every handler returns early while mDevice is null, that is, when no device was
 * found for the address.
 */
package com.norreria.demo.activity.device;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.norreria.demo.R;
import com.norreria.demo.model.DBProvider;
import com.norreria.demo.model.DeviceSensor;
import com.norreria.demo.utils.Configurations;
import com.norreria.demo.utils.Utils;

public class  SettingsActivity extends AppCompatActivity {

    private static final String TAG = SettingsActivity.class.getSimpleName();
    /**
     * Intent extra key whose value is the device address; onCreate reads it into mAddress, which
     * every later database lookup uses.
     */
    public static final String EXTRA_SETTINGS = "SETTINGSACTIVITY_EXTRA_SETTINGS";

    Toolbar mToolbar;
    TextView mTextDeviceName;
    TextView mTextDeviceOut1Name;
    TextView mTextDeviceOut2Name;
    TextView mTextDeviceOut3Name;
    TextView mTextDeviceOut4Name;
    TextView mTextLocation;
    TextView mTextDescription;
    TextView mTextType;

    /**
     * Activity handed to Utils from the toolbar navigation lambda.
     */
    private Activity mActivity;

    /**
     * Display names indexed by sensorType; loadDevice and the type dialog index into it directly,
     * so a stored sensorType must lie within the array's bounds.
     */
    private String[] lightTypeNames;
    /**
     * Working selection of the light-type dialog; it is reset from the stored sensorType when the
     * dialog opens and again on cancel.
     */
    private int lightType;
    /**
     * Set only when a confirmed light type differs from the stored one; onResume clears it.
     */
    private boolean isLightTypeChange;

    private DeviceSensor mDevice;
    private String mAddress;
    /**
     * Output index 0 to 3 chosen by clickDeviceOutputName; it is kept in a field so the dialog's
     * OK lambda can read it after the click handler returns.
     */
    private int position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        mToolbar = findViewById(R.id.toolbar_settings);
        mTextDeviceName = findViewById(R.id.textDeviceName);
        mTextDeviceOut1Name = findViewById(R.id.textDeviceName1);
        mTextDeviceOut2Name = findViewById(R.id.textDeviceName2);
        mTextDeviceOut3Name = findViewById(R.id.textDeviceName3);
        mTextDeviceOut4Name = findViewById(R.id.textDeviceName4);
        mTextLocation = findViewById(R.id.textDeviceLocation);
        mTextDescription = findViewById(R.id.textDeviceDescription);
        mTextType = findViewById(R.id.textDeviceNameType);
        findViewById(R.id.button_delete_device).setOnClickListener(view -> clickDeleteDevice());
        // Confirm only closes the screen; each edit has already been saved when its own dialog was
        // confirmed.
        findViewById(R.id.button_confirm_device).setOnClickListener(view -> finish());
        findViewById(R.id.button_info_device).setOnClickListener(view -> clickInfoDevice());
        findViewById(R.id.button_device_name).setOnClickListener(view -> clickDeviceName());
        findViewById(R.id.button_device_location).setOnClickListener(view -> clickDeviceLocation());
        findViewById(R.id.button_device_description).setOnClickListener(view -> clickDeviceDescription());
        // All four output buttons share one handler, which tells them apart by view id.
        findViewById(R.id.button_device_name_out1).setOnClickListener(this::clickDeviceOutputName);
        findViewById(R.id.button_device_name_out2).setOnClickListener(this::clickDeviceOutputName);
        findViewById(R.id.button_device_name_out3).setOnClickListener(this::clickDeviceOutputName);
        findViewById(R.id.button_device_name_out4).setOnClickListener(this::clickDeviceOutputName);
        findViewById(R.id.button_device_type).setOnClickListener(view -> showLightTypeDialog());

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        mActivity = this;
        lightTypeNames = getResources().getStringArray(R.array.light_type_list);

        mAddress = getIntent().getStringExtra(EXTRA_SETTINGS);
        mToolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_left));
        mToolbar.setNavigationOnClickListener(view -> {
            // Back navigation finishes normally unless the light type was changed; then it opens
            // the connection pager for this device's MAC address at index 0.
            if (!isLightTypeChange)
                finish();
            else {
                // light type changed: open the connection pager for this device
                Utils.startConnectionMainPagerActivity(mActivity, mDevice.macAdress, 0);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "#onResume()");
        // Cleared on every resume, so only a type change confirmed since the last resume redirects
        // back navigation.
        isLightTypeChange = false;
        loadDevice();
        checkChangeLightType();
    }

    private void checkChangeLightType(){
        // Only ever makes the type button visible; it is not hidden here when the flag is off.
        if (Configurations.CHANGE_LIGHT_TYPE) findViewById(R.id.button_device_type).setVisibility(View.VISIBLE);
    }

    private void loadDevice(){
        // Replaces mDevice with a fresh copy from the database, so dialogs always edit what is
        // stored.
        mDevice = DBProvider.getDevice(mAddress);
        if (mDevice == null) return;

        // A null field leaves that view's current text untouched rather than clearing it.
        if (mDevice.name != null) mTextDeviceName.setText(mDevice.name);
        if(mDevice.location!=null) mTextLocation.setText(mDevice.location);
        if(mDevice.description!=null) mTextDescription.setText(mDevice.description);
        if (mDevice.out1Name != null) mTextDeviceOut1Name.setText(mDevice.out1Name);
        if (mDevice.out2Name != null) mTextDeviceOut2Name.setText(mDevice.out2Name);
        if (mDevice.out3Name != null) mTextDeviceOut3Name.setText(mDevice.out3Name);
        if (mDevice.out4Name != null) mTextDeviceOut4Name.setText(mDevice.out4Name);
        lightType = mDevice.sensorType;
        // Example: a sensorType of 2 displays lightTypeNames[2].
        mTextType.setText(lightTypeNames[lightType]);
    }

    public void clickDeleteDevice() {
        if (mDevice == null) return;

        // setCancelable(false) means only the two buttons can close the dialog.
        final AlertDialog.Builder alert = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
        alert.setTitle(getString(R.string.menu_option_info));
        alert.setIcon(R.drawable.ic_delete);
        alert.setCancelable(false);
        alert.setMessage(getString(R.string.question_operation_delete));
        alert.setPositiveButton(android.R.string.yes, (dialog, which) -> {
            Log.d(TAG, "Delete device");
            // Confirming passes the device's MAC address to the main activity and then closes this
            // screen; nothing is changed in storage here.
            Utils.startMainActivity(this, mDevice.macAdress);
            finish();
        });
        alert.setNegativeButton(android.R.string.cancel, (dialog, which) -> {
            Log.d(TAG, "Dismiss");
            dialog.dismiss();
        });
        alert.show();

    }

    public void clickInfoDevice() {
        if (mDevice == null) return;
        final AlertDialog.Builder alert = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
        alert.setTitle(getString(R.string.menu_option_info));
        alert.setIcon(R.drawable.ic_info);
        // The message is the address line, a blank line, then the last connection time formatted
        // by Utils.getDateFormatted.
        String body = getString(R.string.address, mAddress) + "\n\n";
        body += getString(R.string.last_connection, Utils.getDateFormatted(mDevice.lastConnection));
        alert.setMessage(body);
        alert.setCancelable(false);
        alert.setPositiveButton(android.R.string.ok, (dialog, which) -> dialog.dismiss());
        alert.show();

    }

    public void clickDeviceName() {
        if (mDevice == null) return;
        // Inflated without a parent because the dialog supplies the container through setView.
        View promptsView = LayoutInflater.from(this).inflate(R.layout.dialog_user_input, null);
        final AlertDialog.Builder alert = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
        alert.setView(promptsView);
        TextView title = promptsView.findViewById(R.id.dialogTitleDevice);
        title.setText(getString(R.string.insert_device_name_settings));
        final EditText user_input = promptsView.findViewById(R.id.userInputDialog);
        user_input.setHint(getString(R.string.hint_device_name));
        if (mDevice.name != null)
            user_input.setText(mDevice.name);
        // OK stores the text exactly as typed, including an empty string; cancel leaves mDevice
        // unchanged.
        alert.setCancelable(false).setPositiveButton(android.R.string.ok,
                (dialog, id) -> {
                    mDevice.name = user_input.getText().toString();
                    DBProvider.saveDevice(mDevice, true);
                }).setNegativeButton(android.R.string.cancel,
                (dialog, id) -> dialog.cancel());
        AlertDialog alertDialog = alert.create();
        alertDialog.show();
        // Attached after show(), but it still runs for whichever button closes the dialog,
        // re-reading the device so the screen shows the saved value.
        alertDialog.setOnDismissListener(dialogInterface -> loadDevice());
    }

    public void clickDeviceLocation() {
        if (mDevice == null) return;
        View promptsView = LayoutInflater.from(this).inflate(R.layout.dialog_user_input, null);
        final AlertDialog.Builder alert = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
        alert.setView(promptsView);
        TextView title = promptsView.findViewById(R.id.dialogTitleDevice);
        title.setText(getString(R.string.insert_location_device_settings));
        final EditText user_input = promptsView.findViewById(R.id.userInputDialog);
        user_input.setHint(getString(R.string.hint_device_location));
        if (mDevice.location != null)
            user_input.setText(mDevice.location);
        alert.setCancelable(false).setPositiveButton(android.R.string.ok,
                (dialog, id) -> {
                    mDevice.location = user_input.getText().toString();
                    DBProvider.saveDevice(mDevice, true);
                }).setNegativeButton(android.R.string.cancel,
                (dialog, id) -> dialog.cancel());
        AlertDialog alertDialog = alert.create();
        alertDialog.show();
        alertDialog.setOnDismissListener(dialogInterface -> loadDevice());
    }

    public void clickDeviceDescription(){
        if (mDevice == null) return;
        View promptsView = LayoutInflater.from(this).inflate(R.layout.dialog_user_input, null);
        final AlertDialog.Builder alert = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
        alert.setView(promptsView);
        TextView title = promptsView.findViewById(R.id.dialogTitleDevice);
        title.setText(getString(R.string.insert_description_device_settings));
        final EditText user_input = promptsView.findViewById(R.id.userInputDialog);
        user_input.setHint(getString(R.string.hint_device_description));
        // Allows up to five visible lines for the longer description text.
        user_input.setMaxLines(5);
        if (mDevice.description != null)
            user_input.setText(mDevice.description);
        alert.setCancelable(false).setPositiveButton(android.R.string.ok,
                (dialog, id) -> {
                    mDevice.description = user_input.getText().toString();
                    DBProvider.saveDevice(mDevice, true);
                }).setNegativeButton(android.R.string.cancel,
                (dialog, id) -> dialog.cancel());
        AlertDialog alertDialog = alert.create();
        alertDialog.show();
        alertDialog.setOnDismissListener(dialogInterface -> loadDevice());
    }

    public void clickDeviceOutputName(View view) {
        if (mDevice == null) return;
        String title = "";
        String hint = getString(R.string.hint_device_out_name);
        // Reset to 0 so an unmatched view id falls back to the first output with an empty title.
        position = 0;
        final AlertDialog.Builder alert;

        switch (view.getId()) {
            case (R.id.button_device_name_out1):
                position = 0;
                title = getString(R.string.insert_device_name_out1_settings);
                break;
            case (R.id.button_device_name_out2):
                position = 1;
                title = getString(R.string.insert_device_name_out2_settings);
                break;
            case (R.id.button_device_name_out3):
                position = 2;
                title = getString(R.string.insert_device_name_out3_settings);
                break;
            case (R.id.button_device_name_out4):
                position = 3;
                title = getString(R.string.insert_device_name_out4_settings);
                break;
        }
        View promptsView = LayoutInflater.from(this).inflate(R.layout.dialog_user_input, null);
        alert = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
        alert.setView(promptsView);
        TextView titleText = promptsView.findViewById(R.id.dialogTitleDevice);
        titleText.setText(title);
        final EditText user_input = promptsView.findViewById(R.id.userInputDialog);
        user_input.setHint(hint);
        // Prefills the input with the current name of the chosen output, if it has one.
        String outName = mDevice.getOutputName(position);
        if (outName != null)
            user_input.setText(outName);
        alert.setCancelable(false).setPositiveButton(android.R.string.ok,
                (dialog, id) -> {
                    // Reads the position field at the moment OK is pressed to pick which output
                    // name to overwrite.
                    mDevice.setOutputName(position, user_input.getText().toString());
                    // Uses the one-argument saveDevice, unlike the name, location and description
                    // dialogs.
                    DBProvider.saveDevice(mDevice);
                    // Cancelling the dialog also dismisses it, which triggers the reload listener.
                    dialog.cancel();
                }).setNegativeButton(android.R.string.cancel,
                (dialog, id) -> dialog.cancel());
        AlertDialog alertDialog = alert.create();
        alertDialog.show();
        alertDialog.setOnDismissListener(dialogInterface -> loadDevice());
    }

    private void showLightTypeDialog(){
        if (mDevice == null) return;
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.settings_light_type));
        builder.setCancelable(false);
        // Re-synced from the stored value so a selection left over from an earlier cancelled
        // dialog does not carry over.
        lightType = mDevice.sensorType;
        // Each tap updates lightType at once, but only the confirm button stores it.
        builder.setSingleChoiceItems(lightTypeNames, lightType, (dialog, position) -> lightType = position)
                .setPositiveButton(getString(R.string.confirm), (dialog, id) -> {
                    // Example: stored type 1, user picks 2 and confirms, so the flag becomes true.
                    // Picking 1 again later does not clear it; only onResume does.
                    if (lightType != mDevice.sensorType) {
                        isLightTypeChange = true;
                    }
                    mDevice.sensorType = lightType;
                    DBProvider.saveDevice(mDevice);
                })
                .setNegativeButton(android.R.string.cancel, (dialog, id) -> lightType = mDevice.sensorType);
        Dialog mDialog = builder.create();
        mDialog.show();
        // After confirm lightType equals the new sensorType, so the label shows the saved choice
        // without reloading the device.
        mDialog.setOnDismissListener((dialog) -> mTextType.setText(lightTypeNames[lightType]));
    }
}
