package com.caltevan.network.parsers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Base of the model parsers: a subclass reads one object, parseArray applies it to every object
 * of an array.
 */
public abstract class BaseAbstractParser<T> extends BaseParser {

    /**
     * Fills item, or a new model when item is null, from jsonObject.
     */
    public abstract T parseObject(JSONObject jsonObject, T item);

    /**
     * Never null: a null array gives an empty list; entries that are not objects, or parse to
     * null, are left out.
     */
    public List<T> parseArray(JSONArray jsonArray) {
        // The list is always new and never shared between calls.
        List<T> list = new ArrayList<T>();
        if (jsonArray == null) {
            return list;
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            // optJSONObject gives null for an entry that is not an object; subclasses must return
            // null for a null jsonObject, or a model is still added.
            T item = parseObject(jsonArray.optJSONObject(i), null);
            if (item != null) {
                list.add(item);
            }
        }
        return list;
    }
}
