/*
 * Applies an incoming presence to the matching roster model. With a live connection, it finds the
 * model for the sender and updates the photo hash from a vcard-temp:x:update child. It then
 * records the sender's full JID and either removes or adds the presence, depending on whether the
 * stanza is unavailable. It returns true only when a model was found and updated.
 */
package com.caltevan.akario.asynctasks.roster;

import android.os.Messenger;

import com.caltevan.akario.XMPPServiceController;
import com.caltevan.akario.asynctasks.XMPPAsyncTask;
import com.caltevan.akario.model.RosterModel;
import com.caltevan.common.CurrentSession;

import tigase.jaxmpp.core.client.JID;
import tigase.jaxmpp.core.client.xml.Element;
import tigase.jaxmpp.core.client.xmpp.stanzas.Presence;
import tigase.jaxmpp.core.client.xmpp.stanzas.StanzaType;
import tigase.jaxmpp.j2se.Jaxmpp;

public class PresenceChangedTask extends XMPPAsyncTask<Object,Void,Boolean> {

    private Presence presence;

    @Override
    protected int getSuccessResult() {
        return 504;
    }

    public PresenceChangedTask(Messenger callbackMessenger, Presence presence) {
        super(callbackMessenger);
        this.presence = presence;
    }

    @Override
    protected Boolean doInBackground(Object... params) {
        // Without a connection, no lookup is done and the result is false.
        Jaxmpp connection = CurrentSession.getConnection();
        if (connection == null){
            return Boolean.FALSE;
        }
        try {

            JID userFullJID = presence.getFrom();
            // The lookup key is a new model built from the sender's full JID.
            RosterModel rosterModel = CurrentSession.getRosterModelByJidObject(getService(), new RosterModel(userFullJID), null);

            if(rosterModel != null){
                Element x = presence.getChildrenNS("x","vcard-temp:x:update");
                if(x != null){
                    // Only the first child of x is read and treated as the photo element.
                    Element photo = x.getFirstChild();
                    if(photo != null){
                        String hexString = photo.getValue();
                        // The hash is replaced only when it is non-null and differs from the
                        // stored one.
                        if(hexString != null && !hexString.equals(rosterModel.getPhotoHash())){
                            rosterModel.setPhotoHash(hexString);
                        }
                    }
                }

                StanzaType type = presence.getType();
                // A missing type maps to normal, so a presence without a type is added rather than
                // removed.
                if (type == null) {
                    type = StanzaType.normal;
                }
                rosterModel.setJID(userFullJID);
                XMPPServiceController.showLog("Presence Changed Sender: " + userFullJID + ", Presence Type: " + type);

                if (StanzaType.unavailable.equals(type)){
                    rosterModel.removePresence(userFullJID);
                }else {
                    rosterModel.addPresence(presence);
                }

                return Boolean.TRUE;
            }

        }catch (Exception e){
            XMPPServiceController.printStackTrace(e);
        }

        // Reached when no roster model matches or an exception is thrown.
        return Boolean.FALSE;

    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (result) {
            reportSuccess();
        }
    }
}
