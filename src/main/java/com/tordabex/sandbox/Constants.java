/*
 * Shared constants for intent extras, request and result codes, feature and coordinate-system
 * identifiers, plus a list of guide overlay configurations. A static initializer expands the flat
 * GUID_INFO_CONFIG table into GuidModelConfig objects in list when the class loads, so list is
 * filled before any code can read it.
 */
package com.tordabex.sandbox;

import com.tordabex.sandbox.widget.model.GuidModelConfig;

import java.util.ArrayList;
import java.util.List;

public class Constants {

    public static final String TARGET_TYPE = "TARGET_TYPE";
    public static final String FILE_TYPE = "file_TYPE";
    public static final String IMAGE_TYPE = "IMAGE_TYPE";
    public static final int IMAGE_TYPE_BACKGROUND = 1;
    public static final int IMAGE_TYPE_AVATAR = 2;
    public static final int FRAGMENT_CHAT_LIST = 1;

    public final static int EMAIL = 1;
    public final static int PHONE = 2;

    /**
     * Names of three map coordinate systems; BD09 matches the CoordType.BD09LL set in SandboxApp.
     */
    public final static String BD09 = "bd09";
    public final static String GCJ02 = "gcj02";
    public final static String WGS84 = "wgs84";

    public static final String FEATURE_COFFEE = "coffee";
    public static final String FEATURE_NEWS = "news";
    public static final String FEATURE_RESERVATION = "reservation";
    public static final String FEATURE_EVENT = "event";
    public static final String FEATURE_INVOICE = "invoice";
    public static final String SANDBOX_SERVICE_ACCOUNT = "service";

    public static final String FROM_NOTIFICATION = "fromNotification";

    public static final String PARAM_UPDATED = "updated";
    public static final String PARAM_LOCATION_RESULT = "location_result";
    public static final String PARAM_IMAGE = "image";
    public static final String PARAM_VIDEO = "video";
    public static final String PARAM_NOTIFICATION_TYPE = "notification_type";
    public static final String NOTIFICATION_SENDER = "$sender$";

    public static final int ERROR_INDEX = -1;
    public static final int POST_ATTACHMENT_MAXSIZE = 1;

    public static final int REQUEST_LOCATION_CODE = 101;
    public static final int RESULT_LOCATION_CODE = 102;

    /**
     * Filled by the static block below; it is declared above that block so it exists before the
     * loop adds to it, since static initializers run in textual order.
     */
    public static List<GuidModelConfig> list = new ArrayList<GuidModelConfig>();

    // Groups of 7: gravity x, gravity y, offset x, offset y, offset r, offset b, image
    public static int[] GUID_INFO_CONFIG = {
            14, 0, 0, 50, 0, 0, R.drawable.guid_cover_one,
            12, 0, 50, 0, 0, 5, R.drawable.guid_cover_two,
            12, 11, 0, 0, 0, 5, R.drawable.guid_cover_three,
            9, 0, 0, 20, 0, 0, R.drawable.guid_cover_four

    };

    static {
        // Each step of 7 reads one group, so the table's length must stay a multiple of 7 or the
        // last group reads past the end. The current 28 values give 4 configs; e.g. the first has
        // gravity {14, 0}, offset Y 50 and image guid_cover_one.
        for (int i = 0; i < GUID_INFO_CONFIG.length; i += 7) {
            GuidModelConfig guidModelConfig = new GuidModelConfig();
            int[] intGravity = new int[]{GUID_INFO_CONFIG[i], GUID_INFO_CONFIG[i + 1]};
            guidModelConfig.setGravity(intGravity);

            guidModelConfig.setOffsetX(GUID_INFO_CONFIG[i + 2]);
            guidModelConfig.setOffsetY(GUID_INFO_CONFIG[i + 3]);
            guidModelConfig.setOffsetR(GUID_INFO_CONFIG[i + 4]);
            guidModelConfig.setOffsetB(GUID_INFO_CONFIG[i + 5]);
            guidModelConfig.setImageRes(GUID_INFO_CONFIG[i + 6]);
            list.add(guidModelConfig);
        }
    }

    private static final int RESULT_CODE = 1;
}
