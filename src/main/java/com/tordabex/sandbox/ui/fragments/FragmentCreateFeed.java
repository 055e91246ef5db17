/*
 * Builds a form for composing a feed post: a message box and an attachment strip are appended to a
 * linear body view, and the send item is enabled only while the text is non-empty and no
 * attachment is still uploading. Attachments live in a map keyed by id (the file path when one is
 * known), and each entry's ItemActions state drives the send rule, the attachment-count limit and
 * what the adapter shows. Images are scaled to JPEG on a background task before upload, while
 * other files go straight to the parent's sendFile. Upload progress is throttled onto the UI
 * handler, and a finished upload re-adds the item as ADD. Submitting passes the text and the
 * attachment map to FeedsRequests and locks the views until the "post_feed" success or error
 * callback unlocks them.
 */
package com.tordabex.sandbox.ui.fragments;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.caltevan.akario.controller.AsyncTaskController;
import com.caltevan.akario.controller.FileModelController;
import com.caltevan.akario.controller.contentdata.FileContentDataController;
import com.caltevan.akario.model.AttachmentItem;
import com.caltevan.akario.model.FileModel;
import com.caltevan.akario.model.contentdata.FileContentData;
import com.caltevan.akario.model.contentdata.FileType;
import com.caltevan.akario.model.contentdata.TargetType;
import com.caltevan.akario.xmpp.custompackets.ItemActions;
import com.caltevan.utils.BitmapUtils;
import com.caltevan.utils.GetResourceUtil;
import com.caltevan.utils.MLog;
import com.caltevan.utils.StringUtil;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.network.networkUtils.SnackUtils;
import com.tordabex.sandbox.network.serverRequests.FeedsRequests;
import com.tordabex.sandbox.ui.adapters.AttachmentsTaskAdapter;
import com.tordabex.sandbox.ui.views.AttachmentViewHolder;
import com.tordabex.sandbox.ui.views.BaseViewHolder;
import com.tordabex.sandbox.ui.views.EditTextContentViewHolder;
import com.tordabex.sandbox.ui.views.SelectedActionViewHolder;
import com.tordabex.sandbox.utils.VolleyUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentCreateFeed extends FragmentMedia
        implements SelectedActionViewHolder.SelectedActionViewCallBackListener,
        AttachmentViewHolder.HorizontalCallBackListener,
        EditTextContentViewHolder.OnEditTextChangeCallBackListener,
        BaseFragment.SelectedItemCallBackListener,
        AttachmentsTaskAdapter.RemovedAttachmentCallBack, Toolbar.OnMenuItemClickListener, NetworkResponseInterface {

    /**
     * Minimum gap in ms between two progress redraws; with the last redraw at t=1000, an event at
     * 1060 is dropped (60) and one at 1101 redraws (101 > 100).
     */
    public static final int REFRESH_ATTACHMENT_UPLOAD_TIME = 100;

    /**
     * Captured in onCreateOptionsMenu; openAttachmentPopMenu shows nothing while it is still null.
     */
    protected Menu mMenu = null;

    /**
     * An entry put under an existing key replaces the old one, so one path never has two items;
     * HashMap order decides the adapter order.
     */
    protected Map<String, AttachmentItem> attachments = new HashMap<>();

    /**
     * Stays null when the fragment is created without arguments.
     */
    protected Integer defaultSelectedCompanyId = null;

    /**
     * Its text is both what submitData posts and what checkInputInfo validates.
     */
    private EditTextContentViewHolder contentViewHolder;
    /**
     * True after enableViews and false while a post request is in flight.
     */
    protected boolean isInputEnabled;

    /**
     * Its add button is toggled by setAddAttachmentEnabled, and its clicks reach onAddClick.
     */
    private AttachmentViewHolder addAttachmentViewHolder;

    /**
     * Null until onCreateOptionsMenu runs, so setActionButtonDisable does nothing before the menu
     * exists.
     */
    private MenuItem menu_action;

    /**
     * A single runnable is reused for every progress event; each event overwrites its model, so a
     * run draws whichever model was set last.
     */
    RefreshByUploadProgressTask byUploadProgressTask = new RefreshByUploadProgressTask();
    /**
     * Bound to the looper of the thread that creates the fragment; progress redraws are posted
     * here so the adapter is touched on that thread.
     */
    protected Handler mUiHandler = new Handler();

    /**
     * Its list is cleared and refilled from the attachments map on every refreshAttachmentsList.
     */
    protected AttachmentsTaskAdapter attachmentsAdapter;

    /**
     * Holder root views are appended here in the order findViews creates them.
     */
    private LinearLayout bodyView;
    private MenuItem mi_add_attachment;

    // 维护当前界面各种输入管理对象
    private Collection<BaseViewHolder> baseViewHolders = new ArrayList<>();

    @Override
    public int getLayoutId() {
        // The layout must contain ll_details_view, which findViews uses as the body container.
        return R.layout.fragment_new_post_feed;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Bundle data = getArguments();
        if (data != null) {
            // When arguments exist but hold no "companyid", Bundle.getInt yields 0, so the field
            // becomes 0 rather than null.
            defaultSelectedCompanyId = data.getInt("companyid");

        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.title_posts);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Clearing first keeps repeated menu creation from stacking duplicate send entries.
        if (menu != null)
            menu.clear();

        inflater.inflate(R.menu.new_post, menu);

        this.mMenu = menu;
        // The send item must be looked up before setActionButtonDisable below, or that call does
        // nothing.
        menu_action = menu.findItem(R.id.send_post);

        // 根据输入状态启用或禁用该命令
        setActionButtonDisable(checkInputInfo());
        // Recomputes the add-attachment state from the current map now that the menu exists.
        setAddAttachmentEnabled();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Without this the host never calls onCreateOptionsMenu and no send item exists.
        setHasOptionsMenu(true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * 验证输入消息.
     */
    protected boolean checkInputInfo() {

        // Returns true only for non-empty text with no attachment in UPLOAD; text "hi" with one
        // UPLOAD item gives false, with one ADD item true, and a null holder before findViews
        // gives false.
        boolean result = false;

        if (contentViewHolder != null) {
            String message = contentViewHolder.getText();
            if (!StringUtil.isNull(message))
                result = getActionDisableByAttachment();
        }

        return result;
    }

    /**
     * Empty map gives true; entries with a null action or any state other than UPLOAD,
     * UPLOAD_ERROR included, do not block sending.
     */
    protected boolean getActionDisableByAttachment() {
        for (AttachmentItem attachmentItem : attachments.values()) {
            ItemActions itemActions = attachmentItem.getItemAction();

            if (itemActions == null)
                continue;

            switch (itemActions) {
                case UPLOAD:
                    return false;
                default:
                    break;
            }
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only send_post is handled here; any other item is passed to the parent and its result is
        // returned.
        boolean handled = true;
        switch (item.getItemId()) {

            case R.id.send_post:
                submitData();
                break;

            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    /**
     * 向server提交应该发送的数据.
     */
    protected void submitData() {

        // Empty text is checked before length; either failure shows a snack and returns before the
        // views are locked, so the user can edit and retry.
        String message = getInputMessage();

        if (StringUtil.isNull(message)) {
            SnackUtils.showErrorSnackBar(activity, rootView, null, R.string.error_message_is_empty);
            return;
        }

        // A true result from checkMessage is reported to the user as the message being too long.
        if (StringUtil.checkMessage(message)) {
            SnackUtils.showErrorSnackBar(activity, rootView, null, R.string.error_message_too_long);
            return;
        }
        // The whole attachment map is passed as it stands; disableViews then keeps the wait dialog
        // up until the "post_feed" callback calls enableViews.
        FeedsRequests.postFeed(context, this, message, attachments);
        disableViews();
    }

    protected String getInputMessage() {
        // Null before findViews has created the holder.
        return contentViewHolder == null ? null : contentViewHolder.getText();
    }

    /**
     * 设置视图是否可用.
     */
    protected void setChildViewsEnabled(boolean enabled) {

        // The send item follows this flag directly rather than re-running checkInputInfo.
        this.isInputEnabled = enabled;

        setActionButtonDisable(enabled);

        if (baseViewHolders != null)
            for (BaseViewHolder baseViewHolder : baseViewHolders) {
                baseViewHolder.setEnabled(enabled);
            }
    }

    @Override
    protected void disableViews() {
        // Inputs are locked and the wait dialog shown, then the add button is forced off whatever
        // the attachment count.
        setChildViewsEnabled(false);
        showWaitDialog();
        setAddAttachmentEnabled(false);

    }

    @Override
    protected void enableViews() {
        // The add button is re-derived from the attachment limit instead of being forced on.
        setChildViewsEnabled(true);
        hideWaitDialog();
        setAddAttachmentEnabled();
    }

    @Override
    protected void findViews(View rootView) {

        // The message box is created before the attachment strip, so it sits above it, and the
        // adapter must exist before the strip holder that takes it.
        bodyView = (LinearLayout) rootView.findViewById(R.id.ll_details_view);
        contentViewHolder = addInputContentViewHolder(R.string.str_message, GetResourceUtil.getDimenPx(activity, R.dimen.very_large_padding), this);
        attachmentsAdapter = new AttachmentsTaskAdapter(getActivity(), new ArrayList<AttachmentItem>(), this);
        addAttachmentViewHolder = addAttachmentViewHolder(GetResourceUtil.getDimenPx(activity, R.dimen.very_large_padding), this, attachmentsAdapter);
    }

    protected void addView(View view, int index) {
        // Null views, or a body container not yet found, are silently skipped.
        if (view != null && bodyView != null) {
            bodyView.addView(view, index);
        }
    }

    protected void addView(View view) {
        if (view != null && bodyView != null) {
            // Appends at the end, so views stack in call order.
            bodyView.addView(view);
        }
    }

    protected EditTextContentViewHolder addInputContentViewHolder(int hintTextRes, int marginTop, EditTextContentViewHolder.OnEditTextChangeCallBackListener onEditTextChangeCallBackListener) {
        // Registering the holder lets setChildViewsEnabled reach it; appending before setMarginTop
        // matters because a view added to a LinearLayout without params receives
        // LinearLayout.LayoutParams, which setMarginTop casts to.
        EditTextContentViewHolder editTextContentViewHolder = new EditTextContentViewHolder(activity, hintTextRes, onEditTextChangeCallBackListener);
        addViewHolder(editTextContentViewHolder);
        View rootView = editTextContentViewHolder.getRootView();
        addView(rootView);
        setMarginTop(marginTop, rootView);
        return editTextContentViewHolder;
    }

    protected AttachmentViewHolder addAttachmentViewHolder(int marginTop, AttachmentViewHolder.HorizontalCallBackListener horizontalCallBackListener, AttachmentsTaskAdapter attachmentsAdapter) {
        // Same register, append, then margin order as the message box.
        AttachmentViewHolder attachmentViewHolder = new AttachmentViewHolder(activity, horizontalCallBackListener, attachmentsAdapter);
        addViewHolder(attachmentViewHolder);
        View rootView = attachmentViewHolder.getRootView();
        addView(rootView);
        setMarginTop(marginTop, rootView);
        return attachmentViewHolder;
    }

    protected void addViewHolder(BaseViewHolder baseViewHolder) {
        // Every registered holder is later enabled or disabled as a group.
        if (baseViewHolders != null)
            baseViewHolders.add(baseViewHolder);
    }

    protected void setMarginTop(int marginTop, View view) {
        if (view != null) {
            // The cast requires the view to already sit in a LinearLayout, as addView arranges.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
            lp.topMargin = marginTop;
            view.setLayoutParams(lp);
        }
    }

    /**
     * 设置界面主键相应.
     */
    @Override
    protected void setListeners() {
        super.setListeners();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Mirrors onOptionsItemSelected but returns false for unknown items instead of delegating
        // to the parent.
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.send_post:
                submitData();
                break;
            default:
                handled = false;
                break;
        }

        return handled;
    }

    protected void setActionButtonDisable(boolean isEnable) {
        // The argument is the enabled state itself: true turns send on.
        if (menu_action != null)
            menu_action.setEnabled(isEnable);
    }

    protected void openAttachmentPopMenu() {
        // The chooser appears only once the options menu has been created.
        if (mMenu != null)
            showMediaDialog();
    }

    private void showMediaDialog() {
        // Each choice opens the parent's photo or video source picker and then dismisses this
        // popup; cancel only dismisses.
        android.support.v7.app.AlertDialog.Builder dialog = new android.support.v7.app.AlertDialog.Builder(context, R.style.SandboxDialogBox);

        View rootView = inflater.inflate(R.layout.add_feeds_layout, null);
        dialog.setView(rootView);

        TextView tv_photo = (TextView) rootView.findViewById(R.id.tv_photo);
        TextView tv_video = (TextView) rootView.findViewById(R.id.tv_video);
        TextView tv_cancel = (TextView) rootView.findViewById(R.id.tv_cancel);

        dialog.setTitle(R.string.str_add_photoe);

        final android.support.v7.app.AlertDialog popup = dialog.create();

        // The listener returns false, so the touch is not consumed and the views still get their
        // normal handling.
        View.OnTouchListener listener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (view.getId()) {
                    case R.id.tv_photo:

                        pictureSourcePickerDialog().show();
                        popup.dismiss();
                        break;
                    case R.id.tv_video:

                        videoSourcePickerDialog().show();
                        popup.dismiss();
                        break;
                    case R.id.tv_cancel:
                        popup.dismiss();
                        break;
                }
                return false;
            }
        };

        tv_photo.setOnTouchListener(listener);
        tv_video.setOnTouchListener(listener);
        tv_cancel.setOnTouchListener(listener);

        popup.show();

    }

    @Override
    public void onTextChanged(BaseViewHolder baseViewHolder, CharSequence value) {
        // Only edits in the message holder re-run the send rule.
        if (baseViewHolder == contentViewHolder)
            setActionButtonDisable(checkInputInfo());
    }

    @Override
    public void onAddClick(BaseViewHolder baseViewHolder) {

        // Only the attachment strip's add button opens the chooser.
        if (addAttachmentViewHolder == baseViewHolder)
            openAttachmentPopMenu();
    }

    @Override
    public void onActionViewSelected(BaseViewHolder baseViewHolder) {

    }

    @Override
    public void onItemSelected(Object selectedItem) {

    }

    /**
     * 激活附件为了进行显示.
     */
    @Override
    protected void addNewFileAttachment(String path, String mediaType) {

        // Type 1 goes through background scaling; any other type is sent at once unless the path
        // already has an entry not marked REMOVE, e.g. a path already in ADD state is ignored.
        if (FileModelController.getMediaFileType(path) == 1) {
            // 异步加载图片
            AsyncTaskController.startTask(new AddNewFileAttachment(path, mediaType));
        } else {
            AttachmentItem attachmentItem = attachments.get(path);
            if (attachmentItem == null || attachmentItem.getItemAction() == ItemActions.REMOVE) {
                FileModel fileModel = super.sendFile(path, mediaType, TargetType.Generic, null, null);
                // Passing the same model as display and upload model makes the item start as
                // UPLOAD, which blocks send until onUploadFinished replaces it.
                addAttchments(fileModel, fileModel);
            }
        }
    }

    @Override
    public void onSuccess(String tag, Object identifier, JSONArray response) {

    }

    @Override
    public void onSuccess(String tag, Object identifier, JSONObject response) {
        // Only "post_feed" responses count; the views are unlocked before the back press leaves
        // the screen.
        if ("post_feed".equals(tag)) {
            SnackUtils.showErrorSnackBar(activity, rootView, null, R.string.str_create_post_success);
            enableViews();
            activity.onBackPressed();
        }
    }

    @Override
    public void onSuccess(String tag, Object identifier, String response) {

    }

    @Override
    public void onNetworkUnAvailable(String tag, Object object, boolean isConnectedToInternet) {
        // Hands the connectivity state to the parent's no-network handling.
        super.initNoNetworkSequence(isConnectedToInternet);
    }

    @Override
    public void onError(String tag, Object identifier, int responseCode, VolleyError error) {
        // Shows the failure and unlocks the views so the post can be retried.
        if ("post_feed".equals(tag)) {
            VolleyUtils.showVolleyErrorLogAndSnack(baseActivity, parentView, error);
            enableViews();
        }
    }

    protected void addAttchments(FileModel fileModel, FileModel uploadFileModel) {
        // The display item gets the path as id, a base64 preview, the download URL, the file name
        // and its length cast to int.
        String path = fileModel.getFilePath();
        String mediaType = fileModel.getMediaType();
        // Using the path as key means the finished-upload call replaces the UPLOAD entry for the
        // same path with a new item.
        String attachmentId = path;
        File file = new File(path);

        FileContentData fileContentData = new FileContentData(null, null, FileContentDataController.getPreviewBase64(path, mediaType), fileModel.getDownloadUrl(), mediaType,
                false, attachmentId, file.getName(), (int) file.length(), 0, null, null, null);
        AttachmentItem attachmentItem = new AttachmentItem(null, fileContentData, null);

        // State mapping: an upload model gives UPLOAD here, while a null one makes addAttachment
        // mark the item ADD.
        if (uploadFileModel != null)
            attachmentItem.setItemAction(ItemActions.UPLOAD);

        attachmentItem.setUploadFileModel(uploadFileModel);

        // isAdd is true only when there is no upload model.
        addAttachment(attachmentItem, uploadFileModel == null, attachmentId);

        setAddAttachmentEnabled();
        // The new or replaced item may block or unblock sending, so the send rule is re-run.
        setActionButtonDisable(checkInputInfo());
    }

    protected void addAttachment(AttachmentItem attachmentItem, boolean isAdd, String attachmentId) {
        // A null item is ignored and the map stays unchanged.
        if (attachmentItem != null) {

            // 没有附件id时自行生成一个
            if (StringUtil.isNull(attachmentId)) {
                // The generated id is also used as the map key below.
                attachmentId = UUID.randomUUID().toString();
                attachmentItem.setId(attachmentId);
            }

            if (isAdd)
                attachmentItem.setItemAction(ItemActions.ADD);

            // An item that already carries an id keeps it even when it differs from the key used
            // below; removeAttachment later deletes by the item's own id.
            if (StringUtil.isNull(attachmentItem.getId()))
                attachmentItem.setId(attachmentId);

            attachments.put(attachmentId, attachmentItem);
            // The adapter is rebuilt after every insertion.
            refreshAttachmentsList();
        }
    }

    protected void refreshAttachmentsList() {
        // The add-button limit is re-checked before the list is redrawn.
        setAddAttachmentEnabled();
        if (attachmentsAdapter != null) {
            // Clearing and refilling shows every map value, UPLOAD and UPLOAD_ERROR entries
            // included.
            attachmentsAdapter.clearItems();
            attachmentsAdapter.addItems(attachments.values());
            refreshAttachmentsAdapter();
        }
    }

    protected void refreshAttachmentsAdapter() {
        // Skipped when called before findViews has created the adapter.
        if (attachmentsAdapter != null)
            attachmentsAdapter.notifyDataSetChanged();
    }

    /**
     * 确定是否继续显示添加附件.
     */
    protected void setAddAttachmentEnabled() {

        // Add stays enabled while visible plus uploading items are under the limit; with the
        // default 1, one ADD item gives 1+0<1, false, while only an UPLOAD_ERROR item gives 0+0<1,
        // true.
        setAddAttachmentEnabled(getVisibleAttachments(attachments).size() + getUploadAttachments().size() < getMaxAttachmentCount());
    }

    protected List<AttachmentItem> getVisibleAttachments(Map<String, AttachmentItem> attachments) {

        // Counts only items in a state other than UPLOAD, BAN, UPLOAD_ERROR or REMOVE; entries
        // with a null action are skipped.
        List<AttachmentItem> attachmentsList = new ArrayList<>();
        for (AttachmentItem attachmentItem : attachments.values()) {
            ItemActions itemActions = attachmentItem.getItemAction();

            if (itemActions == null)
                continue;

            switch (itemActions) {
                case UPLOAD:
                case BAN:
                case UPLOAD_ERROR:
                case REMOVE:
                    continue;
                default:
                    attachmentsList.add(attachmentItem);
                    break;
            }
        }

        return attachmentsList;
    }

    protected List<AttachmentItem> getUploadAttachments() {

        // Only entries in UPLOAD are collected.
        List<AttachmentItem> attachmentsList = new ArrayList<>();
        for (AttachmentItem attachmentItem : attachments.values()) {
            ItemActions itemActions = attachmentItem.getItemAction();

            if (itemActions == null)
                continue;

            switch (itemActions) {
                case UPLOAD:
                    attachmentsList.add(attachmentItem);
                    break;
                default:
                    break;
            }
        }

        return attachmentsList;
    }

    protected int getMaxAttachmentCount() {
        // Subclasses can override this to raise the attachment limit.
        return 1;
    }

    protected void setAddAttachmentEnabled(boolean enabled) {

        // Either control is skipped while it is still null.
        if (mi_add_attachment != null)
            mi_add_attachment.setEnabled(enabled);

        if (addAttachmentViewHolder != null)
            addAttachmentViewHolder.setAddBtnEnabled(enabled);
    }

    @Override
    public void attachmentRemoved(AttachmentItem attachmentItem) {
        // The adapter's remove click goes straight to removeAttachment.
        removeAttachment(attachmentItem);
    }

    protected void removeAttachment(AttachmentItem attachmentItem) {

        // Marking REMOVE before deletion leaves the item object, which the adapter or an open
        // dialog may still hold, flagged as removed.
        if (attachmentItem != null) {

            // 没有附件id时自行生成一个
            String attachmentId = attachmentItem.getId();
            if (StringUtil.isNull(attachmentId)) {
                attachmentId = UUID.randomUUID().toString();
                attachmentItem.setId(attachmentId);
            }
            attachmentItem.setItemAction(ItemActions.REMOVE);
            // Removal is by the item's id, so it matches only when that id equals the map key.
            attachments.remove(attachmentItem.getId());
            refreshAttachmentsList();
            FileModel uploadFileModel = attachmentItem.getUploadFileModel();

            if (uploadFileModel != null) {
                String path = uploadFileModel.getFilePath();
                // The parent's upload task for the path is dropped, and the send rule is re-run
                // because this item may have been the only UPLOAD blocker.
                removeUploadTask(path);
                setActionButtonDisable(checkInputInfo());
            }
        }
    }

    @Override
    public void onAttchmentUploadErrorClick(AttachmentItem attachmentItem) {
        // Offers deleting or retrying the failed upload.
        showUploadFailedDialog(attachmentItem).show();
    }

    protected AlertDialog.Builder showUploadFailedDialog(final AttachmentItem attachmentItem) {
        // Returns only the builder; the caller must call show on it.
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setMessage(R.string.attachment_upload_failed);

        //delete when not uploaded
        dialog.setPositiveButton(R.string.action_delete, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                removeAttachment(attachmentItem);
            }
        });
        dialog.setNegativeButton(R.string.action_retry, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                retryUpload(attachmentItem);
            }
        });

        return dialog;
    }

    private void retryUpload(AttachmentItem attachmentItem) {
        // Resets progress and status to 0, picks Image for media type 1 and File otherwise, sends
        // again, and re-adds the item as UPLOAD under the returned model's path.
        if (attachmentItem != null) {
            // start upload task
            attachmentItem.setItemAction(ItemActions.UPLOAD);
            FileModel uploadFileModel = attachmentItem.getUploadFileModel();
            if (uploadFileModel != null) {

                uploadFileModel.setUploadProgress(0);
                uploadFileModel.setAttachmentStatus(0);
                String fileType = FileType.File;
                //add image type file upload action
                String filePath = uploadFileModel.getFilePath();
                if (FileModelController.getMediaFileType(filePath) == 1)
                    fileType = FileType.Image;

                uploadFileModel = sendFile(uploadFileModel, TargetType.Generic, null, null, fileType);
                addAttchments(uploadFileModel, uploadFileModel);
            }
        }
    }

    @Override
    protected void handleMediaUploadProgress(FileModel fileModel) {
        // Called for every progress event; the same runnable is posted each time and throttles
        // itself.
        byUploadProgressTask.setFileModel(fileModel);
        mUiHandler.post(byUploadProgressTask);
    }

    public class RefreshByUploadProgressTask implements Runnable {

        FileModel fileModel;
        private long topRefreshTime;

        @Override
        public void run() {

            // topRefreshTime starts at 0, so the first run always redraws; abs also lets a clock
            // that moved backwards trigger a redraw.
            if (Math.abs(System.currentTimeMillis() - topRefreshTime) > REFRESH_ATTACHMENT_UPLOAD_TIME) {
                refreshAttachmentByFileModel(fileModel);
                topRefreshTime = System.currentTimeMillis();
            }
        }

        public void setFileModel(FileModel fileModel) {
            this.fileModel = fileModel;
        }
    }

    /**
     * 文件上传结束.
     */
    @Override
    protected void onUploadFinished(FileModel fileModel) {

        // Re-adding with a null upload model turns the entry into an ADD item, which counts as
        // visible and no longer blocks send.
        if (fileModel != null) {
            addAttchments(fileModel, null);
            setActionButtonDisable(checkInputInfo());
        }
    }

    @Override
    protected void audioRecordTaskFinished() {

    }

    private void refreshAttachmentByFileModel(FileModel fileModel) {
        if (fileModel != null) {
            // Progress for a path with no entry, or one marked REMOVE, is dropped.
            AttachmentItem attachmentItem = attachments.get(fileModel.getFilePath());
            if (attachmentItem != null && attachmentItem.getItemAction() != ItemActions.REMOVE) {

                // 更新视图显示
                if (fileModel.getAttachmentStatus() == 2)
                    attachmentItem.setItemAction(ItemActions.UPLOAD_ERROR);

                // Status 2 switches the item to UPLOAD_ERROR before the model is stored; other
                // statuses only refresh the stored model.
                attachmentItem.setUploadFileModel(fileModel);
                refreshAttachmentsAdapter();
            }
        }
    }

    /**
     * 异步缩放并上传图片.
     */
    class AddNewFileAttachment extends AsyncTask<Object, Void, FileModel> {

        /**
         * Replaced by the temp JPEG path once scaling and writing succeed.
         */
        private String filePath;
        private String mediaType;

        public AddNewFileAttachment(String filePath, String mediaType) {
            this.filePath = filePath;
            this.mediaType = mediaType;
        }

        @Override
        protected FileModel doInBackground(Object... params) {

            FileModel model = null;
            // Runs off the UI thread and reads the shared map; any entry for the original path, in
            // any state, skips the upload and yields null.
            AttachmentItem attachmentItem = attachments.get(filePath);

            if (attachmentItem == null) {
                File sendFile = new File(filePath);

                // A null bitmap sends the original file unscaled.
                Bitmap scaleBitmap = BitmapUtils.getMaxnSizeBitmapFromPath(filePath);
                if (scaleBitmap != null) {
                    try {
                        // The temp file starts with the original name, ends in ".jpg" and is
                        // created in the default temp directory.
                        File tempFile = File.createTempFile(sendFile.getName(), ".jpg");
                        FileOutputStream fOut = null;
                        try {
                            fOut = new FileOutputStream(tempFile);
                        } catch (FileNotFoundException e) {
                            MLog.e(getClass().getSimpleName(), e);
                        }

                        // JPEG at quality 100, so size is reduced by the scaling alone.
                        scaleBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);

                        try {
                            fOut.flush();
                        } catch (IOException e) {
                            MLog.e(getClass().getSimpleName(), e);
                        }

                        try {
                            fOut.close();
                        } catch (IOException e) {
                            MLog.e(getClass().getSimpleName(), e);
                        }

                        // Only reached after writing; if createTempFile throws, the original path
                        // is kept.
                        filePath = tempFile.getAbsolutePath();

                    } catch (IOException e) {
                        MLog.e(getClass().getSimpleName(), e);
                    }
                }

                // Sent with the explicit Image file type via the parent's overload.
                model = sendFile(filePath, this.mediaType, TargetType.Generic, null, null, FileType.Image);
            }

            return model;
        }

        @Override
        protected void onPostExecute(FileModel result) {
            // Runs on the UI thread, so addAttchments may update the adapter and menu here.
            super.onPostExecute(result);

            // result is null when the path was already attached, and nothing is added then.
            if (result != null)
                addAttchments(result, result);
        }
    }

}
