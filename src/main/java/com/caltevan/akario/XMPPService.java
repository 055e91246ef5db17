/*
 * Runs as a bound Android service that takes numbered Message requests from clients through a
 * Messenger and hands them to background tasks or registered listeners. Replies go back to the
 * single most recently bound client. The Messenger wraps IncomingHandler, which holds the service
 * weakly and forwards each message to handleClientMessage. onStartCommand also sends a load
 * request through that same method while the session is not yet loaded. Replies go to mClients
 * first and fall back to the Messenger kept in CurrentSession. A repeating inexact alarm is
 * scheduled in onCreate and cancelled in onDestroy, and it delivers the keep-alive action to
 * onStartCommand every keepaliveInterval.
 */
package com.caltevan.akario;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.caltevan.akario.asynctasks.AckChatMessageTask;
import com.caltevan.akario.asynctasks.AckChatModelMessageTask;
import com.caltevan.akario.asynctasks.ChatTask;
import com.caltevan.akario.asynctasks.CheckLoginAsyncTask;
import com.caltevan.akario.asynctasks.LogoutTask;
import com.caltevan.akario.asynctasks.RequestChatHistoryTask;
import com.caltevan.akario.asynctasks.files.CreateThumbnailTask;
import com.caltevan.akario.controller.AsyncTaskController;
import com.caltevan.akario.group_chats.GroupChatXMPPServiceListener;
import com.caltevan.akario.model.ChatMessage;
import com.caltevan.akario.model.JIDObject;
import com.caltevan.akario.model.RosterModel;
import com.caltevan.akario.model.contentdata.ContentData;
import com.caltevan.akario.model.contentdata.RequestType;
import com.caltevan.akario.xmpp.ConnectionController;
import com.caltevan.common.CurrentSession;
import com.caltevan.utils.StringUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import tigase.jaxmpp.android.Jaxmpp;
import tigase.jaxmpp.core.client.JID;
import tigase.jaxmpp.core.client.xmpp.stanzas.Presence;

public abstract class XMPPService extends Service  {
	/**
	 * Action carried by the keep-alive alarm's intent; onStartCommand compares the incoming action
	 * against it to run keepAlive.
	 */
	public static final String ACTION_KEEPALIVE = "com.caltevan.akario.XMPPService.KEEP_ALIVE";

	/** Keeps track of all current registered clients. */
	private final ArrayList<Messenger> mClients = new ArrayList<Messenger>();
	
	/** Target that clients use to send messages to this service. */
	public final Messenger mMessenger = new Messenger(new IncomingHandler(this));
		
	/** Alarm manager and pending intent to send keep alive messages */
	protected AlarmManager alarmMgr;
	/**
	 * Set in startKeepAlive; stopKeepAlive checks it for null, so cancelling only happens after an
	 * alarm was scheduled.
	 */
	protected PendingIntent pi;
	
	/** Keep alive interval in milliseconds. */
	protected long keepaliveInterval = 30000;
	
	/** Map with all the XMPPServiceListener that handle the client messages. */
	private Map<String,XMPPServiceListener> xmppServiceListenerMap = new HashMap<String,XMPPServiceListener>();
	
	/**
	 * Backs mMessenger and reaches the service through a WeakReference; if the service has been
	 * collected, the message is ignored.
	 */
	@SuppressLint("HandlerLeak")
	private class IncomingHandler extends Handler {
		private final WeakReference<XMPPService> mService; 

        IncomingHandler(XMPPService service) {
            mService = new WeakReference<XMPPService>(service);
        }
        @Override
        public void handleMessage(Message msg) {
        	XMPPService service = mService.get();
        	if (service != null) {
        		service.handleClientMessage(msg);
        	}
        }
    }
	
	@Override
	public void onCreate() {
		super.onCreate();
				
		XMPPServiceController.showLog("Creating Service");
		// Registers this instance in the session, where XMPPServiceController.getService and
		// handleExtraServices read it back.
		CurrentSession.setService(this);
		
		// Creates a Looper only for a thread that lacks one; onCreate runs on the main thread,
		// which already has one.
		if(Looper.myLooper()==null){
			Looper.prepare();
		}
		ConnectionController.isServiceLogOn();
		startKeepAlive();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		stopKeepAlive();
	}
	
	@Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        XMPPServiceController.showLog("Received start id " + startId + ": " + intent);
        // A null intent, which sticky restarts can deliver, skips all handling here, including the
        // load request below.
        if(intent!=null && intent.getAction()!=null){
        	String action = intent.getAction();
        	if(ACTION_KEEPALIVE.equals(action)){
    			keepAlive();
            }else if(Intent.ACTION_BOOT_COMPLETED.equals(action)){
            	XMPPServiceController.showLog("ACTION_BOOT_COMPLETED RECEIVED at service");
            }
        	
        	// Any start that carries an action, not only keep-alive, sends code 148 through
        	// handleClientMessage while the session lacks a connection or current user. 148 has no
        	// case of its own there, so it falls to the default branch.
        	if(!XMPPServiceController.isServiceLoaded()){
				Message loadService = Message.obtain(null, 148);
				handleClientMessage(loadService);
			}
        }
    
        // START_STICKY asks the system to recreate the service after it has been killed.
        return START_STICKY;
    }
    
	private void keepAlive() {
        // Checks the connection in another thread so it doesn't block the GUI.
        new Thread() {
            @Override
            public void run() {
            	Jaxmpp connection = CurrentSession.getConnection();
            	if(connection==null || !connection.isConnected()){
            	}
            }
        }.start();
    }
	
	protected void startKeepAlive() {
		Intent i = new Intent();
		// getClass() targets the concrete subclass, because the abstract XMPPService itself cannot
		// be started.
		i.setClass(this, getClass());
		i.setAction(ACTION_KEEPALIVE);
		// AlarmManager replaces an earlier alarm that uses an equal PendingIntent, so repeated
		// calls reschedule rather than add alarms.
		pi = PendingIntent.getService(this, 0, i, 0);
		alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// With the default interval the first alarm fires about 30000 ms after this call and then
		// roughly every 30000 ms; inexact repeats may be batched by the system.
		alarmMgr.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()
				+ keepaliveInterval, keepaliveInterval, pi);
	}

	protected void stopKeepAlive() {
		if(pi!=null){
			Intent i = new Intent();
			i.setClass(this, XMPPService.class);
			i.setAction(ACTION_KEEPALIVE);
			// Cancelling with the stored PendingIntent removes the alarm that startKeepAlive set.
			alarmMgr.cancel(pi);			
		}
	}
    
	@Override
	public IBinder onBind(Intent intent) {
		// Binding only hands out the Messenger's binder; a client becomes a reply target only
		// after it sends code 1 with replyTo set.
		return mMessenger.getBinder();
	}
	
	/**
	 * Sends to the first registered client (binding keeps at most one) or, when none is
	 * registered, to the session's current client. With neither, the message is dropped, and send
	 * failures are only logged.
	 */
	public void sendToCurrentClient(Message msg){
		try{
			if(mClients!=null){
				if(mClients.size()>0){
					(mClients.get(0)).send(msg); 
				}else{
					Messenger currentClient = CurrentSession.getCurrentClient();
					if(currentClient!=null){
						currentClient.send(msg);
					}
				}
			}else{
				XMPPServiceController.showLog("mClients is null");
			}
		}catch(Exception e){
			XMPPServiceController.printStackTrace(e);
		}
	}
	
	/**
	 * Replies to one specific requester; a null callback drops the message without any log.
	 */
	public void sendToCallbackMessenger(Message msg, Messenger callback) {
		try {
			if (callback != null) {
				callback.send(msg);
			}
		} catch (Exception e) {
			XMPPServiceController.printStackTrace(e);
		}
	}
	
	private void noConnectionError(Message msg){
		noConnectionError(msg,-1);
	}
	
	/**
	 * Reuses the original obj under the given what; the one-argument overload passes -1.
	 */
	private void noConnectionError(Message originalMsg, int what){
		XMPPServiceController.showLog("server is not connected");
		Message msg = Message.obtain(null, what, originalMsg.obj);
		sendToCurrentClient(msg);
	}
	
	/**
	 * The caller must set replyTo on this message, or the bind case only logs that no messenger
	 * was given.
	 */
	public static Message getBindServiceMessage(){
		return Message.obtain(null, 1);
	}
	
	/**
	 * Removes the matching replyTo from mClients when the service handles it.
	 */
	public static Message getUnBindServiceMessage(){
		return Message.obtain(null, 2);
	}

	/**
	 * Codes 1, 2, 121, 103, 160 and 207 are handled directly whatever their request type. Every
	 * other code first reads the Bundle's request type, and Xmpp requests are refused when no live
	 * connection exists, before the inner switch runs.
	 */
	public void handleClientMessage(Message message){
		XMPPServiceController.showLog("Service received client message: " + message.what);
		Bundle data = message.getData();
		Messenger currentMessenger = message.replyTo;
		Object messageObj = message.obj;
		// Read once, so every check below sees the connection that existed at dispatch time.
		Jaxmpp connection = CurrentSession.getConnection();
		switch (message.what) {
		case 1: // bind service
			if(currentMessenger!=null){
				synchronized (mClients) {
					XMPPServiceController.showLog("Binding: " + currentMessenger.toString());
					// Only the last bound client is kept.
					mClients.clear();
					mClients.add(currentMessenger);
				}
			}else{
				XMPPServiceController.showLog("Binding message has no messenger");
			}
			break;
			
		case 2: // unbind service
			// Messenger equality compares the underlying binders, so a different replyTo leaves
			// the list unchanged.
			mClients.remove(currentMessenger);
			break;
		case 121:
			// Without a connection, no task starts and no reply is sent.
			if(connection!=null){
				AsyncTaskController.startTask(new CheckLoginAsyncTask(currentMessenger));
			}
			break;
		case 103: // logout
			AsyncTaskController.startTask(new LogoutTask(), currentMessenger, message.arg1);
			break;
		case 160: // check load
			// Always answers the current client, not replyTo: 163 when loaded, 166 otherwise.
			if(XMPPServiceController.isServiceLoaded()){
				sendToCurrentClient(Message.obtain(null, 163));
			}else{
				sendToCurrentClient(Message.obtain(null, 166));
			}
			break;
		case 207: // create thumbnail
			// A null obj is ignored without any reply.
			if(messageObj!=null){
				AsyncTaskController.startTask(new CreateThumbnailTask(), currentMessenger, messageObj);
			}
			break;
		default:
			RequestType requesttype=null;
			if(data!=null){
				// The key spelling "requestype" must match the one written by
				// XMPPServiceController.
				requesttype=RequestType.getType(data.getString("requestype"));
			}
			// Only Xmpp requests are gated here; any other or missing type goes straight to the
			// inner switch.
			if(requesttype==RequestType.Xmpp){
				if(connection==null){
					// The client receives 142 and then what+2 (for example, 1100 yields 1102), and
					// the request is dropped.
					sendToCurrentClient(Message.obtain(null, 142));
					sendToCurrentClient(Message.obtain(null, message.what+2));
					break;
				}else if(!connection.isConnected()){
					// When the connection object exists but is offline, listeners still see the
					// request, and then the client gets -1 carrying the original obj, followed by
					// what+2.
					handleExtraServices(CurrentSession.getService(), currentMessenger, message.what, data, messageObj);
					noConnectionError(message);
					sendToCurrentClient(Message.obtain(null, message.what+2));
					break;
				}
			}
			// data is non-null here, because Message.getData creates an empty Bundle when none was
			// set.
			switch (message.what) {
			case 136: // update message received status
				String message_status = data.getString("MESSAGE_STATUS");
				String message_id = data.getString("MESSAGE_ID");
				String participant = data.getString("PARTICIPANT");
				String original_body = data.getString("ORIGINAL_BODY");
				String message_time = data.getString("MESSAGE_TIME");
				// A missing id gets a random UUID, so both the acknowledgement text and the
				// message id carry one.
				if(StringUtil.isNull(message_id)){
					message_id = UUID.randomUUID()+"";
				}
				ChatMessage statusMessage = new ChatMessage();
				statusMessage.setContentData(CurrentSession.getCurrentUserJID()+" "+ message_status+" your message (message id: "+message_id+") When: "+StringUtil.formatTime(System.currentTimeMillis()));
				statusMessage.setMessageID(message_id);
				// A null messenger is passed, so the task gets no reply target from this request.
				AsyncTaskController.startTask(new AckChatMessageTask(),null,participant,statusMessage,message_status,original_body,message_time,messageObj);
				break;
			case 137: // update received status
				// The JID comes back through Serializable, matching how
				// createUpdateReceiveStatusMessage stores it.
				JID update_received_status_jid = (JID)data.getSerializable("PARTICIPANT");
				String update_received_status_value = data.getString("MESSAGE_STATUS");
				AckChatModelMessageTask ackChatModelMessageTask = new AckChatModelMessageTask(update_received_status_jid,update_received_status_value);
				AsyncTaskController.startTaskExecute(ackChatModelMessageTask);
				break;
			case 139:
				break;
			case 200: // outgoing chat message
				String strParticipant = data.getString("PARTICIPANT");
				// Requests built by createOutgoingChatMessage are tagged Http, so they reach here
				// even without a live connection.
				AsyncTaskController.startTask(new ChatTask(), currentMessenger,strParticipant,messageObj);
				break;
			case 1100: // request chat history
				JID userJID = (JID)data.getSerializable("USERJID");
				long startTime = data.getLong("start_time");
				long endTime = data.getLong("end_time");
				boolean refresh = data.getBoolean("refresh");
				int count = data.getInt("count");
				String after = data.getString("after");
				String before= data.getString("before");
				// createRequestChatHistoryMessage does not write "company", so getInt returns 0
				// for those requests.
				int company = data.getInt("company");
				RequestChatHistoryTask requestChatHistoryTask = new RequestChatHistoryTask(currentMessenger, userJID,startTime,endTime,refresh,count,after,before,company);
				AsyncTaskController.startTask(requestChatHistoryTask);
				break;
			default:
				// Every registered listener receives each code that no case matched.
				handleExtraServices(CurrentSession.getService(), currentMessenger, message.what, data, messageObj);
				break;
			}
			break;
		}
	}
	
	/**
	 * The map is filled lazily on first use. If addXmppServiceListener has already added an entry,
	 * the group chat listener is never added, and a repeated service id replaces the earlier
	 * listener.
	 */
	private void handleExtraServices(XMPPService currentService, Messenger currentMessenger, int what, Bundle data, Object messageObj){
		if(xmppServiceListenerMap.size()==0){
			initXmppServiceListenerMap();
		}
		
		for(XMPPServiceListener xmppServiceListener : xmppServiceListenerMap.values()){
			xmppServiceListener.handleClientMessage(currentService, currentMessenger, what, data, messageObj);
		}
	}
	
	private void initXmppServiceListenerMap(){
		addXmppServiceListener(new GroupChatXMPPServiceListener());
	}
	
	public void addXmppServiceListener(XMPPServiceListener xmppServiceListener){
		xmppServiceListenerMap.put(xmppServiceListener.getServiceId(), xmppServiceListener);
	}
	
	
	/*********************************** Abstract methods ************************************/
	public abstract void showChatNotification(ChatMessage message);
	/**
	 * Implemented by the concrete service subclass.
	 */
	public abstract void showSubscribeNotification(final Presence presence, RosterModel item);
	public abstract void showMessageEventNotification(String message_id, String origional_body, ContentData content, String from, JIDObject participant);
	public abstract void showInvitationRemoveToGroupChatNotification(
			JIDObject invitor, String reason, String password, boolean cont,
			boolean fromExtension);
}
