/*
 * Reports whether fingerprint login can be offered. It returns true only on API 23 or later with a
 * secure lock screen, the fingerprint permission granted, fingerprint hardware present and at
 * least one fingerprint enrolled; any failed check gives false.
 */
package com.tordabex.sandbox.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

public class FingerPrintUtils {
    @SuppressLint("NewApi")
    public static boolean isFingerprintAuthAvailable(Context context) {
        boolean supported = false;

        // Fingerprint APIs are only available from API 23 on.
        if (Build.VERSION.SDK_INT >= 23) {
            KeyguardManager mKeyguardManager;
            mKeyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);

            // The lock screen and permission checks run first, so the fingerprint service is
            // fetched only when both pass.
            if (mKeyguardManager.isKeyguardSecure() && context.checkSelfPermission(Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED) {
                FingerprintManager mFingerPrintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
                if (mFingerPrintManager != null && mFingerPrintManager.isHardwareDetected() && mFingerPrintManager.hasEnrolledFingerprints()) {
                    supported = true;
                }
            }
        }
        return supported;
    }
}
