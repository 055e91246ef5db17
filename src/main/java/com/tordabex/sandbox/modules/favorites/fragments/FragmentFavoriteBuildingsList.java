/*
 * Shows the user's favorite buildings on top of FragmentBaseList. requestData fetches the first
 * page and loadMoreData fetches later pages, five at a time, each sending the saved latitude and
 * longitude. parseArray turns the response array into BuildingModel objects, and makeViewModel
 * wraps each one as a row. onResume reloads the first page every time the fragment comes back.
 * findViews replaces the empty-list view with a favorites icon and message.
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

import com.caltevan.models.BuildingModel;
import com.caltevan.network.parsers.LocationsParser;
import com.caltevan.utils.DensityUtil;
import com.caltevan.utils.GetResourceUtil;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.SandboxSharedPreferences;
import com.tordabex.sandbox.modules.favorites.adapters.FavoritesAdapter;
import com.tordabex.sandbox.modules.favorites.requests.GetUserFavorites;
import com.tordabex.sandbox.modules.favorites.viewModels.FavoriteBuildingViewModel;
import com.tordabex.sandbox.ui.fragments.FragmentBaseList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class FragmentFavoriteBuildingsList extends FragmentBaseList<FavoritesAdapter, FavoriteBuildingViewModel, BuildingModel> {

    /**
     * Returns null because the fragment reads no arguments.
     */
    public static Bundle makeArguments() {
        return null;
    }

    @Override
    protected FavoritesAdapter makeAdapter() {
        // The list starts empty. Rows arrive only from the request responses.
        return new FavoritesAdapter(activity, new ArrayList<>());
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume brings back favorites that changed while another screen was
        // showing.
        requestData();
    }


    @Override
    protected int getEmptyListViewId() {
        // The base list finds the empty-state view by this id. findViews then fills that view.
        return R.id.empty_list_view;
    }

    @Override
    protected void requestData() {
        SandboxSharedPreferences sandboxSharedPreferences = SandboxSharedPreferences.getInstance(activity);
        // The tag tag_get_items marks a first-page response, apart from tag_get_more_items. The
        // request asks for building favorites with page size 5 and offset 0, so the saved location
        // model must be present.
        GetUserFavorites.makeRequest(activity,this,"tag_get_items","building",
                sandboxSharedPreferences.getLocationModel().getLatitude(),
                sandboxSharedPreferences.getLocationModel().getLongitude(),5,0);
    }

    @Override
    protected void loadMoreData() {
        SandboxSharedPreferences sandboxSharedPreferences = SandboxSharedPreferences.getInstance(activity);
        // The offset is the number of rows already listed. For example, after two full pages there
        // are 10 rows, so offset 10 asks for the third page of five.
        GetUserFavorites.makeRequest(activity,this,"tag_get_more_items","building",
                sandboxSharedPreferences.getLocationModel().getLatitude(),
                sandboxSharedPreferences.getLocationModel().getLongitude(),5,getListedItemsCount());
    }

    @Override
    protected List<BuildingModel> parseArray(JSONArray array) {
        // Building rows are parsed by the shared locations parser.
        return LocationsParser.parseBuilding(array);
    }

    @Override
    protected FavoriteBuildingViewModel makeViewModel(BuildingModel item) {
        // Each parsed building becomes one favorite-building row bound to this activity.
        return new FavoriteBuildingViewModel(activity, item);
    }

    @Override
    protected void findViews(View rootView) {
        super.findViews(rootView);
        // Only a FrameLayout empty view is rebuilt. removeAllViews clears its earlier children
        // first, so a second call to findViews does not stack two copies of the empty layout.
        if (empty_list_view != null && empty_list_view instanceof FrameLayout) {
            ((FrameLayout)empty_list_view).removeAllViews();
            RelativeLayout empty_container = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.view_empty_list,null);
            TextView tv_empty_tip = empty_container.findViewById(R.id.tv_empty_tip);
            final ImageView iv_empty_tip = empty_container.findViewById(R.id.iv_empty_tip);
            // The icon is set to 60 dp, converted to pixels for this screen's density, in both
            // width and height.
            iv_empty_tip.getLayoutParams().width = DensityUtil.dip2px(activity,60);
            iv_empty_tip.getLayoutParams().height = DensityUtil.dip2px(activity,60);
            tv_empty_tip.setText(R.string.sb_list_empty_building_favorite);
            // The tip text is 16 scaled pixels, so it follows the user's font-size setting.
            tv_empty_tip.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
            tv_empty_tip.setTextColor(GetResourceUtil.getColor(activity, R.color.sb_empty_list_tip));
            iv_empty_tip.setImageResource(R.drawable.ic_empty_favorites);
            ((FrameLayout)empty_list_view).addView(empty_container);
        }

    }
}
