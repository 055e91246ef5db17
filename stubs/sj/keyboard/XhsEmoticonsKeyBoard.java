/* Stand-in for XhsEmoticonsKeyboard (sj.keyboard.XhsEmoticonsKeyBoard): the chat input bar, built in code. */
package sj.keyboard;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import sj.keyboard.widget.EmoticonsEditText;
import sj.keyboard.widget.FuncLayout;
import sj.keyboard.widget.RecordVoiceButton;

/**
 * Chat input: a voice/text switch, the text field (or the hold-to-talk button in voice mode), a
 * "+" button that opens the panel of function views, and a send button shown while there is
 * text.
 */
public class XhsEmoticonsKeyBoard extends LinearLayout {

    public interface OnInputVoiceListener {
        void voiceRecorderShow();
    }

    private final TextView btnVoiceOrText;
    private final EmoticonsEditText etChat;
    private final RecordVoiceButton btnVoice;
    private final TextView btnMultimedia;
    private final Button btnSend;
    private final FuncLayout funcLayout;
    private OnInputVoiceListener onInputVoiceListener;

    public XhsEmoticonsKeyBoard(Context context) {
        this(context, null);
    }

    /**
     * Builds the bar in code and has no emoticon face button or emoticon pages, unlike the
     * library's keyboard, which inflates its layout from XML and has a face button that opens
     * emoticon pages given through setAdapter.
     */
    public XhsEmoticonsKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setPadding(pad, pad / 2, pad, pad / 2);

        btnVoiceOrText = new TextView(context);
        btnVoiceOrText.setText("语音");
        btnVoiceOrText.setPadding(pad, pad, pad, pad);
        row.addView(btnVoiceOrText);

        etChat = new EmoticonsEditText(context);
        row.addView(etChat, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        btnVoice = new RecordVoiceButton(context);
        btnVoice.setVisibility(GONE);
        row.addView(btnVoice, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        btnMultimedia = new TextView(context);
        btnMultimedia.setText("+");
        btnMultimedia.setPadding(pad, pad, pad, pad);
        row.addView(btnMultimedia);

        btnSend = new Button(context);
        btnSend.setText("发送");
        btnSend.setVisibility(GONE);
        row.addView(btnSend);

        addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        funcLayout = new FuncLayout(context);
        addView(funcLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        btnVoiceOrText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVoiceMode(btnVoice.getVisibility() != VISIBLE);
            }
        });
        btnMultimedia.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (funcLayout.isOpen()) {
                    funcLayout.close();
                } else {
                    hideSoftInput();
                    setVoiceMode(false);
                    funcLayout.open();
                }
            }
        });
        etChat.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                funcLayout.close();
            }
        });
        etChat.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                boolean hasText = !TextUtils.isEmpty(s);
                btnSend.setVisibility(hasText ? VISIBLE : GONE);
                btnMultimedia.setVisibility(hasText ? GONE : VISIBLE);
            }
        });
    }

    private void setVoiceMode(boolean voice) {
        btnVoice.setVisibility(voice ? VISIBLE : GONE);
        etChat.setVisibility(voice ? GONE : VISIBLE);
        btnVoiceOrText.setText(voice ? "键盘" : "语音");
        if (voice) {
            hideSoftInput();
            funcLayout.close();
            btnSend.setVisibility(GONE);
            btnMultimedia.setVisibility(VISIBLE);
            if (onInputVoiceListener != null) {
                onInputVoiceListener.voiceRecorderShow();
            }
        } else {
            btnSend.setVisibility(TextUtils.isEmpty(etChat.getText()) ? GONE : VISIBLE);
            btnMultimedia.setVisibility(TextUtils.isEmpty(etChat.getText()) ? VISIBLE : GONE);
        }
    }

    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(etChat.getWindowToken(), 0);
        }
    }

    /** Closes the soft keyboard and the function panel. */
    public void reset() {
        hideSoftInput();
        funcLayout.close();
    }

    public void addOnFuncKeyBoardListener(FuncLayout.OnFuncKeyBoardListener listener) {
        funcLayout.addOnFuncKeyBoardListener(listener);
    }

    public void addFuncView(View view) {
        funcLayout.addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setOnInputVoiceListener(OnInputVoiceListener listener) {
        this.onInputVoiceListener = listener;
    }

    public EmoticonsEditText getEtChat() {
        return etChat;
    }

    public RecordVoiceButton getBtnVoice() {
        return btnVoice;
    }

    public View getBtnVoiceOrText() {
        return btnVoiceOrText;
    }

    public Button getBtnSend() {
        return btnSend;
    }
}
