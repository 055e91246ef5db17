/*
 * Models a feed comment: a JIDObject author (JID, name, avatar) plus a creation time and a
 * ContentData body, with the inherited sinceGrowthId serving as the comment's id.
 * equalsFeedCommentItem compares id, time and content text, then hands over to equalsJIDObject for
 * the author fields; FeedItem builds on both the fields and this comparison.
 */
package com.caltevan.akario.model;

import com.caltevan.akario.model.contentdata.ContentData;
import com.caltevan.utils.StringUtil;

import java.io.Serializable;

import tigase.jaxmpp.core.client.JID;

public class FeedCommentItem extends JIDObject implements Serializable 
{

	private static final long serialVersionUID = 2058037312584399875L;
	
	protected long createTime;
	protected ContentData content;

	public long getCreateTime() {
		return createTime;
	}
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	public void setContent(ContentData content) {
		this.content = content;
	}
	public ContentData getContent() {
		return content;
	}
	
	public FeedCommentItem () {
		super ();
	}
	
	public FeedCommentItem (
							Integer id,
							JID jid, 
							String displayName, 
							String avatar, 
							long createTime,
							ContentData content) 
	{
		super (jid, displayName, avatar);
		// The id has no field of its own and is kept in the inherited sinceGrowthId.
		setSinceGrowthId(id);

		this.createTime = createTime;
		this.content = content;
	}
	
	public boolean equalsFeedCommentItem (final FeedCommentItem feedCommentItem) {
		boolean result = false;
		
		if (feedCommentItem != null) {
			Integer sinceGrowThId = feedCommentItem.getSinceGrowthId();
			
			// The id test passes when StringUtil reports both ids null, or when the other's id is
			// set and equals this one's; the creation times must match exactly.
			if (( !StringUtil.isNull(sinceGrowThId) || !StringUtil.notNull(getSinceGrowthId()))
			    && (!StringUtil.notNull(sinceGrowThId) || sinceGrowThId.equals(getSinceGrowthId()))
			    && createTime == feedCommentItem.getCreateTime()) {
				ContentData contentData = feedCommentItem.getContent();
				// Content is compared by its toString text, and together these two checks require
				// this item's content to be non-null, so a pair with no content on either side
				// stays unequal.
				if (contentData != null || content == null) {
					if (content != null 
					 && (contentData == null || contentData.toString().equals(content.toString()))) {
						result = equalsJIDObject(feedCommentItem);
					}
				}
			}
		}
		return result;
	}
	
	public boolean contains(String query){
		// The name is tested first; content is then read only when it is not null.
		return StringUtil.isValidString(query, getName()) ? true : (content != null && StringUtil.isValidString(query,content.toString())) ;
	}
}
