/*
 * Shows the user's favorite products in the same way as the building list, but requests the
 * product type and parses with ProductParser. requestData loads the first five items and
 * loadMoreData loads later pages of five, using the listed-row count as the offset. Both send the
 * saved location. onResume reloads the first page on every return. findViews turns on long-press
 * dragging and replaces the empty-list view with a favorites icon and message.
 */
package com.tordabex.sandbox.modules.favorites.fragments;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltevan.models.ProductModel;
import com.caltevan.network.parsers.ProductParser;
import com.caltevan.utils.DensityUtil;
import com.caltevan.utils.GetResourceUtil;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.SandboxSharedPreferences;
import com.tordabex.sandbox.modules.favorites.adapters.FavoritesAdapter;
import com.tordabex.sandbox.modules.favorites.requests.GetUserFavorites;
import com.tordabex.sandbox.modules.favorites.viewModels.FavoriteProductViewModel;
import com.tordabex.sandbox.ui.fragments.FragmentBaseList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class FragmentFavoriteProductList extends FragmentBaseList<FavoritesAdapter, FavoriteProductViewModel, ProductModel> {

    /**
     * Returns null because the fragment reads no arguments.
     */
    public static Bundle makeArguments() {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume refetches page one, so changes made on other screens show up here.
        requestData();
    }


    @Override
    protected FavoritesAdapter makeAdapter() {
        // The adapter starts empty. The responses from requestData and loadMoreData fill it.
        return new FavoritesAdapter(activity, new ArrayList<>());
    }

    @Override
    protected int getEmptyListViewId() {
        // This id locates the empty-state container that findViews rebuilds.
        return R.id.empty_list_view;
    }

    @Override
    public void findViews(View rootView) {
        super.findViews(rootView);
        // Rows can be reordered by long-press dragging in the FlexibleAdapter. This is called
        // after super.findViews.
        adapter.setLongPressDragEnabled(true);
        // The container is rebuilt only if it is a FrameLayout. Its old children are removed
        // first, so repeated calls leave one copy.
        if (empty_list_view != null && empty_list_view instanceof FrameLayout) {
            ((FrameLayout)empty_list_view).removeAllViews();
            RelativeLayout empty_container = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.view_empty_list,null);
            TextView tv_empty_tip = empty_container.findViewById(R.id.tv_empty_tip);
            final ImageView iv_empty_tip = empty_container.findViewById(R.id.iv_empty_tip);
            // 60 dp is converted to pixels for the icon's width and height.
            iv_empty_tip.getLayoutParams().width = DensityUtil.dip2px(activity,60);
            iv_empty_tip.getLayoutParams().height = DensityUtil.dip2px(activity,60);
            // The empty message uses the room-favorite string although the list holds products.
            tv_empty_tip.setText(R.string.sb_list_empty_room_favorite);
            tv_empty_tip.setTextColor(GetResourceUtil.getColor(activity, R.color.sb_empty_list_tip));
            tv_empty_tip.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
            iv_empty_tip.setImageResource(R.drawable.ic_empty_favorites);
            ((FrameLayout)empty_list_view).addView(empty_container);
        }
    }

    @Override
    protected void requestData() {
        SandboxSharedPreferences sandboxSharedPreferences = SandboxSharedPreferences.getInstance(activity);
        // The first-page tag, product type, page size 5 and offset 0 are used. The saved location
        // model must exist, because its latitude and longitude are read directly.
        GetUserFavorites.makeRequest(activity,this,"tag_get_items","product",
                sandboxSharedPreferences.getLocationModel().getLatitude(),
                sandboxSharedPreferences.getLocationModel().getLongitude(),5,0);
    }

    @Override
    protected void loadMoreData() {
        SandboxSharedPreferences sandboxSharedPreferences = SandboxSharedPreferences.getInstance(activity);
        // The offset equals the rows already listed. For example, 5 listed rows request items 6 to
        // 10.
        GetUserFavorites.makeRequest(activity,this,"tag_get_more_items","product",
                sandboxSharedPreferences.getLocationModel().getLatitude(),
                sandboxSharedPreferences.getLocationModel().getLongitude(),5,getListedItemsCount());
    }

    @Override
    protected List<ProductModel> parseArray(JSONArray array) {
        // A new parser instance is made for each response.
        return new ProductParser().parseArray(array);
    }

    @Override
    protected FavoriteProductViewModel makeViewModel(ProductModel item) {
        // Each product becomes one favorite-product row bound to the activity.
        return new FavoriteProductViewModel(activity, item);
    }
}
