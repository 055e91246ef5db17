/*
 * Records one cached response's file path, its last modified value and whether caching is wanted,
 * as three mutable fields with getters and setters.
 */
package com.caltevan.models;

import java.io.Serializable;

/**
 * Where a cached response lives on disk and when it was last modified.
 */
public class CacheDiskModel implements Serializable {
    private String lastModified;
    private String filePath;
    /**
     * Defaults to false, so an instance counts as not needing cache until setNeedCache(true) is
     * called.
     */
    private boolean needCache;

    public String getLastModified() {
        return lastModified;
    }

    public void setLastModified(String lastModified) {
        this.lastModified = lastModified;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public boolean isNeedCache() {
        return needCache;
    }

    public void setNeedCache(boolean needCache) {
        this.needCache = needCache;
    }
}
