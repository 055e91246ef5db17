/*
 * Static helpers that turn a RoomModel into display strings. A null model gives null for the name
 * and the address, while the description falls back to a localized unknown string.
 */
package com.tordabex.sandbox.modules.rooms.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.caltevan.models.BuildingModel;
import com.caltevan.models.RoomModel;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.rooms.models.RoomTypeModel;
import com.tordabex.sandbox.modules.rooms.storage.RoomTypeDB;

public class RoomUtils {

    @NonNull
    private static RoomTypeDB getRoomTypeDB(@NonNull Context context) {
        return new RoomTypeDB(context);
    }

    public static String getRoomDescription(@NonNull Context context, RoomModel model) {
        // The room's numeric type, as a string, is looked up as a room type name in the default
        // language, and a new RoomTypeDB is created on each call.
        RoomTypeModel item = (model != null) ? getRoomTypeDB(context).queryItem(String.valueOf(model.getType())) : null;
        String result = (item != null) ? item.getDescription() : null;
        // A missing room type and an empty description both show R.string.str_unknown.
        if (TextUtils.isEmpty(result)) {
            result = context.getString(R.string.str_unknown);
        }
        return result;
    }

    public static String getRoomName(RoomModel model) {
        return (model != null) ? model.getName() : null;
    }

    public static String getRoomAddress(RoomModel model) {
        BuildingModel building = model != null ? model.getBuilding(): null;
        return building != null ? building.getAddress(): null;
    }

}
