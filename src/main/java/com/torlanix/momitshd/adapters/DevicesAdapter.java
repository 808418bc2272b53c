/*
 * Builds the pages of the devices pager once, from the device list and the house: one thermostat
 * page per device, then a final page for adding a device. getItem and findItem return the same
 * stored instances, and setInstallation pushes a house that arrives later into every page.
 */
package com.torlanix.momitshd.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.torrito.dekaservice.pojo.Device;
import com.torrito.dekaservice.pojo.Installation;
import com.torlanix.momitshd.ui.device.fragment.thermostate.AddDeviceFragment;
import com.torlanix.momitshd.ui.device.fragment.thermostate.ThermostateFragment;
import com.torlanix.momitshd.util.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * One ThermostateFragment per device, then a page to add a device. The pages are made once, so
 * findItem returns the live instances.
 */
public class DevicesAdapter extends FragmentStatePagerAdapter {

    private final List<Fragment> pages = new ArrayList<>();

    public DevicesAdapter(List<Device> devices, Installation installation, FragmentManager fm) {
        super(fm);
        if (devices != null) {
            for (Device device : devices) {
                ThermostateFragment fragment = ThermostateFragment.newInstance();
                fragment.setInstallation(installation);
                fragment.setDevice(device);
                pages.add(fragment);
            }
        }
        // The add page is always last and always present, so a null or empty device list still
        // gives one page.
        pages.add(AddDeviceFragment.newInstance(installation != null ? installation.getId() : null));
    }

    @Override
    public Fragment getItem(int position) {
        return pages.get(position);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    /**
     * Gives the pages the house when it arrives after them.
     */
    public void setInstallation(Installation installation) {
        for (Fragment page : pages) {
            if (page instanceof ThermostateFragment) {
                ((ThermostateFragment) page).setInstallation(installation);
            } else {
                // Any page that is not a thermostat page is the add page, whose house id lives in
                // its arguments; writing there changes the extras it forwards when tapped.
                page.getArguments().putLong(Constants.EXTRA_INSTALLATION_ID, installation.getId());
            }
        }
    }

    public Fragment findItem(int position) {
        return pages.get(position);
    }
}
