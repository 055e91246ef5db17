/*
 * Binds a document row with its name, date and size taken from a MyDocumentsModel.
 */
package com.tordabex.sandbox.ui.viewHolders;

import android.app.Activity;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.models.MyDocumentsModel;
import com.tordabex.sandbox.R;

public class MyDocumentsViewHolder extends BaseViewHolder {

    private Activity activity;
    private AppCompatTextView tv_name,tv_size,tv_date;

    public MyDocumentsViewHolder(View itemView, Activity activity) {
        super(itemView, activity);
        this.activity = activity;
    }

    @Override
    protected void findViews(View view) {
        // The casts assume all three ids are AppCompatTextView in the layout, and a different
        // widget type fails here.
        tv_name = (AppCompatTextView) view.findViewById(R.id.tv_name);
        tv_date = (AppCompatTextView)view.findViewById(R.id.tv_date);
        tv_size = (AppCompatTextView)view.findViewById(R.id.tv_size);
    }

    @Override
    protected void setListeners() {
        // No listeners are added beyond the base class's, so this holder adds no click handling
        // for the row.
        super.setListeners();
    }

    @Override
    public MyDocumentsModel getModel() {
        return (MyDocumentsModel) super.getModel();
    }

    @Override
    public void updateView() {
        super.updateView();
        MyDocumentsModel model = getModel();
        // A null model skips the update, so a recycled row keeps the previous document's texts.
        if(model != null){
            ViewController.setText(tv_name,model.getName());
            ViewController.setText(tv_date,model.getDate());
            ViewController.setText(tv_size,model.getSize());
        }
    }
}
