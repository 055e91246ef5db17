package com.tordabex.sandbox.modules.favorites.viewHolders;

import android.app.Activity;
import android.support.design.widget.Snackbar;
import android.view.View;

import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.favorites.FavoriteView;
import com.tordabex.sandbox.modules.favorites.presenters.FavoritePresenter;
import com.tordabex.sandbox.modules.favorites.presenters.FavoritePresenterWithRemoveConfirmation;
import com.tordabex.sandbox.modules.favorites.requests.BaseUserFavoritesRequest;
import com.tordabex.sandbox.modules.rooms.viewHolders.ProductListItemViewHolder;
import com.tordabex.sandbox.ui.activities.BaseActivity;
import com.tordabex.sandbox.ui.viewModels.BaseViewModel;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import eu.davidea.flexibleadapter.FlexibleAdapter;

/**
 * A view holder implementation to bind the product data into its view
 * and make the view as a FavoriteView too that has favorite callbacks,
 * used to list products filtered by user favorites
 */
public class FavoriteProductViewHolder extends ProductListItemViewHolder implements FavoriteView {

    private BaseViewModel viewModel;
    private int position = 0;
    private FavoritePresenter favoritePresenter;


    /**
     * The constructor used to pass the parameters to its super constructor
     * and create a FavoritePresenterWithRemoveConfirmation to add, delete and check favorites
     *
     * @param view      The view to bind into
     * @param activity  The android activity
     * @param adapter   The adapter passed into ProductListItemViewHolder
     */
    public FavoriteProductViewHolder(View view, Activity activity, FlexibleAdapter adapter) {
        super(view, activity, adapter);
        // The presenter holds this holder as its view, so delete and add results come back here.
        favoritePresenter = new FavoritePresenterWithRemoveConfirmation(activity, this);
    }

    /**
     * Create to initiate view data
     *
     * @param rootView The android view
     */
    @Override
    public void findViews(View rootView) {
        super.findViews(rootView);
    }

    /***
     * Create to initiate listeners of view
     */
    @Override
    public void setListeners() {
        super.setListeners();

        rootView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The type and id are set before each remove, and the undo add reuses them from
                // the presenter.
                favoritePresenter.setObject(BaseUserFavoritesRequest.PRODUCT);
                favoritePresenter.setObjectId(getModel().getId());
                favoritePresenter.removeFavorite();

                return true;
            }
        });
    }

    /**
     * To set the current item as a BaseViewModel
     * so, we can use it when delete the favorite to add again if user clicks undo the delete action
     *
     * @param item The current item
     */
    public void setViewModel(BaseViewModel item) {
        viewModel = item;
    }

    /**
     * Implementation of FavoriteView A callback when the deleting action is done successfully
     */
    @Override
    public void onFavoriteDeleted() {
        // The position is read when the delete succeeds, so undo puts the item back where it was
        // shown then.
        position = mAdapter.getGlobalPositionOf(viewModel);

        // setViewModel must have been called first, since the position is looked up from
        // viewModel.
        mAdapter.removeItem(position);

        Snackbar snackbar = Snackbar.make(((BaseActivity) activity).getMain_layout(), R.string.sb_user_favorites_removed_success, Snackbar.LENGTH_SHORT);
        // Set an action to undo the remove process
        snackbar.setAction(R.string.sb_user_favorites_removed_undo, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The undo sends the same type and id that the last remove used.
                favoritePresenter.addFavorite();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        snackbar.show();
    }

    /**
     * Implementation of FavoriteView A callback when the adding action is done successfully
     */
    @Override
    public void onFavoriteAdded() {
        // The item is put back only after the server confirms the add, at the saved position.
        mAdapter.addItem(position, viewModel);
    }

    /**
     * Implementation of FavoriteView A callback when the checking action is done successfully
     */
    @Override
    public void onFavoriteChecked(boolean exists) {

    }
}
