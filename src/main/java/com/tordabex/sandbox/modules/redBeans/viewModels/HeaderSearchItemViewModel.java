/*
 * Renders one header row of a FlexibleAdapter list that shows either a search prompt or the
 * current filter summary. The choice is made on every bind from the search status of the shared
 * FilterResultModel. createViewHolder inflates the layout and wires the clicks. bindViewHolder
 * then sets the text, tints, gravity and visible underline through switchSearchOrFilterStatusView.
 * Taps on the search icon, dialog button or text are passed to FragmentMapRoomList, which decides
 * what each one does.
 */
package com.tordabex.sandbox.modules.redBeans.viewModels;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.utils.GetResourceUtil;
import com.caltevan.utils.StringUtil;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.main.model.FilterResultModel;
import com.tordabex.sandbox.modules.main.view.FragmentMapRoomList;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractHeaderItem;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

/**
 * 头部search view,用于提示用户搜索
 */

public class HeaderSearchItemViewModel extends AbstractHeaderItem<HeaderSearchItemViewModel.HeaderViewHolder> {
    /**
     * equals and hashCode both use this id, so it must be non-null before the item is compared or
     * hashed.
     */
    private String id;
    /**
     * Text shown in filter mode; if it equals the filter tip string, the header falls back to
     * search mode.
     */
    private String content;
    /**
     * Stored by setContent, but rendering reads the model's search status instead.
     */
    private boolean isSearch = false;
    private Activity activity;
    /**
     * Shared model whose search status and search content decide the rendering; binding writes
     * back into it when no filter is chosen.
     */
    private FilterResultModel filterResultModel;

    /**
     * Receives every click from the holder's three views.
     */
    private FragmentMapRoomList fragmentMapRoomList;

    /**
     * @param id           item 的code(id)
     */
    public HeaderSearchItemViewModel(String id, Activity context, FragmentMapRoomList fragmentMapRoomList, FilterResultModel filterResultModel) {
        this.fragmentMapRoomList = fragmentMapRoomList;
        this.filterResultModel = filterResultModel;
        this.id = id;
        this.activity = context;
    }

    /**
     * @return item 内容
     */
    public String getContent() {
        return this.content;
    }

    /**
     * Only updates fields; the view changes only when the adapter binds this item again.
     */
    public void setContent(String content, boolean isSearch) {
        this.content = content;
        this.isSearch = isSearch;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * 按 id 判断是否为同一 item
     */
    @Override
    public boolean equals(Object o) {
        // Two headers are equal when their ids match, whatever their content or model.
        if (o instanceof HeaderSearchItemViewModel) {
            HeaderSearchItemViewModel inItem = (HeaderSearchItemViewModel) o;
            return this.getId().equals(inItem.getId());
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.id.hashCode();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.layout_list_header_filter_search;
    }

    @Override
    public HeaderViewHolder createViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
        return new HeaderViewHolder(inflater.inflate(getLayoutRes(), parent, false), adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, HeaderViewHolder holder, int position, List payloads) {
        // Payloads are ignored, so every bind, partial or full, redraws the whole header from the
        // current state.
        switchSearchOrFilterStatusView(holder);
    }

    private void switchSearchOrFilterStatusView(HeaderViewHolder holder) {
        // Search mode: left-aligned text, accent-tinted dialog button, filter line shown and
        // search line hidden.
        if (filterResultModel.isSearchStatus()) {//为true表示处于搜索状态
            // With a non-empty query, StringUtil.isNull is false, and the query text and search
            // icon are drawn in sb_font_black.
            if (!StringUtil.isNull(filterResultModel.getSearchContent())) {//处于搜索状态,并且已有搜索内容
                holder.iv_filter_search.setColorFilter(GetResourceUtil.getColor(activity, R.color.sb_font_black));
                holder.tv_filter_show_conetent.setText(filterResultModel.getSearchContent());
                holder.tv_filter_show_conetent.setTextColor(GetResourceUtil.getColor(activity, R.color.sb_font_black));
            } else {//处于搜索状态,并且搜索内容为空
                holder.iv_filter_search.setColorFilter(GetResourceUtil.getColor(activity, R.color.sb_accent));
                //根据filterType显示不同的提示语
                String tipString;
                // With no query, the hint depends on the model type. "meeting", "office" and
                // "desk" each put the matching type label into the sb_sandbox_search_hint_value
                // pattern; for example, type "desk" fills it with sb_sandbox_type_desk. Any other
                // type shows sb_sandbox_search_hint_default.
                if (filterResultModel.getType().equals("meeting")) {
                    tipString = String.format(GetResourceUtil.getString(activity, R.string.sb_sandbox_search_hint_value), GetResourceUtil.getString(activity, R.string.sb_sandbox_type_metting));
                    holder.tv_filter_show_conetent.setText(String.valueOf(tipString));
                } else if (filterResultModel.getType().equals("office")) {
                    tipString = String.format(GetResourceUtil.getString(activity, R.string.sb_sandbox_search_hint_value), GetResourceUtil.getString(activity, R.string.sb_sandbox_type_offict));
                    holder.tv_filter_show_conetent.setText(String.valueOf(tipString));
                } else if (filterResultModel.getType().equals("desk")) {
                    tipString = String.format(GetResourceUtil.getString(activity, R.string.sb_sandbox_search_hint_value), GetResourceUtil.getString(activity, R.string.sb_sandbox_type_desk));
                    holder.tv_filter_show_conetent.setText(String.valueOf(tipString));
                } else {
                    holder.tv_filter_show_conetent.setText(String.valueOf(GetResourceUtil.getString(activity, R.string.sb_sandbox_search_hint_default)));
                }

                // Hint text uses sb_left_balance_black, unlike the sb_font_black used for a real
                // query.
                holder.tv_filter_show_conetent.setTextColor(GetResourceUtil.getColor(activity, R.color.sb_left_balance_black));

            }
            holder.iv_filter_dialog_btn.setColorFilter(GetResourceUtil.getColor(activity, R.color.sb_accent));
            holder.tv_filter_show_conetent.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            ViewController.setVisible(false, holder.view_search_line);
            ViewController.setVisible(true, holder.view_filter_line);
        } else {//false表示处于筛选状态
            // Filter mode compares content with the localized filter tip string; a match means no
            // filter was chosen.
            String tipString = GetResourceUtil.getString(activity, R.string.sb_sandbox_filter_tip_content);
            if (tipString.equals(content)) {//处于筛选状态,没有选择任何内容
                // Puts the shared model into search mode with an empty query, then runs this
                // method again. Since the status is now true, it takes the search branch and shows
                // the type hint, so the recursion goes only one level deep.
                filterResultModel.setSearchStatus(true);
                filterResultModel.setSearchContent("");
                switchSearchOrFilterStatusView(holder);
            } else {
                // Filter mode shows the search line, hides the filter line and right-aligns the
                // summary. It also swaps the tints: accent for the search icon, black for the
                // dialog button.
                ViewController.setVisible(true, holder.view_search_line);
                ViewController.setVisible(false, holder.view_filter_line);
                holder.tv_filter_show_conetent.setText(String.valueOf(content));
                holder.tv_filter_show_conetent.setTextColor(GetResourceUtil.getColor(activity, R.color.sb_font_black));
                holder.iv_filter_search.setColorFilter(GetResourceUtil.getColor(activity, R.color.sb_accent));
                holder.iv_filter_dialog_btn.setColorFilter(GetResourceUtil.getColor(activity, R.color.sb_font_black));
                holder.tv_filter_show_conetent.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            }
        }
    }

    /**
     * 列表Holder View
     */
    @NBSInstrumented
    public class HeaderViewHolder extends FlexibleViewHolder {
        private ImageView iv_filter_search;
        private ImageView iv_filter_dialog_btn;
        private TextView tv_filter_show_conetent;
        private View view_filter_line;
        private View view_search_line;

        public HeaderViewHolder(View view, FlexibleAdapter adapter) {

            super(view, adapter);
            view_filter_line = view.findViewById(R.id.view_filter_line);
            view_search_line = view.findViewById(R.id.view_search_line);
            iv_filter_search = (ImageView) view.findViewById(R.id.iv_filter_search);
            iv_filter_dialog_btn = (ImageView) view.findViewById(R.id.iv_filter_dialog_btn);
            tv_filter_show_conetent = (TextView) view.findViewById(R.id.tv_filter_show_conetent);
            // All three views send their clicks to this holder's onClick.
            iv_filter_search.setOnClickListener(this);
            iv_filter_dialog_btn.setOnClickListener(this);
            tv_filter_show_conetent.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Click handling sits between NBSEventTraceEngine enter and exit calls; exit runs
            // after the fragment has handled the click.
            NBSEventTraceEngine.onClickEventEnter(view, this);
            // FlexibleViewHolder applies its own click handling before the fragment sees the view.
            super.onClick(view);
            // The fragment gets the clicked view itself and can tell the three targets apart by
            // their ids.
            fragmentMapRoomList.onClick(view);
            NBSEventTraceEngine.onClickEventExit();
        }
    }
}
