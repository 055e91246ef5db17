/*
 * Shows a company's members in a four-column grid under an EditHobbiesGridView header, with the
 * member count as the right-hand text. This view owns the list and hands the same instance to
 * MembersEditableGridAdapter, then notifies the adapter after each change. setMembers copies the
 * given members and appends a placeholder model with id -1 for the add button. After setMembers
 * the list therefore holds one more entry than the member count. deleteMember removes one entry
 * and recounts. The editable flag, title line limit and delete callback are passed on to the
 * adapter.
 */
package com.tordabex.sandbox.modules.members.views;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.models.MemberModel;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.callbacks.MembersInterface;
import com.tordabex.sandbox.modules.members.adapters.MembersEditableGridAdapter;
import com.tordabex.sandbox.modules.user.views.EditHobbiesGridView;
import com.tordabex.sandbox.ui.views.ExpandableHeightGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Class intro: create edit members grid view for edit company
 */
public class EditMembersGridView extends EditHobbiesGridView {
    protected ExpandableHeightGridView gv_item;
    private MembersEditableGridAdapter adapter;
    /**
     * The adapter shares this instance, and getMembers returns it as is, placeholder included.
     */
    private List<MemberModel> list = new ArrayList<>();
    private Resources res;
    /**
     * Field initializers run before the constructor body, so the icon step there always sees true;
     * a later setShowIcon only shows or hides the icon.
     */
    private boolean showIcon = true;
    /**
     * Only passed to the adapter in the constructor; later changes go through setIsEditable.
     */
    private boolean isEditable = true;

    /**
     * show or hide edit the grid
     *
     * @param showIcon
     */
    public void setShowIcon(boolean showIcon) {
        this.showIcon = showIcon;
        if (showIcon)
            ViewController.showView(iv_icon);
        else
            ViewController.hideView(iv_icon);
    }

    public EditMembersGridView(Context context) {
        this(context, null);
    }

    public EditMembersGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditMembersGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        res = context.getResources();
        //put the members grid in the bottom frame
        gv_item = (ExpandableHeightGridView) mInflater.inflate(R.layout.expandablegridview_default, vg_bottom_frame, false);
        setBottomFrameRootView(gv_item);
        hideAddButton(true);
        showRightSideTextView(true);

        if (showIcon)
            setIcon(R.drawable.ic_edit_company_member);


        //indent the bottom container
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) botton_container.getLayoutParams();
        // Only the left margin is set, and the other three are reset to zero.
        layoutParams.setMargins((int) res.getDimension(R.dimen.edit_portfolio_left_margin), 0, 0, 0);
        botton_container.setLayoutParams(layoutParams);

        gv_item.setExpanded(true);
        gv_item.setNumColumns(4);
        // The delete callback starts as null until setMembersInterface supplies one.
        adapter = new MembersEditableGridAdapter(context, list, null);
        adapter.setIsEditable(isEditable);
        // The list is still empty here; members arrive through setMembers.
        notifyAdapter();
        gv_item.setAdapter(adapter);
    }


    private void notifyAdapter() {
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    public void setMembers(List<MemberModel> members) {
        // Clearing first makes repeated calls replace the contents, the old placeholder included.
        list.clear();
        // A null list counts as zero members. For example, three members give the text for 3 and a
        // list of size 4.
        if (members == null) {
            //no members
            setRightSideText(res.getQuantityString(R.plurals.str_members_number, 0, 0));
        } else {
            list.addAll(members);
            //update number
            setRightSideText(res.getQuantityString(R.plurals.str_members_number, list.size(), Integer.valueOf(list.size())));
        }

        //add a employee object to show add button
        MemberModel employeeModelItem = new MemberModel();
        // The id -1 marks the slot that shows the add button rather than a member.
        employeeModelItem.setId(-1);//set a special id to show add button
        list.add(employeeModelItem);

        //notify data
        notifyAdapter();
    }

    /**
     * delete employee
     *
     * @param employeeModel
     */
    public void deleteMember(MemberModel employeeModel) {
        if (employeeModel != null) {
            // Removal uses MemberModel equality. For example, three members plus the placeholder
            // give size 4; removing one leaves 3, so the count shown is 2.
            list.remove(employeeModel);
            notifyAdapter();
            //update number
            //minus 1 because we add a member with setId(-1) for add button
            int membersNumber = list.size() - 1;
            setRightSideText(res.getQuantityString(R.plurals.str_members_number, membersNumber, Integer.valueOf(membersNumber)));
        }
    }

    public List<MemberModel> getMembers() {
        return list;
    }

    public void setMembersInterface(MembersInterface membersInterface) {
        // The adapter is created in the constructor, so it is present whenever this is called.
        adapter.setDeleteMembersInterface(membersInterface);
    }


    public void setIsEditable(boolean isEditable) {
        this.isEditable = isEditable;
        if (adapter != null) {
            adapter.setIsEditable(isEditable);
        }
    }


    public void setMaxLinesToTitle(int maxlines) {
        // Passed to the adapter to limit the lines of each grid item's title.
        if (adapter != null) {
            adapter.setMaxLines(maxlines);
        }
    }
}
