/*
 * Full-screen, swipeable viewer for a list of image attachments that opens at a chosen index.
 * makeArguments packs the list and start position into a Bundle, and onCreate copies them into
 * fields. findViews then builds a ViewPager whose adapter creates one PhotoView per attachment and
 * jumps to the start position if it is in range. The network and message callbacks are empty
 * overrides, and nothing here issues requests.
 */
package com.tordabex.sandbox.modules.media.fragments;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bm.library.PhotoView;
import com.caltevan.models.AttachmentModel;
import com.caltevan.utils.ImageController;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.ui.fragments.BaseFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentPhotoView extends BaseFragment {

    private final static String IMAGES = "image";
    private final static String POSITION = "position";

    private ViewPager mPager;
    private int positon = -1;
    private List<AttachmentModel> attachmentModelList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_photo_view;
    }

    /**
     * The cast requires the list's runtime class to be Serializable, as ArrayList is.
     */
    public static Bundle makeArguments(List<AttachmentModel> images, int positon){
        Bundle bundle = new Bundle();
        bundle.putSerializable(IMAGES, (Serializable) images);
        bundle.putInt(POSITION, positon);

        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if(bundle != null){
            List<AttachmentModel> attachmentModels = (List<AttachmentModel>) bundle.getSerializable(IMAGES);
            // A null or empty list leaves attachmentModelList empty, so the pager shows no pages.
            if(attachmentModels != null && attachmentModels.size() >0) {
                attachmentModelList.clear();
                attachmentModelList.addAll(attachmentModels);
            }

            // If the key is absent, getInt returns 0 rather than the field's initial -1.
            positon = bundle.getInt(POSITION);
        }
    }

    @Override
    public void handleMessage(Message message) {
    }

    @Override
    public void onSuccess(final String requestTag, Object requestParamsObject, String response) {

    }

    @Override
    public void onSuccess(final String requestTag, Object requestParamsObject, JSONArray jsonArray) {

    }

    @Override
    public void onSuccess(final String requestTag, Object requestParamsObject, JSONObject jsonObject) {

    }

    @Override
    protected void findViews(View view) {
        mPager = (ViewPager) view.findViewById(R.id.pager);
        // Converts 15 dp to pixels, for example 30 px at density 2.0.
        mPager.setPageMargin((int) (getResources().getDisplayMetrics().density * 15));

        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return attachmentModelList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its view, because instantiateItem returns the
                // PhotoView itself.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A new PhotoView is created for each page shown and removed in destroyItem. The
                // attachment's content is loaded as the image URL with a transparent placeholder.
                PhotoView imageView = new PhotoView(activity);
                imageView.enable();
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                AttachmentModel attachmentModel = attachmentModelList.get(position);
                ImageController.setImageThumbnail(activity, imageView,
                        attachmentModel.getContent(), R.color.transparent);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });

        // 跳转到指定图片
        if (mPager != null && positon > -1 && positon < attachmentModelList.size()) {
            mPager.setCurrentItem(positon);
        }
    }
}
