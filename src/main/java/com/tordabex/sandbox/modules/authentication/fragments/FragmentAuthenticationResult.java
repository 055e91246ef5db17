/*
 * Displays the outcome of an authentication attempt, chosen by an integer mode and an optional
 * message passed through makeArguments. onCreate copies both values from the arguments. findViews
 * then looks up the views and calls showSwitchView, which fills the status panel for modes 0, 1
 * and 2 or shows only the pending panel for mode 3. The action link calls gotoPage, which reads
 * the same mode: modes 0 and 1 just finish, and mode 2 opens the order web page before finishing.
 */
package com.tordabex.sandbox.modules.authentication.fragments;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.SandboxSharedPreferences;
import com.tordabex.sandbox.modules.menus.enums.SandboxMenuItemKey;
import com.tordabex.sandbox.modules.menus.models.SandboxMenuItem;
import com.tordabex.sandbox.modules.menus.models.WebInfo;
import com.tordabex.sandbox.modules.webview.fragments.FragmentWebView;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;
import com.tordabex.sandbox.ui.fragments.BaseFragment;
import com.tordabex.sandbox.widget.ParseCacheMenu;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public class FragmentAuthenticationResult extends BaseFragment
    implements View.OnClickListener {
  /**
   * Mode values for showView, where 0 and 1 both render a failure, 2 success and 3 pending.
   * FragmentAuthenticationOther passes the literal numbers rather than these names.
   */
  public static final int AUTHENTICATION_NO_AMOUNT = 1;
  public static final int AUTHENTICATION_PENDING = 3;
  public static final int AUTHENTICATION_REMAIN_AMOUT = 0;
  public static final int AUTHENTICATION_SUCESS = 2;
  /**
   * Bundle keys written by makeArguments and read back in onCreate.
   */
  private static final String MESSAGE = "MESSAGE";
  private static final String SHOWVIEW = "SHOWVIEW";
  private ImageView iv_status;
  private String message;
  private View relative_authentication_pending;
  private View relative_authentication_statue;
  private int showView;
  private TextView tv_link_action, tv_message, tv_status;

  /**
   * message may be null, as in the pending case; showSwitchView then hides tv_message.
   */
  public static Bundle makeArguments(int showView, String message) {
    Bundle bundle = new Bundle();
    bundle.putInt(SHOWVIEW, showView);
    bundle.putString(MESSAGE, message);
    return bundle;
  }

  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle bundle = getArguments();
    // With no bundle, showView stays 0 and message stays null, so the screen renders the mode 0
    // failure panel with no message text.
    if (bundle != null) {
      this.showView = bundle.getInt(SHOWVIEW);
      this.message = bundle.getString(MESSAGE);
    }
  }

  protected int getLayoutId() {
    return R.layout.fragment_authentication_result;
  }

  public void handleMessage(Message msg) {
  }

  protected void setListeners() {
    super.setListeners();
    this.tv_link_action.setOnClickListener(this);
  }

  protected void findViews(View view) {
    setTitle(R.string.sb_authentication_real_name);
    this.relative_authentication_statue = view.findViewById(R.id.relative_authentication_statue);
    this.relative_authentication_pending = view.findViewById(R.id.relative_authentication_pending);
    this.iv_status = (ImageView) view.findViewById(R.id.iv_status);
    this.tv_status = (TextView) view.findViewById(R.id.tv_status);
    this.tv_message = (TextView) view.findViewById(R.id.tv_message);
    this.tv_link_action = (TextView) view.findViewById(R.id.tv_link_action);
    // Runs here because it writes to the views just looked up; showView and message were already
    // read in onCreate, which the fragment lifecycle runs before view creation.
    showSwitchView();
  }

  /**
   * Modes 0, 1 and 2 differ only in icon, status text and action label, and each shows tv_message
   * only for a non-empty message. A mode outside 0 to 3 leaves the layout's default visibility
   * untouched.
   */
  private void showSwitchView() {
    switch (this.showView) {
      case 0:
        ViewController.showView(this.relative_authentication_statue);
        ViewController.hideView(this.relative_authentication_pending);
        this.iv_status.setImageResource(R.drawable.ic_authentication_fail);
        this.tv_status.setText(R.string.sb_authentication_result_fail);
        this.tv_link_action.setText(R.string.sb_authentication_link_info);
        if (!TextUtils.isEmpty(this.message)) {
          // The server sends line breaks as literal "\n" sequences.
          this.message = this.message.replace("\\n", "\n");
          this.tv_message.setText(String.valueOf(this.message));
          ViewController.showView(this.tv_message);
          return;
        }
        ViewController.hideView(this.tv_message);
        return;
      case 1:
        ViewController.showView(this.relative_authentication_statue);
        ViewController.hideView(this.relative_authentication_pending);
        this.iv_status.setImageResource(R.drawable.ic_authentication_fail);
        this.tv_status.setText(R.string.sb_authentication_result_fail);
        this.tv_link_action.setText(R.string.sb_authentication_link_back);
        if (!TextUtils.isEmpty(this.message)) {
          this.message = this.message.replace("\\n", "\n");
          this.tv_message.setText(String.valueOf(this.message));
          ViewController.showView(this.tv_message);
          return;
        }
        ViewController.hideView(this.tv_message);
        return;
      case 2:
        ViewController.showView(this.relative_authentication_statue);
        ViewController.hideView(this.relative_authentication_pending);
        this.iv_status.setImageResource(R.drawable.ic_authentication_success);
        this.tv_status.setText(R.string.sb_authentication_result_success);
        this.tv_link_action.setText(R.string.sb_authentication_link_book);
        if (!TextUtils.isEmpty(this.message)) {
          this.message = this.message.replace("\\n", "\n");
          this.tv_message.setText(String.valueOf(this.message));
          ViewController.showView(this.tv_message);
          return;
        }
        ViewController.hideView(this.tv_message);
        return;
      // Mode 3 ignores message and sets no icon or status text.
      case 3:
        ViewController.showView(this.relative_authentication_pending);
        ViewController.hideView(this.relative_authentication_statue);
        return;
      default:
        return;
    }
  }

  public void onSuccess(String tag, Object requestInput, JSONArray result) {
  }

  public void onSuccess(String tag, Object requestInput, JSONObject result) {
  }

  public void onSuccess(String tag, Object requestInput, String result) {
  }

  /**
   * Only tv_link_action is registered with this listener, so the id switch has a single case.
   */
  public void onClick(View view) {
    NBSEventTraceEngine.onClickEventEnter(view, this);
    switch (view.getId()) {
      case R.id.tv_link_action:
        gotoPage();
        break;
    }
    NBSEventTraceEngine.onClickEventExit();
  }

  /**
   * Modes 0 and 1 finish the activity; in the 400001 path from FragmentAuthenticationOther, that
   * reveals the still-open form. Mode 3 and unknown modes do nothing.
   */
  private void gotoPage() {
    switch (this.showView) {
      case 0:
        this.activity.finish();
        return;
      case 1:
        this.activity.finish();
        return;
      case 2: {
        // Open the order page from the cached main menu.
        String url = null;
        ArrayList cookies = null;
        // Looks up the item keyed by SandboxMenuItemKey.order in the cached main-menu response
        // from SandboxSharedPreferences. Its name is passed as the second argument to
        // FragmentWebView.makeArguments.
        SandboxMenuItem sandboxMenuItem = ParseCacheMenu
            .getMainMenu(SandboxSharedPreferences.getInstance(this.activity).getMainMenuResponse(),
                SandboxMenuItemKey.order.toString());
        WebInfo webInfo = sandboxMenuItem.getWebInfo();
        // url and cookies stay null when the item has no WebInfo, and FragmentWebView is opened
        // with those nulls.
        if (webInfo != null) {
          url = webInfo.getUrl();
        }
        if (webInfo != null) {
          cookies = webInfo.getCookies();
        }
        DetailActivityNoCollapsing.openWithFragment(this.activity, FragmentWebView.class.getName(),
            FragmentWebView.makeArguments(url, sandboxMenuItem.getName(), null, cookies), false);
        // Finishing after opening the web page keeps this result screen from reappearing on back.
        this.activity.finish();
        return;
      }
      default:
        return;
    }
  }
}
