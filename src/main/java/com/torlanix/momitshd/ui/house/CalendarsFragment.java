/*
 * Lists the calendars of the current installation and lets the user open, create or toggle them.
 * The installation arrives through setInstallation, either directly or from a HouseEvent with the
 * GET action posted on the EventBus. Each arrival reloads the list when isActivityNull is false
 * and no calendar editor is open. Returning from the editor or toggling a calendar leads back to
 * getCalendars with a loading dialog, so the list is refetched from the server after a change.
 */
package com.torlanix.momitshd.ui.house;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torrito.dekaservice.dto.ServerResponse;
import com.torrito.dekaservice.pojo.Calendar;
import com.torrito.dekaservice.pojo.Installation;
import com.torrito.dekaservice.service.ServiceCallback;
import com.torlanix.momitshd.R;
import com.torlanix.momitshd.adapters.CalendarsRecyclerAdapter;
import com.torlanix.momitshd.busevents.HouseEvent;
import com.torlanix.momitshd.service.RestSessionService;
import com.torlanix.momitshd.ui.calendar.CreateCalendarActivity;
import com.torlanix.momitshd.ui.device.fragment.ActivityManagementFragment;
import com.torlanix.momitshd.ui.device.fragment.IDeviceFragment;
import com.torlanix.momitshd.util.LoadingDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CalendarsFragment extends ActivityManagementFragment implements IDeviceFragment {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.empty)
    TextView emptyView;
    @BindView(R.id.calendars_container)
    View calendarsContainer;

    CalendarsRecyclerAdapter adapter;
    LoadingDialog dialog;
    /**
     * True only between tapping an existing calendar and the editor's result, so installation
     * updates that arrive meanwhile do not reload the list; creating a new calendar does not set
     * it.
     */
    private boolean isCalendarOpened;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_calendars, container, false);

        // onCreateView can run more than once for one fragment while onDestroy unregisters once,
        // and EventBus throws when the same object registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        ButterKnife.bind(this, view);

        configureRecyclerView();

        return view;
    }

    private void configureRecyclerView() {

        adapter = new CalendarsRecyclerAdapter();
        adapter.setCalendarHandler(new CalendarsRecyclerAdapter.CalendarListHandler() {
            @Override
            public void onCalendarClick(Calendar calendar) {
                isCalendarOpened = true;
                Intent intent = new Intent(getActivity(), CreateCalendarActivity.class);
                intent.putExtra("extra.calendar.id", calendar.getId());
                // Both ids go to the editor, so the inherited installation must be non-null by the
                // time a calendar is tapped.
                intent.putExtra("extra.installation.id", installation.getId());
                startActivityForResult(intent, CreateCalendarActivity.CREATE_CALENDAR_REQUEST);

            }

            @Override
            public void onCalendarCheck(Calendar calendar, final boolean checked) {
                final LoadingDialog dialog = new LoadingDialog(getActivity());
                dialog.show();

                // The checkbox state is sent as 1 or 0. A reply refetches the list with its own
                // field dialog, while this local dialog is closed in onFinish.
                RestSessionService.with(getActivity()).updateCalendarActive(calendar.getId(), installation.getId(), checked ? 1 : 0, new ServiceCallback<ServerResponse>() {
                    @Override
                    public void onResults(ServerResponse results) {
                        getCalendars(installation, true);
                    }

                    @Override
                    public void onFinish() {
                        dialog.dismiss();
                    }
                });

            }

            @Override
            public void onNewCalendarClicked() {
                Intent i = new Intent(getActivity(), CreateCalendarActivity.class);
                i.putExtra("extra.installation.id", installation.getId());
                startActivityForResult(i, CreateCalendarActivity.CREATE_CALENDAR_REQUEST);
            }
        });

        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerview.setAdapter(adapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cleared for every result, whatever the request code, so installation updates resume
        // reloading.
        isCalendarOpened = false;

        // The activity check keeps getCalendars from building a dialog and a service call with a
        // null context.
        if (requestCode == CreateCalendarActivity.CREATE_CALENDAR_REQUEST && getActivity() != null) {

            getCalendars(installation, true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HouseEvent event) {

        // Only GET events are handled; other actions are ignored.
        if (event.getAction().equals(HouseEvent.ACTION.GET)) {
            setInstallation(event.getInstallation());
        }

    }

    @Override
    public void setInstallation(Installation installation) {
        super.setInstallation(installation);
        // Reloads without a loading dialog, and is skipped while isActivityNull is true or an
        // editor is open.
        if (!isActivityNull && !isCalendarOpened) {
            getCalendars(installation, false);
        }
    }

    /**
     * A null installation does nothing, not even show a dialog. With showDialog, the dialog is
     * kept in the field so onFinish can close it.
     */
    private void getCalendars(Installation installation, boolean showDialog) {

        if (installation != null) {

            if (showDialog) {
                dialog = new LoadingDialog(getActivity());
                dialog.show();
            }

            RestSessionService.with(getActivity()).getCalendars(installation.getId(), new ServiceCallback<List<Calendar>>() {
                @Override
                public void onResults(List<Calendar> results) {


                    // Cleared first so the list is replaced; for example, an empty or null reply
                    // leaves zero rows and shows the empty text.
                    adapter.clearData();

                    if (results != null && results.size() != 0) {
                        emptyView.setVisibility(View.GONE);
                        adapter.addItems(results);
                    } else {
                        emptyView.setVisibility(View.VISIBLE);

                    }

                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onFinish() {
                    //Dismiss loading dialog
                    if (dialog != null && dialog.isShowing()) {
                        // Nulling the field after dismissal means a later fetch without a dialog
                        // finds nothing stale to close.
                        dialog.dismiss();
                        dialog = null;
                    }

                }
            });
        }
    }

    @Override
    public void onDestroy() {

        // Unregisters before super.onDestroy, so no HouseEvent reaches the fragment after it is
        // destroyed.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);

        super.onDestroy();
    }
}
