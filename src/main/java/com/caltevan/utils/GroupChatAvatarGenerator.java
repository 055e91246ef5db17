/*
 * Builds one avatar for a group chat from its members' avatars. execute() starts an AsyncTask that
 * loads each member's small avatar off the main thread into the bitmaps list. onPostExecute then
 * passes that list to generateGroupAvatar, which keeps a single avatar as it is and overlaps
 * several through BitmapUtils. The result replaces the memory-cache entry keyed by the group id
 * and is shown in the optional ImageView. The optional listener hears when loading starts and when
 * it ends; without a listener, the XMPP service is sent message 179.
 */
package com.caltevan.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Message;
import android.widget.ImageView;

import com.caltevan.akario.XMPPServiceController;
import com.caltevan.models.MemberModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GroupChatAvatarGenerator {

    private static final String TAG = GroupChatAvatarGenerator.class.getSimpleName();
    /**
     * Filled by the background task and passed on as its result; it is never cleared, so each
     * execute call on the same instance appends another set of avatars.
     */
    private ArrayList<android.graphics.Bitmap> bitmaps = new ArrayList<android.graphics.Bitmap>();
    private Context context;
    private int groupId;

    private List<MemberModel> members = new ArrayList<MemberModel>();
    private ImageView imageView;
    private GroupChatAvatarInterface groupChatAvatarInterface;

    public GroupChatAvatarGenerator(Context mContext, GroupChatAvatarInterface groupChatAvatarInterface, ImageView imageView,
                                    List<MemberModel> members,
                                    int groupRoomId) {
        context = mContext;
        this.imageView = imageView;
        this.members = members;
        groupId = groupRoomId;
        this.groupChatAvatarInterface = groupChatAvatarInterface;

    }

    public void execute() {
        DownloadTask task = new DownloadTask();
        task.execute(0);
    }

    /**
     * Runs on the main thread. An empty list returns at once: nothing is cached or shown, and
     * neither the listener nor the service is told.
     */
    private void generateGroupAvatar(final ArrayList<android.graphics.Bitmap> bitmaps, final int groupId) {
        if (bitmaps == null || bitmaps.isEmpty())
            return;

        android.graphics.Bitmap bitmap = null;
        if (bitmaps.size() <= 1) {
            bitmap = bitmaps.get(0);
        } else {
            bitmap = BitmapUtils.generateOverlapingGroupChatAvatar(bitmaps);
        }

        // The key is the group id as text, so group 42 becomes "42"; both calls do nothing if the
        // Picasso loader, which creates the memory cache, has not been built yet.
        ImageController.removeFromMemory(String.valueOf(groupId));
        ImageController.addToMemory(String.valueOf(groupId), bitmap);

        if (bitmap != null && imageView != null) {
            imageView.invalidate();
            imageView.setImageBitmap(bitmap);
        }

        // without a listener, notify the service that the avatar is done
        if(groupChatAvatarInterface != null)
            groupChatAvatarInterface.onAvatarGenerationFinished();
        else
        XMPPServiceController.sendToServiceCurrentClient(Message.obtain(null, 179, groupId));
    }

    public interface GroupChatAvatarInterface {
        public void onAvatarGenerationFinished();
        public void onAvatarGenerationStarted();
    }

    private class DownloadTask extends
            AsyncTask<Object, Object, List<android.graphics.Bitmap>> {

        @Override
        protected List<android.graphics.Bitmap> doInBackground(Object[] params) {
            try {
                for (int x = 0; x < members.size(); x++) {
                    MemberModel model = members.get(x);
                    // get() loads synchronously, which is why this runs in doInBackground; an
                    // IOException leaves the loop, so the avatar is built only from the members
                    // loaded before the failure.
                    bitmaps.add(ImageController.getImageLoader(context).load(MemberAvatarController.smallUrl(model.getUser_id())).get());
                }
            } catch (IOException e) {
                MLog.e(TAG, e);
            }
            return bitmaps;

        }

        @Override
        protected void onPreExecute() {
            if(groupChatAvatarInterface != null)
                groupChatAvatarInterface.onAvatarGenerationStarted();
        }

        @Override
        protected void onPostExecute(List<android.graphics.Bitmap> result) {
            // The cast holds because doInBackground always returns the bitmaps field, an
            // ArrayList.
            generateGroupAvatar((ArrayList<android.graphics.Bitmap>) result,
                    groupId);
        }
    }
}
