/*
 * Contract for a view that shows one building's fields. Each field is pushed in through its own
 * update method, and the view can open a detail screen for a given building model.
 */
package com.tordabex.sandbox.modules.buildings;

import com.caltevan.models.BuildingModel;
import com.caltevan.models.BuildingTag;

import java.util.List;

public interface BuildingItem {

	void updateName(String name);

	void updateLocation(String location);

	void updateAvatar(String avatar);

	void updateCover(String cover);

	void updateRating(float rating);

	void updateDistance(double distance);

	void updateTags(List<BuildingTag> tags);

	void updateCommentsCount(int totalCommentCount);

	void openBuildingDetail(BuildingModel model);
}
