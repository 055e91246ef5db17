/*
 * Turns BasicInfoModel items into a plain list of their names.
 */
package com.tordabex.sandbox.controllers;

import android.text.TextUtils;

import com.caltevan.models.BasicInfoModel;

import java.util.ArrayList;
import java.util.List;

public class BasicInfoModelController {
    /**
     * Always returns a new list, which is empty for null input. Names that TextUtils.isEmpty
     * treats as empty or null are dropped, so items named A, an empty name and B give [A, B].
     */
    public static final List<String> convertToStringsList(List<BasicInfoModel> items) {
        List<String> values;
        if (items == null) {
            values = new ArrayList<>();
        } else {
            values = new ArrayList<>();
            for (BasicInfoModel item : items) {
                String name = item.getName();
                if (!TextUtils.isEmpty(name)) values.add(name);
            }
        }
        return values;
    }
}
