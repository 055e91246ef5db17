/*
 * Shows the details of one member card product: name, end date, image, phone, building count,
 * description and instructions. The model arrives serialized in the arguments and is rendered in
 * onCreateView. Each onResume fetches it again by id, and a reply that parses replaces the model
 * after duplicate buildings are removed. Row taps open the description or instructions as web
 * text, the card's buildings, the order URL in a web view, or a phone call once CALL_PHONE is
 * granted. Every handler reads the shared model, so it must come from the arguments before
 * onResume and any click.
 */
package com.tordabex.sandbox.modules.memberCard.fragments;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltevan.models.BuildingModel;
import com.caltevan.utils.GetResourceUtil;
import com.caltevan.utils.ImageController;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.buildings.fragments.FragmentBuildingsHome;
import com.tordabex.sandbox.modules.memberCard.models.MemberCardInfoModel;
import com.tordabex.sandbox.modules.memberCard.parsers.MemberCardInfoParser;
import com.tordabex.sandbox.modules.memberCard.request.GetMyMemberCardServiceRequest;
import com.tordabex.sandbox.modules.webview.fragments.FragmentWebView;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;
import com.tordabex.sandbox.ui.activities.MenuActivityNoCollapsing;
import com.tordabex.sandbox.ui.fragments.BaseFragment;
import com.tordabex.sandbox.utils.DateUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public class FragmentMemberCardInfoDetail extends BaseFragment implements View.OnClickListener {

    private RelativeLayout relative_use_information;
    private RelativeLayout relative_membership_declare;
    /**
     * Request code that identifies the CALL_PHONE permission request made in callPhoneNumber.
     */
    private static final int REQUEST_CALL_PHONE_PERMISSION = 1;
    private TextView tv_phone;
    private TextView belong_building_tip;
    private LinearLayout linear_show_building;
    /**
     * Tag the fetch is sent with; onSuccess uses it to recognise the reply.
     */
    private static final String TAG_MEMBERCARD_PRODUCT = "TAG_MEMBERCARD_PRODUCT";
    /**
     * Bundle key shared by makeArguments, which writes the model, and onCreateView, which reads
     * it.
     */
    private static final String MEMBERCARDINFO = "membercardinfo";
    /**
     * Taken from the arguments first, then replaced by each fetched reply that parses; a reply
     * that fails to parse leaves it unchanged.
     */
    private MemberCardInfoModel model;
    private RelativeLayout relative_charge;
    private AppCompatImageView iv_card;
    private TextView tv_end_date;
    private AppCompatTextView tv_card_show_name;
    private AppCompatTextView tv_card_show_end_date;
    private TextView tv_member_card_tip_one;
    private TextView tv_member_card_hint_one;
    private RelativeLayout relative_phone;

    @Override protected int getLayoutId() {
        return R.layout.fragment_my_member_card_info;
    }

    @Override public void handleMessage(Message message) {

    }

    @Override protected void findViews(View view) {
        setTitle(R.string.str_member_card);
        relative_use_information = (RelativeLayout) view.findViewById(R.id.relative_use_information);
        relative_membership_declare = (RelativeLayout) view.findViewById(R.id.relative_membership_declare);
        tv_phone = (TextView) view.findViewById(R.id.tv_phone);
        belong_building_tip = (TextView) view.findViewById(R.id.belong_building_tip);
        linear_show_building = (LinearLayout) view.findViewById(R.id.linear_show_building);
        relative_charge = (RelativeLayout) view.findViewById(R.id.relative_charge);
        iv_card = (AppCompatImageView) view.findViewById(R.id.iv_card);
        tv_end_date = (TextView) view.findViewById(R.id.tv_end_date);
        tv_card_show_name = (AppCompatTextView) view.findViewById(R.id.tv_card_show_name);
        tv_card_show_end_date = (AppCompatTextView) view.findViewById(R.id.tv_card_show_end_date);
        tv_member_card_tip_one = (TextView) view.findViewById(R.id.tv_member_card_tip_one);
        tv_member_card_hint_one = (TextView) view.findViewById(R.id.tv_member_card_hint_one);
        relative_phone = (RelativeLayout) view.findViewById(R.id.relative_phone);
    }

    @Override public void onResume() {
        super.onResume();
        // Needs model to be set already from the arguments; its id is sent as a string.
        GetMyMemberCardServiceRequest.getMemberCardById(activity, this, TAG_MEMBERCARD_PRODUCT, String.valueOf(model.getId()));
    }

    @Override protected void setListeners() {
        super.setListeners();
        relative_use_information.setOnClickListener(this);
        relative_membership_declare.setOnClickListener(this);
        linear_show_building.setOnClickListener(this);
        relative_charge.setOnClickListener(this);
        relative_phone.setOnClickListener(this);

    }

    @Override
    public void onSuccess(String tag, Object url, JSONArray response) {
    }

    @Override
    public void onSuccess(String tag, Object url, JSONObject response) {
        if (TAG_MEMBERCARD_PRODUCT.equals(tag)) {
            MemberCardInfoModel memberCardInfoModel = new MemberCardInfoParser().parseObject(response, null);
            if (memberCardInfoModel != null) {
                // Duplicates are removed in place before the model is stored, so the building
                // count and the building ids come from unique buildings.
                removeDuplicate(memberCardInfoModel.getBuildingModelList());
                model = memberCardInfoModel;
            }
            // Called even when parsing failed, in which case the previous model is drawn again.
            updateView(model);
        }
    }

    @Override
    public void onSuccess(String tag, Object url, String response) {

    }

    public static Bundle makeArguments(MemberCardInfoModel memberCardInfoModel) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(MEMBERCARDINFO, memberCardInfoModel);
        return bundle;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            model = (MemberCardInfoModel) arguments.getSerializable(MEMBERCARDINFO);
            updateView(model);
        }
        return view;
    }

    @Override public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.relative_use_information:
                DetailActivityNoCollapsing.openWithFragment(activity, FragmentWebTextView.class.getName(), FragmentWebTextView.makeArguments(
                        GetResourceUtil.getString(activity, R.string.sb_member_card_info_member_manul), model.getDescription()), true);
                break;
            case R.id.relative_membership_declare:
                DetailActivityNoCollapsing.openWithFragment(activity, FragmentWebTextView.class.getName(), FragmentWebTextView.makeArguments(
                        GetResourceUtil.getString(activity, R.string.sb_member_card_info_member_use_manul), model.getInstructions()), true);
                break;
            case R.id.linear_show_building:
                // A model still taken from the arguments has not been through removeDuplicate, so
                // ids can repeat here. Ids are collected in list order.
                List<BuildingModel> buildingModelList = model.getBuildingModelList();
                ArrayList<Integer> buildingId = new ArrayList<>();
                for (int i = 0; i < buildingModelList.size(); i++) {
                    buildingId.add(buildingModelList.get(i).getId());
                }
                MenuActivityNoCollapsing.openWithFragmentWithNewMenu(activity, FragmentBuildingsHome.class.getName(),
                        FragmentBuildingsHome.makeArguments(buildingId), true, 0);
                break;
            case R.id.relative_charge:
                // Opens the order URL in a web view, passing an empty string, false and null for
                // the remaining arguments.
                activity.startActivity(DetailActivityNoCollapsing.makeIntent(activity, FragmentWebView.class.getName(),
                        FragmentWebView.makeArguments(model.getOrderUrl(), "", false, null), true));
                break;
            case R.id.relative_phone:
                callPhoneNumber();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    protected void updateView(MemberCardInfoModel model) {
        if (model != null) {
            // The same formatted end date is shown in both tv_card_show_end_date and tv_end_date.
            String dateString = DateUtils.parseDateForUsedRooms(model.getEndDate());
            // String.valueOf turns a null field into the text "null" rather than leaving the view
            // empty.
            tv_card_show_name.setText(String.valueOf(model.getCardName()));
            tv_card_show_end_date.setText(String.valueOf(dateString));
            ImageController.setImageThumbnail(activity, iv_card, model.getCardImage(), R.color.transparent);
            tv_phone.setText(String.valueOf(model.getPhone()));
            // The building count is substituted into the format string, so with three buildings
            // the argument is 3. This requires a non-null building list.
            String strCount = String.format(GetResourceUtil.getString(activity, R.string.sb_member_card_info_belong_building), model.getBuildingModelList().size());
            belong_building_tip.setText(String.valueOf(strCount));
            tv_end_date.setText(String.valueOf(dateString));
            String description = model.getDescription();
            String instruct = model.getInstructions();
            tv_member_card_tip_one.setText(String.valueOf(description));
            tv_member_card_hint_one.setText(String.valueOf(instruct));
        }
    }

    /**
     * Without the permission it only asks for it and returns, so the call happens on a later tap
     * once permission is granted. With permission, a phone of " 12345 " is trimmed and dialled as
     * "tel:12345"; an empty or null phone does nothing.
     */
    private void callPhoneNumber() {
        int permissionCheck = ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[] { Manifest.permission.CALL_PHONE }, REQUEST_CALL_PHONE_PERMISSION);
        } else {
            String telephone = model.getPhone();
            if (!TextUtils.isEmpty(telephone)) {
                String url = "tel:" + telephone.trim();
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }
        }
    }

    /**
     * Keeps the first occurrence of each building id and removes later ones in place. For each i,
     * j walks backwards from the end, so a removal never shifts an index still to be checked.
     * Example: ids [5,7,5,5] with i=0 removes index 3, then index 2, leaving [5,7]. An empty list
     * skips the loop, since size - 1 is -1.
     */
    public void removeDuplicate(List<BuildingModel> arlist) {
        for (int i = 0; i < arlist.size() - 1; i++) {
            for (int j = arlist.size() - 1; j > i; j--) {
                if (arlist.get(j).getId() == arlist.get(i).getId()) {
                    arlist.remove(j);
                }
            }
        }
    }
}
