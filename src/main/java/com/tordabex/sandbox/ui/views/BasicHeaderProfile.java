/*
 * Builds a profile header from the basic_header_profile layout: a darkened cover image, a circular
 * avatar, a name with a gender icon, a hidden company badge, a hidden banned marker, and an info
 * container that subclasses fill. Callers push data through the setters or through updateView(int,
 * ...), which derives the avatar and cover URLs from the user id. setCoverImage and
 * setUserAvatarUrl also store their URLs in coverUrl and avatarUrl. Once
 * enableCoverAndAvatarPreview(true) registers this view as the click listener, onClick reads those
 * fields and opens a full-screen media preview. The getters for child views and transition pairs
 * let callers run shared-element animations.
 */
package com.tordabex.sandbox.ui.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.akario.model.contentdata.GenderType;
import com.caltevan.models.BuildingModel;
import com.caltevan.models.CompaniesModel;
import com.caltevan.models.UserProfileModel;
import com.caltevan.utils.ImageController;
import com.caltevan.utils.MemberAvatarController;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.controllers.FragmentType;
import com.tordabex.sandbox.controllers.MemberBackgroundController;
import com.tordabex.sandbox.controllers.ViewsController;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;
import com.tordabex.sandbox.modules.media.fragments.FragmentShowMedia;

import de.hdodenhof.circleimageview.CircleImageView;

@SuppressWarnings("deprecation")
public class BasicHeaderProfile extends RelativeLayout implements
		View.OnClickListener {

    protected ViewGroup rootView;
    protected Context context;
    protected LayoutInflater mInflater;

    protected LinearLayout ll_user_infos;
    protected TextView tv_name;
    protected CircleImageView iv_profile;
    protected ImageView iv_cover;
    protected ImageView iv_banned;
    protected ImageView iv_my_company_badge;
    /**
     * Hold the last URLs passed to setCoverImage and setUserAvatarUrl. They start empty, and
     * showImagePreview ignores empty strings, so a click before either setter runs opens nothing.
     */
    protected String coverUrl = "";
    protected String avatarUrl = "";
	protected RelativeLayout rl_header_container;

    public BasicHeaderProfile(Context context) {
		this(context, null);
    }

	@SuppressWarnings("deprecation")
	public BasicHeaderProfile(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@SuppressWarnings("deprecation")
	public BasicHeaderProfile(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
        this.context = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated without a parent, so its root layout_* attributes are not
        // applied. addView below attaches it with the default params that this RelativeLayout
        // generates.
        rootView = (ViewGroup) mInflater.inflate(R.layout.basic_header_profile, null);

        iv_cover = (ImageView) rootView.findViewById(R.id.iv_cover);
        iv_profile = (CircleImageView) rootView.findViewById(R.id.civ_profile_pic);
        ll_user_infos = (LinearLayout) rootView.findViewById(R.id.ll_user_infos);
        tv_name = (TextView) rootView.findViewById(R.id.tv_profile_name);
        iv_my_company_badge = (ImageView) rootView.findViewById(R.id.iv_my_company_badge);
		rl_header_container = (RelativeLayout) rootView.findViewById(R.id.rl_header_container);
        iv_banned = (ImageView) rootView.findViewById(R.id.iv_banned);
        // The badge and the banned icon start hidden; in this class only setbannned can reveal the
        // banned icon again.
        ViewController.hideView(iv_my_company_badge);
        ViewController.hideView(iv_banned);

        addView(rootView);

        // DARKEN keeps the darker of each image pixel and light gray, which dims the bright areas
        // of any cover loaded later.
        if (iv_cover != null) {
            iv_cover.setColorFilter(Color.LTGRAY, PorterDuff.Mode.DARKEN);
        }
    }

    /**
     * This only registers listeners. Passing false leaves any listeners set by an earlier call in
     * place rather than removing them.
     */
    public void enableCoverAndAvatarPreview(boolean enable) {
        if (enable) {
            ViewsController.setClickListener(iv_cover, this);
            ViewsController.setClickListener(iv_profile, this);
        }
    }

    public ViewGroup getRootView() {
        return rootView;
    }

    public LinearLayout getUserInfosContainer() {
        return ll_user_infos;
    }

    public void setName(String name) {
        tv_name.setText(name);
    }

    /**
     * Loads from a Uri with ic_default_avatar as the fallback. avatarUrl is not updated, so an
     * avatar click still previews the last URL given to setUserAvatarUrl, or nothing if there was
     * none.
     */
    public void setUserAvatarUri(Uri uri) {
        ImageController.setImageThumbnail(context, iv_profile, uri,
                R.drawable.ic_default_avatar);
    }

    /**
     * Stores the URL for the click preview before loading it, with ic_usericon_default as the
     * fallback drawable.
     */
    public void setUserAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
        ImageController.setImageThumbnail(context, iv_profile, avatarUrl,
                R.drawable.ic_usericon_default);
    }

    public void setUserAvatar(int resource) {
        ImageController.setImageThumbnail(getContext(), iv_profile, resource,
                R.drawable.ic_usericon_default);
    }

    public String getName() {
        return tv_name.getText().toString();
    }

    /**
     * Maps the string through GenderType.getType and puts the matching icon on the right of the
     * name. Other clears the icon, and a type outside the three listed cases leaves the current
     * drawable as it is.
     */
    public void setGender(String genderType) {
        switch (GenderType.getType(genderType)) {
            case Male: {
                tv_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_male, 0);
                break;
            }
            case Female: {
                tv_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_female, 0);
                break;
            }
            case Other: {
                tv_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                break;
            }
            default:
                break;
        }
    }

    public ImageView getAvatarView() {
        return iv_profile;
    }

    public ImageView getCoverView() {
        return iv_cover;
    }



    public void setCoverImage(String url) {
        this.coverUrl = url;
        ImageController.setImageThumbnail(context, iv_cover, url,
                R.drawable.ic_default_cover);
    }

    /**
     * A profile counts as a service account when its jid contains the substring "service"; a null
     * profile never does.
     */
    private boolean isServiceAccount(UserProfileModel profileModel) {
        if (profileModel == null) {
            return false;
        }
        return profileModel.getJid().contains("service");
    }

    /**
     * With a null profile, both name and gender receive null. The avatar is reloaded from the user
     * id only for non-service accounts, so a service account keeps whatever avatar was last set.
     * The cover is always reloaded from the same id.
     */
    public void updateView(int user_id, UserProfileModel profile, final CompaniesModel company, final BuildingModel building) {
        setName(profile != null ? profile.getName() : null);
        setGender(profile != null ? profile.getGender() : null);
        if (!isServiceAccount(profile))
            setUserAvatarUrl(MemberAvatarController.largeUrl(user_id));
        setCoverImage(MemberBackgroundController.largeUrl(user_id));
    }

    /**
     * These three methods build pairs for shared-element transitions. getTransitionName exists
     * only from API 21, so callers must check the platform version before calling them.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public Pair<View, String> getAvatarViewPair() {
        return new Pair(iv_profile, iv_profile.getTransitionName());
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public Pair<View, String> getCoverViewPair() {
        return new Pair(iv_cover, iv_cover.getTransitionName());
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public Pair<View, String> getNameViewPair() {
        return new Pair<View, String>(tv_name, tv_name.getTransitionName());
    }

    public TextView getNameView() {
        return tv_name;
    }

    /**
     * Toggles the banned marker that the constructor hid.
     */
    public void setbannned(boolean banned) {
        if (banned) {
            ViewController.showView(iv_banned);
        } else {
            ViewController.hideView(iv_banned);
        }

    }

    /**
     * A null or empty URL does nothing. Otherwise this starts DetailActivityNoCollapsing: the
     * extra fragment_type selects the media fragment, and child_bundle carries the bundle built by
     * FragmentShowMedia for this URL.
     */
    private void showImagePreview(String url) {
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(context, DetailActivityNoCollapsing.class);

            Bundle bundle = new Bundle();
            bundle.putInt("fragment_type", FragmentType.SHOWMEDIA);
            bundle.putParcelable("child_bundle",
                    FragmentShowMedia.createShowMediaFragmentBundle(url, null, 1, null));
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id, so only the cover and avatar views wired in
        // enableCoverAndAvatarPreview lead to a preview.
        switch (v.getId()) {
            case R.id.iv_cover:
                showImagePreview(coverUrl);
                break;
            case R.id.civ_profile_pic:
                showImagePreview(avatarUrl);
                break;
            default:
                break;
        }
    }


}
