/*
 * Editable portfolio section that puts a four-column expandable grid in the parent's bottom frame.
 * The grid's adapter is given the same list object this view changes. updatePortfolioList fills
 * the list and adds a placeholder model with id -1 at the end. deletePortfolio removes entries
 * from the same list, and each change ends with notifyDataSetChanged. Delete callbacks are passed
 * straight to the adapter.
 */
package com.tordabex.sandbox.modules.profile.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.caltevan.models.PortfolioModel;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.callbacks.PortfolioDeleteInterface;
import com.tordabex.sandbox.modules.profile.adapters.EditPortfolioGridAdapter;
import com.tordabex.sandbox.ui.views.ExpandableHeightGridView;

import java.util.ArrayList;
import java.util.List;

public class EditPortfolioGridView extends EditProfilePropertyView {
    protected List<PortfolioModel> list = new ArrayList<>();
    protected ExpandableHeightGridView gv_item;
    protected EditPortfolioGridAdapter adapter;

    public EditPortfolioGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gv_item = (ExpandableHeightGridView) mInflater.inflate(R.layout.expandablegridview_default, vg_bottom_frame, false);
        gv_item.setVerticalSpacing( (int)context.getResources().getDimension(R.dimen.small_spacing));

        setBottomFrameRootView(gv_item);

        // The adapter and this view share one list instance, so the grid only shows a change to
        // the list after notifyAdapter runs.
        adapter = new EditPortfolioGridAdapter(getContext(), list, null);


        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) botton_container.getLayoutParams();
        // Gives the bottom container a left margin of edit_portfolio_left_margin and sets its top,
        // right and bottom margins to 0.
        params.setMargins((int)context.getResources().getDimension(R.dimen.edit_portfolio_left_margin),0,0,0);
        botton_container.setLayoutParams(params);

        gv_item.setAdapter(adapter);
        gv_item.setExpanded(true);
        gv_item.setNumColumns(4);
        // Runs during construction so that a new view already shows the placeholder entry before
        // any data arrives.
        updatePortfolioList(null);
    }

    public void setPortfolioDeleteInterface(PortfolioDeleteInterface portfolioDeleteInterface){
        adapter.setDeleteInterface(portfolioDeleteInterface);
    }

    public EditPortfolioGridView(Context context) {
        this(context,null);
    }

    public EditPortfolioGridView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public void updatePortfolioList(List<PortfolioModel> newList){
        list.clear();
        if (newList != null){
            list.addAll(newList);
        }
        // The placeholder is added after the real items, so three portfolios give four grid cells
        // with the placeholder last. A null list gives the placeholder alone.
        list.add(new PortfolioModel(-1,null,null,null,null,0));
        notifyAdapter();
    }

    private void notifyAdapter(){
        if (adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Only the first entry with a matching id is removed. The loop breaks straight after remove,
     * so the for-each iterator never advances over the changed list. An unknown id changes nothing
     * but still notifies, and an id of -1 removes the placeholder.
     */
    public void deletePortfolio(int portfolioId){
        for (PortfolioModel item: list) {
            if (item.getId() == portfolioId){
                list.remove(item);
                break;
            }
        }
        notifyAdapter();
    }

}
