package com.tordabex.sandbox.widget.smscodeinputlayout;

/**
 * What a verification code input offers: a listener for its changes and for a complete code.
 */
public interface VerificationAction {

    void setOnVerificationCodeChangedListener(OnVerificationCodeChangedListener listener);

    interface OnVerificationCodeChangedListener {
        /**
         * The code text changed (as TextWatcher.onTextChanged).
         */
        void onVerCodeChanged(CharSequence s, int start, int before, int count);

        /**
         * All digits of the code are typed.
         */
        void onInputCompleted(CharSequence s);
    }
}
