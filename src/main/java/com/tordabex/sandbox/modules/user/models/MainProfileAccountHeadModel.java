package com.tordabex.sandbox.modules.user.models;

import com.tordabex.sandbox.modules.memberCard.models.MemberCardModel;
import com.tordabex.sandbox.modules.menus.models.SandboxMenu;
import com.tordabex.sandbox.modules.menus.models.SandboxMenuItem;

import java.io.Serializable;
import java.util.Locale;

/**
 * Header of the "My" tab: the user's name, email, avatar, balance and member card status, plus
 * the menu items it links to (recharge, my profile) and the order icons (the inherited items).
 */
public class MainProfileAccountHeadModel extends SandboxMenu implements Serializable {

    private String name;
    private String email;
    private String avatarUrl;
    /**
     * Shown as "0.00" until a balance is set.
     */
    private String balance = "0.00";
    private int beans;
    private MemberCardModel.AccountAuthenticationStatus accountAuthenticationStatus;
    private SandboxMenuItem rechargeMenuItem;
    private SandboxMenuItem myProfileItem;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getBalance() {
        return balance;
    }

    /**
     * The balance as stored in the preferences.
     */
    public void setBalance(String balance) {
        // Kept as given, without formatting to two decimals.
        this.balance = balance;
    }

    /**
     * The balance from the server, shown with two decimals.
     */
    public void setBalance(float balance) {
        // Locale.ENGLISH keeps a dot as the decimal separator whatever the device language. For
        // example, 12.5f becomes "12.50" and 3f becomes "3.00".
        this.balance = String.format(Locale.ENGLISH, "%.2f", balance);
    }

    public int getBeans() {
        return beans;
    }

    public MemberCardModel.AccountAuthenticationStatus getAccountAuthenticationStatus() {
        return accountAuthenticationStatus;
    }

    public void setAccountAuthenticationStatus(MemberCardModel.AccountAuthenticationStatus accountAuthenticationStatus) {
        this.accountAuthenticationStatus = accountAuthenticationStatus;
    }

    public SandboxMenuItem getRechargeMenuItem() {
        return rechargeMenuItem;
    }

    public void setRechargeMenuItem(SandboxMenuItem rechargeMenuItem) {
        this.rechargeMenuItem = rechargeMenuItem;
    }

    public SandboxMenuItem getMyProfileItem() {
        return myProfileItem;
    }

    public void setMyProfileItem(SandboxMenuItem myProfileItem) {
        this.myProfileItem = myProfileItem;
    }
}
