/*
 * Click listener that opens a ContentData item with its FileModel through ContentDataController,
 * using the context it was built with as a BaseActivity.
 */
package com.tordabex.sandbox.ui.adapters;

import android.content.Context;
import android.view.View;

import com.caltevan.akario.model.FileModel;
import com.caltevan.akario.model.contentdata.ContentData;
import com.caltevan.akario.controller.contentdata.ContentDataController;
import com.tordabex.sandbox.ui.activities.BaseActivity;

public class ItemClickListener implements View.OnClickListener
{
	protected ContentData contentData;
	protected Context context;
	protected FileModel fileModel;

	/**
	 * Every constructor chains here, so fileModel starts as an empty FileModel and only the
	 * three-argument form replaces it.
	 */
	public ItemClickListener(Context context)
	{
		this.context = context;
		setFileModel(new FileModel());
	}

	public ItemClickListener(Context context, ContentData thumbnail)
	{
		this(context);
		setData(thumbnail);
	}

	public ItemClickListener(Context context, ContentData thumbnail, FileModel fileModel)
	{
		this(context, thumbnail);
		setFileModel(fileModel);
	}

	protected void openContentData()
	{
		// The context must be a BaseActivity, or the cast fails on click; contentData stays null
		// unless it was set.
		ContentDataController.openContentData((BaseActivity) context, contentData, fileModel, true);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		}

		// Any clicked view opens the content; the view id plays no part.
		openContentData();
	}

	public void setData(ContentData contentData)
	{
		this.contentData = contentData;
	}

	public void setFileModel(FileModel fileModel)
	{
		this.fileModel = fileModel;
	}
}
