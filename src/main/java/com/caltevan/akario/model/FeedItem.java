/*
 * Extends a feed comment into a feed post that also records where it came from (source id, name
 * and type) and its comment and like counts. equalsFeedItem checks these extra fields and then
 * reuses equalsFeedCommentItem. contains is overridden so the search matches owner name, source
 * name or content without regard to case.
 */
package com.caltevan.akario.model;

import com.caltevan.akario.model.contentdata.ContentData;
import com.caltevan.utils.StringUtil;

import java.util.Locale;

import tigase.jaxmpp.core.client.JID;

public class FeedItem 
 extends FeedCommentItem 
{

	private static final long serialVersionUID = 6074210563360815905L;
	
	private String sourceId;
	private String sourceName;
	private String sourceType;
	private int commentsCount;
	private int likesCount;
	
	public String getSourceId() {
		return sourceId;
	}
	
	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}
	
	public String getSourceName() {
		return sourceName;
	}
	
	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}
	
	public String getSourceType() {
		return sourceType;
	}
	
	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}

	public int getCommentsCount() {
		return commentsCount;
	}

	public void setCommentsCount(int commentsCount) {
		this.commentsCount = commentsCount;
	}

	public int getLikesCount() {
		return likesCount;
	}

	public void setLikesCount(int likesCount) {
		this.likesCount = likesCount;
	}
	
	public FeedItem () {
		super ();
	}

	/**
	 * Builds a post stamped with the current time and zero counts. When jidObject is given, its
	 * bare JID, display name (which falls back to the username) and stored base64 avatar are
	 * copied in; otherwise the author fields stay null.
	 */
	public FeedItem(Integer nodeId, String sourceName, ContentData content, JIDObject jidObject) {
		this(nodeId, null, null, null, null, sourceName, null, System.currentTimeMillis(), content, 0, 0);
		if (jidObject != null) {
			setJID(jidObject.getBareJID());
			setName(jidObject.getDisplayName());
			setBase64Avatar(jidObject.getBase64Avatar());
		}
	}
	
	public FeedItem (
						Integer nodeId,
						JID jid, 
						String displayName, 
						String avatar, 
						String sourceId,
						String sourceName, 
						String sourceType,
						long createTime,
						ContentData content,
						int commentsCount,
						int likesCount
					) {
		super (nodeId, jid, displayName, avatar, createTime, content);

		this.sourceId = sourceId;
		this.sourceName = sourceName;
		this.sourceType = sourceType;
		this.commentsCount = commentsCount;
		this.likesCount = likesCount;
	}
	
	/**
	 * Requires the same runtime class, so a subclass instance never matches a plain FeedItem. Each
	 * source string passes only when both values are null or both are equal.
	 */
	public boolean equalsFeedItem (final FeedItem feedItem) {
		boolean result = false;
		
		if (feedItem != null 
			&& getClass().equals(feedItem.getClass())
			&& commentsCount == feedItem.getCommentsCount() 
			&& likesCount == feedItem.getLikesCount()) {
			String sourceId = feedItem.getSourceId();
			if ((sourceId != null || this.sourceId == null)
				&& (sourceId == null || sourceId.equals(this.sourceId))) {
				String sourceName = feedItem.getSourceName();
				if ((sourceName != null || this.sourceName == null)
 					&& (sourceName == null || sourceName.equals(this.sourceName))) {
					String sourceType = feedItem.getSourceType();
					if ((sourceType != null || this.sourceType == null)
						&& (sourceType == null || sourceType.equals(this.sourceType))) {
						result = equalsFeedCommentItem(feedItem);
					}
				}
			}
		}
		return result;
	}
	
	
	/**
	 * A query that StringUtil.isNull accepts matches every item. Otherwise the query is
	 * lower-cased with Locale.ENGLISH so the result does not depend on the device locale. A hit in
	 * the owner name or source name keeps the result true, and only when both miss is
	 * ContentData.match consulted with the lower-cased query; a null content gives false. Example:
	 * query "Bob" against owner name "bobby" returns true without reading the content.
	 */
	@Override
	public boolean contains(String query){
		boolean result = true;
		if ( !StringUtil.isNull(query)) {
			String queryLowCase = query.toLowerCase(Locale.ENGLISH);
			String ownerName = getName();
			if ((StringUtil.notNull(ownerName) && ownerName.toLowerCase(Locale.ENGLISH).contains(queryLowCase))
			   || (StringUtil.notNull(sourceName) && sourceName.toLowerCase(Locale.ENGLISH).contains(queryLowCase))) {
			} else {
				ContentData contentData = getContent();
				result = contentData == null ? false : contentData.match(queryLowCase);
			}
		}
		return result;
	}
}
