/*
 * Header row of the beans list, showing the formatted beans balance and three tappable labels. Two
 * of the labels open the same web page about beans, and the third is passed to an OnDuiBaListener
 * set by the owner. The owner creates the header with an id, sets the balance with setBeans, and
 * optionally sets the listener; bindViewHolder then copies the balance into the holder. The inner
 * holder is non-static, so it reads onDuiBaListener at click time, and a listener set after the
 * row is shown still takes effect.
 */
package com.tordabex.sandbox.modules.redBeans.viewModels;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltevan.utils.GetResourceUtil;
import com.caltevan.utils.StringUtil;
import com.tordabex.sandbox.HtmlStaticUrls;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.webview.fragments.FragmentWebView;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractHeaderItem;
import eu.davidea.flexibleadapter.items.IFilterable;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

/**
 * Header item showing the beans balance with links to the beans info page and the exchange.
 */
public class HeaderRecordItemViewModel extends
        AbstractHeaderItem<HeaderRecordItemViewModel.HeaderViewHolder>
        implements IFilterable {

    /**
     * Sole basis for equals and hashCode, so it must be non-null before this header is compared or
     * hashed.
     */
    private String id;
    private String beans;
    /**
     * May stay null; a tap on the tv_duiba label is then ignored.
     */
    private OnDuiBaListener onDuiBaListener;

    public void setOnDuiBaListener(OnDuiBaListener duiBaListener) {
        this.onDuiBaListener = duiBaListener;
    }

    public HeaderRecordItemViewModel(String id) {
        this.id = id;
    }

    /**
     * Two headers are equal when their ids are equal strings; the balance and listener are
     * ignored, which is consistent with hashCode using only id.
     */
    @Override
    public boolean equals(Object inObject) {
        if (inObject instanceof HeaderRecordItemViewModel) {
            HeaderRecordItemViewModel inItem = (HeaderRecordItemViewModel) inObject;
            return this.getId().equals(inItem.getId());
        }
        return false;
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }


    /**
     * Never matches a filter constraint, so this header never counts as a match when the adapter
     * filters its items.
     */
    @Override
    public boolean filter(String constraint) {
        return false;
    }

    public  String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBeans() {
        return beans;
    }

    public void setBeans(String beans) {
        this.beans = beans;
    }

    /**
     * The Layout for this item
     */
    @Override
    public int getLayoutRes() {
        return R.layout.item_beans_header;
    }

    /**
     * The ViewHolder reference with bindViewHolder method
     */
    @Override
    public HeaderViewHolder createViewHolder(FlexibleAdapter adapter,
                                             LayoutInflater inflater, ViewGroup parent) {
        return new HeaderViewHolder(inflater.inflate(getLayoutRes(), parent, false), adapter);
    }

    /**
     * Only the balance is bound here. The click wiring is set once in the holder's constructor, so
     * rebinding does not add listeners again.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void bindViewHolder(FlexibleAdapter adapter, HeaderViewHolder holder, int position,
                               List payloads) {
        // When StringUtil.isNull reports the balance as absent, the text is left untouched, and a
        // recycled view keeps whatever it showed before.
        if (!StringUtil.isNull(getBeans())) {
            String strBeans=StringUtil.fmtMicrometer(getBeans());
            holder.tv_chidou.setText(String.valueOf(strBeans));
        }
    }

    /**
     * The ViewHolder with the reference to the Views
     */
    @NBSInstrumented
    public class HeaderViewHolder extends FlexibleViewHolder {

        private TextView tv_duiba;
        private TextView tv_earn_beans;
        private TextView tv_chidou;
        private TextView tv_what_beans;

        /**
         * The holder registers itself as the click listener for three of the four text views. The
         * balance view tv_chidou is only bound and never clicked.
         */
        public HeaderViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);

            tv_duiba = (TextView) view.findViewById(R.id.tv_duiba);
            tv_earn_beans = (TextView) view.findViewById(R.id.tv_earn_beans);
            tv_chidou = (TextView) view.findViewById(R.id.tv_chidou);
            tv_what_beans = (TextView) view.findViewById(R.id.tv_what_beans);

            tv_duiba.setOnClickListener(this);
            tv_earn_beans.setOnClickListener(this);
            tv_what_beans.setOnClickListener(this);
        }

        /**
         * The tracing engine enter and exit calls bracket the whole handler, and super.onClick
         * still runs the FlexibleViewHolder click handling before the switch.
         */
        @Override
        public void onClick(View view) {
            NBSEventTraceEngine.onClickEventEnter(view, this);
            super.onClick(view);
            switch (view.getId()) {
                // This case has no break and falls through to the next one, so tapping
                // tv_earn_beans opens the same beans info web page as tv_what_beans.
                case R.id.tv_earn_beans:

                case R.id.tv_what_beans:
                    DetailActivityNoCollapsing.openWithFragment(view.getContext(),
                            FragmentWebView.class.getName(),
                            FragmentWebView.makeArguments(HtmlStaticUrls.WHATH_IS_CHIDOU,
                                    GetResourceUtil.getString(view.getContext(), R.string.sb_beans_title),
                                    null,
                                    null), true);
                    break;
                // The tap is forwarded to the owner's listener; with no listener set, nothing
                // happens.
                case R.id.tv_duiba:
                    if (onDuiBaListener != null) {
                        onDuiBaListener.onClickDuiBa();
                    }
                    break;
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    /**
     * Callback for the tv_duiba label in the header; the header itself takes no action on that
     * tap.
     */
    public interface OnDuiBaListener {
        void onClickDuiBa(); //打开兑吧
    }

}
