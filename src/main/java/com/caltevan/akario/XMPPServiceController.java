/*
 * Static helpers shared by clients and the service: Message builders for
 * XMPPService.handleClientMessage, logging, IQ submission and session-wide connection handling.
 * Each builder that adds a request type stores it under "requestype", which the service reads to
 * decide whether a live XMPP connection is required. All state lives in CurrentSession, and these
 * methods read or replace the connection, current user and service kept there. Replies reach
 * clients through the service's sendToCurrentClient or sendToCallbackMessenger, with replyTo set
 * to the service's Messenger.
 */
package com.caltevan.akario;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

import com.caltevan.akario.model.ChatMessage;
import com.caltevan.akario.model.InstanceModel;
import com.caltevan.akario.model.RosterModel;
import com.caltevan.akario.model.contentdata.RequestType;
import com.caltevan.akario.xmpp.ConnectionController;
import com.caltevan.akario.xmpp.listeners.XMPPConnectionListener;
import com.caltevan.common.CurrentSession;
import com.caltevan.utils.GetResourceUtil;
import com.caltevan.utils.StringUtil;
import com.caltevan.utils.xml.ElementUtils;

import tigase.jaxmpp.android.Jaxmpp;
import tigase.jaxmpp.core.client.AsyncCallback;
import tigase.jaxmpp.core.client.BareJID;
import tigase.jaxmpp.core.client.JID;
import tigase.jaxmpp.core.client.exceptions.JaxmppException;
import tigase.jaxmpp.core.client.xmpp.stanzas.IQ;
import tigase.jaxmpp.core.client.xmpp.stanzas.StanzaType;

public class XMPPServiceController {

	/**
	 * Sets only what and obj; no request type is added.
	 */
	public static Message createPayTypeDialog(Object o){
		Message message = Message.obtain(null, 189, null);
		message.obj = o;
		return message;
	}

	/**
	 * arg1 carries type unchanged to the receiver.
	 */
	public static Message createBeansShareLoginRegisterAlert(Object o,int type){
		Message message = Message.obtain(null, 185, null);
		message.obj = o;
		message.arg1 = type;
		return message;
	}
	/**
	 * addXmppRequestType(Message) replaces the Message's data, so it must come before any other
	 * Bundle fields are set.
	 */
	public static Message getCheckLoadMessage(){
		Message message = Message.obtain(null, 160);
		addXmppRequestType(message);
		return message;
	}

	/**
	 * Keys must match those read in XMPPService case 136; the participant is flattened to a bare
	 * JID string and chatMessage travels in obj.
	 */
	public static Message createUpdateMessageReceiveStatusMessage(String status,String message_id,BareJID participant,String original_body,String message_time, ChatMessage chatMessage){
		Bundle bundle = new Bundle();
		bundle.putString("MESSAGE_STATUS", status);
		bundle.putString("MESSAGE_ID", message_id);
		bundle.putString("PARTICIPANT", StringUtil.getBareJIDString(participant));
		bundle.putString("ORIGINAL_BODY", original_body);
		bundle.putString("MESSAGE_TIME", message_time);
		addXmppRequestType(bundle);
		Message message =  Message.obtain(null, 136,chatMessage);
		message.setData(bundle);
		return message;
	}

	public static Message createUpdateReceiveStatusMessage(String status,JID jid){
		Bundle bundle = new Bundle();
		bundle.putString("MESSAGE_STATUS", status);
		bundle.putSerializable("PARTICIPANT", jid);
		addXmppRequestType(bundle);
		Message message =  Message.obtain(null, 137,null);
		message.setData(bundle);
		return message;
	}
	
	/**
	 * Code 103 is handled before the service's type check, so the Xmpp tag does not gate it.
	 */
	public static Message getLogoutMessage(){
		Message message = Message.obtain(null, 103);
		addXmppRequestType(message);
		return message;
	}
	
	/**
	 * Tagged Http, so the service dispatches it even without a live connection.
	 */
	public static Message createOutgoingChatMessage(BareJID jid,ChatMessage body ){
		Message message = Message.obtain(null, 200,body);
		Bundle bundle = new Bundle();
		bundle.putString("PARTICIPANT", StringUtil.getBareJIDString(jid));
		addHttpRequestType(bundle);
		message.setData(bundle);
		return message;
	}

	/**
	 * Keys must match those read by XMPPService case 1100.
	 */
	public static Message createRequestChatHistoryMessage(JID jid, long start, long end, boolean refresh, int count, String after, String before) {
		Message message = Message.obtain(null, 1100);
		Bundle bundle = new Bundle();
		bundle.putLong("start_time", start);
		bundle.putLong("end_time", end);
		bundle.putSerializable("USERJID", jid);
		bundle.putBoolean("refresh", refresh);
		bundle.putInt("count", count);
		bundle.putString("after", after);
		bundle.putString("before", before);
		addXmppRequestType(bundle);
		message.setData(bundle);
		return message;
	}
	/************************* Method to log *********************/
	public static void showLog(String s){
		// A null text is replaced so that Log.i always receives a non-null message.
		String log = s;
		if(log==null){
			log = "log message null";
		}
		Log.i("BST_XMPP",log);
	}
	
	public static void printStackTrace(Exception e){
		e.printStackTrace();
	}
	
	public static String getDomainString() {
		return InstanceModel.getInstanceDomain();
	}
	
	/**
	 * A null iq returns false before its type is touched; otherwise the type is set and the
	 * two-argument overload decides.
	 */
	public static Boolean submitIQForResponse(IQ iq,StanzaType type,AsyncCallback asyncCallback) throws Exception{
		if(iq==null){
			return false;
		}
		iq.setType(type);
		return submitIQForResponse(iq, asyncCallback);
	}
	
	
	/*************************** Methods to work with the IQ  and Async ****************/
	/**
	 * Method to submit an IQ.
	 * It checks that there is a current user and, if so, sends the iq.
	 * @param iq: packet to send
	 * @param asyncCallback - callback to execute after the response is received
	 */
	public static Boolean submitIQForResponse(IQ iq,AsyncCallback asyncCallback) throws Exception{
		// Returns false without sending when there is no iq or no current user; otherwise it
		// returns what ConnectionController.sendPacket reports.
		if(iq==null){
			return false;
		}
		RosterModel currentUser = CurrentSession.getCurrentUser();
		if(currentUser==null){
			return false;
		}
		// Stamps the current user's JID as sender and the app language as xml:lang before sending.
		iq.setFrom(currentUser.getJID());
		ElementUtils.addAttribute(iq, "xml:lang", GetResourceUtil.getLanguageStr());
		return ConnectionController.sendPacket(iq, asyncCallback);
	}

	
	/**************************** Methods to access the service or related methods *******/
	public static Messenger getServiceMessenger(){
		Messenger currentMessenger = null;
		// Null until an XMPPService has registered itself in CurrentSession during onCreate.
		XMPPService service = getService();
		if(service!=null){
			currentMessenger = service.mMessenger;
		}
		return currentMessenger;
	}
	
	public static XMPPService getService(){
		return CurrentSession.getService();
	}
	
	public static void sendToServiceCurrentClient(Message msg){
		XMPPService service = getService();
		if(service!=null){
			// replyTo is overwritten with the service's Messenger so the recipient can answer the
			// service; with no service, the message is not sent.
			msg.replyTo  = getServiceMessenger();
			service.sendToCurrentClient(msg);
		}
	}
	
	public static void sendToServiceCallback(Message msg, Messenger callback){
		XMPPService service = getService();
		if(service!=null){
			msg.replyTo  = getServiceMessenger();
			service.sendToCallbackMessenger(msg, callback);
		}
	}
	
	/**************************** Methods to manage the Services ****/
	/**
	 * Init the connection. 
	 * If the connection already exists and is connected this method does nothing.
	 * @throws Exception
	 */
	public static void initConnection() throws Exception{
		Jaxmpp connection = CurrentSession.getConnection();
		// An existing connection is kept only when it is connected. Otherwise temporary session
		// data is cleared, any old connection is disconnected with errors only logged, and a fresh
		// Jaxmpp is stored.
		boolean needToCreateNewConnection = true;
		if(connection!=null && connection.isConnected()){
			needToCreateNewConnection = false;
		}
		if(needToCreateNewConnection){
			CurrentSession.cleanUpTemporal();
			if(connection!=null){
				try{
					if(connection.isConnected()){
						connection.disconnect();
					}					
				}catch(Exception e){
					printStackTrace(e);
				}
			}
			if(InstanceModel.isBosh()){
				connection = new Jaxmpp();
			}else{
				connection = new Jaxmpp();
			}
			CurrentSession.setConnection(connection);
		}
		
	}
	
	/**
	 * Method to know if the service is loaded: there is a connection and a current user.
	 */
	public static boolean isServiceLoaded(){
		// True once both a connection object and a current user exist; the connection need not be
		// connected.
		boolean result = false;
		Jaxmpp connection = CurrentSession.getConnection();
		if(connection!=null){
			RosterModel currentUser = CurrentSession.getCurrentUser();
			if(currentUser != null){
				result = true;
			}
		}
		return result;
	}
	
	public static void disConnectConnection(Context context){
		XMPPConnectionListener.getInstance().setReconnect(false);
		Jaxmpp connection = CurrentSession.getConnection();
		if(connection!=null){
			try {
				connection.disconnect();
			} catch (JaxmppException e) {
				printStackTrace(e);
			}
		}
    	// Notifications are cleared and ConnectionController.disconnect runs only when a service
    	// exists; a failed disconnect is logged and does not stop the later steps.
    	XMPPService service = (XMPPService) CurrentSession.getService();
    	if(service!=null){
	    	String ns = Context.NOTIFICATION_SERVICE;
	    	NotificationManager mNotificationManager = (NotificationManager) service.getSystemService(ns);
	    	mNotificationManager.cancelAll();
	    	try {
				ConnectionController.disconnect(context);
			} catch (JaxmppException e) {
				printStackTrace(e);
			}
    	}
	}
	
	/**
	 * Installs a new Bundle and discards any data already on the Message.
	 */
	public static void addXmppRequestType(Message message){
		Bundle bundle = new Bundle();
		addXmppRequestType(bundle);
		message.setData(bundle);
	}
	/**
	 * Writes RequestType.Xmpp's string under the key XMPPService reads; a null bundle is ignored.
	 */
	public static void addXmppRequestType(Bundle bundle){
		if(bundle!=null)bundle.putString("requestype", RequestType.Xmpp.toString());
	}
	public static void addHttpRequestType(Message message){
		Bundle bundle = new Bundle();
		addHttpRequestType(bundle);
		message.setData(bundle);
	}
	/**
	 * Same as the Xmpp variant but with RequestType.Http, which the service does not gate on
	 * connection state.
	 */
	public static void addHttpRequestType(Bundle bundle){
		if(bundle!=null)bundle.putString("requestype", RequestType.Http.toString());
	}
}
