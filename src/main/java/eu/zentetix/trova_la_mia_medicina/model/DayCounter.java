/*
 * Counts the whole days between a millisecond timestamp and now, truncating toward zero: 36 hours
 * gives 1, and a timestamp less than a day in the future gives 0.
 */
package eu.zentetix.trova_la_mia_medicina.model;

import android.text.format.DateUtils;

import java.util.Date;

public class DayCounter {
    public static long dayPassedFrom(long timestamp) {
        long dateNow = new Date().getTime();
        long millsPassed = dateNow - timestamp;
        return millsPassed / DateUtils.DAY_IN_MILLIS;
    }
}
