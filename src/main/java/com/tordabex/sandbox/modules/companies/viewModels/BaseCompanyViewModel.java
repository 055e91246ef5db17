/*
 * Base for company list-row view models that pair an Activity with a CompaniesModel. Subclasses
 * choose the layout and the view holder, and equality is shared here.
 */
package com.tordabex.sandbox.modules.companies.viewModels;

import android.app.Activity;

import com.caltevan.models.CompaniesModel;
import com.tordabex.sandbox.modules.companies.viewHolders.BaseCompanyViewHolder;
import com.tordabex.sandbox.ui.viewModels.BaseViewModel;

public abstract class BaseCompanyViewModel extends BaseViewModel<BaseCompanyViewHolder, CompaniesModel> {

    public BaseCompanyViewModel(Activity activity, CompaniesModel item) {
        super(activity, item);
    }

    @Override
    public boolean equals(Object o) {
        // Two view models are equal only when both wrap a non-null company with the same id, even
        // across different subclasses. A null item on either side makes them unequal.
        boolean result = false;
        if (o instanceof BaseCompanyViewModel && this.item != null) {
            CompaniesModel rightBuildingModel = ((BaseCompanyViewModel) o).item;
            if (rightBuildingModel != null) {
                result = this.item.getId() == rightBuildingModel.getId();
            }
        }
        return result;
    }

}
