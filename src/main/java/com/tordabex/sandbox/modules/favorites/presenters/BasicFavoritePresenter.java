package com.tordabex.sandbox.modules.favorites.presenters;

import android.content.Context;

import com.android.volley.VolleyError;
import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.modules.favorites.FavoriteView;
import com.tordabex.sandbox.modules.favorites.requests.AddUserFavorites;
import com.tordabex.sandbox.modules.favorites.requests.DeleteUserFavorites;
import com.tordabex.sandbox.modules.favorites.requests.GetListOfUserFavorites;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A simple presenter for favorite actions (Add, Delete, Check).
 */
public class BasicFavoritePresenter implements FavoritePresenter, NetworkResponseInterface {
    /** A favoriteView (Delegate) used to send callbacks for different cases of favorite actions */
    private FavoriteView favoriteView;
    /** The favorite's object used in case of (Add, Delete, Check) as a param for the api */
    private String object;
    /** The favorite object id used as a param for the api */
    private int objectId;
    /** The android context to pass it to requests */
    protected Context context;

    /**
     * The default constructor to initiate the context and delegate
     *
     * @param context       The application context to pass it to send requests
     * @param favoriteView  The delegate used to receive callback for this presenter
     */
    public BasicFavoritePresenter(Context context, FavoriteView favoriteView) {
        this.context = context;
        this.favoriteView = favoriteView;
    }

    @Override
    public String getObject() {
        return object;
    }

    @Override
    public void setObject(String object) {
        this.object = object;
    }

    @Override
    public int getObjectId() {
        return objectId;
    }

    @Override
    public void setObjectId(int objectId) {
        this.objectId = objectId;
    }

    @Override
    public void addFavorite() {
        AddUserFavorites.makeRequest(context, this, ADD_FAVORITE, getObject(), getObjectId());
    }

    @Override
    public void removeFavorite() {
        DeleteUserFavorites.makeRequest(context, this, DELETE_FAVORITE, getObject(), getObjectId());
    }

    @Override
    public void checkFavorite() {
        // The list request takes an id array, so the single id is wrapped; 0 for limit and offset
        // leaves both out of the query.
        int[] objectId = {this.getObjectId()};
        GetListOfUserFavorites.makeRequest(context, this, CHECK_FAVORITE, getObject(), objectId, 0, 0);
    }

    /**
     * When a deleting action is done successfully, this method will be called.
     * Inside this method, need just call #onFavoriteDeleted from the FavoriteView delegate
     */
    @Override
    public void onFavoriteDeleted() {
        if (favoriteView != null)
            favoriteView.onFavoriteDeleted();
    }

    /**
     * When an adding action is done successfully, this method will be called.
     * Inside this method, need just call #onFavoriteAdded from the FavoriteView delegate
     */
    @Override
    public void onFavoriteAdded() {
        if (favoriteView != null)
            favoriteView.onFavoriteAdded();
    }

    /**
     * When a checking action is done successfully, this method will be called.
     * Inside this method, need just call #onFavoriteChecked from the FavoriteView delegate
     */
    @Override
    public void onFavoriteChecked(boolean isFavorite) {
        if (favoriteView != null)
            favoriteView.onFavoriteChecked(isFavorite);
    }

    @Override
    public void onSuccess(String tag, Object requestCode, JSONArray jsonResponse) {
        if (CHECK_FAVORITE.equals(tag)) {
            // Any non-empty array counts as a favorite, because the request filters the list by
            // this single id.
            onFavoriteChecked(jsonResponse != null && jsonResponse.length() > 0);
        }
    }

    @Override
    public void onSuccess(String tag, Object requestCode, JSONObject jsonResponse) {
        // The same callback serves add and delete, so the request tag is the only way to tell them
        // apart.
        if (DELETE_FAVORITE.equals(tag)) {
            onFavoriteDeleted();
        } else if (ADD_FAVORITE.equals(tag)) {
            onFavoriteAdded();
        }
    }

    @Override
    public void onSuccess(String tag, Object requestCode, String response) {

    }

    @Override
    public void onError(String tag, Object requestCode, int requestError, VolleyError error) {
        // -1 signals that the network is unavailable
        if (requestError == -1) {
            // The network-unavailable path reports a check as not a favorite, like any other
            // error.
            this.onNetworkUnAvailable(tag, requestCode, false);
        } else {
            if (CHECK_FAVORITE.equals(tag)) {
                onFavoriteChecked(false);
            }
        }
    }

    @Override
    public void onNetworkUnAvailable(String tag, Object requestCode, boolean available) {
        if (CHECK_FAVORITE.equals(tag)) {
            onFavoriteChecked(false);
        }
    }
}
