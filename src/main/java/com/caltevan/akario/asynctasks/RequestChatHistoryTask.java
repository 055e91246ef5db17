/*
 * Requests chat history from the server with a custom IQ built from the constructor's fields.
 * doInBackground generates a unique ID and submits the IQ as a set stanza, with this task as the
 * response callback. If submission succeeds, it registers the request with
 * RequestChatHistoryManager under that ID. The reply arrives later through the base class
 * callbacks, and onPostExecute only reports failure 1102 when submission did not happen.
 */
package com.caltevan.akario.asynctasks;

import android.os.Messenger;

import com.caltevan.akario.XMPPServiceController;
import com.caltevan.akario.chat.iq.RetrieveHistoryIQ;
import com.caltevan.akario.group_chats.manager.RequestChatHistoryManager;
import com.caltevan.utils.StringUtil;

import tigase.jaxmpp.core.client.JID;
import tigase.jaxmpp.core.client.UIDGenerator;
import tigase.jaxmpp.core.client.xmpp.stanzas.StanzaType;

public class RequestChatHistoryTask extends XMPPAsyncTask<Object, Void, Boolean>
{
	private JID remoteJIDModel;
	private long endTime;
	private boolean isRefresh;
	private int requestCount;
	private String startMessageId;
	private String endMessageId;
	private Integer companyId;

	private long timeStamp;

	@Override
	protected int getSuccessResult()
	{
		return 1101;
	}

	@Override
	protected int getFailResult()
	{
		return 1102;
	}

	public RequestChatHistoryTask(final Messenger _callBackMessenger,
			JID _remoteJIDModel, final long _timeStamp, final long _endTime,
			final boolean _isRefresh, int reqCount, String aStartMessageId,
			String aEndMessageId, Integer companyId)
	{
		this.callbackMessenger = _callBackMessenger;
		remoteJIDModel = _remoteJIDModel;
		timeStamp = _timeStamp;
		endTime = _endTime;
		isRefresh = _isRefresh;
		requestCount = reqCount;
		startMessageId = aStartMessageId;
		endMessageId = aEndMessageId;
		this.companyId = companyId;
	}

	@Override
	protected Boolean doInBackground(Object... params)
	{
		try
		{
			// The same ID goes into both the IQ and the manager record, so a response can be
			// matched to its request parameters.
			final String uiid = UIDGenerator.next();
			String remoteAddress = null;
			// A null remote JID is passed on as a null address.
			if (remoteJIDModel != null)
			{
				remoteAddress = remoteJIDModel.getBareJid().toString();
			}
			RetrieveHistoryIQ iq = new RetrieveHistoryIQ(remoteAddress,
					this.timeStamp, endTime, uiid, requestCount,
					startMessageId, endMessageId,
					StringUtil.convertIntToString(companyId));
			boolean isSumbitted = XMPPServiceController.submitIQForResponse(iq, StanzaType.set, this);
			if(isSumbitted)
			{
				RequestChatHistoryManager.getInstance().addRequestHistory(
						uiid, remoteJIDModel, timeStamp, endTime, isRefresh);			
			}
			// Also false when submission is refused without an exception, in which case nothing is
			// registered.
			return isSumbitted;
		}
		catch (Exception e)
		{
			XMPPServiceController.printStackTrace(e);
			return Boolean.FALSE;
		}
	}

	@Override
	protected void onPostExecute(final Boolean result)
	{
		if(!result)
			this.reportError();
	}

}
