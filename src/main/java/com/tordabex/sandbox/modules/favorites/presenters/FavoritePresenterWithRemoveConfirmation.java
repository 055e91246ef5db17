package com.tordabex.sandbox.modules.favorites.presenters;

import android.content.Context;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.caltevan.utils.GetResourceUtil;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.favorites.FavoriteView;

/**
 * A favorite presenter that asks the user to confirm before a favorite is removed.
 */
public class FavoritePresenterWithRemoveConfirmation extends BasicFavoritePresenter {

    public FavoritePresenterWithRemoveConfirmation(Context context, FavoriteView favoriteView) {
        super(context, favoriteView);
    }

    /**
     * Shows a cancel/OK alert; only OK (index 1) sends the delete request.
     */
    @Override
    public void removeFavorite() {
        // The buttons are cancel then OK, so OK is index 1 in onItemClick.
        new AlertView(GetResourceUtil.getString(context, R.string.buildings_favorite_remove_confirm), null, null, null,
                new String[]{GetResourceUtil.getString(context, R.string.button_cancel), GetResourceUtil.getString(context, R.string.button_ok)},
                context, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                // Any other index, or closing the alert without a button, keeps the favorite. The
                // outer super call runs the base removal, not this override, which would only show
                // the alert again.
                if (position == 1)
                    FavoritePresenterWithRemoveConfirmation.super.removeFavorite();
            }
        }).setCancelable(true).show();
    }
}
