package com.torlanix.momitshd.util;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The spinner that screens show while they wait: it closes itself 20 s after a showing. */
@RunWith(RobolectricTestRunner.class)
public class LoadingDialogTest {

    static void later(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Shown again after a dismiss, or shown without a timeout, it stays past the earlier showing's 20 s. */
    @Test
    public void aNewShowingIsNotClosedByAnEarlierTimer() {
        LoadingDialog d = new LoadingDialog(Robolectric.buildActivity(Activity.class).setup().get());
        d.show();
        d.dismiss();
        later(10);
        d.show();
        later(15);
        assertTrue(d.isShowing());
        later(5);
        assertFalse(d.isShowing());

        d.show();
        d.dismiss();
        d.showWithoutTimeout();
        later(25);
        assertTrue(d.isShowing());
    }
}
