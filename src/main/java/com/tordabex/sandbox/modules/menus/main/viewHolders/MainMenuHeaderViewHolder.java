/*
 * Renders the menu header and routes taps from it: avatar, name, job description, company,
 * authentication badge, QR icon and seasonal decoration images. setListeners makes the holder the
 * click listener for the avatar, QR icon, login button and the vip view, and onClick dispatches on
 * the view id. updateView first chooses between a guest layout, which shows the login button and
 * default avatar, and a signed-in layout filled from MainMenuHeaderModel. After that, whenever a
 * model is bound, it applies the background colour and decoration images. Several of those images
 * load only after the header or avatar has been measured.
 */
package com.tordabex.sandbox.modules.menus.main.viewHolders;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.utils.DensityUtil;
import com.caltevan.utils.ImageController;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.authentication.fragments.FragmentAuthenticationIdentity;
import com.tordabex.sandbox.modules.authentication.fragments.FragmentAuthenticationResult;
import com.tordabex.sandbox.modules.memberCard.models.MemberCardModel;
import com.tordabex.sandbox.modules.menus.main.MainMenu;
import com.tordabex.sandbox.modules.menus.models.MainMenuHeaderModel;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;
import com.tordabex.sandbox.ui.viewHolders.BaseFlexibleViewHolder;
import com.tordabex.sandbox.utils.SessionUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import eu.davidea.flexibleadapter.FlexibleAdapter;

@NBSInstrumented
public class MainMenuHeaderViewHolder extends BaseFlexibleViewHolder<MainMenuHeaderModel> implements View.OnClickListener {

    private ImageView civ_profile_pic_left;
    private TextView tv_profile_name_left;
    private TextView bt_login;
    private TextView tv_profile_desc;
    private ImageView iv_qr_icon;
    /**
     * Despite its name, this is a TextView; the authentication state is shown as its left compound
     * drawable.
     */
    private TextView iv_v;
    private TextView tv_left_drawer_company;
    private View rl_main;
    private RelativeLayout header_root_view;
    private ImageView iv_header_cover_background;
    private ImageView iv_qr_decorate;
    private ImageView header_decorate;


    private MainMenu mainMenu;
    private ImageView iv_header_bottom_background;
    /**
     * Tapping this view opens an authentication screen chosen from the model's authentication
     * status.
     */
    private View profile_tv_vip;


    public MainMenuHeaderViewHolder(final View itemView, final Activity activity, FlexibleAdapter flexibleAdapter, MainMenu mainMenu) {
        super(itemView, activity, flexibleAdapter, false);
        this.mainMenu = mainMenu;
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        rl_main = view.findViewById(R.id.rl_main);
        civ_profile_pic_left = (ImageView) view.findViewById(R.id.civ_profile_pic);
        tv_profile_name_left = (TextView) view.findViewById(R.id.tv_profile_name);
        tv_profile_desc = (TextView) view.findViewById(R.id.tv_profile_desc);
        tv_left_drawer_company = (TextView) view.findViewById(R.id.tv_left_drawer_company);
        iv_qr_icon = (ImageView) view.findViewById(R.id.iv_qr_icon);

        iv_v = (TextView) view.findViewById(R.id.iv_v);

        bt_login = (TextView) view.findViewById(R.id.bt_login);

        header_decorate = (ImageView) view.findViewById(R.id.header_decorate);

        /**
         * change background when festivals
         */
        header_root_view = (RelativeLayout) view.findViewById(R.id.header_root_view);
        iv_header_bottom_background = (ImageView) view.findViewById(R.id.iv_header_bottom_background);
        iv_header_cover_background = (ImageView) view.findViewById(R.id.iv_header_cover_background);


        iv_qr_decorate = (ImageView) view.findViewById(R.id.iv_qr_decorate);


        profile_tv_vip = view.findViewById(R.id.profile_tv_vip);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        ViewController.setListener(civ_profile_pic_left, this);
        ViewController.setListener(iv_qr_icon, this);
        ViewController.setListener(bt_login, this);
        ViewController.setListener(profile_tv_vip, this);
    }

    @Override
    public void updateView() {
        super.updateView();
        /**
         *默认显示为GuestUser
         */
        if (SessionUtils.isGuestUser(activity)) {
            ViewController.hideView(iv_qr_icon);
            ViewController.hideView(rl_main);
            ViewController.showView(civ_profile_pic_left);
            ViewController.showView(bt_login);
            ImageController.setImageThumbnail(activity, civ_profile_pic_left, R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);
        } else {
            ViewController.hideView(bt_login);
            ViewController.showView(iv_qr_icon);
            ViewController.showView(rl_main);

            MainMenuHeaderModel model = getModel();
            // without a model, show an unknown name and hide the details
            if (model == null) {
                tv_profile_name_left.setText(R.string.str_unknown);
                ViewController.setVisibility(tv_profile_desc, View.GONE);
                ViewController.setVisibility(tv_left_drawer_company, View.GONE);
                // This return also skips the background and decoration block below, so a signed-in
                // user with no model keeps whatever background and images the holder showed
                // before.
                return;
            }
            ImageController.setImageThumbnail(activity, civ_profile_pic_left, model.getAvatarUrl(), R.drawable.ic_default_avatar);
            tv_profile_name_left.setText(model.getName());
            String jobTitle = model.getDescription();
            if (TextUtils.isEmpty(jobTitle)) {
                ViewController.setVisibility(tv_profile_desc, View.GONE);
            } else {
                ViewController.setVisibility(tv_profile_desc, View.VISIBLE);
                tv_profile_desc.setText(jobTitle);
            }
            // Unauthenticated and pending both get the "off" badge. The switch has no default
            // case, so any other status leaves the drawable from the previous bind in place.
            switch (model.getAccountAuthenticationStatus()){
                /**
                 * 待认证和未认证状态
                 */
                case unauthed:
                case pending:
                    iv_v.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_auth_off,0,0,0);
                    break;
                case authed:
                    iv_v.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_auth_on,0,0,0);
                    break;
            }


            String company = model.getcompany();

            // An empty or null company hides the view; otherwise the text is set first and the
            // view is then shown.
            if (TextUtils.isEmpty(company)) {
                ViewController.hideView(tv_left_drawer_company);
            } else {
                tv_left_drawer_company.setText(company);
                ViewController.showView(tv_left_drawer_company);
            }
        }


        // This block runs for guests as well, so a guest with a bound model still gets the custom
        // background and seasonal images.
        if (getModel() != null) {

            MainMenuHeaderModel mainMenuHeaderModel = getModel();

            /**
             * bg
             */
            if (!TextUtils.isEmpty(mainMenuHeaderModel.getBackGroundColor())) {
                // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
                // IllegalArgumentException for text it cannot parse. An empty value leaves the
                // previous background colour unchanged.
                header_root_view.setBackgroundColor(Color.parseColor(mainMenuHeaderModel.getBackGroundColor()));
            }


            // getMeasuredWidth and getMeasuredHeight are 0 until the header has been measured. On
            // a bind that happens before layout, this image is skipped and only loads on a later
            // updateView. The transformation is sized to the header's measured width and height.
            if (header_root_view.getMeasuredWidth() > 0 && header_root_view.getMeasuredHeight() > 0 && !TextUtils.isEmpty(mainMenuHeaderModel.getFestivalHeadBgBottomUrl())) {

                ImageController.setTransferImageThumbnail(activity, iv_header_bottom_background, mainMenuHeaderModel.getFestivalHeadBgBottomUrl(), new ImageController.TopOrBottomTransformation(header_root_view.getMeasuredWidth(),
                        header_root_view.getMeasuredHeight(), 2));
            }


            /**
             * bg
             */


            if (header_root_view.getMeasuredWidth() > 0 && header_root_view.getMeasuredHeight() > 0 && !TextUtils.isEmpty(mainMenuHeaderModel.getFestivalBackgroundUrl())) {

                // The cover image has the same rule as the bottom image: it needs a measured
                // header and a non-empty URL.
                ImageController.setTransferImageThumbnail(activity, iv_header_cover_background, mainMenuHeaderModel.getFestivalBackgroundUrl(), new ImageController.TopOrBottomTransformation(header_root_view.getMeasuredWidth(),
                        header_root_view.getMeasuredHeight(), 2));
            }
            /**
             * qr code
             */
            if (!SessionUtils.isGuestUser(activity) && !TextUtils.isEmpty(mainMenuHeaderModel.getQrIconUrl())) {
                ViewController.showView(iv_qr_decorate);
                int qrh = DensityUtil.dip2px(activity, 20);
                ImageController.setTransferImageThumbnail(activity, iv_qr_decorate, mainMenuHeaderModel.getQrIconUrl(), new ImageController.ScanPicTransformation(qrh, iv_qr_decorate));

            } else {
                ViewController.hideView(iv_qr_decorate);

            }


            // The avatar decoration needs a URL and an avatar that has already been measured.
            // Before the first layout it stays hidden, even when a URL is present.
            if (!TextUtils.isEmpty(mainMenuHeaderModel.getFestivalHeadDecorateUrl()) && civ_profile_pic_left.getMeasuredWidth() > 0 && civ_profile_pic_left.getMeasuredHeight() > 0) {
                ImageController.setImageThumbnail(activity, header_decorate, mainMenuHeaderModel.getFestivalHeadDecorateUrl(), R.color.transparent);
                ViewController.showView(header_decorate);
            } else {
                ViewController.hideView(header_decorate);
            }

        }

    }

    @Override
    public void onClick(View view) {
        // The enter and exit trace calls bracket the whole handler, so exit runs after whichever
        // branch was taken.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        super.onClick(view);
        switch (view.getId()) {
            // Case labels use layout ids. R.id.civ_profile_pic is the view stored in
            // civ_profile_pic_left.
            case R.id.civ_profile_pic:
                mainMenu.openUserProfile();
                break;

            case R.id.bt_login:
                mainMenu.openLogin();
                break;

            case R.id.iv_qr_icon:
                mainMenu.openUserQRCode();
                break;
            case R.id.profile_tv_vip:
                // Unauthenticated users are sent to the identity form and pending users to the
                // result screen; for an authenticated user the tap does nothing.
                if (
                        getModel().getAccountAuthenticationStatus() == MemberCardModel.AccountAuthenticationStatus.unauthed
                        ) {
                    DetailActivityNoCollapsing.openWithFragment(activity, FragmentAuthenticationIdentity.class.getName(), FragmentAuthenticationIdentity.makeArguments(), true);
                } else if(
                        getModel().getAccountAuthenticationStatus() == MemberCardModel.AccountAuthenticationStatus.pending
                        ){
                    DetailActivityNoCollapsing.openWithFragment(activity, FragmentAuthenticationResult.class.getName(), FragmentAuthenticationResult.makeArguments(3, null), true);
                }
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
