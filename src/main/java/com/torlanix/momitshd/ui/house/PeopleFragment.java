/*
 * Shows the people of one installation in a three-column grid and opens screens to invite someone
 * or to view an invitation. The installation arrives through a HouseEvent on the EventBus;
 * setInstallation then loads the users through RestSessionService and refills the adapter. A
 * ChangeColorEvent recolours the letters in the grid. Returning from either invitation screen
 * reloads the list. The bus registration made in onCreateView lasts until onDestroy.
 */
package com.torlanix.momitshd.ui.house;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torrito.dekaservice.pojo.Device;
import com.torrito.dekaservice.pojo.Installation;
import com.torrito.dekaservice.pojo.Invitation;
import com.torrito.dekaservice.service.ServiceCallback;
import com.torlanix.momitshd.R;
import com.torlanix.momitshd.adapters.UsersRecyclerAdapter;
import com.torlanix.momitshd.busevents.ChangeColorEvent;
import com.torlanix.momitshd.busevents.HouseEvent;
import com.torlanix.momitshd.handlers.ClickDataHandler;
import com.torlanix.momitshd.service.RestSessionService;
import com.torlanix.momitshd.ui.device.fragment.ActivityManagementFragment;
import com.torlanix.momitshd.ui.device.fragment.IDeviceFragment;
import com.torlanix.momitshd.ui.invitation.NewInvitationActivity;
import com.torlanix.momitshd.ui.invitation.RequestDetailActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PeopleFragment extends ActivityManagementFragment implements IDeviceFragment {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.container) FrameLayout container;

    /**
     * Outlives the view: it is kept when the view is made again, and getServerData fills it.
     */
    UsersRecyclerAdapter adapter;

    // Request codes
    private final int NEW_INVITATION_REQUEST = 4444;
    /**
     * Both request codes lead to the same reload in onActivityResult; they only separate this
     * fragment's own requests from any others.
     */
    private final int INVITATION_REQUEST = 5555;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_users, container, false);
        ButterKnife.bind(this,rootView);
        // The adapter is created once per fragment instance; a view made again gets the kept one.
        if (adapter==null) {
            configure();
        } else {
            // A fresh RecyclerView has no layout manager, so one is set before the kept adapter is
            // attached again.
            recyclerview.setLayoutManager(new GridLayoutManager(getActivity(),3));
            recyclerview.setAdapter(adapter);
        }
        // The check prevents a second registration when the view is recreated, which EventBus
        // would reject, since registration lasts until onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }


    private void configure() {

        recyclerview.setLayoutManager(new GridLayoutManager(getActivity(),3));
        adapter = new UsersRecyclerAdapter();
        adapter.setClickDataHandler(new ClickDataHandler<Invitation>() {
            @Override
            public void onClick(Invitation userInvitation) {
                // A null item stands for a new invitation, which is opened for the current
                // installation's id.
                if (userInvitation ==null) {
                    //New invitation event
                    Intent newInvitation = new Intent(getActivity(), NewInvitationActivity.class);
                    // Put the installation id
                    newInvitation.putExtra("extra.installation.id", installation.getId());
                    startActivityForResult(newInvitation, NEW_INVITATION_REQUEST);
                } else {
                    // Detail invitation event
                    Intent requestDetail = new Intent(getActivity(), RequestDetailActivity.class);
                    // The invitation is passed whole in the intent.
                    requestDetail.putExtra("extra.invitation", userInvitation);
                    startActivityForResult(requestDetail, INVITATION_REQUEST);
                }
            }
        });
        recyclerview.setAdapter(adapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HouseEvent event) {
        // Only GET actions carry an installation for this fragment; other actions are ignored.
        if (event.getAction().equals(HouseEvent.ACTION.GET)) {
            setInstallation(event.getInstallation());
        }
    }

    @Override
    protected void setInstallation(Installation installation) {
        super.setInstallation(installation);
        // While there is no activity, loading is skipped.
        if (!isActivityNull) {
            getServerData();
        }
    }

    @Override
    public void setDevice(Device device) {
        // This fragment cannot handle any kind of device
    }

    //Receive a color change event
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ChangeColorEvent event) {
        Pair<Integer, Integer> color = event.getColor();
        if (color != null) {
            setTemperatureColor(color);
        }
    }

    @Override
    public void setTemperatureColor(Pair<Integer, Integer> colorGradient) {
        super.setTemperatureColor(colorGradient);
        // Only the first colour of the gradient is used, for the letters, and the whole grid is
        // redrawn.
        if (!isActivityNull && colorGradient!=null) {
            adapter.setLetterTextColor(colorGradient.first);
            adapter.notifyDataSetChanged();
        }
    }

    private void getServerData() {
        // No request is made without an installation id or while the activity is missing or
        // finishing; a later setInstallation or returning result triggers it again.
        if (installation!=null && installation.getId()!=null && getActivity()!=null && !getActivity().isFinishing()) {
            RestSessionService.with(getActivity()).getInstallationUsers(installation.getId(), new ServiceCallback<List<Invitation>>() {
                @Override
                public void onResults(List<Invitation> results) {
                    // If the grid was never configured, the adapter and layout are set up before
                    // they are filled.
                    if (adapter == null) {
                        configure();
                    }
                    // The list is replaced, not merged; a null result leaves it empty.
                    adapter.clearData();
                    if (results != null) {
                        adapter.addItems(results);
                    }
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }


    // Intents (Request detail / New invitation)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Either invitation screen may have changed who belongs to the installation, so the list
        // is reloaded whatever the result code.
        if (requestCode == NEW_INVITATION_REQUEST || requestCode == INVITATION_REQUEST) {
            getServerData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregister the event bus
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

}
