/*
 * Company profile header built on BasicHeaderProfile. On construction it appends an address line
 * to the user-info container, gives the avatar a square size and shows the cover. Callers then
 * fill it through setBuilding, setAvatar and setCover, which load images by company id with
 * default company drawables. showMyCompanyBadge toggles the creator badge and the header's top
 * margin together.
 */
package com.tordabex.sandbox.modules.companies.views;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.common.CurrentSession;
import com.caltevan.utils.ImageController;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.controllers.CompanyBackgroundController;
import com.tordabex.sandbox.modules.companies.controllers.CompanyAvatarURLController;
import com.tordabex.sandbox.modules.profile.views.BasicHeaderProfile;

public class CompanyProfileHeaderView extends BasicHeaderProfile {

    private TextView tv_address;

    public CompanyProfileHeaderView(Context context) {
        this(context, null);
    }

    public CompanyProfileHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CompanyProfileHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        findViews();
        resizeAvatar(context.getResources());
        ViewController.showView(iv_cover);
    }

    private void findViews() {
        LinearLayout ll_user_infos = getUserInfosContainer();

        // The view is inflated against the container for its layout params, then added as the
        // container's last child. getAddressView exposes it.
        tv_address = (TextView) mInflater.inflate(R.layout.profile_address, ll_user_infos, false);
        ll_user_infos.addView(tv_address);
    }

    protected void resizeAvatar(Resources resources) {
        ViewGroup.LayoutParams params = iv_profile.getLayoutParams();
        // Height and width come from the same dimen, so the avatar is square. getDimension returns
        // pixels as a float, and the cast truncates them.
        params.height = (int) resources.getDimension(R.dimen.user_image_dimens);
        params.width = (int) resources.getDimension(R.dimen.user_image_dimens);
        iv_profile.setLayoutParams(params);
    }

    public void setBuilding(String buildingName) {
        // A null or empty name hides the address line.
        if (TextUtils.isEmpty(buildingName)) {
            ViewController.hideView(tv_address);
        } else {
            ViewController.showView(tv_address);
            tv_address.setText(buildingName);
        }
    }

    public void setAvatar(int company_id) {
        // The URL is kept in the inherited avatarUrl field as well as loaded.
        avatarUrl = CompanyAvatarURLController.largeUrl(company_id);
        ImageController.setImageThumbnail(getContext(), iv_profile, avatarUrl, R.drawable.ic_default_company_avatar);
    }

    public void setCover(int company_id) {
        String coverUrl = CompanyBackgroundController.largeUrl(company_id);
        this.coverUrl = coverUrl;
        ImageController.setImageThumbnail(getContext(), iv_cover, coverUrl, R.drawable.ic_default_company_background);
    }

    public TextView getAddressView() {
        return this.tv_address;
    }

    public void showMyCompanyBadge(boolean isMyCompany, String creatorId) {
        // The badge is shown only when the current user is the company's creator
        if (isMyCompany) {
            String currUserId = String.valueOf(CurrentSession.getCurrentRestUserId());

            // The badge and the margin change together: a visible badge gets small_spacing above
            // the header, and every other case clears the top margin.
            if (creatorId.equals(currUserId)) {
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

    private void setHeaderTopPadding(boolean set) {
        if (rl_header_container != null) {
            // The cast throws unless the container's params are FrameLayout params.
            FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) rl_header_container.getLayoutParams();
            if (set)
                param.setMargins(0, (getResources().getDimensionPixelOffset(R.dimen.small_spacing)), 0, 0);
            else
                param.setMargins(0, 0, 0, 0);


            // The gray background is applied on every call, whichever margin was chosen. A null
            // container skips all of it.
            rl_header_container.setBackgroundColor(getResources().getColor(R.color.android_default_background_gray));
            rl_header_container.setLayoutParams(param);
        }
    }
}
