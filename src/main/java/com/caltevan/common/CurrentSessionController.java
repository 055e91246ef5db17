package com.caltevan.common;

import android.content.Context;
import android.graphics.Bitmap;

import com.caltevan.akario.group_chats.model.GroupChatModel;
import com.caltevan.akario.model.JIDObject;
import com.caltevan.akario.model.RosterModel;
import com.caltevan.utils.BstXMPPPreferences;
import com.caltevan.utils.StringUtil;

import tigase.jaxmpp.core.client.BareJID;
import tigase.jaxmpp.core.client.JID;

public class CurrentSessionController {

	/**
	 * Get group chat model by room jid. This is returns group chat model from memory cache.
	 * @param roomJid room jid
	 * @return chat model
	 */
	public static GroupChatModel getGroupChatModel(JID roomJid){
		return StringUtil.isNull(roomJid) ? null : getGroupChatModel(roomJid.getBareJid());
	}
	
	/**
	 * Get group chat model by room jid. This is returns group chat model from memory cache.
	 * @param roomJID room bare jid
	 * @return chat model
	 */
	public static GroupChatModel getGroupChatModel(BareJID roomJID){
		GroupChatModel gModel = CurrentSession.getGroupChatModelByRoomJID(roomJID);
		return gModel;
	}
	
	public static void putGroupChatModel(Context context, GroupChatModel model){
		putGroupChatModel(context, model, true);
	}
	
	public static void putGroupChatModel(Context context, GroupChatModel model, boolean saveOnDB){
		if(model != null)
			CurrentSession.putGroupChat(context, model, saveOnDB);
	}

	public static void removeGroupChatModel(Context context, GroupChatModel model){
		if(model != null)
			CurrentSession.removeGroupChatModel(context, model.getBareJID());
	}
	
	/**
	 * Determine if the user is the current user by bare jid.
	 * @param user user
	 * @return true if the user is the current user, false otherwise.
	 */
	public static boolean isMeByCompany(JIDObject user){
		if(user != null)
			return isMe(user);
		return false;
	}
	
	/**
	 * Determine if the user is the current user by bare jid.
	 * @param user user
	 * @return true if the user is the current user, false otherwise.
	 */
	public static boolean isMe(JIDObject user){
		return (user == null ? false : isMe(user.getBareJID()));
	}

	/**
	 * Determine if the user is the current user by bare jid.
	 * A null jid is treated as the current user.
	 * @param user user
	 * @return true if the user is the current user, false otherwise.
	 */
	public static boolean isMe(JID user){
		boolean isMe;
		if(user == null){
			isMe = true;
		} else {
			final BareJID bareJID = user.getBareJid();
			isMe = isMe(bareJID);
		}
		return isMe;
	}
	
	/**
	 * Determine if the user is the current user by bare jid.
	 * @param userJid bare jid
	 * @return true if the user is the current user, false otherwise.
	 */
	public static boolean isMe(BareJID userJid){
		boolean isMe = false;
		if(userJid != null){
			final RosterModel model = CurrentSession.getCurrentUser();
			if(model != null){
				isMe = isOnePeople(model.getBareJID(), userJid);
			}
		}
		return isMe;
	}
	
	public static boolean isOnePeople(BareJID userAJid, BareJID userBJid){
		boolean isMe = false;
		if(userAJid != null && userBJid != null){
			// Compares only local parts, so users with the same name on different domains match; a
			// JID with no local part is compared by its full string.
			String l1 = userAJid.getLocalpart(), l2 = userBJid.getLocalpart();
			if(StringUtil.isNull(l1))
				l1 = userAJid.toString();
			if(StringUtil.isNull(l2))
				l2 = userBJid.toString();
			if(!StringUtil.isNull(l1) && !StringUtil.isNull(l2)){
				isMe = l1.equals(l2);
			}
		}
		return isMe;
	}

	public static boolean isOnePeople(JIDObject userA, JIDObject userB){
		return (userA != null && userB != null ? isOnePeople(userA.getBareJID(), userB.getBareJID()) : false);
	}
	
	public static String getRosterDisplayNameByJid(JIDObject jid, Context context){
		return (jid == null ? null : jid.getNameForChats(context));
	}

	
	/**
	 * Get the client id from the preferences.
	 * @param context context
	 * @return client id, or null if not available
	 */
	public static Integer getUII(final Context context){
		Integer clientId = null;
		if(context!=null)
		{
			BstXMPPPreferences util = BstXMPPPreferences.getInstance(context);
			if(util!=null)
			{
				clientId = util.getClient_id();
			}
		}
		return clientId;
		
	}
	
	
	/**
	 * Get bitmap by roster model
	 * @param context context
	 * @param jid jid object
	 * @return bitmap
	 */
	public static Bitmap getRosterBitmapByJid(Context context, JIDObject jid){
		Bitmap bitmap = null;
		if(jid != null){
			// Passing null as the callback means only the cache, current user and database are
			// searched.
			RosterModel rModel = CurrentSession.getRosterModelByJidObject(context, jid, null);
			if(rModel != null)
				bitmap = rModel.getRosterModelPicture();
		}
		return bitmap;
	}
}
