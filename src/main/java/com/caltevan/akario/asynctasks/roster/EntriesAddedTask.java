/*
 * Handles a roster entry being added. It runs a chain of checks: the roster is present, the entry
 * is not a conference address, the model lookup returns nothing, the entry is in the store, and
 * its domain matches the service domain. If all pass, it writes the session's roster model list
 * back and sends message 503 to the current client. Any failed check or exception gives false, and
 * only a true result reports success.
 */
package com.caltevan.akario.asynctasks.roster;

import android.os.Message;
import android.os.Messenger;

import com.caltevan.akario.XMPPServiceController;
import com.caltevan.akario.asynctasks.XMPPAsyncTask;
import com.caltevan.akario.model.RosterModel;
import com.caltevan.common.CurrentSession;
import com.caltevan.utils.StringUtil;

import java.util.Collection;

import tigase.jaxmpp.core.client.BareJID;
import tigase.jaxmpp.core.client.xmpp.modules.roster.RosterItem;
import tigase.jaxmpp.core.client.xmpp.modules.roster.RosterModule;
import tigase.jaxmpp.core.client.xmpp.modules.roster.RosterStore;

public class EntriesAddedTask extends XMPPAsyncTask<Object,Void,Boolean> {

    /**
     * Set in the constructor. If it is null, getItem throws inside the try and the task returns
     * false.
     */
    private RosterModule.RosterEvent rosterEvent;

    @Override
    protected int getSuccessResult() {
        return 501;
    }

    @Override
    protected int getFailResult() {
        return 1602;
    }

    public EntriesAddedTask(Messenger messenger, RosterModule.RosterEvent rosterEvent){
        super(messenger);
        this.rosterEvent = rosterEvent;
    }
    @Override
    protected Boolean doInBackground(Object... params) {
        try {
            RosterStore roster = CurrentSession.getRoster();
            if (roster == null){
                return Boolean.FALSE;
            }
            RosterItem rosterItem = rosterEvent.getItem();
            BareJID jid = rosterItem.getJid();
            if(StringUtil.isConferenceJid(jid)){
                return Boolean.FALSE;
            }
            RosterModel avatarName = null;
            // A non-null result from this lookup ends the task with false.
            if (CurrentSession.getRosterModelByJidObject(getService(),avatarName,null) != null){
                return Boolean.FALSE;
            }
            RosterItem rosterEntery = roster.get(jid);
            if (rosterEntery == null){
                return Boolean.FALSE;
            }
            String domain = jid.getDomain();
            // Only entries on the service's own domain pass. A null domain throws and falls
            // through to false.
            if(! domain.equals(XMPPServiceController.getDomainString())){
                return Boolean.FALSE;
            }

            Collection<RosterModel> rosterModels = CurrentSession.getRosterModels();
            // The current models are written back with the flag set to true.
            CurrentSession.putRosterModelList(getService(),rosterModels,true);

            sendToServiceCurrentClient(Message.obtain(null, 503));
            return Boolean.TRUE;
        }catch (Exception e){
            XMPPServiceController.printStackTrace(e);
        }


        return Boolean.FALSE;

    }

    @Override
    protected void onPostExecute(Boolean result) {
        // Nothing is reported for a false result.
        if (result) {
            reportSuccess();
        }
    }

}
