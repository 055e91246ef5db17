/*
 * Backs a ListView of attachments. Each row shows a preview image, the file name, an error marker,
 * a video play icon, an overlay that shrinks as the upload advances, and a delete button. Each
 * row's ViewHolder listens for clicks on the delete and error views and forwards them, with the
 * row's current item, to the RemovedAttachmentCallBack. Without a callback the adapter is
 * read-only: the delete button stays hidden and clicks do nothing. The list given to the
 * constructor is kept by reference, so addItems and clearItems change the caller's list.
 */
package com.tordabex.sandbox.modules.feeds.adapters;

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
import com.caltevan.akario.model.AttachmentItem;
import com.caltevan.akario.model.FileModel;
import com.caltevan.akario.model.contentdata.ContentData;
import com.caltevan.akario.model.contentdata.FileContentData;
import com.caltevan.akario.xmpp.custompackets.ItemActions;
import com.caltevan.utils.BitmapUtils;
import com.caltevan.utils.GetResourceUtil;
import com.caltevan.utils.ImageController;
import com.caltevan.utils.StringUtil;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.controllers.MediaController;
import com.tordabex.sandbox.utils.CollectionUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.Collection;
import java.util.List;

public class AttachmentsTaskAdapter extends DetailActionViewAdapter {


    /**
     * Width and height requested from decodePictureAsync for the preview image.
     */
    private static final int ATTACHMENT_PREVIEW_SIZE = 140;

    private Context mContext;

    private List<AttachmentItem> items;

    private LayoutInflater inflater;

    /**
     * Null means read-only: setDeleteBtnVisible hides the button on every bind, and
     * removeAttachment and errorViewClick do nothing.
     */
    private RemovedAttachmentCallBack createTaskDeleteImageCallBack;



    public AttachmentsTaskAdapter(Context context, List<AttachmentItem> models,
                                  RemovedAttachmentCallBack callBack) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(mContext);
        this.createTaskDeleteImageCallBack = callBack;
        // Stored as is, not copied; the caller's list and this adapter share every later change.
        items = models;
    }

    @Override
    public int getCount() {
        return CollectionUtils.size(items);
    }

    @Override
    public AttachmentItem getItem(int position) {
        // Returns null when CollectionUtils.validPosition rejects the position.
        return !CollectionUtils.validPosition(items, position) ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an item's id changes whenever items are added or
        // removed before it.
        return position;
    }

    /**
     * The parameter hides the field; this.items is the adapter's list. A null collection is
     * ignored, items whose action is REMOVE are skipped, and no redraw is requested.
     */
    public void addItems(Collection<AttachmentItem> items) {
        if (items != null) {
            for (AttachmentItem attachmentItem : items) {
                ItemActions itemAction = attachmentItem.getItemAction();
                // Calling equals on the constant lets an item with a null action pass and be
                // added.
                if (!ItemActions.REMOVE.equals(itemAction)) {
                    this.items.add(attachmentItem);
                }
            }
        }
    }

    /**
     * Empties the shared list in place and does not call notifyDataSetChanged.
     */
    public void clearItems() {
        if (items != null) {
            items.clear();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Listeners and the first delete-button visibility are set once, when the row is inflated.
        // Recycled rows reuse them, and the holder reads its current attachmentItem when a click
        // arrives.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_createtask, parent, false);
            holder = new ViewHolder(convertView);
            holder.deleteBtn.setOnClickListener(holder);
            holder.error_view.setOnClickListener(holder);
            if (!needBtn()) {
                ViewController.setVisible(false, holder.deleteBtn);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        setData(holder, position);
        return convertView;
    }

    private boolean needBtn() {
        return createTaskDeleteImageCallBack != null;
    }

    public void setData(ViewHolder holder, int position) {

        // The holder keeps the row's item so a later click acts on whatever item the recycled row
        // now shows.
        holder.attachmentItem = getItem(position);

        ContentData contentData = holder.attachmentItem.getContentData();

        //set base fields
        if (contentData instanceof FileContentData) {
            FileContentData fileContentData = (FileContentData) contentData;
            String contentPreview = fileContentData.getPreview();
            // A recycled row may still be decoding the previous item's preview; cancelling it
            // stops the old bitmap from landing on this row.
            if (holder.decodePictureAsync != null) {
                holder.decodePictureAsync.cancel(true);
                holder.decodePictureAsync = null;
            }
            // Three cases: a bitmap already in memory is shown at once; a non-empty preview path
            // starts an async decode at 140 by 140; with no preview the placeholder drawable is
            // used.
            Bitmap bitmap = ImageController.getFromMemory(contentPreview);
            if (bitmap != null) {
                holder.imageview.setImageBitmap(bitmap);
            } else if (StringUtil.notNull(contentPreview)) {
                holder.decodePictureAsync = BitmapUtils.getInstance().decodePictureAsync(contentPreview, holder.imageview, ATTACHMENT_PREVIEW_SIZE, ATTACHMENT_PREVIEW_SIZE, true);
            } else {
                holder.imageview.setImageResource(R.drawable.create_task_attachment_bg);
            }

            holder.itemName.setText(fileContentData.getFilename());

            // An upload error shows the error view, whose click goes to
            // onAttachmentUploadErrorClick, and hides the delete button.
            if (isUploadError(holder.attachmentItem)) {
                ViewController.setVisible(true, holder.error_view);
                ViewController.setVisible(false, holder.deleteBtn);
            } else {
                ViewController.setVisible(false, holder.error_view);
            }
        }
        // Runs for every content type, not just files; the play icon shows only when
        // MediaController reports the content as video.
        boolean isVideo = MediaController.setSmallVideoPlayView(holder.media_preview, contentData);
        ViewController.setVisible(isVideo, holder.media_preview);

        // set upload status and delete btn visibility
        setUploadStatusView(holder.attachmentItem, holder.upload_status);
        setDeleteBtnVisible(holder.deleteBtn);

    }

    /**
     * A null item leaves the overlay visible at its current height; an item with no upload model
     * hides it, as handled by the overload below.
     */
    private void setUploadStatusView(AttachmentItem attachmentItem, View statusView) {
        if (statusView != null) {
            if (attachmentItem == null) {
                ViewController.setVisible(true, statusView);
            } else {
                FileModel uploadFileModel = attachmentItem.getUploadFileModel();
                setUploadStatusView(uploadFileModel, statusView);
            }
        }
    }

    private void setUploadStatusView(FileModel uploadFileModel, View statusView) {
        if (statusView != null) {
            if (uploadFileModel == null) {
                ViewController.setVisible(false, statusView);
            } else {
                ViewController.setVisible(true, statusView);
                double maxProgress = uploadFileModel.getProgressMax();
                double uploadProgress = uploadFileModel.getUploadProgress();
                // Percentage still to upload. For example, a max of 200 and 50 uploaded give (200
                // - 50) / 200 * 100 = 75.
                double progress = (maxProgress - uploadProgress) / maxProgress * 100;
                int statusViewHeight = GetResourceUtil.getDimenPx(mContext, R.dimen.detaillistitem_height);
                // Dividing by 100.0 keeps the math in floating point. With a 120 px row and 75
                // percent left, the overlay is 90 px tall, and it reaches 0 once the upload
                // finishes.
                int newStatusHeight = (int) ((statusViewHeight / 100.0) * progress);
                // The cast requires the status view's parent in the row layout to be a
                // RelativeLayout.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) statusView.getLayoutParams();
                lp.height = newStatusHeight;
                statusView.setLayoutParams(lp);
            }
        }
    }

    private boolean isUploadError(AttachmentItem attachmentItem) {
        boolean isUploadError = false;
        if (attachmentItem != null) {
            FileModel uploadFileModel = attachmentItem.getUploadFileModel();
            // A status code of 2 counts as an upload error; any other code, or no upload model,
            // does not.
            if (uploadFileModel != null && uploadFileModel.getAttachmentStatus() == 2) {
                isUploadError = true;
            }
        }
        return isUploadError;
    }

    /**
     * Without a callback the button is always hidden; otherwise the base class decides from its
     * enabled flag.
     */
    @Override
    protected void setDeleteBtnVisible(View deleteBtn) {
        if (createTaskDeleteImageCallBack == null) {
            ViewController.setVisible(false, deleteBtn);
        } else {
            super.setDeleteBtnVisible(deleteBtn);
        }
    }

    /**
     * A null item or a missing callback makes the click a no-op.
     */
    private void removeAttachment(AttachmentItem attachmentItem) {
        if (attachmentItem != null && createTaskDeleteImageCallBack != null) {
            createTaskDeleteImageCallBack.attachmentRemoved(attachmentItem);
        }
    }

    /**
     * Same guard as removeAttachment: no item or no callback means nothing happens.
     */
    private void errorViewClick(AttachmentItem attachmentItem) {
        if (attachmentItem != null && createTaskDeleteImageCallBack != null) {
            createTaskDeleteImageCallBack.onAttachmentUploadErrorClick(attachmentItem);
        }
    }

    /**
     * One holder per inflated row, stored in the row's tag; it caches the row's views, the bound
     * item and any pending decode task.
     */
    @NBSInstrumented
    class ViewHolder implements View.OnClickListener
    {

        private AttachmentItem attachmentItem;

        private ImageView imageview;

        /**
         * Package-private so setData can cancel and replace the decode task started for the
         * previous item.
         */
        BitmapUtils.DecodePictureAsync decodePictureAsync;

        private Button deleteBtn;

        private TextView itemName;

        private View upload_status;

        private View error_view;

        private ImageView media_preview;

        public ViewHolder(View convertView) {
            imageview = (ImageView) convertView.findViewById(R.id.iv_icon);
            deleteBtn = (Button) convertView.findViewById(R.id.btn_delete_image);
            itemName = (TextView) convertView.findViewById(R.id.tv_item_name);
            upload_status = convertView.findViewById(R.id.upload_status);
            error_view = convertView.findViewById(R.id.error_view);
            media_preview = (ImageView) convertView.findViewById(R.id.media_preview);
        }

        @Override
        public void onClick(View v) {
            // Trace enter and exit wrap the dispatch.
            NBSEventTraceEngine.onClickEventEnter(v, this);
            // Only the delete button and the error view are handled; a click from any other view
            // is ignored.
            switch (v.getId()) {
                case R.id.btn_delete_image:
                    removeAttachment(attachmentItem);
                    break;
                case R.id.error_view:
                    errorViewClick(attachmentItem);
                    break;
            }
            NBSEventTraceEngine.onClickEventExit();
        }

    }

    public interface RemovedAttachmentCallBack
    {

        /**
         * callback for remove attachment
         *
         * @param attachmentItem
         */
        void attachmentRemoved(AttachmentItem attachmentItem);

        /**
         * click on error view
         *
         * @param attachmentItem
         */
        void onAttachmentUploadErrorClick(AttachmentItem attachmentItem);
    }

}
