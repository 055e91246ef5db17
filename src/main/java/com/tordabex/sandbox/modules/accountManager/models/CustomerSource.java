package com.tordabex.sandbox.modules.accountManager.models;

import java.io.Serializable;
import java.util.List;

/**
 * The customer's cards as the card API lists them: one page ("data"), with has_more telling whether more follow.
 */
public class CustomerSource implements Serializable {

    private String object;
    private String url;
    private boolean has_more;
    /**
     * The list is stored by reference, not copied, and is null when never set.
     */
    private List<BankCard> data;

    public String getObject() {
        return object;
    }

    public void setObject(String object) {
        this.object = object;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setHas_more(boolean has_more) {
        this.has_more = has_more;
    }

    public List<BankCard> getData() {
        return data;
    }

    public void setData(List<BankCard> data) {
        this.data = data;
    }
}
