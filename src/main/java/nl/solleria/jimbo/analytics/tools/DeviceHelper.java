/*
 * Reads device and locale facts for analytics through static calls that each stand alone: locale
 * language and country, the http.agent system property, a fixed operating system name, the SDK
 * level as text, the device name from global settings, and the screen size. getResolution asks the
 * window manager for the default display's real metrics and falls back to the older metrics call
 * when either dimension is -1.
 */
package nl.solleria.jimbo.analytics.tools;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.util.Locale;

import timber.log.Timber;

public class DeviceHelper {

    private static final String LOGGER_TAG = "JA:DeviceHelper";

    public static String getUserLanguage(){
        return Locale.getDefault().getLanguage();
    }

    public static String getUserCountry(){
        return Locale.getDefault().getCountry();
    }

    public static String getUserAgent(){
        // System.getProperty returns null when the property is not set.
        return System.getProperty("http.agent");
    }

    public static String getOperatingSystem(){
        return "android";
    }

    public static String getOperatingSystemVersion(){
        return String.valueOf(Build.VERSION.SDK_INT);   // for another display name look at Build.VERSION.RELEASE
    }

    public static String getDeviceName(Context context){
        return Settings.Global.getString(context.getContentResolver(), Settings.Global.DEVICE_NAME);
    }

    /**
     * Returns {width, height} in pixels, or null when the window service lookup throws
     * NullPointerException.
     */
    public static int[] getResolution(Context context) {
        Display display;
        try {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            display = wm.getDefaultDisplay();
        }
        catch (NullPointerException e){
            Timber.tag(LOGGER_TAG).e(e, "Window service was not available from this context");
            return null;
        }

        // get the "real" resolution of the screen
        DisplayMetrics metrics = new DisplayMetrics();
        display.getRealMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        // -1 means that the particular value is not known by the framework
        if(width == -1 || height == -1){
            // to be sure, get the deprecated metrics
            DisplayMetrics fallbackMetrics = new DisplayMetrics();
            display.getMetrics(fallbackMetrics);
            width = fallbackMetrics.widthPixels;
            height = fallbackMetrics.heightPixels;
        }

        // get the actual or real resolution in pixels
        int[] realResolutionInPixels = { width, height };
        return realResolutionInPixels;
    }
}
