/*
 * Feeds a grid of member avatars. The constructor sorts the given member list by name, then
 * getView inflates or reuses a cell and has its ViewHolder bind the member at that position. The
 * holder reads the adapter's context, showName and maxLines fields. maxLines is applied only when
 * a holder is built, so setMaxLines must be called before cells are created, while setShowName
 * takes effect on the next bind. Tapping an avatar opens the profile of the member last bound to
 * that cell.
 */
package com.tordabex.sandbox.modules.companies.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.models.MemberModel;
import com.caltevan.utils.ImageController;
import com.caltevan.utils.MemberAvatarController;
import com.caltevan.utils.PingYinUtil;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.controllers.MemberController;
import com.tordabex.sandbox.controllers.ViewsController;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BuddiesGridAdapter extends BaseAdapter {

    private List<MemberModel> list = new ArrayList<>();
    protected Context context;
    private boolean showName = false;
    private int maxLines =2;


    public BuddiesGridAdapter(Context context, List<MemberModel> buddiesItems) {
        // The caller's list is kept, not copied, and is sorted in place, so the caller sees the
        // new order too; a null list just skips the sort.
        list = buddiesItems;
        sortAlphabetically(list);
        this.context = context;
    }


    private void sortAlphabetically(List<MemberModel> buddiesInCircle) {
        if (buddiesInCircle != null) {
            Collections.sort(buddiesInCircle, new Comparator<MemberModel>() {
                @Override
                public int compare(MemberModel lhs, MemberModel rhs) {
                    // Each name goes through PingYinUtil.getPingYin before the case-insensitive
                    // comparison, so the order follows the converted strings rather than the raw
                    // names.
                    return PingYinUtil.getPingYin(lhs.getName()).compareToIgnoreCase(PingYinUtil.getPingYin(rhs.getName()));
                }
            });
        }
    }

    /**
     * Only holders built after this call pick up the new limit; cells that already exist keep the
     * old one.
     */
    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public MemberModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order and are not tied to a
        // particular member.
        return position;
    }


    @NBSInstrumented
    public class ViewHolder implements View.OnClickListener {

        protected CircleImageView civ_item;
        protected MemberModel item;
        protected TextView tv_name;

        public ViewHolder(View rootView) {
            civ_item = (CircleImageView) rootView.findViewById(R.id.civ_item);
            // The holder is its own click listener, so a click is resolved against whatever member
            // it holds at that moment.
            civ_item.setOnClickListener(this);
            tv_name = (TextView) rootView.findViewById(R.id.tv_name);
            // maxLines is read once here, at construction, not on each bind.
            tv_name.setMaxLines(maxLines);
            ViewController.hideView(tv_name);
        }

        public void updateView(int position) {
            // The member is kept in the holder because cells are recycled; onClick must use the
            // member from the most recent bind, not the first one.
            item = getItem(position);
            String url = MemberAvatarController.largeUrl(item.getUser_id());
            ImageController.setImageThumbnail(context, civ_item, url,R.drawable.ic_default_avatar);
            if (showName) {
                ViewsController.showView(tv_name);
                ViewsController.setText(tv_name, item.getName());
            } else {
                ViewsController.hideView(tv_name);
            }
        }

        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            switch (v.getId()) {
                case R.id.civ_item:
                    MemberController.openMemberProfile(context, item, null);
                    break;
                default:
                    break;
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled cell is available, so one is inflated and its
        // holder is stored as the tag for later reuse.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.buddies_grid_item_view, parent, false);
            holder = makeViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.updateView(position);

        return convertView;
    }

    public void setShowName(boolean showName) {
        this.showName = showName;
    }

    /**
     * This is a protected factory, so a subclass can return a ViewHolder subtype without changing
     * getView.
     */
    protected ViewHolder makeViewHolder(View rootView) {
        return new ViewHolder(rootView);
    }
}
