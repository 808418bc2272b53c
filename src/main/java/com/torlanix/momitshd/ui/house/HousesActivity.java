/*
 * Shows the user's installations in a swipeable pager and, under it, a six-tab detail pager whose
 * fragments get the selected installation's data over the event bus. Data comes from the REST
 * service when online or from the local database when offline: first the installation list, then
 * the chosen installation's detail and its devices, with a shared counter closing the loading
 * dialog once both have reported. Thermostats among the devices are subscribed on a socket.io
 * connection, and its update events are throttled and re-posted as device refresh events. Bus
 * events for colour, house changes, device deletion, refreshes, account changes and session errors
 * drive recolouring, reloads and recreation. The socket's listeners are removed and the connection
 * closed before each reload and on destroy.
 */
package com.torlanix.momitshd.ui.house;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.Pair;
import android.view.Display;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torrito.dekaservice.busevents.ServiceErrorEvent;
import com.torrito.dekaservice.database.DatabaseUtils;
import com.torrito.dekaservice.dto.MyBudgetMessageDto;
import com.torrito.dekaservice.dto.ServerResponse;
import com.torrito.dekaservice.pojo.Device;
import com.torrito.dekaservice.pojo.Installation;
import com.torrito.dekaservice.service.ServiceCallbackOnlyOnServiceResults;
import com.torlanix.momitshd.HomeBaseActivity;
import com.torlanix.momitshd.R;
import com.torlanix.momitshd.adapters.InstallationSlideAdapter;
import com.torlanix.momitshd.busevents.AccountChangeEvent;
import com.torlanix.momitshd.busevents.ChangeColorEvent;
import com.torlanix.momitshd.busevents.DeviceEvent;
import com.torlanix.momitshd.busevents.GetHouseDevicesEvent;
import com.torlanix.momitshd.busevents.HouseDevicesRefreshEvent;
import com.torlanix.momitshd.busevents.HouseEvent;
import com.torlanix.momitshd.service.RestSessionService;
import com.torlanix.momitshd.ui.device.fragment.DevicesFragment;
import com.torlanix.momitshd.ui.device.fragment.IDeviceFragment;
import com.torlanix.momitshd.ui.house.mybudget.MyBudgetFragment;
import com.torlanix.momitshd.util.Constants;
import com.torlanix.momitshd.util.FinalBoolean;
import com.torlanix.momitshd.util.GeoFenceMomit;
import com.torlanix.momitshd.util.LoadingDialog;
import com.torlanix.momitshd.util.MomitColors;
import com.torlanix.momitshd.util.PreferencesManager;
import com.torlanix.momitshd.util.Utils;
import com.viewpagerindicator.CirclePageIndicator;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class HousesActivity extends HomeBaseActivity {

    /**
     * Builds the socket.io client before onCreate runs, with automatic reconnection on. If the URI
     * fails to parse, the error is only logged and socket stays null. The counter starts at 2, one
     * for each of the detail and device loads that report through finishDialog.
     */
    public HousesActivity() {

        try {

            IO.Options options = new IO.Options();
            options.reconnection = true;
            socket = IO.socket("http://socket.example:3000/", options);

        } catch (URISyntaxException e) {
            Log.e("MomitHome", "ERROR creating socket.io: " + e.getMessage());

        }
        numberOfServices = 2;
    }

    /**
     * Request code that onRequestPermissionsResult matches in order to resume geofencing after the
     * user answers.
     */
    private final int LOCATION_PERMISSION = 222;

    /**
     * Zero-based index of MyBudgetFragment, which is the fourth fragment added in
     * addFragmentsToDetail. The budget snackbar's action jumps to this page.
     */
    private final int MY_BUDGET_TAB_POSITION = 3;

    @BindView(R.id.detail_pager)
    ViewPager detailPager;
    @BindView(R.id.tab_indicator)
    View tabIndicator;
    @BindView(R.id.content_houses)
    View content;
    @BindView(R.id.pager)
    ViewPager installationsPager;
    @BindView(R.id.indicator)
    CirclePageIndicator indicator;
    @BindView(R.id.empty)
    TextView emptyView;
    @BindView(R.id.options_tab)
    TabLayout optionsTab;
    @BindView(R.id.image_tab_indicator)
    ImageView imageTabIndicator;
    InstallationSlideAdapter installationsAdapter;

    LoadingDialog dialog;

    ViewPagerAdapter detailAdapter;

    /**
     * Pixel width of one tab: display width divided by tab count, computed once. For example, 1080
     * px over 6 tabs gives 180.
     */
    int tabItemWitdh = 0;
    /**
     * Tab whose icon currently carries the highlight tint, so that selectTabPosition can restore
     * the grey tint on it.
     */
    int lastTabSelectedPosition = 0;
    /**
     * Index of the installation being shown. It survives reloads and falls back to 0 when it is
     * out of range for a new list.
     */
    int installationPosition = 0;
    /**
     * Gradient pair: first tints the selected tab icon, the indicator image and the top of the
     * background; second colours the bottom of the background.
     */
    Pair<Integer, Integer> colorTemperature;

    private final String SOCKET_UPDATE_EVENT = "updateParam";
    private final String SOCKET_CONNECT_EVENT = "connect";
    private final String SOCKET_SUBSCRIBE_EVENT = "subscribe";
    private Socket socket;
    Emitter.Listener socketListener;
    Emitter.Listener socketConnectListener;
    /**
     * Loads still pending before the dialog may close. fillInstallationDetails resets it and
     * finishDialog counts it down.
     */
    int numberOfServices;

    /**
     * True until a load sequence dismisses the dialog. HouseDevicesRefreshEvent sets it again so
     * the next reload shows the dialog.
     */
    private boolean showLoaderOnGetData = true;

    /**
     * Installation last passed to fillInstallationDetails. onResume uses it to refetch the budget
     * message, and a device delete clears it.
     */
    Long currentInstallationId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_houses);
        ButterKnife.bind(this);
        // Guarded because EventBus throws when the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        configure();

        // Starting gradient taken for the value 16.0 until a ChangeColorEvent supplies another. It
        // must come after configure, because printMomitColor highlights a tab and those tabs are
        // built there.
        colorTemperature = MomitColors.getGradientColorByTemperature(16.0);
        printMomitColor(colorTemperature);
        getServerData();

    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    /**
     * Wires both pagers. Picking an installation loads its budget message and details, and
     * scrolling the detail pager slides the indicator under the tabs. The detail adapter has to
     * exist before addFragmentsToDetail fills it.
     */
    private void configure() {

        installationsAdapter = new InstallationSlideAdapter(HousesActivity.this);
        installationsPager.setAdapter(installationsAdapter);
        installationsPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Utils.hideKeyboard(HousesActivity.this);
                // Remembered so that fillData can restore the same installation after a reload.
                installationPosition = position;
                Installation installation = installationsAdapter.getInstallation(position);
                getMyBudgetMessage(installation.getId());
                fillInstallationDetails(installation);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        indicator.setViewPager(installationsPager);

        detailAdapter = new ViewPagerAdapter(getSupportFragmentManager());

        detailPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // Indicator x is the tab width times the page index plus the scrolled fraction of
                // one tab. With width 180, position 1 and offset 0.5, that is 180 + 90 = 270.
                double movement = tabItemWitdh * positionOffset;
                tabIndicator.setX(tabItemWitdh * position + ((int) movement));
            }

            @Override
            public void onPageSelected(int position) {
                Utils.hideKeyboard(HousesActivity.this);
                selectTabPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        addFragmentsToDetail();

    }

    /**
     * Adds six fragments in tab order, and addFragment rejects any fragment that is not an
     * IDeviceFragment. Tab setup, width and icons all depend on the tab count, so they follow
     * setAdapter.
     */
    private void addFragmentsToDetail() {
        detailAdapter.addFragment(new DevicesFragment());
        detailAdapter.addFragment(new StatisticsFragment());
        detailAdapter.addFragment(new CalendarsFragment());
        detailAdapter.addFragment(new MyBudgetFragment());
        detailAdapter.addFragment(new PeopleFragment());
        detailAdapter.addFragment(new HouseSettingsFragment());

        detailPager.setAdapter(detailAdapter);
        // With six pages, a limit of 6 keeps every fragment attached whichever tab is current.
        detailPager.setOffscreenPageLimit(6);
        // Creates one tab per page. The titles are null, so the icons are set afterwards in
        // setUpTabIcons.
        optionsTab.setupWithViewPager(detailPager);
        calculateTabItemWitdh();

        setUpTabIcons();

    }

    @Override
    protected void getServerData() {
        getServerData(true);
    }

    /**
     * forceLoad is passed to fillData, where it makes the details reload even when the pager is
     * not on item 0.
     */
    protected void getServerData(boolean forceLoad) {

        // The socket is torn down on every reload, and connectToSocket attaches again once devices
        // arrive.
        disconnectSocketIfNeeded();

        if (Utils.isInternetEnabled(HousesActivity.this)) {
            // The dialog is shown only on the first load or after a refresh event. finishDialog
            // clears the flag when it dismisses.
            if (showLoaderOnGetData) {
                dialog = new LoadingDialog(HousesActivity.this);
                dialog.show();
            }
            RestSessionService.with(HousesActivity.this).getInstallations(new ServiceCallbackOnlyOnServiceResults<List<Installation>>() {
                @Override
                public void onResults(List<Installation> results) {
                    fillData(results, forceLoad);
                }

                @Override
                public void onError(Context context, String errorMessage) {
                    // No detail or device loads start on failure, so nothing else would count
                    // down. The dialog is dismissed here instead.
                    super.onError(context, errorMessage);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
        } else {
            // Posted to the pager: the tabs' fragments subscribe to the events only once it is laid out.
            detailPager.post(new Runnable() {
                @Override
                public void run() {
                    List<Installation> list = DatabaseUtils.get().getInstallations();
                    fillData(list, forceLoad);
                }
            });
        }
    }

    /**
     * A null list is ignored. An empty one clears the installation pager, shows the empty message
     * and opens the creation wizard. Otherwise the pager is refilled, geofencing starts and the
     * saved position is restored.
     */
    private void fillData(List<Installation> installations, boolean forceLoad) {
        if (installations != null) {
            if (installations.size() > 0) {
                hideEmptyText();
                startGeoFencing(installations);
                installationsAdapter.clearData();
                installationsAdapter.setInstallations(installations);
                installationsAdapter.notifyDataSetChanged();
                // Clamps a stale position. For example, index 3 with only 2 installations becomes
                // 0.
                if (installationPosition >= installations.size()) {
                    installationPosition = 0;
                }
                // Read before setCurrentItem moves the pager. Together with forceLoad it decides
                // whether details load here or are left to the installation pager's page-selected
                // listener.
                boolean continueOnSameIntallation = installationsPager.getCurrentItem() == 0;
                installationsPager.setCurrentItem(installationPosition,
                        false);
                if (forceLoad ||
                        continueOnSameIntallation) {
                    fillInstallationDetails(installations.get(installationPosition));
                }
            } else {
                installationsAdapter.clearData();
                installationsAdapter.notifyDataSetChanged();
                showEmptyText(R.string.ERROR_INSTALLATION_EMPTY_INSTALLATIONS);
                // The wizard's result comes back under the request code the wizard class defines.
                startActivityForResult(
                        new Intent(HousesActivity.this,
                                CreateHouseWizzardActivity.class),
                        CreateHouseWizzardActivity.CREATE_DEVICE_REQUEST_ID);
            }
        }
    }

    private void hideEmptyText() {
        detailPager.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        tabIndicator.setVisibility(View.VISIBLE);
        optionsTab.setVisibility(View.VISIBLE);
    }

    /**
     * The tab strip is made INVISIBLE so it keeps its space, while the pager and indicator are
     * removed from layout.
     */
    private void showEmptyText(int stringResource) {
        emptyView.setText(stringResource);
        detailPager.setVisibility(View.GONE);
        tabIndicator.setVisibility(View.GONE);
        optionsTab.setVisibility(View.INVISIBLE);
        emptyView.setVisibility(View.VISIBLE);

    }

    /**
     * Resets the counter to 2 because the detail and device loads each report to finishDialog. The
     * budget message is fetched here only while no thermostat list exists yet, and afterwards
     * onPageSelected fetches it.
     */
    private void fillInstallationDetails(Installation installation) {
        if (installation != null) {
            currentInstallationId = installation.getId();
        }
        numberOfServices = 2;
        if (houseThermostateDevices == null) {
            getMyBudgetMessage(installation.getId());
        }
        getInstallationDetail(installation.getId());
        getDevicesData(installation);
    }


    /**
     * Holds the list while the permission dialog is open, so that geofencing can resume with it
     * when the result arrives.
     */
    private List<Installation> installationsForGeofencing;

    private void startGeoFencing(List<Installation> installations) {
        if (Build.VERSION.SDK_INT >= 23) {
            // Permission is requested only when neither fine nor coarse location is granted.
            // Either one alone lets geofencing start.
            if (ContextCompat.checkSelfPermission(HousesActivity.this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(HousesActivity.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                installationsForGeofencing = installations;
                String[] permissions = {android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION};
                HousesActivity.this.requestPermissions(permissions, LOCATION_PERMISSION);
                return;
            }
        }

        GeoFenceMomit geoFenceMomit = GeoFenceMomit.get();
        geoFenceMomit.init(HousesActivity.this);
        geoFenceMomit.initGeoFencing(installations);
    }

    /**
     * Continues only if every requested permission was granted. startGeoFencing then runs again
     * and now gets past its permission check.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == LOCATION_PERMISSION) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
            startGeoFencing(installationsForGeofencing);
            installationsForGeofencing = null;
        }
    }

    /**
     * Online, the detail comes from REST and onFinish counts down the dialog counter. Offline, it
     * is read from the database. Either way the installation reaches the fragments as a HouseEvent
     * GET.
     */
    private void getInstallationDetail(Long installationId) {
        if (Utils.isInternetEnabled(HousesActivity.this)) {
            RestSessionService.with(HousesActivity.this).getInstallationDetail(installationId, new ServiceCallbackOnlyOnServiceResults<Installation>() {
                @Override
                public void onResults(Installation results) {
                    setInstallationToFragments(results);
                }


                @Override
                public void onFinish() {
                    finishDialog();
                }
            });
        } else {
            finishDialog();
            setInstallationToFragments(DatabaseUtils.get().getInstallationById(installationId));
        }

    }

    private void getDevicesData(Installation installation) {
        Log.i("MomitHome", "getDevices from installation : " + installation);

        if (Utils.isInternetEnabled(HousesActivity.this)) {

            RestSessionService.with(HousesActivity.this).getInstallationDevices(installation.getId(), new ServiceCallbackOnlyOnServiceResults<List<Device>>() {
                @Override
                public void onResults(List<Device> results) {
                    manageInstallationDevices(results);
                }

                @Override
                public void onFinish() {
                    finishDialog();
                }
            });

        } else {
            List<Device> devices = DatabaseUtils.get().getInstallationDevices(installation.getId());
            manageInstallationDevices(devices);
            finishDialog();
        }

    }

    /**
     * Keeps only thermostat devices, subscribes them on the socket and posts them to the
     * fragments. A null or empty list is posted unchanged, and no socket connection is made for
     * it.
     */
    private void manageInstallationDevices(List<Device> devices) {

        if (devices != null && devices.size() != 0) {

            houseThermostateDevices = new ArrayList<>();

            for (Device device : devices) {
                // type 2: thermostat
                if (device.getType() == Device.TYPE_THERMOSTATE) {
                    houseThermostateDevices.add(device);
                }
            }

            connectToSocket(houseThermostateDevices);

            EventBus.getDefault().post(new GetHouseDevicesEvent(houseThermostateDevices));
            finishDialog();
        } else {
            EventBus.getDefault().post(new GetHouseDevicesEvent(devices));
            finishDialog();
        }
    }

    /**
     * The dialog closes once the counter reaches zero or below. For example: 2, detail done →1,
     * devices done →0, dismiss. Closing also switches the loader off for later reloads.
     */
    private void finishDialog() {
        numberOfServices--;
        if (numberOfServices <= 0 && dialog != null) {
            showLoaderOnGetData = false;
            dialog.dismiss();
        }
    }

    private void setInstallationToFragments(Installation installation) {
        EventBus.getDefault().post(new HouseEvent(HouseEvent.ACTION.GET, installation));
    }


    /**
     * Runs its body only once, while the width is still 0. The width is based on the full display
     * width, and the indicator view is resized to match one tab.
     */
    private void calculateTabItemWitdh() {
        if (tabItemWitdh == 0) {
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            tabItemWitdh = (size.x / optionsTab.getTabCount());
            FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) tabIndicator.getLayoutParams();
            p.width = tabItemWitdh;
            tabIndicator.setLayoutParams(p);
        }
    }

    /**
     * Gives each of the six tabs its icon, greys tabs 1–5 and highlights tab 0, which is the page
     * the detail pager starts on.
     */
    private void setUpTabIcons() {

        optionsTab.getTabAt(0).setIcon(R.drawable.ic_temperature);
        optionsTab.getTabAt(1).setIcon(R.drawable.ic_statistics);
        optionsTab.getTabAt(2).setIcon(R.drawable.ic_calendar);
        optionsTab.getTabAt(3).setIcon(R.drawable.ic_budget);
        optionsTab.getTabAt(4).setIcon(R.drawable.ic_people);
        optionsTab.getTabAt(5).setIcon(R.drawable.ic_config);

        deselectTabPosition(1);
        deselectTabPosition(2);
        deselectTabPosition(3);
        deselectTabPosition(4);
        deselectTabPosition(5);

        selectTabPosition(0);

    }


    /**
     * Out-of-range positions are ignored. Otherwise the previous tab goes back to grey and the new
     * one takes the gradient's first colour, or the grey tint while no gradient is set yet.
     */
    private void selectTabPosition(int newPosition) {

        if (newPosition < optionsTab.getTabCount() && newPosition >= 0) {

            deselectTabPosition(lastTabSelectedPosition);
            optionsTab.getTabAt(newPosition).getIcon().setColorFilter((colorTemperature != null ? colorTemperature.first : getResources().getColor(R.color.device_option_tab_icon_deselected_tint))
                    , android.graphics.PorterDuff.Mode.SRC_IN);
            lastTabSelectedPosition = newPosition;

        }

    }

    /**
     * Fetches the installation's budget message. When the result is OK with data and passes the
     * check against the stored last message, the new message is stored before the snackbar shows
     * it. The snackbar's action opens the budget tab, and errors are ignored.
     */
    private void getMyBudgetMessage(final Long installationId) {
        RestSessionService.with(HousesActivity.this).getMyBudgetMessage(installationId, new ServiceCallbackOnlyOnServiceResults<ServerResponse<MyBudgetMessageDto>>() {
            @Override
            public void onResults(ServerResponse<MyBudgetMessageDto> results) {

                if (results != null && results.getResult() == Constants.RESULT_OK && results.getData() != null && PreferencesManager.getInstance().getLastMessageFromInstallation(installationId) != results.getData().getMessage()) {
                    PreferencesManager.getInstance().setLastInstallationMessage(installationId, results.getData().getMessage());
                    Utils.showMyBudgetSnackBar(HousesActivity.this, ButterKnife.findById(HousesActivity.this, R.id.coordinatorLayout), results.getData().getMessage(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            detailPager.setCurrentItem(MY_BUDGET_TAB_POSITION, true);
                        }
                    });
                }
            }

            @Override
            public void onError(Context context, String errorMessage) {

            }

        });
    }

    private void deselectTabPosition(int position) {
        optionsTab.getTabAt(position).getIcon().setColorFilter(getResources().getColor(R.color.device_option_tab_icon_deselected_tint), android.graphics.PorterDuff.Mode.SRC_IN);
    }

    /**
     * Serves fragments from a fixed list. Both destroyItem overrides skip the superclass, so pages
     * that leave the offscreen range are not removed.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> mFragmentList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        public void clearAll() {
            mFragmentList.clear();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment) {
            // Only IDeviceFragment instances are accepted; anything else throws.
            if (!(fragment instanceof IDeviceFragment)) {
                throw new IllegalArgumentException("Fragment must be colorable");
            }
            mFragmentList.add(fragment);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Null titles leave the tabs without text, so they show icons only.
            return null;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }

        @Override
        public void destroyItem(View container, int position, Object object) {

        }
    }

    /**
     * REFRESH_DATA reloads and keeps the current position. NEW and DELETE first empty the
     * installation pager and send both pagers back to the first item.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HouseEvent event) {
        if (event.getAction().equals(HouseEvent.ACTION.REFRESH_DATA)) {
            getServerData();
        } else if (event.getAction().equals(HouseEvent.ACTION.NEW) || event.getAction().equals(HouseEvent.ACTION.DELETE)) {
            installationsAdapter.clearData();
            installationsAdapter.notifyDataSetChanged();
            detailPager.setCurrentItem(0);
            installationPosition = 0;
            getServerData();
        }

    }

    /**
     * Stores the pair, tints the indicator image, re-highlights the current tab in the new colour
     * and paints the content with a top-to-bottom gradient. setBackground exists from API 16, and
     * older versions use setBackgroundDrawable.
     */
    private void printMomitColor(Pair<Integer, Integer> color) {
        colorTemperature = color;
        imageTabIndicator.setColorFilter(colorTemperature.first, android.graphics.PorterDuff.Mode.SRC_IN);

        selectTabPosition(detailPager.getCurrentItem());


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            content.setBackground(
                    new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                            new int[]{colorTemperature.first, colorTemperature.second}));
        } else {
            content.setBackgroundDrawable(
                    new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                            new int[]{colorTemperature.first, colorTemperature.second}));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ChangeColorEvent event) {
        Pair<Integer, Integer> color = event.getColor();
        if (color != null) {
            printMomitColor(color);
        }
    }

    /**
     * A device delete only clears the installation list and position; it does not start a reload
     * here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DeviceEvent event) {
        if (event.getAction().equals(DeviceEvent.ACTION.DELETE)) {
            currentInstallationId = null;
            installationsAdapter.clearData();
            installationsAdapter.notifyDataSetChanged();
            installationPosition = 0;

        }

    }

    /**
     * Forces the loading dialog on and runs a full reload with forceLoad.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HouseDevicesRefreshEvent event) {
        showLoaderOnGetData = true;
        getServerData(true);
    }


    /**
     * recreate runs onDestroy, which unregisters from the bus and closes the socket, before a
     * fresh onCreate loads data again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AccountChangeEvent event) {
        HousesActivity.this.recreate();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ServiceErrorEvent event) {
        // Any other error kind is ignored here.
        if (event.getError() == ServiceErrorEvent.ERROR.SESSION_FAILURE) {
            Utils.sessionFailure(HousesActivity.this);
        }
    }

    /**
     * Reconnects only when a socket exists, is disconnected and a thermostat list is known. The
     * budget message is refetched whenever an installation has been shown.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (socket != null && !socket.connected()) {
            Log.i("MomitHome", "RECONNETING SOCKET FOR DEVICES");
            if (houseThermostateDevices != null) {
                connectToSocket(houseThermostateDevices);
            }
        }

        if (currentInstallationId != null) {
            getMyBudgetMessage(currentInstallationId);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy so that no bus events reach the activity while it is
        // being torn down.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
        disconnectSocketIfNeeded();
    }

    /**
     * Old listeners are removed first so that subscriptions are not stacked. The connect listener
     * sends one subscribe per device on each connect event. The literal "subscribe" matches
     * SOCKET_SUBSCRIBE_EVENT.
     */
    private void connectToSocket(final List<Device> devices) {
        disconnectSocketIfNeeded();

        socket.on(SOCKET_CONNECT_EVENT, socketConnectListener = new Emitter.Listener() {
            @Override
            public void call(final Object... args) {

                Log.i("MomitHome", "SOCKET CONECTED");

                for (Device device : devices) {

                    Log.i("MomitHome", "SOCKET CONECTED:: suscribing: " + device.getId());

                    JSONObject obj = null;
                    try {
                        obj = new JSONObject();
                        obj.put("deviceId", device.getId());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    socket.emit("subscribe", obj);

                }

            }
        });

        socket.on(Socket.EVENT_DISCONNECT, new Emitter.Listener() {
            @Override
            public void call(final Object... args) {
                Log.i("MomitHome", "SOCKET DESCONECTED");
            }
        });

        // Shared between the socket thread and the UI thread. It stays true while an update is
        // scheduled, and later updates are ignored until it clears.
        final FinalBoolean hasUpdate = new FinalBoolean(false);

        // Updates arriving while one is pending are dropped; the pending one is posted after 300 ms
        socket.on(SOCKET_UPDATE_EVENT, socketListener = new Emitter.Listener() {
            @Override
            public void call(final Object... args) {
                Log.i("MomitHome", "SOCKET UPDATE" + args);

                if (!hasUpdate.isValue()) {
                    hasUpdate.setValue(true);
                    HousesActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Created on the UI thread inside runOnUiThread, so the Timer thread
                            // can post its work back to the main thread.
                            final Handler handler = new Handler();
                            Timer timer = new Timer(false);
                            TimerTask timerTask = new TimerTask() {
                                @Override
                                public void run() {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Only the payload of the update that opened the
                                            // window is used. Its deviceId is posted as a
                                            // SOCKET_REFRESH DeviceEvent.
                                            if (args != null && args.length > 0) {
                                                JSONObject object = ((JSONObject) args[0]);
                                                try {
                                                    Long deviceId = object.getLong("deviceId");
                                                    Log.i("MomitHome", "SOCKET HAS UPDATED THE DEVICE ID :: " + deviceId);
                                                    EventBus.getDefault().post(new DeviceEvent(DeviceEvent.ACTION.SOCKET_REFRESH, deviceId));
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            // Cleared even when parsing fails, so the next update
                                            // opens a new 300 ms window.
                                            hasUpdate.setValue(false);
                                        }
                                    });
                                }
                            };
                            timer.schedule(timerTask, 300);
                        }
                    });

                }

            }
        });

        // Connects only after all listeners are attached, so the first connect event reaches the
        // subscribe loop.
        socket.connect();

    }

    /**
     * Does nothing while socket is null. Otherwise it removes the named listeners, then all
     * others, and disconnects.
     */
    private void disconnectSocketIfNeeded() {
        if (socket != null) {

            if (socketListener != null) {
                socket.off(SOCKET_UPDATE_EVENT, socketListener);
            }

            if (socketConnectListener != null) {
                socket.off(SOCKET_CONNECT_EVENT, socketConnectListener);
            }

            // off() with no arguments also removes the disconnect logger. This happens also while
            // not connected, which stops the reconnection attempts.
            socket.off();
            socket.disconnect();
        }
    }

    /**
     * Thermostats of the last non-empty device load. It stays null until then, which is what
     * fillInstallationDetails checks before fetching the budget message.
     */
    List<Device> houseThermostateDevices;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.houses_menu, menu);
        return true;
    }
}
