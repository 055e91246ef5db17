/*
 * Wraps one large text field inside a TextInputLayout. The constructor sets its hint from a string
 * resource, and each edit is forwarded to the callback together with this holder. getText reads
 * the current content, and setEnabled turns the field on or off.
 */
package com.tordabex.sandbox.modules.feeds.views;

import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.tordabex.sandbox.R;
import com.tordabex.sandbox.ui.views.BaseViewHolder;

public class EditTextContentViewHolder extends BaseViewHolder implements TextWatcher {

    public interface OnEditTextChangeCallBackListener {
        void onTextChanged(BaseViewHolder baseViewHolder, CharSequence s);
    }

    private EditText et_bigger;
    private TextInputLayout til_bigger;
    private OnEditTextChangeCallBackListener editTextChangeCallBackListener;

    public EditTextContentViewHolder(Context context, int hintTextRes, OnEditTextChangeCallBackListener onEditTextChangeCallBackListener) {
        super(context);
        this.editTextChangeCallBackListener = onEditTextChangeCallBackListener;
        // til_bigger is set only in findViews, so this needs the base constructor to have run it;
        // an invalid hint id throws Resources.NotFoundException.
        refreshViews(hintTextRes);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frame_bigger_edittext;
    }

    protected void refreshViews(int hintTextRes) {
        til_bigger.setHint(til_bigger.getResources().getString(hintTextRes));
    }

    public String getText() {
        // Null only when the field was never found; otherwise a string, empty when nothing has
        // been typed.
        return (null == et_bigger) ? null : et_bigger.getText().toString();
    }

    @Override
    protected void findViews(View rootView) {
        til_bigger = (TextInputLayout) rootView.findViewById(R.id.til_bigger);
        // The field is looked up inside the TextInputLayout, not from the root view.
        et_bigger = (EditText) til_bigger.findViewById(R.id.et_bigger);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        et_bigger.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Fires on every edit, passing the whole current text rather than only the changed range.
        if (null != editTextChangeCallBackListener) {
            editTextChangeCallBackListener.onTextChanged(this, s);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }


    @Override
    public void setEnabled(boolean isEnabled) {
        if (null != et_bigger) {
            et_bigger.setEnabled(isEnabled);
        }
    }


}
