/*
 * A compound row that inflates a title, a detail text, an icon and an add button into itself. The
 * text setters delegate to ViewController, and the icon setter loads a drawable resource through
 * ImageController. The add button starts visible until hideAddButton(true) is called.
 */
package com.tordabex.sandbox.ui.views;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.utils.ImageController;
import com.tordabex.sandbox.R;

public class DescriptionView extends LinearLayout {
	private AppCompatTextView tv_title, tv_detail;
	private ImageView iv_icon, iv_add;

	/**
	 * Only this two-argument constructor exists, so the view is created from XML or with an
	 * explicit AttributeSet.
	 */
	public DescriptionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with a null parent, so the root's XML layout params are not applied. addView
		// then gives it this LinearLayout's default params.
		View rootView = inflater.inflate(R.layout.description_view, null);
		findViews(rootView);
		addView(rootView);
	}

	private void findViews(View rootView) {
		tv_title = (AppCompatTextView) rootView.findViewById(R.id.tv_title);
		tv_detail = (AppCompatTextView) rootView.findViewById(R.id.tv_detail);
		iv_icon = (ImageView) rootView.findViewById(R.id.iv_icon);
		iv_add = (ImageView) rootView.findViewById(R.id.iv_add);
		// Passing false shows the add button, so every new instance starts with it visible.
		hideAddButton(false);
	}
	
	public void setDetail(String detail){
		ViewController.setText(tv_detail, detail);
	}
	
	public void setTitle(String title){
		ViewController.setText(tv_title, title);
	}
	
	public void setIcon(int resId){
		// The add-member icon is passed as the fallback drawable for the thumbnail call.
		ImageController.setImageThumbnail(getContext(),
				iv_icon, resId,
				R.drawable.icon_add_member);
	}
	public void hideAddButton(boolean hide) {
		if (hide) {
			ViewController.hideView(iv_add);
		} else {
			ViewController.showView(iv_add);
		}
	}

}
