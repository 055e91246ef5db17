/*
 * Stores and reads roster entries through the generic ItemService from
 * DBController.getDbItemModels. Every entry is tagged with the single type key ROSTER_DB_TYPE and
 * uses its bare JID string as the item key. Reads cast each stored object back to RosterModel and
 * drop anything of another class.
 */
package com.caltevan.akario.db.controller;

import android.content.Context;

import com.caltevan.akario.db.ItemService;
import com.caltevan.akario.model.RosterModel;
import com.caltevan.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class RosterDBController {

    /**
     * Type tag passed to every ItemService call here, which keeps roster entries apart from other
     * item types in the same store.
     */
    private static final String ROSTER_DB_TYPE = "roster_db_type";

    /**
     * Returns null only when no service exists. With a service but no matching items, it returns
     * an empty list.
     */
    public static List<RosterModel> loadRosterModelsFromDB(Context context) {
        ItemService service = DBController.getDbItemModels(context);
        if (service == null)
            return null;
        else {
            List<RosterModel> rosterModelList = new ArrayList<>();
            for (Object model : service.loadItemsFromDB(ROSTER_DB_TYPE)) {
                if (model instanceof RosterModel)
                    rosterModelList.add((RosterModel) model);
            }

            return rosterModelList;
        }
    }

    public static RosterModel loadRosterModelsFromDB(Context context, String barejidString) {

        ItemService service = DBController.getDbItemModels(context);
        if (service == null)
            return null;
        else {

            // Yields null both when nothing is stored under this key and when the stored object is
            // not a RosterModel.
            Object item = service.loadItemFromDB(barejidString, ROSTER_DB_TYPE);
            return item instanceof RosterModel ? (RosterModel) item : null;
        }
    }

    public static void saveRosterModelToDB(Context context, RosterModel model) {

        ItemService service = DBController.getDbItemModels(context);
        // A null model or a missing service is ignored: nothing is written and nothing is
        // reported.
        if (service == null || model == null)
            return;

        else {

            String barejidString = model.getBareJIDString();
            // The bare JID string is the item key, so a model whose key StringUtil.isNull rejects
            // is not saved.
            if (StringUtil.isNull(barejidString))
                return;
            service.saveItemToDB(model, ROSTER_DB_TYPE, barejidString);
        }
    }
}
