/*
 * Shows a bottom-anchored payment chooser that lists the enabled pay channels and the customer's
 * saved cards, then starts payment for the row tapped. newInstance stores the bill, customer and
 * URL as arguments and the handler in a static field. onCreate reads the arguments, and
 * onViewCreated calls setUp, which copies the flags and orders from PingppOne into static fields
 * and builds the list through loadSources, before initView binds it. Outcomes return through
 * onPayResult and payResult, which update the stored result Intent. onDestroy delivers that Intent
 * to paymentHandler and flushes the data collection started in onAttach.
 */
package com.pingplusplus.libone.dialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.pingplusplus.android.PingppDataCollection;
import com.pingplusplus.android.PingppObject;
import com.pingplusplus.libone.PayActivity;
import com.pingplusplus.libone.PayChannel;
import com.pingplusplus.libone.PayChannelAdapter;
import com.pingplusplus.libone.PayResultListener;
import com.pingplusplus.libone.PingppOne;
import com.pingplusplus.libone.ResourceUtil;
import com.pingplusplus.nocard.CnpPay;
import com.pingplusplus.nocard.bean.Card;
import com.pingplusplus.nocard.minterface.CardOperationCallback;
import com.pingplusplus.nocard.minterface.PaymentHandler;
import com.pingplusplus.nocard.minterface.ResultCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(11)
@NBSInstrumented
public class PayWayDialog extends DialogFragment implements
		AdapterView.OnItemClickListener, PayResultListener, ResultCallBack {
	/**
	 * Static, so every instance shares them; setUp overwrites them from PingppOne each time a view
	 * is created.
	 */
	public static boolean unionpayEnabled, alipayEnabled, wechatEnabled,
			bfbEnabled, jdpayEnabled, cmbkbEnabled, cardEnabled;
	private static int unionpayOrder, alipayOrder, wechatOrder, bfbOrder,
			jdpayOrder, cmbkbOrder;
	/**
	 * Static and shared across instances. It is set by newInstance, or in onAttach from the
	 * activity when it implements PaymentHandler, and cleared in onDetach only when it is that
	 * activity.
	 */
	public static PaymentHandler paymentHandler;
	public static boolean dismissPending; // when set, the dialog dismisses itself on resume

	/**
	 * onItemClick clears this to block a second tap while a payment starts. onPayResult and the
	 * card branches of payWithChannel set it back.
	 */
	private boolean itemClickEnabled = true;
	private String bill, url, sourceId, customer;
	private String defaultSource;
	private ListView listView;
	private List items;
	private List cards;
	/**
	 * Starts as "user cancel" with code 0 in setUp, is replaced by onPayResult or amended by
	 * payResult, and is handed to paymentHandler in onDestroy.
	 */
	private Intent result;
	private PayChannelAdapter adapter;

    /**
     * Height in pixels of the default display.
     */
    private int getScreenHeight(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(
                Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;
        return screenHeight;
    }
    
	public static PayWayDialog newInstance(String bill, String customer, String url, PaymentHandler handler) {
		PayWayDialog fragment = new PayWayDialog();
		Bundle bundle = new Bundle();

		bundle.putString("bill", bill);
		bundle.putString("url", url);
		bundle.putString("customer", customer);
		fragment.setArguments(bundle);
		
		// Static, so the handler from the most recent newInstance call is the one every instance
		// uses.
		paymentHandler = handler;
		
		return fragment;
	}

    // Sizes the list to its content, capped at half the screen height.
    private void measureListViewHeight(ListView lv) {
        ListAdapter listAdapter = lv.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, lv);
            // Passing 0 for both specs means UNSPECIFIED, so each row reports its natural height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = lv.getLayoutParams();
        int screenHeight = getScreenHeight(getActivity());
        // Dividers are added only below the cap. For example, 3 rows of 150 px with 2 px dividers
        // on a 1920 px screen give 450 + 2 * 2 = 454. Rows totalling 1000 px are capped at 960.
        if(totalHeight <= screenHeight/2){
            params.height = totalHeight + (lv.getDividerHeight() * (listAdapter.getCount() - 1));
        } else {
            params.height = screenHeight/2;
        }
        lv.setLayoutParams(params);
    }

	/**
	 * Tells channels apart by comparing the tapped row's label with localized string resources, so
	 * each label must match its resource text exactly. Each wallet branch passes its channel code
	 * to PayActivity with this dialog as the listener.
	 */
	private void payWithChannel(String channel_text) {

		if (getString(ResourceUtil.getId(getActivity(), "string", "pingpp_alipay")).equals(
				channel_text)) {
			PayActivity.CallPayActivity(getActivity(), this.bill, this.url, "alipay", this);
		} else if (getString(ResourceUtil.getId(getActivity(), "string", "pingpp_upacp"))
				.equals(channel_text)) {
			PayActivity.CallPayActivity(getActivity(), this.bill, this.url, "upacp", this);
		} else if (getString(ResourceUtil.getId(getActivity(), "string", "pingpp_wechat"))
				.equals(channel_text)) {
			PayActivity.CallPayActivity(getActivity(), this.bill, this.url, "wx", this);

		} else if (getString(ResourceUtil.getId(getActivity(), "string", "pingpp_bfb"))
				.equals(channel_text)) {
			PayActivity.CallPayActivity(getActivity(), this.bill, this.url, "bfb", this);
		} else if (getString(ResourceUtil.getId(getActivity(), "string", "pingpp_jdpay_wap"))
				.equals(channel_text)) {
			PayActivity.CallPayActivity(getActivity(), this.bill, this.url, "jdpay_wap",
					this);
		} else if (getString(ResourceUtil.getId(getActivity(), "string", "pingpp_cmbkb"))
				.equals(channel_text)) {
			PayActivity.CallPayActivity(getActivity(), this.bill, this.url,
					"cmb_wallet", this);
		} else if (getString(ResourceUtil.getId(getActivity(), "string", "pingpp_add_new_card"))
				.equals(channel_text)) {
			itemClickEnabled = true;

			CnpPay.CHANGE_URL = PingppOne.changeUrl;
			CnpPay.SUPPORT_FOREIGN_CARD = PingppOne.SUPPORT_FOREIGN_CARD;
			
			JSONObject jsonObject;
			int amount = 0;
			String orderNo = null;
			try {
				// If the bill fails to parse, amount stays 0 and orderNo stays null, and both are
				// still passed on.
				jsonObject = NBSJSONObjectInstrumentation.init(this.bill);
				amount = jsonObject.optInt("amount");
				orderNo = jsonObject.optString("order_no");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				CnpPay.payWithCnp(getActivity(), this.customer, orderNo, amount,
						this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (channel_text.contains("****")) {
			itemClickEnabled = true;
			CnpPay.CHANGE_URL = PingppOne.changeUrl;
			CnpPay.SUPPORT_FOREIGN_CARD = PingppOne.SUPPORT_FOREIGN_CARD;

			JSONObject jsonobject;
			Card card = null;
			int amount = 0;
			String orderNo = null;

			try {
				jsonobject = NBSJSONObjectInstrumentation.init(this.bill);
				amount = jsonobject.optInt("amount");
				orderNo = jsonobject.optString("order_no");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			for (Iterator iterator = cards.iterator(); iterator.hasNext();) {
				Card card1 = (Card) iterator.next();
				if (channel_text.substring(4).equals(card1.getLats4())) {
					card = card1;
					break;
				}
			}
			try {
				// The dialog is hidden, not dismissed, while the card payment runs, so the
				// fragment and its result stay alive.
				getDialog().hide();
				CnpPay.pay(getActivity(), card, orderNo, amount, this);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * The customer JSON supplies id, default_source and a sources.data array of cards. A
	 * JSONException skips the rest of the parsing, but the channel list below is still rebuilt.
	 */
	private void loadSources(String customer) {
		JSONObject jsonobject;
		if (customer != null) {
			try {
				jsonobject = NBSJSONObjectInstrumentation.init(customer);
				this.sourceId = jsonobject.optString("id");
				this.defaultSource = jsonobject.getString("default_source");
				JSONArray sources = jsonobject.getJSONObject("sources")
						.optJSONArray("data");
				cards = new ArrayList();
				for (int i = 0; i < sources.length(); i++) {
					Card card = new Card();
					JSONObject jsonSource = sources.optJSONObject(i);
					card.setId(jsonSource.optString("id"));
					card.setLats4(jsonSource.optString("last4"));
					card.setFunding(jsonSource.optString("funding"));
					card.setBrand(jsonSource.optString("brand"));
					card.setBank(jsonSource.optString("bank"));
					cards.add(card);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// Cleared first so that a reload from payResult replaces the rows instead of appending to
		// them.
		items.clear();
		items.add(new PayChannel(ResourceUtil.getId(getActivity(), "drawable", "pingpp_alipay"),
				getString(ResourceUtil.getId(getActivity(), "string", "pingpp_alipay")),
				alipayOrder, alipayEnabled));
		items.add(new PayChannel(ResourceUtil.getId(getActivity(), "drawable", "pingpp_wepay"),
				getString(ResourceUtil.getId(getActivity(), "string", "pingpp_wechat")),
				wechatOrder, wechatEnabled));
		items.add(new PayChannel(ResourceUtil.getId(getActivity(), "drawable", "pingpp_baidupay"),
				getString(ResourceUtil.getId(getActivity(), "string", "pingpp_bfb")),
				bfbOrder, bfbEnabled));
		items.add(new PayChannel(ResourceUtil.getId(getActivity(), "drawable", "pingpp_jingdongpay"),
				getString(ResourceUtil.getId(getActivity(), "string", "pingpp_jdpay_wap")),
				jdpayOrder, jdpayEnabled));
		items.add(new PayChannel(ResourceUtil.getId(getActivity(), "drawable", "pingpp_unipay"),
				getString(ResourceUtil.getId(getActivity(), "string", "pingpp_upacp")),
				unionpayOrder, unionpayEnabled));
		items.add(new PayChannel(ResourceUtil.getId(getActivity(), "drawable", "pingpp_cmbkb"),
				getString(ResourceUtil.getId(getActivity(), "string", "pingpp_cmbkb")),
				cmbkbOrder, cmbkbEnabled));
		if (cards != null) {
			for (int i = 0; i < cards.size(); i++) {
				// A card whose toString contains the default source gets order 0. Any other card
				// gets the list size plus one at the time it is added, so behind the six fixed
				// channels two such cards get 7 and 8.
				if (cards.get(i).toString().contains(this.defaultSource)) {
					items.add(new PayChannel(ResourceUtil.getId(getActivity(), "drawable",
							((Card) cards.get(i)).getBank()), "****"
							+ ((Card) cards.get(i)).getLats4(), 0, cardEnabled));

				} else {
					items.add(new PayChannel(ResourceUtil.getId(getActivity(), "drawable",
							((Card) cards.get(i)).getBank()), "****"
							+ ((Card) cards.get(i)).getLats4(), items.size()+1, cardEnabled));
				}
			}
		}
		// "Add new card" takes the current list size as its order when cards exist, which places
		// it near the saved cards, and order 0 when there are none.
		if (cards != null && cards.size()>0) {
			items.add(new PayChannel(ResourceUtil.getId(getActivity(), "drawable", "pingpp_nocard"),
					getString(ResourceUtil.getId(getActivity(), "string", "pingpp_add_new_card")),
					items.size(), cardEnabled));
		} else {
			items.add(new PayChannel(ResourceUtil.getId(getActivity(), "drawable", "pingpp_nocard"),
					getString(ResourceUtil.getId(getActivity(), "string", "pingpp_add_new_card")),
					0, cardEnabled));
		}
		
		// Drop the channels that are not enabled.
		for (int i = 0; i < items.size(); i++) {
			if (!((PayChannel)items.get(i)).isEnabled()) {
				items.remove(items.get(i));
				// Steps back because the removal shifts the next item into index i.
				i--;
			}
		}
		
		// Sorts by PayChannel's own compareTo. The adapter shares this list, so the row positions
		// in onItemClick follow this sorted, filtered order.
		Collections.sort(items);
	}

	public void setUp() {
		unionpayEnabled = PingppOne.upacpEnabled;
		alipayEnabled = PingppOne.alipayEnabled;
		wechatEnabled = PingppOne.wxEnabled;
		bfbEnabled = PingppOne.bfbEnabled;
		jdpayEnabled = PingppOne.jdpayEnabled;
		cmbkbEnabled = PingppOne.cmbWalletEnabled;
		cardEnabled = PingppOne.cardEnabled;
		alipayOrder = PingppOne.alipayOrder;
		unionpayOrder = PingppOne.upacpOrder;
		wechatOrder = PingppOne.wxOrder;
		bfbOrder = PingppOne.bfbOrder;
		jdpayOrder = PingppOne.jdpayOrder;
		cmbkbOrder = PingppOne.cmbWalletOrder;
		// A new list on every call, so the adapter built below is bound to this list and not to an
		// earlier one.
		items = new ArrayList();
		loadSources(this.customer);

		adapter = new PayChannelAdapter(getActivity(), items);
		result = new Intent();
		result.putExtra("result", "user cancel");
		result.putExtra("code", 0);
	}

	@Override
	public void onPayResult(Intent intent) {
		itemClickEnabled = true;
		int status = intent.getExtras().getInt("code");
		this.result = intent;
		if (status == -1) {
			this.getDialog().dismiss();
		}
	}

	public void initView(View view) {
		listView = (ListView) view.findViewById(ResourceUtil.getId(getActivity(), "id", "lv_pay_channel"));
		listView.setAdapter(adapter);
        measureListViewHeight(listView);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void getBindToken(int operation, JSONObject params, CardOperationCallback callback) {
		paymentHandler.handleCardOperation(operation, params, callback);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		// Starts a new data collection on each attach; onDestroy sends it and clears it.
		PingppObject.getInstance().dataCollection = new PingppDataCollection(activity);
		PingppObject.getInstance().dataCollection.sdkType = 1;
        PingppObject.getInstance().isOne = true;
        
        if (paymentHandler == null) {
			try {
				paymentHandler = (PaymentHandler)activity;
			} catch (ClassCastException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onDetach() {
		// The handler is cleared only when it is the activity, so a handler given to newInstance
		// outlives detach.
		if (paymentHandler == getActivity()) {
			paymentHandler = null;
		}
		super.onDetach();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		url = bundle.getString("url");
		bill = bundle.getString("bill");
		customer = bundle.getString("customer");
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// A title-less dialog pinned to the bottom edge at full width, closable by touching
		// outside it.
		Dialog dialog = new Dialog(getActivity(),
				ResourceUtil.getId(getActivity(), "style", "CustomPayDialog"));
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(ResourceUtil.getId(getActivity(), "layout", "fragment_pay_way_dialog"));
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.gravity = Gravity.BOTTOM;
		wl.width = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(wl);
		window.setWindowAnimations(ResourceUtil.getId(getActivity(), "style", "mystyle"));
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflates the same layout for the fragment's view; onViewCreated then finds the channel
		// list in it.
		return inflater.inflate(ResourceUtil.getId(getActivity(), "layout", "fragment_pay_way_dialog"),
				container, false);
	}

	@Override
	public void onDestroy() {
		// Send result back to caller.
		if (paymentHandler != null
				&& !(getActivity() != null && getActivity().isChangingConfigurations())) {
			paymentHandler.handlePaymentResult(result);
		}
		
		// Send out data-collection.
        com.pingplusplus.android.PingppObject pingppObject = com.pingplusplus.android.PingppObject.getInstance();
        if (pingppObject.dataCollection != null) {
            pingppObject.dataCollection.sendToServer();
            pingppObject.isOne = false;
            pingppObject.dataCollection = null;
        }
        
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The enter and exit calls bracket the click whether or not it is handled.
		NBSEventTraceEngine.onItemClickEnter(view, position, this);
		if (itemClickEnabled) {
			itemClickEnabled = false;
			String channel_text = ((PayChannel) items.get(position)).getName();
			payWithChannel(channel_text);
		}
		NBSEventTraceEngine.onItemClickExit();
	}

	@Override
	public void onResume() {
		super.onResume();

		// dismissPending is static, so a request made while no dialog is in the foreground takes
		// effect on the next resume of any instance.
		if (dismissPending) {
			dismissPending = false;
			dismiss();
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setUp();
		initView(view);
	}

	@Override
	public void payResult(JSONObject object, boolean hasPayResult) {
		if (!hasPayResult) {
			result.putExtra("code", 2);
			result.putExtra("result", !(object instanceof JSONObject) ? object.toString()
					: NBSJSONObjectInstrumentation.toString(object));
			getDialog().dismiss();
		} else {
			loadSources(!(object instanceof JSONObject) ? object.toString()
					: NBSJSONObjectInstrumentation.toString(object));
			adapter.notifyDataSetChanged();
		}
	}

}
