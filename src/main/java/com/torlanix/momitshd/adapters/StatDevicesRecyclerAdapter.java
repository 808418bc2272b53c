/*
 * Shows devices as rows, each with a name and a colored marker, and each row is fed by one (name,
 * color) pair. Callers fill the list with addItems and empty it with clearData. RecyclerView then
 * reads the list by position when it binds a row. Neither method notifies the adapter of a change,
 * so the caller has to signal changes to the RecyclerView itself.
 */
package com.torlanix.momitshd.adapters;

import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torlanix.momitshd.R;
import com.torlanix.momitshd.util.typeface.TypefaceTextView;

import java.util.ArrayList;
import java.util.List;

public class StatDevicesRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Pair.first is the label text. Pair.second is a color int used for both the text and the
     * marker.
     */
    private List<Pair<String, Integer>> deviceColorList = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.device_item, parent, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        Pair<String, Integer> deviceColor = getItem(position);
        CustomViewHolder itemHolder = (CustomViewHolder) holder;
        itemHolder.deviceName.setText(deviceColor.first);
        itemHolder.deviceName.setTextColor(deviceColor.second);
        // setColorFilter tints the marker image with the same color as the name.
        itemHolder.deviceMarker.setColorFilter(deviceColor.second);
    }

    public void addItems(List<Pair<String, Integer>> deviceColors){
        deviceColorList.addAll(deviceColors);
    }

    public void clearData(){
        deviceColorList.clear();
    }

    @Override
    public int getItemCount() {
        return deviceColorList.size();
    }

    public Pair<String, Integer> getItem(int position) {
        return deviceColorList.get(position);
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.device_marker) ImageView deviceMarker;
        @BindView(R.id.device_name) TypefaceTextView deviceName;

        /**
         * ButterKnife.bind fills deviceMarker and deviceName through the generated binding.
         */
        public CustomViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
