/*
 * Static wrappers over the default SharedPreferences: each call fetches the shared store again, so
 * there is no cached state here, and any Context of the app reaches the same values.
 */
package eu.zentetix.trova_la_mia_medicina.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's stored choices and flags, in its default SharedPreferences.
 */
public class Preferences {

    /**
     * The default store is shared by the whole app, so keys must not clash with other users of it.
     */
    private static SharedPreferences get(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * A flag never stored reads as false.
     */
    public static boolean getPreferenceBoolean(Context context, String key) {
        return get(context).getBoolean(key, false);
    }

    /**
     * apply changes the in-memory values at once and writes to disk in the background, so a read
     * right after sees the new value but a failed write is not reported.
     */
    public static void setPreferenceBoolean(Context context, String key, boolean value) {
        get(context).edit().putBoolean(key, value).apply();
    }

    /**
     * Unlike the boolean and long readers, the caller picks what a missing key returns.
     */
    public static int getPreferenceInteger(Context context, String key, int defaultValue) {
        return get(context).getInt(key, defaultValue);
    }

    public static void setPreferenceInteger(Context context, String key, int value) {
        get(context).edit().putInt(key, value).apply();
    }

    /**
     * A value never stored reads as 0.
     */
    public static long getPreferenceLong(Context context, String key) {
        return get(context).getLong(key, 0);
    }

    public static void setPreferenceLong(Context context, String key, long value) {
        get(context).edit().putLong(key, value).apply();
    }
}
