/*
 * Reports this app client's identity to the server. compileClientObject builds a three-entry
 * modification array setting name, os and version through
 * UserProfileRequests.parseModificationObject. sendClientInfoToServer sends it with method code 7
 * to the client-user URI plus a "client" segment, tagged TAG_SEND_CLIENT_INFO.
 */
package com.tordabex.sandbox.network.serverRequests;

import android.net.Uri;
import android.os.Build;

import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.network.RequestFactory;
import com.tordabex.sandbox.ui.activities.BaseActivity;
import com.tordabex.sandbox.utils.AppUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClientRequest extends ServerRequest
{
    public static final String TAG_SEND_CLIENT_INFO = "TAG_SEND_CLIENT_INFO";

    private static final String NAME = "/name";
    private static final String VERSION = "/version";
    private static final String OS = "/os";

    /**
     * Fixed value sent under the "/name" path, independent of device or build.
     */
    private static final String SANDBOX_ANDROID = "SandBox Android";


    public static void sendClientInfoToServer(BaseActivity context, NetworkResponseInterface responseInterface) {
        JSONArray jsonArray = compileClientObject(context);
        if (jsonArray != null) {
            Uri.Builder builder = getClientUserUriBuilder();
            builder.appendPath("client");

            // The BaseActivity serves as the Context that RequestFactory receives.
            RequestFactory.makeArrayRequest(context, 7,
                    builder.toString(), jsonArray, responseInterface, TAG_SEND_CLIENT_INFO, null);
        }
    }

    private static JSONArray compileClientObject(BaseActivity context) {
        JSONArray jsonArray = new JSONArray();

        // Combines release, brand and model into one string; e.g. release "9", brand "google" and
        // model "Pixel 3" give "android 9, google Pixel 3".
        String os = String.format("%s %s, %s %s", "android", Build.VERSION.RELEASE , Build.BRAND, Build.MODEL);

        JSONObject name = UserProfileRequests.parseModificationObject(NAME, SANDBOX_ANDROID);
        jsonArray.put(name);
        JSONObject osJsonObject = UserProfileRequests.parseModificationObject(OS, os);
        jsonArray.put(osJsonObject);
        // The version text comes from AppUtils rather than Build, so it describes the app, not the
        // OS.
        String version = AppUtils.getAppCanonicalVersionName();
        JSONObject versionObj = UserProfileRequests.parseModificationObject(VERSION, version);
        jsonArray.put(versionObj);

        return jsonArray;
    }



}
