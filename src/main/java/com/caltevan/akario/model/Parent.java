/*
 * Describes a parent entity identified by an integer id and a type string rather than by a JID. It
 * reuses JIDObject for its name and avatar and can link to its own parent, forming a chain.
 */
package com.caltevan.akario.model;

import com.caltevan.utils.StringUtil;

import tigase.jaxmpp.core.client.JID;

public class Parent extends JIDObject {

	private static final long serialVersionUID = -1786222352193780158L;
	
	private Integer id;
	private String type;
	private Parent parentParent = null;
	
	public Parent(final Integer id, final String name, final String type) {
		this(id, name, type, null);
	}
	
	public Parent(final Integer id, final String name, final String type, String avatar) {
		// The JID starts out null, so getJIDString gives an empty string, and equalsJIDObject on
		// two such Parents compares name, title and avatar but not id or type.
		super((JID)null, name, avatar);
		setId(id);
		setType(type);
	}
	
	public Parent(final Integer id, final String name, final String type,  String avatar, final Parent parent) {
		this(id, name, type, avatar);
		setParentParent(parent);
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
	
	/**
	 * True only when a parent is linked and StringUtil.notNull accepts that parent's id.
	 */
	public boolean hasParentParent () {
		return parentParent != null ? StringUtil.notNull(parentParent.getId()) : false;
	}
	
	public Parent getParentParent() {
		return parentParent;
	}

	public void setParentParent(Parent parentParent) {
		this.parentParent = parentParent;
	}
	
	
}
