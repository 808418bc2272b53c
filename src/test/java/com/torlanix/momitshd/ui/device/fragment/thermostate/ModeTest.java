/*
 * Drives a thermostat page in the screen setup inherited from DeviceScreens and checks its off,
 * auto and manual buttons against device 11's stored mode, which the waits expect to be 0, 2 and 1
 * in that order. One test clicks through the three modes and checks which controls each one
 * enables, selects or hides. A second test attaches a bare ThermostateFragment with no device and
 * posts a refresh on the default EventBus, and onFailure catches any exception thrown by a
 * subscriber. The third test calls the REST mode change directly with out-of-range values.
 */
package com.torlanix.momitshd.ui.device.fragment.thermostate;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.torlanix.momitshd.R;
import com.torlanix.momitshd.busevents.DeviceEvent;
import com.torlanix.momitshd.ui.device.DeviceScreens;
import com.torlanix.momitshd.service.RestSessionService;
import com.torrito.dekaservice.dto.ServerResponse;
import com.torrito.dekaservice.service.ServiceCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.junit.Test;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J16: manual, auto and off are stored on the server and switch the controls. */
@Config(qualifiers = "w411dp-h891dp")
public class ModeTest extends DeviceScreens {

    @Test
    public void modesAreStoredAndSwitchTheControls() {
        Activity home = home();
        View page = page(home, "Living room");
        click(page.findViewById(R.id.off));
        assertTrue(page.findViewById(R.id.off).isSelected());
        // Off disables both the plus button and the arc, but auto stays enabled so the user can
        // still leave off.
        assertFalse(page.findViewById(R.id.plus_temperature_button).isEnabled() || page.findViewById(R.id.thermostate_measurer).isEnabled());
        assertTrue(page.findViewById(R.id.auto).isEnabled());
        // The buttons change as soon as they are clicked, but this condition reads device 11's
        // record, so it only holds once the new mode has been sent.
        waitFor(() -> device(home, 11).getMode() == 0);

        click(page.findViewById(R.id.auto));
        assertTrue(page.findViewById(R.id.auto).isSelected() && page.findViewById(R.id.plus_temperature_button).isEnabled());
        // In auto the target reading is INVISIBLE, so it keeps its space, while the plus button is
        // enabled again.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.temperature_target).getVisibility());
        waitFor(() -> device(home, 11).getMode() == 2);

        click(page.findViewById(R.id.manual));
        assertTrue(page.findViewById(R.id.manual).isSelected() && page.findViewById(R.id.temperature_target).isShown());
        waitFor(() -> device(home, 11).getMode() == 1);
    }

    /**
     * Written by onFailure when EventBus reports an exception thrown inside a subscriber; it stays
     * null if none is thrown.
     */
    Throwable failed;

    @Subscribe
    public void onFailure(SubscriberExceptionEvent e) {
        failed = e.throwable;
    }

    @Test
    public void aPageWithoutItsDeviceYetTakesOffAndRefreshes() {
        FragmentActivity home = home();
        ThermostateFragment page = ThermostateFragment.newInstance();
        // The fragment is added with no device, so the refresh below reaches a page that has no
        // device yet.
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // Registering this test makes EventBus deliver SubscriberExceptionEvent to onFailure, so a
        // crash in the page's refresh handler shows up in failed.
        EventBus.getDefault().register(this);
        EventBus.getDefault().post(new DeviceEvent(DeviceEvent.ACTION.REFRESH, 11L));
        assertNull(failed);
        click(page.getView().findViewById(R.id.off));
        assertTrue(page.getView().findViewById(R.id.off).isSelected());
    }

    @Test
    public void modesOutside0To2AreRefused() {
        Activity home = home();
        for (int mode : new int[] {-1, 3}) {
            // A one-element array lets the anonymous callback record the outcome; "sent" marks a
            // call that was let through to the server.
            String[] error = {null};
            RestSessionService.with(home).changeDeviceMode(11L, mode, new ServiceCallback<ServerResponse>() {
                @Override
                public void onResults(ServerResponse results) {
                    error[0] = "sent";
                }

                @Override
                public void onError(Context context, String e) {
                    error[0] = e;
                }
            });
            // error[0] is read straight after the call with no wait, so the refusal must reach
            // onError before changeDeviceMode returns.
            assertEquals("Incorrect mode : " + mode, error[0]);
        }
        // Neither refused value changed the stored mode, which is still 1.
        assertEquals(1, device(home, 11).getMode());
    }
}
