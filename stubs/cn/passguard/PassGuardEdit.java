/* Stand-in for the PassGuard secure input SDK (cn.passguard.PassGuardEdit): plain, an EditText on the system keyboard that hands its text back unencrypted. */
package cn.passguard;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class PassGuardEdit extends EditText {

    private boolean keyBoardShowing;

    public PassGuardEdit(Context context) {
        super(context);
    }

    public PassGuardEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Key-press feedback of the secure keyboard; the system keyboard has its own. */
    public void setButtonPress(boolean press) {
    }

    /** Nothing is encrypted here, so the switch and the keys are not used. */
    public void setEncrypt(boolean encrypt) {
    }

    public void setCipherKey(String cipherKey) {
    }

    public void setPublicKey(String publicKey) {
    }

    /** The system keyboard serves as the secure keyboard, so there is nothing to set up. */
    public void initPassGuardKeyBoard() {
    }

    public void setMaxLength(int maxLength) {
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public void clear() {
        setText("");
    }

    public boolean isKeyBoardShowing() {
        return keyBoardShowing;
    }

    public void StartPassGuardKeyBoard() {
        requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
        }
        keyBoardShowing = true;
    }

    public void StopPassGuardKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
        keyBoardShowing = false;
    }

    /** The typed text, as is. */
    public String getRSAAESCiphertext() {
        return getText().toString();
    }
}
