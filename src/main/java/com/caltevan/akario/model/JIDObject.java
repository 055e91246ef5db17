/*
 * Represents a person or entity identified by an XMPP JID, carrying a display name, title, base64
 * avatar, REST user id and sinceGrowthId. It also builds avatar URLs from InstanceModel's image
 * domain. JID accessors turn a missing JID into an empty string, or into null for getBareJID. Two
 * notions of equality coexist: equals matches people by bare JID through
 * CurrentSessionController.isOnePeople, while equalsJIDObject compares JID text, name, title and
 * avatar field by field. Subclasses change the avatar URL by overriding getAvatarType and
 * getAvatarUserId.
 */
package com.caltevan.akario.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;

import com.caltevan.akario.xmpp.custompackets.ItemActions;
import com.caltevan.common.CurrentSessionController;
import com.caltevan.utils.BitmapUtils;
import com.caltevan.utils.StringUtil;

import java.io.Serializable;

import tigase.jaxmpp.core.client.BareJID;
import tigase.jaxmpp.core.client.JID;

public class JIDObject implements Serializable 
{

	private static final long serialVersionUID = -1786225119326780158L;

	
	private String photoHash = "";
	private JID jid;
	//base64 avatar 
	private String base64Avatar = null;
	private Integer restUserId;
	
	private String title;
	private ItemActions itemActions;
	
	/**
	 * Appended to avatar URLs as the time query value. It starts at 0, and setting a new value
	 * yields a new URL.
	 */
	private long getAvatarTimeStamp = 0L;	
	
	private String name;
	/**
	 * FeedCommentItem uses this value as its id.
	 */
	private Integer sinceGrowthId;
	
	public JIDObject () {}
	
	public JIDObject(JID jid, ItemActions itemActions) {
		setJID(jid);
		setItemActions(itemActions);
	}
	
	public JIDObject (JID jid, String name) {
		setJID(jid);
		this.name = name;
	}
	
	public JIDObject (JID jid, String name, Integer sinceGrowthId) {
		this(jid, name);
		setSinceGrowthId(sinceGrowthId);
	}
		
	public JIDObject (JID jid, String name, String base64Data) {
		this(jid, name);
		
		setBase64Avatar(base64Data);
	}
	
	/**
	 * Unlike the JID overload, this constructor skips a jid or base64Data that StringUtil deems
	 * null, leaving the JID null and the avatar unset.
	 */
	public JIDObject (String jid, String name, String base64Data) {
		this(null, name);
		if (StringUtil.notNull(jid)) {
			setJID(JID.jidInstance(jid));
		}
		
		if (StringUtil.notNull(base64Data)) {
			this.base64Avatar = base64Data;
		}
	}
	
	/**
	 * Since getJIDString never returns null, the JID test reduces to equal strings. Name, title
	 * and avatar then pass only when both values are null or both are equal. restUserId,
	 * photoHash, itemActions, sinceGrowthId and the avatar timestamp are not compared.
	 */
	public boolean equalsJIDObject (final JIDObject jidObject) {
		boolean result = false;
		
		if (jidObject != null) {
			String jid = jidObject.getJIDString();
			String jidLocal = getJIDString();
			
			if ((jid != null || jidLocal == null)
			   && (jid == null || jid.equals(jidLocal))) {
				String name = jidObject.getName();
				if ((name != null || this.name == null)
				   && (name == null || name.equals(this.name))) {
					String title = jidObject.getTitle();
					if ((title != null || this.title == null)
					   && (title == null || title.equals(this.title))) {
						String base64Avatar = jidObject.getBase64Avatar();
						if ((base64Avatar != null || this.base64Avatar == null)
						   && (base64Avatar == null || base64Avatar.equals(this.base64Avatar))) {
							result = true;
						}
					}
				}
			}
		}
		return result;
	}

	
	public JID getJID() {
		return jid;
	}
	
	public String getJIDString () {
		JID jid = getJID();
		return jid == null ? "" : jid.toString();
	}
	
	public BareJID getBareJID () {
		JID jid = getJID();
		return jid == null ? null : jid.getBareJid();
	}
	
	public String getBareJIDString () {
		BareJID bareJID = getBareJID();
		return bareJID == null ? "" : bareJID.toString();
	}
	
	/**
	 * Gives the same local part as getUsername, but reads it from the bare JID.
	 */
	public String getLocalPart () {
		BareJID bareJID = getBareJID();
		return bareJID == null ? "" : bareJID.getLocalpart();
	}
	
	public String getUsername() {
		JID jid = getJID();
		return jid == null ? "" : jid.getLocalpart();
	}
	
	public void setRestUserId(Integer restUserId) {
		this.restUserId = restUserId;
	}
	
	public Integer getRestUserId() {
		return restUserId;
	}
	
	public String getDomain() {
		JID jid = getJID();
		return jid == null ? "" : jid.getDomain();
	}
	
	public String getResource() {
		JID jid = getJID();
		return jid == null ? "" : jid.getResource();
	}

	/**
	 * A JID that StringUtil treats as null clears the field instead of being converted.
	 */
	public void setJID(final BareJID jid) {
		if (StringUtil.isNull(jid)) {
			setJID((JID)null);
		} else {
			setJID(JID.jidInstance(jid));	
		}
	}
	
	public void setJID(final String jid) {
		if (StringUtil.isNull(jid)) {
			setJID((JID)null);
		} else {
			setJID(JID.jidInstance(jid));	
		}
	}
	
	public void setRecieverJID(String jid) {
		setJID(JID.jidInstance(jid));
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * @return returns the avatar as a bitmap, or null if there is none.
	 */
	public Bitmap getRosterModelPicture() {
		return StringUtil.isNull(base64Avatar) ? null : BitmapUtils.base64ToBitmap(base64Avatar);
	}
	
	
	/**
	 * @param rosterModelPicture set the avatar for this contact
	 * @return returns true if the bitmap was valid;
	 * If bitmap height || bitmap width > 150 scales the bitmap down to fit 150x150, squares it and stores the
	 * base64 representation in the base64Avatar field;
	 */
	public boolean setRosterModelPicture(final Bitmap rosterModelPicture) {
		boolean result = true;
		// A null bitmap, or one with a zero side, returns false and leaves the stored avatar
		// unchanged.
		if (rosterModelPicture == null || rosterModelPicture.getHeight() == 0 || rosterModelPicture.getWidth() == 0) {
			result = false;
		}else {
			float dstHeight = 150;
			float dstWidth = 150;
			float srcHeigh = rosterModelPicture.getHeight();
			float srcWidth = rosterModelPicture.getWidth();
			// Larger images are fitted into 150x150 with their ratio kept, then ThumbnailUtils
			// scales and crops to that size and the result is squared. For a bitmap 300 wide and
			// 600 high, dstWidth becomes 150 * 300/600 = 75, giving a 75x150 thumbnail. Bitmaps
			// within 150 on both sides are squared without scaling.
			if (srcHeigh > dstHeight || srcWidth > dstWidth) {
				
				
				if (srcHeigh > srcWidth) {//height x width
					dstWidth = dstWidth * (srcWidth / srcHeigh);
				}else if (srcHeigh < srcWidth) {
					dstHeight = dstHeight * (srcHeigh / srcWidth);
				}
				
				Bitmap thumbnail = ThumbnailUtils.extractThumbnail(rosterModelPicture, (int)dstWidth, (int)dstHeight);
				base64Avatar = BitmapUtils.bitmapToBase64(BitmapUtils.getSquaredBitmap(thumbnail));
			}else {
				base64Avatar = BitmapUtils.bitmapToBase64(BitmapUtils.getSquaredBitmap(rosterModelPicture));
			} 
				
		}
		return result;
	} 
	/**
	 * @param rosterModelPictureFromByteArray
	 * 
	 * sets the base64 Image. 
	 */
	public void setRosterModelPictureFromByteArray(byte[] rosterModelPictureFromByteArray) {
		if (rosterModelPictureFromByteArray == null) {
			this.base64Avatar = null;
		} else {
			// The bytes are taken as the base64 text itself, decoded with the platform default
			// charset, and not as raw image data.
			this.base64Avatar = new String(rosterModelPictureFromByteArray);
		}
	}
	
	
	public String getBase64Avatar() {
		return base64Avatar;
	}

	public void setBase64Avatar(String base64Avatar) {
		this.base64Avatar = base64Avatar;
	}
	
	public String getDisplayName(){
		// Falls back to the JID's local part when StringUtil.notNull rejects the name.
		return StringUtil.notNull(name) ? name : getUsername();
	}

	public void setDisplayName(String displayName) {
		setName(displayName);
	}

	public String getPhotoHash() {
		return photoHash;
	}

	public void setPhotoHash(String photoHash) {
		this.photoHash = photoHash;
	}
	
	public String getTitle() {
		return title;
	}
	
	public void setTitle(String title) {
		// A null-like title is stored as an empty string. A title that was never set stays null,
		// and equalsJIDObject treats the two as different.
		if (StringUtil.isNull(title)) {
			this.title = "";
		} else {
			this.title = title;
		}
	}
	
	public String getNameForChats (Context context) {
		String finalName = getDisplayName();
		String username = getUsername();
		// The usernames security and admin, in any letter case, get localized names from the
		// context. Any other display name passes through StringUtil.getUserName.
		if("security".equalsIgnoreCase(username)){
			finalName = StringUtil.getSecurityName(context);
		}else if("admin".equalsIgnoreCase(username)){
			finalName = StringUtil.getAdminName(context);
		}else{
			finalName = StringUtil.getUserName(finalName);
		}
		
		return finalName;
	}
	
	public void setItemActions(ItemActions itemActions) {
		this.itemActions = itemActions;
	}
	
	public ItemActions getItemActions() {
		return itemActions;
	}
	
	@Override
	public boolean equals(Object o) {
		
		// Equality is delegated to isOnePeople on the bare JIDs; hashCode returns one value for
		// every instance so that hash-based collections follow this rule.
		return !(o instanceof JIDObject) ? super.equals(o) :
			   		CurrentSessionController.isOnePeople(getBareJID(), ((JIDObject) o).getBareJID());
	}

	@Override
	public int hashCode() {
		// The matching rule of isOnePeople is defined elsewhere, so a shared value is the only
		// hash guaranteed to agree with equals.
		return JIDObject.class.hashCode();
	}

	public void setJID(JID jid) {
		this.jid = jid;
	}
	
	public String getSmallAvatarUrl() {
		return getAvatarPath("small");
		
	}
	
	public String getMediumAvatarUrl() {
		return getAvatarPath("medium");
	}
	
	public String getLargeAvatarUrl() {
		return getAvatarPath("large");
	}
	
	/**
	 * Builds imageDomain/avatar type/avatar user id/avatar_size.jpg?time=timestamp, with each
	 * segment URL-encoded by Uri.Builder. For the default type, a user with local part bob and
	 * timestamp 0 gets .../person/bob/avatar_small.jpg?time=0.
	 */
	private String getAvatarPath(String different) {
		Uri.Builder builder = Uri.parse(InstanceModel.getImageDomain()).buildUpon();
		builder.appendPath(getAvatarType());
		builder.appendPath(getAvatarUserId());
		builder.appendPath("avatar_" + different + ".jpg");
		builder.appendQueryParameter("time",String.valueOf(getGetAvatarTimeStamp()));
		return builder.toString();
	}
	
	protected String getAvatarType() {
		return "person";
	}
	
	protected String getAvatarUserId() {
		return getUsername();
	}
	
	public void setGetAvatarTimeStamp(final long timeStamp) {
		getAvatarTimeStamp = timeStamp;
	}
	
	public long getGetAvatarTimeStamp() {
		return getAvatarTimeStamp;
	}
	
	public Integer getSinceGrowthId () {
		return sinceGrowthId;
	}

	public void setSinceGrowthId (Integer sinceGrowthId) {
		this.sinceGrowthId = sinceGrowthId;
	}
}
