/*
 * Controls one Bluetooth LE lighting peripheral, identified by the address in the launching
 * Intent, through the TerminalIO library's TIOManager and TIOConnection. On resume it looks up the
 * peripheral, connects, and shows a progress dialog until connected. It also starts an Rx interval
 * whose every tick calls connectPeripheral again and re-attaches the listener, until onPause
 * clears it. Pager fragments post EventBus command events, and the subscriber methods here turn
 * each one into a BLECommuniationProtocol string and write it to the shared mConnection, sometimes
 * staggered with Handler delays. After connecting it asks the device for its hardware type, and
 * onDataReceived maps the reply to a light type, saves the record and rebuilds the pager so its
 * tabs match. Static Configurations fields (COMMAND_SEND, DEVICE_PASSWORD, OUTPUT_LIGHT_NUMBERS)
 * carry state between these steps and to other code.
 */
package com.norreria.demo.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.norreria.demo.R;
import com.norreria.demo.TIOApplication;
import com.norreria.demo.communication.BLECommuniationProtocol;
import com.norreria.demo.communication.LightCommand;
import com.norreria.demo.communication.LightIdentifier;
import com.norreria.demo.dialog.DebugDialog;
import com.norreria.demo.dialog.ProgressDialog;
import com.norreria.demo.event.CommandDimmerAllEvent;
import com.norreria.demo.event.CommandDimmerEvent;
import com.norreria.demo.event.CommandEvent;
import com.norreria.demo.event.CommandOnOffEvent;
import com.norreria.demo.event.CommandRGBDefEvent;
import com.norreria.demo.event.CommandRGBEvent;
import com.norreria.demo.event.CommandRGBPlayStopEffectEvent;
import com.norreria.demo.event.CommandRGBSetTimeEvent;
import com.norreria.demo.event.CommandScenarioEvent;
import com.norreria.demo.event.CommandSetRGBEffectEvent;
import com.norreria.demo.event.CommandWhiteTempLevelEvent;
import com.norreria.demo.fragment.DimmerFragment;
import com.norreria.demo.fragment.LightOnOffFragment;
import com.norreria.demo.fragment.RgbFragment;
import com.norreria.demo.fragment.ScenariosFragment;
import com.norreria.demo.fragment.WhiteFragment;
import com.norreria.demo.model.DBProvider;
import com.norreria.demo.model.DeviceSensor;
import com.norreria.demo.model.HardwareType;
import com.norreria.demo.model.LightType;
import com.norreria.demo.utils.Configurations;
import com.norreria.demo.utils.Constant;
import com.norreria.demo.utils.SharedPref;
import com.norreria.demo.utils.Utils;
import com.norreria.demo.utils.type.CommandType;
import com.google.android.material.navigation.NavigationView;
import com.telit.terminalio.TIOConnection;
import com.telit.terminalio.TIOConnectionCallback;
import com.telit.terminalio.TIOManager;
import com.telit.terminalio.TIOPeripheral;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.observers.DisposableObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Serves as listener for the drawer, five fragment interaction interfaces, TIOConnection callbacks
 * and permission results. Commands from the fragments arrive as EventBus events rather than
 * through those interfaces, whose onFragmentInteraction here does nothing.
 */
public class MainPagerActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener,
        LightOnOffFragment.OnFragmentInteractionListener, DimmerFragment.OnFragmentInteractionListener,
        ScenariosFragment.OnFragmentInteractionListener,
        WhiteFragment.OnFragmentInteractionListener,
        RgbFragment.OnFragmentInteractionListener,
        TIOConnectionCallback, EasyPermissions.PermissionCallbacks {

    private static final String TAG = MainPagerActivity.class.getSimpleName();

    /**
     * Positions of the three bottom bar items, in the order initBottomNavigationBar adds them;
     * manageClickBottomBar switches on these values.
     */
    private static final int HOME_BUTTON = 0;
    private static final int DEVICE_BUTTON = 1;
    private static final int SETTINGS_BUTTON = 2;

    BottomNavigationBar mBottomBar;
    ViewPager mViewPager;

    NavigationView mNavigationView;

    Toolbar mToolbar;
    DrawerLayout mDrawer;
    /**
     * Toolbar title used as the connection status line; it is also the tap target counted by
     * clickDebugDialog.
     */
    TextView mTitleTextView;

    /**
     * Peripheral address from the Intent, null if the extra is absent. It keys the TIOManager
     * lookup, the database record and the debug dialog, and a match with Constant.MOCK_ADDRESS
     * keeps the progress dialog from showing.
     */
    private String mAddress;
    /**
     * Connection that every command write goes through. It is set from connect() in
     * connectPeripheral and replaced by the peripheral's current connection in onResume, so
     * handlers always read the field at the moment they send.
     */
    private TIOConnection mConnection;
    private TIOPeripheral mPeripheral;

    /**
     * Non-null only while a dialog exists; its dismiss listener sets it back to null, so the next
     * createProgressConnectionDialog builds a new one.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Holds the reconnect interval subscription. clear() disposes the subscription but leaves the
     * container usable, so the isDisposed check in createObservableConnection still passes on the
     * next resume.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Null on hardware without Bluetooth, which isBluetoothEnabled reports as disabled.
     */
    private final BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

    private Activity mActivity;
    /**
     * Device record whose sensorType picks the pager tabs and the scenario branch. loadDevice
     * replaces it on every start and resume, and onDataReceived may change and save its type.
     */
    private DeviceSensor mDevice;
    /**
     * Position from the launching screen, default 0; it only numbers the name and location of a
     * newly created record, so position 0 gives suffix 1.
     */
    private int mDevicePostion;
    /**
     * Last state read by updateConnectionView. The progress dialog and its dismiss listener test
     * this copy rather than asking the connection, so it is only as fresh as the last view update.
     */
    private int mConnectionState;

    private DebugDialog mDebugDialog;
    /**
     * Counts title taps for clickDebugDialog and is never reset, so after the ninth tap every
     * later tap opens the dialog.
     */
    private int mDebugTouch = 0;

    /**
     * Only wires views and reads the Intent. The device record is loaded in onStart and the
     * connection is made in onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_pager);

        mViewPager = findViewById(R.id.viewPager);
        mBottomBar = findViewById(R.id.bottomNavigationBar);
        mNavigationView = findViewById(R.id.nav_view);
        mToolbar = findViewById(R.id.toolbar);
        mDrawer = findViewById(R.id.drawer_layout);
        mTitleTextView = findViewById(R.id.title);
        // Each title tap feeds the debug counter in clickDebugDialog.
        findViewById(R.id.title).setOnClickListener(view -> clickDebugDialog());

        mActivity = this;
        mToolbar.setNavigationIcon(R.drawable.ic_main_drawer);
        setSupportActionBar(mToolbar);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, mDrawer, mToolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawer.addDrawerListener(toggle);
        // With the toggle's own indicator off, the toolbar keeps the drawer icon set above, and
        // the click listener below opens the drawer instead.
        toggle.setDrawerIndicatorEnabled(false);
        toggle.syncState();
        mNavigationView.setNavigationItemSelectedListener(this);

        mToolbar.setNavigationOnClickListener(v -> mDrawer.openDrawer(GravityCompat.START));

        // A missing address extra leaves mAddress null, and a missing position falls back to 0.
        final Intent intent = getIntent();
        if (intent != null) {
            mAddress = intent.getStringExtra(TIOApplication.PERIPHERAL_ID_NAME);
            mDevicePostion = intent.getIntExtra(Constant.EXTRA_DEVICE_POSITION, 0);
        }

        // The demo address gets an in-memory device at once. loadDevice in onStart still replaces
        // it with the stored or a new record, unless the database lookup throws, in which case
        // this object stays.
        if (Constant.MOCK_ADDRESS.equals(mAddress))
            mDevice = new DeviceSensor("Device 000 # DEMO #", Constant.MOCK_ADDRESS);

        // Bar items are added only here; setTabListener later just reselects the device item and
        // reinitialises the bar.
        initBottomNavigationBar();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "RequestCode:" + requestCode + "-> onActivityResult " + resultCode);
        // The Bluetooth request coming back cancelled closes the screen.
        if (requestCode == Constant.ENABLE_BT_REQUEST_ID && resultCode == RESULT_CANCELED) {
            finish();         //No more permissions, kill application
        } else
            super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Passes the result to EasyPermissions, which then calls onPermissionsGranted or
     * onPermissionsDenied on this activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * A permanent denial opens the app settings dialog and keeps the screen open; any other denial
     * closes the screen.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {       //If this permission is permanently denied
            new AppSettingsDialog.Builder(this).build().show();
        } else
            finish();                       //Normal behaviour, kill application
    }

    /**
     * Registration must pair with the unregister in onStop, since EventBus throws when the same
     * subscriber registers twice. Loading here sets mDevice before onResume builds the pager from
     * it.
     */
    @Override
    public void onStart() {
        super.onStart();
        Log.d(TAG, "#onStart() MAC:" + mAddress);
        EventBus.getDefault().register(this);
        loadDevice(mAddress);
    }

    /**
     * connectPeripheral runs first, before super.onResume and the device reload, so the first
     * status text uses the record loaded in onStart. Then the pager is rebuilt for the current
     * sensorType and the peripheral and its connection are fetched again. Finally the reconnect
     * interval starts and the progress dialog appears if the copied state is not connected.
     */
    @Override
    protected void onResume() {
        Log.d(TAG, "#onResume()");
        connectPeripheral();
        updateConnectionView();
        // Re-attaches this activity as callback target so events on an existing connection reach
        // this instance, then resumes RSSI reads if connected.
        if (mConnection != null) {
            mConnection.setListener(this);
            startRssiListener();
        }
        super.onResume();
        // Reloading before initViewPager means the pager uses the stored sensorType, including one
        // saved by onDataReceived.
        loadDevice(mAddress);
        initViewPager();
        setTabListener();

        // Takes whatever connection the peripheral now holds, which can replace the one
        // connectPeripheral just stored.
        mPeripheral = TIOManager.getInstance().findPeripheral(mAddress);
        if (mPeripheral != null) {
            mConnection = mPeripheral.getConnection();
        }
        // onPause cleared the previous subscription, so only one interval is active after each
        // resume.
        createObservableConnection();
        createProgressConnectionDialog();
    }

    /**
     * Returns false both without an adapter and with Bluetooth off; connectPeripheral then closes
     * the screen.
     */
    private boolean isBluetoothEnabled() {
        if (mBluetoothAdapter == null) {        //This device doesn't have bluetooth
            return false;
        } else {
            return mBluetoothAdapter.isEnabled();
        }
    }

    /**
     * Shows the dialog only for a non-demo address while mConnectionState is not connected,
     * reusing an existing dialog. The dismiss listener is set again on every call. When
     * updateConnectionView dismisses it after connecting, mConnectionState is already connected,
     * so only the field is cleared. A dismissal while not connected, for example by the user,
     * finishes the activity.
     */
    private void createProgressConnectionDialog() {
        if (mDevice != null && !mDevice.macAdress.equals(Constant.MOCK_ADDRESS) && !Utils.isConnected(mConnectionState)) {
            if (mProgressDialog == null) {
                mProgressDialog = new ProgressDialog(mActivity, mDevice);
            }
            mProgressDialog.setOnDismissListener(dialog -> {
                mProgressDialog = null;
                if (!Utils.isConnected(mConnectionState))
                    finish();
                });
            if (!mProgressDialog.isShowing()) mProgressDialog.show();
        }
    }


    /**
     * dismiss fires the listener set in createProgressConnectionDialog, which nulls
     * mProgressDialog.
     */
    private void closeProgressConnectionDialog() {
        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing()) mProgressDialog.dismiss();
        }
    }

    //PRIVATE METHODS
    private void connectPeripheral() {
        //First step, check if bluetooth is not enabled
        if (!isBluetoothEnabled()) {
            // This check also runs on every interval tick, so switching Bluetooth off while here
            // ends the screen within one interval.
            finish();
            return;
        }

        // On the first resume this runs before onResume's own lookup, so the peripheral is fetched
        // here.
        if (mPeripheral == null) {
            Log.d(TAG, "#ConnectPeripheral() obtaining peripheral because is null");
            mPeripheral = TIOManager.getInstance().findPeripheral(mAddress);
        }
        // Only a disconnected state, any unknown value, or no connection at all leads to a new
        // connect call.
        if (mConnection != null) {
            // updateConnectionView stores this same state in mConnectionState, which the dialog
            // logic reads afterwards.
            int state = mConnection.getConnectionState();
            updateConnectionView();
            if (state == TIOConnection.STATE_DISCONNECTING) {
                Log.d(TAG, "#ConnectPeripheral() STATE_DISCONNECTING...");
                return;
            } else if (state == TIOConnection.STATE_CONNECTED) {
                Log.d(TAG, "#ConnectPeripheral() STATE_CONNECTED...");
                closeProgressConnectionDialog();
                return;
            } else if (state == TIOConnection.STATE_CONNECTING) {
                Log.d(TAG, "#ConnectPeripheral() STATE_CONNECTING...");
                return;
            }
        }
        Log.d(TAG, "#ConnectPeripheral() connecting...");
        try {
            // connect() returns the new connection at once and registers this activity for its
            // callbacks; the outcome arrives later in onConnected or onConnectFailed. An exception
            // leaves mConnection with its previous value.
            mConnection = mPeripheral.connect(this);
            Log.d(TAG, "#connectPeripheral() - obtain connection!");
        } catch (Exception e) {
            Log.e(TAG, "#connectPeripheral() e:" + e);
        }

        if (mConnection == null)
            Log.e(TAG, "#connectPeripheral() - Connection is null!");
        updateConnectionView();
        // Shows the progress dialog unless the state just read is already connected.
        createProgressConnectionDialog();
    }

    /**
     * Stops the reconnect interval while the screen is not in front; onResume starts a new one.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "#onPause()");
        disposables.clear();
    }

    /**
     * Once unregistered, command events posted while stopped are not written to the peripheral by
     * this activity.
     */
    @Override
    public void onStop() {
        super.onStop();
        Log.d(TAG, "#onStop()");
        EventBus.getDefault().unregister(this);
        disposables.clear();
    }

    /**
     * Disconnects, then detaches the listener so the library's callbacks no longer reach this
     * destroyed activity.
     */
    @Override
    protected void onDestroy() {
        Log.d(TAG, "#onDestroy()");
        onDisconnect();
        if (mConnection != null)
            mConnection.setListener(null);

        super.onDestroy();
        disposables.clear();
    }

    /**
     * Stops RSSI reads before disconnecting. A missing connection or any library error lands in
     * the catch and is only logged, and the title then shows whatever state results.
     */
    private void onDisconnect() {
        Log.d(TAG, "onDisconnectButtonPressed");
        stopRssiListener();

        try {
            mConnection.disconnect();
        } catch (Exception e) {
            Log.e(TAG, "onDisconnect E:" + e);
        }
        updateConnectionView();
    }

    /**
     * Builds the title from the device name plus a status string, and copies the live state into
     * mConnectionState. Connecting blinks red, connected is steady red and also closes the
     * progress dialog, while disconnected and disconnecting are gray. With no connection it shows
     * disconnected, and a state outside these four leaves just the name.
     */
    private void updateConnectionView() {
        Log.d(TAG, "updateConnectionView");
        // Without a loaded record the name is empty, so the title is only the status.
        String name = "";
        if (mDevice != null)
            name = mDevice.name;
        String statusConnection = name;
        if (mConnection != null) {
            mConnectionState = mConnection.getConnectionState();
            if (mConnectionState == TIOConnection.STATE_CONNECTED) {
                mTitleTextView.clearAnimation();
                mTitleTextView.setTextColor(getResources().getColor(R.color.red));
                statusConnection = getString(R.string.status_connect);
                statusConnection = name + Utils.getBackSpace(name) + statusConnection;          //Example: Sensor ##### Connected!
                closeProgressConnectionDialog();
            } else if (mConnectionState == TIOConnection.STATE_CONNECTING) {
                statusConnection = getString(R.string.status_connecting);
                statusConnection = name + Utils.getBackSpace(name) + statusConnection;          //Example: Sensor ##### Connecting
                mTitleTextView.setTextColor(getResources().getColor(R.color.red));
                mTitleTextView.setAnimation(Utils.getFadeInAnimation(getApplicationContext()));     //Connecting, nice blink

            } else if (mConnectionState == TIOConnection.STATE_DISCONNECTED) {
                mTitleTextView.clearAnimation();
                mTitleTextView.setTextColor(getResources().getColor(R.color.gray_text));
                statusConnection = getString(R.string.status_disconnect);
                statusConnection = name + Utils.getBackSpace(name) + statusConnection;          //Example: Sensor ##### Disconnected
            } else if (mConnectionState == TIOConnection.STATE_DISCONNECTING) {
                mTitleTextView.clearAnimation();
                mTitleTextView.setTextColor(getResources().getColor(R.color.gray_text));
                statusConnection = getString(R.string.status_disconnecting);
                statusConnection = name + Utils.getBackSpace(name) + statusConnection;          //Example: Sensor ##### Disconnecting
            }
        } else {
            mTitleTextView.clearAnimation();
            mTitleTextView.setTextColor(getResources().getColor(R.color.gray_text));
            statusConnection = getString(R.string.status_disconnect);
            statusConnection = name + Utils.getBackSpace(name) + statusConnection;      //Example: Sensor ##### Disconnected
        }
        mTitleTextView.setText(statusConnection);
    }

    /**
     * Builds a new adapter from mDevice on every call, so the tab count and pages follow its
     * current sensorType. It runs on every resume and after a recognised type reply.
     */
    private void initViewPager() {
        Log.d(TAG, "initViewPager");
        // mDevice is non-null here because loadDevice creates a record whenever none is found.
        MyPagerAdapter adapterViewPager = new MyPagerAdapter(this, getSupportFragmentManager(), mDevice);
        mViewPager.setAdapter(adapterViewPager);
        // The listener of the previous build goes, so they do not pile up across rebuilds.
        mViewPager.clearOnPageChangeListeners();
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {}

            @Override
            public void onPageSelected(int i) {}

            @Override
            public void onPageScrollStateChanged(int i) {}
        });
    }

    /**
     * Reads the record for the address and publishes its password through Configurations. A
     * missing record makes mDevice null, so the password line throws and is only logged. A default
     * record is then built, named and located by position; position 2 gives suffix 3. If the
     * lookup itself throws, mDevice keeps its previous value. A failed save is only logged, and
     * the unsaved record is still used.
     */
    private void loadDevice(String address) {
        try {
            mDevice = DBProvider.getDevice(address);
            Configurations.DEVICE_PASSWORD = mDevice.password;
        } catch (Exception e) {
            Log.e(TAG, "Exception in loadDevice e:" + e.getMessage());
        }

        if (mDevice == null) {
            Log.d(TAG, "loadDevice is null!");
            mDevice = new DeviceSensor(DeviceSensor.DEFAULT_NAME, mAddress);
            mDevice.name = DeviceSensor.DEFAULT_NAME + (mDevicePostion + 1);
            mDevice.location = DeviceSensor.DEFAULT_LOCATION + (mDevicePostion + 1);
            try {
                mDevice.save();
            } catch (Exception e) {
                Log.e(TAG, "Ex on save()");
            }
        }
    }

    /**
     * Adds home, device and settings in the order of the button constants and starts on the device
     * item, which is this screen.
     */
    private void initBottomNavigationBar() {
        mBottomBar.addItem(new BottomNavigationItem(R.drawable.ic_places_home, getString(R.string.menu_home)))
                .addItem(new BottomNavigationItem(R.drawable.ic_places_power, getString(R.string.menu_device)))
                .addItem(new BottomNavigationItem(R.drawable.ic_places_settings, getString(R.string.menu_settings)))
                .setFirstSelectedPosition(1)
                .setActiveColor(R.color.gray_DarkColor)
                .setInActiveColor(R.color.gray_primaryDarkColor)
                .setBarBackgroundColor(R.color.gray_light_primary)
                .setMode(1)
                .setBackgroundStyle(1)
                .initialise();
    }

    /**
     * Called on every resume and after a type reply. Each call puts the selection back on the
     * device item, so returning from home or settings shows this screen's tab. Reselection is
     * handled like selection, so tapping an already highlighted home or settings item still
     * navigates.
     */
    private void setTabListener() {
        mBottomBar.setFirstSelectedPosition(DEVICE_BUTTON).initialise();
        mBottomBar.setTabSelectedListener(new BottomNavigationBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                manageClickBottomBar(position);
            }

            @Override
            public void onTabUnselected(int position) {
                return;
            }

            @Override
            public void onTabReselected(int position) {
                manageClickBottomBar(position);
            }
        });
    }

    /**
     * Any position other than the three constants is ignored.
     */
    private void manageClickBottomBar(int position) {
        switch (position) {
            case DEVICE_BUTTON:                //Do nothing, it's this screen
                break;
            case HOME_BUTTON:
                Utils.startMainActivity(this);
                break;
            case SETTINGS_BUTTON:
                // Settings open for this peripheral's address; mDevice is set by loadDevice before
                // this listener exists.
                Utils.startSettingsActivity(this, mDevice.macAdress);
                break;
        }
    }

    /**
     * Back closes an open drawer first and only otherwise leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (mDrawer.isDrawerOpen(GravityCompat.START))
            mDrawer.closeDrawer(GravityCompat.START);
        else super.onBackPressed();
    }

    /**
     * Drawer navigation is delegated to Utils; returning true shows the item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        Utils.navigationItemSelected(this, item);
        return true;
    }


    /**
     * On the first connection the peripheral is marked to be kept and TIOManager saves its list.
     * Then RSSI reads start, a sound plays and the title updates. After 375 ms the device is asked
     * for its type, and onDataReceived parses the answer.
     */
    @Override   //Called by TIOConnectionCallback
    public void onConnected(TIOConnection connection) {
        Log.d(TAG, "onConnected to:" + mAddress);
        if (mPeripheral.getAdvertisement() != null)
            Log.d(TAG, "getAdvertisement:" + mPeripheral.getAdvertisement().toString());
        if (!mPeripheral.shallBeSaved()) {
            mPeripheral.setShallBeSaved(true);
            TIOManager.getInstance().savePeripherals();
        }

        startRssiListener();

        Utils.playNotification(getApplicationContext());
        updateConnectionView();

        Handler handler = new Handler();
        handler.postDelayed(() -> {
            // The flag must be set before the write; a reply arriving without it would be ignored
            // by onDataReceived.
            Configurations.COMMAND_SEND = CommandType.COMMAND_READ_TYPE_OF_DEVICE.name();
            BLECommuniationProtocol.sendByte(mConnection, BLECommuniationProtocol.getByteCommand(CommandType.COMMAND_READ_TYPE_OF_DEVICE));
        }, 375);

    }

    /**
     * A failed attempt only updates the title; the next interval tick calls connectPeripheral
     * again once the state is neither connecting nor disconnecting.
     */
    @Override   //Called by TIOConnectionCallback
    public void onConnectFailed(TIOConnection connection, String status) {
        Log.d(TAG, "onConnectFailed " + status);
        updateConnectionView();
    }

    /**
     * Stops RSSI reads; while resumed, the interval's next tick tries to connect again.
     */
    @Override   //Called by TIOConnectionCallback
    public void onDisconnected(TIOConnection connection, String status) {
        Log.d(TAG, "onDisconnected" + status);
        updateConnectionView();
        stopRssiListener();
    }

    /**
     * Decodes the bytes as UTF-8 and trims them. Only a reply expected for the type request is
     * acted on. COMMAND_SEND is cleared first, so later data skips this block, and the reply, a
     * HardwareType ordinal as text, then selects output count and light type. A recognised reply
     * saves the record and rebuilds the pager and tab bar; other text only clears the flag. For
     * example, RGBW_1OUT's ordinal sets TYPE_RGB, and the pager shows four tabs ending in colour.
     */
    @Override   //Called by TIOConnectionCallback
    public void onDataReceived(TIOConnection connection, byte[] data) {
        Log.d(TAG, "#onDataReceived() lenght:" + data.length);
        String value = (new String(data, StandardCharsets.UTF_8)).trim();
        Log.d(TAG, "#onDataReceived() " + value + "\n");

        // runOnUiThread shows the toast on the main thread whichever thread delivers the data.
        if (Configurations.DEBUG) {
            runOnUiThread(() -> {
                String notify = "Data received: " + value;
                Toast.makeText(getApplicationContext(), notify, Toast.LENGTH_SHORT).show();
            });
        }
        // contains rather than equals, so any COMMAND_SEND text including the request's name
        // counts as a pending type request.
        if (Configurations.COMMAND_SEND.contains(CommandType.COMMAND_READ_TYPE_OF_DEVICE.name())) {
            Configurations.COMMAND_SEND = "";
            boolean typeChanged = false;
            // Monocolor hardware maps to the dimmer type, bicolor to white and RGBW to RGB, while
            // NO_HARDWARE maps to UNKNOWN, which shows all five tabs.
            if (value.equals(String.valueOf(HardwareType.NO_HARDWARE.ordinal()))) {
                typeChanged = true;
                Configurations.OUTPUT_LIGHT_NUMBERS = HardwareType.NO_HARDWARE.getLightOutputNumber();
                mDevice.sensorType = LightType.UNKNOWN.ordinal();
            } else if (value.equals(String.valueOf(HardwareType.MONOCOLOR_4OUT.ordinal()))) {
                typeChanged = true;
                mDevice.sensorType = LightType.TYPE_DIMMER.ordinal();
                Configurations.OUTPUT_LIGHT_NUMBERS = HardwareType.MONOCOLOR_4OUT.getLightOutputNumber();
            } else if (value.equals(String.valueOf(HardwareType.BICOLOR_4OUT.ordinal()))) {
                typeChanged = true;
                Configurations.OUTPUT_LIGHT_NUMBERS = HardwareType.BICOLOR_4OUT.getLightOutputNumber();
                mDevice.sensorType = LightType.TYPE_WHITE.ordinal();
            } else if (value.equals(String.valueOf(HardwareType.MONOCOLOR_1OUT.ordinal()))) {
                typeChanged = true;
                Configurations.OUTPUT_LIGHT_NUMBERS = HardwareType.MONOCOLOR_1OUT.getLightOutputNumber();
                mDevice.sensorType = LightType.TYPE_DIMMER.ordinal();
            } else if (value.equals(String.valueOf(HardwareType.BICOLOR_1OUT.ordinal()))) {
                typeChanged = true;
                Configurations.OUTPUT_LIGHT_NUMBERS = HardwareType.BICOLOR_1OUT.getLightOutputNumber();
                mDevice.sensorType = LightType.TYPE_WHITE.ordinal();
            } else if (value.equals(String.valueOf(HardwareType.RGBW_1OUT.ordinal()))) {
                typeChanged = true;
                Configurations.OUTPUT_LIGHT_NUMBERS = HardwareType.RGBW_1OUT.getLightOutputNumber();
                mDevice.sensorType = LightType.TYPE_RGB.ordinal();
            }
            // initViewPager reads the new sensorType from mDevice; setTabListener puts the bar
            // back on the device item.
            if (typeChanged) {
                try {
                    mDevice.save();
                } catch (Exception e) {
                    Log.e(TAG, "Ex on save()");
                }
                String output = mDevice.getSensorType().name();
                Log.d(TAG, "Update light type into " + output);
                initViewPager();
                setTabListener();
            }
        }
    }

    /**
     * Write results are only logged; nothing is resent or checked.
     */
    @Override   //Called by TIOConnectionCallback
    public void onDataTransmitted(TIOConnection connection, int status, final int bytesTransferred) {
        String message = "status:" + status + " bytesTransferred:" + bytesTransferred;
        Log.d(TAG, "#onDataTransmitted()" + message);
    }

    /**
     * RSSI values are only logged, the second time from the UI thread; nothing on screen shows
     * them.
     */
    @Override   //Called by TIOConnectionCallback
    public void onReadRemoteRssi(TIOConnection connection, int status, final int rssi) {
        Log.d(TAG, "onRemoteRssi " + rssi);
        runOnUiThread(() -> {
            final String rssi_info = "RSSI: " + rssi;
            Log.i(TAG, rssi_info);

        });
    }

    /**
     * MTU changes on either side are only logged.
     */
    @Override   //Called by TIOConnectionCallback
    public void onLocalUARTMtuSizeUpdated(TIOConnection connection, int value) {
        Log.d(TAG, "onLocalUARTMtuSizeUpdated value:" + value);
    }

    @Override   //Called by TIOConnectionCallback
    public void onRemoteUARTMtuSizeUpdated(TIOConnection connection, int value) {
        Log.d(TAG, "onRemoteUARTMtuSizeUpdated value:" + value);
    }

    /**
     * Outputs 1 to 4 get one temperature/level write. Output 5 means all, and sends the same level
     * to outputs 1, 2, 3 and 4 at 0, 250, 375 and 500 ms. Any other output number sends nothing.
     */
    @Subscribe
    public void onTempLevelEvent(CommandWhiteTempLevelEvent event) {
        int outPut = event.getOutPut();
        int level = event.getLevel();
        Log.d(TAG, "CommandWhiteTempLevelEvent level:" + level + " outPut:" + outPut);
        if (outPut == 1 || outPut == 2 || outPut == 3 || outPut == 4)
            BLECommuniationProtocol.sendByte(mConnection, BLECommuniationProtocol.getByteTempLevelCommand(outPut, level));
        else if (outPut == 5) {                      //All outputs
            BLECommuniationProtocol.sendByte(mConnection, BLECommuniationProtocol.getByteTempLevelCommand(1, level));
            Handler handler = new Handler();
            handler.postDelayed(() -> BLECommuniationProtocol.sendByte(mConnection, BLECommuniationProtocol.getByteTempLevelCommand(2, level)), 250);
            handler.postDelayed(() -> BLECommuniationProtocol.sendByte(mConnection, BLECommuniationProtocol.getByteTempLevelCommand(3, level)), 375);
            handler.postDelayed(() -> BLECommuniationProtocol.sendByte(mConnection, BLECommuniationProtocol.getByteTempLevelCommand(4, level)), 500);
        }
    }

    /**
     * Positions 0 to 3 pick lights one to four and any other position all lights. A disabled state
     * sends on and an enabled one sends off, so position 2 with isEnabled true gives LIGHT_THREE
     * COMMAND_OFF. manageStates passes through unchanged.
     */
    @Subscribe
    public void onCommandMessageEvent(CommandOnOffEvent event) {
        int position = event.getPosition();
        boolean isEnabled = event.isEnabled();
        boolean manageStates = event.needManageState();
        Log.d(TAG, "#CommandOnOffEvent() position:" + position + " isEnabled:" + isEnabled);
        if (position == 0) {
            if (!isEnabled) {                 //if it's a normal button, you must ADD isEnabled & DELETE !isEnabled
                BLECommuniationProtocol.sendByte(mConnection, BLECommuniationProtocol.getByteCommand(LightIdentifier.LIGHT_ONE, LightCommand.COMMAND_ON, manageStates));
            } else {
                BLECommuniationProtocol.sendByte(mConnection, BLECommuniationProtocol.getByteCommand(LightIdentifier.LIGHT_ONE, LightCommand.COMMAND_OFF, manageStates));
            }
        } else if (position == 1) {
            if (!isEnabled) {                 //if it's a normal button, you must ADD isEnabled & DELETE !isEnabled
                BLECommuniationProtocol.sendByte(mConnection, BLECommuniationProtocol.getByteCommand(LightIdentifier.LIGHT_TWO, LightCommand.COMMAND_ON, manageStates));
            } else {
                BLECommuniationProtocol.sendByte(mConnection, BLECommuniationProtocol.getByteCommand(LightIdentifier.LIGHT_TWO, LightCommand.COMMAND_OFF, manageStates));
            }
        } else if (position == 2) {
            if (!isEnabled) {                 //if it's a normal button, you must ADD isEnabled & DELETE !isEnabled
                BLECommuniationProtocol.sendByte(mConnection, BLECommuniationProtocol.getByteCommand(LightIdentifier.LIGHT_THREE, LightCommand.COMMAND_ON, manageStates));
            } else {
                BLECommuniationProtocol.sendByte(mConnection, BLECommuniationProtocol.getByteCommand(LightIdentifier.LIGHT_THREE, LightCommand.COMMAND_OFF, manageStates));
            }
        } else if (position == 3) {
            if (!isEnabled) {                 //if it's a normal button, you must ADD isEnabled & DELETE !isEnabled
                BLECommuniationProtocol.sendByte(mConnection, BLECommuniationProtocol.getByteCommand(LightIdentifier.LIGHT_FOUR, LightCommand.COMMAND_ON, manageStates));
            } else {
                BLECommuniationProtocol.sendByte(mConnection, BLECommuniationProtocol.getByteCommand(LightIdentifier.LIGHT_FOUR, LightCommand.COMMAND_OFF, manageStates));
            }
        } else {          //All lights
            if (!isEnabled) {                 //if it's a normal button, you must ADD isEnabled & DELETE !isEnabled
                BLECommuniationProtocol.sendByte(mConnection, BLECommuniationProtocol.getByteCommand(LightIdentifier.LIGHT_ALL, LightCommand.COMMAND_ON, manageStates));
            } else {
                BLECommuniationProtocol.sendByte(mConnection, BLECommuniationProtocol.getByteCommand(LightIdentifier.LIGHT_ALL, LightCommand.COMMAND_OFF, manageStates));
            }
        }
    }

    /**
     * Delivered on the main thread, so the Handler below uses the main looper, and the write
     * leaves 250 ms later. Progress is capped only from above, so 100 becomes 99 and negative
     * values pass. Utils maps the position to a light. The RGB scenario branch also posts this
     * event with position 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommandDimmerEvent(CommandDimmerEvent commandDimmerEvent) {
        int position = commandDimmerEvent.getPosition();
        int progress = commandDimmerEvent.getProgress();
        if (progress >= 100) progress = 99;         //Values are capped at 99

        Log.d(TAG, "#onCommandDimmerEvent() position:" + position + " progress:" + progress);
        final int finalProgress = progress;
        new Handler().postDelayed(() -> BLECommuniationProtocol.sendByte(
                mConnection, BLECommuniationProtocol.getByteCommand(Utils.getLightIdentifier(position), LightCommand.COMMAND_DIMMER, finalProgress, false)), 250);
    }

    /**
     * One write carries all four output levels at once, without the cap applied to single dimmer
     * events.
     */
    @Subscribe
    public void onCommandDimmerAllEvent(CommandDimmerAllEvent commandDimmerAllEvent) {
        Log.d(TAG, "CommandDimmerAllEvent " + commandDimmerAllEvent);
        BLECommuniationProtocol.sendByte(mConnection, BLECommuniationProtocol.getByteCommand(commandDimmerAllEvent.getProgress1(),
                commandDimmerAllEvent.getProgress2(), commandDimmerAllEvent.getProgress3(), commandDimmerAllEvent.getProgress4()));
    }

    /**
     * The scenario position is resolved through the stored values for the device's current
     * sensorType, so the same position means different commands per type.
     */
    @Subscribe
    public void onCommandScenarioEvent(CommandScenarioEvent commandScenarioEvent) {
        int position = commandScenarioEvent.getPosition();
        Log.d(TAG, "CommandScenarioEvent " + position);

        // If all four dimmer levels are at or below 0, one all-off is sent. Otherwise one
        // four-level write goes out, then each output at or below 0 gets its own off at 500, 625,
        // 750 or 875 ms. Levels {40,0,70,0} switch outputs two and four off after the levels
        // write.
        if (mDevice.sensorType == LightType.TYPE_DIMMER.ordinal()) {          //Dimmer
            int[] progressLevel = Utils.getScenarioDimmerValue(this, position);
            Log.d(TAG, "CommandScenarioEvent TYPE_DIMMER Progress{" + progressLevel[0] + ";" + progressLevel[1] + ";" + progressLevel[2] + ";" + progressLevel[3] + "}");
            if (progressLevel[0] <= 0 && progressLevel[1] <= 0 && progressLevel[2] <= 0 && progressLevel[3] <= 0) {
                BLECommuniationProtocol.sendByte(mConnection, BLECommuniationProtocol.getByteCommand(LightIdentifier.LIGHT_ALL, LightCommand.COMMAND_OFF));
            } else {
                BLECommuniationProtocol.sendByte(mConnection, BLECommuniationProtocol.getByteCommand(progressLevel[0], progressLevel[1], progressLevel[2], progressLevel[3]));
                if (progressLevel[0] <= 0)
                    new Handler().postDelayed(() -> BLECommuniationProtocol.sendByte(mConnection, BLECommuniationProtocol.getByteCommand(LightIdentifier.LIGHT_ONE, LightCommand.COMMAND_OFF)), 500);
                if (progressLevel[1] <= 0)
                    new Handler().postDelayed(() -> BLECommuniationProtocol.sendByte(mConnection, BLECommuniationProtocol.getByteCommand(LightIdentifier.LIGHT_TWO, LightCommand.COMMAND_OFF)), 625);
                if (progressLevel[2] <= 0)
                    new Handler().postDelayed(() -> BLECommuniationProtocol.sendByte(mConnection, BLECommuniationProtocol.getByteCommand(LightIdentifier.LIGHT_THREE, LightCommand.COMMAND_OFF)), 750);
                if (progressLevel[3] <= 0)
                    new Handler().postDelayed(() -> BLECommuniationProtocol.sendByte(mConnection, BLECommuniationProtocol.getByteCommand(LightIdentifier.LIGHT_FOUR, LightCommand.COMMAND_OFF)), 875);
            }
        } else if (mDevice.sensorType == LightType.TYPE_RGB.ordinal()) {
            Log.d(TAG, "CommandScenarioEvent TYPE_RGB");
            // RGB scenarios are stored as text with the dimmer value first and the colour integer
            // second, separated by ';'. The colour is sent now, and the dimmer value is re-posted
            // as a CommandDimmerEvent for output 0, so it goes out 250 ms later, capped at 99.
            String data = SharedPref.getRGBScenarioValues(this, position);
            String[] values = data.split(";");
            int RGBvalue = Integer.parseInt(values[1]);
            String sendCOmmand = Utils.createColorRGB(RGBvalue);
            BLECommuniationProtocol.sendByte(mConnection, BLECommuniationProtocol.getByteCommandRGB(sendCOmmand));
            int dimmerValue = Integer.parseInt(values[0]);
            EventBus.getDefault().post(new CommandDimmerEvent(0, dimmerValue));
        } else if (mDevice.sensorType == LightType.TYPE_WHITE.ordinal()) {          //White


            Log.d(TAG, "CommandScenarioEvent TYPE_WHITE");

            // White scenarios are five '&'-separated groups: four 'level;temperature' pairs for
            // outputs 1 to 4, then one starting with the all-outputs level. Text without '&' stops
            // here. Fewer groups or non-numeric parts throw in the parsing below.
            if (!SharedPref.getWhiteScenarioValues(this, position).contains("&")) {
                Log.d(TAG, "Wrong data saved!");
                return;
            }

            String output1 = SharedPref.getWhiteScenarioValues(this, position).split("&")[0];
            int level1 = Integer.parseInt(output1.split(";")[0]);
            int temperature1 = Integer.parseInt(output1.split(";")[1]);
            String output2 = SharedPref.getWhiteScenarioValues(this, position).split("&")[1];
            int level2 = Integer.parseInt(output2.split(";")[0]);
            int temperature2 = Integer.parseInt(output2.split(";")[1]);                                    //Temperature level

            String output3 = SharedPref.getWhiteScenarioValues(this, position).split("&")[2];
            int level3 = Integer.parseInt(output3.split(";")[0]);
            int temperature3 = Integer.parseInt(output3.split(";")[1]);

            String output4 = SharedPref.getWhiteScenarioValues(this, position).split("&")[3];
            int level4 = Integer.parseInt(output4.split(";")[0]);
            int temperature4 = Integer.parseInt(output4.split(";")[1]);

            String allLevels = SharedPref.getWhiteScenarioValues(this, position).split("&")[4];
            int level5 = Integer.parseInt(allLevels.split(";")[0]);

            Handler handler = new Handler();
            // A lone all-off is sent only when all five levels are 0. Otherwise everything is
            // switched off first. Outputs 1 to 4 then get either their temperature or an off at
            // 125, 250, 500 and 750 ms, and a four-level write follows.
            if (level5 == level1 && level5 == level2 && level5 == level3 && level5 == level4 && level5 == 0) {
                BLECommuniationProtocol.sendByte(mConnection, BLECommuniationProtocol.getByteCommand(LightIdentifier.LIGHT_ALL, LightCommand.COMMAND_OFF));
            } else {
                BLECommuniationProtocol.sendByte(mConnection, BLECommuniationProtocol.getByteCommand(LightIdentifier.LIGHT_ALL, LightCommand.COMMAND_OFF));
                if (level1 > 0)
                    handler.postDelayed(() -> BLECommuniationProtocol.sendByte(mConnection, BLECommuniationProtocol.getByteTempLevelCommand(1, temperature1)), 125);
                else
                    handler.postDelayed(() -> BLECommuniationProtocol.sendByte(mConnection, BLECommuniationProtocol.getByteCommand(LightIdentifier.LIGHT_ONE, LightCommand.COMMAND_OFF)), 125);

                if (level2 > 0)
                    handler.postDelayed(() -> BLECommuniationProtocol.sendByte(mConnection, BLECommuniationProtocol.getByteTempLevelCommand(2, temperature2)), 250);
                else
                    handler.postDelayed(() -> BLECommuniationProtocol.sendByte(mConnection, BLECommuniationProtocol.getByteCommand(LightIdentifier.LIGHT_TWO, LightCommand.COMMAND_OFF)), 250);

                if (level3 > 0)
                    handler.postDelayed(() -> BLECommuniationProtocol.sendByte(mConnection, BLECommuniationProtocol.getByteTempLevelCommand(3, temperature3)), 500);
                else
                    handler.postDelayed(() -> BLECommuniationProtocol.sendByte(mConnection, BLECommuniationProtocol.getByteCommand(LightIdentifier.LIGHT_THREE, LightCommand.COMMAND_OFF)), 500);

                if (level4 > 0)
                    handler.postDelayed(() -> BLECommuniationProtocol.sendByte(mConnection, BLECommuniationProtocol.getByteTempLevelCommand(4, temperature4)), 750);
                else
                    handler.postDelayed(() -> BLECommuniationProtocol.sendByte(mConnection, BLECommuniationProtocol.getByteCommand(LightIdentifier.LIGHT_FOUR, LightCommand.COMMAND_OFF)), 750);

                //Levels of all four outputs
                Handler handlerDelayed = new Handler();
                // Scheduled at 1000 ms, after every per-output command, so the levels are applied
                // last.
                handlerDelayed.postDelayed(() -> BLECommuniationProtocol.sendByte(mConnection, BLECommuniationProtocol.getByteCommand(level1, level2, level3, level4)), 1000);
            }
        } else {
            // Reached for UNKNOWN or any other type, so no scenario is sent until the type reply
            // sets a known type.
            Log.e(TAG, "No light type defined");
        }
    }

    /**
     * This handler and the ones below forward one event field to a BLECommuniationProtocol builder
     * and write the result at once, with no delay or range check.
     */
    @Subscribe
    public void onCommandPlayEffect(CommandRGBPlayStopEffectEvent commandPlayStopEffectEvent) {
        Log.d(TAG, "onCommandPlayEffect " + commandPlayStopEffectEvent.isPlaying());
        BLECommuniationProtocol.sendByte(mConnection, BLECommuniationProtocol.getByteCommandPlayCycle(commandPlayStopEffectEvent.isPlaying()));     //Update effect
    }

    @Subscribe
    public void onCommandRGB(CommandRGBEvent commandRGBEvent) {
        Log.d(TAG, "CommandRGBEvent RGB --> " + commandRGBEvent.getRGB());
        String send = BLECommuniationProtocol.getByteCommandRGB(commandRGBEvent.getRGB());
        Log.d(TAG, "Command RGB " + send);
        BLECommuniationProtocol.sendByte(mConnection, send);
    }


    @Subscribe
    public void onCommandRGBDEf(CommandRGBDefEvent commandRGBDefEvent) {
        Log.d(TAG, "CommandRGBDefEvent RGB --> " + commandRGBDefEvent.getRGB());
        String send = BLECommuniationProtocol.getByteCommandDefRGB(commandRGBDefEvent.getRGB());
        Log.d(TAG, "Command def RGB " + send);
        BLECommuniationProtocol.sendByte(mConnection, send);
    }

    /**
     * Unlike onConnected it does not set COMMAND_SEND, so a reply to a command sent here is not
     * parsed as a type answer unless the flag is already pending.
     */
    @Subscribe
    public void onCommandToSend(CommandEvent commandEvent) {
        Log.d(TAG, "CommandEvent " + commandEvent.getCommand().name());
        String send = BLECommuniationProtocol.getByteCommand(commandEvent.getCommand());
        Log.d(TAG, "Command to send --> " + send);
        BLECommuniationProtocol.sendByte(mConnection, send);
    }

    @Subscribe
    public void onCommandSetRGBEffectEvent(CommandSetRGBEffectEvent commandSetEffectEvent) {
        Log.d(TAG, "onCommandSetEffect " + commandSetEffectEvent.getEffect());
        BLECommuniationProtocol.sendByte(mConnection, BLECommuniationProtocol.getByteCommandEffectCycle(commandSetEffectEvent.getEffect()));     //Update effect
    }

    @Subscribe
    public void onCommandRGBSetTimeEvent(CommandRGBSetTimeEvent commandRgbSetTimeEvent) {
        Log.d(TAG, "onCommandRGBSetTimeEvent " + commandRgbSetTimeEvent.getTime());
        BLECommuniationProtocol.sendByte(mConnection, BLECommuniationProtocol.getByteCommandTimeCycle(commandRgbSetTimeEvent.getTime()));
    }

    //PRIVATE METHODS
    private void startRssiListener() {
        // RSSI reads start only when the peripheral reports connected.
        if (mPeripheral.getConnectionState() == TIOConnection.STATE_CONNECTED) {
            Log.d(TAG, "startRssiListener");
            try {
                // Starts repeated reads at Constant.RSSI_READ_INTERVAL; results arrive in
                // onReadRemoteRssi, and stopRssiListener passes 0 to end them.
                mConnection.readRemoteRssi(Constant.RSSI_READ_INTERVAL);
                Log.d(TAG, "Connected to:" + mAddress);
            } catch (Exception e) {
                Log.e(TAG, "startRssiListener e:" + e);
            }
        }
    }

    /**
     * Does nothing without a connection and only logs library exceptions, so it can run in any
     * connection state.
     */
    private void stopRssiListener() {
        if (mConnection != null) {
            Log.d(TAG, "stopRssiListener");
            try {
                mConnection.readRemoteRssi(0);          //Stop listener
            } catch (Exception e) {
                Log.e(TAG, "stopRssiListener e:" + e);
            }
        }
    }

    /**
     * Ticks are produced on the io scheduler and handled on the main thread, where
     * connectPeripheral and the view updates run. The isDisposed check fails only after dispose(),
     * which nothing here calls, since clear() keeps the container open.
     */
    private void createObservableConnection() {
        if (!disposables.isDisposed())
            disposables.add(getObservableInterval()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(getObserver()));
    }

    /**
     * onNext repeats onResume's connect steps on each tick. Observable.interval never completes or
     * errors by itself, so onError and onComplete only log.
     */
    private DisposableObserver<Long> getObserver() {
        return new DisposableObserver<Long>() {
            @Override
            public void onNext(@NonNull Long value) {
                Log.d(TAG, "#getObserver() onNext : value : " + value);
                connectPeripheral();
                if (mConnection != null) {
                    mConnection.setListener(MainPagerActivity.this);
                    startRssiListener();
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                Log.d(TAG, "#getObserver() onError : " + e.getMessage());
            }

            @Override
            public void onComplete() {
                Log.d(TAG, "#getObserver() onComplete");
            }
        };
    }

    private Observable<? extends Long> getObservableInterval() {
        // The first tick comes 2 s after subscribing and then one every 4 s, each calling
        // connectPeripheral.
        return Observable.interval(Constant.START_CONNECTION_INTERVAL, Constant.CONNECTION_INTERVAL, TimeUnit.SECONDS);
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
        //nothing to do
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        //nothing to do
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        //nothing to do
    }


    /**
     * The dialog is created once and reused; a tap while it is showing does nothing.
     */
    public void clickDebugDialog() {
        mDebugTouch++;
        if (mDebugTouch >= 9) {
            if (mDebugDialog == null) {
                mDebugDialog = new DebugDialog(this, mAddress);
            }
            if (!mDebugDialog.isShowing())
                mDebugDialog.show();
        }
    }

    /**
     * Tab count and address are static fields, so they are shared by all instances and set by the
     * latest constructor call.
     */
    public static class MyPagerAdapter extends FragmentPagerAdapter {
        /**
         * Set on each construction: 5 for UNKNOWN, 3 for dimmer, 4 for white and RGB; a sensorType
         * outside these keeps the value from the previous adapter.
         */
        private static int NUM_ITEMS = 5;
        private static String MAC_ADDRESS;
        private static final String TAG = MyPagerAdapter.class.getSimpleName();
        /**
         * Default five titles used for UNKNOWN; the other known types replace it with a shorter
         * array whose last entry, if any, comes from resources.
         */
        private String[] tabTitles = new String[]{"Switch", "Dimmer", "Scenario", "White", "Color"};
        /**
         * sensorType fixed at construction; getItem and getItemId both branch on it.
         */
        private final int type;

        /**
         * deviceSensor must be non-null; its address becomes the argument of every page fragment.
         */
        public MyPagerAdapter(Activity activity, FragmentManager fm, DeviceSensor deviceSensor) {
            super(fm);
            MAC_ADDRESS = deviceSensor.macAdress;
            type = deviceSensor.sensorType;
            if (LightType.UNKNOWN.ordinal() == type) NUM_ITEMS = 5;                 //All tabs
            else if (LightType.TYPE_DIMMER.ordinal() == type) {
                NUM_ITEMS = 3;
                tabTitles = new String[]{"Switch", "Dimmer", "Scenario"};
            } else if (LightType.TYPE_WHITE.ordinal() == type) {
                NUM_ITEMS = 4;
                tabTitles = new String[]{"Switch", "Dimmer", "Scenario", activity.getString(R.string.tab_title_color_white)};
            } else if (LightType.TYPE_RGB.ordinal() == type) {
                NUM_ITEMS = 4;
                tabTitles = new String[]{"Switch", "Dimmer", "Scenario", activity.getString(R.string.tab_title_color_rgb)};
            }
        }

        // Returns total number of pages
        @Override
        public int getCount() {
            return NUM_ITEMS;
        }

        // Returns the fragment to display for that page
        @Override
        public Fragment getItem(int position) {
            // Pages 0 to 2 are always switch, dimmer and scenarios. Page 3 is white or colour by
            // type, and UNKNOWN has both as pages 3 and 4. A position the type has no page for
            // returns null.
            Log.d(TAG, "getItem " + position);

            if (LightType.UNKNOWN.ordinal() == type) {
                switch (position) {
                    case 0:
                        return LightOnOffFragment.newInstance(MAC_ADDRESS);
                    case 1:
                        return DimmerFragment.newInstance(MAC_ADDRESS);
                    case 2:
                        return ScenariosFragment.newInstance(MAC_ADDRESS);
                    case 3:
                        return WhiteFragment.newInstance(MAC_ADDRESS);
                    case 4:
                        return RgbFragment.newInstance(MAC_ADDRESS);
                }
            } else if (LightType.TYPE_DIMMER.ordinal() == type) {
                switch (position) {
                    case 0:
                        return LightOnOffFragment.newInstance(MAC_ADDRESS);
                    case 1:
                        return DimmerFragment.newInstance(MAC_ADDRESS);
                    case 2:
                        return ScenariosFragment.newInstance(MAC_ADDRESS);
                }
            } else if (LightType.TYPE_WHITE.ordinal() == type) {
                switch (position) {
                    case 0:
                        return LightOnOffFragment.newInstance(MAC_ADDRESS);
                    case 1:
                        return DimmerFragment.newInstance(MAC_ADDRESS);
                    case 2:
                        return ScenariosFragment.newInstance(MAC_ADDRESS);
                    case 3:
                        return WhiteFragment.newInstance(MAC_ADDRESS);
                }
            } else if (LightType.TYPE_RGB.ordinal() == type) {
                switch (position) {

                    case 0:
                        return LightOnOffFragment.newInstance(MAC_ADDRESS);
                    case 1:
                        return DimmerFragment.newInstance(MAC_ADDRESS);
                    case 2:
                        return ScenariosFragment.newInstance(MAC_ADDRESS);
                    case 3:
                        return RgbFragment.newInstance(MAC_ADDRESS);
                }
            }
            return null;
        }

        // The type is part of the id, so a pager rebuilt for another type makes that type's
        // fragments instead of reusing the cached ones at the same position.
        @Override
        public long getItemId(int position) {
            // Positions stay below 10, so ids of different types never collide; with an ordinal of
            // 2, page 3 gets id 23.
            return type * 10L + position;
        }

        // Returns the page title for the top indicator
        @Override
        public CharSequence getPageTitle(int position) {
            // position must be below the title array's length, which equals NUM_ITEMS for each
            // known type.
            return tabTitles[position];
        }

    }
}
