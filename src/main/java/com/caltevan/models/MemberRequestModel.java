/*
 * Buddy request built on a member, adding a message, a request type, the asking user's id, a
 * phonebook-contact flag and a creation date. setMember fills the inherited member fields from an
 * existing member so the request can wrap it.
 */
package com.caltevan.models;

import com.caltevan.akario.model.contentdata.BuddyRequestType;

public class MemberRequestModel extends MemberModel {
    private String message;
    private BuddyRequestType requestType;
    private int ask_user_id;
    private boolean isPhonebookContact;
    private String creation_date;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public BuddyRequestType getRequestType() {
        return requestType;
    }

    public void setRequestType(BuddyRequestType requestType) {
        this.requestType = requestType;
    }

    public int getAsk_user_id() {
        return ask_user_id;
    }

    public void setAsk_user_id(int ask_user_id) {
        this.ask_user_id = ask_user_id;
    }

    /**
     * Copies id, profile, company, building, isChecked and alreadyHaveCompany; status and
     * isTemporarilyChecked are not copied. Profile, company and building are copied as references,
     * so later edits through either object show in both. A null model leaves this request
     * unchanged.
     */
    public void setMember(MemberModel model) {
        if(model != null){
            super.setProfile(model.getProfile());
            super.setCompany(model.getCompany());
            super.setId(model.getId());
            super.setBuilding(model.getBuilding());
            super.setIsChecked(model.isChecked());
            super.setAlreadyHaveCompany(model.isAlreadyHaveCompany());
        }
    }

    public boolean isPhonebookContact() {
        return isPhonebookContact;
    }

    public void setIsPhonebookContact(boolean phonebook_contact) {
        this.isPhonebookContact = phonebook_contact;
    }

    public String getCreation_date() {
        return creation_date;
    }

    public void setCreation_date(String creation_date) {
        this.creation_date = creation_date;
    }
}
