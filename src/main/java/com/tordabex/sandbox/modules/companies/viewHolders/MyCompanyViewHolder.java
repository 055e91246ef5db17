/*
 * Company card for companies listed as the user's own: reuses CompanyViewHolder binding and click
 * handling unchanged, then turns the "my company" badge on.
 */
package com.tordabex.sandbox.modules.companies.viewHolders;

import android.app.Activity;
import android.view.View;

import com.caltevan.models.CompaniesModel;
import com.tordabex.sandbox.callbacks.NetworkResponseInterface;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public class MyCompanyViewHolder extends CompanyViewHolder implements View.OnClickListener, NetworkResponseInterface {

    public MyCompanyViewHolder(View view, Activity activity, FlexibleAdapter adapter) {
        super(view, activity, adapter);
    }

    @Override
    public void updateView() {
        super.updateView();
        CompaniesModel model= getModel();
        String userId = model.getCreator_id();
        // Runs after the parent has set the badge to false, so this call decides the final state.
        uphv_header.showMyCompanyBadge(true, userId);
    }
}
