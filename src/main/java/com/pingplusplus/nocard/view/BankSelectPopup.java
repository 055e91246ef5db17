/*
 * Two-stage picker for the bank and card type of a new card. initView builds the list and shows
 * bank names taken from PaymentConfig.bankCodes. BankItemClickListener and BankSelectBackListener
 * read and change the package-visible fields showingBanks, selectedBankIndex and selectedTypeIndex
 * to move between stages, and the chosen card leaves through handler.
 */
package com.pingplusplus.nocard.view;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pingplusplus.nocard.CnpPay;
import com.pingplusplus.nocard.adapter.CardAdapter;
import com.pingplusplus.nocard.config.PaymentConfig;
import com.pingplusplus.nocard.util.MResource;
import com.pingplusplus.nocard.view.base.BasePopup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BankSelectPopup extends BasePopup
{
	/**
	 * True while the list shows banks and false while it shows card types; both listeners branch
	 * on it.
	 */
	boolean showingBanks;
	int selectedBankIndex;
	int selectedTypeIndex;
	private ListView listView;
	List bankNames;
	private CardAdapter adapter;
	private View footerView;
	Handler handler;
	private TextView titleView;

	public BankSelectPopup(final Context context, Handler handler)
	{
		super(context);
		this.handler = handler;
	}

	@Override
	protected View createView()
	{
		LayoutInflater inflater =
			(LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view =
			inflater.inflate(MResource.getIdByName(context, "layout",
				"pingpp_select_bank_popwindow"), null);
		return view;
	}

	@Override
	protected void initView(View view)
	{
		if (CnpPay.SUPPORT_FOREIGN_CARD)
		{
			// Merges brand codes into the shared static bank map, so brands also appear as
			// choices; repeated calls overwrite equal keys instead of duplicating them.
			PaymentConfig.bankCodes.putAll(PaymentConfig.brandCodes);
		}
		footerView =
			LayoutInflater.from(context).inflate(
				MResource.getIdByName(context, "layout",
					"pingpp_bank_list_footer"), null);

		listView =
			(ListView) view.findViewById(MResource.getIdByName(context, "id",
				"listView"));

		View back =
			view.findViewById(MResource.getIdByName(context, "id",
				"back"));
		back.setOnClickListener(new BankSelectBackListener(this));
		// Runs before the item listener is attached, and it sets titleView, which showCardTypeList
		// later uses.
		showBankList();
		listView.setOnItemClickListener(new BankItemClickListener(this));
	}

	final void showBankList()
	{
		bankNames = new ArrayList();
		// List order follows the map's key iteration order, and each list position indexes
		// bankNames.
		Iterator iter = PaymentConfig.bankCodes.keySet().iterator();
		while (iter.hasNext())
		{
			String key = (String) iter.next();
			bankNames.add(key);
		}
		showingBanks = true;
		adapter = new CardAdapter(context, bankNames);
		listView.setAdapter(adapter);
		titleView =
			(TextView) view.findViewById(MResource.getIdByName(context, "id",
				"tab_title"));
		titleView.setText("选择所属银行");
		// Adds the footer only on the first call, because showBankList runs again each time the
		// user goes back.
		if (listView.getFooterViewsCount() <= 0)
		{
			listView.addFooterView(footerView);
		}
		View footer =
			footerView.findViewById(MResource.getIdByName(context,
				"id", "footer_textview"));
		// GONE frees the footer text's space here, while the type list uses INVISIBLE, which keeps
		// that space.
		footer.setVisibility(View.GONE);
	}

	final void showCardTypeList()
	{
		showingBanks = false;
		titleView.setText("选择银行卡类型");
		List list = new ArrayList();
		// Order matters: BankItemClickListener maps position 1 to credit and any other position to
		// debit.
		list.add("储蓄卡");
		list.add("信用卡");
		View footer =
			footerView.findViewById(MResource.getIdByName(context,
				"id", "footer_textview"));
		footer.setVisibility(View.INVISIBLE);
		adapter = new CardAdapter(context, list);
		listView.setAdapter(adapter);
		titleView =
			(TextView) view.findViewById(MResource.getIdByName(context, "id",
				"tab_title"));
	}
}
