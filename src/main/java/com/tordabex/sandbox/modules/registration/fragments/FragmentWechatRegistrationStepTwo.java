/*
 * WeChat variant of the second registration step, which chains several asynchronous steps after
 * registration. Register validates the form and sends verifyWechatRegistration with the WeChat
 * code from the arguments. A "TAG_VERIFY_WECHAT" success stores auth and requests the WeChat
 * profile; a "TAG_WECHAT_PROFILE" success parses it into model and downloads the avatar; the
 * finished download is uploaded as the user's avatar. Upload success and failure both send
 * modifyProfile with the nickname and gender, and a "modify_profile" success opens the home page.
 * model and avatarFile carry state between these callbacks, so the upload handlers depend on the
 * profile having been parsed first.
 */
package com.tordabex.sandbox.modules.registration.fragments;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.akario.model.FileModel;
import com.caltevan.akario.model.contentdata.GenderType;
import com.caltevan.common.CurrentSession;
import com.caltevan.models.WechatUserModel;
import com.caltevan.network.parsers.WechatParser;
import com.caltevan.utils.FileTypeTable;
import com.caltevan.utils.StringUtil;
import com.caltevan.utils.json.JsonUtils;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.callbacks.DownloadInterface;
import com.tordabex.sandbox.controllers.DownloadController;
import com.tordabex.sandbox.modules.dashboard.fragments.FragmentDashboard;
import com.tordabex.sandbox.network.LoginController;
import com.tordabex.sandbox.network.serverRequests.RegistrationRequests;
import com.tordabex.sandbox.network.serverRequests.UserProfileRequests;
import com.tordabex.sandbox.network.serverRequests.WechatRequests;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public class FragmentWechatRegistrationStepTwo extends FragmentRegistrationStepTwoBase {
	/**
	 * MIME type looked up once from the "jpg" entry and used for every avatar upload.
	 */
	private static final String mediaType = FileTypeTable.imageMimeTypeMap.get("jpg");
	private String code;
	private WechatUserModel model;
	private File avatarFile = null;

	/**
	 * Adds the WeChat code under "code" to the base bundle; onCreate reads it back after the base
	 * keys.
	 */
	public static Bundle makeArguments(String username, String phoneCode, String captcha, String code) {
		Bundle b = makeArguments(username, phoneCode, captcha);
		b.putString("code", code);
		return b;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle b = getArguments();
		if (b != null) {
			code = b.getString("code");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitle(R.string.title_wechat_register);
	}

	@Override
	protected void setListeners() {
		super.setListeners();
		ViewController.setListener(bt_register, this);
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {

			case R.id.bt_register:
				executeRegister();
				break;

			default:
				super.onClick(view);
		}

	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
	}

	@Override
	public void onSuccess(String tag, Object id, JSONArray result) {
		super.onSuccess(tag, id, result);
		// Last link of the chain: the profile update answers with an array and leads to the home
		// page.
		if ("modify_profile".equals(tag)) {
			goToHomePage();
		}
	}

	@Override
	public void onSuccess(String tag, Object id, JSONObject result) {

		super.onSuccess(tag, id, result);
		// If auth cannot be set from the response, the chain stops and only the wait dialog is
		// hidden.
		if ("TAG_VERIFY_WECHAT".equals(tag)) {
			if (result != null) {
				// Stored in a static dashboard field whenever the response is present, even if
				// setting auth then fails.
				FragmentDashboard.registerBeans = JsonUtils.getString(result, "bean_user_register");
			}
			if (!LoginController.setAuthFromWechatRegistration(context, result)) {
				hideWaitDialog();
				return;
			}
			WechatRequests.getUserProfile(context, this);
			showWaitDialog(R.string.str_fetching_info);
		} else if ("TAG_WECHAT_PROFILE".equals(tag)) {
			model = WechatParser.parseProfile(result);
			// Without a parsed profile, the avatar and profile steps are skipped and the user goes
			// straight to the home page.
			if (model == null) {
				goToHomePage();
			} else {
				DownloadController.ImageDownloader downloader = new DownloadController.ImageDownloader(context, parentView, model.getAvatarUrl(), username, imageDownloaderInterface);
				downloader.execute(0);
			}

		}
	}

	@Override
	protected void addNewFileAttachment(String path, String mediaType) {
		// do nothing
	}

	@Override
	protected void handleMediaUploadProgress(final FileModel file) {
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * An upload failure still sends the nickname and gender, so the chain goes on to the profile
	 * update.
	 */
	@Override
	protected void onUploadFailed(String errorMessage, FileModel file) {
		super.onUploadFailed(errorMessage, file);
		// if the avatar is fail on uploading then still need to set basic info.

		UserProfileRequests.modifyProfile(context, this,
				model.getNicknae(), null, null, null, null, null, GenderType.getTypeByInt(model.getSex()).toString(),
				null, null, null, null, null, null, null);
		showWaitDialog(R.string.str_updating_info);

	}

	@Override
	protected void onUploadFinished(FileModel file) {
		// The downloaded avatar file is deleted only when it exists and is not empty; a
		// zero-length file is left in place.
		if (avatarFile != null && avatarFile.exists() && avatarFile.length() > 0) {
			avatarFile.delete();
		}

		UserProfileRequests.modifyProfile(context, this,
				model.getNicknae(), null, null, null, null, null, GenderType.getTypeByInt(model.getSex()).toString(),
				null, null, null, null, null, null, null);
		showWaitDialog(R.string.str_updating_info);
	}

	@Override
	protected void audioRecordTaskFinished() {

	}

	protected void continueRegister() {
		executeRegister();
	}

	/**
	 * Same validation as the standard step; this request also carries the WeChat code.
	 */
	private void executeRegister() {
		if (isInformationQualifiedForVerification()) {
			RegistrationRequests.verifyWechatRegistration(context, this, username, captcha, password, type, code, phoneCode, invitePhone);
		}
	}

	private DownloadInterface imageDownloaderInterface = new DownloadInterface() {

		@Override
		public void onDownloadStarted() {

		}

		@Override
		public void onDownloading(int progress) {

		}

		// Keeps the file so it can be deleted after the upload, then uploads it as the current
		// user's avatar with the MIME type from mediaType.
		@Override
		public void onDownloadFinish(String filePath) {
			avatarFile = new File(filePath);
			sendFile(filePath, mediaType, "person", 0, StringUtil.convertIntToString(CurrentSession.getCurrentRestUserId()), "avatar");
			showWaitDialog(R.string.str_setting_avatar);
		}

		@Override
		public void onDownloadFinish(Bitmap downloadedBitmap) {

		}
	};
}
