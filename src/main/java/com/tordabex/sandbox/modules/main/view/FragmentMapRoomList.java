/*
 * Paged list of rooms that match the map's current filter. The title sums up the type, distance
 * and count, and a bottom-anchored dialog edits the filter. The filter lives in the static
 * BaiduMapFramgnet.filterResultModel: requestData and loadMoreData set limit and offset on it
 * before fetching rooms, and every dialog result reloads from the first page. Each reply's count
 * updates the title, and its "items" array goes to the base list handling. Back returns the filter
 * model to the calling activity.
 */
package com.tordabex.sandbox.modules.main.view;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltevan.utils.DensityUtil;
import com.caltevan.utils.GetResourceUtil;
import com.caltevan.utils.json.JsonUtils;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.main.activities.BaiduMapFramgnet;
import com.tordabex.sandbox.modules.main.activities.NewMainActivity;
import com.tordabex.sandbox.modules.main.model.FilterResultModel;
import com.tordabex.sandbox.modules.main.model.MapRoomItemViewModel;
import com.tordabex.sandbox.modules.main.model.MapRoomModel;
import com.tordabex.sandbox.modules.main.net.BaiduMarkerRequest;
import com.tordabex.sandbox.modules.main.net.MapRoomParse;
import com.tordabex.sandbox.modules.rooms.adapters.RoomListAdapter;
import com.tordabex.sandbox.ui.activities.DetailActivity;
import com.tordabex.sandbox.ui.fragments.FragmentBaseList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentMapRoomList extends FragmentBaseList<RoomListAdapter, MapRoomItemViewModel, MapRoomModel> {


    /**
     * FILTER_MODEL is the result-intent extra key; FILTER_DISTANCE and FILTER_ROOM_COUNT are keys
     * in the argument bundle.
     */
    public static final String FILTER_MODEL = "FILTER_MODEL";
    public static final String FILTER_DISTANCE = "FILTER_DISTANCE";
    public static final String FILTER_ROOM_COUNT = "FILTER_ROOM_COUNT";
    private Menu menu;
    private MenuInflater menuInflater;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        this.menu = menu;
        this.menuInflater = inflater;
        // The filter menu is inflated only when the host is DetailActivity. The menu is cleared
        // first, so existing items are not kept alongside it.
        if (activity instanceof DetailActivity) {
            if (menu != null)
                menu.clear();
            inflater.inflate(R.menu.map_filter, menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        int itemId = item.getItemId();
        switch (itemId) {
            case R.id.action_filter:
                // changeUi is called before show, in the same order as in onClick below.
                filterViewSelectDialog.changeUi();
                filterViewSelectDialog.show();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    private List<MapRoomModel> mapRoomModelList = new ArrayList<MapRoomModel>();
    /**
     * Page size. A refresh uses offset 0, and a load-more uses the number of items already listed,
     * so after two pages the offset is 40.
     */
    private static final int PAGECOUNT = 20;

    public static Bundle makeArguments(String currentDistance, int currentCount) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(FILTER_DISTANCE, currentDistance);
        // The count is stored as an Integer, which lets getInt in onCreateView read it back.
        bundle.putSerializable(FILTER_ROOM_COUNT, currentCount);
        return bundle;
    }

    private String currentDistance;
    private int currentCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // Without arguments, currentDistance stays null and currentCount stays 0.
        if (null != arguments) {
            currentDistance = arguments.getString(FILTER_DISTANCE);
            currentCount = arguments.getInt(FILTER_ROOM_COUNT);
        }
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // isRightNowFilter is ignored: every filter result triggers a fresh first-page request.
        filterViewSelectDialog = new FilterViewSelectDialog(activity, new OnFilterListener() {

            @Override
            public void onFilterResult(FilterResultModel resultModel, boolean isRightNowFilter) {
                requestData();
            }
        });

        Window dialogWindow = filterViewSelectDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The dialog window is anchored to the bottom of the screen and centred horizontally.
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dialogWindow.setAttributes(lp);
        // The dialog edits the same static filter model that the map and requestData use.
        filterViewSelectDialog.setFilterResultModel(BaiduMapFramgnet.filterResultModel);
        filterViewSelectDialog.setFilterResultCount(currentCount);
        setTitleFilter(currentCount);
        return view;
    }

    /**
     * The title is the current status text, a full-width comma, then the string resource that
     * BaiduMapFramgnet picks for the current filter, filled with the distance and count.
     */
    private void setTitleFilter(int currentCount){
        String typeString = NewMainActivity.currentStatusDescriptionString;
        String districtFormat = GetResourceUtil.getString(activity, BaiduMapFramgnet.getBottomStringRes(BaiduMapFramgnet.filterResultModel), currentDistance, currentCount);
        districtFormat = String.format(districtFormat);
        setTitle(typeString + "\uff0c" + districtFormat);
        toolbar.setTitleTextAppearance(context, R.style.MyTextApperance);
    }

    @Override
    protected RoomListAdapter makeAdapter() {
        return new RoomListAdapter(activity, new ArrayList<>());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected int getEmptyListViewId() {
        return R.id.empty_list_view;
    }

    @Override
    protected void requestData() {
        BaiduMapFramgnet.filterResultModel.setLimit(PAGECOUNT);
        // The offset is reset to 0 so a refresh starts again at the first page.
        BaiduMapFramgnet.filterResultModel.setOffset(0);
        BaiduMarkerRequest.getRooms(activity, FragmentMapRoomList.this, "tag_get_items", BaiduMapFramgnet.filterResultModel);
    }

    @Override
    protected void loadMoreData() {
        BaiduMapFramgnet.filterResultModel.setLimit(PAGECOUNT);
        // Paging continues after the items already shown, through the same shared filter model.
        BaiduMapFramgnet.filterResultModel.setOffset(getListedItemsCount());
        BaiduMarkerRequest.getRooms(activity, this, "tag_get_more_items", BaiduMapFramgnet.filterResultModel);
    }

    @Override
    protected List<MapRoomModel> parseArray(JSONArray jsonArray) {
        return MapRoomParse.parseRoomArray(jsonArray);
    }

    @Override
    protected MapRoomItemViewModel makeViewModel(MapRoomModel item) {
        return new MapRoomItemViewModel(activity, item);
    }

    /**
     * Clicks from the filter/search list header: the filter button and the filter text open the
     * filter dialog.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_filter_dialog_btn:
            case R.id.tv_filter_show_conetent:
                filterViewSelectDialog.changeUi();
                filterViewSelectDialog.show();
                break;
        }
    }

    private FilterViewSelectDialog filterViewSelectDialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is required for onCreateOptionsMenu and onOptionsItemSelected to be called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public boolean onBackPressed() {
        // Back closes an open dialog first. The method returns true in both branches, so the press
        // is always consumed here.
        if (filterViewSelectDialog.isShowing()) {
            filterViewSelectDialog.dismiss();
        } else {
            Intent intent = new Intent();
            // The filter model goes into the result intent. Its limit is then set to
            // Integer.MAX_VALUE and its offset to 0, undoing the paging values this list set. The
            // activity finishes with result code 5.
            intent.putExtra(FILTER_MODEL, BaiduMapFramgnet.filterResultModel);
            BaiduMapFramgnet.filterResultModel.setLimit(Integer.MAX_VALUE);
            BaiduMapFramgnet.filterResultModel.setOffset(0);
            activity.setResult(5, intent);
            activity.finish();
        }
        return true;
    }

    /**
     * 根据tag区分加载是刷新还是加载更多
     */
    @Override
    public void onSuccess(String tag, Object tag2, JSONObject jsonObject) {
        super.onSuccess(tag, tag2, jsonObject);
        // The total count is parsed from the object, and the title is updated, before the "items"
        // array is handed to the JSONArray overload.
        currentCount = MapRoomParse.parseRoomCount(jsonObject);
        setTitleFilter(currentCount);
        JSONArray array = JsonUtils.getJsonArray(jsonObject, "items");
        onSuccess(tag, tag2, array);
    }


    @Override
    protected void findViews(View view) {
        super.findViews(rootView);
        // The empty view is replaced only when it is a FrameLayout. Its content is swapped for a
        // custom empty layout with a 60 dp icon and 16 sp tip text.
        if (empty_list_view != null) {
            if (empty_list_view instanceof FrameLayout) {
                ((FrameLayout) empty_list_view).removeAllViews();
                RelativeLayout empty_container = (RelativeLayout) LayoutInflater.from(activity).inflate(
                        R.layout.view_empty_list, null);
                TextView tv_empty_tip = (TextView) empty_container.findViewById(R.id.tv_empty_tip);
                ImageView iv_empty_tip = (ImageView) empty_container.findViewById(R.id.iv_empty_tip);
                iv_empty_tip.getLayoutParams().width = DensityUtil.dip2px(activity, 60);
                iv_empty_tip.getLayoutParams().height = DensityUtil.dip2px(activity, 60);
                tv_empty_tip.setText(R.string.str_result_empty_space);
                tv_empty_tip.setTextColor(GetResourceUtil.getColor(activity, R.color.sb_empty_list_tip));
                tv_empty_tip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                iv_empty_tip.setImageResource(R.drawable.ic_empty_search);
                ((FrameLayout) empty_list_view).addView(empty_container);
            }
        }
    }


}
