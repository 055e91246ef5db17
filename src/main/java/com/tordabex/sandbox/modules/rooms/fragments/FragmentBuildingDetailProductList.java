/*
 * Shows the products of one building, with member-card products first and then up to five
 * sales-recommended regular products. requestData clears the shared list and asks for member-card
 * products; their onSuccess replaces the list, flags every entry as a member card and then chains
 * the product search, whose results are appended before updateList shows the combined list.
 * makeViewModel picks the view model by that flag. A link with the total count appears only above
 * five products and passes clicks to the registered listener.
 */
package com.tordabex.sandbox.modules.rooms.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.caltevan.models.BaseProductModel;
import com.caltevan.models.MemberCardProductModel;
import com.caltevan.models.ProductModel;
import com.caltevan.network.parsers.MemberCardProductParser;
import com.caltevan.network.parsers.ProductParser;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.memberCard.request.GetMyMemberCardServiceRequest;
import com.tordabex.sandbox.modules.rooms.adapters.RoomListAdapter;
import com.tordabex.sandbox.modules.rooms.requests.SearchProductRequest;
import com.tordabex.sandbox.modules.rooms.viewModels.BaseProductItemViewModel;
import com.tordabex.sandbox.modules.rooms.viewModels.MemberCardProductViewModel;
import com.tordabex.sandbox.modules.rooms.viewModels.ProductItemViewModel;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

@NBSInstrumented
public class FragmentBuildingDetailProductList extends FragmentBaseProductList implements View.OnClickListener {
    /**
     * Argument key written by makeArguments and read back in onCreate.
     */
    private static final String BUILDING_ID = "building_id";

    private static final String TAG_PRODUCT = "TAG_PRODUCT";
    private static final String TAG_MEMBERCARD_PRODUCT = "TAG_MEMBERCARD_PRODUCT";
    /**
     * Shared between the two chained responses; the order in which it is filled is the order on
     * screen.
     */
    List<BaseProductModel> list = new ArrayList<>();
    private int buildingId;

    public interface OnViewAllProductsListener {

        void onViewAllProducts();
    }

    /**
     * Set the returned bundle as the fragment's arguments before it is created, since onCreate
     * reads the building id from it.
     */
    public static Bundle makeArguments(int buildingId) {

        Bundle bundle = new Bundle();
        bundle.putInt(BUILDING_ID, buildingId);
        return bundle;
    }

    private TextView tv_total_products;
    private int totalRoomCount = 0;
    private OnViewAllProductsListener onViewAllProductsListener;

    public void setOnViewAllProductsListener(OnViewAllProductsListener onViewAllProductsListener) {

        this.onViewAllProductsListener = onViewAllProductsListener;
    }

    @Override
    protected int getLayoutId() {

        return R.layout.fragment_building_detail_product_list;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        Bundle bundle = getArguments();
        // Without arguments buildingId stays 0, so the product search sends no building filter and
        // the member-card request gets "0".
        if (bundle != null) {
            buildingId = bundle.getInt(BUILDING_ID);
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    public void findViews(View rootView) {

        super.findViews(rootView);

        tv_total_products = (TextView) rootView.findViewById(R.id.tv_total_products);
        // Re-applies a count set before the views existed, because setTotalRoomCount skips the
        // view while tv_total_products is null.
        setTotalRoomCount(totalRoomCount);
    }


    @Override
    public void setListeners() {

        super.setListeners();
        // Needs findViews to have run first, or tv_total_products is still null.
        tv_total_products.setOnClickListener(this);
    }

    @Override
    protected int getEmptyListViewId() {

        return R.id.tv_empty_banner;
    }

    @Override
    protected void requestData() {
        list.clear();
        GetMyMemberCardServiceRequest.getMemberProduct(activity,this,TAG_MEMBERCARD_PRODUCT,String.valueOf(buildingId));
    }

    /**
     * Responses are parsed per tag in onSuccess below; this returns null.
     */
    @Override
    protected List<BaseProductModel> parseArray(JSONArray response) {
        return null;
    }
    @Override
    public void onSuccess(String tag, Object result, JSONArray response) {
        if (TAG_PRODUCT.equals(tag)) {
            // Regular products are appended after the member-card entries, and updateList runs
            // only here, so both groups reach the adapter together.
            list.addAll(new ProductParser().parseArray(response));
            updateList(list);
        }else if (TAG_MEMBERCARD_PRODUCT.equals(tag)) {
            // member card products come first, then the regular products are appended
            list.clear();
            // The list is cleared again before adding, so the member-card results always lead.
            list.addAll(new MemberCardProductParser().parseArray(response));
            for (BaseProductModel baseProductModel : list) {
                baseProductModel.setMemberCard(true);
            }
            // Requests building buildingId with limit 5 and offset 0, which the request leaves out
            // of the query, plus the sales-recommend flag.
            new SearchProductRequest().makeRequest(activity, this, TAG_PRODUCT, null, buildingId, 5, 0, true);
        }
    }

    /**
     * Reports load-more as finished at once, since only the first page is ever fetched.
     */
    @Override
    protected void loadMoreData() {

        ((RoomListAdapter) adapter).onLoadMoreComplete(null);
    }

    @Override
    protected BaseProductItemViewModel makeViewModel(BaseProductModel product) {

        // The casts hold because only entries parsed by MemberCardProductParser get the
        // member-card flag.
        return product.isMemberCard() ? new MemberCardProductViewModel(activity,(MemberCardProductModel) product) : new ProductItemViewModel(activity,(ProductModel) product);
    }

    public void setTotalRoomCount(int totalRoomCount) {

        this.totalRoomCount = totalRoomCount;

        if (tv_total_products != null) {
            // Matches the limit of 5 in the search: a count of 5 hides the link, while 8 shows it
            // with the text formatted with 8.
            if (totalRoomCount <= 5) {
                tv_total_products.setVisibility(View.GONE);
            } else {
                tv_total_products.setVisibility(View.VISIBLE);
                tv_total_products.setText( resources.getString(R.string.sb_buildings_detail_all_products_count, totalRoomCount) );
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The trace enter and exit calls wrap the click handling, so the exit must stay after the
        // switch.
        NBSEventTraceEngine.onClickEventEnter(v, this);

        switch (v.getId()) {
            case R.id.tv_total_products:
                if (onViewAllProductsListener != null) {
                    onViewAllProductsListener.onViewAllProducts();
                }
                break;
        }

        NBSEventTraceEngine.onClickEventExit();
    }
}
