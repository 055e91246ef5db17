/*
 * Builds the profile header from the basic_header_profile layout: a cover image, a circular
 * avatar, a name with a gender symbol, and a container for more user info, filled through
 * updateView or the individual setters. The avatar and cover setters store their URLs in fields.
 * Once enableCoverAndAvatarPreview makes this view the click listener for both images, a tap opens
 * a media preview of the URL stored last. The company badge and the banned marker start hidden,
 * and setBanned switches the marker. The pair getters give views with their transition names for
 * shared element transitions.
 */
package com.tordabex.sandbox.modules.profile.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PorterDuff;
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
import com.tordabex.sandbox.controllers.MemberBackgroundController;
import com.tordabex.sandbox.controllers.ViewsController;
import com.tordabex.sandbox.modules.media.fragments.FragmentShowMedia;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import de.hdodenhof.circleimageview.CircleImageView;

@NBSInstrumented
public class BasicHeaderProfile  extends RelativeLayout implements View.OnClickListener{

    protected ViewGroup rootView;
    protected LayoutInflater mInflater;
    protected ImageView iv_cover;
    protected CircleImageView iv_profile;
    protected LinearLayout ll_user_infos;
    protected TextView tv_name;
    protected Context context;
    protected ImageView iv_my_company_badge;
    protected RelativeLayout rl_header_container;
    /**
     * Both URLs stay empty until their setters run, and showImagePreview skips empty URLs, so a
     * tap before then opens nothing.
     */
    protected String avatarUrl = "";
    protected String coverUrl = "";
    protected View iv_banned;

    public BasicHeaderProfile(Context context) {
        this(context, null);
    }

    public BasicHeaderProfile(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BasicHeaderProfile(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;


        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated detached (attachToRoot false), its children are looked up, and
        // only then is it added as this RelativeLayout's single child.
        rootView = (ViewGroup) mInflater.inflate(R.layout.basic_header_profile, this, false);


        iv_cover = (ImageView) rootView.findViewById(R.id.iv_cover);
        iv_profile = (CircleImageView) rootView.findViewById(R.id.civ_profile_pic);
        ll_user_infos = (LinearLayout) rootView.findViewById(R.id.ll_user_info_list);
        tv_name = (TextView) rootView.findViewById(R.id.tv_profile_name);
        iv_my_company_badge = (ImageView) rootView.findViewById(R.id.iv_my_company_badge);
        rl_header_container = (RelativeLayout) rootView.findViewById(R.id.rl_header_container);
        iv_banned = rootView.findViewById(R.id.iv_banned);

        ViewController.hideView(iv_my_company_badge);
        ViewController.hideView(iv_banned);

        addView(rootView);
        if (iv_cover!=null){
            // DARKEN keeps the darker of each channel against light grey, so no color channel of
            // the cover goes above 0xCC.
            iv_cover.setColorFilter(0xFFCCCCCC, PorterDuff.Mode.DARKEN);
        }
    }

    /**
     * onClick only receives the cover and avatar after this call; the constructor does not
     * register it.
     */
    public void enableCoverAndAvatarPreview(){
        ViewsController.setClickListener(iv_cover,this);
        ViewsController.setClickListener(iv_profile,this);
    }

    @Override
    public ViewGroup getRootView() {
        return rootView;
    }

    public LinearLayout getUserInfosContainer() {
        return ll_user_infos;
    }


    public void setName(String name) {
        tv_name.setText(name);
    }

    public void setUserAvatarUrl(String url) {
        avatarUrl = url;
        // The URL is stored before loading, so a later tap previews this URL even if the thumbnail
        // fails to load and the default icon shows.
        ImageController.setImageThumbnail(context, iv_profile, url, R.drawable.ic_user_icon_default);
    }


    public String getName() {
        return tv_name.getText().toString();
    }


    /**
     * Female and Male put a symbol at the end of the name. Other clears it, and any type not
     * listed leaves the current drawable in place.
     */
    public void setGender(String gender) {
        GenderType genderType = GenderType.getType(gender);
        switch (genderType) {
            case Female:
                tv_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_female, 0);
                break;
            case Male:
                tv_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_male, 0);
                break;
            case Other:
                tv_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                break;
        }
    }

    public void setCoverImage(String url) {
        coverUrl = url;
        ImageController.setImageThumbnail(context, iv_cover, url, R.drawable.ic_default_cover);
    }



    /**
     * A null user does not count as a service account, so updateView still loads an avatar by id.
     * A jid that contains "service" skips the avatar and keeps the one shown before.
     */
    private boolean isServiceAccount(UserProfileModel user){
        return user == null? false : user.getJid().contains("service");
    }

    /**
     * company and building are not read. A null user gives a null name and gender. The cover is
     * loaded from user_id in every case, so a service account with id 42 still gets its cover but
     * no avatar.
     */
    public void updateView(int user_id, UserProfileModel user, CompaniesModel company, BuildingModel building) {

        setName((user != null) ? (user.getName()) : null);
        setGender((user != null) ? (user.getGender()) : null);
        if (!isServiceAccount(user)) {
            setUserAvatarUrl(MemberAvatarController.largeUrl(user_id));
        }

        setCoverImage(MemberBackgroundController.largeUrl(user_id));

    }
    /**
     * for share element transition
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public Pair<View,String> getAvatarViewPair(){
        // getTransitionName is only available from API 21, which is why these getters carry the
        // Lollipop target, so callers must check the version first.
        return new Pair<>((View)iv_profile,iv_profile.getTransitionName());
    }
    /**
     * for share element transition
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public Pair<View,String> getCoverViewPair(){
        return new Pair<>((View)iv_cover,iv_cover.getTransitionName());
    }
    /**
     * for share element transition
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public Pair<View,String> getNameViewPair(){
        return new Pair<>((View)tv_name,tv_name.getTransitionName());
    }

    public TextView getNameView(){
        return tv_name;
    }

    public void setBanned(boolean isBanned){
        if(isBanned) {
            ViewController.showView(iv_banned);
        }
        else{
            ViewController.hideView(iv_banned);
        }
    }

    private void showImagePreview(String url){
        if (!TextUtils.isEmpty(url)) {
            // A null or empty URL opens nothing. Otherwise the URL goes into a media bundle, and a
            // detail activity opens with FragmentShowMedia holding that bundle.
            Bundle bundle = FragmentShowMedia.createShowMediaFragmentBundle(url,null, 1,null);
            DetailActivityNoCollapsing.openWithFragment(context, FragmentShowMedia.class.getName(),bundle,true);
        }

    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The view is matched by id, and only the cover and avatar ids are handled. The NBS enter
        // and exit calls wrap every click, including unmatched ones.
        switch (v.getId()){
            case R.id.iv_cover:
                showImagePreview(coverUrl);
                break;
            case R.id.civ_profile_pic:
                showImagePreview(avatarUrl);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
