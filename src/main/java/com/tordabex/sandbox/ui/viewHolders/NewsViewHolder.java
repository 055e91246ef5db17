/*
 * Binds a news card with a title, a description and a cover taken from the first attachment, using
 * the default company drawable when there is none. updateView does nothing for a null model, so a
 * recycled card keeps its previous content. The root view is registered with this holder as its
 * click listener.
 */
package com.tordabex.sandbox.ui.viewHolders;

import android.app.Activity;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.ImageView;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.models.NewsAttachmentModel;
import com.caltevan.models.NewsModel;
import com.caltevan.utils.ImageController;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.controllers.ViewsController;

import java.util.List;

public class NewsViewHolder extends BaseViewHolder implements View.OnClickListener{

    private View ll_root;
    private ImageView iv_cover;
    private AppCompatTextView tv_title,tv_desc;

    public NewsViewHolder(View itemView, Activity activity) {
        super(itemView, activity);
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        ll_root = view.findViewById(R.id.ll_root);
        tv_title = (AppCompatTextView) view.findViewById(R.id.tv_title);
        iv_cover = (ImageView)view.findViewById(R.id.iv_cover);
        tv_desc = (AppCompatTextView)view.findViewById(R.id.tv_desc);
    }

    @Override
    public NewsModel getModel() {
        return (NewsModel) super.getModel();
    }

    @Override
    public void updateView() {
        super.updateView();
        NewsModel model = getModel();
        if(model != null){
            // The texts are set through ViewsController from this app's controllers package, not
            // the ViewController used for the listener.
            ViewsController.setText(tv_title,model.getTitle());
            ViewsController.setText(tv_desc,model.getDescription());
            List<NewsAttachmentModel> attachmentModelList = model.getAttachmends();
            // The cover is set only when there is at least one attachment, and the first is used;
            // without one the image view shows the default image.
            if(attachmentModelList!=null && !attachmentModelList.isEmpty()){
                // The same default drawable is passed as the fallback for the remote cover.
                ImageController.setImageThumbnail(activity,iv_cover,attachmentModelList.get(0).getContent(),R.drawable.ic_default_company);
            } else {
                // Passing the drawable as both source and fallback resets a recycled cover instead
                // of leaving the old picture.
                ImageController.setImageThumbnail(activity, iv_cover, R.drawable.ic_default_company, R.drawable.ic_default_company);
            }
        }
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        ViewController.setListener(ll_root, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }
}
