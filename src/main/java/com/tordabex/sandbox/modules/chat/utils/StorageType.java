/*
 * Each constant names a subfolder that StorageUtil.getWritePath joins to the storage root.
 */
package com.tordabex.sandbox.modules.chat.utils;

/**
 * 存储目录类型：每种类型是应用存储根目录下的一个子目录
 */
public enum StorageType {
    TYPE_TEMP("temp"),
    TYPE_IMAGE("image");

    private final String dirName;

    StorageType(String dirName) {
        this.dirName = dirName;
    }

    public String getDirName() {
        return dirName;
    }
}
