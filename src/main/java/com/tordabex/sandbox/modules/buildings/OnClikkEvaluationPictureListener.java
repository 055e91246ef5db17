/*
 * Callback that receives a list of attachment pictures and a position within it.
 */
package com.tordabex.sandbox.modules.buildings;

import com.caltevan.models.AttachmentModel;

import java.util.List;

public interface OnClikkEvaluationPictureListener {

	void onClickEvaluationPicture(List<AttachmentModel> allPictures, int position);
}
