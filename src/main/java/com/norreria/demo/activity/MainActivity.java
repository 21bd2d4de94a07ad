/*
 * Shows the Bluetooth peripherals known to TIOManager in a list, scans for new ones on demand, and
 * opens a connection screen when a row is tapped. onCreate wires the views, sets up TIOManager and
 * the list, reads the launch intent, offers the tutorial, and then either asks for Bluetooth
 * permission or starts a timed scan. On each onResume, and on the scan and connection callbacks,
 * mPeripheralList is rebuilt from TIOManager.getPeripherals() and the RecyclerView gets a new
 * PeripheralAdapter. removeDevice drops an address from TIOManager, the device database and the
 * adapter. Permission results pass through MainActivityPermissionsDispatcher and EasyPermissions,
 * and both paths can rerun startTimedScan.
 */
package com.norreria.demo.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norreria.demo.R;
import com.norreria.demo.adapter.PeripheralAdapter;
import com.norreria.demo.adapter.decoration.MyDividerItemDecoration;
import com.norreria.demo.adapter.listener.RecyclerTouchListener;
import com.norreria.demo.model.DBProvider;
import com.norreria.demo.utils.Constant;
import com.norreria.demo.utils.SharedPref;
import com.norreria.demo.utils.Utils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.telit.terminalio.TIOConnection;
import com.telit.terminalio.TIOConnectionCallback;
import com.telit.terminalio.TIOManager;
import com.telit.terminalio.TIOManagerCallback;
import com.telit.terminalio.TIOPeripheral;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.observers.DisposableObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

@SuppressLint("NonConstantResourceId")
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, TIOManagerCallback, TIOConnectionCallback, EasyPermissions.PermissionCallbacks {

    private static final String TAG = "MainActivity";

    DrawerLayout mDrawer;

    Toolbar mToolbar;

    NavigationView mNavigationView;

    RecyclerView mPeripheralsRecyclerView;
    /**
     * Intent extra holding an address to delete; checkExtra copies it into mAddressToRemove, and
     * the next list rebuild removes that device.
     */
    public static final String EXTRA_DEVICE_TO_REMOVE = "EXTRA_DEVICE_TO_REMOVE"; //NON-NLS

    private PeripheralAdapter mAdapter;

    /**
     * Backing list of mAdapter. It is replaced by a new list on every rebuild, so code must read
     * the field each time rather than keep a reference.
     */
    private List<TIOPeripheral> mPeripheralList;

    FloatingActionButton mScanFabButton;

    TextView mTextViewTitle;

    LinearLayout mEmptyContainerView;

    Activity mActivity;

    private TIOManager mTIOManager;

    // DISPOSABLES
    private final CompositeDisposable disposables = new CompositeDisposable();

    // Handler used to stop the timed scan
    private final Handler mScanHandler = new Handler();

    /**
     * Set from Constant.EXTRA_SPLASH_START_ONE in checkExtra. When true and exactly one peripheral
     * is known, the connection screen opens at once.
     */
    private boolean needStartMainPagerActivity = false;

    /**
     * Pending address from the launch intent. Empty means nothing to remove; it becomes null when
     * the intent lacks the extra, which removeDevice also treats as nothing to remove.
     */
    private String mAddressToRemove = ""; //NON-NLS

    /**
     * OnCreate method creates views and button actions.
     *
     * @param savedInstanceState saved instance state.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // Instantiate views
        mToolbar = findViewById(R.id.toolbar);
        mDrawer = findViewById(R.id.drawer_layout);
        mNavigationView = findViewById(R.id.nav_view);
        mTextViewTitle = findViewById(R.id.mTitleMainTextView);
        mPeripheralsRecyclerView = findViewById(R.id.recycler_view_peripherals);
        mScanFabButton = findViewById(R.id.fab);
        mEmptyContainerView = findViewById(R.id.containerEmpty);

        // OnCLick for button 'REQUEST'
        findViewById(R.id.requestGPS).setOnClickListener(view -> {
            // Opens the app settings screen, where the user grants the permission by hand, instead
            // of making a runtime request.
            requestPermission();
        });

        // OnCLick for PERIPHERAL
        findViewById(R.id.container_main_title).setOnClickListener(view -> clickDeviceList());

        mActivity = this;

        // We need now the TIO initialization
        initTIO();

        mToolbar.setNavigationIcon(R.drawable.ic_main_drawer);
        setSupportActionBar(mToolbar);
        mScanFabButton.setOnClickListener(view -> {
            Utils.showSearchSnackBar(getBaseContext(), view, getString(R.string.scanning));
            startTimedScan();
        });

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, mDrawer, mToolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawer.addDrawerListener(toggle);
        mToolbar.setNavigationOnClickListener(view -> mDrawer.openDrawer(Gravity.LEFT));
        // The toggle's own indicator is turned off so the custom navigation icon set above stays
        // visible; the toolbar click listener opens the drawer instead.
        toggle.setDrawerIndicatorEnabled(false);
        toggle.syncState();
        mNavigationView.setNavigationItemSelectedListener(this);

        // check intent extra
        checkExtra();

        // Manage tutorial here.
        manageTutorial(this);

        // Version for the android S
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_DENIED) {
            // With BLUETOOTH_CONNECT denied, Android S and later request it under code 2. The
            // dispatcher only acts on code 0, so no scan starts from this path and the user starts
            // one with the button.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.BLUETOOTH_CONNECT}, 2);
            }
            else {
                if (Utils.isMajorThanAndroidM()) {
                    MainActivityPermissionsDispatcher.startTimedScanWithPermissionCheck(this);
                }
            }
        }
        else {
            // All permissions are ok
            if (Utils.isMajorThanAndroidM()) {
                // A scan starts on launch only when Utils.isMajorThanAndroidM() holds; the
                // dispatcher first checks BLUETOOTH_SCAN and either scans or requests it under
                // code 0.
                MainActivityPermissionsDispatcher.startTimedScanWithPermissionCheck(this);
            }
        }
    }

    /**
     * Method to check extra
     */
    private void checkExtra() {
        // Must run after initTIO: while mTIOManager is still null, the auto-open step below is
        // skipped.
        Intent intent = getIntent();
        if (intent != null) {
            needStartMainPagerActivity = intent.getBooleanExtra(Constant.EXTRA_SPLASH_START_ONE, false);
        }
        Log.d(TAG, "need to needStartMainPagerActivity " + needStartMainPagerActivity);
        if (needStartMainPagerActivity) {
            if (mTIOManager != null) {
                TIOPeripheral[] peripherals = mTIOManager.getPeripherals();
                // The connection screen opens only when exactly one peripheral is stored, for
                // example one known device opens at position 0. With zero or two or more devices,
                // the list is shown instead.
                if (peripherals.length == 1) {
                    Utils.startConnectionMainPagerActivity(this, peripherals[0].getAddress(), 0);
                }
            }
        }
        if (intent != null) {
            // Null when the extra is absent; removeDevice treats null and empty alike as nothing
            // to remove.
            mAddressToRemove = intent.getStringExtra(EXTRA_DEVICE_TO_REMOVE);
        }
    }

    private void initTIO() {

        mTIOManager = TIOManager.getInstance();

        TIOManager.enableTrace(true);
        // The list is built right away from whatever TIOManager already holds, before the delayed
        // Bluetooth check below.
        initializePeripheralsListView();

        // Ask to enable the BluetoothAdapter
        new Handler().postDelayed(() -> {
            // Runs 125 ms later on the main looper. If Bluetooth is off, the system enable dialog
            // is launched, and cancelling it finishes the activity in onActivityResult.
            if (mTIOManager != null) {
                if (!mTIOManager.isBluetoothEnabled()) {
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    // BLUETOOTH_CONNECT exists only from Android S.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ActivityCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                        // Without BLUETOOTH_CONNECT on S and later, the enable request is skipped
                        // entirely. initTIO runs only from onCreate, so the request is not retried
                        // while this activity lives.
                        return;
                    }
                    startActivityForResult(enableBtIntent, Constant.ENABLE_BT_REQUEST_ID);
                }
            }
        }, 125);
    }

    /**
     * Method to initialize the peripheral list view.
     */
    private void initializePeripheralsListView() {

        mPeripheralList = new ArrayList<>();
        Collections.addAll(mPeripheralList, mTIOManager.getPeripherals());

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mPeripheralsRecyclerView.setLayoutManager(mLayoutManager);
        mPeripheralsRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mAdapter = new PeripheralAdapter(mPeripheralList);
        mPeripheralsRecyclerView.setAdapter(mAdapter);

        mPeripheralsRecyclerView.addItemDecoration(new MyDividerItemDecoration(this, DividerItemDecoration.VERTICAL, 16));
        // The touch listener stays attached across rebuilds. It reads the mPeripheralList field at
        // click time, so positions index the newest list.
        mPeripheralsRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, mPeripheralsRecyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                Log.d(TAG, "#UpdateItem() position:" + position);
                onPeripheralCellPressed(mPeripheralList.get(position), position);
            }

            @Override
            public void onLongClick(View view, int position) {
                Log.d(TAG, "#onLongClick()");
                // A long press asks whether to delete the device at that position.
                createDeleteDialog(position);
            }
        }));

        mAdapter.notifyDataSetChanged();

        updatePeripheralTitle();
    }

    /**
     * Method handling the tutorial display
     *
     * @param activity this activity
     */
    private void manageTutorial(Activity activity) {
        // The default of true makes the prompt appear on first launch. The dialog cannot be
        // cancelled, and both buttons clear the flag, so the prompt is shown at most once.
        boolean show = SharedPref.getShowTutorial(activity, true);
        if (show) {
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, R.style.AppCompatAlertDialogStyle);
            builder.setTitle(getString(R.string.tutorial_ask_title));
            builder.setIcon(R.drawable.ic_content_book);
            builder.setCancelable(false);
            builder.setMessage(getString(R.string.tutorial_ask_description));
            builder.setPositiveButton(android.R.string.yes, (dialog, which) -> {
                SharedPref.setShowTutorial(activity, false);
                Utils.startTutorialActivity(activity);
            });
            builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                Log.d(TAG, "Dismiss");
                SharedPref.setShowTutorial(activity, false);
                dialog.dismiss();
            });

            builder.show();
        }
    }

    /**
     * Method to create the dialog to delete one device.
     *
     * @param position the device in the list
     */
    private void createDeleteDialog(final int position) {
        final String address = mPeripheralList.get(position).getAddress();
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
        builder.setTitle(getString(R.string.menu_option_info));
        builder.setIcon(R.drawable.ic_delete);
        builder.setCancelable(false);
        builder.setMessage(getString(R.string.question_operation_delete));
        builder.setPositiveButton(android.R.string.yes, (dialog, which) -> {
            Log.d(TAG, "Delete device");
            // The address is read when the dialog opens, so a list rebuilt meanwhile by a scan
            // does not change which device goes.
            removeDevice(address);
            // Refreshes the device count in the title after the removal.
            updatePeripheralTitle();
        });
        builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> {
            Log.d(TAG, "Dismiss");
            dialog.dismiss();
        });

        builder.show();
    }

    /**
     * This method update the title of the view
     */
    private void updatePeripheralTitle() {
        // Update the main title
        String title = getString(R.string.demo_intro_list);
        int size = mPeripheralList.size();
        if (size > 0) {
            // For example, 3 devices give the base title, two spaces and "(3)"; with no devices
            // the count is left out.
            title = title + "  (" + size + ")"; //NON-NLS
        }
        mTextViewTitle.setText(title);
    }

    /**
     * Method to show or not the empty view
     */
    private void manageEmptyDeviceView() {
        if (mPeripheralList.size() == 0) {
            mEmptyContainerView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE hides the container but keeps its layout space, unlike GONE.
            mEmptyContainerView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * We can go to the MainPagerActivity using the peripheral details (slot etc)
     *
     * @param tioPeripheral the peripheral
     */
    private void onPeripheralCellPressed(TIOPeripheral tioPeripheral, int position) {
        Log.d(TAG, "onPeripheralCellPressed " + tioPeripheral);
        // Stops the scan. The timed stop posted by startTimedScan still runs later and calls
        // stopScanning again; its errors are caught there.
        stopScanning();

        String address = tioPeripheral.getAddress();
        // Read the device from the database and save it
        DBProvider.saveDevice(DBProvider.getDevice(address));
        Utils.startConnectionMainPagerActivity(this, address, position);
    }

    private void updatePeripheralsListView() {
        // Each call copies TIOManager.getPeripherals() into a new list and swaps in a new adapter,
        // so the list mirrors TIOManager. A removal lasts only because removeDevice also removes
        // the peripheral from TIOManager.
        mPeripheralList = new ArrayList<>();
        Collections.addAll(mPeripheralList, mTIOManager.getPeripherals());
        mAdapter = new PeripheralAdapter(mPeripheralList);
        mPeripheralsRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        // The device named in the launch intent is removed once, so a later scan can add it back.
        removeDevice(mAddressToRemove);
        mAddressToRemove = "";
        updatePeripheralTitle();
    }

    /**
     * Method to remove a device
     *
     * @param addressToRemove the address to remove
     */
    private void removeDevice(String addressToRemove) {
        // Null or empty means no-op, which is the usual case once mAddressToRemove has been
        // consumed.
        if (addressToRemove != null && !addressToRemove.isEmpty()) {
            for (int i = 0; i < mPeripheralList.size(); i++) {
                TIOPeripheral tioPeripheral = mPeripheralList.get(i);
                String address = tioPeripheral.getAddress();
                // A match is removed in three places: from TIOManager, from the device database,
                // and from the adapter row at index i.
                if (addressToRemove.equals(address)) {
                    // We can remove it
                    mTIOManager.removePeripheral(tioPeripheral);
                    DBProvider.deleteDevice(address);
                    mAdapter.removeAt(i);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding here picks up peripheral changes made while another screen was shown, and
        // applies any pending removal from the launch intent.
        updatePeripheralsListView();
        // Subscribes a new interval on each resume. onPause clears the CompositeDisposable, which
        // disposes the old one, so only one interval runs at a time.
        createObservableConnection();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "#onPause()");
        disposables.clear();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "#onDestroy()");
        disposables.clear();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first, and leaves the activity only when the drawer is
        // already shut.
        if (mDrawer.isDrawerOpen(GravityCompat.START)) {
            mDrawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * EasyPermissions calls this again once every permission asked under this request code is
     * granted. The code is also used by the requests in startTimedScan.
     */
    @AfterPermissionGranted(Constant.PERMISSION_BLUETOOTH_AND_ACCESS_LOCATION)
    private void methodRequiresTwoPermission() {
        // When both permissions are already held the method does nothing, so the rerun after a
        // grant ends here.
        String[] perms = {Manifest.permission.BLUETOOTH, Manifest.permission.ACCESS_FINE_LOCATION};
        if (!EasyPermissions.hasPermissions(this, perms)) {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, getString(R.string.permission_request), Constant.PERMISSION_BLUETOOTH_AND_ACCESS_LOCATION, perms);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "RequestCode:" + requestCode + "-> onActivityResult " + resultCode);
        switch (requestCode) {
            case Constant.ENABLE_BT_REQUEST_ID:
                // Refusing to turn Bluetooth on closes this activity.
                if (resultCode == Activity.RESULT_CANCELED) {
                    finish();
                    return;
                }
                break;
            case Constant.SERVICE_REQUEST_LOCATION:
                // A successful location-settings result is consumed here and not passed to super;
                // every other result falls through to super.onActivityResult.
                if (resultCode == Activity.RESULT_OK) {
                    Log.d(TAG, "GPS enabled now on this device");
                    return;
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Utils handles the chosen item; returning true shows it as selected in the drawer.
        Utils.navigationItemSelected(this, item);
        return true;
    }

    /**
     * This method requests the missing permissions, or starts a scan that is stopped after a time out.
     */
    @SuppressLint("MissingPermission")
    public void startTimedScan() {

        // The two checks are independent. A missing location permission is requested, and the
        // Bluetooth check below still runs, so one call can issue two requests with the same code.
        if (!Utils.hasAccessLocationPermission(this)) {
            EasyPermissions.requestPermissions(this, getString(R.string.permission_request), Constant.PERMISSION_BLUETOOTH_AND_ACCESS_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (!Utils.hasBluetoothPermissions(this)) {
            // Below Android S, a missing Bluetooth permission leads to neither a request nor a
            // scan.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                String[] perms = {Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_SCAN};
                EasyPermissions.requestPermissions(this, getString(R.string.permission_request), Constant.PERMISSION_BLUETOOTH_AND_ACCESS_LOCATION, perms);
            }
        }
        else {
            // Permission have been granted.
            // We should check here that the GPS is enabled.
            boolean gpsEnabled = Utils.isAccesLocationAvailabled(this);
            // With location access unavailable nothing happens, and the button stays enabled.
            if (gpsEnabled) {
                Log.d(TAG, "#startTimedScan()");
                // Disabling the button keeps a second press from starting another scan and posting
                // another stop callback while this scan runs.
                mScanFabButton.setEnabled(false);
                // After SCAN_INTERVAL ms the scan is stopped, the button comes back and the empty view is
                // re-evaluated. The empty view only changes here and on scan callbacks.
                mScanHandler.postDelayed(() -> {
                    stopScanning();
                    mScanFabButton.setEnabled(true);
                    manageEmptyDeviceView();
                }, Constant.SCAN_INTERVAL);
                // Results arrive through onPeripheralFound and onPeripheralUpdate, because this
                // activity is passed as the TIOManagerCallback.
                mTIOManager.startScan(this);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The dispatcher sees every result and handles only its own code 0. EasyPermissions gets
        // the results from Android M, where permissions are asked at run time.
        MainActivityPermissionsDispatcher.onRequestPermissionsResult(MainActivity.this, requestCode, grantResults);

        if (Utils.isMajorThanAndroidM()) {
            // Forward results to EasyPermissions
            EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        }
    }

    /**
     * Left empty: for code 0 the dispatcher already reruns startTimedScan.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // (Optional) Check whether the user denied any permissions and checked "NEVER ASK AGAIN."

        // This will display a dialog directing them to enable the permission in app settings.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        } else {
            // Any other denial closes this activity.
            finish();
        }
    }

    /**
     * Stop scanning
     */
    @SuppressLint("MissingPermission")
    private void stopScanning() {
        // Can be called before initTIO and more than once: a null manager returns early, and any
        // exception from stopScan is only logged.
        if (mTIOManager == null) {
            return;
        }
        try {
            mTIOManager.stopScan();
        } catch (Exception e) {
            Log.e(TAG, "stopScan e:" + e);
        }
    }

    @Override
    public void onPeripheralFound(TIOPeripheral peripheral) {
        Log.d(TAG, "onPeripheralDiscovered " + peripheral);
        // Flags the peripheral to be kept and calls savePeripherals right away, before the list
        // and the empty view are rebuilt.
        peripheral.setShallBeSaved(true);
        mTIOManager.savePeripherals();
        updatePeripheralsListView();
        manageEmptyDeviceView();
    }

    @Override
    public void onPeripheralUpdate(TIOPeripheral peripheral) {
        Log.d(TAG, "onPeripheralUpdate " + peripheral.toString());
        updatePeripheralsListView();
        manageEmptyDeviceView();
    }

    // CONNECTION //
    // ===================

    /**
     * Method to create the observer for the connection
     */
    private void createObservableConnection() {
        // Each tick is delivered on the main thread, where the observer only logs it.
        disposables.add(getObservableInterval()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(getObserver())
        );
    }

    /**
     * Get the observable
     *
     * @return the new interval
     */
    private Observable<? extends Long> getObservableInterval() {
        // The first tick comes after START_CONNECTION_INTERVAL seconds, and later ticks come every
        // CONNECTION_INTERVAL seconds.
        return Observable
                .interval(Constant.START_CONNECTION_INTERVAL, Constant.CONNECTION_INTERVAL, TimeUnit.SECONDS);
    }

    /**
     * Method to declare and instantiate the observer
     *
     * @return the DisposableObserver
     */
    private DisposableObserver<Long> getObserver() {
        // An interval never completes by itself, so onComplete is not reached; the subscription
        // ends only when disposables is cleared.
        return new DisposableObserver<Long>() {
            @Override
            public void onNext(Long value) {
                Log.d(TAG, "#getObserver() onNext : value : " + value);
            }

            @Override
            public void onError(Throwable e) {
                Log.d(TAG, "#getObserver() onError : " + e.getMessage());
            }

            @Override
            public void onComplete() {

                Log.d(TAG, "#getObserver() onComplete");
            }
        };
    }


    @Override
    public void onConnected(TIOConnection connection) {
        Log.d(TAG, "status #onConnected()");
        try {
            // Asks the connection to read RSSI at Constant.RSSI_READ_INTERVAL. If the request
            // throws, the exception is logged and the list is refreshed anyway.
            connection.readRemoteRssi(Constant.RSSI_READ_INTERVAL);
            Log.d(TAG, "status Reading RSSI");
        } catch (Exception e) {
            Log.e(TAG, "status #onConnected()  e:" + e);
        }
        updatePeripheralsListView();
    }

    @Override
    public void onConnectFailed(TIOConnection connection, String error) {
        Log.d(TAG, "status #onConnectFailed()");
        updatePeripheralsListView();
    }

    @Override
    public void onDisconnected(TIOConnection connection, String error) {
        Log.d(TAG, "status #onDisconnected()");
        updatePeripheralsListView();
    }

    @Override
    public void onReadRemoteRssi(TIOConnection connection, int status, int rssi) { }

    @Override
    public void onLocalUARTMtuSizeUpdated(TIOConnection connection, int mtu) { }

    @Override
    public void onRemoteUARTMtuSizeUpdated(TIOConnection connection, int mtu) { }

    @Override
    public void onDataReceived(TIOConnection connection, byte[] data) { }

    @Override
    public void onDataTransmitted(TIOConnection connection, int status, int bytesTransferred) { }

    @SuppressLint("NotifyDataSetChanged")
    public void clickDeviceList() {
        // Tapping the title replays the top-to-bottom layout animation over the current rows.
        // notifyDataSetChanged forces the rebind that scheduleLayoutAnimation then animates.
        final LayoutAnimationController controller
                = AnimationUtils.loadLayoutAnimation(this, R.anim.animation_up_to_down);

        mPeripheralsRecyclerView.setLayoutAnimation(controller);
        mAdapter.notifyDataSetChanged();
        mPeripheralsRecyclerView.scheduleLayoutAnimation();
    }

    public void requestPermission() {
        // Below Android M nothing happens, because permissions are granted at install time there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AppSettingsDialog dialog = new AppSettingsDialog.Builder(this).build();
            dialog.show();
        }
    }
}
