package com.tordabex.sandbox.callbacks;

import com.caltevan.models.ProfileInfoDetailModel;

/**
 * Callback of the editable education / experience list
 */

public interface EditListInterface {
    /**
     * Both calls carry the tapped education or experience entry.
     */
    void onProfileInfoDetailClick(ProfileInfoDetailModel profileInfoDetailModel);

    void onProfileInfoLongClick(ProfileInfoDetailModel profileInfoDetailModel);
}
