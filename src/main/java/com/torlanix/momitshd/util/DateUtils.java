/*
 * Converts, formats and calculates with java.util dates for the app's screens and for server
 * exchange. Most formatters go through getDateByFormat, which uses a locale built from the user's
 * language in PreferencesManager and turns a null date into an empty string. The Calendar helpers
 * work in the device's default time zone, and several of them return null or 0 for a null date.
 * The rate-period and billing methods build their calendars around the current moment, so their
 * results depend on when they are called.
 */
package com.torlanix.momitshd.util;

import android.util.Pair;

import com.torrito.dekaservice.pojo.MyBudgetCost;
import com.torrito.dekaservice.pojo.RatePeriod;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Utility class methods for date manipulations.
 */
public class DateUtils {


    /**
     * Parses a date with milliseconds and time zone; returns the current date if parsing fails.
     */
    public static Date getDateShape(String birth) {
        // The pattern expects milliseconds and a numeric offset such as +0100. A string that does
        // not match is logged and the current time is returned instead, so callers cannot tell a
        // failed parse from a real value.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        Date mDate = new Date();
        try {
            mDate = format.parse(birth);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return mDate;
    }

    public static long getTimestamp(Date date) {
        // A null date gives 0 instead of throwing; otherwise the result is the date's epoch
        // milliseconds.
        long timestamp = 0;
        if (date != null) {
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            timestamp = c.getTimeInMillis();
        }
        return timestamp;
    }

    public static String getDateByFormat(Date date, String format) {
        String aux;
        if (date == null) {
            aux = "";
        } else {
            // The locale is rebuilt on each call from the lowercased user language in
            // PreferencesManager, so month and day names follow the user's chosen language rather
            // than the device's.
            SimpleDateFormat sdf = new SimpleDateFormat(format, new Locale(PreferencesManager.getInstance().getUserLanguage().toLowerCase()));
            aux = sdf.format(date);
        }
        return aux;
    }

    public static String getDateByFormat(Date date, String format, Locale locale) {
        String aux;
        if (date == null) {
            aux = "";
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat(format, locale);
            aux = sdf.format(date);
        }
        return aux;
    }

    public static String getMonthName(Date date) {
        return getDateByFormat(date, "MMMM");
    }

    public static String getDayOfWeekName(Date date) {
        return getDateByFormat(date, "EEEE");
    }

    public static String getCompleteFormat(Date date) {
        return getDateByFormat(date, "d MMMM yyyy");
    }

    public static String getShortDateFormat(Date date) {
        return getDateByFormat(date, "dd/MM/yyyy");
    }

    public static String getShortDateTimeFormat(Date date) {
        return getDateByFormat(date, "dd/MM/yyyy HH:mm");
    }

    public static String getShortTimeFormat(Date date) {
        return getDateByFormat(date, "HH:mm");
    }

    public static Date addHoursToDate(Date date, int hours) {

        if (date == null) {
            return null;
        } else {

            GregorianCalendar calendar = new GregorianCalendar();
            calendar.setTime(date);

            // Calendar.HOUR adds whole hours. A negative value subtracts, and Calendar carries any
            // change of day, month or year.
            calendar.add(Calendar.HOUR, hours);
            return calendar.getTime();
        }
    }

    public static Date addMinutesToDate(Date date, int minutes) {

        if (date == null) {
            return null;
        } else {

            GregorianCalendar calendar = new GregorianCalendar();
            calendar.setTime(date);

            calendar.add(Calendar.MINUTE, minutes);
            return calendar.getTime();
        }
    }

    public static Date addDayToDate(Date date) {
        if (date == null) {
            return null;
        } else {

            GregorianCalendar calendar = new GregorianCalendar();
            calendar.setTime(date);

            // Adding to DAY_OF_MONTH rolls over months and years, so the last day of a month gives
            // the first day of the next.
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            return calendar.getTime();
        }
    }

    public static Date removeDayToDate(Date date) {
        if (date == null) {
            return null;
        } else {

            GregorianCalendar calendar = new GregorianCalendar();
            calendar.setTime(date);

            calendar.add(Calendar.DAY_OF_MONTH, -1);
            return calendar.getTime();
        }
    }

    public static int getHour(Date date) {
        return getFieldByDate(date, Calendar.HOUR_OF_DAY);
    }

    public static int getMinute(Date date) {
        return getFieldByDate(date, Calendar.MINUTE);
    }

    public static int getFieldByDate(Date date, int calendarField) {
        int aux;
        // A null date returns 0, which for HOUR_OF_DAY or MINUTE cannot be told apart from
        // midnight or minute zero.
        if (date == null) {
            aux = 0;
        }else{
            GregorianCalendar calendar = new GregorianCalendar();
            calendar.setTime(date);
            aux = calendar.get(calendarField);
        }
        return aux;
    }

    public static Date getDateByString(String stringDate) {
        Date date = null;
        // Unlike getDateShape, a null or unparseable string gives null rather than the current
        // time.
        if (stringDate != null) {
            try {
                date = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(stringDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return date;
    }

    public static String getServerDateFormat(Date date) {
        return getDateByFormat(date, "yyyy-MM-dd");
    }

    public static String getStatsServerDateFormat(Date date) {
        // The zzz pattern writes a short time-zone name such as CET rather than a numeric offset,
        // and it uses the user's language locale like the other formatters.
        return getDateByFormat(date, "yyyy-MM-dd'T'HH:mm:sszzz");
    }

    public static String getEventMonthDate(Date date) {
        // Removes the dots that some locales put in abbreviated month names.
        return getDateByFormat(date, "MMM").replace(".", "");
    }

    public static String getEventYearDate(Date date) {
        return getDateByFormat(date, "yy").replace(".", "");
    }

    public static long getMinuteDiff(Date dt1, Date dt2) {
        // The result is positive when dt2 is after dt1. Partial minutes are truncated toward zero,
        // so 90 seconds gives 1 and -90 seconds gives -1. A null argument throws
        // NullPointerException.
        long diff = dt2.getTime() - dt1.getTime();
        return TimeUnit.MILLISECONDS.toMinutes(diff);
    }

    public static long getMinuteDiff(int startHour, int startMinute, int endHour, int endMinute) {
        // Works on minutes since midnight: 08:30 to 10:15 gives 615 - 510 = 105. The count does
        // not wrap past midnight, so 23:00 to 01:00 gives 60 - 1380 = -1320.
        long stop = endHour * 60 + endMinute;
        long start = startHour * 60 + startMinute;
        return stop - start;
    }

    /**
     * Places both periods on today's date and counts an overlap when both start at the same time
     * (identical periods included) or any endpoint of one lies strictly inside the other. Because
     * between() is strict, periods that only touch do not collide (one stops at 10:00, the next
     * starts at 10:00).
     */
    public static boolean areColliding(RatePeriod ratePeriod, RatePeriod comparissonRatePeriod) {
        boolean areColliding = false;

        // Each calendar starts from the current moment, so all four endpoints share today's date.
        // Seconds and milliseconds are zeroed so that equal hours and minutes compare equal.
        Calendar cStart1 = new GregorianCalendar();
        cStart1.set(Calendar.HOUR_OF_DAY, ratePeriod.getStartHour());
        cStart1.set(Calendar.MINUTE, ratePeriod.getStartMinute());
        cStart1.set(Calendar.SECOND, 0);
        cStart1.set(Calendar.MILLISECOND, 0);
        Calendar cStop1 = new GregorianCalendar();
        cStop1.set(Calendar.HOUR_OF_DAY, ratePeriod.getStopHour());
        cStop1.set(Calendar.MINUTE, ratePeriod.getStopMinute());
        cStop1.set(Calendar.SECOND, 0);
        cStop1.set(Calendar.MILLISECOND, 0);


        Calendar cStart2 = new GregorianCalendar();
        cStart2.set(Calendar.HOUR_OF_DAY, comparissonRatePeriod.getStartHour());
        cStart2.set(Calendar.MINUTE, comparissonRatePeriod.getStartMinute());
        cStart2.set(Calendar.SECOND, 0);
        cStart2.set(Calendar.MILLISECOND, 0);
        Calendar cStop2 = new GregorianCalendar();
        cStop2.set(Calendar.HOUR_OF_DAY, comparissonRatePeriod.getStopHour());
        cStop2.set(Calendar.MINUTE, comparissonRatePeriod.getStopMinute());
        cStop2.set(Calendar.SECOND, 0);
        cStop2.set(Calendar.MILLISECOND, 0);

        // Example: 08:00-10:00 against 09:00-11:00 collides, because 09:00 lies strictly between
        // 08:00 and 10:00.
        if (cStart1.getTime().equals(cStart2.getTime()) ||
                DateUtils.between(cStart1.getTime(), cStart2.getTime(), cStop2.getTime()) ||
                DateUtils.between(cStop1.getTime(), cStart2.getTime(), cStop2.getTime()) ||
                DateUtils.between(cStart2.getTime(), cStart1.getTime(), cStop1.getTime()) ||
                DateUtils.between(cStop2.getTime(), cStart1.getTime(), cStop1.getTime())) {
            areColliding = true;
        }


        return areColliding;

    }

    public static boolean between(Date date, Date dateStart, Date dateEnd) {
        // Both ends are exclusive: a date equal to dateStart or dateEnd falls outside, and any
        // null argument gives false.
        return date != null && dateStart != null && dateEnd != null &&
                date.after(dateStart) && date.before(dateEnd);
    }


    public static String getBillingPeriod(String invoiceType, int invoiceDay) {
        String billingPeriod;
        if (!Utils.hasValue(invoiceType)) {
            billingPeriod = "";
        } else {
            Calendar firstDay = new GregorianCalendar();
            Calendar secondDay = new GregorianCalendar();

            // Only the monthly type is matched here. Any other non-empty type is treated as
            // weekly, with invoiceDay read as a Calendar.DAY_OF_WEEK value.
            if (invoiceType.equals(MyBudgetCost.INVOICE_TYPE_MONTHLY_INTEGER)) {

                int currentDay = firstDay.get(Calendar.DAY_OF_MONTH);
                firstDay.set(Calendar.DAY_OF_MONTH, invoiceDay);

                secondDay.set(Calendar.DAY_OF_MONTH, invoiceDay);

                // Example with invoiceDay 15: on the 10th, or on the 15th itself, the period runs
                // from the 15th of last month to the 15th of this month. On the 20th it runs from
                // the 15th of this month to the 15th of next month. Calendar is lenient by
                // default, so a day past the end of a month rolls into the following month.
                if (currentDay <= invoiceDay) {
                    firstDay.add(Calendar.MONTH, -1);
                } else {
                    secondDay.add(Calendar.MONTH, 1);
                }

            } else {

                // Both dates move to that weekday within the current week. If it is still to come,
                // the period began 7 days before it; otherwise the end moves forward 7 days.
                firstDay.set(Calendar.DAY_OF_WEEK, invoiceDay);
                secondDay.set(Calendar.DAY_OF_WEEK, invoiceDay);

                // secondDay keeps the current time of day, and "now" is taken after it. So an
                // invoice weekday equal to today is not after now, and the period starts today and
                // ends a week later.
                if (secondDay.after(new GregorianCalendar())) {
                    firstDay.add(Calendar.DAY_OF_WEEK, -7);
                } else {
                    secondDay.add(Calendar.DAY_OF_WEEK, 7);
                }

            }

            // Both ends go through getDateByFormat, so the month abbreviations follow the user's
            // language.
            billingPeriod = DateUtils.getDateByFormat(firstDay.getTime(), "dd MMM yyyy") + " - " + DateUtils.getDateByFormat(secondDay.getTime(), "dd MMM yyyy");
        }
        return billingPeriod;
    }

    public static int getBillingDay(String invoiceType, int invoiceDay) {
        int billingDay;
        if (!Utils.hasValue(invoiceType)) {
            // 0 means no invoice type is set.
            billingDay = 0;
        } else {
            Calendar firstDay = new GregorianCalendar();

            if (invoiceType.equals(MyBudgetCost.INVOICE_TYPE_MONTHLY_INTEGER)) {

                int currentDay = firstDay.get(Calendar.DAY_OF_MONTH);

                firstDay.set(Calendar.DAY_OF_MONTH, invoiceDay);

                // As in getBillingPeriod, on the invoice day itself the running period is the one
                // ending today. With invoiceDay 15, the 15th gives the previous month's length
                // plus one (31 after a 30-day month), while the 20th gives 20 - 15 + 1 = 6.
                if (currentDay <= invoiceDay) {
                    firstDay.add(Calendar.MONTH, -1);
                }

            } else {

                firstDay.set(Calendar.DAY_OF_WEEK, invoiceDay);
                // A weekday still to come this week ends the running period, which began 7 days
                // before it.
                if (firstDay.after(new GregorianCalendar())) {
                    firstDay.add(Calendar.DAY_OF_WEEK, -7);
                }

            }

            Calendar today = new GregorianCalendar();

            // The day the period began counts as day 1, so a weekly invoice day equal to today
            // gives 1.
            billingDay = (today.get(Calendar.DAY_OF_YEAR) - firstDay.get(Calendar.DAY_OF_YEAR)) + 1;
            // A period that began last year adds that year's days (December 15 to January 5 gives 22).
            if (firstDay.get(Calendar.YEAR) < today.get(Calendar.YEAR)) {
                billingDay += firstDay.getActualMaximum(Calendar.DAY_OF_YEAR);
            }
        }

        return billingDay;
    }

    public static int getDayDiff(Date first, Date second){
        int diff;

        // A null date on either side gives 0.
        if(first == null || second == null){
            diff = 0;
        }else{
            Calendar c1 = new GregorianCalendar();
            c1.setTime(first);
            Calendar c2 = new GregorianCalendar();
            c2.setTime(second);
            // Only DAY_OF_YEAR is compared, so the year and the time of day are ignored. The
            // result is first minus second within a calendar year.
            diff = c1.get(Calendar.DAY_OF_YEAR) - c2.get(Calendar.DAY_OF_YEAR);
        }
        return diff;
    }

    public static Date getFirstDayOfCurrentMonth() {
        Calendar c = new GregorianCalendar();
        // Keeps the current time of day; only the day of the month changes.
        c.set(Calendar.DAY_OF_MONTH, 1);

        return c.getTime();
    }

    public static Date getLastDayOfCurrentMonth() {
        Calendar c = new GregorianCalendar();

        // Uses the current month's length from a separate Calendar, for example 30 for a 30-day
        // month, and keeps the current time of day.
        c.set(Calendar.DAY_OF_MONTH, Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH));

        return c.getTime();
    }

    public static Pair<Date, Date> getStartEndHourOfDay(Date day) {
        Calendar c = new GregorianCalendar();
        c.setTime(day);
        // Milliseconds are not reset, so both start and end keep the milliseconds of day.
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        Date startHour = c.getTime();

        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);
        Date endHour = c.getTime();

        return new Pair<>(startHour, endHour);
    }

    public static Pair<Date, Date> getStartEndWeek(Date day) {
        Calendar c = new GregorianCalendar();
        c.setTime(day);
        // Both calendars use Monday as the first day before DAY_OF_WEEK is set, so the weekday is
        // resolved within a week that starts on Monday. The start gets 00:00:00 and the end gets
        // 23:59:59, and both keep the milliseconds of day.
        c.setFirstDayOfWeek(Calendar.MONDAY);
        c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        Date startHour = c.getTime();

        Calendar cEnd = new GregorianCalendar();
        cEnd.setTime(day);
        cEnd.setFirstDayOfWeek(Calendar.MONDAY);
        cEnd.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        cEnd.set(Calendar.HOUR_OF_DAY, 23);
        cEnd.set(Calendar.MINUTE, 59);
        cEnd.set(Calendar.SECOND, 59);
        Date endHour = cEnd.getTime();

        return new Pair<>(startHour, endHour);
    }

    public static String getHours(Double time) {
        String hoursAndMinutes;

        if (time == null) {
            hoursAndMinutes = "";
        } else {
            // time is taken as minutes: 135 gives "2h 15m", 120 gives "2h " with a trailing space,
            // 45 gives "45m" and 0 gives "0m". Fractions of a minute are dropped by the int casts,
            // and a null time gives an empty string.
            int hours = (int) (time / 60);
            int minutes = (int) (time % 60);

            hoursAndMinutes = "";
            if (hours > 0) {
                hoursAndMinutes += hours + "h ";
                if (minutes > 0) {
                    hoursAndMinutes += minutes + "m";
                }
            } else {
                hoursAndMinutes += minutes + "m";
            }
        }

        return hoursAndMinutes;
    }


}
