package com.tordabex.sandbox.modules.favorites.presenters;

/**
 * An interface to implement a favorite presenter for different android components, fragments or activities.
 * A favorite presenter is responsible to send favorite requests to server and convert their responses
 * to favorite callbacks and send them to the FavoriteView that implemented in the android component, etc...
 */
public interface FavoritePresenter {
    /**
     * These tags travel with each request and come back in the response callbacks to route them.
     */
    String ADD_FAVORITE = "add_favorite";
    String DELETE_FAVORITE = "delete_favorite";
    /**
     * Unlike add and delete, check is answered through the array-response callback.
     */
    String CHECK_FAVORITE = "check_favorite";

    /**
     * To get the favorite's object used in case of (Add, Delete, Check) as a param for the api
     * @return The favorite's object
     */
    String getObject();

    /**
     * To set the favorite's object
     * @param object    They object to set
     */
    void setObject(String object);

    /**
     * To get the favorite's id
     * @return The favorite's id
     */
    int getObjectId();

    /**
     * To set the favorite's Id
     * @param objectId  The id to set
     */
    void setObjectId(int objectId);

    /**
     * To make a request to add a favorite
     */
    void addFavorite();

    /**
     * To make a request to delete a favorite
     */
    void removeFavorite();

    /**
     * To make a request to check an object in favorite list
     */
    void checkFavorite();

    /**
     * When a deleting action is done successfully, this method will be called.
     * Inside this method, need just call #onFavoriteDeleted from the FavoriteView delegate
     */
    void onFavoriteDeleted();

    /**
     * When an adding action is done successfully, this method will be called.
     * Inside this method, need just call #onFavoriteAdded from the FavoriteView delegate
     */
    void onFavoriteAdded();

    /**
     * When a checking action is done successfully, this method will be called.
     * Inside this method, need just call #onFavoriteChecked from the FavoriteView delegate
     */
    void onFavoriteChecked(boolean exists);
}
