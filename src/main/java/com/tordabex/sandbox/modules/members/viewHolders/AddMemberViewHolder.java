/*
 * Binds one MemberModel row in a selectable member list: a ContactView shows the profile and
 * building, an alphabet header with a divider marks each new first letter, and a check box shows
 * whether the member is selected. updateView receives the member of the row above, so in a list
 * sorted by name each letter group gets exactly one header. A tap on the row or on the box toggles
 * the model's checked flag and the box together. Members already in a company are shown checked
 * and disabled, and taps on them change nothing. The views looked up in findViews are the ones
 * setListeners and updateView work on.
 */
package com.tordabex.sandbox.modules.members.viewHolders;

import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.view.View;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.models.BuildingModel;
import com.caltevan.models.MemberModel;
import com.caltevan.models.UserProfileModel;
import com.caltevan.utils.PingYinUtil;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.members.views.ContactView;
import com.tordabex.sandbox.ui.activities.BaseActivity;
import com.tordabex.sandbox.ui.viewHolders.BaseViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * add members view holder
 */
@NBSInstrumented
public class AddMemberViewHolder extends BaseViewHolder<MemberModel> implements View.OnClickListener {

    private ContactView bmv_item;
    private View v_divider;
    private AppCompatCheckBox cb_check;
    /**
     * Group letter for names that are empty, or whose pinyin is empty or starts with anything but
     * an ASCII letter.
     */
    private final static String otherLetter = "#";


    public AddMemberViewHolder(View itemView, BaseActivity activity) {
        super(itemView, activity);
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        bmv_item = (ContactView) view.findViewById(R.id.bmv_item);
        v_divider = view.findViewById(R.id.v_divider);
        cb_check = (AppCompatCheckBox) view.findViewById(R.id.cb_check);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        bmv_item.setOnClickListener(this);
        cb_check.setOnClickListener(this);
    }

    /**
     * get name first letter
     *
     * @param name
     * @return name/#
     */
    private String getNameFirstLetter(String name) {
        // Converts the name with PingYinUtil and keeps its first character only if it is an ASCII
        // letter, in its original case. For example, a pinyin starting with 'z' gives "z", while
        // an empty name or a leading digit gives "#".
        String nameFirstLetter;
        if (TextUtils.isEmpty(name)) {
            nameFirstLetter = otherLetter;
        } else {
            String pingYinName = PingYinUtil.getPingYin(name);
            if (TextUtils.isEmpty(pingYinName)) {
                nameFirstLetter = otherLetter;
            } else {
                char firstLetter = pingYinName.charAt(0);
                // Lower and upper case are returned unchanged; the comparison in updateView
                // ignores case, so "a" and "A" share one group.
                if (firstLetter >= 'a' && firstLetter <= 'z') {
                    nameFirstLetter = String.valueOf(firstLetter);
                } else if (firstLetter >= 'A' && firstLetter <= 'Z') {
                    nameFirstLetter = String.valueOf(firstLetter);
                } else {
                    nameFirstLetter = otherLetter;
                }
            }
        }
        return nameFirstLetter;
    }

    /**
     * memberBefore is the model of the previous row, or null for the first row, and drives the
     * header and divider.
     */
    public void updateView(MemberModel memberBefore) {
        super.updateView();
        MemberModel memberModel;
        memberModel = getModel();
        UserProfileModel contact;
        BuildingModel building;
        if (memberModel != null)
            contact = memberModel.getProfile();
        else
            contact = null;
        if (memberModel != null)
            building = memberModel.getBuilding();
        else
            building = null;
        // A missing model or profile passes a null name, which lands in the "#" group.
        String nameFirstLetter = getNameFirstLetter(contact != null ? contact.getName() : null);
        // The first row always opens a group, so it always shows its header and divider.
        if (memberBefore == null) {
            ViewController.setVisibility(v_divider, View.VISIBLE);
            bmv_item.setIndicatorVisibility(View.VISIBLE);
            bmv_item.setIndicator(nameFirstLetter);
        } else {
            // A header appears only when the letter changes. For example, "B" followed by "b"
            // hides the second row's header and divider, while "B" followed by "c" shows "c".
            if (!nameFirstLetter.equalsIgnoreCase(getNameFirstLetter(memberBefore.getName()))) {
                ViewController.setVisibility(v_divider, View.VISIBLE);
                bmv_item.setIndicatorVisibility(View.VISIBLE);
                bmv_item.setIndicator(String.valueOf(nameFirstLetter));
            } else {
                ViewController.setVisibility(v_divider, View.GONE);
                bmv_item.setIndicatorVisibility(View.GONE);
            }
        }
        // Contact and building may be null here; ContactView decides what to show for them.
        bmv_item.updateView(contact, building);
        // The block below overrides this checked state for members already in a company; the
        // others keep their isChecked state.
        if (memberModel != null) {
            if (memberModel.isChecked()) {
                cb_check.setChecked(true);
            } else {
                cb_check.setChecked(false);
            }

        } else {
            cb_check.setChecked(false);
        }
        if (memberModel != null) {
            // Members already in a company show checked and locked; everyone else shows their
            // selection and is enabled.
            if (memberModel.isAlreadyHaveCompany()) {
                cb_check.setChecked(true);
                cb_check.setEnabled(false);
            } else {
                cb_check.setChecked(memberModel.isChecked());
                cb_check.setEnabled(true);
            }
        } else {
            // With no bound model the box is cleared and stays clickable, though onClick then does
            // nothing.
            cb_check.setChecked(false);
            cb_check.setEnabled(true);
        }
    }

    /**
     * monitor add members check box and bmv_item
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        // The trace engine enter and exit calls bracket the whole handler, so every path through
        // the switch passes both.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        int viewId = view.getId();
        switch (viewId) {
            // Both ids fall through to the same code, so tapping anywhere on the row acts like
            // tapping the box.
            case R.id.cb_check:
            case R.id.bmv_item:
                MemberModel member = getModel();
                // With no bound model, or for a member already in a company, the click does
                // nothing, leaving the box as it was.
                if (member != null && !member.isAlreadyHaveCompany()) {
                    // The model is flipped first and the box is then set from it. A tap on the box
                    // itself has already toggled it, so setting it explicitly keeps box and model
                    // equal.
                    if (member.isChecked()) {
                        member.setIsChecked(false);
                        cb_check.setChecked(false);
                    } else {
                        member.setIsChecked(true);
                        cb_check.setChecked(true);
                    }
                }
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
