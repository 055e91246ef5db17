/*
 * Shows one image in a ViewTouchImage, loaded from a network URL or from a local file.
 * makeArguments packs both values into a Bundle, onCreate reads them back into fields, and
 * findViews picks the source. The URL is used when it is non-empty, otherwise the file path.
 */
package com.tordabex.sandbox.modules.chat.fragments;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.caltevan.utils.ImageController;
import com.caltevan.utils.ViewTouchImage;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.ui.fragments.BaseFragment;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentShowImage extends BaseFragment {

    private ViewTouchImage vt_pic;

    private String imageUrl = null;
    private String filePath = null;

    /**
     * @param filePath 文件全路径（用于从本地加载图片）
     * @param imageUrl 含域名的网络图片 （优先于filePath读取图片）
     */
    public static Bundle makeArguments(String filePath, String imageUrl) {
        Bundle bundle = new Bundle();
        bundle.putString("filePath", filePath);
        bundle.putString("imageUrl", imageUrl);
        return bundle;
    }

    private void parseBundle() {
        Bundle bundle = getArguments();
        // Without arguments both fields stay null, so findViews falls to the file-path branch with
        // a null path.
        if (bundle != null) {
            imageUrl = bundle.getString("imageUrl");
            filePath = bundle.getString("filePath");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments are read before super.onCreate, so imageUrl and filePath are set before any
        // later lifecycle step runs.
        parseBundle();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSuccess(String tag, Object object, JSONArray response) {

    }

    @Override
    public void onSuccess(String tag, Object object, JSONObject response) {

    }

    @Override
    public void onSuccess(String tag, Object object, String response) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_show_image;
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    protected void findViews(View view) {
        vt_pic = (ViewTouchImage) view.findViewById(R.id.vt_pic);

        // TextUtils.isEmpty treats null and "" alike, so an empty URL also falls back to the local
        // file; both branches use a transparent placeholder.
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageController.setImageThumbnail(activity, vt_pic, imageUrl, R.color.transparent);
        } else {
            ImageController.setImageThumbnailByCacheCenterInside(activity, vt_pic, filePath, R.color.transparent);
        }
    }

}
