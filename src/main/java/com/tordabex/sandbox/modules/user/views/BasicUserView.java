/*
 * Compound view that shows a user's circular avatar and name, inflated from basic_user_view and
 * placed inside this RelativeLayout. Styled attributes in XML can set a starting avatar drawable,
 * a name, and a name size in pixels. updateView fills the name and avatar from a UserProfileModel:
 * service accounts get a fixed drawable, and others get a URL loaded through ImageController, with
 * defaultImageResId as the fallback. Subclasses can add rows to the info container and use the
 * view and transition-name pairs for shared-element transitions.
 */
package com.tordabex.sandbox.modules.user.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltevan.models.UserProfileModel;
import com.caltevan.utils.ImageController;
import com.caltevan.utils.MemberAvatarController;
import com.tordabex.sandbox.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class BasicUserView extends RelativeLayout {
    protected LayoutInflater mInflater;
    protected ViewGroup rootView;

    protected LinearLayout ll_user_infos;
    protected CircleImageView iv_profile;
    protected TextView tv_name;

    /**
     * Placeholder passed to ImageController by setUserAvatarUrl; a new value only applies to URLs
     * loaded after setDefaultImageResId is called.
     */
    protected int defaultImageResId = R.drawable.ic_default_avatar;

    public BasicUserView(Context context) {
        this(context, null);
    }

    public BasicUserView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BasicUserView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mInflater = LayoutInflater.from(context);
        // Inflated without attaching and then added explicitly below, so rootView is the inflated
        // layout itself rather than this view.
        rootView = (ViewGroup) mInflater.inflate(R.layout.basic_user_view, this, false);

        iv_profile = (CircleImageView) rootView.findViewById(R.id.civ_profile_pic);
        ll_user_infos = (LinearLayout) rootView.findViewById(R.id.ll_user_info_list);
        // The name view is looked up inside the info container, so the layout must nest tv_name
        // within ll_user_info_list; otherwise findViewById returns null and the next line throws a
        // NullPointerException.
        tv_name = (TextView) ll_user_infos.findViewById(R.id.tv_name);
        tv_name.setTextColor(context.getResources().getColorStateList(R.color.sb_font_black));

        addView(rootView);

        /**
         * Handle custom attribute
         */
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.BasicUserView, 0, 0);
        try {
            // Attributes are read by index in the declared order of the BasicUserView styleable:
            // avatar, name, then name size. With no avatar attribute, the gray color resource is
            // passed as the image.
            int resId = a.getResourceId(0, android.R.color.darker_gray);
            setUserAvatar(resId);

            // A missing name attribute yields null, which TextView shows as empty text.
            String username = a.getString(1);
            setName(username);

            float name_font_size = a.getDimension(2, 0);
            if (name_font_size > 0f) {
                // getDimension returns pixels, so the size is applied with setNameTextSizeByPx
                // rather than setTextSize(float), which treats the value as sp.
                setNameTextSizeByPx(name_font_size);
            }
        } finally {
            // Recycled in finally so the TypedArray is returned even if one of the setters throws.
            a.recycle();
        }
    }

    public void setAvatarBorderWidth(int border_width) {
        iv_profile.setBorderWidth(border_width);
    }

    public ImageView getIv_profile() {
        return iv_profile;
    }

    /**
     * A null profile clears the name. Because its user id becomes -1, the avatar request then uses
     * the large URL for id -1.
     */
    public void updateView(UserProfileModel profile) {
        String name = null;

        if (profile != null) {
            name = profile.getName();
        }

        setName(name);
        setAvatar(profile);
    }

    public void setAvatar(UserProfileModel profile) {
        if (isServiceAccount(profile)) {
            setUserAvatar(R.drawable.ic_service_account);
        } else {
            int user_id = -1;
            if (profile != null) {
                user_id = profile.getUser_id();
            }

            setUserAvatarUrl(MemberAvatarController.largeUrl(user_id));
        }
    }

    /**
     * A profile counts as a service account when its jid contains the substring "service", and a
     * null profile never does. This requires a non-null jid whenever the profile itself is
     * non-null.
     */
    private boolean isServiceAccount(UserProfileModel profile) {
        if (profile == null) {
            return false;
        }

        String jid = profile.getJid();
        return jid.contains("service");
    }

    public ViewGroup getRootView() {
        return rootView;
    }

    public LinearLayout getUserInfosContainer() {
        return ll_user_infos;
    }


    /**
     * Set user name
     *
     * @param name
     */
    public void setName(String name) {
        tv_name.setText(name);
    }

    public void setNameTextSizeByPx(float size) {
        tv_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    /**
     * Set user profile picture
     *
     * @param image_url
     */
    public void setUserAvatarUrl(String image_url) {
        ImageController.setImageThumbnail(getContext(), iv_profile, image_url, defaultImageResId);
    }

    /**
     * Set user profile picture
     *
     * @param resourceId
     */
    public void setUserAvatar(@DrawableRes int resourceId) {
        iv_profile.setImageResource(resourceId);
    }


    /**
     * Returns the displayed text, so after setName(null) this gives an empty string rather than
     * null.
     */
    public String getName() {
        return tv_name.getText().toString();
    }

    /**
     * Pairs the name view with its transition name for shared-element animations;
     * getTransitionName exists only from API 21, hence the annotation.
     */
    @TargetApi(21)
    public Pair<View, String> getNameViewPair() {
        return new Pair<>((View) tv_name, tv_name.getTransitionName());
    }

    @TargetApi(21)
    public Pair<View, String> getAvatarViewPair() {
        return new Pair<>((View) iv_profile, iv_profile.getTransitionName());
    }

    public void setDefaultImageResId(@DrawableRes int defaultImageResId) {
        this.defaultImageResId = defaultImageResId;
    }
}
