/*
 * Tells whether at least three whole days have passed since a timestamp given as a decimal string
 * of epoch milliseconds.
 */
package eu.zentetix.trova_la_mia_medicina.model;

import java.util.Calendar;

public class DateMatch {
    public static boolean areThreeDaysPassed(String oldDate){
        // Integer division floors the elapsed days: 2.9 days gives 2 and false, and exactly 72
        // hours gives 3 and true. A non-numeric or null string makes Long.valueOf throw
        // NumberFormatException.
        return (Calendar.getInstance().getTimeInMillis() - getCalendarFromString(oldDate).getTimeInMillis())
                / aDayInMills() >= 3;
    }

    private static Calendar getCalendarFromString(String oldDate){
        final Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(Long.valueOf(oldDate));
        return cal;
    }

    private static int aDayInMills() {
        return 1000 * 60 * 60 * 24;
    }
}
