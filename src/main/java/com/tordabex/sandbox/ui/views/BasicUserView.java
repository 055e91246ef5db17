/*
 * Shows a circular avatar next to a name, with an info container that subclasses extend. The
 * constructor inflates basic_user_view, then applies an avatar resource and a name from XML
 * attributes. updateView routes a profile to setName and setAvatar. setAvatar picks a fixed
 * service-account icon or a URL derived from the user id. Every image load uses defaultImageResId
 * as its fallback, so setDefaultImageResId only affects loads started after it.
 */
package com.tordabex.sandbox.ui.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Pair;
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

/**
 * 
 * the view groups a CircleImageView and a TextView to present a simple user information, the avatar and name.
 * 
 * 
 */
public class BasicUserView extends RelativeLayout {

    protected ViewGroup rootView;
    protected LayoutInflater mInflater;

    private LinearLayout ll_user_infos;
    private TextView tv_name;
    private CircleImageView iv_profile;

	protected int defaultImageResId = R.drawable.ic_default_avatar;


    public BasicUserView(Context context) {
        this(context, null);
    }

    public BasicUserView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

	@SuppressWarnings("deprecation")
	public BasicUserView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

        mInflater = LayoutInflater.from(context);
        // Passing this as the parent with attachToRoot false turns the layout root's layout_*
        // attributes into RelativeLayout params before addView attaches it.
        rootView = (ViewGroup) mInflater.inflate(R.layout.basic_user_view, this, false);

        iv_profile = (CircleImageView) rootView.findViewById(R.id.civ_profile_pic);
        ll_user_infos = (LinearLayout) rootView.findViewById(R.id.ll_user_infos);
        tv_name = (TextView) ll_user_infos.findViewById(R.id.tv_name);
        // Forces the platform's light-theme primary text colour on the name, replacing whatever
        // colour the layout set.
        tv_name.setTextColor(context.getResources().getColorStateList(android.R.color.primary_text_light));

        addView(rootView);

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
        		R.styleable.BasicUserView, 0, 0);
        try {
            // Without the attribute, the avatar gets the platform darker_gray colour. This runs
            // before any setDefaultImageResId call, so ic_default_avatar is the fallback here.
            setUserAvatar(a.getResourceId(0, android.R.color.darker_gray));
        	setName(a.getString(1));
        } finally {
            a.recycle();
        }
    }

	public void setAvatarBorderWidth(int width)
	{
		iv_profile.setBorderWidth(width);
	}

	public ImageView getIv_profile()
	{return iv_profile;}

    public void updateView(final UserProfileModel userProfileModel){
        final String name = userProfileModel != null ? userProfileModel.getName() : null;
        setName(name);
        setAvatar(userProfileModel);
    }

    public void setAvatar(UserProfileModel profileModel) {
        if (isServiceAccount(profileModel)) {
            setUserAvatar(R.drawable.ic_service_account);
        } else {
            // A null profile yields largeUrl(-1), which is then loaded like any other URL.
            setUserAvatarUrl(MemberAvatarController.largeUrl(profileModel != null ? profileModel.getUser_id() : -1));
        }
    }

	private boolean isServiceAccount(UserProfileModel profileModel) {
		if (profileModel == null) {
            return false;
		}
		return profileModel.getJid().contains("service");
	}

    public ViewGroup getRootView() {
        return rootView;
    }

    public LinearLayout getUserInfosContainer()
    {return ll_user_infos;}

	public void setName(String name) {
		tv_name.setText(name);
	}

    public void setUserAvatarUrl(String avatarUrl) {
        ImageController.setImageThumbnail(getContext(), iv_profile,
				avatarUrl, defaultImageResId);
    }

    public void setUserAvatar(int resource) {
        ImageController.setImageThumbnail(getContext(), iv_profile,
                resource, defaultImageResId);
    }

	public String getName() {
		return tv_name.getText().toString();
	}

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public Pair<View, String> getNameViewPair()
    {
        return new Pair(tv_name, tv_name.getTransitionName());
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public Pair<View, String> getAvatarViewPair()
    {
        return new Pair(iv_profile, iv_profile.getTransitionName());
    }

	public void setDefaultImageResId(int defaultImageResId) {
		this.defaultImageResId = defaultImageResId;
	}

}
