/*
 * Forwards to android.util.Log at four levels. The flag is tested inside each method, so callers
 * still build the message string even in builds that print nothing.
 */
package com.talsazo.unmillonen60sDemo.utils;

import android.util.Log;

import com.talsazo.unmillonen60sDemo.BuildConfig;

/**
 * Log that prints only when BuildConfig.DEBUG_LOGS is set.
 */
public class Logg {

    public static void d(String tag, String msg) {
        if (BuildConfig.DEBUG_LOGS) Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (BuildConfig.DEBUG_LOGS) Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        if (BuildConfig.DEBUG_LOGS) Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (BuildConfig.DEBUG_LOGS) Log.e(tag, msg);
    }
}
