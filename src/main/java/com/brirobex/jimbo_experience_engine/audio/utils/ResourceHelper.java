/*
 * Reads one color attribute from the app's manifest-level theme; it returns the fallback when the
 * attribute holds no color, and 0 when the package lookup fails.
 */
package com.brirobex.jimbo_experience_engine.audio.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;

/** Resource Helper */
public class ResourceHelper {

    /** Get the current theme color. */
    public static int getThemeColor(Context context, int id, int fallback) {
        String packageName = context.getPackageName();
        int themeColor = 0;
        try {
            // A separate context for our own package lets setTheme below change its theme without
            // touching the caller's context.
            Context packageContext = context.createPackageContext(packageName, 0);
            ApplicationInfo applicationInfo =
                    context.getPackageManager().getApplicationInfo(packageName, 0);
            // Uses the application theme from the manifest, not any activity theme.
            packageContext.setTheme(applicationInfo.theme);
            Resources.Theme theme = packageContext.getTheme();
            TypedArray ta = theme.obtainStyledAttributes(new int[] {id});
            themeColor = ta.getColor(0, fallback);
            ta.recycle();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Still 0 if the lookup failed.
        return themeColor;
    }
}
