/*
 * Wraps a TextInputLayout and its EditText as a view holder whose hint comes from a string
 * resource and which forwards each text change, together with itself, to an optional callback.
 * setListeners registers the holder as its own TextWatcher, and of the three watcher methods only
 * onTextChanged does any work.
 */
package com.tordabex.sandbox.ui.views;

import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.tordabex.sandbox.R;

public class EditTextContentViewHolder extends BaseViewHolder implements TextWatcher
{
    private OnEditTextChangeCallBackListener editTextChangeCallBackListener;
    private TextInputLayout til_bigger;
    private EditText et_bigger;

    public EditTextContentViewHolder(Context context, int hintTextRes, OnEditTextChangeCallBackListener editTextChangeCallBackListener)
    {
        super(context);
        this.editTextChangeCallBackListener = editTextChangeCallBackListener;
        refreshViews(hintTextRes);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.frame_bigger_edittext;
    }

    /**
     * til_bigger must already be set by findViews when the constructor calls this, otherwise it
     * throws NullPointerException.
     */
    protected void refreshViews(int hintTextRes)
    {
        til_bigger.setHint(til_bigger.getResources().getString(hintTextRes));
    }

    /**
     * Returns null if the edit text was never found.
     */
    public String getText()
    {
        return null == et_bigger ? null : et_bigger.getText().toString();
    }

    @Override
    protected void findViews(View rootView)
    {
        til_bigger = (TextInputLayout) rootView.findViewById(R.id.til_bigger);
        et_bigger = (EditText) til_bigger.findViewById(R.id.et_bigger);
    }

    /**
     * Keeps the base listeners and adds this holder as the edit text's watcher.
     */
    @Override
    protected void setListeners()
    {
        super.setListeners();
        et_bigger.addTextChangedListener(this);
    }

    /**
     * Receives the holder along with the new text, so one listener can tell several holders apart.
     */
    public interface OnEditTextChangeCallBackListener
    {
        void onTextChanged(BaseViewHolder viewHolder, CharSequence s);
    }

    @Override
    public void afterTextChanged(Editable s)
    {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        if(null != editTextChangeCallBackListener)
        {
            editTextChangeCallBackListener.onTextChanged(this, s);
        }
    }

    /**
     * Only enables or disables the edit text, and does nothing before findViews has run.
     */
    @Override
    public void setEnabled(boolean enabled)
    {
        if(null != et_bigger)
        {
            et_bigger.setEnabled(enabled);
        }
    }
}
