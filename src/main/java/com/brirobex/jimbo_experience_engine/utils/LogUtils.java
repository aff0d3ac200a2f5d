/*
 * Forwards tagged debug, info, warning and error messages to android.util.Log; one error variant
 * also attaches a Throwable.
 */
package com.brirobex.jimbo_experience_engine.utils;

import android.util.Log;

public class LogUtils {

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }

    public static void e(String tag, String message, Throwable err) {
        Log.e(tag, message, err);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
