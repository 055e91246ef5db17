/*
 * Binds the account header at the top of the profile screen: avatar, name, email, balance, beans,
 * authentication status and a horizontal row of order shortcuts. updateView reads the model on
 * each bind, switches between the guest and signed-in layouts, picks the money labels by the
 * stored language, and rebuilds the shortcuts from the model's active menu items. Taps on the user
 * info, authentication, recharge and beans areas go through onClick, which opens menu items
 * through the MainMenu or starts detail screens. The authentication tap acts only for the unauthed
 * and pending statuses.
 */
package com.tordabex.sandbox.modules.user.ViewHolders;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.akario.model.contentdata.LanguageType;
import com.caltevan.utils.BstXMPPPreferences;
import com.caltevan.utils.GetResourceUtil;
import com.caltevan.utils.ImageController;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.authentication.fragments.FragmentAuthenticationIdentity;
import com.tordabex.sandbox.modules.authentication.fragments.FragmentAuthenticationResult;
import com.tordabex.sandbox.modules.menus.main.MainMenu;
import com.tordabex.sandbox.modules.menus.models.SandboxMenuItem;
import com.tordabex.sandbox.modules.redBeans.fragment.FragmentBeansRecordList;
import com.tordabex.sandbox.modules.user.adapters.OrderIconsAdapter;
import com.tordabex.sandbox.modules.user.models.MainProfileAccountHeadModel;
import com.tordabex.sandbox.modules.user.models.OrderIconsViewModel;
import com.tordabex.sandbox.ui.activities.BaseActivity;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;
import com.tordabex.sandbox.ui.viewHolders.BaseFlexibleViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import de.hdodenhof.circleimageview.CircleImageView;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class MainProfileHeaderViewHolder extends BaseFlexibleViewHolder<MainProfileAccountHeadModel> implements View.OnClickListener {
    /**
     * Status a menu item must carry, compared exactly, to appear among the order shortcuts.
     */
    private final static String ACTIVE = "active";

    private RelativeLayout relative_user_info;
    private CircleImageView civ_profile_pic;
    private TextView tv_name;
    private TextView tv_email;
    private TextView tv_balance;

    private ImageView iv_right_arrow_authentication;
    private LinearLayout linear_authentication;
    private LinearLayout linear_beans;
    private TextView tv_beans;
    private TextView tv_authentication_statue;
    private RecyclerView rv_orders;

    /**
     * Created empty in findViews and refilled by updateOrderIconList on each bind.
     */
    private OrderIconsAdapter orderIconsAdapter;
    /**
     * Used both to open items on tap and, handed to each OrderIconsViewModel, by the shortcut
     * icons.
     */
    private MainMenu mainMenu;

    //充值
    private LinearLayout linear_charge;

    //未登录内容
    private LinearLayout linear_is_guest;
    //登录后内容
    private LinearLayout linear_no_guest;

    private TextView tv_en_money;
    private TextView tv_zh_money;
    private TextView tv_unit;

    public MainProfileHeaderViewHolder(View view, Activity activity, FlexibleAdapter adapter, MainMenu mainMenu) {
        // Passes false for the flag that MainProfileIconViewHolder forwards as isSticky.
        super(view, activity, adapter, false);
        this.mainMenu = mainMenu;
    }

    @Override
    protected void findViews(View itemView) {
        super.findViews(itemView);
        linear_is_guest = (LinearLayout) itemView.findViewById(R.id.linear_is_guest);
        linear_no_guest = (LinearLayout) itemView.findViewById(R.id.linear_no_guest);

        civ_profile_pic = (CircleImageView) itemView.findViewById(R.id.civ_profile_pic);
        relative_user_info = (RelativeLayout) itemView.findViewById(R.id.relative_user_info);
        rv_orders = (RecyclerView) itemView.findViewById(R.id.rv_orders);
        tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        tv_email = (TextView) itemView.findViewById(R.id.tv_email);
        tv_balance = (TextView) itemView.findViewById(R.id.tv_balance);
        tv_beans = (TextView) itemView.findViewById(R.id.tv_beans);
        tv_authentication_statue = (TextView) itemView.findViewById(R.id.tv_authentication_statue);
        linear_authentication = (LinearLayout) itemView.findViewById(R.id.linear_authentication);
        iv_right_arrow_authentication = (ImageView) itemView.findViewById(R.id.iv_right_arrow_authentication);

        // Starts with an empty list so the RecyclerView has an adapter before any model is bound;
        // items run left to right, not reversed.
        orderIconsAdapter = new OrderIconsAdapter(new ArrayList<OrderIconsViewModel>());
        rv_orders.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        rv_orders.setAdapter(orderIconsAdapter);

        linear_charge = (LinearLayout) itemView.findViewById(R.id.linear_charge);
        linear_beans = (LinearLayout) itemView.findViewById(R.id.linear_beans);

        tv_en_money = (TextView) itemView.findViewById(R.id.tv_en_money);
        tv_zh_money = (TextView) itemView.findViewById(R.id.tv_zh_money);
        tv_unit = (TextView) itemView.findViewById(R.id.tv_unit);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        // Registers the four tappable areas; their ids are the cases that onClick handles.
        ViewController.setListener(relative_user_info, this);
        ViewController.setListener(linear_authentication, this);

        ViewController.setListener(linear_charge, this);
        ViewController.setListener(linear_beans, this);
    }

    @Override
    public void updateView() {
        super.updateView();
        MainProfileAccountHeadModel model = getModel();

        // Casts without the instanceof check that onClick makes, so updateView expects its
        // activity to be a BaseActivity.
        if (((BaseActivity) activity).isGuestUser()) {
            //Guest User
            ViewController.showView(linear_is_guest);
            ViewController.hideView(linear_no_guest);
        } else {
            //Signed In User
            ViewController.hideView(linear_is_guest);
            ViewController.showView(linear_no_guest);
        }

        ImageController.setImageThumbnail(activity, civ_profile_pic, model.getAvatarUrl(), R.drawable.ic_default_avatar);

        // The name is written only when it is non-empty; otherwise the view keeps the text it
        // already holds.
        if (!TextUtils.isEmpty(model.getName())) {
            tv_name.setText(String.valueOf(model.getName()));
        }

        if (!TextUtils.isEmpty(model.getEmail())) {
            tv_email.setText(String.valueOf(model.getEmail()));
        } else {
            tv_email.setText(R.string.str_no_email_binded );
        }

        // A null status hides the whole authentication row; otherwise the row is shown, and the
        // text, colour and arrow follow the status.
        if (model.getAccountAuthenticationStatus() != null) {
            ViewController.setVisible(true, linear_authentication);
            switch (model.getAccountAuthenticationStatus()) {
                case authed:
                    tv_authentication_statue.setText(R.string.str_member_card_desc);
                    tv_authentication_statue.setTextColor(GetResourceUtil.getColor(activity, R.color.authentication_success));
                    // No arrow when authed, matching onClick, which opens nothing for this status.
                    ViewController.setVisible(false, iv_right_arrow_authentication);
                    break;
                case unauthed:
                    tv_authentication_statue.setText(R.string.str_member_card_not_binded_desc);
                    tv_authentication_statue.setTextColor(GetResourceUtil.getColor(activity, R.color.authentication_go));
                    ViewController.setVisible(true, iv_right_arrow_authentication);
                    break;
                case pending:
                    tv_authentication_statue.setText(R.string.str_member_card_pending_desc);
                    tv_authentication_statue.setTextColor(GetResourceUtil.getColor(activity, R.color.authentication_pending));
                    ViewController.setVisible(true, iv_right_arrow_authentication);
                    break;
                // Any other status clears the text but still shows the arrow, and leaves the text
                // colour as it was.
                default:
                    tv_authentication_statue.setText("");
                    ViewController.setVisible(true, iv_right_arrow_authentication);
                    break;
            }
        } else {
            ViewController.setVisible(false, linear_authentication);
        }

        tv_balance.setText(String.valueOf(model.getBalance()));
        tv_beans.setText(String.valueOf(model.getBeans()));

        // Compares the constant with the stored language's toString value; any other language
        // shows the English amount label and hides the unit.
        if (LanguageType.CHINESE.equals(BstXMPPPreferences.getInstance(activity).getLanguageType().toString())) {
            ViewController.setVisible(true, tv_zh_money);
            ViewController.setVisible(false, tv_en_money);
            ViewController.setVisible(true, tv_unit);
        } else {
            ViewController.setVisible(true, tv_en_money);
            ViewController.setVisible(false, tv_zh_money);
            ViewController.setVisible(false, tv_unit);
        }

        updateOrderIconList(model.getSandboxMenuItems());
        // Runs even when updateOrderIconList skipped a null list and left the data unchanged.
        orderIconsAdapter.notifyDataSetChanged();
    }

    private void updateOrderIconList(List<SandboxMenuItem> sandboxMenuItems) {
        // A null list skips the rebuild, which leaves the shortcuts from the previous bind in
        // place.
        if (sandboxMenuItems != null) {
            List<OrderIconsViewModel> list = new ArrayList<>();

            List<SandboxMenuItem> itemList = new ArrayList<>();

            for (int i = 0; i < sandboxMenuItems.size(); i++) {
                // TextUtils.equals treats a single null as unequal, so items with no status are
                // dropped.
                if (TextUtils.equals(ACTIVE, sandboxMenuItems.get(i).getStatus()))
                    itemList.add(sandboxMenuItems.get(i));
            }

            for (int i = 0; i < itemList.size(); i++) {
                // Each view model receives the count of active items, e.g. 3 active out of 5 gives
                // every icon 3, not 5.
                list.add(new OrderIconsViewModel(activity, itemList.get(i), mainMenu, itemList.size()));
            }

            orderIconsAdapter.updateDataSet(list);
        }
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        super.onClick(view);
        switch (view.getId()) {
            case R.id.relative_user_info:
                // Opens the profile menu item carried in the model through the MainMenu.
                mainMenu.openSandboxMenuItem(getModel().getMyProfileItem());
                break;
            case R.id.linear_authentication:

                // Unlike updateView, this checks the activity type first and does nothing for any
                // other activity.
                if (!(activity instanceof BaseActivity))
                    break;

                // Guests get the login prompt instead of an authentication screen.
                if (((BaseActivity) activity).isGuestUser()) {
                    ((BaseActivity) activity).showLoginAlert(activity, null);
                    break;
                }
                if (getModel().getAccountAuthenticationStatus() != null) {
                    // Only unauthed and pending open a screen; authed and any other status fall
                    // through with no action.
                    switch (getModel().getAccountAuthenticationStatus()) {
                        case unauthed:
                            DetailActivityNoCollapsing.openWithFragment(activity, FragmentAuthenticationIdentity.class.getName(),
                                    FragmentAuthenticationIdentity.makeArguments(), false);
                            break;
                        case pending:
                            DetailActivityNoCollapsing.openWithFragment(activity, FragmentAuthenticationResult.class.getName(),
                                    FragmentAuthenticationResult.makeArguments(3, null), false);
                            break;
                    }
                }
                break;
            case R.id.linear_charge:
                mainMenu.openSandboxMenuItem(getModel().getRechargeMenuItem());
                break;
            case R.id.linear_beans:
                // Opens the beans record list with no arguments, passing true where the
                // authentication screens pass false.
                DetailActivityNoCollapsing.openWithFragment(activity, FragmentBeansRecordList.class.getName(), null, true);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
