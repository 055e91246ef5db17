/*
 * Holds one task as content data: its priority, description, assignee, owner, status, due date and
 * attachment flag. It is filled either from a JSON object through parseJsonData or from explicit
 * values through the constructors. It is written back out through getContentDataMap, under the
 * same keys it reads. The owner name, JID and avatar all live in one JIDObject, created lazily by
 * getOwnerJidObject. match widens the base text search to the description and the assignee name.
 */
package com.caltevan.akario.model.contentdata;

import android.graphics.Bitmap;

import com.caltevan.akario.model.JIDObject;
import com.caltevan.utils.BitmapUtils;
import com.caltevan.utils.StringUtil;

import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import tigase.jaxmpp.core.client.BareJID;
import tigase.jaxmpp.core.client.JID;

public class TaskContentData extends ContentData {
	
	private static final long serialVersionUID = 5221117549852047010L;
	
	protected static final String PRIORITY = "priority";
	protected static final String DESCRIPTION = "description";
	protected static final String ASSIGNEEJID = "assigneeid";
	protected static final String DUEDATE = "duedate";
	protected static final String STATUS = "status";
	protected static final String ATTACHMENTS = "has_attachment";
	
	/**
	 * Defaults to 0 rather than null, so getContentDataMap writes a due date unless
	 * setDueDate(null) is called.
	 */
	protected Long dueDate=0L;
	protected PriorityType priority;
	protected String description;
	protected String assigneeName;
	protected BareJID assigneeBareJID;
	protected JIDObject ownerJIDObject;
	protected StatusType status;
	protected boolean attachments;
		
	/**
	 * The due date is read here as well; a missing key or a non-numeric value leaves it at 0.
	 */
	public TaskContentData(JSONObject jsonObject) {
		super(jsonObject);
		
		setContentType(ContentType.TYPE_TASK);
		
		try {
			if (jsonObject.has(DUEDATE)) this.dueDate = jsonObject.getLong(DUEDATE);
		} catch (JSONException e1) {
		}
	}

	/**
	 * The third argument to the base class is null, so the id is applied afterwards through setId.
	 */
	public TaskContentData(String title, String message, Integer id, PriorityType priority, String assigneeName
		, String assigneeJid, StatusType status, long dueDate, boolean attachments) {
		super(title, message, null);
		
		setContentType(ContentType.TYPE_TASK);
		
		this.priority=priority;
		
		this.assigneeName=assigneeName;
		// A null or empty JID still yields a BareJID (built from ""), so the assignee field is
		// never null after this constructor.
		setAssigneeBareJID(assigneeJid);
		this.dueDate=dueDate;
		this.status=status;
		this.attachments = attachments;
		
		setId(id);
	}

	/**
	 * The priority and status strings are turned into enum values through their getType lookups
	 * before delegating.
	 */
	public TaskContentData(String title, String message, Integer id, String priority, String assigneeName
		, String assigneeJid, String status, long dueDate, boolean attachments) {
		
		this(title, message, id, PriorityType.getType(priority), assigneeName, assigneeJid, StatusType.getType(status), 
				dueDate, attachments);
	}

	/**
	 * The description is assigned only after delegation, since the delegated constructors do not
	 * take one.
	 */
	public TaskContentData(String title, String message, Integer id, String priority, String assigneeName
		, String assigneeJid, String status, long dueDate, boolean attachments, String description) {
		
		this(title, message, id, priority, assigneeName, assigneeJid, status, dueDate, attachments);
		this.description = description;
	}
	
	public String getDescription() {
		return description;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	
	/**
	 * Falls back to the Normal text when no priority is set, while getPriorityType returns the raw
	 * value, which may be null.
	 */
	public String getPriority() {
		return (priority == null) ? PriorityType.Normal.toString() : priority.toString();
	}

	public PriorityType getPriorityType() {
		return priority;
	}
	
	public void setPriority(String priority) {
		this.priority = PriorityType.getType(priority);
	}
	
	public void setPriority(PriorityType priority) {
		this.priority = priority;
	}
	
	public String getAssigneeName() {
		return assigneeName;
	}
	
	public void setAssigneeName(String assigneeName) {
		this.assigneeName = assigneeName;
	}

	public BareJID getAssigneeBareJID() {
		return assigneeBareJID;
	}
	
	public void setAssigneeBareJID(BareJID assigneeJid) {
		assigneeBareJID=assigneeJid;
	}

	/**
	 * An empty or null string maps to the BareJID of "", which getContentDataMap then leaves out
	 * because its text is empty.
	 */
	public void setAssigneeBareJID(String assigneeJid) {
		if (StringUtil.notNull(assigneeJid)) this.assigneeBareJID=BareJID.bareJIDInstance(assigneeJid);
		else this.assigneeBareJID=BareJID.bareJIDInstance("");
	}

	public Long getDueDate() {
        return dueDate;
    }
    
    public void setDueDate(Long dueDate) {
        this.dueDate = dueDate;
    }
    
    public boolean getAttachments() {
        return this.attachments;
    }
    
    public void setAttachments(boolean attachments) {
        this.attachments = attachments;
    }
    
    public StatusType getStatus() {
        return status;
    }
    
    public void setStatus(StatusType status) {
        this.status = status;
    }
    
    /**
     * Goes through getOwnerJidObject, so setting the name on a task without an owner creates the
     * owner object first.
     */
    public void setOwnerName(String name) {
        JIDObject ownerJidObject = getOwnerJidObject();
        ownerJidObject.setName(name);        
    }

    public String getOwnerName() {
        return getOwnerJidObject().getName();
    }
	
    public void setOwnerJid(String jidString) {
        JIDObject ownerJidObject = getOwnerJidObject();
        ownerJidObject.setJID(jidString);        
    }

    public JID getOwnerJid() {
        return getOwnerJidObject().getJID();
    }

    /**
     * A null or empty payload is ignored, so the previous owner picture stays in place.
     */
    public void setOwnerAvatar(String base64Data) {
        if (!StringUtil.isNull(base64Data)) {
            JIDObject ownerJidObject = getOwnerJidObject();
            ownerJidObject.setRosterModelPicture(BitmapUtils.base64ToBitmap(base64Data));
        }
    }

    public Bitmap getOwnerBitmap() {
        return getOwnerJidObject().getRosterModelPicture();
    }
    
    /**
     * Lazily creates the owner object, so every owner getter and setter works on the same instance
     * and never sees null.
     */
    public JIDObject getOwnerJidObject() {
        if (ownerJIDObject == null) ownerJIDObject = new JIDObject();
        return ownerJIDObject;
    }
    
	@Override
	protected void parseJsonData(JSONObject jsonObject) {
		super.parseJsonData(jsonObject);
		
        if (jsonObject != null) {
        	try {
        		if (jsonObject.has(DESCRIPTION)) this.description = jsonObject.getString(DESCRIPTION);
        	} catch (JSONException e1) {
        	}
        	try {
        		if (jsonObject.has(PRIORITY)) setPriority(jsonObject.getString(PRIORITY));
        	} catch (JSONException e1) {
        	}
        	try {
                if (jsonObject.has(DUEDATE)) this.dueDate = jsonObject.getLong(DUEDATE);
        	} catch (JSONException e1) {
            }
        	try {
                    if (jsonObject.has(ASSIGNEEJID)) this.setAssigneeBareJID(jsonObject.getString(ASSIGNEEJID));
            } catch (JSONException e1) {
            }
        	try {
                    // The literal "ownerid" must match the key that getContentDataMap writes.
                    if (jsonObject.has("ownerid")) setOwnerJid(jsonObject.getString("ownerid"));
            } catch (JSONException e1) {
            }
            
            try {
                if (jsonObject.has(STATUS)) {
                	this.status = StatusType.getType(jsonObject.getString(STATUS));
                } else {
                	this.status = StatusType.New;
                }
            } catch (JSONException e1) {
            }
            try {
                if (jsonObject.has(ATTACHMENTS)) this.attachments = jsonObject.getBoolean(ATTACHMENTS);
            } catch (JSONException e1) {
            }
        }
	}

	/**
	 * The map carries description, priority, due date, status, assignee, owner, attachments and
	 * id, under the same keys that parseJsonData reads.
	 */
	@Override
	protected Map<String, Object> getContentDataMap() {
		Map<String, Object> contentMap = super.getContentDataMap();
		if (StringUtil.notNull(description)) contentMap.put(DESCRIPTION, description);
		if (priority != null) contentMap.put(PRIORITY, priority.toString());
		if (dueDate != null) contentMap.put(DUEDATE, dueDate);
		if (status != null) contentMap.put(STATUS, status.toString());
		// An assignee whose text is empty, as set from a null JID string, is omitted from the map.
		if (assigneeBareJID != null && StringUtil.notNull(assigneeBareJID.toString())) contentMap.put(ASSIGNEEJID, assigneeBareJID.toString());
		if (ownerJIDObject != null && ownerJIDObject.getJID() != null) contentMap.put("ownerid", ownerJIDObject.getJID().toString());
		// Written unconditionally, so a false flag is sent explicitly.
		contentMap.put(ATTACHMENTS, attachments);

		if (StringUtil.notNull(getId())) contentMap.put("id", getIdInt());
		
		return contentMap;
	}

	@Override
	public boolean match(String query) {
		if (!super.match(query)) {
			query=query.toLowerCase(Locale.ENGLISH);
			if (StringUtil.notNull(description)) {
				String key=description.toLowerCase(Locale.ENGLISH);
				if (key.contains(query)) return true;
			}
			if (StringUtil.notNull(assigneeName)) {
				String key=assigneeName.toLowerCase(Locale.ENGLISH);
				if (key.contains(query)) return true;
			}
			return false;
		} else return true;
	}

}
