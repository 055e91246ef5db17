/*
 * Pairs an invitation id with the company it is for and the invitation's status text, all mutable;
 * Serializable so an invitation can be passed whole.
 */
package com.caltevan.models;

import java.io.Serializable;

/**
 * Invitation to join a company; status is the server text (see CompanyInvitationAdapter.STATUS_*).
 */
public class CompanyInvitationModel implements Serializable {
    private int invitation_id;
    private CompaniesModel company;
    /**
     * Kept as raw text; nothing here checks it against an allowed set.
     */
    private String status;

    public int getInvitation_id() {
        return invitation_id;
    }

    public void setInvitation_id(int invitation_id) {
        this.invitation_id = invitation_id;
    }

    public CompaniesModel getCompany() {
        return company;
    }

    public void setCompany(CompaniesModel company) {
        this.company = company;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
