/*
 * Edits one stored dimmer scenario for a BLE light peripheral: a name plus four channel levels,
 * which are previewed on the device and saved on confirm. onCreate reads the peripheral address
 * and scenario index from the Intent and fills the name field and four SeekBars from preferences.
 * onStart then attaches the SeekBar listeners and sends the whole scenario once as a preview.
 * While a slider is touched, its start and stop positions are sent to that channel after a short
 * delay, but only while isConnected is true; connectPeripheral and the connection callbacks keep
 * that flag. Confirming writes the name and the four levels back and closes the screen.
 */
package com.norreria.demo.activity.scenario;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.norreria.demo.R;
import com.norreria.demo.TIOApplication;
import com.norreria.demo.communication.BLECommuniationProtocol;
import com.norreria.demo.communication.LightCommand;
import com.norreria.demo.communication.LightIdentifier;
import com.norreria.demo.utils.Configurations;
import com.norreria.demo.utils.SharedPref;
import com.norreria.demo.utils.Utils;
import com.telit.terminalio.TIOConnection;
import com.telit.terminalio.TIOConnectionCallback;
import com.telit.terminalio.TIOManager;
import com.telit.terminalio.TIOPeripheral;

/**
 * Implements TIOConnectionCallback so that mPeripheral.connect(this) delivers the connection
 * events below to this activity, where they drive isConnected.
 */
public class ScenarioDimmerActivity extends AppCompatActivity implements TIOConnectionCallback {
    private final static String TAG = ScenarioDimmerActivity.class.getSimpleName();

    /**
     * Intent extra holding the scenario index as an int; when the extra is absent, getIntExtra
     * falls back to 0, so scenario 0 is edited.
     */
    public static final String EXTRA_SETTINGS = "SCENARIO_ACTIVITY_EXTRA_SETTINGS";

    /**
     * Same object as this; it is used as the Context for the preference writes in clickConfirm.
     */
    private Activity mActivity;
    private TIOPeripheral mPeripheral;
    /**
     * Replaced with the peripheral's current connection on each connectPeripheral call, and read
     * when the delayed send lambdas run rather than when they are posted.
     */
    private TIOConnection mConnection;

    private int mScenario;
    private String mDeviceAddress;
    private String mScenarioName;

    /**
     * Gates sendDimmerCommand only; the preview sends in loadScenarioPreview do not consult it.
     */
    private boolean isConnected = false;

    Toolbar mToolbar;
    EditText mScenarioNameEditext;
    SeekBar mProgressOne;
    TextView mProgressOneText;
    /**
     * Each mProgressXDimmer field holds the latest level of its channel; loadScenario and
     * onProgressChanged write it, and the preview and getProgressToSave read it.
     */
    private int mProgressOneDimmer;
    SeekBar mProgressTwo;
    TextView mProgressTwoText;
    private int mProgressTwoDimmer;
    SeekBar mProgressThree;
    TextView mProgressThreeText;
    private int mProgressThreeDimmer;
    SeekBar mProgressFour;
    TextView mProgressFourText;
    private int mProgressFourDimmer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_scenario_dimmer);

        Log.d(TAG, "#onCreate()");

        mActivity = this;

        // Toolbar.
        mToolbar = findViewById(R.id.toolbar_settings);

        mScenarioNameEditext = findViewById(R.id.name_scenario_dimmer_editText);

        mProgressOneText = findViewById(R.id.dimmerTextValueScenario);
        mProgressOne = findViewById(R.id.seekBarLightOtput);

        mProgressTwoText = findViewById(R.id.dimmer2TextValueScenario);
        mProgressTwo = findViewById(R.id.seekBar2LightOtput);

        mProgressThreeText = findViewById(R.id.dimmer3TextValueScenario);
        mProgressThree = findViewById(R.id.seekBar3LightOtput);

        mProgressFourText = findViewById(R.id.dimmer4TextValueScenario);
        mProgressFour = findViewById(R.id.seekBar4LightOtput);

        // Saving happens only through this button; leaving by the toolbar arrow or the back key
        // discards the edits.
        this.findViewById(R.id.button_save_dimmer_scenario).setOnClickListener( v -> {
            clickConfirm();
        });
        setSupportActionBar(mToolbar);

        // Enable back arrow in appbar
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar returns the toolbar installed by setSupportActionBar just above, so
        // it is not null here.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);

        // Load the Data
        Intent intent = getIntent();
        if (intent != null) {
            mDeviceAddress = intent.getStringExtra(TIOApplication.PERIPHERAL_ID_NAME);
            // A missing extra yields scenario index 0.
            mScenario = intent.getIntExtra(EXTRA_SETTINGS, 0);

            Log.d(TAG, "Intent address:" + mDeviceAddress + " scenario:" + mScenario);
            // connectPeripheral runs here and again in onStart and onResume; when a connection
            // already exists and is connecting, connected or disconnecting, the later calls return
            // without opening a new one.
            connectPeripheral();
        }

        // Customize navigation icon
        mToolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_left));

        // back button -> close the screen
        mToolbar.setNavigationOnClickListener(v -> finish());

        // Loaded once, before any listener is attached, so these setProgress calls do not reach
        // them and a return to the screen keeps the edits not yet confirmed.
        loadScenario();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "#onResume()");
        // The flag is reset on every resume and becomes true again only when connectPeripheral
        // sees STATE_CONNECTED or onConnected arrives.
        isConnected = false;

        connectPeripheral();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, "#onStart()");
        isConnected = false;

        connectPeripheral();

        // The preview sends the levels loaded in onCreate, or those edited since.
        initListeners();
        // initListeners runs on every start, and setOnSeekBarChangeListener replaces the previous
        // listener, so repeated starts do not stack listeners.
        loadScenarioPreview();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "#onDestroy()");
        isConnected = false;
    }

    //----------------------------------------------------------------------------------------------
    // Connection methods
    //----------------------------------------------------------------------------------------------
    private void connectPeripheral() {
        // The peripheral lookup by address runs only until it succeeds once; later calls reuse the
        // cached peripheral.
        if (mPeripheral == null) {
            Log.d(TAG, "#ConnectPeripheral() obtaining peripheral because is null");
            mPeripheral = TIOManager.getInstance().findPeripheral(this.mDeviceAddress);
        }

        if (mPeripheral != null) {
            // The connection is fetched again from the peripheral each time, so its state is
            // always read from the current object.
            mConnection = mPeripheral.getConnection();
        }

        if (mConnection != null) {
            int connectionState = mConnection.getConnectionState();

            // Disconnecting returns without reconnecting, connected only sets the flag, and
            // connecting waits for onConnected to set it.
            if (connectionState == TIOConnection.STATE_DISCONNECTING) {
                Log.d(TAG, "#ConnectPeripheral() STATE_DISCONNECTING...");
                return;
            } else if (connectionState == TIOConnection.STATE_CONNECTED) {
                Log.d(TAG, "#ConnectPeripheral() STATE_CONNECTED...");
                isConnected = true;
                return;
            } else if (connectionState == TIOConnection.STATE_CONNECTING) {
                Log.d(TAG, "#ConnectPeripheral() STATE_CONNECTING...");
                return;
            }
        }

        // If I am not connected
        Log.d(TAG, "#ConnectPeripheral() connecting...");
        // This point is reached with no connection or with one in another state, and a new
        // connection is opened with this activity as callback. Any exception, including one thrown
        // when mPeripheral is still null, is logged and swallowed.
        try {
            mConnection = mPeripheral.connect(this);
            Log.d(TAG, "#connectPeripheral() - obtain connection!");
        } catch (Exception e) {
            Log.e(TAG, "#connectPeripheral() e:" + e);
        }

        if (mConnection == null) {
            Log.e(TAG, "#connectPeripheral() - Connection is null!");
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Scenario Settings
    // ---------------------------------------------------------------------------------------------
    /*
     * Load scenario name and dimmer values
     * */
    private void loadScenario() {
        // Load data from scenario
        mScenarioName = SharedPref.getDimmerScenarioName(this, mScenario);
        // A null stored name leaves the text that the layout gives the field.
        if (mScenarioName != null) {
            mScenarioNameEditext.setText(mScenarioName);
        }

        // Indexes 0 to 3 are read, so the returned array must hold at least four entries, one per
        // channel in slider order.
        int[] dimmerValue = Utils.getScenarioDimmerValue(this, mScenario);
        mProgressOneDimmer = dimmerValue[0];
        // No listener is attached yet, so setProgress changes only the slider, and the field and
        // label are set by hand.
        mProgressOne.setProgress(mProgressOneDimmer);
        mProgressOneText.setText(String.valueOf(mProgressOneDimmer));

        mProgressTwoDimmer = dimmerValue[1];
        mProgressTwo.setProgress(mProgressTwoDimmer);
        mProgressTwoText.setText(String.valueOf(mProgressTwoDimmer));

        mProgressThreeDimmer = dimmerValue[2];
        mProgressThree.setProgress(mProgressThreeDimmer);
        mProgressThreeText.setText(String.valueOf(mProgressThreeDimmer));

        mProgressFourDimmer = dimmerValue[3];
        mProgressFour.setProgress(mProgressFourDimmer);
        mProgressFourText.setText(String.valueOf(mProgressFourDimmer));

        // Manage based on number of channel that I have
        if (Configurations.OUTPUT_LIGHT_NUMBERS == 1) {
            LinearLayout dimmer2Container = findViewById(R.id.dimmer_container2);
            dimmer2Container.setVisibility(View.INVISIBLE);

            LinearLayout dimmer3Container = findViewById(R.id.dimmer_container3);
            dimmer3Container.setVisibility(View.INVISIBLE);

            LinearLayout dimmer4Container = findViewById(R.id.dimmer_container4);
            dimmer4Container.setVisibility(View.INVISIBLE);
        }
    }

    private void loadScenarioPreview() {
        // If any channel is above zero, one combined command carries all four levels, and then
        // each zero channel gets its own OFF command. Example: levels 40, 0, 75, 0 send the
        // combined command at once, then OFF to LIGHT_TWO at 375 ms and OFF to LIGHT_FOUR at 625
        // ms. If all four are zero, only the single LIGHT_ALL OFF command is sent.
        if (mProgressOneDimmer > 0 ||
                mProgressTwoDimmer > 0 ||
                mProgressThreeDimmer > 0 ||
                mProgressFourDimmer > 0) {
            // send the command dimmer
            BLECommuniationProtocol.sendByte(mConnection,
                    BLECommuniationProtocol.getByteCommand(
                    mProgressOneDimmer,
                    mProgressTwoDimmer,
                    mProgressThreeDimmer,
                    mProgressFourDimmer));

            // Check if there is a need to switch OFF
            if (mProgressOneDimmer <= 0) {
                // The OFF sends for channels one to four are posted at 250, 375, 500 and 625 ms,
                // 125 ms apart, all after the combined command. Each uses a new Handler on the
                // calling thread's looper.
                new Handler().postDelayed(() -> {
                    BLECommuniationProtocol.sendByte(mConnection,
                            BLECommuniationProtocol.getByteCommand(
                            LightIdentifier.LIGHT_ONE,
                            LightCommand.COMMAND_OFF));
                }, 250);
            }
            if (mProgressTwoDimmer <= 0) {
                new Handler().postDelayed(() -> {
                    BLECommuniationProtocol.sendByte(mConnection,
                            BLECommuniationProtocol.getByteCommand(
                            LightIdentifier.LIGHT_TWO,
                            LightCommand.COMMAND_OFF));
                }, 375);
            }
            if (mProgressThreeDimmer <= 0) {
                new Handler().postDelayed(() -> {
                    BLECommuniationProtocol.sendByte(mConnection,
                            BLECommuniationProtocol.getByteCommand(
                            LightIdentifier.LIGHT_THREE,
                            LightCommand.COMMAND_OFF));
                }, 500);
            }
            if (mProgressFourDimmer <= 0) {
                new Handler().postDelayed(() -> {
                    BLECommuniationProtocol.sendByte(mConnection,
                            BLECommuniationProtocol.getByteCommand(
                            LightIdentifier.LIGHT_FOUR,
                            LightCommand.COMMAND_OFF));
                }, 625);
            }
        }
        else {
            // All the lights are off - send just the All OFF command
            BLECommuniationProtocol.sendByte(mConnection,
                    BLECommuniationProtocol.getByteCommand(
                    LightIdentifier.LIGHT_ALL,
                    LightCommand.COMMAND_OFF));
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Listeners
    // ---------------------------------------------------------------------------------------------
    private void initListeners() {
        // Listener SeekBar dimmer channels
        mProgressOne.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // This fires for both user and programmatic changes, since fromUser is ignored. It
            // only records the level and updates the label, and sends nothing itself.
            @Override public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
                // Update the value of the slider
                mProgressOneDimmer = progresValue;
                // The touch callbacks send to their own channel, as a touch starts before the
                // first progress change.
                mProgressOneText.setText(String.valueOf(mProgressOneDimmer));
            }

            // The level is capped at 99 before sending, so a slider at 100 sends 99 and any lower
            // value passes unchanged. Index 0 selects the first channel.
            @Override public void onStartTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                if (progress >= 100) {
                    progress = 99;
                }

                sendDimmerCommand(0, progress);
            }

            // Lifting the finger sends the final position, capped in the same way, so the channel
            // ends at the level the slider shows, or 99 for 100.
            @Override public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                if (progress >= 100) {
                    progress = 99;
                }
                sendDimmerCommand(0, progress);
            }
        });

        // Same pattern as the first slider, but updating the second field and sending to index 1.
        mProgressTwo.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
                // Update the value of the slider
                mProgressTwoDimmer = progresValue;
                mProgressTwoText.setText(String.valueOf(mProgressTwoDimmer));
            }

            @Override public void onStartTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                if (progress >= 100) {
                    progress = 99;
                }

                sendDimmerCommand(1, progress);
            }

            @Override public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                if (progress >= 100) {
                    progress = 99;
                }
                sendDimmerCommand(1, progress);
            }
        });

        // Same pattern with index 2.
        mProgressThree.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
                // Update the value of the slider
                mProgressThreeDimmer = progresValue;
                mProgressThreeText.setText(String.valueOf(mProgressThreeDimmer));
            }

            @Override public void onStartTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                if (progress >= 100) {
                    progress = 99;
                }

                sendDimmerCommand(2, progress);
            }

            @Override public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                if (progress >= 100) {
                    progress = 99;
                }
                sendDimmerCommand(2, progress);
            }
        });

        // Same pattern with index 3.
        mProgressFour.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
                // Update the value of the slider
                mProgressFourDimmer = progresValue;
                mProgressFourText.setText(String.valueOf(mProgressFourDimmer));
            }

            @Override public void onStartTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                if (progress >= 100) {
                    progress = 99;
                }

                sendDimmerCommand(3, progress);
            }

            @Override public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                if (progress >= 100) {
                    progress = 99;
                }
                sendDimmerCommand(3, progress);
            }
        });
    }

    //----------------------------------------------------------------------------------------------
    // Commands
    //----------------------------------------------------------------------------------------------
    private void sendDimmerCommand( int position, int progress) {
        // position is the zero-based slider index that Utils.getLightIdentifier maps to a light,
        // and progress is the already capped level.
        Log.d(TAG, "#onCommandDimmerEvent() position:" + position + " progress:" + progress);
        // While not connected, the command is dropped, not queued, so touches made before
        // onConnected have no effect on the device.
        if (!this.isConnected) {
            Log.d(TAG, "#sendDimmerCommand() Command RGB not connected");
            return;
        }

        // The Handler is bound to the calling thread's looper, which for SeekBar callbacks is the
        // UI thread, and each send runs 250 ms after the touch event.
        Handler handler = new Handler();
        // A level of zero or below sends COMMAND_OFF instead of a dimmer level of 0; for example,
        // a slider dragged to 0 turns that light off.
        if (progress <= 0) {
            handler.postDelayed(() ->
                    BLECommuniationProtocol.sendByte(mConnection,
                            BLECommuniationProtocol.getByteCommand(
                            Utils.getLightIdentifier(position),
                            LightCommand.COMMAND_OFF)), 250);
        }
        else {
            // Any positive level up to 99 goes out as COMMAND_DIMMER with that level, and false as
            // the last argument.
            handler.postDelayed(() ->
                    BLECommuniationProtocol.sendByte(mConnection,
                            BLECommuniationProtocol.getByteCommand(
                            Utils.getLightIdentifier(position),
                            LightCommand.COMMAND_DIMMER,
                            progress, false)), 250);
        }
    }

    /**
     * Joins the four levels in channel order with semicolons; for example, levels 40, 0, 75 and 10
     * give "40;0;75;10".
     */
    private String getProgressToSave() {
        StringBuilder saveCoord = new StringBuilder();
        saveCoord.append(mProgressOneDimmer);
        saveCoord.append(";").append(mProgressTwoDimmer);
        saveCoord.append(";").append(mProgressThreeDimmer);
        saveCoord.append(";").append(mProgressFourDimmer);

        return saveCoord.toString();
    }

    //----------------------------------------------------------------------------------------------
    // Clicks actions
    //----------------------------------------------------------------------------------------------
    public void clickConfirm() {
        // The name is trimmed, so a field holding only spaces stores an empty string.
        mScenarioName = mScenarioNameEditext.getText().toString().trim();
        SharedPref.setDimmerScenarioName(mActivity, mScenario, mScenarioName);
        // All four levels are stored, including those of sliders hidden when there is one output
        // channel.
        SharedPref.setDimmerScenarioValues(mActivity, mScenario, getProgressToSave());

        // Finishing returns to the caller without sending anything further to the device.
        finish();
    }

    //----------------------------------------------------------------------------------------------
    // TIO Connection Callback methods
    //----------------------------------------------------------------------------------------------
    @Override public void onConnected(TIOConnection connection) {
        // The connection callbacks only keep isConnected current; sendDimmerCommand reads it
        // before each touch-driven send.
        this.isConnected = true;
    }

    @Override public void onConnectFailed(TIOConnection connection, String errorMessage) {
        this.isConnected = false;
    }

    @Override public void onDisconnected(TIOConnection connection, String errorMessage) {
        this.isConnected = false;
    }

    /**
     * Incoming data, MTU updates, transmit results and RSSI readings are ignored by this screen.
     */
    @Override public void onDataReceived(TIOConnection connection, byte[] data) {}

    @Override public void onRemoteUARTMtuSizeUpdated(TIOConnection connection, int newMtuSize) {}

    @Override public void onDataTransmitted(TIOConnection connection, int status, int bytesTransferred) {}

    @Override public void onReadRemoteRssi(TIOConnection connection, int status, int rssi) {}

    @Override public void onLocalUARTMtuSizeUpdated(TIOConnection connection, int mtuSize) {}
}
