/*
 * Logs the session's Jaxmpp connection into the XMPP server and reports code 503 on success.
 * doInBackground returns true at once if the connection is already up. Otherwise it first
 * registers event listeners, then configures transport, credentials and session properties through
 * setupConnection. Only then does connection() call login. A successful login enables reconnects,
 * clears LoadingTask.loginInProgress and marks the roster packet as received. Failure is logged
 * and not reported.
 */
package com.caltevan.akario.asynctasks;

import tigase.jaxmpp.core.client.xmpp.modules.auth.AuthModule_2.AuthFailedListener;

import android.os.Build;

import com.caltevan.akario.XMPPServiceController;
import com.caltevan.akario.controller.AsyncTaskController;
import com.caltevan.akario.db.controller.MessageDBController;
import com.caltevan.akario.group_chats.xmpp.listeners.XMPPGroupChatInvitationListener;
import com.caltevan.akario.group_chats.xmpp.listeners.XMPPGroupMessageListener;
import com.caltevan.akario.group_chats.xmpp.listeners.XMPPGroupPresenceListener;
import com.caltevan.akario.model.InstanceModel;
import com.caltevan.akario.model.RosterModel;
import com.caltevan.akario.xmpp.listeners.XMPPConnectionListener;
import com.caltevan.akario.xmpp.listeners.XMPPMessageListener;
import com.caltevan.akario.xmpp.listeners.XMPPPresencePacketListener;
import com.caltevan.akario.xmpp.listeners.XMPPRosterListener;
import com.caltevan.akario.xmpp.listeners.XMPPRosterPacketListener;
import com.caltevan.common.CurrentSession;
import com.caltevan.utils.BstXMPPPreferences;
import com.caltevan.utils.MD5Util;
import com.caltevan.utils.Utils;

import tigase.jaxmpp.core.client.Connector;
import tigase.jaxmpp.core.client.SessionObject;
import tigase.jaxmpp.core.client.exceptions.JaxmppException;
import tigase.jaxmpp.core.client.xmpp.modules.auth.AuthModule_2;
import tigase.jaxmpp.core.client.xmpp.modules.chat.MessageModule;
import tigase.jaxmpp.core.client.xmpp.modules.muc.MucModule;
import tigase.jaxmpp.core.client.xmpp.modules.presence.PresenceModule;
import tigase.jaxmpp.core.client.xmpp.modules.roster.RosterModule;
import tigase.jaxmpp.core.client.xmpp.modules.roster.RosterStore;
import tigase.jaxmpp.j2se.ConnectionConfiguration;
import tigase.jaxmpp.j2se.Jaxmpp;

public class LoginSuccessTask extends XMPPAsyncTask<Object, Void, Boolean> {


	RosterStore roster;
	

	public LoginSuccessTask(RosterStore roster) {
		this.roster = roster;
	}
	
	
	@Override
	protected int getSuccessResult() {
		return 503;
	}	

	
	/**
	 * Any exception, including a missing session connection, is logged and gives false;
	 * loginInProgress then stays set.
	 */
	protected boolean connection() {
		try {
			
			CurrentSession.getConnection().login(true); 
			// Reconnects are enabled only after a successful login.
			XMPPConnectionListener.getInstance().setReconnect(true);
			LoadingTask.loginInProgress.set(false);
			
			return true;
		}
		catch (JaxmppException ex) {
			XMPPServiceController.printStackTrace(ex);
		}
		catch (Exception e) {
			XMPPServiceController.printStackTrace(e);
		}

		return false;
	}


	/**
	 * Runs before login so events raised during login reach the listeners. Each event group shares
	 * one listener instance: roster changes, contact presence, and room occupant presence.
	 * Connector state changes go to XMPPConnectionListener and authentication failures to
	 * AuthFailedListener.
	 */
	protected void initConnection(Jaxmpp connection) {
		connection.addListener(MessageModule.MessageReceived, XMPPMessageListener.getInstance());
		connection.addListener(MucModule.MucMessageReceived, XMPPGroupMessageListener.getInstance());

		connection.addListener(RosterModule.RosterPacketReceived, XMPPRosterPacketListener.getInstance());
		connection.addListener(RosterModule.ItemAdded, XMPPRosterListener.getInstance()); 
		connection.addListener(RosterModule.ItemRemoved, XMPPRosterListener.getInstance()); 
		connection.addListener(RosterModule.ItemUpdated, XMPPRosterListener.getInstance()); 
		
		connection.addListener(PresenceModule.ContactAvailable, XMPPPresencePacketListener.getInstance());
		connection.addListener(PresenceModule.ContactChangedPresence, XMPPPresencePacketListener.getInstance());
		connection.addListener(PresenceModule.ContactUnavailable, XMPPPresencePacketListener.getInstance());
		connection.addListener(PresenceModule.ContactUnsubscribed, XMPPPresencePacketListener.getInstance());
		
		connection.addListener(MucModule.OccupantChangedPresence, XMPPGroupPresenceListener.getInstance());
		connection.addListener(MucModule.OccupantComes, XMPPGroupPresenceListener.getInstance());
		connection.addListener(MucModule.OccupantLeaved, XMPPGroupPresenceListener.getInstance());
		connection.addListener(MucModule.InvitationReceived, XMPPGroupChatInvitationListener.getInstance());

		connection.addListener(Connector.StateChanged, XMPPConnectionListener.getInstance());
		
		connection.addListener(AuthModule_2.AuthFailed, AuthFailedListener.getInstance());
	}

	
	protected void setupConnection(String userName, String password, String resource, RosterModel currentUser, Jaxmpp connection) {
		String fullJID = userName + "@" + XMPPServiceController.getDomainString();

		ConnectionConfiguration connectionConfiguration = connection.getConnectionConfiguration();
		
		if (InstanceModel.isBosh()) {
			connectionConfiguration.setConnectionType(ConnectionConfiguration.ConnectionType.bosh);
			StringBuilder boshService = new StringBuilder();
			
			if (InstanceModel.isBoshSecure()){
				boshService.append("https://");
			}
			else {
				boshService.append("http://");
			}
			boshService.append(XMPPServiceController.getDomainString());
			
			int boshPort = InstanceModel.getBoshPort();
			if (boshPort != 80 && boshPort != 443){
				boshService.append(":");
				boshService.append(boshPort);
			}
			
			boshService.append(InstanceModel.getBoshFilePath());

			connectionConfiguration.setBoshService(boshService.toString());
		}
		else {
			connectionConfiguration.setConnectionType(ConnectionConfiguration.ConnectionType.socket);
			// Socket mode connects to getInstanceDomain(), which is read separately from the
			// domain used in the JID.
			connectionConfiguration.setServer(InstanceModel.getInstanceDomain());
		}

		connectionConfiguration.setUserPassword(password);
		connectionConfiguration.setUserJID(fullJID);
		// Port is set in both modes, in addition to any port inside the BOSH URL.
		connectionConfiguration.setPort(InstanceModel.getInstancePort());

		SessionObject sessionObject = connection.getSessionObject();
		
		sessionObject.setProperty("SOFTWARE_VERSION#NAME_KEY", "EZLinx");
		sessionObject.setProperty("SOFTWARE_VERSION#VERSION_KEY", Utils.getAppVersionName(getService()));
		
		// Builds e.g. "android 13, <brand> <model>" from the build fields.
		String osString = String.format("%s %s, %s %s", "android", Build.VERSION.RELEASE, Build.BRAND, Build.MODEL);
		sessionObject.setProperty("SOFTWARE_VERSION#OS_KEY", osString);
		sessionObject.setProperty("resource", resource);
		// Stored as a long, 30000L.
		sessionObject.setProperty("LOGIN_TIMEOUT_KEY", 30000L);
		
		// The shared current user takes the new full JID and is marked as not an LDAP user.
		currentUser.setJID(fullJID);
		currentUser.setLDAPUser(false);
	}

	@Override
	protected Boolean doInBackground(Object... params) {
		boolean result = false;

		try {
			Jaxmpp connection = CurrentSession.getConnection();

			// A null connection returns false, which onPostExecute does not report.
			if (connection == null) {
				result = false;
			}
			else if (connection.isConnected()) {
				result = true;
			}
			else {
				
				initConnection(connection);

				// Stays false if login fails; set true only after a successful login.
				CurrentSession.setRosterPacketReceived(false);
				
				MessageDBController.getLastMessageTime(getService());
				
				BstXMPPPreferences preferences = BstXMPPPreferences.getInstance(getService());
				// The user name comes from preferences, the password is MD5Util.mmd5 of the stored
				// client ID string, and the resource is a fixed string.
				setupConnection(preferences.getXMPPUserName(), MD5Util.mmd5(preferences.getClient_id().toString()), "sandbox#2015", CurrentSession.getCurrentUser(), connection);
				
				if (!connection()) {
					result = false;
				}
				else {
					CurrentSession.setRosterPacketReceived(true);
					result = true;
				}
			}
		}
		catch (Exception ex) {
			XMPPServiceController.printStackTrace(ex);
			result = false;
		}
		
		return result;
	}

	
	private void requestLoginHistory(long loginRequestHistoryStartTime) {
		// Starts a chat history request from the given start time through AsyncTaskController;
		// every other argument is null, zero or false.
		AsyncTaskController.startTask(new RequestChatHistoryTask(null, null, loginRequestHistoryStartTime, 0L, false, 0, null, null, null));
	}
	
	
	@Override
	protected void onPostExecute(Boolean result) {
		// Only success is reported; a failed login sends no message.
		if (result) {    
			reportSuccess();		
		}
	}


}
