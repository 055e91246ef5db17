/*
 * Drives a chat input bar made of views found under a root view: a text box with send and
 * extra-action buttons, a push-to-talk recording panel, and a paged grid of media actions. The
 * constructor stores each non-null listener in a map for its kind, keyed by listener id, and sets
 * the matching need flag before initViews runs, because initViews builds the action pages from
 * those flags. Text edits reach the text listeners through the TextWatcher and key callbacks,
 * which also send @-mention add and delete events. Button and grid clicks go to the matching
 * listener maps. Panels open after a delay through a stretch animation, whose end callback hides
 * panels and passes the result to an outer listener.
 */
package com.tordabex.sandbox.ui.views;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.Time;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltevan.akario.XMPPServiceController;
import com.caltevan.akario.controller.AsyncTaskController;
import com.caltevan.akario.controller.ViewController;
import com.caltevan.safetalk.media.AudioRecordTask;
import com.caltevan.utils.GetResourceUtil;
import com.caltevan.utils.MLog;
import com.caltevan.utils.StringUtil;
import com.caltevan.utils.ToastUtil;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.chat.adapters.ChatActionGridAdapter;
import com.tordabex.sandbox.modules.chat.adapters.ChatActionVpAdapter;
import com.tordabex.sandbox.modules.chat.views.ChatActionModel;
import com.tordabex.sandbox.utils.StretchAnimation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * <p>
 * 聊天输入框
 * </p>
 * 
 */
@NBSInstrumented
public class InputBar implements View.OnClickListener, View.OnTouchListener,
        TextWatcher, View.OnFocusChangeListener, ViewPager.OnPageChangeListener,
        AdapterView.OnItemClickListener, StretchAnimation.AnimationListener,
        View.OnKeyListener {

    public static final String TAG = InputBar.class.getSimpleName();

    /**
     * Used twice: as the minimum gap in milliseconds between handled grid item clicks, and as the
     * delay before a stopped recording is finally cleared.
     */
    private final static long MIN_CLICK_INTERVAL = 1000L;

    /**
     * Page indicator dots appear only when there are more pages than this, so a single page shows
     * none.
     */
    private static final int NO_POINT_SIZE = 1;

    /**
     * Actions per grid page; the page count is the action count divided by this and rounded up.
     */
    public static final int PAGE_COUNT = 8; // 每页8个

    private static final int COLUMN_COUNT = 3; // 每行3个

    /**
     * Serves as both the stretch animation duration and the delay, in milliseconds, between hiding
     * the keyboard and showing a panel.
     */
    private static final long SHOW_VOICE_INPUT_TIME = 350l;

    /**
     * Elapsed-realtime milliseconds of the last grid item click, including ignored clicks, so
     * rapid tapping keeps extending the ignore window.
     */
    private long lastClickTime = 0;

    private LinearLayout ll_points;

    private ImageView audio_recording; // 正在录制音频图片

    private View rootView;
    private View inputBarView;
    private View rl_action_bottom;
    private ImageButton btn_switch_menu; // 切换输入
    private View btn_voice_input;
    private ViewGroup rl_actions; // 多媒体操作面板
    private View btn_send;
    private View btn_popup; // 点击更多选择图片，视频，访问当前位置等

    private ProgressBar pb_processing; // 处理录音
    private View btn_push_to_talk; // 录音按钮
    private EditText et_input; // 文字输入框

    private ViewPager grid_actions;

    private ChatActionVpAdapter chatActionVpAdapter;
    private TextView tv_recording_status; // 显示录音状态
    private RelativeLayout rl_audio_recorder_container; // 录音布局容器
    private ViewGroup vg_push_to_talk_input;
    private ViewGroup rl_switch_menu;
    private ViewGroup vg_menu_input;
    private ViewGroup vg_text_input;
    /**
     * Restored on the popup button whenever the text box becomes empty, and applied at once by its
     * setter.
     */
    private int popUpButtonDefaultVisibility = View.VISIBLE;

    /**
     * Rebuilt by initChatActionModels and shared by every page's grid adapter, each adapter also
     * getting its page index.
     */
    private List<ChatActionModel> actionModels = new ArrayList<>();
    /**
     * One GridView per action page; its size decides whether dots are shown and how many.
     */
    private List<View> viewList = new ArrayList<View>();

    /**
     * Index of the selected ViewPager page, used to mark the selected dot.
     */
    private int actionCurrentIndex = 0;

    /**
     * Non-null from the start of a recording until the stop timer clears it; while set, a new
     * press does not start another recording.
     */
    private AudioRecordTask mAudioRecordTask = null; // 录制语音

    /**
     * Each map is keyed by getListenerId, so a second listener with the same id replaces the first
     * one.
     */
    private Map<String, TextInputListener> inputBarActionListeners = new HashMap<String, TextInputListener>();
    private Map<String, ImageInputListener> imageInputListeners = new HashMap<String, ImageInputListener>();
    private Map<String, VideoInputListener> videoInputListeners = new HashMap<String, VideoInputListener>();
    private Map<String, AudioInputListener> audioInputListeners = new HashMap<String, AudioInputListener>();
    private Map<String, LocationListener> locationListeners = new HashMap<String, InputBar.LocationListener>();

    /**
     * Created on the constructing thread and used to post the delayed panel openings.
     */
    private Handler uiHandler = new Handler();
    /**
     * Passed to each AudioRecordTask; when null, pressing the talk button starts nothing.
     */
    private Handler sendFileHandler = null;
    private boolean voiceInputEnabled = true;

    private StretchAnimation action_stretchAnimation = null;
    /**
     * Set true as soon as an opening is posted, before the panel actually appears, and false on
     * close or hide.
     */
    private boolean isOpen = false;
    /**
     * Outer listener that receives every animationEnd result and the focus-triggered close.
     */
    private StretchAnimation.AnimationListener animationListener;

    /**
     * Set by onKey for each key event; a deletion triggers mention-delete events only when the
     * last key was DEL, and is reset once used.
     */
    private boolean keyDel = false;
    /**
     * Need flags record which listeners were given; addActionModels reads the image, video and
     * location flags to choose grid actions.
     */
    private boolean isNeedText = false;
    private boolean isNeedImage = false;
    private boolean isNeedVideo = false;
    private boolean isNeedAudio = false;
    private boolean isNeedLocation = false;
    // beforeTextChanged 中新增的字符数
    private int beforeAfterIndex;

    /**
     * Listeners are registered before initViews because initViews builds the action grid from the
     * need flags they set. The audio listener is checked after initViews because btn_voice_input
     * is only looked up there, and that button is shown only when an audio listener is given. The
     * root view must contain the input bar, action panel and push-to-talk views that initViews
     * looks up.
     */
    public InputBar(View rootView, Handler sendFileHandler,
            TextInputListener textInputListener,
            ImageInputListener imageInputListener,
            VideoInputListener videoInputListener,
            AudioInputListener audioInputListener,
            LocationListener locationListener) {

        this.sendFileHandler = sendFileHandler;

        setRootView(rootView);

        if (textInputListener != null) {
            addTextInputListener(textInputListener);
            isNeedText = true;
        }

        if (imageInputListener != null) {
            addImageInputListener(imageInputListener);
            isNeedImage = true;
        }

        if (videoInputListener != null) {
            addVideoInputListener(videoInputListener);
            isNeedVideo = true;
        }

        if (locationListener != null) {
            addLocationListener(locationListener);
            isNeedLocation = true;
        }

        initViews(rootView);

        if (audioInputListener != null) {
            addAudioInputListener(audioInputListener);
            isNeedAudio = true;
            ViewController.setVisible(true, btn_voice_input);
        } else {
            ViewController.setVisible(false, btn_voice_input);
        }
    }

    /**
     * The stored value is also what updateExtraInputButton restores whenever the text box becomes
     * empty.
     */
    public void setPopUpButtonDefaultVisibility(int popUpButtonDefaultVisibility) {
        this.popUpButtonDefaultVisibility = popUpButtonDefaultVisibility;
        setBtnPopUpVisible(popUpButtonDefaultVisibility);
    }

    public void setTextInputEnabled(boolean enabled) {
        if (et_input != null) {
            et_input.setEnabled(enabled);
        }
    }

    public void setTextInput(String content) {
        if (et_input != null) {
            et_input.setText(content);
        }
    }
    
    /**
     * Takes a string resource id rather than literal text.
     */
    public void setTextInput(int content) {
        if (et_input != null) {
            et_input.setText(content);
        }
    }

    /**
     * Shows the voice input button when enabled and sets it GONE when disabled; nothing changes
     * before initViews has found the button.
     */
    protected void setVoiceInputEnable(boolean value) {
        voiceInputEnabled = value;
        updateVoiceInputButton();
    }

    private void updateVoiceInputButton() {
        if (btn_voice_input == null) {
            return;
        }
        if (voiceInputEnabled) {
            setBtnVoiceInputVisible(View.VISIBLE);
        } else {
            setBtnVoiceInputVisible(View.GONE);
        }
    }

    /**
     * Non-empty text, as StringUtil.notNull judges it, shows send and hides the popup button.
     * Empty text hides send and restores the popup default. Typing "hi" therefore swaps popup for
     * send, and clearing it swaps them back.
     */
    private void updateExtraInputButton(String currentInput) {
        if (btn_popup == null) {
            return;
        }
        if (StringUtil.notNull(currentInput)) {
            setBtnSendVisible(View.VISIBLE); // 输入框显示，发送按钮显示
            setBtnPopUpVisible(View.GONE); // 其他按钮都不显示
        } else {
            setBtnSendVisible(View.GONE); // 输入框不显示，发送按钮也不显示
            setBtnPopUpVisible(popUpButtonDefaultVisibility); // 其他按钮显示
        }
    }

    public View getRootView() {
        return rootView;
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public void setInputBarVisible(int visible) {
        if (inputBarView != null) {
            inputBarView.setVisibility(visible);
        }
    }

    /**
     * Null listeners are ignored; otherwise the listener replaces any earlier one with the same
     * id.
     */
    private void addTextInputListener(TextInputListener inputBarActionListener) {
        if (inputBarActionListener != null) {
            inputBarActionListeners.put(inputBarActionListener.getListenerId(),
                    inputBarActionListener);
        }
    }

    private void addImageInputListener(
            ImageInputListener inputBarActionListener) {
        if (inputBarActionListener != null) {
            imageInputListeners.put(inputBarActionListener.getListenerId(),
                    inputBarActionListener);
        }
    }

    private void addVideoInputListener(
            VideoInputListener videoInputListener) {
        if (videoInputListener != null) {
            videoInputListeners.put(videoInputListener.getListenerId(),
                    videoInputListener);
        }
    }

    private void addAudioInputListener(
            AudioInputListener audioInputListener) {
        if (audioInputListener != null) {
            audioInputListeners.put(audioInputListener.getListenerId(),
                    audioInputListener);
        }
    }
    
    private void addLocationListener(
            LocationListener locationListener) {
        if (locationListener != null) {
            locationListeners.put(locationListener.getListenerId(),
                    locationListener);
        }
    }

    /**
     * Action models and the pager adapter are built first, since the pager is given that adapter
     * near the end. The stretch animation runs from push_to_talk_layout_height to 0 over
     * SHOW_VOICE_INPUT_TIME, with this object as its end listener. The guest menu switch and menu
     * input start hidden. The recorder container is optional, and its child views are looked up
     * only when it exists.
     */
    private void initViews(View rootView) {
        Context context = rootView.getContext();

        initChatActionModels(context);

        action_stretchAnimation = new StretchAnimation(
                GetResourceUtil.getDimenPx(context,
                        R.dimen.push_to_talk_layout_height), 0,
                SHOW_VOICE_INPUT_TIME);
        action_stretchAnimation.setOnAnimationListener(this);
        action_stretchAnimation.setInterpolator(new AccelerateInterpolator());

        inputBarView = rootView.findViewById(R.id.frame_inputbar);
        rl_switch_menu = (ViewGroup) inputBarView
                .findViewById(R.id.rl_switch_menu);
        btn_switch_menu = (ImageButton) rl_switch_menu
                .findViewById(R.id.btn_switch_menu);
        setGuestMenuSwitchVisibility(View.GONE);

        vg_menu_input = (ViewGroup) inputBarView
                .findViewById(R.id.vg_menu_input);
        setGuestMenuInputVisibility(View.GONE);

        vg_text_input = (ViewGroup) inputBarView
                .findViewById(R.id.vg_text_input);

        rl_action_bottom = rootView.findViewById(R.id.rl_action_bottom);

        ll_points = (LinearLayout) rootView.findViewById(R.id.ll_points);
        rl_actions = (ViewGroup) rootView.findViewById(R.id.rl_actions);
        grid_actions = (ViewPager) rootView.findViewById(R.id.vp_action);

        btn_voice_input = rootView.findViewById(R.id.btn_voice_input);
        btn_send = rootView.findViewById(R.id.btn_chat_send);
        btn_popup = rootView.findViewById(R.id.btn_chat_popup);
        et_input = (EditText) rootView.findViewById(R.id.et_chat_input);

        vg_push_to_talk_input = (ViewGroup) rootView
                .findViewById(R.id.vg_push_to_talk_input);
        btn_push_to_talk = vg_push_to_talk_input
                .findViewById(R.id.btn_push_to_talk);
        rl_audio_recorder_container = (RelativeLayout) rootView
                .findViewById(R.id.rl_audio_recorder_container);
        // Without this container, audio_recording, pb_processing and tv_recording_status stay
        // null.
        if (rl_audio_recorder_container != null) {
            audio_recording = (ImageView) rl_audio_recorder_container
                    .findViewById(R.id.iv_audio_recording);
            pb_processing = (ProgressBar) rl_audio_recorder_container
                    .findViewById(R.id.pb_processing);
            tv_recording_status = (TextView) rl_audio_recorder_container
                    .findViewById(R.id.tv_recording_status);
            setRlAudioRecorderContainerVisible((View.GONE));
        }

        btn_switch_menu.setOnClickListener(this);
        btn_voice_input.setOnClickListener(this);
        btn_send.setOnClickListener(this);
        btn_popup.setOnClickListener(this);
        btn_push_to_talk.setOnTouchListener(this);
        // 输入监听
        et_input.addTextChangedListener(this);
        et_input.setOnKeyListener(this);
         et_input.setOnFocusChangeListener(this);

        // chatActionVpAdapter was created by initChatActionModels earlier in this method.
        grid_actions.setAdapter(chatActionVpAdapter);
        grid_actions.setOnPageChangeListener(this);

        // 设置分页指示点
        setPoints(context);
    }

    public EditText getInputEditTextView() {
        return et_input;
    }

    // Inserts the value at the cursor of the given input; the cursor moves past it.
    public void chaseInputText(String value, EditText editText) {
        if (editText != null && value != null) {
            editText.getText().insert(getSelectionStart(editText), value);
        }
    }

    /**
     * getSelectionStart returns -1 when there is no cursor, so it is clamped to 0 and insertion
     * then goes at the start.
     */
    public int getSelectionStart(EditText editText) {
        return editText != null ? Math.max(editText.getSelectionStart(), 0) : 0;
    }

    /**
     * Text listeners receive onLeftTextDelete with count end - start + 1, which is 3 for start 1
     * and end 3. They are told before the text is replaced. The setText call then fires this
     * object's TextWatcher callbacks, and the cursor is finally placed at start.
     */
    public void deleteText(int start, int end) {
        if (et_input != null) {
            String oldValue = et_input.getText().toString();
            int subEndInex = oldValue.length();
            // Text is removed only when both start and end lie strictly before the last index of
            // the current text. The kept tail runs from end to the end of the text. For example,
            // "abcdef" with start 1 and end 3 becomes "a" + "def" = "adef".
            if (start >= subEndInex || end >= subEndInex
                    || end >= subEndInex) {
                return;
            }
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(oldValue.substring(0, start));
            stringBuffer.append(oldValue.substring(end, subEndInex));
            for (TextInputListener inputListener : inputBarActionListeners
                    .values()) {
                int count = end - start + 1;
                inputListener.onLeftTextDelete(start, count);
            }
            et_input.setText(stringBuffer);
            et_input.setSelection(start);
        }
    }

    /**
     * Clears and rebuilds the dots on each call. With three pages and actionCurrentIndex 1, the
     * dots are default, selected, default. With one page or none, the bottom dot area is set GONE.
     */
    private void setPoints(Context context) {
        ll_points.removeAllViews();
        
        if (viewList != null && viewList.size() > NO_POINT_SIZE) {
            setPointContainerVisible(View.VISIBLE);
            for (int i = 0; i < viewList.size(); i++) {
                if (i == actionCurrentIndex) {
                    ll_points.addView(createImageView(context,
                            R.drawable.shape_selected));
                } else {
                    ll_points.addView(createImageView(context,
                            R.drawable.shape_default));
                }
            }
        } else {
            setPointContainerVisible(View.GONE);
        }
    }

    /**
     * Like the other visibility setters, it calls setVisibility only when the value actually
     * changes.
     */
    private void setPointContainerVisible(int visible) {
        if (rl_action_bottom.getVisibility() != visible) {
            rl_action_bottom.setVisibility(visible);
        }
    }

    /**
     * Each dot takes its own size and a left margin of small_spacing, so the dots sit in a spaced
     * row.
     */
    private ImageView createImageView(Context context, int resId) {
        ImageView imageView = new ImageView(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        imageView.setLayoutParams(lp);
        lp.setMargins(
                GetResourceUtil.getDimenPx(context, R.dimen.small_spacing), 0,
                0, 0);

        imageView.setBackgroundResource(resId);
        return imageView;
    }

    /**
     * Passes the full current text to every text listener; the text box itself is not cleared
     * here.
     */
    private synchronized void sendText() {
        for (TextInputListener inputBarActionListener : inputBarActionListeners
                .values()) {
            inputBarActionListener.sendTextByInputBar(et_input.getText()
                    .toString());
        }
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {

        case R.id.btn_switch_menu:
            // The two visibilities are swapped. If text input is VISIBLE and menu input is GONE,
            // menu becomes VISIBLE and text GONE, and the switch icon turns into the text-input
            // icon.
            int text_input_new_visibility = vg_menu_input.getVisibility();
            int menu_input_new_visibility = vg_text_input.getVisibility();
            setGuestMenuInputVisibility(menu_input_new_visibility);
            setTextInputVisibility(text_input_new_visibility);
            if (menu_input_new_visibility == View.VISIBLE) {
                btn_switch_menu.setBackgroundResource(R.drawable.ic_text_input);
            } else {
                btn_switch_menu.setBackgroundResource(R.drawable.ic_menu_input);
            }
            break;

        case R.id.btn_voice_input:
            switchInputMethod();
            break;

        case R.id.btn_chat_send:
            sendText();
            break;

        case R.id.btn_chat_popup:
            switchActionMethod();
            break;

        case R.id.et_chat_input:
            hideVoiceInput();
            break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the touch event to the button's own handling. DOWN starts a
        // recording only when none is pending, UP performs the click and stops recording, and
        // CANCEL also stops recording.
        switch (v.getId()) {
        case R.id.btn_push_to_talk:
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (mAudioRecordTask == null) {// 避免重复点击
                    startAudioRecording();
                    XMPPServiceController.showLog("ACTION_DOWN");
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                v.performClick();
                stopAudioRecording();
                XMPPServiceController.showLog("ACTION_UP");
            } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                stopAudioRecording();
            }
            break;
        }
        return false;
    }

    /**
     * A visible push-to-talk button means the voice panel is showing, so the tap collapses the
     * panel; otherwise the voice panel opens.
     */
    private void switchInputMethod() {
        if (btn_push_to_talk.getVisibility() == View.VISIBLE) {
            closeSelectedView();
        } else {
            showVoiceInput();
        }
    }

    public void setOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }

    public boolean isOpen() {
        return isOpen;
    }

    /**
     * Focus is cleared first, then the action grid is toggled: collapsed when visible and opened
     * otherwise.
     */
    private void switchActionMethod() {
        et_input.clearFocus();
        if (rl_actions.getVisibility() == View.VISIBLE) {
            closeSelectedView();
        } else {
            showActionView();
        }

    }

    /**
     * Hides the keyboard, then opens the action grid panel SHOW_VOICE_INPUT_TIME later, with the
     * talk button hidden inside it. isOpen becomes true at once, before the posted runnable runs.
     */
    private void showActionView() {
        hideKeyboard();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                setVgPushToTalkInputVisible(View.VISIBLE);
                setRlActionsVisible(View.VISIBLE);
                action_stretchAnimation.open(vg_push_to_talk_input);
                setBtnPushToTalkVisible(View.GONE);
                btn_voice_input
                        .setBackgroundResource(R.drawable.btnx_voice_input);
            }
        };
        uiHandler.postDelayed(runnable, SHOW_VOICE_INPUT_TIME);
        setOpen(true);
    }

    /**
     * Only starts the collapse animation; the grid and talk button are hidden later in
     * animationEnd(false), since this object is the animation's listener.
     */
    public void closeSelectedView() {
        action_stretchAnimation.close(vg_push_to_talk_input);
        setOpen(false);
    }

    /**
     * Hides the panel, grid and talk button at once with no animation.
     */
    private void hideVoiceInput() {
        setOpen(false);
        setVgPushToTalkInputVisible(View.GONE);
        setRlActionsVisible(View.GONE);
        setBtnPushToTalkVisible(View.GONE);
    }

    /**
     * Same delayed opening as showActionView, but it shows the talk button and hides the action
     * grid.
     */
    private void showVoiceInput() { // 按键说话
        hideKeyboard();
        Runnable r = new Runnable() {
            @Override
            public void run() {
                action_stretchAnimation.open(vg_push_to_talk_input);
                setVgPushToTalkInputVisible(View.VISIBLE);
                setBtnPushToTalkVisible(View.VISIBLE);
                setRlActionsVisible(View.GONE);
            }

        };
        uiHandler.postDelayed(r, SHOW_VOICE_INPUT_TIME);
        setOpen(true);
    }

    /**
     * Does nothing until initViews has found the text box.
     */
    protected void hideKeyboard() { // 隐藏软件盘
        if (et_input == null) {
            return;
        }
        Context context = et_input.getContext();
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_input.getWindowToken(), 0);
    }

    /**
     * Nothing happens without sendFileHandler. Otherwise the recorder overlay shows the
     * hold-to-talk prompt with the animated image, and a new AudioRecordTask is started. Its only
     * parameter is a 14-digit local timestamp prefix of year, month, day, hour, minute and second.
     */
    private void startAudioRecording() {
        if (sendFileHandler != null) {
            startAudioRecordAnimation();
            tv_recording_status.setText(R.string.hold_to_talk);
            pb_processing.setVisibility(View.GONE);
            audio_recording.setVisibility(View.VISIBLE);
            setRlAudioRecorderContainerVisible(View.VISIBLE);
            mAudioRecordTask = new AudioRecordTask(audio_recording.getContext(),
                    sendFileHandler, R.string.upload_fail);
            Time time = new Time();
            time.setToNow();

            String audioPrefix = time.format("%Y%m%d%H%M%S");
            Object[] params = { audioPrefix };
            AsyncTaskController.startTask(mAudioRecordTask, params);

        }
    }

    /**
     * VISIBLE (0), INVISIBLE (4) and GONE (8) all pass this check and are applied to the container
     * when it exists.
     */
    public void setAudioRecorderVisibility(int visibility) {
        if (rl_audio_recorder_container == null) {
            return;
        }
        if (visibility == View.VISIBLE || visibility <= View.GONE
                || visibility <= View.INVISIBLE) {
            rl_audio_recorder_container.setVisibility(visibility);
        }
    }

    /**
     * If a recording is running, the overlay switches to the processing state, and a Timer thread
     * clears the task's recording flag and the task MIN_CLICK_INTERVAL later. Until then a new
     * press starts nothing. If no recording is running but the overlay is visible, the overlay is
     * hidden and a too-short toast is shown.
     */
    private synchronized void stopAudioRecording() {
        stopAudioRecordAnimation();
        if (mAudioRecordTask != null && mAudioRecordTask.isRecording()) {
            audio_recording.setVisibility(View.GONE);
            pb_processing.setVisibility(View.VISIBLE);
            tv_recording_status.setText(R.string.processing_audio);

            TimerTask stopRecording = new TimerTask() {
                @Override
                public void run() {
                    synchronized (this) {
                        if (mAudioRecordTask != null) {
                            mAudioRecordTask.setIsRecording(false);
                            mAudioRecordTask = null;
                        }
                    }
                }
            };
            Timer timer = new Timer();
            // Runs one second after the release.
            timer.schedule(stopRecording, new Date(System.currentTimeMillis()
                    + MIN_CLICK_INTERVAL));
        } else if (rl_audio_recorder_container.getVisibility() == View.VISIBLE) {
            setRlAudioRecorderContainerVisible(View.GONE);
            ToastUtil.showToastShort(audio_recording.getContext(),
                    R.string.toast_recording_too_short);
        }

    }

    /**
     * The recording image's background must be an AnimationDrawable, because it is cast to one to
     * start and stop the frames.
     */
    private void startAudioRecordAnimation() {
        if (audio_recording != null) {
            AnimationDrawable frameAnimation = (AnimationDrawable) audio_recording
                    .getBackground();
            frameAnimation.start();
        }
    }

    private void stopAudioRecordAnimation() {
        if (audio_recording != null) {
            AnimationDrawable frameAnimation = (AnimationDrawable) audio_recording
                    .getBackground();
            frameAnimation.stop();
        }
    }

    /**
     * When the text box gains focus, the panels are hidden at once and the collapse animation
     * runs. The outer listener then receives animationEnd(true).
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus && v.equals(et_input)) {
            hideVoiceInput();
            closeSelectedView();
            if (animationListener != null) {
                animationListener.animationEnd(true);
            }
        }

    }

    public void setAnimationListener(StretchAnimation.AnimationListener animationListener) {
        this.animationListener = animationListener;
    }

    /**
     * Keeps the send and popup buttons in step with whether the text is empty.
     */
    @Override
    public void afterTextChanged(Editable s) {
        updateExtraInputButton(s.toString());
    }

    /**
     * Stores after for onTextChanged. A pure deletion (count > 0, after 0) may report mention
     * deletion. A pure insertion (after > 0, count 0) reports onTextAdd, so typing one character
     * at 5 gives onTextAdd(5, 1). A replacement with both count and after positive triggers
     * neither event.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {

        beforeAfterIndex = after;

        if (count > 0 && after <= 0) {
            // 检查删除@的用户
            callDeleteAtPeople(start, count);
        }

        if (after > 0 && count <= 0) {

            callAddByAtTopIndex (start, after);
        }
    }

    /**
     * Skipped when the resulting text is empty. onTextAdded fires when the prior after and the
     * inserted count are both positive, and callAddAtPeople then checks for a typed "@".
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s != null) {
            String result = s.toString();
            if (StringUtil.isNull(result)) {
                return;
            }
            // 通知新增的文本
            if (beforeAfterIndex > 0 && count > 0) {
                for (TextInputListener textInputListener : inputBarActionListeners
                        .values()) {
                    textInputListener.onTextAdded(start, count, s.toString());
                }
            }
            callAddAtPeople (beforeAfterIndex, start, result);
        }

    }

    /**
     * Runs only when the last key was DEL, and consumes that flag. The reported end is inclusive,
     * so deleting 2 characters at 4 gives onTextDelete(4, 5) and onLeftTextDelete(4, 2).
     */
    private void callDeleteAtPeople(int start, int count) {
        if (keyDel) {
            keyDel = false;
            int deleteEndIndex = start + count - 1;
            for (TextInputListener inputListener : inputBarActionListeners
                    .values()) {
                inputListener.onTextDelete(start, deleteEndIndex);
                inputListener.onLeftTextDelete(start, count);
            }
        }
    }

    /**
     * Tells every text listener that after characters are about to be inserted at start.
     */
    private void callAddByAtTopIndex(int start, int after) {
        for (TextInputListener inputListener : inputBarActionListeners
                .values()) {
            inputListener.onTextAdd(start, after);
        }
    }


    /**
     * Acts only on single-character insertions, reading the character at start; typing "@" at
     * index 3 calls onInputAt(3) on every text listener. Any exception from the substring or a
     * listener is logged.
     */
    private void callAddAtPeople(int beforeAfterIndex, int start, String result) {
        if (beforeAfterIndex == 1) {
            try {
                String beforeString = "";
                if (start == 0) {
                    beforeString = result.substring(start, start + 1);
                } else {
                    beforeString = result.substring(start, start + 1);
                }
                if ("@".equals(beforeString)) {// 外部接口检查是否即有@功能
                    for (TextInputListener inputListener : inputBarActionListeners
                            .values()) {
                        inputListener.onInputAt(start);
                    }
                }
            } catch (Exception e) {
                MLog.e(TAG, e);
            }

        }
    }

    private void addActionResource(final int stringId, final int drawableId) {
        ChatActionModel chatActionModel = new ChatActionModel(stringId,
                drawableId);
        actionModels.add(chatActionModel);
    }

    /**
     * The order here is the order of actions in the grid: picture, then video, then location, each
     * only if its listener was given.
     */
    protected void addActionModels() {
        if (isNeedImage) {
            addActionResource(R.string.chataction_picture,
                    R.drawable.ic_share_picture);
        }

        if (isNeedVideo) {
            addActionResource(R.string.chataction_video,
                    R.drawable.ic_share_video);
        }

        if (isNeedLocation) {
            addActionResource(R.string.chataction_local,
                    R.drawable.ic_share_location);
        }
    }

    /**
     * The page count is the action count divided by PAGE_COUNT and rounded up, so 3 actions give 1
     * page, 9 give 2, and 0 give none. Each page is a three-column GridView whose adapter receives
     * the shared model list and the page index. Pages are added to viewList without clearing it.
     */
    private void initChatActionModels(Context context) {
        actionModels.clear();

        addActionModels();

        double result = actionModels.size() / (double) PAGE_COUNT;
        int PageCount = (int) Math.ceil(result);
        for (int i = 0; i < PageCount; i++) {
            GridView gv = new GridView(context);
            gv.setAdapter(new ChatActionGridAdapter(actionModels, i));
            gv.setGravity(Gravity.CENTER);
            gv.setClickable(true);
            gv.setFocusable(true);
            gv.setNumColumns(COLUMN_COUNT);
            gv.setPadding(0, GetResourceUtil.getDimenPx(context,
                    R.dimen.very_small_spacing), 0, 0);
            gv.setBackgroundColor(GetResourceUtil.getColor(context,
                    R.color.bg_chat));
            gv.setHorizontalSpacing(GetResourceUtil.getDimenPx(context,
                    R.dimen.chatitem_line_height));
            gv.setVerticalSpacing(GetResourceUtil.getDimenPx(context,
                    R.dimen.chatitem_line_height));
            gv.setOnItemClickListener(this);
            viewList.add(gv);
        }
        chatActionVpAdapter = new ChatActionVpAdapter(viewList);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Records the new page and redraws the dots from the root view's context.
     */
    @Override
    public void onPageSelected(int position) {
        NBSEventTraceEngine.onPageSelectedEnter(position, this);
        actionCurrentIndex = position;
        View view = getRootView();
        if (view != null) {
            setPoints(view.getContext());
        }
        NBSEventTraceEngine.onPageSelectedExit();
    }

    /**
     * Clicks less than MIN_CLICK_INTERVAL after the previous one are ignored, and they still
     * update lastClickTime. With taps at 0, 600 and 1200 ms, only the first is handled, because
     * each later gap is 600 ms. The action is found from the model held in the clicked view's tag
     * holder and sent to every listener of that kind.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, final View view,
            final int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        long currentTime = SystemClock.elapsedRealtime();
        if ((currentTime - lastClickTime) < MIN_CLICK_INTERVAL) {
            lastClickTime = currentTime;
            NBSEventTraceEngine.onItemClickExit();
            return;
        }
        lastClickTime = currentTime;
        try {
            ChatActionGridAdapter.ChatActionViewHolder viewHolder = (ChatActionGridAdapter.ChatActionViewHolder) view
                    .getTag();
            ChatActionModel chatActionModel = viewHolder.chatActionModel;
            switch (chatActionModel.getActionName()) {
            case R.string.chataction_picture:
                for (ImageInputListener imageInputListener : imageInputListeners
                        .values()) {
                    imageInputListener.sendImage();
                }
                break;
            case R.string.chataction_video:
                for (VideoInputListener videoInputListener : videoInputListeners
                        .values()) {
                    videoInputListener.sendVideo();
                }
                break;
            case R.string.chataction_local:
                for (LocationListener locationListener : locationListeners
                        .values()) {
                    locationListener.selectLocation();
                }
                break;
            }
        } catch (Exception e) {

        }
        NBSEventTraceEngine.onItemClickExit();

    }

    /**
     * 设置来电模式的临时发送方式选择的view，0表示可见，其他的都表示不可见
     * 
     * @param visibility
     */
    private void setGuestMenuSwitchVisibility(int visibility) {
        ViewController.setVisibility(rl_switch_menu, visibility);
    }

    /**
     * 设置来电模式的临时发送方式选择的view，0表示可见，其他的都表示不可见
     * 
     * @param visibility
     */
    private void setGuestMenuInputVisibility(int visibility) {
        ViewController.setVisibility(vg_menu_input, visibility);
    }

    /**
     * 设置来电模式的文本输入view，0表示可见，其他的都表示不可见
     * 
     * @param visibility
     */
    private void setTextInputVisibility(int visibility) {
        ViewController.setVisibility(vg_text_input, visibility);
    }

    /**
     * 设置媒体view，0表示可见，其他的都表示不可见
     * 
     * @param visible
     */
    private void setRlActionsVisible(int visible) {
        if (rl_actions != null && rl_actions.getVisibility() != visible) {
            rl_actions.setVisibility(visible);
        }
    }

    /**
     * 设置说话按钮，0表示可见，其他的都表示不可见
     * 
     * @param visible
     */
    private void setBtnPushToTalkVisible(int visible) {
        if (btn_push_to_talk != null
                && btn_push_to_talk.getVisibility() != visible) {
            btn_push_to_talk.setVisibility(visible);
        }
    }

    /**
     * 设置音频输入按钮，0表示可见，其他的都表示不可见
     * 
     * @param visible
     */
    private void setBtnVoiceInputVisible(int visible) {
        if (btn_voice_input != null
                && btn_voice_input.getVisibility() != visible) {
            btn_voice_input.setVisibility(visible);
        }
    }

    /**
     * 设置发送按钮，0表示可见，其他的都表示不可见
     * 
     * @param visible
     */
    private void setBtnSendVisible(int visible) {
        if (btn_send != null && btn_send.getVisibility() != visible) {
            btn_send.setVisibility(visible);
        }
    }

    /**
     * 设置文本输入框右侧额外功能按钮按钮，0表示可见，其他的都表示不可见
     * 
     * @param visible
     */
    private void setBtnPopUpVisible(int visible) {
        if (btn_popup != null && btn_popup.getVisibility() != visible) {
            btn_popup.setVisibility(visible);
        }
    }

    /**
     * 设置说话提示布局，0表示可见，其他的都表示不可见
     * 
     * @param visible
     */
    private void setRlAudioRecorderContainerVisible(int visible) {
        if (rl_audio_recorder_container != null
                && rl_audio_recorder_container.getVisibility() != visible) {
            rl_audio_recorder_container.setVisibility(visible);
        }
    }

    /**
     * 设置说话按钮view，0表示可见，其他的都表示不可见
     * 
     * @param visible
     */
    private void setVgPushToTalkInputVisible(int visible) {
        if (vg_push_to_talk_input != null
                && vg_push_to_talk_input.getVisibility() != visible) {
            vg_push_to_talk_input.setVisibility(visible);
        }
    }

    /**
     * On close, the grid and talk button are hidden. Every result, open or closed, is then passed
     * to the outer listener if one is set.
     */
    @Override
    public void animationEnd(boolean isOpen) {
        if (isOpen == false) {
            setRlActionsVisible(View.GONE);
            setBtnPushToTalkVisible(View.GONE);
        }
        if (animationListener != null) {
            animationListener.animationEnd(isOpen);
        }
    }

    public void setSendBtnEnabled(boolean enabled) {
        if (btn_send != null) {
            btn_send.setEnabled(enabled);
        }
    }

    /**
     * Returning false lets the text box still handle the key; only whether it was DEL is recorded,
     * for the next deletion.
     */
    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        keyDel = false;
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            keyDel = true;
        }
        return false;
    }

    /**
     * Callbacks from the input bar: sendTextByInputBar on send, onInputAt after a typed "@",
     * onTextAdded after an insertion, and onTextAdd before a pure insertion. getListenerId is the
     * map key, so ids should differ between listeners that should coexist.
     */
    public interface TextInputListener {

        void sendTextByInputBar(String content);

        String getListenerId();

        void onInputAt(int index);

        void onTextAdded(final int start, final int count,
                final String inputTxt);

        /**
         * 增加@
         * 
         * @param start
         * @param after
         */
        void onTextAdd(int start, int after);

        /**
         * 删除@人
         * 
         * @param start
         * @param end
         */
        void onTextDelete(int start, int end);

        /**
         * 删除@人
         * 
         * @param start
         * @param count
         */
        void onLeftTextDelete(int start, int count);
    }

    /**
     * Called from the picture grid action; the id keys the listener map.
     */
    public interface ImageInputListener {

        void sendImage();

        String getListenerId();
    }

    /**
     * Called from the video grid action; the id keys the listener map.
     */
    public interface VideoInputListener {

        void sendVideo();

        String getListenerId();
    }

    /**
     * Giving one to the constructor makes the voice input button visible.
     */
    public interface AudioInputListener {

        void sendAudio();

        String getListenerId();
    }

    /**
     * Called from the location grid action; the id keys the listener map.
     */
    public interface LocationListener {

        void selectLocation();

        String getListenerId();
    }

    public interface EmailListener {

        void selectEmail();
    }

    public interface VoipListener {

        void selectVoIP();
    }
}
