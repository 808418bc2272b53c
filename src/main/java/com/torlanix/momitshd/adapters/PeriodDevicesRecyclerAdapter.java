/*
 * Shows a list of devices in which entries with a null id act as group headings and the rest as
 * selectable device rows, both drawn from one layout by switching which part is visible. Selection
 * lives in a set that setSelectedDevices seeds and getSelectedDevices returns directly. Tapping a
 * row's check area toggles its checkmark. Selecting goes through selectDevice, which first drops
 * any already-selected device of the same group and then rebinds every row, so a tap leaves only
 * the tapped device selected within its group.
 */
package com.torlanix.momitshd.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torrito.dekaservice.pojo.Device;
import com.torlanix.momitshd.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PeriodDevicesRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    private List<Device> devicesList = new ArrayList<>();
    private Set<Device> selectedDevices = new HashSet<>();

    public PeriodDevicesRecyclerAdapter( ) {
    }

    public void setSelectedDevices( List<Device> devices ) {
        selectedDevices.clear();
        selectedDevices.addAll( devices );
    }

    @Override
    public int getItemViewType( int position ) {
        Device device = getItem( position );
        // Decided by id rather than position, so headings can sit anywhere in the list; getItem
        // throws for an out-of-range position.
        return ( device.getId() == null ) ? TYPE_HEADER : TYPE_ITEM ;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from( parent.getContext()).inflate( R.layout.period_device_list_item, parent, false );
        return new CustomViewHolder( view );
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, int position ) {

        Device device = devicesList.get( position );
        CustomViewHolder viewHolder = ((CustomViewHolder) holder );

        // Both branches set both visibilities because holders are recycled between headings and
        // device rows.
        if( getItemViewType(position) == TYPE_HEADER ) {
            viewHolder.container.setVisibility( View.GONE );
            viewHolder.groupName.setVisibility( View.VISIBLE );
            viewHolder.groupName.setText( device.getName() );
        }

        else {
            viewHolder.container.setVisibility( View.VISIBLE );
            viewHolder.groupName.setVisibility( View.GONE );
            viewHolder.deviceName.setText( device.getName() );
            // Membership uses Device's equals and hashCode, since selectedDevices is a HashSet.
            viewHolder.deviceSelected.setVisibility(selectedDevices.contains(device) ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void addItems( List<Device> devices ) {
        devicesList.addAll( devices );
    }

    public Set<Device> getSelectedDevices() {
        // Returns the live set rather than a copy, so changes made by the caller alter what rows
        // show on their next bind.
        return selectedDevices;
    }

    public void clearData() {
        devicesList.clear();
    }

    @Override
    public int getItemCount() {
        return devicesList.size();
    }

    public Device getItem( int position ) {
        return devicesList.get( position );
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {

        @BindView( R.id.device_container ) View container;
        @BindView( R.id.device_selected ) ImageView deviceSelected;
        @BindView( R.id.device_name ) TextView deviceName;
        @BindView( R.id.device_check_container ) View checkContainer;
        @BindView( R.id.group_name ) TextView groupName;

        public CustomViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind( this , itemView );
            checkContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Device selectedDevice = getItem( getLayoutPosition() );
                    // Toggles by the checkmark's current visibility rather than by set membership;
                    // getLayoutPosition picks the device under the tapped row.
                    if( deviceSelected.getVisibility() == View.INVISIBLE ) {
                        deviceSelected.setVisibility( View.VISIBLE );
                        selectDevice( selectedDevice );
                    }

                    else {
                        deviceSelected.setVisibility( View.INVISIBLE );
                        selectedDevices.remove( selectedDevice );
                    }
                }
            });
        }
    }

    private void selectDevice( Device device ) {
        // The group id must be non-null, since deselectDevicesFromOtherGroup calls equals on it.
        deselectDevicesFromOtherGroup(device.getGroupId());
        selectedDevices.add( device );
    }

    private void deselectDevicesFromOtherGroup( Long group ) {
        List<Device> removedDevices = new ArrayList<>();
        // Matches are gathered first and removed after the loop, because removing from a HashSet
        // while iterating over it throws ConcurrentModificationException.
        for( Device dev : selectedDevices ) {
            if( group.equals(dev.getGroupId()) ) {
                removedDevices.add( dev );
            }
        }
        if( removedDevices.size() > 0 )
            selectedDevices.removeAll( removedDevices );

        // Rebinds every row so the checkmarks of removed devices hide; the rebind runs on a later
        // layout pass, after selectDevice has added the new device.
        notifyDataSetChanged();
    }
}
