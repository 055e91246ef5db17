/*
 * Holds one attachment of an advertisement as plain fields with getters and setters and no logic.
 * AdvertisingModel keeps these in its attachments list, and since every field is an int or a
 * String the whole model stays serializable.
 */
package com.tordabex.sandbox.modules.advertising.models;

import java.io.Serializable;

/**
 * A file attached to an advertisement (image or other), with its preview and size.
 */
public class AdvertisingAttachment implements Serializable {

	private int id;

	/**
	 * content and preview are separate strings, so a screen can show the preview without touching
	 * the full content.
	 */
	private String content;

	private String attachment_type;

	private String filename;

	private String preview;

	/**
	 * size, height and width are ints that default to 0 when never set, so a 0 can mean "not
	 * given" as well as a real zero.
	 */
	private int size;

	private int height;

	private int width;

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

	public String getAttachment_type() {
		return attachment_type;
	}

	public void setAttachment_type(String attachment_type) {
		this.attachment_type = attachment_type;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public String getPreview() {
		return preview;
	}

	public void setPreview(String preview) {
		this.preview = preview;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}
}
