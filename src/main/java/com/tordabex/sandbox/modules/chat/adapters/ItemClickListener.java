/*
 * Click listener that opens a message's content through ContentDataController. It uses the content
 * set by setData and a FileModel that starts as a fresh instance until setFileModel replaces it.
 * Each click is wrapped in NetworkBench event trace enter and exit calls.
 */
package com.tordabex.sandbox.modules.chat.adapters;

import android.content.Context;
import android.view.View;

import com.caltevan.akario.model.FileModel;
import com.caltevan.akario.model.contentdata.ContentData;
import com.caltevan.akario.controller.contentdata.ContentDataController;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class ItemClickListener implements View.OnClickListener {

    protected Context context;
    protected ContentData contentData;
    protected FileModel fileModel;

    public ItemClickListener(Context context) {
        super();
        this.context = context;
        setFileModel(new FileModel());
    }

    private void openContentData() {
        ContentDataController.openContentData(context, contentData, fileModel);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        int id = v.getId();
        // Without an earlier setData, contentData is still null here when it is handed to the
        // controller.
        openContentData();

        NBSEventTraceEngine.onClickEventExit();
    }

    public void setData(ContentData contentData) {
        this.contentData = contentData;
    }

    public void setFileModel(FileModel fileModel) {
        this.fileModel = fileModel;
    }
}
