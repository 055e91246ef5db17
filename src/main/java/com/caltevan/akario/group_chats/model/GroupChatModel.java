package com.caltevan.akario.group_chats.model;

import com.caltevan.akario.XMPPServiceController;
import com.caltevan.akario.model.ChatModel;
import com.caltevan.common.XMPPConstants;
import com.caltevan.utils.StringUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import tigase.jaxmpp.core.client.JID;

/**
 * A group chat (MUC room): the room JID is the inherited JID, roomId the REST id of the chat
 * group. Occupants map a room nickname to the real full JID that the room's presence announced.
 */
public class GroupChatModel extends ChatModel {

	/**
	 * Serialized instances written under another value cannot be read back.
	 */
	private static final long serialVersionUID = 4126918873406418325L;

	private int roomId;
	private long gid;
	private boolean isMute = false;
	private int ownerId;
	private JID ownerJid;
	private String groupAvatarUrl;
	/** False for the merged service-chat entry, which opens the service chat list instead. */
	private boolean directOpenChat = true;
	/**
	 * Keyed by nickname. A later presence for the same nickname replaces the stored JID.
	 */
	private final Map<String, String> occupants = new ConcurrentHashMap<String, String>();

	public GroupChatModel() {
		super();
	}

	public GroupChatModel(JID roomJID) {
		this(roomJID, null);
	}

	public GroupChatModel(JID roomJID, String name) {
		// Only the bare JID is kept. A room JID carrying an occupant nickname as its resource maps
		// to the same model.
		super(roomJID == null ? null : JID.jidInstance(roomJID.getBareJid()), name);
	}

	@Override
	public int getChatType() {
		return 1;
	}

	public int getRoomId() {
		return roomId;
	}

	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}

	/**
	 * A null id becomes 0 instead of throwing on unboxing.
	 */
	public void setRoomId(Integer roomId) {
		this.roomId = roomId == null ? 0 : roomId;
	}

	/** The room JID built from the numeric room id: id@conference.domain. */
	public void setRoomJID(int roomId) {
		// Only the JID changes here. The roomId field is left as it was, so it needs its own
		// setRoomId call.
		setJID(roomId + "@" + XMPPConstants.REGULAR_GROUP + "." + XMPPServiceController.getDomainString());
	}

	public String getRoomJID() {
		return getBareJIDString();
	}

	public long getGid() {
		return gid;
	}

	public void setGid(long gid) {
		this.gid = gid;
	}

	public boolean isMute() {
		return isMute;
	}

	public void setIsMute(boolean isMute) {
		this.isMute = isMute;
	}

	public int getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(int ownerId) {
		this.ownerId = ownerId;
	}

	public JID getOwnerJid() {
		return ownerJid;
	}

	public void setOwnerJid(JID ownerJid) {
		this.ownerJid = ownerJid;
	}

	public String getGroupAvatarUrl() {
		return groupAvatarUrl;
	}

	public void setGroupAvatarUrl(String groupAvatarUrl) {
		this.groupAvatarUrl = groupAvatarUrl;
	}

	public boolean isDirectOpenChat() {
		return directOpenChat;
	}

	public void setDirectOpenChat(boolean directOpenChat) {
		this.directOpenChat = directOpenChat;
	}

	/** Remembers the real full JID of the occupant with this nickname (from its room presence). */
	public void putOccupant(String nickname, String fullJID) {
		// Presences without a real JID are skipped, so an earlier entry for that nickname stays.
		if (StringUtil.notNull(nickname) && StringUtil.notNull(fullJID)) {
			occupants.put(nickname, fullJID);
		}
	}

	public void removeOccupant(String nickname) {
		if (nickname != null) {
			occupants.remove(nickname);
		}
	}

	/**
	 * The real full JID of the room occupant that sent from roomJID/nickname, or null when the
	 * room did not announce it.
	 */
	public String getOccupantFullJID(JID occupantJID) {
		// A JID without a resource is the room itself, not an occupant, so it yields null.
		String nickname = occupantJID == null ? null : occupantJID.getResource();
		return nickname == null ? null : occupants.get(nickname);
	}
}
