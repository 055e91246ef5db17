package com.tordabex.sandbox.modules.redBeans.model;

import java.io.Serializable;

/**
 * One task that earns beans (GET client/beans/task): how it opens (type) and which task it is (key).
 */
public class FetchMoreBeansModel implements Serializable {

    private String title;
    private String description;
    private String url;
    private boolean status;
    /**
     * Both keys start as none, so a task missing either one reads none, never null.
     */
    private BeansOpenKey beansOpenKey = BeansOpenKey.none;
    private BeansMenuKey beansMenuKey = BeansMenuKey.none;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** True once the task is done. */
    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public BeansOpenKey getBeansOpenKey() {
        return beansOpenKey;
    }

    /** Unknown or missing values become none. */
    public void setBeansOpenKey(String type) {
        try {
            // valueOf throws on null, or on a name that differs even in case. Both cases end as
            // none.
            this.beansOpenKey = BeansOpenKey.valueOf(type);
        } catch (Exception e) {
            this.beansOpenKey = BeansOpenKey.none;
        }
    }

    public BeansMenuKey getBeansMenuKey() {
        return beansMenuKey;
    }

    /** Unknown or missing values become none. */
    public void setBeansMenuKey(String key) {
        // Same rule as setBeansOpenKey: only exact constant names are kept.
        try {
            this.beansMenuKey = BeansMenuKey.valueOf(key);
        } catch (Exception e) {
            this.beansMenuKey = BeansMenuKey.none;
        }
    }
}
