/*
 * Company profile built on the shared profile model. The shared fields (id, name, email, phone,
 * social accounts, dates) go to the parent constructor, and the company-only fields are stored
 * here as given. Those fields are description, address, fax, website, a creator id and ban fields,
 * plus portfolio, industry and member lists and a building. Besides the setters, the only method
 * that changes state is deletePortfolio, which edits the held portfolio list in place.
 */
package com.caltevan.models;

import java.util.List;

public class CompaniesModel extends BaseProfileModel{
    private String description;
    private String address;
    private String fax;
    private String website;
    private String creator_id;
    private String ban_status;
    private List<PortfolioModel> portfolioModelList;
    private List<BasicInfoModel> industiresList;
    private List<MemberModel> memebersList;
    private BuildingModel buildingModel;
    /**
     * Defaults to false. Only the second full constructor or setIsSelected changes it.
     */
    private boolean isSelected;
    private boolean isBanned;

    /**
     * Leaves every field null or false. MemberModel.setCompanyId builds a bare company this way
     * that holds nothing but an id.
     */
    public CompaniesModel() {

    }

    public CompaniesModel(int id, String name, String description, String address, String phone, String fax,
                          String email, String website, String sina_weibo, String tencent_weibo, String facebook,
                          String linkedIn, String creator_id, String creation_date, String modification_date,
                          List<PortfolioModel> portfolioModelList, List<BasicInfoModel> industiresList,
                          List<MemberModel> memebersList, BuildingModel buildingModel) {
        // The parent takes email before phone, while this constructor's own parameters list phone
        // before fax and email after fax. The mapping between the two orders is fixed here.
        super(id,name,email,phone,sina_weibo,tencent_weibo,facebook,linkedIn,creation_date,modification_date);
        this.description = description;
        this.address = address;
        this.fax = fax;
        this.website = website;
        this.creator_id = creator_id;
        this.portfolioModelList = portfolioModelList;
        this.industiresList = industiresList;
        this.memebersList = memebersList;
        this.buildingModel = buildingModel;
    }
    /**
     * Same as the constructor above but also sets isSelected, which the one above leaves false.
     */
    public CompaniesModel(int id, String name, String description, String address, String phone, String fax,
                          String email, String website, String sina_weibo, String tencent_weibo, String facebook,
                          String linkedIn, String creator_id, String creation_date, String modification_date,
                          List<PortfolioModel> portfolioModelList, List<BasicInfoModel> industiresList,
                          List<MemberModel> memebersList, BuildingModel buildingModel,boolean isSelected) {
        super(id,name,email,phone,sina_weibo,tencent_weibo,facebook,linkedIn,creation_date,modification_date);
        this.description = description;
        this.address = address;
        this.fax = fax;
        this.website = website;
        this.creator_id = creator_id;
        this.portfolioModelList = portfolioModelList;
        this.industiresList = industiresList;
        this.memebersList = memebersList;
        this.buildingModel = buildingModel;
        this.isSelected = isSelected;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getCreator_id() {
        return creator_id;
    }

    public void setCreator_id(String creator_id) {
        this.creator_id = creator_id;
    }

    public List<PortfolioModel> getPortfolioModelList() {
        return portfolioModelList;
    }

    /**
     * Removes the first portfolio whose id matches and then stops; if none matches, the list is
     * left as it was. portfolioModelList must be non-null, because the loop reads it directly.
     */
    public void deletePortfolio(int portfolioId){
        for (PortfolioModel item : portfolioModelList){
            if(item.getId()==portfolioId){
                portfolioModelList.remove(item);
                // Leaving the loop right after remove keeps the for-each from using its iterator
                // again. With the JDK's list classes, that next use would throw
                // ConcurrentModificationException.
                break;
            }
        }
    }

    public void setPortfolioModelList(List<PortfolioModel> portfolioModelList) {
        this.portfolioModelList = portfolioModelList;
    }

    public List<BasicInfoModel> getIndustiresList() {
        return industiresList;
    }

    public void setIndustiresList(List<BasicInfoModel> industiresList) {
        this.industiresList = industiresList;
    }

    public List<MemberModel> getMemebersList() {
        return memebersList;
    }

    public void setMemebersList(List<MemberModel> memebersList) {
        this.memebersList = memebersList;
    }

    public BuildingModel getBuildingModel() {
        return buildingModel;
    }

    public void setBuildingModel(BuildingModel buildingModel) {
        this.buildingModel = buildingModel;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public boolean isBanned() {
        return isBanned;
    }

    /**
     * isBanned and ban_status are set separately, and nothing in this class keeps them in step.
     */
    public void setIsBanned(boolean isBanned) {
        this.isBanned = isBanned;
    }

    public String getBan_status() {
        return ban_status;
    }

    public void setBan_status(String ban_status) {
        this.ban_status = ban_status;
    }
}
