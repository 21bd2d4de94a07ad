/*
 * Edits one saved RGB light scenario by loading its name and "progress;color" values from
 * SharedPref for the scenario index passed in the intent, and writing them back on confirm. While
 * a TIO connection to the peripheral named in the intent is up, a color pick or a touch start or
 * stop on the seek bar is also sent to the light as a live preview. isConnected holds the link
 * state and gates every send; it is set by connectPeripheral and the TIO callbacks. onCreate runs
 * loadScenario before onResume attaches the seek bar listener, so the loaded values are not
 * overwritten.
 */
package com.norreria.demo.activity.scenario;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.colorpicker.shishank.colorpicker.ColorPicker;
import com.norreria.demo.R;
import com.norreria.demo.TIOApplication;
import com.norreria.demo.communication.BLECommuniationProtocol;
import com.norreria.demo.communication.LightCommand;
import com.norreria.demo.utils.SharedPref;
import com.norreria.demo.utils.Utils;
import com.telit.terminalio.TIOConnection;
import com.telit.terminalio.TIOConnectionCallback;
import com.telit.terminalio.TIOManager;
import com.telit.terminalio.TIOPeripheral;

public class ScenarioRGBActivity extends AppCompatActivity implements ColorPicker.ColorSelectedListener, TIOConnectionCallback {

    private static final String TAG = ScenarioRGBActivity.class.getSimpleName();
    /**
     * Intent extra key for the scenario index; when it is absent, index 0 is edited.
     */
    public static final String EXTRA_SETTINGS = "SCENARIO_ACTIVITY_EXTRA_SETTINGS";

    ImageView mColorPickerView;
    EditText  mScenarioNameEditext;
    ColorPicker mColorView;
    SeekBar mProgressBar;
    TextView mProgressText;
    Toolbar mToolbar;

    private int mProgress;
    private int mColor;
    private String mScenarioName;
    private TIOPeripheral mPeripheral;
    private TIOConnection mConnection;
    /**
     * Gates every command send; onStart and onResume reset it to false before re-checking, so a
     * stale true does not outlive a reconnect.
     */
    private boolean isConnected = false;
    private String mDeviceAddress;
    private int mScenario;
    private Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scenario_rgb);
        Log.d(TAG, "#onCreate()");
        mActivity = this;
        mToolbar = findViewById(R.id.toolbar_settings);
        mScenarioNameEditext = findViewById(R.id.name_scenario_rgb_editText);

        mColorView = findViewById(R.id.scenario_colorPickerRGB);
        mColorPickerView=findViewById(R.id.scanrio_rgbPickerImageView);
        mProgressText=findViewById(R.id.dimmerRGBTextValueScenario);

        mProgressBar = findViewById(R.id.seekBarRGBLightOtput);

        View button = findViewById(R.id.button_save_dimmer_scenario);
        button.setOnClickListener(v -> clickConfirm());

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        Intent intent = getIntent();
        if (intent != null) {
            mDeviceAddress =
                    intent.getStringExtra(TIOApplication.PERIPHERAL_ID_NAME);
            mScenario = intent.getIntExtra(EXTRA_SETTINGS, 0);

            Log.d(TAG ,"Intent address:"+mDeviceAddress+" scenario:"+mScenario);
            connectPeripheral();
        }
        mToolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_left));
        mToolbar.setNavigationOnClickListener(view -> finish());
        // Loaded once, so a return to the screen keeps the edits not yet confirmed.
        loadScenario();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "#onResume()");
        // connectPeripheral runs from onCreate, onStart and here; repeat calls return early while
        // the connection is connecting, connected or disconnecting.
        isConnected = false;
        connectPeripheral();
        // Listeners are attached on each resume, after loadScenario has already positioned the
        // bar.
        initListeners();
        initRGB();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, "#onStart()");
        isConnected = false;
        connectPeripheral();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "#onDestroy()");
        isConnected = false;
    }


    /**
     * Finds the peripheral by address once and reuses it, then takes its current connection. Only
     * when there is no connection, or its state is none of the three checked, does it call connect
     * with this activity as callback. Any exception from connect, including one from a null
     * peripheral, is caught and logged, and mConnection keeps its earlier value.
     */
    private void connectPeripheral() {
        if(mPeripheral == null) {
            Log.d(TAG, "#ConnectPeripheral() obtaining peripheral because is null");
            mPeripheral = TIOManager.getInstance().findPeripheral(mDeviceAddress);
        }
        if(mPeripheral != null){
            mConnection = mPeripheral.getConnection();
        }
        if(mConnection != null) {
            switch(mConnection.getConnectionState()) {
                case TIOConnection.STATE_DISCONNECTING:
                    Log.d(TAG, "#ConnectPeripheral() STATE_DISCONNECTING...");
                    return;
                case TIOConnection.STATE_CONNECTED:
                    Log.d(TAG, "#ConnectPeripheral() STATE_CONNECTED...");
                    // Already connected, so the flag is set here instead of waiting on
                    // onConnected.
                    isConnected = true;
                    return;
                case TIOConnection.STATE_CONNECTING:
                    Log.d(TAG, "#ConnectPeripheral() STATE_CONNECTING...");
                    return;
                default: break;
            }
        }

        Log.d(TAG, "#ConnectPeripheral() connecting...");
        try {
            mConnection = mPeripheral.connect(this);
            Log.d(TAG, "#connectPeripheral() - obtain connection!");

        } catch(Exception e) {
            Log.e(TAG, "#connectPeripheral() e:" + e);
        }

        if(mConnection == null) {
            Log.e(TAG, "#connectPeripheral() - Connection is null!");
        }
    }

    /**
     * The stored string is split on ";" into index 0 as dimmer level and index 1 as color int. For
     * example, "0;123" leaves mProgress at 0, puts the bar at 50 with a blank label, and applies
     * color 123.
     */
    private void loadScenario(){
        mScenarioName = SharedPref.getRGBScenarioName(this, mScenario);
        if(mScenarioName != null)mScenarioNameEditext.setText(mScenarioName);

        String[] settings = SharedPref.getRGBScenarioValues(this, mScenario).split(";");
        mProgress = Integer.parseInt(settings[0]);
        // No seek bar listener is attached yet, so these setProgress calls leave mProgress and
        // the label as set here.
        if(mProgress <= 0){
            mProgressBar.setProgress(50);
            mProgressText.setText("");
        }else {
            mProgressBar.setProgress(mProgress);
            mProgressText.setText(String.valueOf(mProgress));
        }

        mColor = Integer.parseInt(settings[1]);
        mColorPickerView.setBackgroundColor(mColor);
        // Reuses the pick handler so the swatch shows the stored color and, if the link is already
        // up, the light does too.
        onColorSelected(mColor, true);

    }

    private void initRGB() {

        mColorView.setGradientView(R.drawable.color_picker);
        mColorView.setColorSelectedListener(this);
    }

    /**
     * Clamps the level to at most 99, so 100 is sent as 99. Nothing is sent when not connected.
     * Otherwise the dimmer command for light identifier 0 is posted 250 ms later on a Handler
     * bound to the calling thread's looper.
     */
    private void sendDimmerCommand(int progress) {
        int position=0;
        if(progress >= 100) progress = 99;
        Log.d(TAG, "#onCommandDimmerEvent() position:"+position+" progress:"+progress);
        if(!isConnected ) {
            Log.d(TAG, "#sendDimmerCommand() Command RGB not connected");
            return;
        }
        Handler handler = new Handler();
        final int finalProgress= progress;
        handler.postDelayed(() -> {
            BLECommuniationProtocol.sendByte(mConnection,  BLECommuniationProtocol.getByteCommand(Utils.getLightIdentifier(0) ,LightCommand.COMMAND_DIMMER, finalProgress, false));
        }, 250);

    }
    private void initListeners() {
        // onProgressChanged updates mProgress and the label on every change, including
        // programmatic ones. Commands go out only when a touch starts and stops, so dragging does
        // not send a command per step.
        mProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mProgress = progress;
                mProgressText.setText(String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                int progress=seekBar.getProgress();
                if(progress>=100)progress=progress-1;
                sendDimmerCommand(progress);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress=seekBar.getProgress();
                if(progress>=100)progress=progress-1;
                sendDimmerCommand(progress);
            }
        });


    }

    /**
     * Produces the format loadScenario splits; mProgress 40 and mColor 123 give "40;123".
     */
    private String getRGBValues(){
        return mProgress+";"+mColor;
    }

    /**
     * Only this path persists edits: the trimmed name and values are saved under mScenario, then
     * the screen closes. Leaving with the toolbar back arrow discards them.
     */
    public void clickConfirm(){
        mScenarioName = mScenarioNameEditext.getText().toString().trim();
        SharedPref.setRGBScenarioName(mActivity,mScenario, mScenarioName);
        SharedPref.setRGBScenarioValues(mActivity,mScenario, getRGBValues());
        finish();
    }

    @Override
    public void onColorSelected(int color, boolean tapUp) {
        Log.d(TAG, "Color int:" + color + " isTapUp:" + tapUp);
        mColorPickerView.setBackgroundColor(color);
        mColor = color;

        String command;
        // Color commands are built and sent only while connected; the swatch and mColor update
        // either way.
        if(isConnected ) {
            // Send command to Light
            command = BLECommuniationProtocol.getByteCommandRGB(Utils.createColorRGB(color));
            Log.d(TAG, "Command RGB " + command);
            BLECommuniationProtocol.sendByte(mConnection, command);
            // These differ after loadScenario found a stored level of 0 or less: the bar shows 50
            // while mProgress stays 0. The first connected pick then sends the color, sets
            // mProgress to 50 and sends dimmer 50, so the saved value matches the bar.
            if(mProgress != mProgressBar.getProgress()){
                mProgress = 50;
                sendDimmerCommand(mProgress);
            }
        }else{
            Log.d(TAG, "#onColorSelected() Command RGB not connected");
        }

    }

    /**
     * The connection callbacks only toggle isConnected; the remaining TIO callbacks below are left
     * empty.
     */
    @Override
    public void onConnected(TIOConnection tioConnection) {
        isConnected = true;
    }

    @Override
    public void onConnectFailed(TIOConnection tioConnection, String error) {
        isConnected = false;
    }

    @Override
    public void onDisconnected(TIOConnection tioConnection, String error) {
        isConnected = false;
    }

    @Override
    public void onDataReceived(TIOConnection tioConnection, byte[] data) {

    }

    @Override
    public void onDataTransmitted(TIOConnection tioConnection, int status, int bytesTransferred) {

    }

    @Override
    public void onLocalUARTMtuSizeUpdated(TIOConnection tioConnection, int mtuSize) {

    }

    @Override
    public void onRemoteUARTMtuSizeUpdated(TIOConnection tioConnection, int mtuSize) {

    }

    @Override
    public void onReadRemoteRssi(TIOConnection tioConnection, int status, int rssi) {

    }
}
