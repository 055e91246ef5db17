/*
 * Keeps a map from an image URL key to a string in a private SharedPreferences file named after
 * the class. The string is either a file path, written by saveImageInfo, or a CacheDiskModel
 * serialised to JSON by CacheDiskParser. saveCacheDiskModeFromObject writes that JSON and
 * getCacheDiskModeFromJson reads it back. Instances opened on any context use the same file, so
 * they all see the same entries.
 */
package com.caltevan.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.caltevan.models.CacheDiskModel;
import com.caltevan.network.parsers.CacheDiskParser;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class PictureCacheSharePreferences {
    private static final String IMAGE_URL = "image_url";

    private SharedPreferences sandboxPreferences;

    private static PictureCacheSharePreferences pictureCacheSharePreferences;

    public PictureCacheSharePreferences(Context context) {
        this.sandboxPreferences = context.getSharedPreferences(PictureCacheSharePreferences.class.getSimpleName(), context.MODE_PRIVATE);
    }

    /**
     * Creates one shared instance on first use. If there is no instance yet and the context is
     * null, it returns null; once the instance exists, later contexts are ignored.
     */
    public static PictureCacheSharePreferences getInstance(Context context) {
        if (pictureCacheSharePreferences == null && context != null) {
            pictureCacheSharePreferences = new PictureCacheSharePreferences(context);
        }
        return pictureCacheSharePreferences;
    }

    /**
     * @param url      图片唯一标示
     * @param filePath 图片在磁盘中的路径
     *                 <p>
     *                 存储图片缓存
     */
    public void saveImageInfo(String url, String filePath) {
        SharedPreferences.Editor e = this.sandboxPreferences.edit();
        e.putString(url, filePath);
        // apply commits to memory at once and writes to disk in the background, so a following
        // getImageInfo already sees the value.
        e.apply();
    }

    /**
     * @param url 图片唯一标示
     * @return 图片在磁盘中的路径
     */
    public String getImageInfo(String url) {
        // A URL with no entry yields "", which getCacheDiskModeFromJson treats as having no model.
        String filePath = sandboxPreferences.getString(url, "");
        return filePath;
    }

    /**
     * 清除所有磁盘缓存记录
     */
    public void clearImageInfoAll() {
        SharedPreferences.Editor e = this.sandboxPreferences.edit();
        e.clear();
        e.apply();
    }

    /**
     * 清除一个图片的磁盘缓存
     *
     * @param url 图片唯一标示
     */
    public void removeImageInfo(String url) {
        SharedPreferences.Editor e = this.sandboxPreferences.edit();
        e.remove(url);
        e.apply();
    }

    /**
     * 从磁盘中获取解析图片模型
     *
     * @param url 图片唯一标示
     * @return CacheDiskModel 图片磁盘缓存模型
     */
    public CacheDiskModel getCacheDiskModeFromJson(Context context, String url) {
        CacheDiskModel cacheDiskModel = null;
        // Reads through the shared instance rather than this one; both open the same preferences
        // file.
        String str = PictureCacheSharePreferences.getInstance(context).getImageInfo(url);
        if (!TextUtils.isEmpty(str)) {
            JSONObject object = null;
            try {
                object = NBSJSONObjectInstrumentation.init(str);
                // Malformed JSON is printed and the method returns null, as it does for a missing
                // entry.
                cacheDiskModel = CacheDiskParser.parseCacheDisk(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return cacheDiskModel;
    }


    /**
     * @param urlKey  图片唯一标示
     */
    public void saveCacheDiskModeFromObject(Context context, String urlKey, CacheDiskModel cacheDiskModel) {
        // A null model writes nothing, so any earlier entry for urlKey stays in place.
        if (cacheDiskModel != null) {
            String str = CacheDiskParser.putJsonString(cacheDiskModel);
            saveImageInfo(urlKey, str);
        }
    }
}
