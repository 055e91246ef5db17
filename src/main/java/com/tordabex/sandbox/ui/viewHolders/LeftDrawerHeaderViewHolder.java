/*
 * Fills the left drawer's header for either a guest or a signed-in user, and turns taps on its
 * avatar, QR icon and login button into calls on the hosting main activity. updateView picks the
 * guest layout from the activity's isGuestUser flag. Otherwise it reads a LeftDrawerHeaderModel
 * and shows or hides each text line by whether its value is empty. onClick casts the activity to
 * NewMainActivity and passes one fixed code per view, so clicks need that activity type.
 */
package com.tordabex.sandbox.ui.viewHolders;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.models.LeftDrawerHeaderModel;
import com.caltevan.utils.ImageController;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.ui.activities.BaseActivity;
import com.tordabex.sandbox.modules.main.activities.NewMainActivity;

import de.hdodenhof.circleimageview.CircleImageView;

public class LeftDrawerHeaderViewHolder extends BaseViewHolder implements View.OnClickListener {
    /**
     * Kept as BaseActivity so updateView can call isGuestUser. The constructor's cast throws
     * ClassCastException for any other activity type.
     */
    private BaseActivity activity;
    View rl_main;
    CircleImageView civ_profile_pic_left;
    /**
     * iv_v is a TextView despite its prefix, and its left compound drawable shows the auth state.
     */
    TextView tv_profile_name_left, tv_profile_desc, tv_left_drawer_compnay, iv_v;
    ImageView iv_qr_icon;
    Button bt_login;

    public LeftDrawerHeaderViewHolder(View itemView, Activity activity) {
        super(itemView, activity);
        this.activity = (BaseActivity) activity;
    }

    @Override
    protected void findViews(View view) {
        rl_main = view.findViewById(R.id.rl_main);
        civ_profile_pic_left = (CircleImageView) view.findViewById(R.id.civ_profile_pic);
        tv_profile_name_left = (TextView) view.findViewById(R.id.tv_profile_name);
        tv_profile_desc = (TextView) view.findViewById(R.id.tv_profile_desc);
        tv_left_drawer_compnay = (TextView) view.findViewById(R.id.tv_left_drawer_company);
        iv_qr_icon = (ImageView) view.findViewById(R.id.iv_qr_icon);
        iv_v = (TextView) view.findViewById(R.id.iv_v);
        bt_login = (Button) view.findViewById(R.id.bt_login);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        // These three views are the only ones registered here, so they are the ids onClick has to
        // handle.
        ViewController.setListener(civ_profile_pic_left, this);
        ViewController.setListener(iv_qr_icon, this);
        ViewController.setListener(bt_login, this);
    }


    @Override
    public LeftDrawerHeaderModel getModel() {
        return (LeftDrawerHeaderModel) super.getModel();
    }

    @Override
    public void updateView() {
        super.updateView();
        //In case of guest user header is gone for user header.
        if (activity.isGuestUser()) {
            ViewController.hideView(iv_qr_icon);
            ViewController.hideView(rl_main);
            //Update the image source
            ViewController.showView(civ_profile_pic_left);
            ViewController.showView(bt_login);
            // Guests get the default avatar as both source and fallback, so no remote URL is
            // loaded.
            ImageController.setImageThumbnail(activity, civ_profile_pic_left, R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);
        } else {
            ViewController.hideView(bt_login);
            ViewController.showView(iv_qr_icon);
            ViewController.showView(rl_main);
            LeftDrawerHeaderModel model = getModel();
            // With no model, the name falls back to a placeholder string and the optional lines
            // are hidden. The avatar and auth badge are not touched, so they keep what the view
            // showed before.
            if (model == null) {
                tv_profile_name_left.setText(R.string.str_unknown);
                ViewController.setVisibility(tv_profile_desc, View.GONE);
                ViewController.setVisibility(tv_left_drawer_compnay, View.GONE);
            } else {
                //Update the image source
                ImageController.setImageThumbnail(activity, civ_profile_pic_left, model.getAvatarUrl(), R.drawable.ic_default_avatar);
                //Set profile name
                tv_profile_name_left.setText(model.getName());
                String jobTitle = model.getDescription();
                if (TextUtils.isEmpty(jobTitle)) {
                    ViewController.setVisibility(tv_profile_desc, View.GONE);
                } else {
                    ViewController.setVisibility(tv_profile_desc, View.VISIBLE);
                    tv_profile_desc.setText(jobTitle);
                }

                if (model.isAuth()) {
                    // The drawable goes in the left slot. The zeros leave top, right and bottom
                    // empty, which also clears any drawable set there on an earlier bind.
                    iv_v.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_auth_on, 0, 0, 0);
                } else {
                    iv_v.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_auth_off, 0, 0, 0);
                }
                //in case company is not set, should not display company textView
                String company = model.getcompany();
                if (TextUtils.isEmpty(company)) {
                    ViewController.hideView(tv_left_drawer_compnay);
                } else {
                    tv_left_drawer_compnay.setText(company);
                    ViewController.showView(tv_left_drawer_compnay);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each case passes null as the item and a fixed code that tells NewMainActivity which
        // header control was tapped. Other ids match no case and do nothing.
        switch (v.getId()) {
            case R.id.civ_profile_pic: {
                ((NewMainActivity) activity).onRecyclerItemClick(null, 15);
                break;
            }
            case R.id.bt_login: {
                ((NewMainActivity) activity).onRecyclerItemClick(null, 17);
                break;
            }
            case R.id.iv_qr_icon: {
                ((NewMainActivity) activity).onRecyclerItemClick(null, 16);
                break;
            }
        }
    }
}
