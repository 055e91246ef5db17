/*
 * Static Android helpers that read a video's duration from its metadata, report Wi-Fi and general
 * network availability, and fetch the installed app's version name. isNetwork combines the two
 * connectivity checks, and each method takes everything it needs as arguments.
 */
package com.caltevan.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.caltevan.akario.XMPPServiceController;

public class Utils {

    /**
     * Get the duration video
     */
    public static long getVideoDuration(String fileName) {
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        mediaMetadataRetriever.setDataSource(fileName);
        // The duration metadata is milliseconds as text, e.g. "12500" for a 12.5 second clip.
        String duration = mediaMetadataRetriever
                .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        // extractMetadata returns null when the file has no duration, and then 0 is returned.
        return duration == null ? 0 : Long.parseLong(duration);
    }

    public static boolean isWiFiActive(Context inContext) {
        WifiManager mWifiManager = (WifiManager) inContext
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
        // An IP of 0 means Wi-Fi has no address yet, so the radio being on is not enough.
        int ipAddress = wifiInfo == null ? 0 : wifiInfo.getIpAddress();

        return (mWifiManager.isWifiEnabled() && ipAddress != 0);
    }

    public static boolean isNetwork(Context inContext) {
        // Wi-Fi is checked first and short-circuits; otherwise any active network that reports
        // itself available counts.
        return isWiFiActive(inContext) || isNetworkAvailable(inContext);
    }

    public static boolean isNetworkAvailable(Context context) {
        boolean resutl = false;
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo netinfo = cm.getActiveNetworkInfo();
            if (netinfo != null) {
                // Only availability is tested here, not whether the network is actually connected.
                if (netinfo.isAvailable()) {
                    resutl = true;
                } else {
                    System.out.println("**** network is off");
                }
            }
        }
        return resutl;
    }

    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
            // A package without a version name yields "" rather than null, matching the failure
            // path, where the caught exception leaves the initial "".
            if (StringUtil.isNull(versionName)) {
                versionName = "";
            }
        } catch (Exception e) {
            XMPPServiceController.printStackTrace(e);
        }

        return versionName;
    }
}
