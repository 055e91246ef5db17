/*
 * Carries setting data with plain getters and setters and no validation: a room service string, a
 * form string, a timestamp string and a collection of group chat models.
 */
package com.caltevan.akario.model;

import com.caltevan.akario.group_chats.model.GroupChatModel;

import java.util.Collection;

/**
 * data model for setting data
 */
public class Setting {

    private String mRoomService;
    private String mForm;
    private Collection<GroupChatModel> mGroupChatModels;
    private String timeStamp;

    /**
     * Leaves every field null until the setters run.
     */
    public Setting() {
    }

    public String getmRoomService() {
        return mRoomService;
    }

    public void setmRoomService(String mRoomService) {
        this.mRoomService = mRoomService;
    }

    public String getmForm() {
        return mForm;
    }

    public void setmForm(String mForm) {
        this.mForm = mForm;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public Collection<GroupChatModel> getGroupChatModels() {
        return mGroupChatModels;
    }

    /**
     * Keeps the caller's collection by reference, so later changes to that collection show through
     * getGroupChatModels.
     */
    public void setGroupChatModels(Collection<GroupChatModel> mGroupChatModels) {
        this.mGroupChatModels = mGroupChatModels;
    }

    public Setting(String mRoomService, String mForm, Collection<GroupChatModel> mGroupChatModels, String timeStamp) {
        this.mRoomService = mRoomService;
        this.mForm = mForm;
        this.mGroupChatModels = mGroupChatModels;
        this.timeStamp = timeStamp;
    }
}
