/*
 * Binds one MyDocumentsModel to a list row. findViews caches the name, date and size text views,
 * and updateView copies the model's three values into them through ViewController. The base
 * class's versions run first in both methods.
 */
package com.tordabex.sandbox.modules.documents.viewHolders;

import android.app.Activity;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.models.MyDocumentsModel;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.ui.viewHolders.BaseViewHolder;

public class MyDocumentsViewHolder extends BaseViewHolder<MyDocumentsModel>{
    private AppCompatTextView tv_name;
    private AppCompatTextView tv_date;
    private AppCompatTextView tv_size;

    public MyDocumentsViewHolder(View itemView, Activity activity) {
        super(itemView, activity);
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);

        tv_name = (AppCompatTextView) view.findViewById(R.id.tv_name);
        tv_date = (AppCompatTextView) view.findViewById(R.id.tv_date);
        tv_size = (AppCompatTextView) view.findViewById(R.id.tv_size);
    }

    @Override
    public void updateView() {
        super.updateView();

        MyDocumentsModel item = getModel();

        // With a null model nothing is written, so the views keep whatever text they already show.
        if(item != null){
            ViewController.setText(tv_name, item.getName());
            ViewController.setText(tv_date, item.getDate());
            ViewController.setText(tv_size, item.getSize());
        }
    }
}
