/*
 * Edits one stored white-light scenario and previews it live on a BLE lighting peripheral. The
 * scenario is five "dimmer;temperature" entries joined by "&", kept in SharedPref under the index
 * taken from the intent; entries 0-3 belong to single outputs and entry 4 to the all-outputs
 * choice. On creation the stored entries are replayed to the device. After that the output
 * buttons, seek bar, color picker and preset swatches edit mWhiteValues through
 * storeSelectedValues and send matching commands after Handler delays. Sends happen only while
 * mIsConnected is true, which the lifecycle methods and connection callbacks maintain; confirming
 * writes the name and entries back and closes the screen.
 */
package com.norreria.demo.activity.scenario;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.colorpicker.shishank.colorpicker.ColorPicker;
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

import java.util.Arrays;

public class ScenarioWhiteActivity extends AppCompatActivity implements
    ColorPicker.ColorSelectedListener, TIOConnectionCallback {
  private static final String TAG = ScenarioWhiteActivity.class.getSimpleName();
  /**
   * Intent extra carrying the scenario index; without it index 0 is used.
   */
  public static final String EXTRA_SETTINGS = "SCENARIO_ACTIVITY_EXTRA_SETTINGS";

  Toolbar mToolbar;

  private Activity mActivity;

  private String mDeviceAddress;
  EditText mScenarioNameEditext;
  ColorPicker mWhiteView;
  ImageView mColorPickerView;
  SeekBar mWhiteSeekBar;
  TextView mDimmerValueTextView;
  TextView mLightIndicatorTextView;
  /**
   * Last colour picked or the opaque white set on load, in ARGB form, shown as the preview
   * background.
   */
  private int mWhite;
  TextView mTextOut1;
  TextView mTextOut2;
  TextView mTextOut3;
  TextView mTextOut4;
  TextView mTextOutAll;
  // Selected output index: 0-3 = single output, 4 = all outputs
  private int mOutCommand = 1;
  /**
   * Level of the selected output as set by the seek bar; sends clamp it to 99, and 50 is the
   * fallback when an entry cannot be parsed.
   */
  private int mDimmerValue = 50;
  /**
   * Temperature level of the selected output, from the picker, a preset swatch or the stored
   * entry; 7 is the fallback when an entry has no usable second field.
   */
  private int mTempLevel = 7;

  /**
   * One "dimmer;temp" string per entry, indexed like mOutCommand, so it must hold at least five
   * entries for setActiveButton to read index 4.
   */
  private String[] mWhiteValues;
  private String mScenarioName;
  /**
   * Key under which the name and values are read from and written to SharedPref.
   */
  private int mScenario;
  /**
   * Gate for every send: set by onConnected or by finding the link already connected, cleared on
   * failure, disconnect, start, resume and destroy.
   */
  private boolean mIsConnected = false;
  private TIOPeripheral mPeripheral;
  private TIOConnection mConnection;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_scenario_white);
    Log.d(TAG, "#onCreate()");
    mActivity = this;
    mToolbar = findViewById(R.id.toolbar_settings);
    mScenarioNameEditext = findViewById(R.id.name_scenario_White_editText);

    mWhiteView = findViewById(R.id.scenario_colorPickerWhite);
    mColorPickerView = findViewById(R.id.whitePickerImageView);
    mWhiteSeekBar = findViewById(R.id.seekBarWhiteScenario);
    mDimmerValueTextView = findViewById(R.id.whiteTextValueScenario);

    mTextOut1 = findViewById(R.id.textWhite1Out);
    mTextOut2 = findViewById(R.id.textWhite2Out);
    mTextOut3 = findViewById(R.id.textWhite3Out);
    mTextOut4 = findViewById(R.id.textWhite4Out);
    mTextOutAll = findViewById(R.id.textWhiteAllOut);
    mLightIndicatorTextView = findViewById(R.id.textViewOutput);
    findViewById(R.id.button_save_dimmer_scenario).setOnClickListener(v -> clickConfirm());

    findViewById(R.id.whitePicker2ImageView).setOnClickListener( view -> clickWhiteDefIndex(view));
    findViewById(R.id.whitePicker3ImageView).setOnClickListener( view -> clickWhiteDefIndex(view));
    findViewById(R.id.whitePicker4ImageView).setOnClickListener( view -> clickWhiteDefIndex(view));
    findViewById(R.id.whitePicker5ImageView).setOnClickListener( view -> clickWhiteDefIndex(view));
    findViewById(R.id.whitePicker6ImageView).setOnClickListener( view -> clickWhiteDefIndex(view));
    findViewById(R.id.whitePicker7ImageView).setOnClickListener( view -> clickWhiteDefIndex(view));
    findViewById(R.id.whitePicker8ImageView).setOnClickListener( view -> clickWhiteDefIndex(view));

    findViewById(R.id.white_White_button1).setOnClickListener( view -> setActiveButton(view.getId()));
    findViewById(R.id.white_White_button2).setOnClickListener( view -> setActiveButton(view.getId()));
    findViewById(R.id.white_White_button3).setOnClickListener( view -> setActiveButton(view.getId()));
    findViewById(R.id.white_White_button4).setOnClickListener( view -> setActiveButton(view.getId()));
    findViewById(R.id.white_White_buttonAll).setOnClickListener( view -> setActiveButton(view.getId()));

    // set a Toolbar to replace the ActionBar.
    setSupportActionBar(mToolbar);
    // This will display an Up icon (<-)
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowHomeEnabled(true);

    // The index is read again below from the same intent; both reads give the same value.
    mScenario = getIntent().getIntExtra(EXTRA_SETTINGS, 0);
    Intent intent = getIntent();
    if (intent != null) {
      mDeviceAddress = intent.getStringExtra(TIOApplication.PERIPHERAL_ID_NAME);
      mScenario = intent.getIntExtra(EXTRA_SETTINGS, 0);
      Log.d(TAG, "Intent address:" + mDeviceAddress + " scenario:" + mScenario);
      // The connection is requested before loadScenario so the replay in loadWhiteValues has
      // mConnection to send on.
      connectPeripheral();
    }
    // Loaded once, so a return to the screen keeps the edits not yet confirmed.
    loadScenario();

    // Set the navigation icon
    mToolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_left));
    // Close the screen when the navigation icon is clicked
    mToolbar.setNavigationOnClickListener(view -> {
      finish();
    });
  }

  @Override
  protected void onResume() {
    super.onResume();
    Log.d(TAG, "#onResume()");
    mIsConnected = false;
    connectPeripheral();
    // Attached on every resume, so the picker always reports to this activity.
    mWhiteView.setGradientView(R.drawable.white_picker);
    mWhiteView.setColorSelectedListener(this);
  }

  @Override
  protected void onStart() {
    super.onStart();
    Log.d(TAG, "#onStart()");
    // Cleared first so a stale true is never kept; connectPeripheral sets it back at once if the
    // link is already up. Android calls onStart before onResume, so both reconnect attempts run.
    mIsConnected = false;
    connectPeripheral();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    Log.d(TAG, "#onDestroy()");
    mIsConnected = false;
  }

  private void loadScenario(){
    // A null name leaves the field with its layout text.
    mScenarioName = SharedPref.getWhiteScenarioName(this, mScenario);
    if(mScenarioName != null){
      mScenarioNameEditext.setText(mScenarioName);
    }
    loadWhiteValues();
    String values = SharedPref.getWhiteScenarioValues(this, mScenario);
    // Read again after loadWhiteValues, which may have replaced a value without "&" by the default
    // groups.
    mWhiteValues = values.split("&");

    for(int i = 0; i < mWhiteValues.length; i++){
      Log.d(TAG, "Values[" + (i + 1) + "]:" + mWhiteValues[i] + "\n");
    }

    String firstValue = mWhiteValues[0];
    // setActiveButton just below replaces this 0 with 4, selects "all" and loads entry 4 into the
    // level and temperature.
    mOutCommand = 0;
    setActiveButton(R.id.white_White_buttonAll);
    try{
      // The level shown comes from entry 0, overriding the one setActiveButton read from entry 4;
      // a malformed entry keeps the previous value and only logs.
      mDimmerValue = Integer.parseInt(firstValue.split(";")[0]);
    }
    catch(Exception e){
      Log.e(TAG, "Exception retro-compatibility");
    }
    initDimmerView(mDimmerValue);

    // 0xFFFFFFFF is opaque white, so the preview starts white whatever the stored temperatures
    // are.
    mWhite         =  0xFFFFFFFF;
    mColorPickerView.setBackgroundColor(mWhite);
    // With a single output the output selector is hidden but keeps its space, as INVISIBLE is used
    // rather than GONE.
    if(Configurations.OUTPUT_LIGHT_NUMBERS == 1) {
      LinearLayout buttonsLayout = findViewById(R.id.container_white_buttons);
      buttonsLayout.setVisibility(View.INVISIBLE);
    }
  }

  /**
   * Shows the value and installs a new listener, replacing any earlier one. Dragging only updates
   * the text; a command goes out when the touch starts and again when it ends.
   */
  private void initDimmerView(int value){
    String stringToShow = String.valueOf(value);
    mDimmerValueTextView.setText(stringToShow);
    mWhiteSeekBar.setProgress(value);
    mWhiteSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        String textToShow = String.valueOf(progress);
        mDimmerValueTextView.setText(textToShow);
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
        int progress =  seekBar.getProgress();
        // The device level tops out at 99, so a full bar of 100 is sent as 99, while the text
        // still shows 100.
        if(progress >= 100)
          progress = 99;
        sendDimmerCommand(progress);
      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
        int progress =  seekBar.getProgress();
        if(progress >= 100)
          progress = 99;
        sendDimmerCommand(progress);
      }
    });
  }
  /**
   * Replays the stored scenario to the device. For example "30;5&0;7&…" turns everything off, then
   * at 125 ms sends temperature 5 to output 1, at 250 ms turns output 2 off, and so on. At 1000 ms
   * it sends the four levels in one command.
   */
  private void loadWhiteValues() {
    String values = SharedPref.getWhiteScenarioValues(mActivity, mScenario);
    if (!Utils.isEmpty(values)) {
      // A value with no "&" separator is reset: setting "" stores the default five "50;7" groups,
      // so the value read back always parses below.
      if(!values.contains("&")){
        SharedPref.setWhiteScenarioValues(mActivity, mScenario,  "");
        values = SharedPref.getWhiteScenarioValues(mActivity, mScenario);
      }
      mWhiteValues = values.split("&");
      final Handler handler = new Handler();

      // Each entry must hold both fields and entries 0-4 must exist; a malformed value throws out
      // of this method, and the replay never starts.
      int dimmer_1 =  Integer.parseInt(mWhiteValues[0].split(";")[0]);
      int temp_1 =  Integer.parseInt(mWhiteValues[0].split(";")[1]);
      int dimmer_2 =  Integer.parseInt(mWhiteValues[1].split(";")[0]);
      int temp_2 =  Integer.parseInt(mWhiteValues[1].split(";")[1]);
      int dimmer_3 =  Integer.parseInt(mWhiteValues[2].split(";")[0]);
      int temp_3 =  Integer.parseInt(mWhiteValues[2].split(";")[1]);
      int dimmer_4 =  Integer.parseInt(mWhiteValues[3].split(";")[0]);
      int temp_4 =  Integer.parseInt(mWhiteValues[3].split(";")[1]);
      // Only the level of entry 4 is read; its temperature is not replayed.
      int dimmer_5 =  Integer.parseInt(mWhiteValues[4].split(";")[0]);

      // All five levels are zero only when dimmer_5 equals each of the others and is itself 0;
      // then a single all-off is the whole replay.
      if(dimmer_5 == dimmer_1 && dimmer_5  == dimmer_2 && dimmer_5 == dimmer_3 && dimmer_5 == dimmer_4 && (dimmer_5 == 0) ) {
        String byteToSend = BLECommuniationProtocol.getByteCommand(LightIdentifier.LIGHT_ALL, LightCommand.COMMAND_OFF);
        BLECommuniationProtocol.sendByte(mConnection, byteToSend);
      }
      else
      {
        // Everything is switched off first so outputs left at zero do not keep an earlier state.
        String byteToSend = BLECommuniationProtocol.getByteCommand(LightIdentifier.LIGHT_ALL, LightCommand.COMMAND_OFF);
        BLECommuniationProtocol.sendByte(mConnection, byteToSend);

        // An output with a positive level gets its temperature; one at 0 gets an individual off.
        // The 125, 250, 500 and 750 ms offsets keep the commands from going out together.
        if(dimmer_1 > 0) {
          handler.postDelayed(() -> {
            String byteToSend1 = BLECommuniationProtocol.getByteTempLevelCommand(1, temp_1);
            BLECommuniationProtocol.sendByte(mConnection, byteToSend1);
          }, 125);
        }
        else{
          handler.postDelayed(() -> {
            String byteToSend1 = BLECommuniationProtocol.getByteCommand(LightIdentifier.LIGHT_ONE, LightCommand.COMMAND_OFF);
            BLECommuniationProtocol.sendByte(mConnection, byteToSend1);
          }, 125);
        }

        if(dimmer_2 > 0) {
          handler.postDelayed(() -> {
            String byteToSend2 = BLECommuniationProtocol.getByteTempLevelCommand(2, temp_2);
            BLECommuniationProtocol.sendByte(mConnection, byteToSend2);
          }, 250);
        }
        else{
          handler.postDelayed(() -> {
            String byteToSend2 = BLECommuniationProtocol.getByteCommand(LightIdentifier.LIGHT_TWO, LightCommand.COMMAND_OFF);
            BLECommuniationProtocol.sendByte(mConnection, byteToSend2);
          }, 250);
        }

        if(dimmer_3 > 0) {
          handler.postDelayed(() -> {
            String byteToSend3 = BLECommuniationProtocol.getByteTempLevelCommand(3, temp_3);
            BLECommuniationProtocol.sendByte(mConnection, byteToSend3);
          }, 500);
        }
        else{
          handler.postDelayed(() -> {
            String byteToSend3 = BLECommuniationProtocol.getByteCommand(LightIdentifier.LIGHT_THREE, LightCommand.COMMAND_OFF);
            BLECommuniationProtocol.sendByte(mConnection, byteToSend3);
          }, 500);
        }

        if(dimmer_4 > 0) {
          handler.postDelayed(() -> {
            String byteToSend4 = BLECommuniationProtocol.getByteTempLevelCommand(4, temp_4);
            BLECommuniationProtocol.sendByte(mConnection, byteToSend4);
          }, 750);
        }
        else{
          handler.postDelayed(() -> {
            String byteToSend4 = BLECommuniationProtocol.getByteCommand(LightIdentifier.LIGHT_FOUR, LightCommand.COMMAND_OFF);
            BLECommuniationProtocol.sendByte(mConnection, byteToSend4);
          }, 750);
        }
        // Sent last, after every temperature command, so the levels apply on top of the
        // temperatures.
        handler.postDelayed(() -> {
          String byteToSend5 = BLECommuniationProtocol.getByteCommand(dimmer_1, dimmer_2, dimmer_3, dimmer_4);
          BLECommuniationProtocol.sendByte(mConnection, byteToSend5);
        }, 1000);
      }
    }
  }

  public void clickConfirm(){
    // The name is saved trimmed; an empty field saves an empty name.
    mScenarioName = mScenarioNameEditext.getText().toString().trim();
    SharedPref.setWhiteScenarioName(mActivity, mScenario, mScenarioName);

    // The saved entries include changes made while disconnected, since sendDimmerCommand records
    // before it checks the connection.
    SharedPref.setWhiteScenarioValues(mActivity, mScenario, getWhiteValuesToSave());

    for(int i = 0; i < mWhiteValues.length; i++){
      Log.d(TAG, "Values to save[" + (i + 1) + "]:" + mWhiteValues[i] + "\n");
    }
    finish();
  }

  /**
   * Records the level, then after 250 ms sends either an off command or a dimmer command for the
   * selected output, or for all four outputs.
   */
  private void sendDimmerCommand(int progress) {
    Log.d(TAG, "#sendDimmerCommand() position:" + mOutCommand + " progress:" + progress);
    mDimmerValue = progress;
    // The value is recorded before the connection check, so a later save keeps it even when
    // nothing was sent.
    storeSelectedValues();

    if (!mIsConnected) {
      Log.d(TAG, "Not connected");
      return;
    }
    final Handler handler = new Handler();
    // The output adjusted now, even if another is chosen before the send 250 ms later.
    final int out = mOutCommand;
    if(mOutCommand == 4) //All light
    {
      // A level of 0 or below sends off instead of a dimmer command.
      if(progress <= 0){
        handler.postDelayed(() -> {
          String byteToSend = BLECommuniationProtocol.getByteCommand(LightIdentifier.LIGHT_ALL, LightCommand.COMMAND_OFF);
          BLECommuniationProtocol.sendByte(mConnection, byteToSend);
        }, 250);
      }
      else{
        handler.postDelayed(() -> {
          // The same level goes to all four outputs in a single command.
          String byteToSend = BLECommuniationProtocol.getByteCommand(progress, progress, progress, progress);
          BLECommuniationProtocol.sendByte(mConnection, byteToSend);
        }, 250);
      }
    }
    else{
      if(progress <= 0){
        handler.postDelayed(() -> {
          // Utils maps the 0-based index held in out to the identifier used by the protocol.
          String byteToSend = BLECommuniationProtocol.getByteCommand(Utils.getLightIdentifier(out), LightCommand.COMMAND_OFF);
          BLECommuniationProtocol.sendByte(mConnection, byteToSend);
        }, 250);
      }
      else{
        handler.postDelayed(() -> {
          String byteToSend = BLECommuniationProtocol.getByteCommand(Utils.getLightIdentifier(out), LightCommand.COMMAND_DIMMER, progress, false);
          BLECommuniationProtocol.sendByte(mConnection, byteToSend);
        }, 250);
      }
    }
  }

  /**
   * Records the current level and temperature in the selected output's entry; "all" overwrites
   * every entry, including index 4.
   */
  private void storeSelectedValues() {
    if(mOutCommand != 4){
      // The loop with break writes entry mOutCommand only when it is inside the array. For
      // example, with index 2, level 40 and temperature 5, entry 2 becomes "40;5".
      for (int i = 0; i < mWhiteValues.length; i++) {
        if (mOutCommand == i) {
          mWhiteValues[i] = mDimmerValue + ";" + mTempLevel;
          break;
        }
      }
    }
    else{
      // Every entry, index 4 included, becomes the same "level;temp", so choosing "all" later
      // restores this value.
      Arrays.fill(mWhiteValues, mDimmerValue + ";" + mTempLevel);
    }
  }

  /**
   * Joins the entries with a trailing "&", for example "50;7&20;3&". String.split drops trailing
   * empty strings, so reading the value back yields the same entries.
   */
  private String getWhiteValuesToSave(){
    StringBuilder result = new StringBuilder();
    for(String value : mWhiteValues){
      result.append(value);
      result.append("&");
    }
    return result.toString();
  }

  @Override
  public void onColorSelected(int selectedColor, boolean isTapUp) {
    int red;
    int blue;
    Log.d(TAG, "Color int:" + selectedColor + " isTapUp:" + isTapUp);
    // The preview follows the picker even while disconnected; the level is computed and stored
    // only when connected.
    mColorPickerView.setBackgroundColor(selectedColor);
    mWhite = selectedColor;
    if (!mIsConnected) {
      Log.d(TAG, "Not connected");
      return;
    }
    // Dragging only previews. Releasing the touch sends the level and records it.
    if (isTapUp) {
      // Red is bits 16-23 and blue bits 0-7 of the ARGB int; for 0xFFFF8040 that gives red 255 and
      // blue 64.
      red = selectedColor >> 16 & 0xFF;
      blue = selectedColor & 0xFF;
      Log.d(TAG, "Color RGB red:" + red + "  blue:" + blue);
      mTempLevel = Utils.calculateLevel(red, blue);
      sendCommandTempLevel();
      storeSelectedValues();
    }
  }

  /**
   * The delayed sends read mOutCommand and mTempLevel when they run, not when they are posted.
   */
  private void sendCommandTempLevel() {
    Log.d(TAG, "#sendCommandTempLevel() level:" + mTempLevel + " outPout:" + mOutCommand);
    if (!mIsConnected) {
      Log.d(TAG, "Not connected");
      return;
    }

    final Handler handler = new Handler();
    if (mOutCommand == 0 || mOutCommand == 1 || mOutCommand == 2 || mOutCommand == 3 ) {
      handler.postDelayed(() -> {
        // The protocol numbers outputs from 1, so index 0 is sent as output 1.
        String byteToSend = BLECommuniationProtocol.getByteTempLevelCommand( (mOutCommand + 1), mTempLevel);
        BLECommuniationProtocol.sendByte(mConnection, byteToSend);
      }, 250);
     }
    else if(mOutCommand == 4){
      // For all outputs, output 1 goes at once and outputs 2, 3 and 4 follow at 500, 1000 and 1500
      // ms.
      String byteToSend = BLECommuniationProtocol.getByteTempLevelCommand(1, mTempLevel);
      BLECommuniationProtocol.sendByte(mConnection, byteToSend);
      handler.postDelayed(() -> {
        String byteToSend1 = BLECommuniationProtocol.getByteTempLevelCommand(2, mTempLevel);
        BLECommuniationProtocol.sendByte(mConnection, byteToSend1);
      }, 500);

      handler.postDelayed(() -> {
        String byteToSend2 = BLECommuniationProtocol.getByteTempLevelCommand(3, mTempLevel);
        BLECommuniationProtocol.sendByte(mConnection, byteToSend2);
      }, 1000);

      handler.postDelayed(() -> {
        String byteToSend3 = BLECommuniationProtocol.getByteTempLevelCommand(4, mTempLevel);
        BLECommuniationProtocol.sendByte(mConnection, byteToSend3);
      }, 1500);
    }
  }

  public void clickWhiteDefIndex(View view){
    // Any swatch not matched below, such as whitePicker2ImageView, selects temperature level 0.
    mTempLevel = 0;

    if(view.getId() == R.id.whitePicker3ImageView){
      mTempLevel = 3;
    }
    else if(view.getId() == R.id.whitePicker4ImageView){
      mTempLevel = 5;
    }
    else if(view.getId() == R.id.whitePicker5ImageView){
      mTempLevel = 8;
    }
    else if(view.getId() == R.id.whitePicker6ImageView){
      mTempLevel = 10;
    }
    else if(view.getId() == R.id.whitePicker7ImageView){
      mTempLevel = 12;
    }
    else if(view.getId() == R.id.whitePicker8ImageView){
      mTempLevel = 14;
    }

    // The send goes first and the store second; the store runs even when the send returns for lack
    // of a connection.
    sendCommandTempLevel();
    storeSelectedValues();
  }

  /**
   * Selects the output for an id and highlights its label in red, or all five labels for "all". An
   * unknown id leaves mOutCommand as it was. It then loads the level and temperature from that
   * output's entry and rebuilds the seek bar.
   */
  private void setActiveButton(int id){
    if(id == R.id.white_White_buttonAll){
      mTextOut1.setTextColor(Color.RED);
      mTextOut2.setTextColor(Color.RED);
      mTextOut3.setTextColor(Color.RED);
      mTextOut4.setTextColor(Color.RED);
      mTextOutAll.setTextColor(Color.RED);
      mOutCommand = 4;
    }
    else
    {
      mTextOut1.setTextColor(getResources().getColor(R.color.gray_text));
      mTextOut2.setTextColor(getResources().getColor(R.color.gray_text));
      mTextOut3.setTextColor(getResources().getColor(R.color.gray_text));
      mTextOut4.setTextColor(getResources().getColor(R.color.gray_text));
      mTextOutAll.setTextColor(getResources().getColor(R.color.gray_text));

      if(id == R.id.white_White_button1){
        mOutCommand = 0;
        mTextOut1.setTextColor(Color.RED);
      }
      else if(id == R.id.white_White_button2){
        mOutCommand = 1;
        mTextOut2.setTextColor(Color.RED);
      }
      else if(id == R.id.white_White_button3) {
        mOutCommand = 2;
        mTextOut3.setTextColor(Color.RED);
      }
      else if(id == R.id.white_White_button4){
        mOutCommand = 3;
        mTextOut4.setTextColor(Color.RED);
      }
    }
    Log.d(TAG, "setActiveButton " + mOutCommand);
    updateOutputTextView();
    // For example, "30;5" gives level 30 and temperature 5. "30" has no second field, so the
    // temperature falls back to 7.
    String values = mWhiteValues[mOutCommand];
    try{
      mDimmerValue = Integer.parseInt(values.split(";")[0]);
    }
    catch(Exception e){
      mDimmerValue = 50;
    }
    try{
      mTempLevel = Integer.parseInt(values.split(";")[1]);
    }
    catch(Exception e){
      mTempLevel = 7;
    }
    initDimmerView(mDimmerValue);
  }

  private void updateOutputTextView(){
    // Labels are 1-based, so index 2 shows as output "3".
    String outIndex = String.valueOf( mOutCommand + 1);
    String textToShow = getString(R.string.out_x, outIndex);
    if(mOutCommand == 4)
      textToShow = getString(R.string.all_light);
    mLightIndicatorTextView.setText(textToShow);
  }

  @Override
  public void onConnected(TIOConnection tioConnection) {
    mIsConnected = true;
  }

  @Override
  public void onConnectFailed(TIOConnection tioConnection, String error) {
    mIsConnected = false;
  }

  @Override
  public void onDisconnected(TIOConnection tioConnection, String error) {
    mIsConnected = false;
  }

  @Override
  public void onDataTransmitted(TIOConnection tioConnection, int status, int bytesTransferred) {

  }

  @Override
  public void onDataReceived(TIOConnection tioConnection, byte[] data) {

  }

  @Override
  public void onReadRemoteRssi(TIOConnection tioConnection, int status, int rssi) {

  }

  /**
   * Finds the peripheral by address once and keeps it; later calls reuse it.
   */
  private void connectPeripheral(){
    if(mPeripheral == null) {
      Log.d(TAG, "#ConnectPeripheral() obtaining peripheral because is null");
      mPeripheral = TIOManager.getInstance().findPeripheral(mDeviceAddress);
    }// get peripheral.
    // A found peripheral's connection is re-read on each call and replaces the one already held.
    if(mPeripheral != null)
      mConnection = mPeripheral.getConnection();
    if(mConnection != null) {
      int connectionState = mConnection.getConnectionState();
      // Disconnecting, connected and connecting each return without starting a new connection.
      if(connectionState == TIOConnection.STATE_DISCONNECTING){
        Log.d(TAG, "#ConnectPeripheral() STATE_DISCONNECTING...");
        return;
      }
      else if(connectionState == TIOConnection.STATE_CONNECTED) {
        Log.d(TAG, "#ConnectPeripheral() STATE_CONNECTED...");
        mIsConnected = true;
        return;
      }
      else if(connectionState == TIOConnection.STATE_CONNECTING) {
        Log.d(TAG, "#ConnectPeripheral() STATE_CONNECTING...");
        return;
      }
    }
    Log.d(TAG, "#ConnectPeripheral() connecting...");
    try {
      // Registers this activity as the callback, so mIsConnected turns true only through
      // onConnected. A failure here, including a peripheral that was not found, is only logged.
      mConnection = mPeripheral.connect(this);
      Log.d(TAG, "#connectPeripheral() - obtain connection!");
    } catch (Exception e) {
      Log.e(TAG, "#connectPeripheral() e:" + e);
    }
    if (mConnection == null) {
      Log.e(TAG, "#connectPeripheral() - Connection is null!");
    }
  }

  @Override
  public void onRemoteUARTMtuSizeUpdated(TIOConnection tioConnection, int mtuSize) {

  }

  @Override
  public void onLocalUARTMtuSizeUpdated(TIOConnection tioConnection, int mtuSize) {

  }
}
