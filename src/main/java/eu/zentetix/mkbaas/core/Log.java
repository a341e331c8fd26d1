/*
 * Gates each message on the level held by MKAppInstance and sends it to the Android log under the
 * SDK tag; each method passes only when the current level's ordinal is above the level declared
 * just before its own.
 */
package eu.zentetix.mkbaas.core;

public class  Log {

    public enum MKLogLevel{
        NONE,
        VERBOSE,
        DEBUG,
        INFO,
        WARNING,
        ERROR
    }

    /**
     * A higher level logs more: with INFO (ordinal 3), v, d and i pass because 3 exceeds 0, 1 and
     * 2, while w and e stay silent; NONE silences everything.
     */
    public static void v(String s){
        if(MKAppInstance.sharedInstance().getLogLevel().ordinal()>MKLogLevel.NONE.ordinal())
            android.util.Log.v(MKAppInstance.LOG_TAG, s);
    }

    public static void d(String s){
        if(MKAppInstance.sharedInstance().getLogLevel().ordinal()>MKLogLevel.VERBOSE.ordinal())
            android.util.Log.d(MKAppInstance.LOG_TAG, s);
    }

    public static void i(String s){
        if(MKAppInstance.sharedInstance().getLogLevel().ordinal()>MKLogLevel.DEBUG.ordinal())
            android.util.Log.i(MKAppInstance.LOG_TAG, s);
    }

    public static void w(String s){
        if(MKAppInstance.sharedInstance().getLogLevel().ordinal()>MKLogLevel.INFO.ordinal())
            android.util.Log.w(MKAppInstance.LOG_TAG, s);
    }

    public static void e(String s){
        if(MKAppInstance.sharedInstance().getLogLevel().ordinal()>MKLogLevel.WARNING.ordinal())
            android.util.Log.e(MKAppInstance.LOG_TAG, s);
    }

}
