/*
 * Contract for a list view that reloads itself and receives buildings along with a total count.
 */
package com.tordabex.sandbox.modules.buildings;

import com.caltevan.models.BuildingModel;

import java.util.List;

public interface BuildingList {

	void refreshList();

	void updateBuildingList(List<BuildingModel> buildings, int total, boolean is_refresh);

}
