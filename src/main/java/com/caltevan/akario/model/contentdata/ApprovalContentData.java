/*
 * Extends task content with an optional child task and marks the content type as approval. The
 * content map stores the child task as its own JSON text under "child_task". When the object is
 * built from JSON, the child is read back from that key and rebuilt through
 * ContentDataController.createContentData.
 */
package com.caltevan.akario.model.contentdata;

import com.caltevan.akario.controller.contentdata.ContentDataController;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApprovalContentData extends TaskContentData {
    private static final long serialVersionUID = 5221117549852047010L;
    private static final String CHILD_TASK="child_task";
    private TaskContentData taskContentData=null;

    public ApprovalContentData(String title, String description, Integer id, PriorityType priority, Long dueDate,
                               String assignee, String assigneeJid, StatusType status, boolean attachments, TaskContentData taskContentData){
        super(title, description, id, priority, assignee, assigneeJid, status, dueDate, attachments);
        // Set after the super constructor, so the approval type replaces any type set during super
        // construction.
        setContentType(ContentType.TYPE_APPROVAL);
        setTaskContentData(taskContentData);
    }

    public ApprovalContentData(JSONObject jsonObject) {
        super(jsonObject);
        if(jsonObject!=null ) {
            try {
                if( jsonObject.has(CHILD_TASK)){
                    // The rebuilt data is cast to TaskContentData, so child_task must describe
                    // task content or a ClassCastException is thrown. A JSONException is only
                    // printed and leaves the child unset.
                    setTaskContentData((TaskContentData) ContentDataController.createContentData(jsonObject.getString(CHILD_TASK), null, null));
                }
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
        setContentType(ContentType.TYPE_APPROVAL);
    }

    /**
     * Priority text goes through PriorityType.getType, so unknown or null text becomes Normal;
     * status text goes through StatusType.getType.
     */
    public ApprovalContentData(String title, String content, Integer id, String priority, Long dueDate, String assignee,
                               String assigneeJid, String status, boolean attachments, TaskContentData taskContentData) {
        this(title, content, id, PriorityType.getType(priority), dueDate, assignee,
                assigneeJid, StatusType.getType(status), attachments, taskContentData);
    }
    public void setTaskContentData(TaskContentData taskContentData) {
        this.taskContentData = taskContentData;
    }

    public TaskContentData getTaskContentData() {
        return taskContentData;
    }


    @Override
    protected void parseJsonData(JSONObject jsonObject) {
        super.parseJsonData(jsonObject);
    }

    @Override
    protected Map<String, Object> getContentDataMap() {
        Map<String, Object> contentMap;
        contentMap=super.getContentDataMap();
        if(taskContentData!=null){
            // Stores the child as a JSON string, which matches the getString read in the JSON
            // constructor.
            contentMap.put(CHILD_TASK, taskContentData.toString());
        }
       return contentMap;
    }
}
