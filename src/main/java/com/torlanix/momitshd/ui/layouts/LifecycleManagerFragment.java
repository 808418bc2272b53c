/*
 * Holds handlers until the fragment's onActivityCreated runs, then calls each one with the
 * fragment's activity, in the order added. The list is emptied before the calls, so each queued
 * handler runs once per onActivityCreated. A handler added during that run, or added later, waits
 * for the next onActivityCreated. Adding the same handler twice makes it run twice.
 */
package com.torlanix.momitshd.ui.layouts;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that runs queued work once its activity has been created.
 */
public class LifecycleManagerFragment extends Fragment {

    private final List<ActivityCreatedHandler> activityCreatedHandlers = new ArrayList<>();

    public LifecycleManagerFragment() {
        super();
    }

    public void addActivityCreatedHandler(ActivityCreatedHandler handler) {
        activityCreatedHandlers.add(handler);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Copied first, because a handler may queue itself again.
        List<ActivityCreatedHandler> handlers = new ArrayList<>(activityCreatedHandlers);
        // Clearing before the loop lets a handler re-add itself without being run again in this
        // same pass.
        activityCreatedHandlers.clear();
        for (ActivityCreatedHandler handler : handlers) {
            handler.onActivityCreated(getActivity());
        }
    }

    public interface ActivityCreatedHandler {
        void onActivityCreated(Context activity);
    }
}
