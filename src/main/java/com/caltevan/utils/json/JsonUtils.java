/*
 * Null-tolerant readers over org.json objects and arrays that turn a missing object, an empty key,
 * an absent entry or a wrong type into a fallback value instead of an exception. Scalar getters
 * fall back to 0, false or "" (getDouble gives NaN for a missing key), while getJsonArray and
 * getJsonObject return a fresh empty container, so callers can chain lookups without null checks.
 * Only getJSONObjectFromArray can return null.
 */
package com.caltevan.utils.json;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取和读取JSONObject的操作辅助类
 */
public class JsonUtils {

    /**
     * 获取JSONArray中的json对象，此处包含校验
     *
     * @param position   位置
     * @param jsonArray JSONArray对象
     * @return 存在/不存在对应的json对象
     */
    public static JSONObject getJSONObjectFromArray(int position, JSONArray jsonArray) {
        JSONObject returnArray = null;
        if (jsonArray != null) {
            if (position >= 0) {
                // 是否越界
                int lenght = jsonArray.length();
                if (position < lenght) {
                    // optJSONObject gives null when the element is not an object, e.g. a number at
                    // that index, so null covers a null array, a bad index and a wrong type alike.
                    returnArray = jsonArray.optJSONObject(position);
                }
            }
        }
        return returnArray;
    }

    /**
     * 从json对象中获取key对象的String值，包含校验
     *
     * @param jsonObject json对象
     * @param key       键名
     * @return key的值/空值
     */
    public static String getString(JSONObject jsonObject, String key) {
        String returnValue = "";
        if (jsonObject == null) {
            return returnValue;
        }
        if (TextUtils.isEmpty(key)) {
            return returnValue;
        }
        // 只有存在该key的情况下才获取内容
        if (jsonObject.has(key)) {
            try {
                // getString coerces non-string values, so 42 comes back as "42"; the result is
                // trimmed, turning "  ok " into "ok".
                returnValue = jsonObject.getString(key).trim();
            } catch (JSONException e) {
                returnValue = "";
            }
        }
        return returnValue;
    }

    /**
     * 获取JSONObject中key对象的int，除了基本校验还有存在校验
     *
     * @param jsonObject json对象
     * @param key       键
     * @return key对应的值/缺省值
     */
    public static int getInt(JSONObject jsonObject, String key) {
        int returnValue = 0;
        if (jsonObject == null) {
            return returnValue;
        }
        if (TextUtils.isEmpty(key)) {
            return returnValue;
        }
        // JSONObject的内置方法，只有在存在该键名的情况下才获取，否则返回0
        returnValue = jsonObject.optInt(key);
        return returnValue;
    }

    public static long getLong(JSONObject jsonObject, String key) {
        long returnValue = 0;
        if (jsonObject == null) {
            return returnValue;
        }
        if (TextUtils.isEmpty(key)) {
            return returnValue;
        }
        // JSONObject的内置方法，只有在存在该键名的情况下才获取，否则返回0
        returnValue = jsonObject.optLong(key);
        return returnValue;
    }

    /**
     * 从json对象中获取key对象的Double值，包含校验
     *
     * @param jsonObject json对象
     * @param key       键
     * @return Double类型
     */
    public static double getDouble(JSONObject jsonObject, String key) {
        double returnValue = 0;
        if (jsonObject == null) {
            return returnValue;
        }
        if (TextUtils.isEmpty(key)) {
            return returnValue;
        }
        // JSONObject的内置方法，只有在存在该键名的情况下才获取，否则返回NaN
        returnValue = jsonObject.optDouble(key);
        return returnValue;
    }

    /**
     * 从json对象中获取key对象的boolean类型值，包含校验
     *
     * @param jsonObject json对象
     * @param key       键名
     * @return key的值/空值
     */
    public static boolean getBoolean(JSONObject jsonObject, String key) {
        boolean returnValue = false;
        if (jsonObject == null) {
            return returnValue;
        }
        if (TextUtils.isEmpty(key)) {
            return returnValue;
        }
        // JSONObject的内置方法，只有在存在该键名的情况下才获取，否则返回false
        returnValue = jsonObject.optBoolean(key);
        return returnValue;
    }

    /**
     * 从json对象中获取item对象的jsonArray对象，包含校验
     *
     * @param jsonObject json对象
     * @param key       键
     * @return key对应的jsonArray对象
     */
    public static JSONArray getJsonArray(JSONObject jsonObject, String key) {
        JSONArray returnValue = new JSONArray();
        if (jsonObject == null) {
            return returnValue;
        }
        if (TextUtils.isEmpty(key)) {
            return returnValue;
        }
        // 只有存在该key的情况下才获取内容
        if (jsonObject.has(key)) {
            try {
                // A key holding a non-array, e.g. a string, throws here and is replaced by an
                // empty array, so the result is never null.
                returnValue = jsonObject.getJSONArray(key);
            } catch (JSONException e) {
                returnValue = new JSONArray();
            }
        }
        return returnValue;
    }

    /**
     * 从json对象中获取item对象的jsonObject对象，包含校验
     *
     * @param jsonObject json对象
     * @param key       键
     * @return key对应的jsonObject对象
     */
    public static JSONObject getJsonObject(JSONObject jsonObject, String key) {
        JSONObject returnValue = new JSONObject();
        if (jsonObject == null) {
            return returnValue;
        }
        if (TextUtils.isEmpty(key)) {
            return returnValue;
        }
        // 只有存在该key的情况下才获取内容
        if (jsonObject.has(key)) {
            try {
                // Same fallback as getJsonArray: a wrong type or a missing key still returns an
                // empty, non-null JSONObject.
                returnValue = jsonObject.getJSONObject(key);
            } catch (JSONException e) {
                returnValue = new JSONObject();
            }
        }
        return returnValue;
    }

    /**
     * 工具方法，判定JSONArray是否为空
     *
     * @param jsonArray jsonArray对象
     * @return true-空
     */
    public static boolean isEmpty(JSONArray jsonArray) {
        // Treats null and an array of length 0 alike.
        return jsonArray == null || jsonArray.length() <= 0;
    }
}
