/*
 * User profile built on the shared profile model. It adds user id, job title, gender, jid, date of
 * birth, about text and skills. It also holds lists of experiences, educations, portfolios and
 * hobbies, plus a building, a company and a buddy id. The long constructor hands the shared fields
 * to the parent and stores the rest as given. getBuilding creates and keeps an empty building on
 * demand, and removePortfolios deletes by portfolio id while holding a lock on the list.
 */
package com.caltevan.models;

import java.util.List;

public class UserProfileModel extends BaseProfileModel {

    private int user_id;
    private String job_title;
    private String gender;
    private String jid;
    private String date_of_birth;
    private String about_me;
    private String skills;
    private List<ProfileInfoDetailModel> experiencesList;
    private List<ProfileInfoDetailModel> educationsList;
    private List<PortfolioModel> portfoliosList;
    private List<BasicInfoModel> hobbiesList;
    private BuildingModel building;
    private CompaniesModel company;

    /**
     * Boxed so it can hold null. It starts at 0, and the full constructor leaves it at 0.
     */
    private Integer buddy_id = 0;


    public UserProfileModel() {
    }

    public UserProfileModel(int id, int user_id, String name, String email, String phone, String sina_weibo,
                            String tencent_weibo, String facebook, String linkedIn, String creation_date,
                            String modification_date, String job_title, String gender, String jid,
                            String date_of_birth, String about_me, String skills, List<ProfileInfoDetailModel> experiencesList,
                            List<ProfileInfoDetailModel> educationsList, List<PortfolioModel> portfoliosList,
                            List<BasicInfoModel> hobbiesList, BuildingModel building, CompaniesModel company) {
        super(id, name, email, phone, sina_weibo, tencent_weibo, facebook, linkedIn, creation_date, modification_date);
        this.user_id = user_id;
        this.job_title = job_title;
        this.gender = gender;
        this.jid = jid;
        this.date_of_birth = date_of_birth;
        this.about_me = about_me;
        this.skills = skills;
        this.experiencesList = experiencesList;
        this.educationsList = educationsList;
        this.portfoliosList = portfoliosList;
        this.hobbiesList = hobbiesList;
        this.building = building;
        this.company = company;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getJob_title() {
        return job_title;
    }

    public void setJob_title(String job_title) {
        this.job_title = job_title;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getDate_of_birth() {
        return date_of_birth;
    }

    public void setDate_of_birth(String date_of_birth) {
        this.date_of_birth = date_of_birth;
    }

    public String getAbout_me() {
        return about_me;
    }

    public void setAbout_me(String about_me) {
        this.about_me = about_me;
    }

    public String getSkills() {
        return skills;
    }

    public void setSkills(String skills) {
        this.skills = skills;
    }

    public List<ProfileInfoDetailModel> getExperiencesList() {
        return experiencesList;
    }

    public void setExperiencesList(List<ProfileInfoDetailModel> experiencesList) {
        this.experiencesList = experiencesList;
    }

    public List<ProfileInfoDetailModel> getEducationsList() {
        return educationsList;
    }

    public void setEducationsList(List<ProfileInfoDetailModel> educationsList) {
        this.educationsList = educationsList;
    }

    public List<PortfolioModel> getPortfoliosList() {
        return portfoliosList;
    }

    /**
     * Removes the first portfolio with the given id and stops; a null list or no match does
     * nothing. The lock is on the list object itself, so it only coordinates with other code that
     * also synchronizes on that same list.
     */
    public void removePortfolios(int id) {
        if (portfoliosList != null) {
            synchronized (portfoliosList) {
                for (PortfolioModel model : portfoliosList) {
                    if (model.getId() == id) {
                        portfoliosList.remove(model);
                        // Breaking right after remove stops the for-each before its iterator is
                        // used again. With the JDK's list classes, that next use would throw
                        // ConcurrentModificationException.
                        break;
                    }
                }
            }
        }
    }

    public void setPortfoliosList(List<PortfolioModel> portfoliosList) {
        this.portfoliosList = portfoliosList;
    }

    public List<BasicInfoModel> getHobbiesList() {
        return hobbiesList;
    }

    public void setHobbiesList(List<BasicInfoModel> hobbiesList) {
        this.hobbiesList = hobbiesList;
    }

    public BuildingModel getBuilding() {
        // The first read stores a new empty BuildingModel on the profile, so this method never
        // returns null. After setBuilding(null), the next read creates a fresh one.
        if(building==null){
            building=new BuildingModel();
        }
        return building;
    }

    public void setBuilding(BuildingModel building) {
        this.building = building;
    }

    public Integer getBuddy_id() {
        return buddy_id;
    }

    /**
     * Accepts null, which replaces the default of 0.
     */
    public void setBuddy_id(Integer buddy_id) {
        this.buddy_id = buddy_id;
    }

    public CompaniesModel getCompany() {
        return company;
    }

    public void setCompany(CompaniesModel company) {
        this.company = company;
    }
}
