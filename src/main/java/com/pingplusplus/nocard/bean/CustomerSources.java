/*
 * Holds a source list's object type, url, has-more flag and raw data list, and exposes them only
 * through toString.
 */
package com.pingplusplus.nocard.bean;

import java.util.List;

class CustomerSources {

    private String object;
    private String url;
    private boolean hasMore;
    private List data;

    @Override
    public String toString() {
        return "Sources{" +
                "object='" + object + '\'' +
                ", url='" + url + '\'' +
                ", has_more=" + hasMore +
                ", data="+data+'}';
    }
}
