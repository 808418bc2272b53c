package com.torlanix.momitshd.ui.device;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torlanix.momitshd.HomeBaseActivity;
import com.torlanix.momitshd.R;
import com.torlanix.momitshd.adapters.NewDeviceAdapter;
import com.torlanix.momitshd.ui.device.fragment.newdevice.CreateExtensionKitFragment;
import com.torlanix.momitshd.ui.device.fragment.newdevice.CreateThermostateFragment;
import com.torlanix.momitshd.ui.device.fragment.newdevice.NewDeviceFragment;
import com.torlanix.momitshd.util.Constants;

/**
 * Adds a device to the house in "extra.installation.id": the first page picks the device type,
 * the second holds the form for that type. The form closes the activity when done.
 */
public class NewDeviceActivity extends HomeBaseActivity implements NewDeviceFragment.DeviceSelectionHandler {

    @BindView(R.id.viewpager)
    ViewPager viewpager;

    NewDeviceAdapter adapter;
    Fragment formFragment;
    Long houseId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_device);

        ButterKnife.bind(this);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        houseId = getIntent().getLongExtra(Constants.EXTRA_INSTALLATION_ID, 0);

        NewDeviceFragment selection = NewDeviceFragment.newInstance();
        selection.setHandler(this);
        adapter = new NewDeviceAdapter(getSupportFragmentManager());
        adapter.addFragment(selection, "");
        viewpager.setAdapter(adapter);
    }

    @Override
    public void onThermostateSelected() {
        showForm(CreateThermostateFragment.newInstance(houseId));
    }

    @Override
    public void onExtensionKitSelected() {
        showForm(CreateExtensionKitFragment.newInstance(houseId));
    }

    /**
     * Puts the form as the second page, replacing a previous one, and moves to it.
     */
    private void showForm(Fragment form) {
        adapter.removeFragment(formFragment);
        formFragment = form;
        adapter.addFragment(form, "", 2);
        adapter.notifyDataSetChanged();
        viewpager.setCurrentItem(1, true);
    }

    @Override
    protected void getServerData() {}
}
