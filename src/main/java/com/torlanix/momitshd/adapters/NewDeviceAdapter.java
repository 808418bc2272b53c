/*
 * Supplies a pager with fragments held in two parallel lists, one of fragments and one of their
 * titles, kept at matching indexes by every add, remove and clear. getItemPosition reports each
 * fragment's current index, or POSITION_NONE once it has been removed, so after
 * notifyDataSetChanged the pager drops removed pages and keeps the rest.
 */
package com.torlanix.momitshd.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class NewDeviceAdapter extends FragmentStatePagerAdapter {

    private final List<Fragment> mFragments = new ArrayList<>();
    private final List<String> mFragmentTitles = new ArrayList<>();

    public NewDeviceAdapter(FragmentManager manager) {
        super(manager);
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    public void addFragment(Fragment fragment, String title) {
        fragment.setRetainInstance( true );
        mFragments.add(fragment);
        mFragmentTitles.add(title);
    }

    public void addFragment( Fragment fragment, String title, int order ) {
        fragment.setRetainInstance( true );
        // order is 1-based and clamped to the end: with two fragments, order 1 inserts at index 0
        // and order 5 appends at index 2. Order 0 or less gives a negative index, which
        // ArrayList.add rejects with an exception.
        mFragments.add( Math.min( mFragments.size(), order - 1 ), fragment);
        mFragmentTitles.add( Math.min( mFragmentTitles.size(), order - 1 ), title);
    }

    public void clear() {
        mFragments.clear();
        mFragmentTitles.clear();
    }

    public void removeFragment( Fragment fr ) {
        if( fr != null ) {
            int index = mFragments.indexOf( fr );
            if( index != -1 )  {
                mFragments.remove( index );
                mFragmentTitles.remove( index );
            }
        }
    }

    @Override
    public int getItemPosition(Object object) {
        Fragment fr = (Fragment) object;
        if( mFragments.contains( fr ) )
            return mFragments.indexOf( fr );

        else return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mFragmentTitles.get(position);
    }
}
