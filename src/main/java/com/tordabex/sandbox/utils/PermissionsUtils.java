/*
 * Checks runtime permissions for an activity. When any is missing, it starts the system prompt and
 * returns false at once, and the user's answer arrives later in the activity's permission result
 * callback, matched by the request code constants. Each request code is distinct, so a result can
 * be traced to its prompt. The location request also asks for both storage permissions, so one
 * prompt covers all four.
 */
package com.tordabex.sandbox.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

public class PermissionsUtils {
    public final static int REQUEST_ACCESS_LOCATION = 30001;
    public final static int REQUEST_STORAGE = 30002;
    public final static int REQUEST_ACCESS_CAMERA = 30003;
    public final static int REQUEST_AUDIO = 30004;

    /**
     * Permission groups passed to requestPermissions, each paired with one request code above.
     */
    public static String[] PERMISSIONS_AUDIO = new String[]{Manifest.permission.RECORD_AUDIO};
    public static String[] PERMISSIONS_STORAGE = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static String[] PERMISSIONS_ACCESS_CAMERA = new String[]{Manifest.permission.CAMERA};
    public static String[] PERMISSIONS_ACCESS_LOCATION = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};


    public static boolean verifyStoragePermissions(Activity activity) {
        // Check if we have write and read permission
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Both read and write must be granted, and if either is missing, one request prompts for
        // both.
        int permission2 = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);

        if (permission != PackageManager.PERMISSION_GRANTED || permission2 != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_STORAGE);
            // False means the prompt was shown, so the caller should wait for the REQUEST_STORAGE
            // result before using storage.
            return false;
        } else {
            return true;
        }
    }

    public static boolean verifyLocationPermissions(Activity activity) {
        // Below Android 6.0 permissions are granted at install, so the check is skipped and true
        // is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int CHECKPERMISSION_ACCESS_FINE_LOCATION = ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);
            int CHECKPERMISSION_ACCESS_COARSE_LOCATION = ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION);
            int CHECKPERMISSION_READ_EXTERNAL_STORAGE = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
            int CHECKPERMISSION_WRITE_EXTERNAL_STORAGE = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            // All four must be granted. If any one is missing, the whole set is requested under
            // REQUEST_ACCESS_LOCATION.
            if (CHECKPERMISSION_ACCESS_FINE_LOCATION != PackageManager.PERMISSION_GRANTED
                    || CHECKPERMISSION_ACCESS_COARSE_LOCATION != PackageManager.PERMISSION_GRANTED
                    || CHECKPERMISSION_READ_EXTERNAL_STORAGE != PackageManager.PERMISSION_GRANTED
                    || CHECKPERMISSION_WRITE_EXTERNAL_STORAGE != PackageManager.PERMISSION_GRANTED) {
                // We don't have permission so prompt the user
                ActivityCompat.requestPermissions(activity, PERMISSIONS_ACCESS_LOCATION, REQUEST_ACCESS_LOCATION);
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }
}
