/*
 * Parses invoice-type JSON into InvoiceTypeModel objects that hold only an id and a name.
 * parseInvoiceTypes returns an empty list for a null array and drops elements that parse to null,
 * so the list can be shorter than the array.
 */
package com.caltevan.network.parsers;

import com.caltevan.models.InvoiceTypeModel;
import com.caltevan.utils.json.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class InvoiceTypeParser extends BaseParser {

    /**
     * Returns null for a null object. The list method relies on this to skip such entries.
     */
    public static InvoiceTypeModel parseInvoiceType(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        InvoiceTypeModel invoiceTypeModel = new InvoiceTypeModel();
        invoiceTypeModel.setId(JsonUtils.getInt(jsonObject, "id"));
        invoiceTypeModel.setName(JsonUtils.getString(jsonObject, "name"));
        return invoiceTypeModel;
    }

    public static List<InvoiceTypeModel> parseInvoiceTypes(JSONArray jsonArray) {
        List<InvoiceTypeModel> list = new ArrayList<>();
        if (jsonArray == null) {
            return list;
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = JsonUtils.getJSONObjectFromArray(i, jsonArray);
            InvoiceTypeModel invoiceTypeModel = parseInvoiceType(jsonObject);
            if (invoiceTypeModel != null) {
                list.add(invoiceTypeModel);
            }
        }
        return list;
    }
}
