/*
 * Lists the current user's buddies so that one can be picked as the payment agent for an order,
 * then opens a chat that carries the order's price and URL. The URL and price arrive as fragment
 * arguments built by makeArguments and are read in onCreate. On resume the list is filled from the
 * contact list cached in BuddiesPreferences. A refresh asks the server for buddies, and a
 * get_buddies response is cached and then shown. Both paths go through processGetBuddiesResponse,
 * which drops service accounts before the base class shows the list.
 */
package com.tordabex.sandbox.modules.paymentagent.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caltevan.common.CurrentSession;
import com.caltevan.models.MemberModel;
import com.caltevan.models.UserProfileModel;
import com.caltevan.network.parsers.MemberParser;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.buddies.storage.BuddiesPreferences;
import com.tordabex.sandbox.modules.chat.bean.TypePaymentAgent;
import com.tordabex.sandbox.modules.chat.controllers.ChatController;
import com.tordabex.sandbox.modules.paymentagent.adapter.PaymentAgentUserAdapter;
import com.tordabex.sandbox.modules.paymentagent.viewHolders.OnPaymentAgentListener;
import com.tordabex.sandbox.modules.paymentagent.viewModels.PaymentAgentUserItemViewModel;
import com.tordabex.sandbox.network.serverRequests.MemberRequests;
import com.tordabex.sandbox.ui.fragments.FragmentNotNetBaseList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class FragmentPaymentAgentUserList extends FragmentNotNetBaseList<PaymentAgentUserAdapter, PaymentAgentUserItemViewModel,MemberModel> implements OnPaymentAgentListener {
  private static final String ORDER_URL = "ORDER_URL";
  private static final String ORDER_PRICE = "ORDER_PRICE";
  /**
   * The keys written here must match the ones onCreate reads back.
   */
  public static Bundle makeArguments(String url,String price) {
    Bundle bundle = new Bundle();
    bundle.putString(ORDER_URL, url);
    bundle.putString(ORDER_PRICE,price);
    return bundle;
  }
  protected BuddiesPreferences buddiesPreferences;
  private String url;
  private String price;

  @Override
  protected PaymentAgentUserAdapter makeAdapter() {
    return new PaymentAgentUserAdapter(activity,new ArrayList<>());
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without arguments, url and price stay null, and onClickPaymentAgentUser then sends the text
    // "null" because String.valueOf turns a null object into that string.
    Bundle bundle = getArguments();
    if (bundle != null){
      price = bundle.getString(ORDER_PRICE);
      url = bundle.getString(ORDER_URL);
    }
    // The preferences are scoped to the current username, so each user has a separate cached
    // contact list.
    buddiesPreferences = BuddiesPreferences.getInstance(activity, CurrentSession.getCurrentUserUsername());
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View rootView = super.onCreateView(inflater, container, savedInstanceState);
    return rootView;
  }

  @Override protected int getLayoutId() {
    return R.layout.fragment_paymentagent_list;
  }

  @Override
  protected int getEmptyListViewId() {
    return R.id.tv_empty_banner;
  }

  @Override
  protected void loadMoreData() {
    // There is no paging, so a load-more request completes at once with nothing added.
    adapter.onLoadMoreComplete(null);
  }

  @Override
  protected void requestData() {
    super.requestData();
    requestBuddies();
  }

  @Override public void onResume() {
    super.onResume();
    // Shows the cached response on every resume, so the list appears before, or without, a network
    // reply.
    processGetBuddiesResponse(buddiesPreferences.getContactListResponse());
  }

  @Override protected void findViews(View v) {
    super.findViews(v);
    setTitle(R.string.sb_payment_agent_people);
  }

  protected void requestBuddies() {
    MemberRequests.getBuddies(activity, this);
  }

  /**
   * Responses with other tags are ignored, but the refresh indicator is stopped in every case.
   */
  @Override public void onSuccess(String requestTag, Object data, JSONArray response) {
    if ("get_buddies".equals(requestTag)) {
      // The response is saved before it is shown so that the next resume can show it from the
      // cache.
      buddiesPreferences.saveContactListResponse(response);
      processGetBuddiesResponse(response);
    }
    cancelRefreshing();
  }

  @Override protected PaymentAgentUserItemViewModel makeViewModel(MemberModel portfolio) {
    return new PaymentAgentUserItemViewModel(activity, portfolio,this);
  }

  protected void processGetBuddiesResponse(JSONArray response) {
    List<MemberModel> list = MemberParser.parseMembers(activity, response);
    // Drop service accounts from the buddy list
    for (int i = 0; i < list.size(); i++){
      if(isServiceAccount(list.get(i).getProfile())){
        list.remove(list.get(i));
        // After a removal the next member shifts into slot i, so stepping back makes the loop
        // check that slot again. With service accounts at 0 and 1, removing the first moves the
        // second to 0, and i-- with the loop's ++ brings i back to 0.
        i--;
      }
    }
    handleUpdateListResponse(list);
  }

  private boolean isServiceAccount(UserProfileModel recordModel){
    // The match is a case-sensitive substring test anywhere in the JID.
    if(recordModel.getJid().contains("service")){
      return true;
    }else{
      return false;
    }
  }

  @Override
  public void onClickPaymentAgentUser(MemberModel model) {
    // The payload marks the chat as a PaymentAgent service with pay status "false".
    TypePaymentAgent typePaymentAgent = new TypePaymentAgent();
    typePaymentAgent.setService("PaymentAgent");
    typePaymentAgent.setPay_status(String.valueOf(false));
    typePaymentAgent.setPrice(String.valueOf(price));
    typePaymentAgent.setUrl(String.valueOf(url));
    ChatController.openJMessageChat(
        activity,
        model.getProfile().getJid(),
        0,
        model.getProfile().getName(),
        typePaymentAgent);
  }
}
