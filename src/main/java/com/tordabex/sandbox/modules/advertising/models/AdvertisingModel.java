/*
 * Holds one advertisement as plain fields with getters and setters and no logic. Its attachments
 * are AdvertisingAttachment objects, which are serializable, so the whole advertisement can go
 * through Java serialization.
 */
package com.tordabex.sandbox.modules.advertising.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An advertisement: its content, the source it points to, a url and its attachments.
 */
public class AdvertisingModel implements Serializable {

	private int id;

	private String content;

	/**
	 * source and source_id are set independently; nothing here keeps them consistent with each
	 * other.
	 */
	private String source;

	private int source_id;

	private String url;

	/**
	 * Null until setAttachments is called, so readers must check it before iterating.
	 */
	private ArrayList<AdvertisingAttachment> attachments;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public int getSource_id() {
		return source_id;
	}

	public void setSource_id(int source_id) {
		this.source_id = source_id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public ArrayList<AdvertisingAttachment> getAttachments() {
		return attachments;
	}

	public void setAttachments(ArrayList<AdvertisingAttachment> attachments) {
		this.attachments = attachments;
	}
}
