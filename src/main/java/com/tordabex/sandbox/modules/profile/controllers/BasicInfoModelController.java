/*
 * Turns a list of basic-info models into their names, keeping only non-empty ones. A null list
 * gives an empty list.
 */
package com.tordabex.sandbox.modules.profile.controllers;

import android.text.TextUtils;

import com.caltevan.models.BasicInfoModel;

import java.util.ArrayList;
import java.util.List;

public class BasicInfoModelController {


    public static List<String> convertToStringsList(List<BasicInfoModel> basicInfoModels) {
        List<String> strings;
        if (basicInfoModels == null) {
            strings = new ArrayList<String>();
        } else {
            strings = new ArrayList<String>();
            String item;
            for (BasicInfoModel m : basicInfoModels) {
                item = m.getName();
                // `TextUtils.isEmpty` is true for null and for "". For example, names "A", "" and
                // null give ["A"].
                if (!TextUtils.isEmpty(item))
                    strings.add(item);
            }
        }
        return strings;
    }
}
