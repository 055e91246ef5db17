/*
 * Update screen that compares the installed version with a server list of apps, downloads a newer
 * apk and offers to install it. Each onResume sends a check request and shows a wait dialog. The
 * TAG_CHECK_UPDATES response is parsed, UpdateController picks a newer model, the availability
 * flag is stored, and the UI is refreshed. The update button acts by state: it installs a matching
 * downloaded file, checks again when no newer model is known, warns while a download runs, or
 * otherwise starts a download. The download callbacks show progress and, on finish, store the file
 * path and offer installation. isDownloading is shared by the click handler, the callbacks and
 * back handling.
 */
package com.tordabex.sandbox.modules.settings.fragments;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.caltevan.models.AppModel;
import com.caltevan.network.parsers.AppParser;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.callbacks.DownloadInterface;
import com.tordabex.sandbox.controllers.DownloadController;
import com.tordabex.sandbox.controllers.UpdateController;
import com.tordabex.sandbox.controllers.ViewsController;
import com.tordabex.sandbox.modules.members.views.BasicMemberView;
import com.tordabex.sandbox.network.networkUtils.SnackUtils;
import com.tordabex.sandbox.network.serverRequests.UpdateRequest;
import com.tordabex.sandbox.ui.fragments.BaseFragment;
import com.tordabex.sandbox.utils.AppUtils;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public class FragmentUpdate extends BaseFragment implements View.OnClickListener, DownloadInterface {
    private BasicMemberView bmv_header;
    private TextView tv_desc;
    private Button bt_update;
    /**
     * Read once in onCreate; currentVersionString is the same value formatted with str_version.
     */
    private String currentVersion;
    private String currentVersionString;
    /**
     * Kept so the stop-download dialog can cancel the running download.
     */
    private DownloadController.DownloadFileFromURL downloader;
    /**
     * Seeded from the stored flag in onCreate, so the flag can be true before the first check
     * returns while newVersionModel is still null.
     */
    private boolean isNewVersionAvailable = false;
    private List<AppModel> apps = new ArrayList<>();
    /**
     * Stays null until a check response yields a newer app; its URL and version drive the download
     * and the file-name match.
     */
    private AppModel newVersionModel = null;
    private boolean isDownloading = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentVersion = AppUtils.getAppCanonicalVersionName();
        currentVersionString = getString(R.string.str_version, currentVersion);
        isNewVersionAvailable = sandboxPreferences.isUpdateAvailable();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_update;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A check is sent on every resume, including when the screen returns from the installer.
        // hideWaitDialog is called from the TAG_CHECK_UPDATES branch of onSuccess.
        UpdateRequest.checkUpdates(context, this, AppUtils.getAppCanonicalVersionName(), "sandbox");
        showWaitDialog();
        setTitle(R.string.str_update);
        refreshUI();
    }

    @Override
    public boolean onBackPressed() {
        // Returning true consumes the back press. Stopping in the dialog clears isDownloading and
        // calls activity.onBackPressed again, which then passes through.
        if (isDownloading) {
            showStopDownloadDialog();
            return true;
        }
        return false;
    }

    @Override
    protected void findViews(View view) {
        bmv_header = view.findViewById(R.id.bmv_header);
        tv_desc = view.findViewById(R.id.tv_desc);
        bt_update = view.findViewById(R.id.bt_update);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        ViewsController.setClickListener(bt_update, this);
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.bt_update:
                // The order matters. A matching downloaded file is installed even if no check has
                // returned yet. A stored flag without a model, as right after onCreate, triggers a
                // new check instead of a download.
                if (isFileAlreadyDownloaded()) {
                    showUpdatePopup(sandboxPreferences.getUpdatePath());
                } else if (!isNewVersionAvailable || newVersionModel == null) {
                    UpdateRequest.checkUpdates(context, this, AppUtils.getAppCanonicalVersionName(), "sandbox");
                    showWaitDialog();
                } else if (isDownloading) {
                    SnackUtils.showSnackToast(parentView, R.string.str_downloading, true);
                } else {
                    // isFileAlreadyDownloaded later expects a file named app_name + version +
                    // ".apk"; for an app_name of App and version 2.1, that is App2.1.apk.
                    downloader = new DownloadController.DownloadFileFromURL(this, getString(R.string.app_name) + newVersionModel.getVersion(), ".apk");
                    String[] urls = {newVersionModel.getUrl()};
                    // An AsyncTask downloader is started through the instrumentation wrapper;
                    // otherwise its own execute is called.
                    if (downloader instanceof AsyncTask) {
                        NBSAsyncTaskInstrumentation.execute((AsyncTask) downloader, urls);
                    } else {
                        downloader.execute(urls);
                    }
                    // The flag is set at once, so a second tap before onDownloadStarted shows the
                    // downloading toast instead of starting another download.
                    isDownloading = true;
                    bt_update.setText(R.string.str_downloading);
                }

                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private void refreshUI() {
        if (bmv_header != null) {
            bmv_header.setDesc(currentVersionString);
            bmv_header.setUserAvatar(R.drawable.ic_launcher);
        }

        // A stored flag without a model falls to the else branch, which shows the version saved in
        // preferences and offers only a new check.
        if (isNewVersionAvailable && newVersionModel != null) {
            tv_desc.setText(getString(R.string.str_new_version_message, currentVersion, newVersionModel.getVersion()));
            // The match is a substring test: a stored path ending in App2.1.apk with model version
            // 2.1 shows Install, and any other path shows Download.
            if (sandboxPreferences.getUpdatePath().contains(newVersionModel.getVersion())) {
                bt_update.setText(R.string.str_install);
            } else {
                bt_update.setText(R.string.button_download);
            }
        } else {
            bt_update.setText(R.string.str_check_updates);
            bt_update.setText(R.string.str_check_updates);
            if (isNewVersionAvailable) {
                tv_desc.setText(getString(R.string.str_new_version_message, currentVersion, sandboxPreferences.getAvailableUPdateVersion()));
            } else {
                tv_desc.setText(R.string.str_no_new_version_message);
            }
        }
    }

    // true when the stored apk matches the new version and can be read
    private boolean isFileAlreadyDownloaded() {
        String path = sandboxPreferences.getUpdatePath();

        // Without a model there is no version to match, so any stored path counts as not
        // downloaded.
        if (newVersionModel == null || TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        String filename = file.getName();
        if (TextUtils.isEmpty(filename)) {
            return false;
        }
        // Both the exact name and readability are required; a file deleted after download fails
        // canRead, so the next tap downloads again.
        return (filename.equals(getString(R.string.app_name) + newVersionModel.getVersion() + ".apk") && file.canRead());
    }

    @Override
    public void onSuccess(String tag, Object object, JSONArray jsonArray) {
        if ("TAG_CHECK_UPDATES".equals(tag)) {
            // Cleared first so that repeated checks on each resume don't pile up entries.
            apps.clear();
            apps.addAll(AppParser.parseApps(jsonArray));
            newVersionModel = UpdateController.isNewVersionAvailable(apps);
            isNewVersionAvailable = newVersionModel != null;
            // Persisted so the settings badge and the next onCreate see the result of this check.
            sandboxPreferences.setIsUpdateAvailable(newVersionModel != null);
            refreshUI();
            hideWaitDialog();
        }
    }

    @Override
    public void onSuccess(String tag, Object object, JSONObject jsonObject) {
    }

    @Override
    public void onSuccess(String tag, Object object, String response) {

    }

    @Override
    public void onDownloadStarted() {
        isDownloading = true;
        // Progress starts at "0"; later calls to onDownloading put the value into the same string,
        // so 42 gives str_downloading_with_value with "42".
        bt_update.setText(getString(R.string.str_downloading_with_value, "0"));
    }

    @Override
    public void onDownloading(int progress) {
        // setting progress percentage
        bt_update.setText(getString(R.string.str_downloading_with_value, String.valueOf(progress)));
    }

    @Override
    public void onDownloadFinish(String file_path) {
        bt_update.setText(R.string.str_install);
        File file = new File(file_path);
        // An unreadable result clears the stored path, so the next tap neither offers install nor
        // matches in refreshUI, and starts a new download.
        if (!file.canRead()) {
            bt_update.setText(R.string.button_download);
            sandboxPreferences.setUpdatePath("");
            SnackUtils.showSnackToast(parentView, R.string.str_download_failed, true);
        } else {
            bt_update.setText(R.string.str_install);
            sandboxPreferences.setUpdatePath(file_path);
            showUpdatePopup(file_path);
        }
        // The flag is cleared on both outcomes, so back presses and taps work normally again.
        isDownloading = false;
    }

    @Override
    public void onDownloadFinish(Bitmap downloadedBitmap) {

    }

    private void showUpdatePopup(final String path) {
        AlertDialog.Builder builder = createMessageDialog(activity, R.string.str_update_message, R.string.str_update);

        builder.setPositiveButton(R.string.str_update, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Installs from the path passed in, which is either the just-finished file or the
                // path stored in preferences.
                UpdateController.installAPK(context, path);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    private void showStopDownloadDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.SandboxDialogBox);
        builder.setMessage(R.string.str_cancel_download_message);
        builder.setTitle(R.string.str_alert);
        builder.setPositiveButton(R.string.str_stop_go_back, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (downloader != null) {
                    downloader.cancel(true);
                }
                // Cleared before leaving, so the repeated back press on the next line is not
                // caught by onBackPressed again.
                isDownloading = false;
                activity.onBackPressed();
            }
        });
        builder.setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }
}
