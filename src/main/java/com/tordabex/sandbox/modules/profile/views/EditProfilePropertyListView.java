/*
 * Editable profile section that lists ProfileInfoDetailModel entries as rows in a LinearLayout
 * under the parent's bottom frame. setList removes all rows and builds them again, and shows or
 * hides the parent's empty banner. Each row reads "start - end : detail", with the detail on its
 * own line, and an empty or all-zero date is shown as the till-today text. Clicks and long clicks
 * on a row pass the row's model to the EditListInterface set through setInterface.
 */
package com.tordabex.sandbox.modules.profile.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.caltevan.models.ProfileInfoDetailModel;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.callbacks.EditListInterface;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class EditProfilePropertyListView extends EditProfilePropertyView {
    private LinearLayout ll_items;
    private EditListInterface editListInterface;
    /**
     * A date equal to this value is treated like an empty one and shown as the till-today string.
     */
    private final static String TILL_TODAY_DATE = "0000-00-00";
    /**
     * Filled with start, end and detail, so start "A", an empty end and detail "D" give "A - <till
     * today> : " followed by a new line and "D".
     */
    private String baseString = "%s - %s : \n%s";
    private Context context;


    public EditProfilePropertyListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        ll_items = (LinearLayout) mInflater.inflate(R.layout.listview_profile_property, vg_bottom_frame, false);
        // The rows are added directly instead of through setBottomFrameRootView. bottomViewRoot
        // therefore never points to ll_items, and showEmptyInfoBanner does not hide or show these
        // rows.
        vg_bottom_frame.addView(ll_items);
    }

    public EditProfilePropertyListView(Context context) {
        this(context,null);
    }

    public EditProfilePropertyListView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public void setInterface(EditListInterface editListInterface) {
        this.editListInterface = editListInterface;
    }

    /**
     * A null list, or a missing row container, only shows the banner and leaves the old rows in
     * place. An empty list removes the rows and shows the banner. Any other list hides the banner
     * and rebuilds one row for each entry, in list order.
     */
    public void setList(List<ProfileInfoDetailModel> list) {
        if (list == null){
            showEmptyInfoBanner(true);
        }else if (ll_items == null){
            showEmptyInfoBanner(true);
        }else{
            ll_items.removeAllViews();
            if (list.size() <= 0){
                showEmptyInfoBanner(true);
            }else {
                showEmptyInfoBanner(false);
            }
            int listSize = list.size();
            for (int i = 0;i<listSize;i++){
                inflateChildView(list.get(i));
            }
        }
    }


    private void inflateChildView(final ProfileInfoDetailModel model) {
        RelativeLayout tl_container = (RelativeLayout) mInflater.inflate(R.layout.single_info_list_item, ll_items, false);


        String startFromString = model.getStart_date();
        String endAtString = model.getEnd_date();
        // Start and end are checked separately, so either one, or both, can read as till-today.
        if (TextUtils.isEmpty(startFromString) || startFromString.equals(TILL_TODAY_DATE)) {
            startFromString = context.getString(R.string.str_till_today);
        }

        if (TextUtils.isEmpty(endAtString) || endAtString.equals(TILL_TODAY_DATE)) {
            endAtString = context.getString(R.string.str_till_today);
        }

        String text = String.format(baseString, startFromString, endAtString, model.getDetail());


        TextViewWithCircle tvwc = (TextViewWithCircle) tl_container.findViewById(R.id.tvwc_item);
        tvwc.setValue(text);

        // The row is attached before its listeners are set, and each listener captures its own
        // model through the final parameter.
        ll_items.addView(tl_container);
        // Returning true consumes the long click so the click handler does not also run. Both
        // listeners need setInterface called first.
        tvwc.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                editListInterface.onProfileInfoLongClick(model);
                return true;
            }
        });
        tvwc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                editListInterface.onProfileInfoDetailClick(model);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

    }
}
