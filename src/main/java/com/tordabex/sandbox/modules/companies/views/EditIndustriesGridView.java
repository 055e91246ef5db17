/*
 * Industries grid that reuses the hobbies grid's editing UI. A delete sends a remove request for
 * the current company id. A successful "remove_industry" response drops the returned models from
 * the inherited list and refreshes the adapter. company_id stays 0 until setCompany_id is called.
 */
package com.tordabex.sandbox.modules.companies.views;

import android.content.Context;
import android.util.AttributeSet;

import com.caltevan.models.BasicInfoModel;
import com.tordabex.sandbox.modules.user.views.EditHobbiesGridView;
import com.tordabex.sandbox.network.serverRequests.IndustryRequests;

import java.util.List;

import org.json.JSONArray;

public class EditIndustriesGridView extends EditHobbiesGridView {

    private int company_id;

    public int getCompany_id() {
        return company_id;
    }

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }

    public EditIndustriesGridView(Context context) {
        super(context);
    }

    public EditIndustriesGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditIndustriesGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // region Delete Industries
    @Override
    public void onDelete(BasicInfoModel data) {
        // The grid passes itself as the callback, so here the list changes only when onSuccess
        // receives the server response.
        IndustryRequests.removeIndustries(context, this, getCompany_id(), data);
    }
    // endregion

    // region Web Response
    @Override
    public void onSuccess(String tag, Object object, JSONArray response) {
        if ("remove_industry".equals(tag)) {
            List<BasicInfoModel> list = (List<BasicInfoModel>) object;
            if (list != null) {
                // removeAll matches entries through BasicInfoModel's equals. Responses with any
                // other tag are ignored.
                this.list.removeAll(list);

                refreshAdapter();
            }
        }
    }
    // endregion
}
