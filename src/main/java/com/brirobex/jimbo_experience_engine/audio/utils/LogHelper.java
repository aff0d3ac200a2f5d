/*
 * Static wrappers over android.util.Log that join their message parts, and for errors add the
 * throwable's stack trace on a new line.
 */
package com.brirobex.jimbo_experience_engine.audio.utils;

import android.util.Log;

/**
 * Logging for the audio package: the message parts are joined, so callers pass values without
 * building strings first.
 */
public class LogHelper {

    public static String makeLogTag(Class<?> cls) {
        return cls.getSimpleName();
    }

    public static void d(String tag, Object... messages) {
        log(tag, Log.DEBUG, null, messages);
    }

    public static void w(String tag, Object... messages) {
        log(tag, Log.WARN, null, messages);
    }

    public static void e(String tag, Throwable t, Object... messages) {
        log(tag, Log.ERROR, t, messages);
    }

    private static void log(String tag, int level, Throwable t, Object... messages) {
        StringBuilder sb = new StringBuilder();
        for (Object message : messages) {
            // Each part is appended with no separator, and a null part as "null", so "Cannot play
            // " and id "42" give "Cannot play 42".
            sb.append(message);
        }
        if (t != null) {
            sb.append('\n').append(Log.getStackTraceString(t));
        }
        Log.println(level, tag, sb.toString());
    }
}
