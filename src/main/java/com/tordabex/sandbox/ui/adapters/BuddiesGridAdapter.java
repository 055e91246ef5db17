/*
 * Shows members in a grid of round avatars, optionally with names, sorted by the pinyin form of
 * their names. The constructor sorts the given list in place, so the caller's list is reordered
 * and shared with the adapter. getView recycles cells through a ViewHolder stored as the view tag.
 * makeViewHolder is the hook a subclass can override to supply its own holder. Tapping an avatar
 * opens that member's profile.
 */
package com.tordabex.sandbox.ui.adapters;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.Pair;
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

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BuddiesGridAdapter extends BaseAdapter {

    private List<MemberModel> list = new ArrayList<>();
    private boolean showName = false;
    private int maxLines = 2;
    protected Context context;

    public BuddiesGridAdapter(Context context, List<MemberModel> list) {
        this.list = list;
        sortAlphabatically(this.list);
        this.context = context;
    }

    /**
     * Sorts members by the pinyin of their names, ignoring case.
     */
    private void sortAlphabatically(List<MemberModel> list) {
        if (list != null) {
            Collections.sort(list, new Comparator<MemberModel>() {
                @Override
                public int compare(MemberModel user1, MemberModel user2) {
                    // Compares pinyin strings ignoring case, so for example a name whose pinyin
                    // starts with "li" sorts before one starting with "Wang".
                    return PingYinUtil.getPingYin(user1.getName()).compareToIgnoreCase(PingYinUtil.getPingYin(user2.getName()));
                }
            });
        }
    }

    /**
     * The value is applied only when a holder is constructed. Changing it affects cells inflated
     * afterwards, not ones already recycled.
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
        // The position is the id, so ids change whenever the list order or size changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.buddies_grid_item_view, parent, false);
            viewHolder = makeViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.updateView(position);
        return convertView;
    }

    public boolean isShowName() {
        return showName;
    }

    /**
     * showName is read on every updateView, so a change shows up the next time each cell is bound,
     * for example after notifyDataSetChanged.
     */
    public void setShowName(boolean showName) {
        this.showName = showName;
    }

    protected ViewHolder makeViewHolder(View convertView) {
        return new ViewHolder(convertView);
    }

    class ViewHolder implements View.OnClickListener {
        CircleImageView civ_item;
        TextView tv_name;
        MemberModel item;

        public ViewHolder(View rootView) {
            civ_item = (CircleImageView) rootView.findViewById(R.id.civ_item);
            civ_item.setOnClickListener(this);
            tv_name = (TextView) rootView.findViewById(R.id.tv_name);
            tv_name.setMaxLines(maxLines);
            // Names start hidden. updateView shows them only while showName is true.
            ViewController.hideView(tv_name);
        }

        public void updateView(int position) {
            item = getItem(position);
            // The avatar is loaded from a URL built from the member's user id, with the default
            // avatar drawable as placeholder.
            String url = MemberAvatarController.largeUrl(item.getUser_id());
            ImageController.setImageThumbnail(context, civ_item, url, R.drawable.ic_default_avatar);
            if (showName) {
                ViewsController.showView(tv_name);
                ViewsController.setText(tv_name, item.getName());
            } else
                ViewsController.hideView(tv_name);
        }


        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public Pair<View, String> getAvatarViewPair() {
            return new Pair<View, String>(civ_item, civ_item.getTransitionName());
        }

        @Override
        public void onClick(View v) {
            // Only the avatar has this holder as its click listener, so tapping the name does not
            // open the profile.
            switch (v.getId()) {
                case R.id.civ_item:
                    MemberController.openMemberProfile(context, item, null);
                    break;
            }
        }
    }
}
