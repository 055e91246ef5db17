/*
 * Data for the main menu header: the user's name, avatar, description, company, balance and VIP
 * flag, plus account authentication status and festival decoration fields. It extends SandboxMenu
 * so that MainMenuHeaderViewModel can pass it where a menu section is expected. It also inherits
 * the id that BaseSandboxMenuViewModel compares.
 */
package com.tordabex.sandbox.modules.menus.models;

import com.tordabex.sandbox.modules.memberCard.models.MemberCardModel;

import java.io.Serializable;

public class MainMenuHeaderModel extends SandboxMenu implements Serializable {

    /**
     * Only its setter assigns it; neither constructor does, so it starts null.
     */
    private MemberCardModel.AccountAuthenticationStatus accountAuthenticationStatus;

    private String avatarUrl;

    private String description;

    private String company;

    /**
     * Kept as a string, so this class does no arithmetic or formatting on the amount.
     */
    private String balance;

    private boolean isVIP;

    private String name;

    private String festivalBackgroundUrl;

    private String festivalHeadBgBottomUrl;

    private String festivalHeadDecorateUrl;

    private String backGroundColor;

    private String qrIconUrl;


    /**
     * Fills only the six profile fields. The festival fields, background color, QR icon,
     * authentication status and inherited id keep their defaults: null, or 0 for id. Two headers
     * built this way without setId therefore compare equal as view models.
     */
    public MainMenuHeaderModel(final String name, final String avatarUrl, final String description, final String company, final String balance, final boolean isVIP) {

        this.name = name;
        this.avatarUrl = avatarUrl;
        this.description = description;
        this.company = company;
        this.balance = balance;
        this.isVIP = isVIP;
    }

    /**
     * Leaves every field at its default: null for the strings and status, false for isVIP, and 0
     * for the inherited id.
     */
    public MainMenuHeaderModel() {
    }

    public MemberCardModel.AccountAuthenticationStatus getAccountAuthenticationStatus() {
        return accountAuthenticationStatus;
    }

    public void setAccountAuthenticationStatus(MemberCardModel.AccountAuthenticationStatus accountAuthenticationStatus) {
        this.accountAuthenticationStatus = accountAuthenticationStatus;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * The company accessors are spelled with a lowercase c, so callers must use getcompany and
     * setcompany exactly as written.
     */
    public String getcompany() {
        return company;
    }

    public void setcompany(String company) {
        this.company = company;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public boolean isVIP() {
        return isVIP;
    }

    public void setIsVIP(boolean VIP) {
        isVIP = VIP;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFestivalBackgroundUrl() {
        return festivalBackgroundUrl;
    }

    public void setFestivalBackgroundUrl(String festivalBackgroundUrl) {
        this.festivalBackgroundUrl = festivalBackgroundUrl;
    }

    public String getFestivalHeadBgBottomUrl() {
        return festivalHeadBgBottomUrl;
    }

    public void setFestivalHeadBgBottomUrl(String festivalHeadBgBottomUrl) {
        this.festivalHeadBgBottomUrl = festivalHeadBgBottomUrl;
    }

    public String getFestivalHeadDecorateUrl() {
        return festivalHeadDecorateUrl;
    }

    public void setFestivalHeadDecorateUrl(String festivalHeadDecorateUrl) {
        this.festivalHeadDecorateUrl = festivalHeadDecorateUrl;
    }

    public String getBackGroundColor() {
        return backGroundColor;
    }

    public void setBackGroundColor(String backGroundColor) {
        this.backGroundColor = backGroundColor;
    }

    public String getQrIconUrl() {
        return qrIconUrl;
    }

    public void setQrIconUrl(String qrIconUrl) {
        this.qrIconUrl = qrIconUrl;
    }
}
