/*
 * Handles a roster entry being removed. Conference addresses go to group chat removal, which
 * notifies the group chat listener when a model for that address is known. Other addresses cause
 * the session's roster model list to be written back. Both branches then send message 503 to the
 * current client and return true. A null event or an exception returns false, and only a true
 * result reports success.
 */
package com.caltevan.akario.asynctasks.roster;

import android.os.Message;
import android.os.Messenger;

import com.caltevan.akario.XMPPServiceController;
import com.caltevan.akario.asynctasks.XMPPAsyncTask;
import com.caltevan.akario.group_chats.GroupChatXMPPServiceListener;
import com.caltevan.akario.group_chats.model.GroupChatModel;
import com.caltevan.akario.model.RosterModel;
import com.caltevan.common.CurrentSession;
import com.caltevan.common.CurrentSessionController;
import com.caltevan.utils.StringUtil;

import java.util.Collection;

import tigase.jaxmpp.core.client.BareJID;
import tigase.jaxmpp.core.client.xmpp.modules.roster.RosterItem;
import tigase.jaxmpp.core.client.xmpp.modules.roster.RosterModule;

public class EntriesDeletedTask extends XMPPAsyncTask<Object,Void,Boolean> {
    private RosterModule.RosterEvent rosterEvent;

    @Override
    protected int getSuccessResult() {
        return 502;
    }

    public EntriesDeletedTask(Messenger messenger,RosterModule.RosterEvent rosterEvent){
        super(messenger);
        this.rosterEvent = rosterEvent;
    }

    @Override
    protected Boolean doInBackground(Object... params) {
        if(rosterEvent == null){
            return Boolean.FALSE;
        }
        try {
            RosterItem rosterItem = rosterEvent.getItem();
            BareJID jid = rosterItem.getJid();
            if(StringUtil.isConferenceJid(jid)){
                // The boolean from processGroupChatRemove is ignored, so an address with no known
                // group chat model still ends in true.
                processGroupChatRemove(jid);
            }else {
                Collection<RosterModel> rosterModels = CurrentSession.getRosterModels();
                CurrentSession.putRosterModelList(getService(),rosterModels,true);
            }
            sendToServiceCurrentClient(Message.obtain(null, 503));
            return Boolean.TRUE;
        }catch (Exception e){
            XMPPServiceController.printStackTrace(e);
        }


        return Boolean.FALSE;
    }

    /**
     * Returns true only when a group chat model exists for jid, in which case the listener is
     * notified of its removal.
     */
    protected boolean processGroupChatRemove(BareJID jid) {
        boolean success = false;
        GroupChatModel groupChatModel = CurrentSessionController.getGroupChatModel(jid);
        if(groupChatModel != null) {
            success = true;
            GroupChatXMPPServiceListener.notifyGroupChatModelRemoved(getService(), groupChatModel);
        }
        return success;

    }

    @Override
    protected void onPostExecute(Boolean result) {
        // Nothing is reported for a false result.
        if (result) {
            reportSuccess();
        }
    }
}
