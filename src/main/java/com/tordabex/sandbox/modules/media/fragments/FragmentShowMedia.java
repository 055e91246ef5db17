/*
 * Shows one media item full screen with a caption and a save action. One of the three bundle
 * factories builds the arguments, onCreate copies them into fields, and findViews binds the views
 * and calls setViewValue to fill them. The image is loaded only for attachment type 1: from the
 * local path through the cache when a path is present, otherwise from the URL with a placeholder
 * picked by processDefaultImage. The save menu item starts a DownloadTask for file_url, using
 * detail as the name.
 */
package com.tordabex.sandbox.modules.media.fragments;

import android.graphics.LightingColorFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caltevan.akario.controller.FileModelController;
import com.caltevan.akario.model.contentdata.ContentData;
import com.caltevan.akario.model.contentdata.FileContentData;
import com.caltevan.utils.ImageController;
import com.caltevan.utils.StringUtil;
import com.caltevan.utils.ViewTouchImage;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.controllers.DownloadController;
import com.tordabex.sandbox.ui.fragments.BaseFragment;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentShowMedia extends BaseFragment implements View.OnClickListener {
    public static final String PARAM_URL            = "param_url";
    public static final String PARAM_ATTACH_TYPE    = "param_attach_type";
    public static final String PARAM_DETAIL         = "param_detail";
    public static final String PARAM_PATH           = "param_path";

    /**
     * Only the five-argument factory writes this key; when it is absent, getInt returns 0, which
     * processDefaultImage treats as no explicit placeholder.
     */
    public static final String PARAM_PLACEHOLDER    = "param_placeholder";

    /**
     * These four keywords are matched as case-sensitive substrings of the image URL by
     * processDefaultImage.
     */
    private static final String AVATAR              = "avatar";
    private static final String BACKGROUND          = "background";
    private static final String COMPANY             = "company";
    private static final String PERSON              = "person";

    private String file_url;
    private String file_path;
    private String detail;
    private int attachmentType;
    /**
     * A value of 0 means no placeholder was supplied, so one is chosen from URL keywords instead.
     */
    private int placeholderRedId;

    private ProgressBar   pb_processing;
    private ViewTouchImage iv_show;
    private TextView tv_detail;

    /**
     * Leaves PARAM_PLACEHOLDER unset, so the placeholder falls back to URL keyword matching.
     */
    public static Bundle createShowMediaFragmentBundle(String file_url, String file_path, int attach_type, String detail) {
        Bundle params = new Bundle();
        params.putString(PARAM_URL, file_url);
        params.putInt(PARAM_ATTACH_TYPE, attach_type);
        params.putString(PARAM_DETAIL, detail);
        params.putString(PARAM_PATH, file_path);
        return params;
    }

    public static Bundle createShowMediaFragmentBundle(String file_url, String file_path,
                                                       int attach_type, String detail,
                                                       int placeholderRedId) {
        Bundle params = new Bundle();
        params.putString(PARAM_URL,          file_url);
        params.putInt(PARAM_ATTACH_TYPE,     attach_type);
        params.putString(PARAM_DETAIL,       detail);
        params.putString(PARAM_PATH,         file_path);
        params.putInt(PARAM_PLACEHOLDER,     placeholderRedId);
        return params;
    }

    /**
     * Casts to FileContentData, so any other ContentData subtype throws ClassCastException; the
     * attach type comes from the MIME type, the caption is the file name, and the path is an empty
     * string rather than null.
     */
    public static Bundle createShowMediaFragmentBundle(ContentData data) {
        FileContentData contentData = (FileContentData) data;
        Bundle params = new Bundle();
        params.putString(PARAM_URL, contentData.getUrl());
        params.putInt(PARAM_ATTACH_TYPE, FileModelController.getMediaFileTypeFromMIME(contentData.getType()));
        params.putString(PARAM_DETAIL, contentData.getFilename());
        params.putString(PARAM_PATH, "");
        return params;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu is never invoked and the save item does not
        // appear.
        setHasOptionsMenu(true);

        Bundle arguments = getArguments();
        // With no arguments, the strings stay null and attachmentType stays 0, so setViewValue
        // shows no caption and loads no image.
        if(arguments != null){
            file_url = arguments.getString(PARAM_URL);
            attachmentType = arguments.getInt(PARAM_ATTACH_TYPE);
            detail = arguments.getString(PARAM_DETAIL);
            file_path = arguments.getString(PARAM_PATH);
            placeholderRedId = arguments.getInt(PARAM_PLACEHOLDER);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_showmedia;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.str_show_photo_screen_title);
    }

    @Override
    protected void findViews(View v) {
        pb_processing = (ProgressBar)v.findViewById(R.id.pb_processing);
        // LightingColorFilter multiplies each pixel by the first color and adds the second,
        // tinting the indeterminate spinner in the theme red.
        pb_processing.getIndeterminateDrawable().setColorFilter(
                new LightingColorFilter(
                        resources.getColor(R.color.sandbox_theme_red),
                        resources.getColor(R.color.sandbox_theme_red_70pc)
                )
        );
        iv_show = (ViewTouchImage) v.findViewById(R.id.iv_show);
        tv_detail = (TextView) v.findViewById(R.id.tv_detail);
        // Reads the fields filled in onCreate, so the views must be bound and the arguments read
        // before this runs.
        setViewValue();
    }

    private void setViewValue(){
        if(StringUtil.notNull(detail)) {
            tv_detail.setText(detail);
        }
        // Only type 1 is handled; for any other type the caption may still be set, but the image
        // view stays empty.
        switch (attachmentType) {
            case 1:
                loadImage();
                break;
        }
    }

    private void loadImage() {
        // The local-path branch always uses the generic placeholder; the explicit placeholder
        // argument and the URL keywords only affect the URL branch.
        if (StringUtil.notNull(file_path)) {
            ImageController.setImageThumbnailByCacheCenterInside(getActivity(), iv_show, file_path, R.drawable.ic_photo_placeholder, pb_processing);
        } else {
            ImageController.setImageThumbnailCenterInside(getActivity(), iv_show, file_url, processDefaultImage(file_url), pb_processing);
        }
    }

    // Picks the placeholder drawable from the explicit argument or from keywords in the url
    private int processDefaultImage(String url) {
        int defaultAvatar = R.drawable.ic_photo_placeholder;
        // An explicit placeholder wins over any URL keyword, even if the URL contains "avatar".
        if (placeholderRedId > 0) {
            defaultAvatar = placeholderRedId;
        } else if(!TextUtils.isEmpty(url)) {
            // "avatar" is tested before "background", so a URL containing both is treated as an
            // avatar; for example ".../avatar/company/1.jpg" gives the company avatar, and
            // ".../avatar/x.jpg" with neither "company" nor "person" keeps the generic
            // placeholder.
            if(url.contains(AVATAR)){
                if(url.contains(COMPANY)){
                    defaultAvatar = R.drawable.ic_default_company_avatar;
                } else if(url.contains(PERSON)){
                    defaultAvatar = R.drawable.ic_default_avatar;
                }
            } else if(url.contains(BACKGROUND)){
                if(url.contains(COMPANY)){
                    defaultAvatar = R.drawable.ic_default_company_background;
                } else if(url.contains(PERSON)){
                    defaultAvatar = R.drawable.ic_default_cover;
                }
            }
        }
        return defaultAvatar;
    }

    @Override
    protected void setListeners() {
        rootView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void onSuccess(String TAG, Object msgElement, JSONArray response) {

    }

    @Override
    public void onSuccess(String TAG, Object msgElement, JSONObject response) {

    }

    @Override
    public void onSuccess(String TAG, Object msgElement, String response) {

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Clears any items already in the menu so that only the show_media items are shown.
        menu.clear();
        menuInflater.inflate(R.menu.show_media, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case R.id.menu_save:
                // Always downloads from file_url under the caption name, even when the displayed
                // image came from file_path.
                new DownloadController.DownloadTask(context, parentView, file_url, detail).execute(0);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
