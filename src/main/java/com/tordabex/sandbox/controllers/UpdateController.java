/*
 * Checks the server's app list for a different Android build and launches the package installer
 * for a downloaded APK. isUpdateAvailable stores the found version in SandboxPreferences.
 */
package com.tordabex.sandbox.controllers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.caltevan.models.AppModel;
import com.caltevan.utils.SandboxPreferences;
import com.tordabex.sandbox.utils.AppUtils;
import com.tordabex.sandbox.utils.CollectionUtils;

import java.io.File;
import java.util.List;

public class UpdateController
{
    private static String TAG = UpdateController.class.getSimpleName();

    public static boolean isUpdateAvailable(List<AppModel> appList, SandboxPreferences prefs)
    {
        AppModel model = isNewVersionAvailable(appList);

        // Preferences are written only when an entry is found, leaving any stored version
        // untouched otherwise.
        boolean updateAvailable = model != null;
        if (updateAvailable) {
            prefs.setAvailableUpdateVersion(model.getVersion());
        }
        return updateAvailable;
    }

    /**
     * Returns the first android entry whose version string differs from the running canonical
     * version, so list order decides. Example: app at "1.4" with entries ios "2.0", android "1.4",
     * android "1.5" returns android "1.5".
     */
    public static AppModel isNewVersionAvailable(List<AppModel> appList)
    {

        if (CollectionUtils.isEmpty(appList)) {
            return null;
        }

        String canonicalAppVersion = AppUtils.getAppCanonicalVersionName();

        for (AppModel model : appList) {
            String platform = model.getPlatform();
            if (!TextUtils.equals(platform, "android")) {
                continue;
            }


            String modelVersion = model.getVersion();
            if (TextUtils.equals(modelVersion, canonicalAppVersion)) {
                continue;
            }

            return model;

        }

        return null;
    }

    public static void installAPK(Context context, String filePath)
    {
        if (TextUtils.isEmpty(filePath) || context == null) {
            return;
        }
        //Make the file readable
        File file = new File(filePath);
        // ownerOnly false lets all users read it, so the installer, a separate app, can open the
        // file.
        file.setReadable(true, false);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed because context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Uri fileUri = Uri.parse("file://" + filePath);

        intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }


}
