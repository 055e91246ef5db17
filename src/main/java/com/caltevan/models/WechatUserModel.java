/*
 * Serializable holder of WeChat profile strings. Open_id, province, city, country and unionId have
 * setters only, while nicknae, sex and avatarUrl can also be read back.
 */
package com.caltevan.models;

import java.io.Serializable;

/**
 * WeChat user info read after a WeChat sign-in.
 */
public class WechatUserModel implements Serializable {
    private String open_id;
    /**
     * The field, the getter and the setter all use the name nicknae, so renaming it means changing
     * all three together.
     */
    private String nicknae;
    /**
     * Sex is kept as text, not as a number or enum, and is returned unchanged.
     */
    private String sex;
    private String province;
    private String city;
    private String country;
    private String avatarUrl;
    private String unionId;

    public void setOpen_id(String open_id) {
        this.open_id = open_id;
    }

    public String getNicknae() {
        return nicknae;
    }

    public void setNicknae(String nicknae) {
        this.nicknae = nicknae;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }
}
