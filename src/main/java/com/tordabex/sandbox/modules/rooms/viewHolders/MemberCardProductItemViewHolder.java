/*
 * Binds a MemberCardProductModel to a list row and opens its order page when the row is tapped.
 * updateView fills the thumbnail, the name, a formatted minimum price and the minimum unit price,
 * then shows one of the two "from" labels according to the stored language. It reads views that
 * findViews looked up, so findViews has to run first. setListeners registers the row root with
 * this holder, and onClick starts a detail activity that hosts FragmentWebView on the model's
 * order URL.
 */
package com.tordabex.sandbox.modules.rooms.viewHolders;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.akario.model.contentdata.LanguageType;
import com.caltevan.models.MemberCardProductModel;
import com.caltevan.utils.BstXMPPPreferences;
import com.caltevan.utils.GetResourceUtil;
import com.caltevan.utils.ImageController;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.webview.fragments.FragmentWebView;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;
import com.tordabex.sandbox.ui.viewHolders.BaseFlexibleViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import eu.davidea.flexibleadapter.FlexibleAdapter;

@NBSInstrumented
public class MemberCardProductItemViewHolder extends BaseFlexibleViewHolder<MemberCardProductModel> {

    private ImageView iv_preview;
    private TextView tv_name;
    private TextView tv_card_style;
    private TextView tv_price;
    private TextView tv_unit;
    private TextView tv_en_from;
    private TextView tv_cn_from;
    
    public MemberCardProductItemViewHolder(View itemView, Activity activity, FlexibleAdapter adapter,
                                boolean stickyHeader) {
        super(itemView, activity, adapter, stickyHeader);
    }

    @Override
    protected void findViews(View itemView) {
        super.findViews(itemView);
        iv_preview = (ImageView) itemView.findViewById(R.id.iv_preview);
        tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        tv_card_style = (TextView) itemView.findViewById(R.id.tv_card_style);
        tv_price = (TextView) itemView.findViewById(R.id.tv_price);
        tv_en_from = (TextView) itemView.findViewById(R.id.tv_en_from);
        tv_cn_from = (TextView) itemView.findViewById(R.id.tv_cn_from);
        tv_unit = (TextView) itemView.findViewById(R.id.tv_unit);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        rootView.setOnClickListener(this);
    }

    @Override
    public void updateView() {
        super.updateView();
        
        MemberCardProductModel memberCardProductModel = getModel();

        ImageController.setImageThumbnail(activity, iv_preview, memberCardProductModel.getCardImage(), R.color.transparent);
        tv_name.setText(String.valueOf(memberCardProductModel.getCardName()));

        // The price layout lives in the string resource, which gets the minimum price as its only
        // format argument.
        String strPrice = String.format(GetResourceUtil.getString(activity,R.string.sb_member_card_info_member_price),memberCardProductModel.getMinPrice());
        tv_price.setText(String.valueOf(strPrice));

        // The string form of the stored language type is compared with LanguageType.CHINESE, and
        // every other value shows the English label instead.
        if (LanguageType.CHINESE.equals(BstXMPPPreferences.getInstance(activity).getLanguageType().toString())){
            ViewController.showView(tv_cn_from);
            ViewController.hideView(tv_en_from);
        }else {
            ViewController.showView(tv_en_from);
            ViewController.hideView(tv_cn_from);
        }
        
        // The unit price is written through String.valueOf, so a numeric value appears as plain
        // text.
        tv_unit.setText(String.valueOf(memberCardProductModel.getMinUnitPrice()));
        
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        // The switch has only a default branch, so a click from any view, here the root registered
        // in setListeners, opens the order page in the web view.
        switch(view.getId()){

            default:
                this.activity.startActivity(DetailActivityNoCollapsing.makeIntent(this.activity, FragmentWebView.class.getName(),
                        FragmentWebView.makeArguments(getModel().getOrder_url(), "", false , null), true));
        }
    }
}
