/*
 * Common base for company list rows: binds a CompaniesModel and hands the view, activity and
 * adapter to BaseFlexibleViewHolder with its last flag fixed to false.
 */
package com.tordabex.sandbox.modules.companies.viewHolders;

import android.app.Activity;
import android.view.View;

import com.caltevan.models.CompaniesModel;
import com.tordabex.sandbox.ui.viewHolders.BaseFlexibleViewHolder;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public class BaseCompanyViewHolder extends BaseFlexibleViewHolder<CompaniesModel> {


    public BaseCompanyViewHolder(View view, Activity activity, FlexibleAdapter adapter) {
        super(view, activity, adapter, false);
    }

}
