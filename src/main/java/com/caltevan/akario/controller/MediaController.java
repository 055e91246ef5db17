/*
 * Keeps a static registry of Mp3Operate players keyed by file path and starts or cancels playback
 * for push-to-talk messages. openPushToTalk looks up the player for a path and cancels the most
 * recently started player if it is a different one. It then either creates, starts and registers a
 * new player, or cancels the existing one. closeAllOperate cancels and unregisters every entry and
 * clears the top reference. The map and the top reference are static, so all callers share them.
 */
package com.caltevan.akario.controller;

import android.content.Context;
import android.util.Log;

import com.caltevan.akario.XMPPServiceController;
import com.caltevan.akario.model.FileModel;
import com.caltevan.akario.model.contentdata.ContentData;
import com.caltevan.safetalk.media.Mp3Operate;
import com.caltevan.utils.CryptoUtils;
import com.caltevan.utils.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class MediaController {

	/**
	 * Maps a file path to the player created for it. In this class entries are added only through
	 * addMp3Operate and removed through removeMp3Operate or closeAllOperate.
	 */
	private static final Map<String, Mp3Operate> mp3Operates = new HashMap<String, Mp3Operate>();

	/**
	 * Holds the player most recently started by openPushToTalk. Removing its map entry by path
	 * does not clear it; only closeAllOperate resets it.
	 */
	private static Mp3Operate topMp3Operate = null;

	public static void openPushToTalk(FileModel fileModel,
			ContentData pushToTalkContentdata, Context context) {

		if (fileModel == null)
			return;

		String filePath = fileModel.getFilePath();

		Mp3Operate mp3Operate = mp3Operates.get(filePath);

		// Stops the previously started player when another file is opened, so a new push-to-talk
		// playback does not overlap the last one started here.
		if (topMp3Operate != null && topMp3Operate != mp3Operate) {
			topMp3Operate.cancelPlay();
		}

		// With no registered player for this path, a new one is started. An existing entry is
		// cancelled instead of restarted and stays in the map.
		if (mp3Operate == null) {
			mp3Operate = new Mp3Operate();

			// Playback takes its source from the content data's preview, so pushToTalkContentdata
			// must be non-null on this branch.
			mp3Operate.playMp3(pushToTalkContentdata.getPreview(), fileModel,
					context);

			addMp3Operate(fileModel.getFilePath(), mp3Operate);

			topMp3Operate = mp3Operate;
		} else {
			mp3Operate.cancelPlay();
		}
	}

	public static void closeAllOperate() {

		Set<String> keys = mp3Operates.keySet();

		// Copies the keys first because removeMp3Operate changes the map inside the loop;
		// iterating the live key set would throw ConcurrentModificationException.
		Collection<String> keyList = new ArrayList<String>();

		keyList.addAll(keys);

		for (String key : keyList) {
			Mp3Operate mp3Operate = mp3Operates.get(key);

			if (mp3Operate != null) {

				mp3Operate.cancelPlay();

				removeMp3Operate(key);
			}
		}

		topMp3Operate = null;
	}

	public static void addMp3Operate(String filePath, Mp3Operate mp3Operate) {

		// Ignores null players and any path StringUtil.isNull rejects, so such pairs never enter
		// the map.
		if (mp3Operate == null || StringUtil.isNull(filePath))
			return;

		mp3Operates.put(filePath, mp3Operate);
	}

	public static void removeMp3Operate(String filePath) {

		if (StringUtil.isNull(filePath))
			return;

		mp3Operates.remove(filePath);
	}

	/**
	 * Null-safe overload that delegates with the model's path.
	 */
	public static void removeMp3Operate(FileModel fileModel) {

		if (fileModel != null) {
			removeMp3Operate(fileModel.getFilePath());
		}
	}

	/**
	 * Try to open a file message based on its attachment status
	 * 
	 * @return true if the file exists and has been handled
	 */
	private static boolean openMediaFile(FileModel fileModel, Context context) {

		boolean mediaFileHandled = false;

		if (fileModel != null) {

			// The numeric status and the MIME-derived type together choose the branch below; only
			// type 2 gets a player.
			int attachmentStatus = fileModel.getAttachmentStatus();

			int attachementType = FileModelController
					.getMediaFileTypeFromMIME(fileModel);

			Log.i("BST_XMPP", "Trying to open message with attachment: "
					+ attachementType);

			String filePath = fileModel.getFilePath();
			if (StringUtil.isNull(filePath)) {

			}

			// only attempt to open the file for attachment status 1 or 3
			else if (attachmentStatus == 1
					|| attachmentStatus == 3) {

				// make sure the file is still on disk
				if (!FileModelController.fileExists(filePath)) {

					// the file has been removed
					fileModel
							.setAttachmentStatus(0);
					// Resets the status to 0 and clears the preview flag once the file is missing
					// on disk; mediaFileHandled stays false in this case.
					fileModel.setPreviewCreated(false);

				} else {

					// ===== SPECIAL: audio preview =====
					if (attachementType == 2) {

						String path = fileModel.getFilePath();

						Log.i("BST_XMPP", "Trying to open: " + path);

						// Plays a decrypted copy of the stored file rather than the stored path
						// itself.
						File decryptFile = CryptoUtils.decryptFile(path,
								context);

						path = decryptFile.getAbsolutePath();

						Mp3Operate mp3Operate = new Mp3Operate();

						boolean playSuccess = mp3Operate.playMp3(path,
								fileModel);

						// A failed play resets the status to 0, but the file still counts as
						// handled and true is returned.
						if (!playSuccess) {

							fileModel
									.setAttachmentStatus(0);
						}
					}

					// mark the file as handled
					mediaFileHandled = true;
				}
			}
		}

		return mediaFileHandled;
	}

}
