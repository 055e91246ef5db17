/*
 * Skill grid editor built on the hobby grid view, but with its own String list, adapter and grid
 * that hide the parent's fields of the same names. The parent constructor runs first and sets its
 * own grid as the bottom frame; this class then calls setBottomFrameRootView with its own grid.
 * Skills are added through a dialog and removed locally through onDelete, with no network call.
 * getSkills joins them into one comma-terminated string.
 */
package com.tordabex.sandbox.modules.user.views;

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
import com.tordabex.sandbox.ui.views.ExpandableHeightGridView;

import java.util.ArrayList;
import java.util.List;

public class EditSkillsGridView extends EditHobbiesGridView implements DeleteSkillsInterface {
    private Context context;
    private EditSkillsGridAdapter adapter;
    protected ExpandableHeightGridView gv_item;

    /**
     * Shared with this class's adapter, so it is only changed through clear, add and remove, never
     * reassigned.
     */
    private List<String> list = new ArrayList<>();


    public EditSkillsGridView(Context context) {
        this(context, null);
    }

    public EditSkillsGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditSkillsGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;

        gv_item = (ExpandableHeightGridView) mInflater.inflate(R.layout.expandablegridview_default, vg_bottom_frame, false);
        setBottomFrameRootView(gv_item);

        gv_item.setExpanded(true);
        gv_item.setNumColumns(2);

        adapter = new EditSkillsGridAdapter(list, this);
        gv_item.setAdapter(adapter);
    }

    private void notifyAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();

            if (adapter.getCount() > 0) {
                showEmptyInfoBanner(false);
            } else {
                showEmptyInfoBanner(true);
            }

            gv_item.refresh(adapter.getCount());
        }
    }


    public void setList(List<String> list) {
        if (list == null) {
            showEmptyInfoBanner(true);
        } else {
            if (list.size() > 0) {
                showEmptyInfoBanner(false);
            } else {
                showEmptyInfoBanner(true);
            }

            this.list.clear();
            this.list.addAll(list);

            notifyAdapter();
        }
    }

    @Override
    public void onDelete(String title) {
        // Removes only the first skill equal to title. The break right after remove stops the
        // for-each loop from continuing over a list it has just changed, which would throw
        // ConcurrentModificationException.
        for (String skill : this.list) {
            if (skill.equals(title)) {
                this.list.remove(skill);
                notifyAdapter();
                break;
            }
        }
    }


    public void showAddSkillDialog() {
        View rootView = mInflater.inflate(R.layout.item_add_skill, this, false);

        // Uses the context saved by this class, themed with SandboxDialogBox.
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(context, R.style.SandboxDialogBox);
        mBuilder.setView(rootView);

        final EditText et = (EditText) rootView.findViewById(R.id.et_add_skill);

        mBuilder.setPositiveButton(R.string.str_add, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                String title = et.getText().toString();

                // Whitespace-only input is ignored. Accepted text is stored untrimmed, and a skill
                // already in the list can be added again.
                if (!TextUtils.isEmpty(title.trim())) {
                    list.add(title);
                    notifyAdapter();

                    dialogInterface.dismiss();
                }
            }
        });
        mBuilder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        AlertDialog dialog = mBuilder.create();
        dialog.show();
    }


    /**
     * Each skill is trimmed and followed by a comma. For example, ["Java", " Go "] gives
     * "Java,Go,", and an empty list gives "". The final trim removes only surrounding whitespace,
     * not the trailing comma.
     */
    public String getSkills() {
        String skills = "";

        String format = "%s,";
        for (String title : this.list) {
            String s = String.format(format, title.trim());
            skills = skills.concat(s);
        }

        return skills.trim();
    }
}
