/*
 * Contract for storing room types per language; overloads without a language leave the choice to
 * the implementation, and the two-argument queryItem takes the language before the name.
 */
package com.tordabex.sandbox.modules.rooms.storage;

import com.tordabex.sandbox.modules.rooms.models.RoomTypeModel;

import java.util.List;

public interface RoomTypeStorage {

    boolean insertItemArray(List<RoomTypeModel> list);

    boolean insertItemArray(List<RoomTypeModel> list, String language);

    boolean insertItem(RoomTypeModel model, String language);

    List<RoomTypeModel> queryItems();

    List<RoomTypeModel> queryItems(String language);

    RoomTypeModel queryItem(String name);

    RoomTypeModel queryItem(String language, String name);

    int clear();

    int clear(String language);

}
