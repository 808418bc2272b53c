/*
 * Shows one pager page per device with a circle indicator, and pushes weather and user locations
 * for the current installation into the thermostat pages. Data arrives through EventBus
 * subscribers run on the main thread: a device list rebuilds the adapter, a house GET event stores
 * the installation and starts a weather request and a delayed location request, and a socket
 * refresh repeats the location request. The bus registration made in onCreateView is removed in
 * onDestroy.
 */
package com.torlanix.momitshd.ui.device.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torrito.dekaservice.dto.ServerResponse;
import com.torrito.dekaservice.dto.UserLocationsDto;
import com.torrito.dekaservice.pojo.Device;
import com.torrito.dekaservice.pojo.Installation;
import com.torrito.dekaservice.pojo.Weather;
import com.torrito.dekaservice.service.ServiceCallback;
import com.torlanix.momitshd.R;
import com.torlanix.momitshd.adapters.DevicesAdapter;
import com.torlanix.momitshd.busevents.DeviceEvent;
import com.torlanix.momitshd.busevents.GetHouseDevicesEvent;
import com.torlanix.momitshd.busevents.HouseEvent;
import com.torlanix.momitshd.service.RestSessionService;
import com.torlanix.momitshd.ui.device.fragment.thermostate.ThermostateFragment;
import com.torlanix.momitshd.util.Constants;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DevicesFragment extends Fragment implements IDeviceFragment {

    @BindView(R.id.devices_viewpager)
    ViewPager devicesViewpager;

    @BindView(R.id.circle_indicator)
    CirclePageIndicator circleIndicator;

    /**
     * Null until setDevices runs with bound views; both fill methods dereference it, so every
     * caller either has just set it or checks it first.
     */
    DevicesAdapter adapter;

    /**
     * Non-null only while a location request is scheduled, so refresh events that come within the
     * delay start no second request.
     */
    Timer timer = null;

    //data kept until the views can use it
    List<Device> currentDevices;
    Installation currentInstallation;
    Weather weather;
    List<UserLocationsDto.UserLocation> userLocations;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_devices, container, false);

        ButterKnife.bind(this, root);

        // Applies a device list that arrived before the views were bound.
        if(currentDevices != null) {
            setDevices(currentDevices);
        }

        // onCreateView can run again for the same instance while the registration lasts until
        // onDestroy, and EventBus throws when an object registers twice.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        return root;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Applies a device list that arrived while the fragment was detached; while the views
        // are not bound yet, setDevices keeps it for onCreateView.
        if(currentDevices != null) {
            setDevices(currentDevices);
        }
    }

    /**
     * Single devices are ignored; the pager is fed only through setDevices.
     */
    @Override
    public void setDevice(Device device) {

    }

    public void setDevices(List<Device> devices) {
        // When the fragment is not attached or its views are not bound yet, the list is only
        // stored, and onCreateView applies it.
        if(getActivity() != null && isAdded() && devicesViewpager != null) {
            adapter = new DevicesAdapter(devices
                    , currentInstallation
                    , getActivity().getSupportFragmentManager());

            devicesViewpager.setAdapter(adapter);

            // With three devices the limit is 4, more than the two pages that can lie on either
            // side of any page, so no page is dropped while offscreen.
            devicesViewpager.setOffscreenPageLimit(devices.size()+1);
            circleIndicator.setViewPager(devicesViewpager);

            if(weather != null) {
                fillDevicesWeather();
            }

            fillUserLocations();

            // Cleared so that a later onAttach or onCreateView does not apply the same list again.
            currentDevices = null;
        } else {
            currentDevices = devices;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GetHouseDevicesEvent houseDevicesEvent) {
        setDevices(houseDevicesEvent.getDevices());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HouseEvent houseEvent) {
        // Actions other than GET are ignored.
        if(houseEvent.getAction().equals(HouseEvent.ACTION.GET)) {
            currentInstallation = houseEvent.getInstallation();
            // Pages made before the house arrived get it here.
            if (adapter != null) {
                adapter.setInstallation(currentInstallation);
            }
            // Both requests use the installation stored just above.
            getWeather();
            getGeolocationUsers();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DeviceEvent event) {
        if(event.getAction().equals(DeviceEvent.ACTION.SOCKET_REFRESH)) {
            getGeolocationUsers();
        }
    }

    private void getGeolocationUsers() {
        if(currentInstallation != null && timer == null) {
            // The handler belongs to the calling thread, which is the main thread for the bus
            // subscribers, so the posted runnable runs there while the timer thread only waits.
            final Handler handler = new Handler();
            timer = new Timer(false);
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Log.i("MomitHome", "GET GEOLOCATION");

                            RestSessionService.with(getActivity()).getInstallationLocationUsers(currentInstallation.getId(), new ServiceCallback<ServerResponse<UserLocationsDto>>() {
                                @Override
                                public void onResults(ServerResponse<UserLocationsDto> results) {
                                    // A null response or null data keeps the previous
                                    // userLocations.
                                    if(results != null && results.getData() != null) {
                                        DevicesFragment.this.userLocations = results.getData().getLocations();

                                        if(DevicesFragment.this.adapter != null) {
                                            fillUserLocations();
                                        }
                                    }
                                }
                            });
                            // Cancelling and nulling the timer lets the next call schedule a new
                            // request; until then the guard above turns calls away.
                            timer.cancel();
                            timer = null;
                        }
                    });
                }
            };

            // The request starts 500 ms after the first call.
            timer.schedule(timerTask, 500);
        }
    }

    private void getWeather() {
        if(currentInstallation != null) {
            RestSessionService.with(getActivity()).getInstallationWeather(currentInstallation.getId(), new ServiceCallback<ServerResponse<Weather>>() {
                @Override
                public void onResults(ServerResponse<Weather> results) {
                    // A result counts only when it equals RESULT_OK and an activity is still
                    // present; otherwise an error is shown only if the fragment is still added.
                    if(results != null && results.getResult()==Constants.RESULT_OK && getActivity() != null) {
                        DevicesFragment.this.weather = results.getData();

                        if(DevicesFragment.this.weather != null && adapter != null) {
                            fillDevicesWeather();
                        }
                    } else if (getActivity() != null && isAdded()) {
                        onError(getActivity(), getString(R.string.generic_error));
                    }
                }
            });
        }
    }

    private void fillUserLocations() {
        // Without an installation nothing is pushed; userLocations is still null until the first
        // location response arrives and is passed as it is.
        if(currentInstallation != null) {
            boolean isGeolocation = currentInstallation.isGeolocation();
            int count = adapter.getCount();
            for (int j = 0; j < count; ++j) {
                Fragment frg = adapter.findItem(j);
                // Only thermostat pages take geo data; other pages, and positions where findItem
                // returns null, fail the instanceof test and are skipped.
                if (frg instanceof ThermostateFragment) {
                    ((ThermostateFragment) frg).setGeoData(isGeolocation, userLocations);
                }
            }
        }
    }

    /**
     * Requires a non-null adapter; both callers check it or have just set it.
     */
    private void fillDevicesWeather() {
        int count = adapter.getCount();
        for(int i = 0; i < count; ++i) {
            Fragment frg = adapter.findItem(i);
            if (frg instanceof ThermostateFragment) {
                ((ThermostateFragment) frg).fillWeather(weather);
            }
        }
    }
}
