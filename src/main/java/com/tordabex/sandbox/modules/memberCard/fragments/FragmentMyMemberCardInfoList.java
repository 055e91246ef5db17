/*
 * Shows the signed-in user's membership cards as a list, fetched from the server as one JSON array
 * on every resume. parseArray turns each element into a MemberCardInfoModel and removes repeated
 * buildings from each card. It then puts a default card entry first, built from the card response
 * cached in MemberCardPreferences, but only when that entry has a description. makeViewModel picks
 * a view model by the default flag. The options menu item opens a web view using the URL and
 * cookies from the WebInfo passed in through makeArguments, and guest users get a login prompt for
 * every menu item.
 */
package com.tordabex.sandbox.modules.memberCard.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.caltevan.common.CurrentSession;
import com.caltevan.models.BuildingModel;
import com.caltevan.utils.StringUtil;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.memberCard.adapters.MemberCardInfoListAdapter;
import com.tordabex.sandbox.modules.memberCard.models.MemberCardInfoModel;
import com.tordabex.sandbox.modules.memberCard.models.MemberCardModel;
import com.tordabex.sandbox.modules.memberCard.parsers.MemberCardInfoParser;
import com.tordabex.sandbox.modules.memberCard.parsers.MemberCardParser;
import com.tordabex.sandbox.modules.memberCard.request.GetMyMemberCardServiceRequest;
import com.tordabex.sandbox.modules.memberCard.storage.MemberCardPreferences;
import com.tordabex.sandbox.modules.memberCard.viewModels.BaseMemberCardItemViewModel;
import com.tordabex.sandbox.modules.memberCard.viewModels.DefaultMemberCardItemViewModel;
import com.tordabex.sandbox.modules.memberCard.viewModels.MemberCardItemViewModel;
import com.tordabex.sandbox.modules.menus.models.CookieInfo;
import com.tordabex.sandbox.modules.menus.models.WebInfo;
import com.tordabex.sandbox.modules.webview.fragments.FragmentWebView;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;
import com.tordabex.sandbox.ui.fragments.FragmentBaseList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 会员卡列表
 */

public class FragmentMyMemberCardInfoList
        extends FragmentBaseList<MemberCardInfoListAdapter, BaseMemberCardItemViewModel, MemberCardInfoModel> {
    /**
     * Bundle key shared by makeArguments, which writes the WebInfo, and onCreateView, which reads
     * it back.
     */
    private static final String WEB_INFO_INFO = "WEB_INFO_INFO";

    /**
     * Created in onCreate for the current session's username, so the cached card response read in
     * parseArray belongs to the signed-in user.
     */
    private MemberCardPreferences memberCardPreferences;
    /**
     * Kept from onCreateOptionsMenu so that parseArray can clear the menu when the server returns
     * no cards.
     */
    private Menu menu;
    /**
     * Stays null when the fragment is opened without arguments, and then the menu item opens the
     * web view with a null URL and null cookies.
     */
    private WebInfo webInfo;
    @Override
    public void onCreateOptionsMenu(Menu menus, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_purchas_record, menus);
        menu = menus;
    }

    /**
     * Guest users get the login alert for every item, including items the superclass would
     * otherwise handle, and the tap counts as consumed. Signed-in users tapping purchas_recoder
     * open FragmentWebView in a new detail activity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        if (isGuestUser()) {
            showLoginAlert();
            result = true;
        } else {
            switch (item.getItemId()) {
                case R.id.purchas_recoder:
                    String url = null;
                    ArrayList<CookieInfo> cookies;
                    // Both values come from webInfo, so without a WebInfo argument the web view
                    // receives a null URL and null cookies.
                    if (webInfo != null) {
                        url = webInfo.getUrl();
                    }
                    if (webInfo!=null){
                        cookies = webInfo.getCookies();
                    } else {
                        cookies = null;
                    }
                    DetailActivityNoCollapsing.openWithFragment(activity, FragmentWebView.class.getName(),
                            FragmentWebView.makeArguments(
                                    url,null,false, cookies), true);
                    result = true;
                    break;
                default:
                    result = super.onOptionsItemSelected(item);
                    break;
            }
        }
        return result;
    }

    @Override
    protected void findViews(View rootView){
        super.findViews(rootView);
        setTitle(R.string.str_member_card);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and the purchase-record item never
        // shows.
        setHasOptionsMenu(true);
        memberCardPreferences = MemberCardPreferences
                .getInstance(activity, CurrentSession.getCurrentUserUsername());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle!=null){
            // The Bundle comes from makeArguments. If there are no arguments, webInfo keeps its
            // previous value, which starts as null.
            webInfo = (WebInfo) bundle.getSerializable(WEB_INFO_INFO);
        }
        return rootView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_membercard_info_list;
    }

    @Override
    protected int getEmptyListViewId() {
        return R.id.tv_empty_banner;
    }

    /**
     * Fetches the whole card list in one GET request, with this fragment as the response callback.
     */
    @Override
    protected void requestData() {
        GetMyMemberCardServiceRequest.getMyMemberCardInfo(activity, this, "tag_get_items");
    }

    /**
     * Refetches on each resume, so coming back from the web view or any other screen reloads the
     * list.
     */
    @Override
    public void onResume() {
        super.onResume();
        requestData();
    }

    /**
     * There is no paging because the list arrives in one request, so a load-more is ended at once
     * with no new items.
     */
    @Override
    protected void loadMoreData() {
        adapter.onLoadMoreComplete(null);
    }

    /**
     * Keeps the first occurrence of each building id and removes later ones in place. The inner
     * loop runs backwards so that removing index j never shifts the indices it has yet to visit.
     * Example: ids [5,7,5,7], i=0 removes index 2 giving [5,7,7], then i=1 removes index 2 giving
     * [5,7]. An empty list or a one-element list leaves the outer loop unrun.
     */
    public void removeDuplicate(List<BuildingModel> datas){
        for (int i = 0; i < datas.size()-1; i++)
        {
            for ( int j = datas.size()-1; j > i; j--)
            {
                if (datas.get(j).getId() == datas.get(i).getId())
                {
                    datas.remove(j);
                }
            }
        }

    }

    /**
     * Returns the server cards in their response order, with the default card inserted at index 0
     * when it has a description.
     */
    @Override
    protected List<MemberCardInfoModel> parseArray(JSONArray jsonArray) {
        List<MemberCardInfoModel> memberCardInfoModels;
        memberCardInfoModels = new MemberCardInfoParser().parseArray(jsonArray);

        for (int i = 0; i < memberCardInfoModels.size(); i++) {
            List<BuildingModel> buildingModels = memberCardInfoModels.get(i).getBuildingModelList();
            removeDuplicate(buildingModels);
        }
        // When the server returns no cards, the menu is cleared and the purchase-record item
        // disappears. The default card may still be added below.
        if (memberCardInfoModels==null || memberCardInfoModels.size()<=0){
            menu.clear();
        }

        //add default membercard info
        MemberCardInfoModel memberCardInfoModel =
                processGetMemberCardResponse(memberCardPreferences.getMemberCardResponse());
        // The description is non-empty only when the cached status is authed, since it then holds
        // the card number. For example, a cached status of "lossed" gives "" and no default entry
        // is added.
        if (!StringUtil.isNull(memberCardInfoModel.getDescription())) {
            memberCardInfoModels.add(0, memberCardInfoModel);
        }
        return memberCardInfoModels;
    }

    /**
     * Builds the default list entry from the cached card JSON. Only the authed status copies
     * card_no into the description, and lossed, unauthed and pending all leave it as "".
     */
    private MemberCardInfoModel processGetMemberCardResponse(JSONObject response) {
        MemberCardModel memberCardModel = MemberCardParser.parseMemberCard(response);
        MemberCardInfoModel memberCardInfoModel = new MemberCardInfoModel();
        memberCardInfoModel.setDefault(true);
        String description = "";
        switch (memberCardModel.getStatus()) {
            case authed:
                description = memberCardModel.getCard_no();
                break;
            case lossed:
                break;
            case unauthed:
                break;
            case pending:
                break;
        }
        memberCardInfoModel.setDescription(description);
        return memberCardInfoModel;
    }


    @Override
    protected BaseMemberCardItemViewModel makeViewModel(MemberCardInfoModel memberCardModel) {
        // Only the entry built by processGetMemberCardResponse is flagged default here, so it gets
        // DefaultMemberCardItemViewModel. Parsed server cards get MemberCardItemViewModel.
        return memberCardModel.isDefault() ? new DefaultMemberCardItemViewModel(activity,
                memberCardModel) : new MemberCardItemViewModel(activity, memberCardModel);
    }

    @Override
    protected MemberCardInfoListAdapter makeAdapter() {
        return new MemberCardInfoListAdapter(activity, new ArrayList<>());
    }

    /**
     * Callers set the returned Bundle as this fragment's arguments so that onCreateView can read
     * the WebInfo back under WEB_INFO_INFO.
     */
    public static Bundle makeArguments(WebInfo webInfo) {
        Bundle args = new Bundle();
        args.putSerializable(WEB_INFO_INFO,webInfo);
        return args;
    }
}
