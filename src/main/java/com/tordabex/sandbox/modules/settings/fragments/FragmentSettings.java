/*
 * Settings screen with three rows: language, logout and update. Each onResume refreshes them: the
 * logout row is hidden for guest users, the language row shows the stored language, and the update
 * row shows a badge from the update flag that FragmentUpdate stores. Changing language takes two
 * dialogs, a picker and then a confirmation. Confirming stores the language, applies it to the
 * context, refreshes the push alias and tags, and restarts the main activity in a new task. The
 * languageType field is filled by updateLanguageButtonUI and is used by the picker to preselect a
 * button.
 */
package com.tordabex.sandbox.modules.settings.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.akario.model.contentdata.LanguageType;
import com.caltevan.utils.BstXMPPPreferences;
import com.caltevan.utils.LanguageUtil;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.jpush.controllers.JPushController;
import com.tordabex.sandbox.modules.main.activities.NewMainActivity;
import com.tordabex.sandbox.modules.settings.views.SettingView;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;
import com.tordabex.sandbox.ui.fragments.BaseFragment;
import com.tordabex.sandbox.utils.BuildUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public class FragmentSettings extends BaseFragment implements View.OnClickListener {
    /**
     * Obtained in onCreate, before onResume reads the language from it.
     */
    private BstXMPPPreferences bstXMPPPreferences;
    /**
     * Last language read from preferences or confirmed by the user; null means none is stored, and
     * both the row and the picker then treat it as Chinese.
     */
    private LanguageType languageType;
    private SettingView sv_language, sv_logout, sv_update;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_settings;
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bstXMPPPreferences = BstXMPPPreferences.getInstance(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.title_settings);

        if (isGuestUser()) {
            ViewController.hideView(sv_logout);
        } else {
            ViewController.showView(sv_logout);
        }
        updateLanguageButtonUI();
        refreshUpdateUI();
    }

    @Override
    protected void findViews(View view) {
        sv_language = view.findViewById(R.id.sv_language);
        sv_logout = view.findViewById(R.id.sv_logout);
        sv_update = view.findViewById(R.id.sv_update);
        // In market builds the update row is hidden, so its listener can't be reached.
        ViewController.setVisible(!BuildUtils.isMarketBuild(), sv_update);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        sv_logout.setOnClickListener(this);
        sv_language.setOnClickListener(this);
        sv_update.setOnClickListener(this);
    }

    private void updateLanguageButtonUI() {
        languageType = bstXMPPPreferences.getLanguageType();
        // Any LanguageType other than the two cases below leaves the description unchanged.
        if (languageType == null) {
            sv_language.setDesc(R.string.str_chinese);
        } else {
            switch (languageType) {
                case CHINESE:
                    sv_language.setDesc(R.string.str_chinese);
                    break;
                case ENGLISH:
                    sv_language.setDesc(R.string.str_english);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.sv_language:
                showLanguagePopup();
                break;
            case R.id.sv_update:
                DetailActivityNoCollapsing.openWithFragment(context, FragmentUpdate.class.getName(), null, true);
                break;
            case R.id.sv_logout:
                //logout
                showWaitDialog();
                baseActivity.logout(false);
                hideWaitDialog();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    protected void showLanguagePopup() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setView(R.layout.dialog_select_language);
        final AlertDialog popup = dialog.create();
        // The dialog inflates its custom view during show, so the view lookups below must come
        // after this call.
        popup.show();

        final RadioButton rb_chinese = popup.findViewById(R.id.rb_chinese);
        final RadioButton rb_english = popup.findViewById(R.id.rb_english);
        final View rl_chinese = popup.findViewById(R.id.rl_chinese);
        final View rl_english = popup.findViewById(R.id.rl_english);
        // If the layout lacks either radio button, the dialog stays open with no button
        // preselected and no listeners attached.
        if (rb_chinese == null || rb_english == null) {
            return;
        }
        // The window background is cleared so only the custom layout's own drawing is visible.
        popup.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // no stored language is shown as Chinese
        switch (languageType == null ? LanguageType.CHINESE : languageType) {
            case CHINESE:
                rb_chinese.setChecked(true);
                rb_english.setChecked(false);
                break;
            case ENGLISH:
                rb_chinese.setChecked(false);
                rb_english.setChecked(true);
                break;
        }
        // One listener serves both rows and both buttons, so a tap on a row or on its button picks
        // the same language. The picker is dismissed right after the confirmation opens, so
        // cancelling the confirmation leaves the language unchanged and the picker closed.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                switch (v.getId()) {
                    case R.id.rb_chinese:
                    case R.id.rl_chinese:
                        // Both buttons are set explicitly so that exactly one stays checked,
                        // whatever grouping the layout uses.
                        rb_english.setChecked(false);
                        rb_chinese.setChecked(true);
                        showLanguageChangeConfirmationPopup(LanguageType.CHINESE);
                        popup.dismiss();
                        break;
                    case R.id.rb_english:
                    case R.id.rl_english:
                        rb_chinese.setChecked(false);
                        rb_english.setChecked(true);
                        showLanguageChangeConfirmationPopup(LanguageType.ENGLISH);
                        popup.dismiss();
                        break;
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        };
        ViewController.setListener(rl_chinese, onClickListener);
        ViewController.setListener(rl_english, onClickListener);
        ViewController.setListener(rb_chinese, onClickListener);
        ViewController.setListener(rb_english, onClickListener);
    }

    private void showLanguageChangeConfirmationPopup(final LanguageType type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.SandboxDialogBox);
        builder.setTitle(R.string.str_confirmation);
        builder.setMessage(R.string.str_change_language_message);
        // Only OK applies the change; Cancel just dismisses the dialog.
        builder.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                updateViews(type);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * The language is stored in preferences first and then applied to the context, so the
     * restarted main activity reads the new value. The push alias and tags are refreshed before
     * the restart.
     */
    private void updateViews(LanguageType languageType) {
        this.languageType = languageType;
        bstXMPPPreferences.changeLanguage(languageType);
        LanguageUtil.changeLanguage(context, languageType);
        JPushController.updateAliasAndTags(activity);

        Intent intent = new Intent(activity, NewMainActivity.class);
        // to clear back stack
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        activity.finish();
    }

    private void refreshUpdateUI() {
        // The badge reflects the flag and version stored by FragmentUpdate's update check; no
        // network request is made here.
        if (sv_update != null) {
            if (sandboxPreferences.isUpdateAvailable()) {
                sv_update.showNotificationIcon(sandboxPreferences.getAvailableUPdateVersion());
            } else {
                sv_update.hideNotificationIcon();
            }
        }
    }

    /**
     * The response callbacks ignore every result on this screen.
     */
    @Override
    public void onSuccess(String tag, Object object, JSONArray jsonArray) {

    }

    @Override
    public void onSuccess(String tag, Object object, JSONObject jsonObject) {

    }

    @Override
    public void onSuccess(String tag, Object object, String response) {

    }
}
