package com.tordabex.sandbox.modules.main.model;

/**
 * A choice of the map filter dialog (room type tag, building tag, service or property type), with
 * its icons and selected state.
 */
public class MutiTagModel {
	/**
	 * Unlike the other map models this one is not Serializable, so it cannot go into a bundle as
	 * Serializable.
	 */
	private int id;
	private String name;
	private String key;
	private String icon;
	private String iconSelected;
	/**
	 * Starts false, so a new tag is unselected. Nothing here ties it to id or key.
	 */
	private boolean selected;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getIconSelected() {
		return iconSelected;
	}

	public void setIconSelected(String iconSelected) {
		this.iconSelected = iconSelected;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
