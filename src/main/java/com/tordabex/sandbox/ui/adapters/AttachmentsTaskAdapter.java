/*
 * Shows a ListView-style list of task attachments. Each row is either a file, shown with a
 * thumbnail preview and its name, or a linked task, shown by its id text. getView recycles row
 * views through a ViewHolder stored as the view tag, and setData fills that holder for a position,
 * including a video badge, an upload-progress overlay and an error marker. Taps on the delete
 * button or the error marker go through the holder to the RemovedAttachmentCallBack. Without a
 * callback the delete button is hidden and taps do nothing. addItems appends to the same list
 * passed to the constructor, so that list is shared and must accept additions.
 */
package com.tordabex.sandbox.ui.adapters;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.akario.controller.contentdata.TaskModelController;
import com.caltevan.akario.model.AttachmentItem;
import com.caltevan.akario.model.FileModel;
import com.caltevan.akario.model.contentdata.ApprovalContentData;
import com.caltevan.akario.model.contentdata.ContentData;
import com.caltevan.akario.model.contentdata.FileContentData;
import com.caltevan.akario.model.contentdata.TaskContentData;
import com.caltevan.akario.xmpp.custompackets.ItemActions;
import com.caltevan.utils.BitmapUtils;
import com.caltevan.utils.GetResourceUtil;
import com.caltevan.utils.ImageController;
import com.caltevan.utils.StringUtil;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.controllers.MediaController;
import com.tordabex.sandbox.modules.feeds.adapters.DetailActionViewAdapter;

import java.util.Collection;
import java.util.List;

public class AttachmentsTaskAdapter extends DetailActionViewAdapter {

    /**
     * Width and height passed to the asynchronous preview decode.
     */
    private static final int ATTACHMENT_PREVIEW_SIZE = 140;

    private List<AttachmentItem> items;

    private LayoutInflater inflater;

    private Context mContext;

    private RemovedAttachmentCallBack createTastDeleteImageCallBack;

    public AttachmentsTaskAdapter(Context mContext, List<AttachmentItem> models, RemovedAttachmentCallBack callBack) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(this.mContext);
        this.createTastDeleteImageCallBack = callBack;
        this.items = models;

        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        int maxKb = am.getMemoryClass() * 1024;
        int limitKb = maxKb / 8;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public AttachmentItem getItem(int position) {
        // Returns null only when no list was given. Positions are not range-checked here.
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so ids shift when items are added or removed.
        return position;
    }

    /**
     * Skips items whose action is REMOVE. Because equals is called on the constant, an item with a
     * null action is kept. Nothing here triggers a redraw, so callers must refresh the list
     * themselves.
     */
    public void addItems(Collection<AttachmentItem> items) {
        if (items != null) {
            for (AttachmentItem attachmentItem : items) {
                ItemActions itemAction = attachmentItem.getItemAction();
                if (!ItemActions.REMOVE.equals(itemAction)) {
                    this.items.add(attachmentItem);
                }
            }
        }
    }

    public void clearItems() {
        if (items != null) {
            items.clear();
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.item_createtask, parent, false);
            holder = new ViewHolder(view);
            // One holder listens for both controls. onClick dispatches on the view id and reads
            // the holder's current attachmentItem, which setData reassigns on every bind.
            holder.deleteBtn.setOnClickListener(holder);
            holder.error_view.setOnClickListener(holder);
            if (!needBtn()) {     //隐藏删除按钮
                ViewController.setVisible(false, holder.deleteBtn);
            }
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        setData(holder, position);
        return view;
    }

    private boolean needBtn() {
        return createTastDeleteImageCallBack != null;
    }

    class ViewHolder implements View.OnClickListener {
        /**
         * Last preview decode started for this row, kept so that a recycled row can cancel it
         * before showing another item.
         */
        BitmapUtils.DecodePictureAsync decodePictureAsync;

        private ImageView imageview, media_preview;
        private Button deleteBtn;
        private TextView itemName;
        private View upload_status;
        private View error_view;

        private AttachmentItem attachmentItem;

        public ViewHolder(View view) {
            super();
            imageview = (ImageView) view.findViewById(R.id.iv_createtask_photo);
            deleteBtn = (Button) view.findViewById(R.id.btn_delete_image);
            itemName = (TextView) view.findViewById(R.id.tv_item_name);
            upload_status = view.findViewById(R.id.upload_status);
            error_view = view.findViewById(R.id.error_view);
            media_preview = (ImageView) view.findViewById(R.id.media_preview);
        }


        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.error_view:
                    errorViewClick(attachmentItem);
                    break;
                case R.id.btn_delete_image:
                    removeAttchment(attachmentItem);
                    break;
            }
        }
    }

    /**
     * Runs on every bind, for new and recycled rows alike. Each branch therefore resets what the
     * other branch may have set, and anything left unset would carry over from the item the view
     * showed before.
     */
    public void setData(ViewHolder holder, int position) {
        holder.attachmentItem = getItem(position);

        ContentData contentData = holder.attachmentItem.getContentData();
        if (contentData instanceof FileContentData) {
            FileContentData fileContentData = (FileContentData) contentData;

            String contentPreview = fileContentData.getPreview();
            // Cancelling the earlier decode keeps a late result for a previous item from landing
            // in this recycled image view.
            if (holder.decodePictureAsync != null) {
                holder.decodePictureAsync.cancel(true);
            }
            // Checks the memory cache first. A new decode starts only on a cache miss with a
            // non-empty preview path; otherwise the placeholder attachment image is shown.
            Bitmap bitmap = ImageController.getFromMemory(contentPreview);
            if (bitmap != null) {
                holder.imageview.setImageBitmap(bitmap);
            } else {
                if (StringUtil.notNull(contentPreview)) {
                    holder.decodePictureAsync = BitmapUtils.getInstance().decodePictureAsync(contentPreview,
                            holder.imageview, ATTACHMENT_PREVIEW_SIZE, ATTACHMENT_PREVIEW_SIZE, true);
                } else {
                    holder.imageview.setImageResource(R.drawable.create_task_attachment_bg);
                }
            }
            holder.itemName.setText(fileContentData.getFilename());

            if (isUploadError(holder.attachmentItem)) {
                // When an upload has failed (status 2, see isUploadError), the error marker is
                // shown and the delete button is hidden.
                ViewController.setVisible(true, holder.error_view);
                ViewController.setVisible(false, holder.deleteBtn);
            } else {
                ViewController.setVisible(false, holder.error_view);
            }

        } else if (contentData instanceof TaskContentData) {
            TaskContentData taskContentData = (TaskContentData) contentData;

            if (holder.decodePictureAsync != null) {
                holder.decodePictureAsync.cancel(true);
            }
            // Clears any file thumbnail left on a recycled row. Task rows show only a background
            // icon.
            holder.imageview.setImageDrawable(null);
            ViewController.setVisible(false, holder.error_view);

            TaskModelController.createTaskIdText(holder.itemName, taskContentData.getIdInt());
            if (contentData instanceof ApprovalContentData) {
                holder.imageview.setBackgroundResource(R.drawable.ic_companies);
            } else if (contentData instanceof TaskContentData) {
                holder.imageview.setBackgroundResource(R.drawable.ic_companies);
            }
        }

        boolean isVideo = MediaController.setSmallVideoPlayView(holder.media_preview, contentData);

        // The boolean returned by setSmallVideoPlayView decides whether the media preview badge is
        // shown.
        ViewController.setVisible(isVideo, holder.media_preview);

        setUploadStatusView(holder.attachmentItem, holder.upload_status);

        setDeleteBtnVisible(holder.deleteBtn);
    }


    /**
     * A null item leaves the overlay visible at whatever height it already has. Otherwise the
     * item's upload file model decides.
     */
    private void setUploadStatusView(AttachmentItem item, View view) {
        if (view != null) {
            if (item == null) {
                ViewController.setVisible(true, view);
            } else {
                FileModel attch = item.getUploadFileModel();
                setUploadStatusView(attch, view);
            }
        }
    }


    /**
     * Sizes the overlay to the share of the upload still remaining; a null model hides it.
     * Example: max 200 and progress 50 give (200 − 50) / 200 × 100 = 75. With a row height of 250
     * px, 250 / 100 is integer division giving 2, so the overlay is 2 × 75 = 150 px high. The
     * view's layout params must be RelativeLayout params or the cast fails.
     */
    private void setUploadStatusView(FileModel attch, View view) {
        if (view != null) {
            if (attch == null) {
                ViewController.setVisible(false, view);
            } else {
                ViewController.setVisible(true, view);
                double max = attch.getProgressMax();
                double progress = attch.getUploadProgress();
                progress = (max - progress) / max * 100;

                int bgHeight = GetResourceUtil.getDimenPx(view.getContext(), R.dimen.detaillistitem_height);
                int height = (int) (bgHeight / 100 * progress);

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                layoutParams.height = height;
                view.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * True only when an upload file model exists and its attachment status is 2. A null item or
     * null model counts as no error.
     */
    private boolean isUploadError(AttachmentItem item) {
        boolean result = false;
        if (item != null) {
            FileModel fileModel = item.getUploadFileModel();
            if (fileModel != null) {
                if (fileModel.getAttachmentStatus() == 2) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Both click handlers ignore a null item or a missing callback, so rows stay inert when no
     * callback was supplied.
     */
    private void removeAttchment(AttachmentItem item) {
        if (item != null) {
            if (createTastDeleteImageCallBack != null) {
                createTastDeleteImageCallBack.attachmentRemoved(item);
            }
        }
    }


    private void errorViewClick(AttachmentItem item) {
        if (item != null) {
            if (createTastDeleteImageCallBack != null) {
                createTastDeleteImageCallBack.onAttchmentUploadErrorClick(item);
            }
        }
    }


    /**
     * Implemented by whoever owns the list. attachmentRemoved is called when the delete button is
     * tapped and onAttchmentUploadErrorClick when the error marker is tapped. The adapter itself
     * removes nothing from its list.
     */
    public interface RemovedAttachmentCallBack {

        void attachmentRemoved(AttachmentItem i);

        void onAttchmentUploadErrorClick(AttachmentItem attach);
    }
}
