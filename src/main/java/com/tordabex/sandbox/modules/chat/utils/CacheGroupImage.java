/*
 * Fills the memory cache with group avatars for a list of IM group ids. For each id it asks the IM
 * for the group's info. When an answer succeeds, an avatar generator with no target view builds
 * and caches the image from the group's members. After each generator finishes, the whole
 * conversation list is redrawn.
 */
package com.tordabex.sandbox.modules.chat.utils;

import android.app.Activity;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetGroupInfoCallback;
import cn.jpush.im.android.api.model.GroupInfo;

import com.tordabex.sandbox.modules.chat.adapters.ChatJMessageConversationAdapter;

import java.util.List;

/**
 * 合成群头像并缓存：for each group id, reads the group's members from the IM and builds the group
 * avatar into the memory cache; the conversation list is redrawn after each one.
 */
public class CacheGroupImage {
    private Activity mActivity;
    private ChatJMessageConversationAdapter mAdapter;

    public CacheGroupImage(Activity activity, ChatJMessageConversationAdapter adapter) {
        this.mActivity = activity;
        this.mAdapter = adapter;
    }

    public void setCatcheImage(List<Integer> groupIds) {
        // A null list does nothing; an empty list sends no requests.
        if (groupIds == null) {
            return;
        }
        for (final Integer groupId : groupIds) {
            // One request per id; nothing here waits for one answer before asking the next.
            JMessageClient.getGroupInfo(groupId, new GetGroupInfoCallback() {
                @Override
                public void gotResult(int status, String desc, GroupInfo groupInfo) {
                    // A non-zero status or missing info skips that group, and its avatar stays
                    // uncached.
                    if (status != 0 || groupInfo == null) {
                        return;
                    }
                    // A null view means the result is only stored in the memory cache under
                    // groupId.
                    GroupChatAvatarForJMessage generator = new GroupChatAvatarForJMessage(mActivity,
                            null, groupInfo.getGroupMembers(), groupId);
                    generator.setOnFinished(new Runnable() {
                        @Override
                        public void run() {
                            // Runs once per group, even when no avatar could be built.
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                    generator.execute();
                }
            });
        }
    }
}
