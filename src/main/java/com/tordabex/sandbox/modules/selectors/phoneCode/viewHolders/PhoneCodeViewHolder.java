/*
 * Binds one PhoneCode entry to a list row that shows its name and dialing code, with an optional
 * index letter above it. The owning PhoneCodeList decides through setHeaderVisible whether a row
 * shows the letter. A tap on the row hands the bound model back to that list through
 * onItemSelected. The views are looked up in findViews and must exist before updateView or
 * setHeaderVisible touch them.
 */
package com.tordabex.sandbox.modules.selectors.phoneCode.viewHolders;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.utils.PingYinUtil;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.selectors.phoneCode.PhoneCodeList;
import com.tordabex.sandbox.modules.selectors.phoneCode.models.PhoneCode;
import com.tordabex.sandbox.ui.viewHolders.BaseViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class PhoneCodeViewHolder extends BaseViewHolder<PhoneCode> implements View.OnClickListener {
    /**
     * List that receives the tapped row's model; set once in the constructor and never replaced.
     */
    private PhoneCodeList phoneCodeList;
    private TextView tv_index;
    private TextView tv_name;
    private TextView tv_code;

    public PhoneCodeViewHolder(final View view, final Activity activity, final PhoneCodeList phoneCodeList) {
        super(view, activity);
        this.phoneCodeList = phoneCodeList;
    }

    @Override
    protected void findViews(final View view) {
        super.findViews(view);
        tv_index = view.findViewById(R.id.tv_index);
        tv_name = view.findViewById(R.id.tv_name);
        tv_code = view.findViewById(R.id.tv_code);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        rootView.setOnClickListener(this);
    }

    @Override
    public void updateView() {
        super.updateView();
        PhoneCode phoneCode = getModel();
        // A null model sets null text on both views, which blanks any name and code left over from
        // an earlier binding.
        setName(phoneCode != null ? phoneCode.getName() : null);
        setCode(phoneCode != null ? phoneCode.getCode() : null);
    }

    public void setHeaderVisible(final boolean visible) {
        // The index text is only recomputed when the header is shown; a hidden header may keep an
        // older letter, but it is not visible.
        if (visible) {
            updateIndex();
        }
        ViewController.setVisible(visible, tv_index);
    }

    // first pinyin letter of the name, or "#" when there is none
    public String getIndexString() {
        final String name = PingYinUtil.getPingYin(getModel() != null ? getModel().getName() : null);
        // For a converted string "abc" the index is "a".
        return TextUtils.isEmpty(name) ? "#" : name.substring(0, 1);
    }

    private void updateIndex() {
        tv_index.setText(getIndexString());
    }

    private void setName(final String name) {
        tv_name.setText(name);
    }

    private void setCode(final String code) {
        tv_code.setText(code);
    }

    @Override
    public void onClick(final View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // The switch has only a default branch, and only the root view is registered, so every
        // click selects the bound model, which may be null.
        switch (view.getId()) {
            default:
                phoneCodeList.onItemSelected(getModel());
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

}
