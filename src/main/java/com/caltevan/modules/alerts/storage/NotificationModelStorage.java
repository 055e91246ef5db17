/*
 * Storage contract for notifications in which each operation comes as a pair, one scoped to a
 * given username and one that leaves choosing the user to the implementation.
 */
package com.caltevan.modules.alerts.storage;

import com.caltevan.models.NotificationModel;

import java.util.List;

public interface NotificationModelStorage {

    boolean insertItem(NotificationModel item);

    boolean insertItem(NotificationModel item, String username);

    List<NotificationModel> queryItems();

    List<NotificationModel> queryItems(String username);

    int removeItem(int id);

    int removeItem(int id, String username);

    int clear();

    int clear(String username);
}
