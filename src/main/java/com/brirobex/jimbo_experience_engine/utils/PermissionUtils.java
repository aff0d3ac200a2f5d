/*
 * Links location permission state between the location manager and an Activity.
 * ensurePermissionAndAccess either reports the current status at once or starts the system request
 * for fine location. The outcome of that request reaches a callback only when the Activity
 * forwards its permission result to passPermissionResults. Both methods depend on the shared
 * request code below.
 */
package com.brirobex.jimbo_experience_engine.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import com.brirobex.jimbo_experience_engine.services.LocationManager;

public class PermissionUtils {

    private static final String TAG = "PU";
    /**
     * This request code lets passPermissionResults recognise the answer to this class's own
     * request.
     */
    private static final int REQUEST_ACCESS_FINE_LOCATION = 1140821039;

    private LocationManager locationManager;

    public PermissionUtils(LocationManager locationManager) {
        this.locationManager = locationManager;
    }

    public void ensurePermissionAndAccess(Activity activity, Callbacks.Callback<LocationManager.PermissionAndAccessStatus> callback) {
        LocationManager.PermissionAndAccessStatus permissionAndAccessStatus = this.locationManager.getPermissionAndAccess();
        // The callback runs at once unless the permission is the missing piece and no rationale
        // should be shown. In that remaining case, the system request is started and no callback
        // is made here.
        if (permissionAndAccessStatus != LocationManager.PermissionAndAccessStatus.MISSING_LOCATION_PERMISSION || ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
            callback.callback(permissionAndAccessStatus);
        } else {
            LogUtils.i(TAG, "Requesting permission to access fine location.");
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_ACCESS_FINE_LOCATION);
        }
    }

    public boolean passPermissionResults(int requestCode, String[] permissions, int[] grantResults, Callbacks.Callback<LocationManager.PermissionAndAccessStatus> callback) {
        // Returns false for another request code or an empty result array, so the caller can
        // handle those itself. Only the first grant result is read, because a single permission
        // was requested.
        if (requestCode == REQUEST_ACCESS_FINE_LOCATION && grantResults.length > 0) {
            callback.callback(grantResults[0] == PackageManager.PERMISSION_GRANTED ? LocationManager.PermissionAndAccessStatus.OK : LocationManager.PermissionAndAccessStatus.MISSING_LOCATION_PERMISSION);
            return true;
        }
        return false;
    }
}
