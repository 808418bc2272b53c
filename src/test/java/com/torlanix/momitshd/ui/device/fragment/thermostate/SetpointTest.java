/*
 * Checks how the setpoint of device 11 ("Living room") and device 12 ("Bedroom") changes when the
 * arc is dragged or the plus and minus buttons are pressed, comparing the shown target text with
 * the stored setpoint. The static hold helper presses a button, advances the main looper's clock
 * by the given duration so the repeat callbacks can run, and then releases it. The display changes
 * first and the store later: the arc test still reads 21.0 right after the drag, and only then
 * waits for 22.0.
 */
package com.torlanix.momitshd.ui.device.fragment.thermostate;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.torlanix.momitshd.R;
import com.torlanix.momitshd.ui.device.DeviceScreens;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J15: the setpoint, from the arc or the held buttons, reaches the server 2 s after the last change. */
@Config(qualifiers = "w411dp-h891dp")
public class SetpointTest extends DeviceScreens {

    /**
     * idleFor runs the main-looper work that falls due within d, so the hold length decides how
     * many repeat steps fire; Duration.ZERO gives only the press.
     */
    static void hold(View button, Duration d) {
        touch(button, MotionEvent.ACTION_DOWN, 5, 5);
        shadowOf(Looper.getMainLooper()).idleFor(d);
        touch(button, MotionEvent.ACTION_UP, 5, 5);
    }

    @Test
    public void arcDragSetsTheSetpoint() {
        Activity home = home();
        View page = page(home, "Living room"), arc = page.findViewById(R.id.thermostate_measurer);
        // A touch at the top centre of the arc, with x at half its width and y at 0, maps to 22.0.
        touch(arc, MotionEvent.ACTION_DOWN, arc.getWidth() / 2f, 0);
        touch(arc, MotionEvent.ACTION_UP, arc.getWidth() / 2f, 0);
        assertEquals("22.0º", text(page, R.id.temperature_target));
        assertTrue(coloured(home, 22.0));
        assertEquals(21.0, device(home, 11).getSetPoint(), 0);
        waitFor(() -> device(home, 11).getSetPoint() == 22.0);
    }

    @Test
    public void heldButtonsStopAt16And28() {
        Activity home = home();
        View page = page(home, "Living room");
        // Thirty seconds down and sixty seconds up are long enough to pass each end, so the text
        // shows the clamp at 16.0 and then at 28.0.
        hold(page.findViewById(R.id.minus_temperature_button), Duration.ofSeconds(30));
        assertEquals("16.0º", text(page, R.id.temperature_target));
        hold(page.findViewById(R.id.plus_temperature_button), Duration.ofSeconds(60));
        assertEquals("28.0º", text(page, R.id.temperature_target));
        waitFor(() -> device(home, 11).getSetPoint() == 28.0);
    }

    @Test
    public void aCancelledHoldStops() {
        Activity home = home();
        View page = page(home, "Living room"), plus = page.findViewById(R.id.plus_temperature_button);
        touch(plus, MotionEvent.ACTION_DOWN, 5, 5);
        // Cancel stops the repeat, so only the press's single 0.1 step remains (21.0 to 21.1),
        // even after 5 s of idling.
        touch(plus, MotionEvent.ACTION_CANCEL, 5, 5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("21.1º", text(page, R.id.temperature_target));
        waitFor(() -> device(home, 11).getSetPoint() == 21.1);
    }

    @Test
    public void aChangeOutsideManualModeSwitchesToManualFirst() {
        Activity home = home();
        View page = page(home, "Bedroom");
        // The expected value is one 0.1 step above device 12's stored setpoint.
        double setpoint = device(home, 12).getSetPoint() + 0.1;
        hold(page.findViewById(R.id.plus_temperature_button), Duration.ZERO);
        // Both mode 1 and the new setpoint must reach the server; the setpoint is compared within
        // 1e-9 because adding 0.1 in double arithmetic is not exact.
        waitFor(() -> device(home, 12).getMode() == 1 && Math.abs(device(home, 12).getSetPoint() - setpoint) < 1e-9);
        assertTrue(page.findViewById(R.id.manual).isSelected());
        assertEquals(String.format("%.1fº", setpoint), text(page, R.id.temperature_target));
    }
}
