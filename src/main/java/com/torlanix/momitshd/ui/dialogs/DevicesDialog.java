/*
 * Shows a list of string and integer pairs in a dialog, using a StatDevicesRecyclerAdapter in a
 * recycler. setData can be called before or after the view exists. The list is stored in a field
 * and printed in onStart, and it is also printed at once if the dialog is already resumed.
 * onCreateView must run before any print, because configure creates the adapter there.
 */
package com.torlanix.momitshd.ui.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torlanix.momitshd.R;
import com.torlanix.momitshd.adapters.StatDevicesRecyclerAdapter;

import java.util.List;

public class DevicesDialog extends DialogFragment {

    @BindView(R.id.devices_recycler) RecyclerView devicesRecycler;

    StatDevicesRecyclerAdapter adapter;

    List<Pair<String, Integer>> data;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.devices_dialog, container, false);

        ButterKnife.bind(this, rootView);

        configure();

        return rootView;
    }

    private void configure() {
        devicesRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));

        adapter = new StatDevicesRecyclerAdapter();

        devicesRecycler.setAdapter(adapter);
    }

    @Override
    public void onStart() {
        super.onStart();

        // getDialog is null when the fragment is not shown as a dialog, so the width is only set
        // when a dialog exists.
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Fixes the dialog width to the legend_width dimension while the height follows its
            // content.
            int width = getResources().getDimensionPixelSize(R.dimen.legend_width);
            dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        printData();
    }

    public void setData(List<Pair<String,Integer>> data) {
        // Null input is ignored and keeps the previous list.
        if (data != null) {
            this.data = data;

            // Prints right away only when attached and resumed; otherwise the stored list waits
            // for the next onStart.
            if (getActivity() != null && isResumed()) {
                printData();
            }
        }
    }

    private void printData() {
        // Null data leaves the adapter untouched. Each print replaces the list, so a restart
        // does not show the entries twice.
        if (data != null) {
            adapter.clearData();
            adapter.addItems(data);

            adapter.notifyDataSetChanged();
        }
    }
}
