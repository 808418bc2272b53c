/*
 * Opens the FAQs from the houses menu and checks the list and the detail of one question. The
 * three rows are a category and its two questions. Clicking the third row opens FaqDetailActivity
 * with that question's title and answer.
 */
package com.torlanix.momitshd.ui.faqs;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.torlanix.momitshd.R;
import com.torlanix.momitshd.ui.user.SignedIn;

import org.junit.Test;

import static com.torlanix.momitshd.ui.house.HouseScreens.home;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J34 the FAQs from the houses menu: categories with their active questions; a question opens. */
public class FaqsTest extends SignedIn {

    @Test
    public void faqsListAndOneQuestion() {
        Activity home = home();
        shadowOf(home).clickMenuItem(R.id.menu_faqs);
        FaqsActivity faqs = next(home, FaqsActivity.class);
        RecyclerView list = faqs.findViewById(R.id.recyclerview);
        // The list fills after the screen opens, so the row count is awaited before the texts are
        // read.
        waitFor(() -> list.getChildCount() == 3);
        assertEquals("Getting started\nHow do I add a thermostat?\nWhy is my thermostat offline?\n", texts(list));

        click(list.getChildAt(2));
        FaqDetailActivity detail = next(faqs, FaqDetailActivity.class);
        assertEquals("Why is my thermostat offline?", text(detail, R.id.title));
        assertEquals("Check that the gateway is plugged in and connected to the internet.", text(detail, R.id.text));
    }
}
