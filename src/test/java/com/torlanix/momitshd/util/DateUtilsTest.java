package com.torlanix.momitshd.util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;

/** The billing period and day that the budget tab shows (MyBudgetFragment), for a weekly bill. */
@RunWith(RobolectricTestRunner.class)
public class DateUtilsTest {

    /** Billed on tomorrow's weekday, in a week that starts today: the running period began six days ago. */
    @Test
    public void weeklyBillDueLaterThisWeek() {
        Locale locale = Locale.getDefault();
        Calendar today = new GregorianCalendar();
        String[] days = {"sun", "mon", "tue", "wed", "thu", "fri", "sat"};
        Locale.setDefault(Locale.forLanguageTag("en-US-u-fw-" + days[today.get(Calendar.DAY_OF_WEEK) - 1]));
        try {
            PreferencesManager.getInstance().setUserLanguage("en");
            int tomorrow = today.get(Calendar.DAY_OF_WEEK) % 7 + 1;
            Calendar start = new GregorianCalendar();
            start.add(Calendar.DATE, -6);
            Calendar end = new GregorianCalendar();
            end.add(Calendar.DATE, 1);
            assertEquals(7, DateUtils.getBillingDay("1", tomorrow));
            assertEquals(DateUtils.getDateByFormat(start.getTime(), "dd MMM yyyy") + " - " + DateUtils.getDateByFormat(end.getTime(), "dd MMM yyyy"),
                    DateUtils.getBillingPeriod("1", tomorrow));
        } finally {
            Locale.setDefault(locale);
        }
    }
}
