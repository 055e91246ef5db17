/*
 * Static helpers that read Android resources, screen sizes, language settings, asset text and
 * storage paths; several return null, 0 or "" instead of throwing when given a null Context or
 * Resources. parseXml parses country data once from an XML stream into two static maps, one keyed
 * by country code and one by phone code. getCountryModelByPhoneCountryCode searches the phone-code
 * map and finds nothing until parseXml has run. The language helpers combine the device locale
 * with the choice stored in BstXMPPPreferences or with LocalLanguageTable.
 */
package com.caltevan.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Environment;
import android.view.Display;

import com.caltevan.R;
import com.caltevan.akario.XMPPServiceController;
import com.caltevan.akario.model.CountryModel;
import com.caltevan.akario.model.contentdata.LanguageType;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class GetResourceUtil {
    public static final String TAG = GetResourceUtil.class.getSimpleName();

    private static final String DEF_LANGUAGE = "en_US";

    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * A stored ENGLISH or CHINESE choice replaces the device language with "en" or "zh". With no
     * stored choice, or any other type, the device's default language code is kept.
     */
    public static String getLanguage(Context context) {
        BstXMPPPreferences bstXMPPPreferences = BstXMPPPreferences.getInstance(context);
        LanguageType languageType = bstXMPPPreferences.getLanguageType();
        String language = Locale.getDefault().getLanguage();
        if (languageType != null) {
            switch (languageType) {
                case ENGLISH:
                    language = Locale.ENGLISH.getLanguage();
                    break;
                case CHINESE:
                    language = Locale.CHINESE.getLanguage();
                    break;
            }
        }
        return language;
    }

    /**
     * Content height in pixels is the display height minus the visible frame's top (the status
     * bar) minus the theme's actionBarSize, e.g. 1920 - 63 - 147 = 1710.
     */
    public static int getDisplayLayoutHeight(Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;

        int[] attrs = new int[] { android.R.attr.actionBarSize };
        TypedArray ta = activity.obtainStyledAttributes(attrs);
        int actionBarSize = (int) ta.getDimension(0, 0);

        int contentViewHeight = activity.getResources().getDisplayMetrics()
                .heightPixels - statusBarHeight - actionBarSize;
        return contentViewHeight;
    }

    /**
     * Returns the default display's height with no bars subtracted, or 0 for a null activity.
     */
    public static int getDisplayLayoutHeightForNoActionBarScreen(Activity activity) {
        if (activity != null) {
            Display display = activity.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int height = size.y;
            return height;
        } else {
            return 0;
        }
    }

    public static String getString(Context context, int resId){
        return ((context == null) ? null : getString(context.getResources(), resId));
    }

    /**
     * A resId of 0 returns "" without reaching getString, which would throw for it; a null
     * Resources returns null.
     */
    public static String getString(Resources res, int resId){
        return ((res == null) ? null : ((resId == 0) ? "" : res.getString(resId)));
    }

    public static String getString(Context context, int resId, Object... args){
        return ((context == null) ? null : getString(context.getResources(), resId, args));
    }

    public static String getString(Resources res, int resId, Object... args){
        return ((res == null) ? null : res.getString(resId, args));
    }

    public static int getColor(Context context, int id) {
        return (context == null) ? 0 : getColor(context.getResources(), id);
    }

    public static int getColor(Resources res, int id) {
        return (res == null) ? 0 : res.getColor(id);
    }

    /**
     * getDimensionPixelOffset truncates the pixel value to an int, e.g. 10.7 becomes 10; a null
     * Context gives 0.
     */
    public static int getDimenPx(Context context, int id) {
        return (context == null) ? 0 : context.getResources().getDimensionPixelOffset(id);
    }

    public static String[] getStringArray(Context context, int resId){
        return ((context == null) ? null : context.getResources().getStringArray(resId));
    }

    public static String getAssertJsonText(Context context, String fileName) throws IOException {
        return ((context == null) ? null : loadTextFile(context.getResources().getAssets().open(fileName)));
    }

    /**
     * Buffers the whole stream in 1 KB reads, then decodes all the bytes at once as GB2312, so a
     * multi-byte character split across two reads still decodes whole.
     */
    private static String loadTextFile(InputStream instream) throws IOException{

        ByteArrayOutputStream outstream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = -1;
        while ((len = instream.read(buffer)) > 0) {
            outstream.write(buffer, 0, len);
        }
        return new String(outstream.toByteArray(), "gb2312");
    }

    /**
     * Uses the low 64 bits of a random UUID; the UUID's variant bits set the top bit of that half,
     * so the ID is always negative.
     */
    public static long generateRequestID(){
        long requestId = UUID.randomUUID().getLeastSignificantBits();
        XMPPServiceController.showLog("requestId=" + requestId);
        return requestId;
    }

    private static final String PARAM_TAG = "country";
    private static final String PARAM_CODE = "code";
    private static final String PARAM_PHONECODE = "phoneCode";
    private static final String PARAM_NAME = "name";

    /**
     * Code-keyed cache filled by parseXml; once it is non-null, parseXml returns it without
     * reading its stream.
     */
    private static Map<String, CountryModel> countryData = null;

    private static Map<String, CountryModel> countryPhoneCodeData = null;

    /**
     * Returns the country of Locale.CHINA in lowercase, "cn", whatever the context.
     */
    public static String getCountryCode(Context context) {

        getString(context, R.string.str_china_number);

        String countryCode = Locale.CHINA.getCountry();

        countryCode = countryCode.toLowerCase(Locale.ENGLISH);

        return countryCode;
    }


    /**
     * Only "zh" has a LocalLanguageTable entry, giving "zh_CN". For any other language the lookup
     * yields null, which the StringUtil.isNull check replaces with DEF_LANGUAGE, so "fr" gives
     * "en_US".
     */
    public static String getLanguageStr() {
        String lang = LocalLanguageTable.localeLanguage.get(Locale.getDefault().getLanguage());

        if(StringUtil.isNull(lang)) {
            lang = DEF_LANGUAGE;
        }
        return lang;
    }

    public static Map<String, CountryModel> parseXml (InputStream inputStream) {
        if(countryData != null) {
            return countryData;
        }
        countryPhoneCodeData = new HashMap<String, CountryModel>();
        countryData = new HashMap<String, CountryModel>();
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();
            xpp.setInput(inputStream, "UTF-8");
            int eventType = xpp.getEventType();
            while (eventType!=XmlPullParser.END_DOCUMENT) {
                String nodename = xpp.getName();
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        countryData = new HashMap<String, CountryModel>();
                        break;
                    case XmlPullParser.START_TAG:
                        // Each country start tag becomes one CountryModel built from its code,
                        // phoneCode and name attributes; other elements are skipped.
                        if (PARAM_TAG.equals(nodename)) {
                            // 获取节点属性值
                            String code = xpp.getAttributeValue(null, PARAM_CODE);
                            String phoneCode = xpp.getAttributeValue(null, PARAM_PHONECODE);
                            String name = xpp.getAttributeValue(null, PARAM_NAME);
                            CountryModel countryModel = new CountryModel(code, phoneCode, name);
                            // A repeated code or phoneCode replaces the earlier model in that map,
                            // so the last element wins.
                            countryData.put(code, countryModel);
                            countryPhoneCodeData.put(phoneCode, countryModel);
                        }
                        break;
                }
                eventType = xpp.next();
            }
        }catch (Exception e) {
            XMPPServiceController.printStackTrace(e);
        }
        return countryData;

    }

    /**
     * Returns null before parseXml has built the map, or for a phone code that StringUtil.isNull
     * rejects.
     */
    public static CountryModel getCountryModelByPhoneCountryCode(String phoneCountryCode) {
        if(countryPhoneCodeData == null || StringUtil.isNull(phoneCountryCode)) {
            return null;
        } else {
            return countryPhoneCodeData.get(phoneCountryCode);
        }
    }

    /**
     * When external storage is not mounted, the default external storage path is still returned.
     */
    public static String getSDPath(){
        File sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if(sdCardExist){
            sdDir = Environment.getExternalStorageDirectory();
        }
        return (sdDir != null ? sdDir : Environment.getExternalStorageDirectory()).toString();
    }

    public static String getSaveDirPath(){
        return getSDPath() + "/ezlink_download/";
    }


}
