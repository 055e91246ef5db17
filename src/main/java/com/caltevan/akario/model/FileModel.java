/*
 * Holds one file attachment's state for upload, download and playback: its paths and names, a
 * base64 preview image, a progress counter against a maximum, and a status code. The three
 * constructors chain from the fullest down to the empty one, so every field keeps its declared
 * default unless a constructor or setter replaces it.
 */
package com.caltevan.akario.model;

import android.graphics.Bitmap;

import com.caltevan.utils.BitmapUtils;

import java.io.Serializable;

public  class FileModel implements Serializable {
	private static final long serialVersionUID = -6412634166366604397L;
	
	private String downloadUrl = "";
	private String filePath = "";
	private String fileName = "";
	private String mediaType = "";
	/**
	 * Boxed, so setPreviewCreated may store null, and callers unboxing the value must allow for
	 * that.
	 */
	private Boolean previewCreated = false;
	/**
	 * Kept as base64 text rather than as a Bitmap; getPreview decodes it anew on every call.
	 */
	private String preview = null;
	private int uploadProgress = 0;
	/**
	 * Upload progress is counted against this maximum, which stays 100 unless one of the
	 * two-argument progress methods replaces it.
	 */
	private int progressMax = 100;
	private int fileSize =0;
	private int attachmentStatus = 0;
	private boolean isPlaying = false;
	/**
	 * When the model is serialized, whatever object is stored here is serialized with it, so that
	 * object must be Serializable or null.
	 */
	private Object parent = null;
	
	/**
	 * Constructor used to create an empty FileModel
	 */
	public  FileModel() {
		
	}
	
	/**
	 * Constructor to create a minimal FileModel with filePath = path
	 * @param path
	 * previewCreated = false
	 * preview = null;
	 */
	public FileModel( String  path) {
		this();
		setFilePath(path);
	}
	
	/**
	 * Constructor used to create a new FileModel for upload or download
	 * @param path
	 * @param downloadUrl
	 * @param uploadStatus
	 * properties for upload and download status
	 * @param attachmentStatus
	 */
	public FileModel( String path, String downloadUrl, int uploadStatus, int fileSize,int attachmentStatus) {
		this(path);
		setDownloadUrl(downloadUrl);
		setUploadProgress(uploadStatus);
		setFileSize(fileSize);
		setAttachmentStatus(attachmentStatus);
	}
	
	public Object getParent() {
		return parent;
	}

	public void setParent(Object parent) {
		this.parent = parent;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	
	public String getMediaType() {
		return mediaType;
	}

	public void setMediaType(String mediaType) {
		this.mediaType = mediaType;
	}

	public Boolean getPreviewCreated() {
		return previewCreated;
	}

	public void setPreviewCreated(Boolean previewCreated) {
		this.previewCreated = previewCreated;
	}

	public Bitmap getPreview() {
		return BitmapUtils.base64ToBitmap(preview);
	}

	public void setPreview(String base64String) {
		this.preview = base64String;
	}
	
	/**
	 * A null bitmap clears the preview. A recycled one is ignored and leaves the previous preview
	 * in place.
	 */
	public void setPreview(Bitmap preview) {
		if (preview == null) {
			this.preview = null;
		} else  if (preview.isRecycled() == false){
			this.preview = BitmapUtils.bitmapToBase64(preview);
		}
	}

	public int getUploadProgress() {
		return uploadProgress;
	}

	public void setUploadProgress(int uploadProgress) {
	   this.uploadProgress = uploadProgress;
	}
	
	public void setUploadProgress(int uploadProgress, int max) {
		this.uploadProgress = uploadProgress;
		setProgressMax(max);
		
	}
	
	/**
	 * Adds to the current progress instead of replacing it. For example, progress 40 with
	 * increaseProgress(10, 200) becomes 50 out of 200.
	 */
	public void increaseProgress(int increaseProgress, int max) {
		uploadProgress += increaseProgress;
		setProgressMax(max);
		
	}

	public int getProgressMax() {
		return progressMax;
	}

	public void setProgressMax(int max) {
		this.progressMax = max;
	}

	public int getFileSize() {
		return fileSize;
	}

	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}

	public int getAttachmentStatus() {
		return attachmentStatus;
	}

	public void setAttachmentStatus(int attachmentStatus) {
		this.attachmentStatus = attachmentStatus;
	}

	public boolean isPlaying() {
		return isPlaying;
	}

	public void setPlaying(boolean isPlaying) {
		this.isPlaying = isPlaying;
	}

}
