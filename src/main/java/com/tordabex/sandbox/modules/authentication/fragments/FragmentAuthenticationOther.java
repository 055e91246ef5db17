/*
 * Collects a name, an identity number, a country entry and two uploaded photos, a front picture
 * and a holding picture, and submits them through GetBindAuthenticationServiceRequest with the
 * document type fixed to "passport". Each text change and each finished upload runs
 * validInputContent. Tapping either picture hides the keyboard, opens the source picker and
 * records in isHoldingPhoto which slot the next upload fills. onUploadFinished reads that flag to
 * place the thumbnail and store the download URL. Server replies route to
 * FragmentAuthenticationResult: a pending status opens mode 3, and two 400 error codes open modes
 * 0 and 1.
 */
package com.tordabex.sandbox.modules.authentication.fragments;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.caltevan.akario.controller.ViewController;
import com.caltevan.akario.model.FileModel;
import com.caltevan.common.CurrentSession;
import com.caltevan.utils.ImageController;
import com.caltevan.utils.StringUtil;
import com.caltevan.utils.json.JsonUtils;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.authentication.model.AuthenticationResultModel;
import com.tordabex.sandbox.modules.authentication.parsers.AuthenticationResultParser;
import com.tordabex.sandbox.modules.authentication.requests.GetBindAuthenticationServiceRequest;
import com.tordabex.sandbox.modules.media.fragments.FragmentMedia;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;
import com.tordabex.sandbox.utils.KeyBoardUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class FragmentAuthenticationOther extends FragmentMedia implements View.OnClickListener {
    private EditText et_eng_country;
    private EditText et_identity;
    private EditText et_name;
    /**
     * Download URL of the last upload routed to the front slot. It stays null until
     * onUploadFinished sets it, and requestAuthentication sends it as the final argument.
     */
    private String frontPhotoUrl;
    /**
     * Download URL of the last upload routed to the holding slot. requestAuthentication passes it
     * just before frontPhotoUrl.
     */
    private String holdingPhotoUrl;
    private ImageView iv_front_picture;
    private ImageView iv_holding_picture;
    /**
     * Set on each picture tap and read only in onUploadFinished, so it names the slot of the most
     * recently tapped picture; false means the front slot.
     */
    private boolean isHoldingPhoto = false;
    private TextView tv_authentication;
    private TextView tv_other_authentication;

    /**
     * Returns null, so callers open this fragment without an arguments bundle.
     */
    public static Bundle makeArguments() {
        return null;
    }

    protected int getLayoutId() {
        return R.layout.fragment_authentication_other;
    }

    public void handleMessage(Message msg) {
    }

    /**
     * Each of the three text fields re-validates on every change through onTextChanged, so the
     * submit view follows the input as it is typed.
     */
    protected void setListeners() {
        super.setListeners();
        ViewController.setListener(this.iv_holding_picture, this);
        ViewController.setListener(this.iv_front_picture, this);
        ViewController.setListener(this.tv_authentication, this);
        ViewController.setListener(this.tv_other_authentication, this);
        this.et_name.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                FragmentAuthenticationOther.this.validInputContent();
            }

            public void afterTextChanged(Editable editable) {
            }
        });
        this.et_identity.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                FragmentAuthenticationOther.this.validInputContent();
            }

            public void afterTextChanged(Editable editable) {
            }
        });
        this.et_eng_country.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                FragmentAuthenticationOther.this.validInputContent();
            }

            public void afterTextChanged(Editable editable) {
            }
        });
    }

    // The submit button is enabled only when all fields are filled and both photos are uploaded.
    private void validInputContent() {
        // Any single value that StringUtil.isNull flags disables tv_authentication. The photo URLs
        // start as null and are set only in onUploadFinished.
        if (StringUtil.isNull(this.et_name.getText().toString()) || StringUtil.isNull(this.et_identity.getText().toString()) || StringUtil.isNull(this.et_eng_country.getText().toString()) || StringUtil.isNull(this.holdingPhotoUrl) || StringUtil.isNull(this.frontPhotoUrl)) {
            this.tv_authentication.setEnabled(false);
        } else {
            this.tv_authentication.setEnabled(true);
        }
    }

    /**
     * setListeners dereferences these fields, so these lookups must have run before it.
     */
    protected void findViews(View view) {
        setTitle(R.string.sb_authentication_real_name);
        this.et_name = (EditText) view.findViewById(R.id.et_name);
        this.et_identity = (EditText) view.findViewById(R.id.et_identity);
        this.et_eng_country = (EditText) view.findViewById(R.id.et_eng_country);
        this.iv_holding_picture = (ImageView) view.findViewById(R.id.iv_holding_picture);
        this.iv_front_picture = (ImageView) view.findViewById(R.id.iv_front_picture);
        this.tv_authentication = (TextView) view.findViewById(R.id.tv_authentication);
        this.tv_other_authentication = (TextView) view.findViewById(R.id.tv_other_authentication);
    }

    public void onSuccess(String tag, Object requestInput, JSONArray result) {
    }

    /**
     * Only the bind-authentication reply is handled, and of its parsed statuses only pending acts.
     * It opens the result screen in mode 3 and finishes this activity, so back does not return to
     * the filled form; other statuses leave the form unchanged.
     */
    public void onSuccess(String tag, Object requestInput, JSONObject result) {
        if (GetBindAuthenticationServiceRequest.TAG_GET_BIND_AUTHENTICATION.equals(tag)) {
            AuthenticationResultModel authenticationResultModel = AuthenticationResultParser.psarseAuthenticationResult(result);
            if (authenticationResultModel.getAuthenticationStatus() == AuthenticationResultModel.AuthenticationStatus.pending) {
                DetailActivityNoCollapsing.openWithFragment(this.activity, FragmentAuthenticationResult.class.getName(), FragmentAuthenticationResult.makeArguments(3, null), false);
                this.activity.finish();
            }
        }
    }

    /**
     * Only HTTP 400 replies to the bind request are examined, reading "code" and "message" from
     * the JSON error body. FAILED_CODE_400001 opens mode 0 without finishing, so that screen's
     * action, which just finishes, lands back on this form for another try. FAILED_CODE_400002
     * opens mode 1 and finishes this activity as well. Other codes, other statuses and parse
     * errors show nothing.
     */
    public void onError(String tag, Object requestInput, int statusCode, VolleyError error) {
        if (GetBindAuthenticationServiceRequest.TAG_GET_BIND_AUTHENTICATION.equals(tag) && statusCode == 400) {
            try {
                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(new String(error.networkResponse.data));
                int code = JsonUtils.getInt(jsonObject, "code");
                String message = JsonUtils.getString(jsonObject, "message");
                if (GetBindAuthenticationServiceRequest.FAILED_CODE_400001 == code) {
                    DetailActivityNoCollapsing.openWithFragment(this.activity, FragmentAuthenticationResult.class.getName(), FragmentAuthenticationResult.makeArguments(0, message), false);
                } else if (GetBindAuthenticationServiceRequest.FAILED_CODE_400002 == code) {
                    DetailActivityNoCollapsing.openWithFragment(this.activity, FragmentAuthenticationResult.class.getName(), FragmentAuthenticationResult.makeArguments(1, message), false);
                    this.activity.finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void onSuccess(String tag, Object requestInput, String result) {
    }

    /**
     * Both picture taps open the same picker with the same arguments; only isHoldingPhoto differs,
     * and that is how onUploadFinished tells the slots apart.
     */
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.iv_front_picture:
                showFocuseViewAndHiddenKeyBoard();
                pictureSourcePickerDialog(0, "authentication", "file").show();
                this.isHoldingPhoto = false;
                break;
            case R.id.iv_holding_picture:
                showFocuseViewAndHiddenKeyBoard();
                pictureSourcePickerDialog(0, "authentication", "file").show();
                this.isHoldingPhoto = true;
                break;
            case R.id.tv_authentication:
                requestAuthentication();
                break;
            case R.id.tv_other_authentication:
                DetailActivityNoCollapsing.openWithFragment(this.activity, FragmentAuthenticationIdentity.class.getName(), FragmentAuthenticationIdentity.makeArguments(), false);
                this.activity.finish();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * The keyboard is hidden only when some view in the window holds focus, because KeyBoardUtil
     * is given that view; with nothing focused the method does nothing.
     */
    private void showFocuseViewAndHiddenKeyBoard() {
        View focuseView = this.activity.getWindow().getDecorView().findFocus();
        if (focuseView != null) {
            KeyBoardUtil.showOrHideKeyBoard(this.activity, focuseView, false);
        }
    }

    /**
     * Sends the raw field text with "passport" as the document type. onSuccess and onError
     * recognise the reply by TAG_GET_BIND_AUTHENTICATION.
     */
    private void requestAuthentication() {
        GetBindAuthenticationServiceRequest.getGetBindAuthenticationService(this.activity, this, this.et_name.getText().toString(), "passport", this.et_identity.getText().toString(), this.et_eng_country.getText().toString(), this.holdingPhotoUrl, this.frontPhotoUrl);
    }

    protected void handleMediaUploadProgress(FileModel fileModel) {
    }

    protected void audioRecordTaskFinished() {
    }

    protected void addNewFileAttachment(String filePath, String mediaKey) {
        sendFile(filePath, mediaKey, "authentication", Integer.valueOf(0), String.valueOf(CurrentSession.getCurrentRestUserId()), "file");
    }

    /**
     * When isHoldingPhoto is true, the thumbnail and URL go to the holding slot; otherwise they go
     * to the front slot, each with its own placeholder drawable. Example: if the front photo is
     * uploaded and then holding is tapped and uploaded, both URLs are set, and submit enables if
     * the text fields are filled.
     */
    protected void onUploadFinished(FileModel fileModel) {
        if (this.isHoldingPhoto) {
            ImageController.setImageThumbnail(getActivity(), this.iv_holding_picture, fileModel.getDownloadUrl(), R.drawable.ic_holding_picture);
            this.holdingPhotoUrl = fileModel.getDownloadUrl();
            validInputContent();
            return;
        }
        ImageController.setImageThumbnail(getActivity(), this.iv_front_picture, fileModel.getDownloadUrl(), R.drawable.ic_front_picture);
        this.frontPhotoUrl = fileModel.getDownloadUrl();
        validInputContent();
    }
}
