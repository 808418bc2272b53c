/*
 * Runs a step-by-step device setup wizard in a pager. Each page's button callback moves the pager
 * forward one page, and some callbacks store a gateway, thermostat or EK serial in activity
 * fields. A yes/no page decides which tail of pages is appended after the six fixed pages. The
 * last step before completion opens InstallationAddressActivity, asking for location permission
 * first when needed. The Installation it returns is registered together with the stored serials:
 * on success the pager jumps to the completion page, and on a rejected result the serials are
 * cleared and the pages are rebuilt from the start.
 */
package com.torlanix.momitshd.ui.house;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torrito.dekaservice.dto.ServerResponse;
import com.torrito.dekaservice.pojo.Installation;
import com.torrito.dekaservice.service.ServiceCallback;
import com.torlanix.momitshd.HomeBaseActivity;
import com.torlanix.momitshd.R;
import com.torlanix.momitshd.busevents.HouseEvent;
import com.torlanix.momitshd.handlers.ButtonClickHandler;
import com.torlanix.momitshd.handlers.ClickDataHandler;
import com.torlanix.momitshd.handlers.FinishHandler;
import com.torlanix.momitshd.service.RestSessionService;
import com.torlanix.momitshd.ui.house.wizzard.DeviceConnectionChecker;
import com.torlanix.momitshd.ui.house.wizzard.DeviceWizardComplete;
import com.torlanix.momitshd.ui.house.wizzard.DeviceWizardEightEK;
import com.torlanix.momitshd.ui.house.wizzard.DeviceWizardEightNoEK;
import com.torlanix.momitshd.ui.house.wizzard.DeviceWizardElevenEK;
import com.torlanix.momitshd.ui.house.wizzard.DeviceWizardFifth;
import com.torlanix.momitshd.ui.house.wizzard.DeviceWizardFirst;
import com.torlanix.momitshd.ui.house.wizzard.DeviceWizardFourth;
import com.torlanix.momitshd.ui.house.wizzard.DeviceWizardNineEK;
import com.torlanix.momitshd.ui.house.wizzard.DeviceWizardSecond;
import com.torlanix.momitshd.ui.house.wizzard.DeviceWizardSevenEK;
import com.torlanix.momitshd.ui.house.wizzard.DeviceWizardSevenNoEK;
import com.torlanix.momitshd.ui.house.wizzard.DeviceWizardSix;
import com.torlanix.momitshd.ui.house.wizzard.DeviceWizardTenEK;
import com.torlanix.momitshd.ui.house.wizzard.DeviceWizardThird;
import com.torlanix.momitshd.ui.house.wizzard.DeviceWizardThirteenEK;
import com.torlanix.momitshd.ui.house.wizzard.DeviceWizardTwelveEK;
import com.torlanix.momitshd.util.Constants;
import com.torlanix.momitshd.util.LoadingDialog;
import com.torlanix.momitshd.util.NonSwipeableViewPager;
import com.torlanix.momitshd.util.Utils;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CreateHouseWizzardActivity extends HomeBaseActivity {

    /**
     * Pager holding the wizard pages; every page change in this class is a setCurrentItem call
     * from a handler or from the registration callback.
     */
    @BindView(R.id.pager)
    NonSwipeableViewPager pager;
    @BindView(R.id.indicator)
    CirclePageIndicator indicator;
    /**
     * Created once and reused across restarts so its firstId keeps growing; configure only creates
     * it while it is null.
     */
    ViewPagerAdapter adapter;
    /**
     * Request code matched in onRequestPermissionsResult to resume the installation step after the
     * user answers the permission prompt.
     */
    private final int LOCATION_PERMISSION = 222;
    private final int LAST_PAGE_POSITION = 11;

    @Override
    protected void getServerData() {

    }

    /**
     * Serials gathered by the wizard pages and sent with the installation; serialEK stays null
     * when the EK branch is not taken, and restart() nulls all three.
     */
    Long serialGateway, serialThermostate, serialEK;

    public static final int CREATE_DEVICE_REQUEST_ID = 4444;
    /**
     * Request code for InstallationAddressActivity; onActivityResult handles only this code and
     * passes every other code to the base class.
     */
    public static final int INSTALLATION_REQUEST_ID = 5555;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_house_wizzard);
        // Binding must come before configure(), which dereferences pager and indicator.
        ButterKnife.bind(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        configure();
    }

    /**
     * Builds the page list from scratch; called from onCreate and again from restart(). Fragments
     * are created anew on each call, so the handlers below capture this run's instances.
     */
    private void configure() {
        if(adapter == null){
            adapter = new ViewPagerAdapter(getSupportFragmentManager());
        }
        // Empties the list and shifts the id base so the rebuilt pages get item ids unused by the
        // previous run.
        adapter.clearData();
        final DeviceWizardFirst first = new DeviceWizardFirst();
        first.setButtonClickHandler(new ButtonClickHandler() {
            @Override
            public void onButtonClicked(Long serial) {
                // Advancing is relative to the pager's current item, so each forward handler works
                // wherever its page sits in the list; pages 0, 2 and 3 ignore the serial they are
                // given.
                pager.setCurrentItem((pager.getCurrentItem() + 1), true);
            }
        });
        final DeviceWizardSecond second = new DeviceWizardSecond();
        second.setButtonClickHandler(new ButtonClickHandler() {
            @Override
            public void onButtonClicked(Long serial) {
                // The gateway serial comes from page 1.
                serialGateway = serial;
                pager.setCurrentItem((pager.getCurrentItem() + 1), true);
            }
        });
        final DeviceWizardThird third = new DeviceWizardThird();
        third.setButtonClickHandler(new ButtonClickHandler() {
            @Override
            public void onButtonClicked(Long serial) {
                pager.setCurrentItem((pager.getCurrentItem() + 1), true);
            }
        });
        final DeviceWizardFourth fourth = new DeviceWizardFourth();
        fourth.setButtonClickHandler(new ButtonClickHandler() {
            @Override
            public void onButtonClicked(Long serial) {
                pager.setCurrentItem((pager.getCurrentItem() + 1), true);
            }
        });
        final DeviceWizardFifth fifth = new DeviceWizardFifth();
        fifth.setButtonClickHandler(new ButtonClickHandler() {
            @Override
            public void onButtonClicked(Long serial) {
                // The thermostat serial comes from page 4; it is also the serial handed to
                // DeviceConnectionChecker after registration.
                serialThermostate = serial;
                pager.setCurrentItem((pager.getCurrentItem() + 1), true);
            }
        });
        // Shared final page of both branches; its button closes the wizard and posts a NEW
        // HouseEvent with no payload on the default EventBus.
        final DeviceWizardComplete complete = new DeviceWizardComplete();
        complete.setButtonClickHandler(new ButtonClickHandler() {
            @Override
            public void onButtonClicked(Long serial) {
                finish();
                EventBus.getDefault().post(new HouseEvent(HouseEvent.ACTION.NEW, null));
            }
        });

        final DeviceWizardSevenNoEK sevenNoEk = new DeviceWizardSevenNoEK();
        sevenNoEk.setButtonClickHandler(new ButtonClickHandler() {
            @Override
            public void onButtonClicked(Long serial) {
                pager.setCurrentItem((pager.getCurrentItem() + 1), true);
            }
        });
        //Installation
        final DeviceWizardEightNoEK eightNoEk = new DeviceWizardEightNoEK();
        // Last step of the no-EK branch: instead of advancing, it opens the installation address
        // screen.
        eightNoEk.setButtonClickHandler(new ButtonClickHandler() {
            @Override
            public void onButtonClicked(Long serial) {
                goToInstallationAddress();
            }
        });
        final DeviceWizardSevenEK sevenEK = new DeviceWizardSevenEK();
        sevenEK.setButtonClickHandler(new ButtonClickHandler() {
            @Override
            public void onButtonClicked(Long serial) {
                pager.setCurrentItem((pager.getCurrentItem() + 1), true);
            }
        });
        final DeviceWizardEightEK eightEK = new DeviceWizardEightEK();
        eightEK.setButtonClickHandler(new ButtonClickHandler() {
            @Override
            public void onButtonClicked(Long serial) {
                pager.setCurrentItem((pager.getCurrentItem() + 1), true);
            }
        });
        final DeviceWizardNineEK nineEK = new DeviceWizardNineEK();
        nineEK.setButtonClickHandler(new ButtonClickHandler() {
            @Override
            public void onButtonClicked(Long serial) {
                pager.setCurrentItem((pager.getCurrentItem() + 1), true);
            }
        });
        final DeviceWizardTenEK tenEK = new DeviceWizardTenEK();
        tenEK.setButtonClickHandler(new ButtonClickHandler() {
            @Override
            public void onButtonClicked(Long serial) {
                pager.setCurrentItem((pager.getCurrentItem() + 1), true);
            }
        });
        final DeviceWizardElevenEK elevenEK = new DeviceWizardElevenEK();
        elevenEK.setButtonClickHandler(new ButtonClickHandler() {
            @Override
            public void onButtonClicked(Long serial) {
                pager.setCurrentItem((pager.getCurrentItem() + 1), true);
            }
        });
        final DeviceWizardTwelveEK twelveEK = new DeviceWizardTwelveEK();
        twelveEK.setButtonClickHandler(new ButtonClickHandler() {
            @Override
            public void onButtonClicked(Long serial) {
                pager.setCurrentItem((pager.getCurrentItem() + 1), true);
            }
        });
        final DeviceWizardThirteenEK thirteenEK = new DeviceWizardThirteenEK();
        thirteenEK.setButtonClickHandler(new ButtonClickHandler() {
            @Override
            public void onButtonClicked(Long serial) {
                // The EK serial is captured only in the EK branch, at its last step, just before
                // the installation address screen opens.
                serialEK = serial;
                goToInstallationAddress();
            }
        });



        // Page 5 asks a yes/no question; the remaining pages are appended only once it is
        // answered, so getCount is 6 until then.
        DeviceWizardSix ekQuestion = new DeviceWizardSix();
        ekQuestion.setButtonClickHandler(new ClickDataHandler<Boolean>() {
            @Override
            public void onClick(Boolean aBoolean) {
                // A null answer counts as no. Yes appends seven EK pages plus complete for 14
                // pages (complete at index 13); no appends two pages plus complete for 9 pages
                // (complete at index 8).
                if(aBoolean != null && aBoolean){
                    adapter.addFragment(sevenEK);
                    adapter.addFragment(eightEK);
                    adapter.addFragment(nineEK);
                    adapter.addFragment(tenEK);
                    adapter.addFragment(elevenEK);
                    adapter.addFragment(twelveEK);
                    adapter.addFragment(thirteenEK);
                    //Complete
                    adapter.addFragment(complete);
                } else {
                    adapter.addFragment(sevenNoEk);
                    adapter.addFragment(eightNoEk);
                    //Complete
                    adapter.addFragment(complete);
                }
                // Notify before moving so the pager knows page 6 exists; otherwise
                // setCurrentItem(6) would be clamped to the old last page, index 5.
                adapter.notifyDataSetChanged();
                pager.setCurrentItem((pager.getCurrentItem() + 1), true);
            }
        });
        adapter.addFragment(first);
        adapter.addFragment(second);
        adapter.addFragment(third);
        adapter.addFragment(fourth);
        adapter.addFragment(fifth);
        adapter.addFragment(ekQuestion);
        // On a restart, setting the adapter again resets the pager, so the wizard starts over at
        // page 0.
        pager.setAdapter(adapter);
        indicator.setViewPager(pager);
        indicator.setOnTouchListener(null);
    }


    /**
     * Serves fragments from a plain list in insertion order. Item ids are offset by firstId
     * because FragmentPagerAdapter looks up fragments it already added by id, and without the
     * offset it would return fragments from the previous run.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        /**
         * Id of the first page. The fragment manager keeps pages under their ids, so the pages of
         * a restart take ids past those of the run before.
         */
        private long firstId;

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        public void clearData(){
            // Add the size before clearing, since clearing first would add zero. Example: after a
            // 14-page EK run, firstId goes from 0 to 14, so the rebuilt page 0 gets id 14.
            firstId += mFragmentList.size();
            mFragmentList.clear();
        }
        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return firstId + position;
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment) {
            mFragmentList.add(fragment);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }
    }

    /**
     * Below API 23, or when either location permission is already granted, opens the address
     * screen directly; otherwise it requests both permissions and resumes from
     * onRequestPermissionsResult.
     */
    private void goToInstallationAddress(){
        if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
            this.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                    LOCATION_PERMISSION);
        } else {
            startActivityForResult(new Intent(this, InstallationAddressActivity.class), INSTALLATION_REQUEST_ID);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case LOCATION_PERMISSION: {
                // Any denied permission ends here silently, leaving the user on the current page
                // to tap again. An empty grantResults skips the loop and falls through to
                // goToInstallationAddress, which asks again if nothing was granted.
                for (int i = 0; i < grantResults.length; i++) {
                    if(grantResults[i]!= PackageManager.PERMISSION_GRANTED){
                        return;
                    }
                }
                goToInstallationAddress();
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == INSTALLATION_REQUEST_ID){
            // A result other than RESULT_OK closes the whole wizard, while RESULT_OK without
            // extras or without an Installation does nothing and leaves the current page shown.
            if(resultCode == RESULT_OK){
                if (data!=null&& data.getExtras()!=null){
                    // A missing extra, or one stored under a different key, yields null and no
                    // registration.
                    Installation installation = data.getExtras().getParcelable("extra.installation");
                    if(installation!=null){
                        createInstallation(installation);
                    }
                }
            } else {
                this.finish();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Shows a loading dialog with no timeout, so each branch below must dismiss it. It then
     * registers the installation with the three serials, where serialEK may be null.
     */
    private void createInstallation(Installation installation){
        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.showWithoutTimeout();
        RestSessionService.with(this).registerInstallationAndDevice(installation,
                serialGateway ,
                serialThermostate,
                serialEK,new ServiceCallback<ServerResponse>() {
            @Override
            public void onResults(ServerResponse results) {
                if(results!=null){
                    if(results.getResult() == Constants.RESULT_OK){
                        // On success the dialog stays up until the connection check for the
                        // thermostat serial finishes.
                        DeviceConnectionChecker.checkDeviceConnection(CreateHouseWizzardActivity.this, serialThermostate, new FinishHandler() {
                            @Override
                            public void onFinish() {
                                dialog.dismiss();
                                // getCount()-1 is 13 in the EK branch and 8 in the no-EK branch,
                                // the complete page in both.
                                pager.setCurrentItem(adapter.getCount()-1, true);
                            }
                        });
                    } else {
                        // Rejected result: after the user accepts the error, the wizard restarts
                        // from page 0 with cleared serials.
                        Utils.showError(CreateHouseWizzardActivity.this, R.string.ADD_DEVICE_FAILED_TEXT, R.string.UTIL_ACCEPT, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialog.dismiss();
                                restart();
                            }
                        });
                    }
                }  else {
                    // Null response: the error is shown without a restart, so the user stays on
                    // the current step.
                    dialog.dismiss();
                    Utils.showError(CreateHouseWizzardActivity.this, R.string.UTIL_UNKNOWN_SERVER_ERROR, R.string.UTIL_ACCEPT, null);
                }
            }

            @Override
            public void onError(Context context, String errorMessage) {
                // Base handling runs first, then the dialog is dismissed; there is no restart or
                // page change.
                super.onError(context, errorMessage);
                dialog.dismiss();
            }
        });
    }

    /**
     * Serials are nulled before configure so a new run cannot send values left over from the
     * previous one.
     */
    private void restart(){
        serialGateway = null;
        serialThermostate = null;
        serialEK = null;
        configure();
    }

}
