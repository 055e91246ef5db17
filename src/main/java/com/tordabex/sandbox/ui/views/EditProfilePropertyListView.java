/*
 * Lists dated profile entries, one row per ProfileInfoDetailModel, inside a linear container in
 * the bottom frame of the edit property view. setList clears the container and inflates a row for
 * each model. Each row's text holds the start date, end date and detail, and an empty date or one
 * equal to TILL_TODAY_DATE reads as the till-today string. Clicks and long clicks on a row go to
 * the EditListInterface, along with that row's model.
 */
package com.tordabex.sandbox.ui.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.caltevan.models.ProfileInfoDetailModel;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.callbacks.EditListInterface;
import com.tordabex.sandbox.modules.profile.views.TextViewWithCircle; // the view that single_info_list_item holds

import java.util.List;

public class EditProfilePropertyListView extends EditProfilePropertyView {
	private LinearLayout ll_items;
	private EditListInterface editListInterface;
	/**
	 * Arguments are start, end, detail. Start A, end B and detail C give "A - B : ", then a new
	 * line, then "C".
	 */
	private String baseString = "%s - %s : \n%s";
	/**
	 * A date equal to this constant is shown the same way as an empty one.
	 */
	private static String TILL_TODAY_DATE = "0000-00-00";
	private Context context;

	public EditProfilePropertyListView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		ll_items = (LinearLayout) mInflater.inflate(R.layout.listview_profile_property, vg_bottom_frame,false);
		vg_bottom_frame.addView(ll_items);
	}
	
	public EditProfilePropertyListView(Context context) {
		this(context, null);
	}

	public EditProfilePropertyListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public void setInterface(EditListInterface editListInterface) {
		this.editListInterface = editListInterface;
	}

	public void setList(List<ProfileInfoDetailModel> list) {
		// A null list keeps the existing rows and only shows the banner. An empty list removes
		// them.
		if (list == null) {
			showEmptyInfoBanner(true);
		} else {
			if (ll_items == null) {
				showEmptyInfoBanner(true);
			} else {
				// Cleared before adding, so repeated calls replace the rows instead of appending
				// to them.
				ll_items.removeAllViews();
				if (list.size() <= 0) {
					showEmptyInfoBanner(true);
				} else {
					showEmptyInfoBanner(false);
				}
				for (int i = 0, listSize = list.size(); i < listSize; i++) {
					inflateChildView(list.get(i));
				}
			}
		}
	}

	/**
	 * model is final so the anonymous listeners can capture it; each row reports the model it was
	 * built from.
	 */
	private void inflateChildView(final ProfileInfoDetailModel model) {
		RelativeLayout tl_container = (RelativeLayout) mInflater.inflate(R.layout.single_info_list_item,
				ll_items, false);
		String startDate, endDate;
		startDate = model.getStart_date();
		endDate = model.getEnd_date();
		// Start and end are checked separately, so a row can show the till-today text for either
		// end or both.
		if (TextUtils.isEmpty(startDate) || startDate.equals(TILL_TODAY_DATE)) {
			startDate = context.getString(R.string.str_till_today);
		}
		if (TextUtils.isEmpty(endDate) || endDate.equals(TILL_TODAY_DATE)) {
			endDate = context.getString(R.string.str_till_today);
		}
		String text = String.format(baseString, startDate, endDate, model.getDetail());
		TextViewWithCircle tvwc = (TextViewWithCircle) tl_container.findViewById(R.id.tvwc_item);
		tvwc.setValue(text);
		ll_items.addView(tl_container);

		tvwc.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View view) {
				// setInterface must be called before rows are touched or these listeners fail.
				// Returning true consumes the long click so the click handler does not also run.
				editListInterface.onProfileInfoLongClick(model);
				return true;
			}
		});
		tvwc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				editListInterface.onProfileInfoDetailClick(model);

			}
		});
	}

}
