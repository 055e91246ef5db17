/*
 * Specializes the shared profile header for a company. The constructor adds an address line under
 * the user info container, sizes the avatar from a dimension resource and shows the cover image.
 * Callers then fill it in: setBuilding sets the address, setAvatar and setCover build image URLs
 * from a company id, and showMyCompanyBadge compares the creator id with the signed-in user's id.
 * When the badge shows, setHeaderTopPadding moves the header container down. Widgets such as
 * iv_profile, iv_cover and mInflater come from the base class and must exist before this
 * constructor's own steps run.
 */
package com.tordabex.sandbox.ui.views;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.common.CurrentSession;
import com.caltevan.utils.ImageController;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.controllers.CompanyAvatarController;
import com.tordabex.sandbox.controllers.CompanyBackgroundController;

public class CompanyProfileHeaderView extends BasicHeaderProfile {
	private TextView tv_address;

	public CompanyProfileHeaderView(Context context) {
		this(context, null);
	}

	public CompanyProfileHeaderView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CompanyProfileHeaderView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// findViews runs after super, so the base class has already inflated the info container.
		// resizeAvatar then edits the avatar's existing layout params rather than creating new
		// ones.
		findViews();
		resizeAvatar(context.getResources());
		ViewController.showView(iv_cover);
	}

	private void findViews() {
		LinearLayout ll_user_infos = getUserInfosContainer();
		// Inflated with attachToRoot false so the container's layout params apply, then attached
		// explicitly on the next line.
		tv_address = (TextView) mInflater.inflate(
				R.layout.profile_address, ll_user_infos, false);
		ll_user_infos.addView(tv_address);
	}

	protected void resizeAvatar(Resources resources) {
		ViewGroup.LayoutParams params = iv_profile.getLayoutParams();
		// Width and height use the same dimension, so the avatar stays square. getDimension
		// returns pixels as a float, and the cast truncates it.
		params.height = (int) resources.getDimension(R.dimen.user_image_dimens);
		params.width = (int) resources.getDimension(R.dimen.user_image_dimens);
		iv_profile.setLayoutParams(params);
	}

	public void setBuilding(String building) {
		// Null or empty text hides the address row completely instead of leaving a blank line.
		if (TextUtils.isEmpty(building)) {
			ViewController.hideView(tv_address);
		} else {
			ViewController.showView(tv_address);
			tv_address.setText(building);
		}
	}
	
	public void setAvatar(int company_id) {
		String avatar = CompanyAvatarController.largeUrl(company_id);
		// The URL is kept in the base class's avatarUrl field as well as loaded, so other code can
		// read the same URL later.
		avatarUrl = avatar;
		ImageController.setImageThumbnail(getContext(), iv_profile,
				avatarUrl, R.drawable.ic_default_company_avatar);
	}
	
	public void setCover(int company_id) {
		String cover = CompanyBackgroundController.largeUrl(company_id);
		coverUrl = cover;
		ImageController.setImageThumbnail(getContext(), iv_cover,
				cover, R.drawable.ic_default_company_background);
	}

	public TextView getAddressView() {
		return tv_address;
	}

	/**
	 * creator_id is compared as a string with the session's user id: creator "42" and session id
	 * 42 give "42".equals("42"), so the badge shows. creator_id must not be null when show is
	 * true.
	 */
	public void showMyCompanyBadge(boolean show, String creator_id) {
		if (show) {
			String currUserId = String.valueOf(CurrentSession
					.getCurrentRestUserId());
			if (creator_id.equals(currUserId)) {
				ViewController.showView(iv_my_company_badge);
				setHeaderTopPadding(true);
			} else {
				ViewController.hideView(iv_my_company_badge);
				setHeaderTopPadding(false);
			}
		} else {
			setHeaderTopPadding(false);
			ViewController.hideView(iv_my_company_badge);
		}
	}

	/**
	 * Does nothing when the base layout has no header container.
	 */
	private void setHeaderTopPadding(boolean setPadding) {
		if (rl_header_container != null) {
			RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) rl_header_container
					.getLayoutParams();
			if (setPadding) {
				// Only the top margin varies: a small margin when the badge is visible, zero
				// otherwise. The gray background is applied in both cases.
				param.setMargins(0, getContext().getResources()
						.getDimensionPixelOffset(R.dimen.x_small_margin), 0, 0);
			} else {
				param.setMargins(0, 0, 0, 0);
			}
			rl_header_container.setBackgroundColor(getContext().getResources()
					.getColor(R.color.android_default_background_gray));
			rl_header_container.setLayoutParams(param);
		}
	}

}
