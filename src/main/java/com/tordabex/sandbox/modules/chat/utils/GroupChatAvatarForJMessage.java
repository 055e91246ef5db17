package com.tordabex.sandbox.modules.chat.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import cn.jpush.im.android.api.callback.GetAvatarBitmapCallback;
import cn.jpush.im.android.api.model.UserInfo;

import com.caltevan.utils.BitmapUtils;
import com.caltevan.utils.ImageController;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds one group avatar from the IM avatars of the group members (at most 9), stores it in the
 * memory cache under the group id and shows it in the given view. Members without an avatar are
 * left out; when none has one, nothing is stored and the view keeps its default icon.
 */
public class GroupChatAvatarForJMessage {
    /**
     * Only the first 9 members are asked, however large the group.
     */
    private static final int MAX_MEMBERS = 9;

    private Context context;
    private ImageView imageView;
    private List<UserInfo> members;
    private int groupId;
    private Runnable onFinished;

    public GroupChatAvatarForJMessage(Context context, ImageView imageView, List<UserInfo> members, int groupId) {
        this.context = context;
        this.imageView = imageView;
        // A null member list is treated as empty, so execute still finishes.
        this.members = members == null ? new ArrayList<UserInfo>() : members;
        this.groupId = groupId;
    }

    /** Run after the avatar is stored (or none could be built). */
    public void setOnFinished(Runnable onFinished) {
        this.onFinished = onFinished;
    }

    /**
     * Asks each member's avatar; the answers come back on the main thread, and the last one
     * builds the group avatar.
     */
    public void execute() {
        final int count = Math.min(members.size(), MAX_MEMBERS);
        // With no members, finish runs at once, so onFinished still fires and the caller still
        // redraws.
        if (count == 0) {
            finish(new ArrayList<Bitmap>());
            return;
        }
        final ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
        // This is an array so the callbacks can change it. Failed answers are counted too, so
        // finish runs once, after the last of the count answers.
        final int[] answered = {0};
        for (int i = 0; i < count; i++) {
            members.get(i).getAvatarBitmap(new GetAvatarBitmapCallback() {
                @Override
                public void gotResult(int status, String desc, Bitmap bitmap) {
                    if (status == 0 && bitmap != null) {
                        bitmaps.add(bitmap);
                    }
                    answered[0]++;
                    if (answered[0] == count) {
                        finish(bitmaps);
                    }
                }
            });
        }
    }

    private void finish(ArrayList<Bitmap> bitmaps) {
        if (!bitmaps.isEmpty()) {
            // A single avatar is used as it is. Two or more are combined into one picture.
            Bitmap bitmap = bitmaps.size() == 1 ? bitmaps.get(0)
                    : BitmapUtils.generateOverlapingGroupChatAvatar(bitmaps);
            if (bitmap != null) {
                // The old entry under the group id is dropped first, so the cache holds the new
                // bitmap.
                ImageController.removeFromMemory(String.valueOf(groupId));
                ImageController.addToMemory(String.valueOf(groupId), bitmap);
                if (imageView != null) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        }
        // This runs even when no avatar could be built, so callers always get their callback.
        if (onFinished != null) {
            onFinished.run();
        }
    }
}
