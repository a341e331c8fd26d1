/*
 * Static helpers for layout ratios, locale language, a reflective lookup of the logged-in
 * username, inherited field collection for the reflection mapper, and logging of intent extras.
 */
package eu.zentetix.mkbaas.core;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class MKUtils {

    /**
     * Divides width by height even though height comes first: height 200 and width 100 give 0.5.
     */
    public static float getRatio(float height, float width) {
        return width / height;
    }

    public static String getCurrentLanguage(Context context) {
        // Language code of the configuration's current locale, from Locale.getLanguage.
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    public static String getFallbackLanguage() {
        return "en";
    }

    /**
     * Calls MKAuthUtils.getAccount and getUserFromAccount by reflection as static methods, then
     * getUsername on the user's runtime class. Any failure, such as a missing class, a null user
     * or getUsername declared only on a superclass, is logged and yields null.
     */
    static String getLoggedUsernameByReflection(Context context) {
        String result = null;

        try {
            Class<?> mkAuthUtilsClass = Class.forName("eu.zentetix.mkbaas.core.MKAuthUtils");
            Class<?> mkUserClass = Class.forName("eu.zentetix.mkbaas.core.MKUser");

            Method getAccountMethod = mkAuthUtilsClass.getDeclaredMethod("getAccount", Context.class);
            Method getUserMethod = mkAuthUtilsClass.getDeclaredMethod("getUserFromAccount", Context.class, Account.class);

            getAccountMethod.setAccessible(true);
            getUserMethod.setAccessible(true);

            Account account = (Account) getAccountMethod.invoke(null, context);
            Object user = getUserMethod.invoke(null, context, account);

            Method getUsernameMethod = mkUserClass.cast(user).getClass().getDeclaredMethod("getUsername");
            result = (String) getUsernameMethod.invoke(user);
        } catch (Exception e) {
            Log.i("ADV::TRACKER - No user found");
        }

        return result;
    }

    /**
     * Walks from the class up to but not including Object, subclass fields first. Static fields
     * are kept and synthetic ones skipped. A name shared by parent and child appears twice.
     */
    static ArrayList<Field> getInheritedPrivateFields(Class<?> type) {
        ArrayList<Field> result = new ArrayList<>();

        Class<?> i = type;

        while (i != null && i != Object.class) {
            for (Field field : i.getDeclaredFields()) {
                if (!field.isSynthetic()) {
                    field.setAccessible(true);
                    result.add(field);
                }
            }
            i = i.getSuperclass();
        }

        return result;
    }



    public static void printIntentExtras(Intent intent) {
        // No extras means nothing is logged.
        if (intent.getExtras() == null) return;
        for (String key : intent.getExtras().keySet()) {
            Object value = intent.getExtras().get(key);

            // Each line shows the key, the value and the value's class name, and a null value
            // prints null for both.
            Log.i(String.format("%s %s (%s)", key, value,
                    value == null ? null : value.getClass().getName()));
        }
    }

}
