/*
 * Base class for background XMPP operations that also act as callbacks for server responses.
 * Subclasses supply success and fail message codes and optional result and error objects. The
 * report methods wrap these in an Android Message, attach the data Bundle when it is set, and send
 * it to the service's current client or to a given messenger. onSuccess, onError and onTimeout
 * first notify the completion listener, which lets TaskManager start the next queued task, then
 * report and release awaitResult.
 */
package com.caltevan.akario.asynctasks;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;

import com.caltevan.akario.XMPPService;
import com.caltevan.akario.XMPPServiceController;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.concurrent.Semaphore;

import tigase.jaxmpp.core.client.AsyncCallback;
import tigase.jaxmpp.core.client.XMPPException;
import tigase.jaxmpp.core.client.exceptions.JaxmppException;
import tigase.jaxmpp.core.client.xmpp.stanzas.Stanza;

@NBSInstrumented
public abstract class XMPPAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result>
		implements AsyncCallback, TraceFieldInterface {

	public NBSTraceUnit _nbs_trace;

	protected Messenger callbackMessenger;

	/**
	 * Starts with no permits and fair ordering. Each response callback releases one, so a thread
	 * acquiring it waits until a response or timeout has been handled.
	 */
	protected Semaphore awaitResult = new Semaphore(0, true);

	/**
	 * Use for holding return data to the service
	 */
	protected Bundle data = null;

	/**
	 * The default of 0 is used as the message's what code when a subclass does not override these
	 * methods.
	 */
	protected int getSuccessResult() {
		return 0;
	}

	protected int getFailResult() {
		return 0;
	}

	protected Object getResultObject() {
		return null;
	}

	protected Object getErrorObject() {
		return null;
	}

	public XMPPAsyncTask() {
	}

	public XMPPAsyncTask(Messenger callbackMessenger) {
		this.callbackMessenger = callbackMessenger;
	}

	protected void reportSuccess() {
		// The result object travels as Message.obj.
		Message ack = Message.obtain(null, this.getSuccessResult(), this.getResultObject());
		if (this.data != null) {
			ack.setData(this.data);
		}
		this.sendToServiceCurrentClient(ack);
	}

	protected void reportError() {
		Message ack = Message.obtain(null, this.getFailResult(), this.getErrorObject());
		if (this.data != null) {
			ack.setData(this.data);
		}
		this.sendToServiceCurrentClient(ack);
	}

	protected void reportSuccess(Messenger callbackMessenger) {
		Message ack = Message.obtain(null, this.getSuccessResult(), this.getResultObject());
		if (this.data != null) {
			ack.setData(this.data);
		}
		this.sendToServiceCallback(ack, callbackMessenger);
	}

	protected void reportError(Messenger callbackMessenger) {
		Message ack = Message.obtain(null, this.getFailResult(), this.getErrorObject());
		if (this.data != null) {
			ack.setData(this.data);
		}
		this.sendToServiceCallback(ack, callbackMessenger);
	}

	@Override
	public void onError(Stanza responseStatus, XMPPException.ErrorCondition error_condition)
			throws JaxmppException {
		// The completion listener is notified before reporting and releasing.
		callComplete();
		XMPPServiceController.showLog("Error at: " + this.getClass().toString());
		this.reportError();
		awaitResult.release();
	}

	@Override
	protected abstract void onPostExecute(Result result);

	@Override
	protected abstract Result doInBackground(Params... params);

	@Override
	public void onSuccess(Stanza stanza) throws JaxmppException {
		callComplete();
		XMPPServiceController.showLog("Success at: " + this.getClass().toString());
		this.reportSuccess();
		awaitResult.release();
	}

	@Override
	public void onTimeout() throws JaxmppException {
		callComplete();
		this.reportError();
		awaitResult.release();
	}

	protected static Messenger getServiceMessenger() {
		return XMPPServiceController.getServiceMessenger();
	}

	protected static XMPPService getService() {
		return XMPPServiceController.getService();
	}

	protected void sendToServiceCurrentClient(Message msg) {
		XMPPServiceController.sendToServiceCurrentClient(msg);
	}

	protected void sendToServiceCallback(Message msg, Messenger callbackMessenger) {
		XMPPServiceController.sendToServiceCallback(msg, callbackMessenger);
	}

	/**
	 * Hands the message straight to the service's client handler, and drops it when the service is
	 * null.
	 */
	protected void handleMessageAtService(Message msg) {
		XMPPService service = getService();
		if (service != null) {
			service.handleClientMessage(msg);
		}
	}

	/////////// call back for task invoke next task in queue //////////////
	protected AsyncTaskCompleteCallBackListener asyncTaskCompleteCallBackListener;

	public void setAsyncTaskCompleteCallBackListener(
			AsyncTaskCompleteCallBackListener callBackListener) {
		this.asyncTaskCompleteCallBackListener = callBackListener;
	}

	/**
	 * Without a listener, for example when the task is not started through TaskManager, this does
	 * nothing.
	 */
	protected void callComplete() {
		if (asyncTaskCompleteCallBackListener != null) {
			asyncTaskCompleteCallBackListener.onAsyncTaskComplete(this);
		}
	}

	@Override
	public void _nbs_setTrace(NBSTraceUnit nbsTraceUnit) {
		try {
			this._nbs_trace = nbsTraceUnit;
		} catch (Exception e) {
		}
	}
}
