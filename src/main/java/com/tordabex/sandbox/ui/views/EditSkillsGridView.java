/*
 * A profile-edit row that lists skills in a two-column expanding grid backed by a local string
 * list. Skills enter through setList or the add dialog and leave through onDelete, which the
 * adapter can call back because this view is passed to it as the delete listener. Every change
 * goes through notifyAdapter, which refreshes the adapter, toggles the empty banner and hands the
 * grid the new count; getSkills flattens the list into one comma-separated string.
 */
package com.tordabex.sandbox.ui.views;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.tordabex.sandbox.R;
import com.tordabex.sandbox.callbacks.DeleteSkillsInterface;
import com.tordabex.sandbox.modules.user.adapters.EditSkillsGridAdapter;

import java.util.ArrayList;
import java.util.List;

public class EditSkillsGridView extends EditHobbiesGridView implements DeleteSkillsInterface
{
    private EditSkillsGridAdapter adapter;
    /**
     * Handed to the adapter at construction and only changed in place, never reassigned.
     */
    private List<String>  list = new ArrayList<>();
    protected ExpandableHeightGridView gv_item ;
    private Context context;

    public EditSkillsGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        gv_item = (ExpandableHeightGridView) mInflater.inflate(R.layout.expandablegridview_default, vg_bottom_frame, false);
        setBottomFrameRootView(gv_item);
        gv_item.setExpanded(true);
        gv_item.setNumColumns(2);
        adapter = new EditSkillsGridAdapter(list ,this );
        if(adapter!=null) gv_item.setAdapter(adapter);
    }

    public EditSkillsGridView(Context context) {
        this(context, null);
    }

    public EditSkillsGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The banner is shown at count 0 and hidden otherwise; the grid is then refreshed with that
     * same count.
     */
    private void notifyAdapter(){
        if(adapter!=null) {
            adapter.notifyDataSetChanged();
            if(adapter.getCount()<=0){
                showEmptyInfoBanner(true);
            }else{
                showEmptyInfoBanner(false);
            }
            gv_item.refresh(adapter.getCount());
        }
    }

    /**
     * A null list shows the banner and leaves the current skills untouched; otherwise the skills
     * become a copy of l's elements.
     */
    public void setList(List<String>l){
        if(l==null)
        {
            showEmptyInfoBanner(true);
            return;
        }
        else if ( l.size()<=0 )
            showEmptyInfoBanner(true);
        else
            showEmptyInfoBanner(false);
        list.clear();
        list.addAll(l);
        notifyAdapter();
    }

    @Override
    public void onDelete(String strSkill)
    {
        // Removes only the first matching skill and stops at once, since continuing a for-each
        // loop after list.remove would throw ConcurrentModificationException.
        for (String skill: list)
        {
            if(skill.equals(strSkill))
            {
                list.remove(skill);
                notifyAdapter();
                break;
            }
        }
    }

    public void showAddSkillDialog()
    {
        View view = mInflater.inflate(R.layout.item_add_skill, this, false);
        AlertDialog.Builder dialog = new AlertDialog.Builder(context, R.style.SandboxDialogBox);
        dialog.setView(view);
        final EditText et = (EditText)view.findViewById(R.id.et_add_skill);
        dialog.setPositiveButton(R.string.str_add, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                String strSkill = et.getText().toString();
                // Blank or whitespace-only input is not added, and the standard button still
                // closes the dialog; accepted text is stored untrimmed and trimmed later by
                // getSkills.
                if(TextUtils.isEmpty(strSkill.trim()))
                {
                    return;
                }
                list.add(strSkill);
                notifyAdapter();
                dialog.dismiss();
            }
        });

        dialog.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
    }

    /**
     * Each skill is trimmed and followed by a comma, so [" a", "b "] gives "a,b,"; the final trim
     * leaves that trailing comma, and an empty list gives an empty string.
     */
    public String getSkills()
    {
        String data = "";
        String format = "%s,";
        for (String item : list)
        {
            item = item.trim();
            String str = String.format(format, item);
            data= data.concat(str);
        }
        return data.trim();
    }
}
