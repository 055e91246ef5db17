/*
 * Orders buildings by ascending getDistance(), nearest first; equal distances compare as 0, so
 * stable sorts keep their order.
 */
package com.tordabex.sandbox.modules.buildings.widget;

import com.caltevan.models.BuildingModel;

import java.util.Comparator;

public class BuildingDistantsSort implements Comparator<BuildingModel> {

    @Override
    public int compare(BuildingModel o1, BuildingModel o2) {
        return o1.getDistance() == o2.getDistance() ? 0 : o1.getDistance() < o2.getDistance() ? -1 : 1;
    }

}
