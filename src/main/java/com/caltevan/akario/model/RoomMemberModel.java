package com.caltevan.akario.model;

/**
 * A member of a group chat room: the member's contact data plus the room nickname, affiliation
 * and role.
 */
public class RoomMemberModel extends RosterModel {

	private static final long serialVersionUID = 5120648935374618251L;

	private String nickname;
	private String affiliation;
	private String role;

	public RoomMemberModel(String jid, String name, String nickname, String affiliation, String role) {
		// jid and name go to RosterModel. affiliation and role are kept as the strings given,
		// unchecked.
		super(jid, name);
		this.nickname = nickname;
		this.affiliation = affiliation;
		this.role = role;
	}

	public String getNickname() {
		return nickname;
	}
}
