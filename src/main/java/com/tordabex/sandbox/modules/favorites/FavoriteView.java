/*
 * Callbacks that report the results of adding, deleting and checking a favorite.
 */
package com.tordabex.sandbox.modules.favorites;

public interface FavoriteView {

    void onFavoriteAdded();
    void onFavoriteDeleted();
    void onFavoriteChecked(boolean isFavorite);
}
