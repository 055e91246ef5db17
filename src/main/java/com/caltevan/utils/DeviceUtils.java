package com.caltevan.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Device Tools .
 **/
public class DeviceUtils {
    /**
     * @param context
     * @return the device IMEI, or "" if context is null
     */
    public static String getDeviceIMEI(Context context) {
        if (context == null) {
            return "";
        }
        TelephonyManager telephonyManager=(TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // getDeviceId requires the READ_PHONE_STATE permission and can return null, e.g. on
        // devices without telephony.
        return telephonyManager.getDeviceId();
    }


}
