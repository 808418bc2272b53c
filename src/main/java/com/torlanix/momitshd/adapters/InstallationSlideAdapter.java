/*
 * Pages installation names in a ViewPager, inflating one view per page that shows that
 * installation's name. setInstallations replaces the adapter's own list. Because getItemPosition
 * answers POSITION_NONE for every page, a notifyDataSetChanged afterwards makes the pager destroy
 * and rebuild all pages, so renamed or removed installations show correctly.
 */
package com.torlanix.momitshd.adapters;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrito.dekaservice.pojo.Installation;
import com.torlanix.momitshd.R;

import java.util.ArrayList;
import java.util.List;

public class InstallationSlideAdapter extends PagerAdapter {

    FragmentActivity activity;
    List<Installation> installations;
    LayoutInflater inflater;

    public InstallationSlideAdapter( FragmentActivity activity ) {
        this.activity = activity;
        this.inflater = LayoutInflater.from( activity );
        this.installations = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return installations.size();
    }

    public void clearData() {
        installations.clear();
    }

    public Installation getInstallation( int position ) {
        return installations.get( position );
    }

    @Override
    public View instantiateItem( ViewGroup container, int position ) {
        // Page views are created here and removed in destroyItem; the view itself is the page key,
        // which is why isViewFromObject compares by identity.
        View view = inflater.inflate( R.layout.simple_installation_item, container, false );
        TextView name = (TextView) view.findViewById( R.id.text );
        name.setText( installations.get( position ).getName() );
        container.addView( view );
        return view;
    }

    /**
     * Copies the given elements into the adapter's own list, so later changes to the caller's list
     * do not reach the pager; it does not notify by itself.
     */
    public void setInstallations( List<Installation> installations ) {
        this.installations.clear();
        this.installations.addAll( installations );
    }

    @Override
    public void destroyItem( ViewGroup container, int position, Object object ) {
        container.removeView( (View) object );
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
