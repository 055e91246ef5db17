/*
 * Base for the XMPP listeners. Its static helpers reach the running service, its messenger and its
 * clients through XMPPServiceController, and its handleEvent does nothing, so each subclass
 * chooses which events it handles.
 */
package com.caltevan.akario.xmpp.listeners;

import android.os.Message;
import android.os.Messenger;

import com.caltevan.akario.XMPPService;
import com.caltevan.akario.XMPPServiceController;

import tigase.jaxmpp.core.client.exceptions.JaxmppException;
import tigase.jaxmpp.core.client.observer.BaseEvent;
import tigase.jaxmpp.core.client.observer.Listener;

public class XMPPServiceListener implements Listener<BaseEvent> {

	protected static Messenger getServiceMessenger() {
		return XMPPServiceController.getServiceMessenger();
	}

	protected static XMPPService getService() {
		return XMPPServiceController.getService();
	}

	protected static void sendToServiceCurrentClient(final Message msg) {
		XMPPServiceController.sendToServiceCurrentClient(msg);
	}

	protected static void sendToServiceCallback(final Message msg, final Messenger clientIn) {
		XMPPServiceController.sendToServiceCallback(msg, clientIn);
	}

	/**
	 * Hands a message straight to the service; the message is dropped when no service is running.
	 */
	protected static void handleMessageAtService(final Message msg) {
		final XMPPService service = XMPPServiceController.getService();
		if (service != null) {
			service.handleClientMessage(msg);
		}
	}

	@Override
	public void handleEvent(final BaseEvent be) throws JaxmppException {
	}
}
