package com.tordabex.sandbox.callbacks;

import com.caltevan.models.BasicInfoModel;

/**
 * Callback is called when user deletes a hobby (or industry) from the editable grid
 */

public interface DeleteHobbiesInterface {
    /**
     * model is the grid item removed, whether hobby or industry.
     */
    void onDelete(BasicInfoModel model);
}
