/*
 * Member entry that links a user profile with a company and a building, plus selection flags and a
 * status string. Name and user id are read through the profile. The id and name setters create an
 * empty profile or company on demand, so a member can be built from bare ids without full objects.
 */
package com.caltevan.models;

import java.io.Serializable;

public class MemberModel implements Serializable {
    private int id;
    private UserProfileModel profile;
    private CompaniesModel company;
    private BuildingModel building;
    private boolean isChecked;
    private boolean alreadyHaveCompany;
    private String status;
    private boolean isTemporarilyChecked;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public UserProfileModel getProfile() {
        return profile;
    }

    public void setProfile(UserProfileModel profile) {
        this.profile = profile;
    }

    public BuildingModel getBuilding() {
        return building;
    }

    public void setBuilding(BuildingModel building) {
        this.building = building;
    }

    public CompaniesModel getCompany() {
        return company;
    }

    public void setCompany(CompaniesModel company) {
        this.company = company;
    }

    public String getName() {
        // Returns null rather than throwing when no profile is attached.
        return profile == null ? null : profile.getName();
    }

    public int getUser_id() {
        // -1 marks a member with no profile attached.
        return profile == null ? -1 : profile.getUser_id();
    }

    /**
     * A bare CompaniesModel is created on first use, so only its id is set. A company already
     * attached keeps its other fields and just gets the new id, and that object is changed in
     * place.
     */
    public void setCompanyId(int companyId) {
        if(company == null){
            company = new CompaniesModel();
        }
        company.setId(companyId);
    }

    /**
     * Same lazy creation as setCompanyId, but for the profile. The profile object is changed in
     * place, so any other model holding the same reference sees the new user id.
     */
    public void setUserId(int userId) {
        if(profile == null){
            profile = new UserProfileModel();
        }
        profile.setUser_id(userId);
    }

    public void setName(String name) {
        if(profile == null){
            profile = new UserProfileModel();
        }
        profile.setName(name);
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public boolean isAlreadyHaveCompany() {
        return alreadyHaveCompany;
    }

    public void setAlreadyHaveCompany(boolean alreadyHaveCompany) {
        this.alreadyHaveCompany = alreadyHaveCompany;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * 多选的时候临时存放isChecked的状态
     */
    public boolean isTemporarilyChecked() {
        return isTemporarilyChecked;
    }

    public void setIsTemporarilyChecked(boolean isTemporarilyChecked) {
        this.isTemporarilyChecked = isTemporarilyChecked;
    }

}
