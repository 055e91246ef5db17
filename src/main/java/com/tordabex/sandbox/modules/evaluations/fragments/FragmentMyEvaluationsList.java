/*
 * Lists the current user's evaluations five at a time, under a banner about pending evaluations.
 * findViews requests the pending count, and its reply, tagged "UN_EVALUATIONS_COUNT", shows or
 * hides the banner. requestData fetches from offset 0, and loadMoreData fetches from the number of
 * rows already listed. The SandboxMenuItem from the arguments supplies the web page that opens
 * when the banner is tapped.
 */
package com.tordabex.sandbox.modules.evaluations.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.caltevan.akario.controller.ViewController;
import com.caltevan.akario.model.contentdata.LanguageType;
import com.caltevan.utils.BstXMPPPreferences;
import com.caltevan.utils.GetResourceUtil;
import com.caltevan.utils.json.JsonUtils;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.evaluations.requests.GetMyEvaluations;
import com.tordabex.sandbox.modules.menus.models.SandboxMenuItem;
import com.tordabex.sandbox.modules.webview.fragments.FragmentWebView;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;
import com.tordabex.sandbox.utils.TextSpannerUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.json.JSONObject;

@NBSInstrumented
public class FragmentMyEvaluationsList extends FragmentBaseEvaluationsList implements View.OnClickListener{
    /**
     * Bundle key used by both makeArguments and onCreate.
     */
    private static final String SANDBOXMENUITEM = "SANDBOXMENUITEM";
    private SandboxMenuItem sandboxMenuItem;

    private View linear_evaluations_count;
    private TextView tv_top_tip;
    
    public FragmentMyEvaluationsList() {
		super();
	}

    public static Bundle makeArguments(SandboxMenuItem sandboxMenuItem) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(SANDBOXMENUITEM, sandboxMenuItem);
        return bundle;
    }

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        Bundle arguments = getArguments();

        if (arguments != null) {
            sandboxMenuItem = (SandboxMenuItem) arguments.getSerializable(SANDBOXMENUITEM);
        }
        super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();

		// The title is set on every resume, so it is restored after returning from another screen.
		setTitle(R.string.sb_user_evaluation_list_title);
	}
	
	@Override
	protected void findViews(View view) {
		super.findViews(view);
        linear_evaluations_count = view.findViewById(R.id.linear_evaluations_count);
        tv_top_tip = (TextView) view.findViewById(R.id.tv_top_tip);

        // The count request is sent only after the banner views are found, because its reply
        // toggles them.
        GetMyEvaluations.makeUnEvaluationCount(activity, this, null);
	}

    @Override
    protected void setListeners() {
        super.setListeners();

        linear_evaluations_count.setOnClickListener(this);
    }

    @Override
	protected void requestData() {
        // First page: five items from offset 0, under the tag "tag_get_items".
        GetMyEvaluations.makeRequest(activity, this, "tag_get_items", null, 5, 0);
	}
	
	@Override
	protected void loadMoreData() {
        // The next page starts at the current row count. With 10 rows listed, it asks for 5 items
        // from offset 10.
        GetMyEvaluations.makeRequest(activity, this, "tag_get_more_items", null, 5, getListedItemsCount());
	}

    @Override
    public void onSuccess(String tag, Object object, JSONObject response) {
        // The base class handles the response first; only the count tag is handled here.
        super.onSuccess(tag, object, response);
        if("UN_EVALUATIONS_COUNT".equals(tag)) {
            int count = 0;
            int totalBean = 0;

            // A null response leaves count at zero, which hides the banner.
            if (response != null) {
                count = JsonUtils.getInt(response, "count");
                totalBean = JsonUtils.getInt(response, "total_bean");
            }

            if(count > 0) {
                ViewController.setVisible(true, linear_evaluations_count);
                String text = GetResourceUtil.getString(activity, R.string.sb_sandbox_evaluations_tip);
                int color = GetResourceUtil.getColor(activity, R.color.sb_member_card_default_number_color);

                // The tip text has two "#@#" placeholders. In Chinese they are filled with count,
                // then totalBean; in other languages with totalBean, then count. For example,
                // count 3 and totalBean 30 give "3","30" in Chinese and "30","3" otherwise.
                if(BstXMPPPreferences.getInstance(activity).getLanguageType() == LanguageType.CHINESE){
                    tv_top_tip.setText(TextSpannerUtils.getSpannerValue(text, "#@#", color, String.valueOf(count), String.valueOf(totalBean)));
                }else{
                    tv_top_tip.setText(TextSpannerUtils.getSpannerValue(text, "#@#", color, String.valueOf(totalBean), String.valueOf(count)));
                }
            }else{
                ViewController.setVisible(false, linear_evaluations_count);
            }
        }
    }

    @Override
    public void onError(String tag, Object object, int statusCode, VolleyError error) {
        super.onError(tag, object, statusCode, error);
        // If the count request fails, the banner is hidden.
        if("UN_EVALUATIONS_COUNT".equals(tag)) {
            ViewController.setVisible(false, linear_evaluations_count);
        }
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()){
            case R.id.linear_evaluations_count:
                // Without a menu item or link, a banner tap does nothing. Otherwise the link's web
                // URL and cookies are opened in a web-view detail activity.
                if(sandboxMenuItem != null && sandboxMenuItem.getLink() != null){
                    DetailActivityNoCollapsing.openWithFragment(context, FragmentWebView.class.getName(),
                            FragmentWebView.makeArguments(sandboxMenuItem.getLink().getWebInfo().getUrl(), null, null, sandboxMenuItem.getLink().getWebInfo().getCookies()), true);
                }
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
