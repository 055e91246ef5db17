/*
 * Stores and reads chat messages in the SQLite table message_data, with rows keyed by the local
 * user's bare JID and the remote bare JID. Each database call wraps its SQL in a TableOperator
 * whose doWork runs through MessageDB's readOperator or writeOperator while the caller holds the
 * mMessageDB monitor. Query results are gathered into final local collections inside doWork and
 * returned after the operator finishes. A ChatMessagesCache sits in front of lookups by message
 * id, and insertMessage merges a new copy with the cached one before saving. History messages are
 * buffered and written in batches, and StringUtil.isConferenceJid picks between the group and
 * single-chat variants of each query.
 */
package com.caltevan.akario.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.caltevan.akario.XMPPServiceController;
import com.caltevan.akario.controller.ChatMessageController;
import com.caltevan.akario.db.models.MessageDB;
import com.caltevan.akario.model.ChatMessage;
import com.caltevan.akario.model.FileModel;
import com.caltevan.common.ChatMessagesCache;
import com.caltevan.common.CurrentSession;
import com.caltevan.common.CurrentSessionController;
import com.caltevan.utils.StringUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;

import tigase.jaxmpp.core.client.BareJID;
import tigase.jaxmpp.core.client.JID;

@NBSInstrumented
public class MessageService {

	/**
	 * Full history for one local/remote pair, newest first; the group variant below has the same
	 * SQL, so the choice between them changes nothing in the result.
	 */
	private static final String getAllSingleChatMessagesByLocalRemoteQuery = "SELECT * FROM message_data WHERE localuser_jid = ? and remoteuser_jid=? order by timestamp desc";
	private static final String getAllGroupChatMessagesByLocalRemoteQuery = "SELECT * FROM message_data WHERE localuser_jid = ? and remoteuser_jid= ? order by timestamp desc";

	/**
	 * Rows at or after a given timestamp, newest first, with no row limit; getSavedMessages uses
	 * these when isTop is false.
	 */
	private static final String getNextSavedSingleChatMessagesQuery = "SELECT * FROM message_data WHERE localuser_jid = ? and remoteuser_jid=? and timestamp>=? order by timestamp desc";
	private static final String getNextSavedGroupChatMessagesQuery = "SELECT * FROM message_data WHERE localuser_jid = ? and remoteuser_jid= ? and timestamp>=? order by timestamp desc";

	/**
	 * Pages of at most 20 rows strictly older than a given timestamp, newest first;
	 * getSavedMessages uses these when isTop is true.
	 */
	private static final String getTopSavedSingeleChatMessagesQuery = "SELECT * FROM message_data WHERE localuser_jid = ? and remoteuser_jid=? and timestamp<? order by timestamp desc limit 20";
	private static final String getTopSavedGroupChatChatMessagesQuery = "SELECT * FROM message_data WHERE localuser_jid = ? and remoteuser_jid= ? and timestamp<? order by timestamp desc limit 20";

	/**
	 * Rows with fromme=1 whose delivery_status is 0, 1, 4 or 5; the same filter drives every
	 * unread count query below.
	 */
	private static final String getUnreadSingleChatMessagesQuery = "SELECT * FROM message_data WHERE localuser_jid = ? and remoteuser_jid = ? and fromme=1 and delivery_status in(0,1,4,5)";
	private static final String getUnreadGroupChatMessagesQuery = "SELECT * FROM message_data WHERE localuser_jid = ? and remoteuser_jid= ? and fromme=1 and delivery_status in(0,1,4,5)";

	private static final String getSavedChatMessagesQueryByMessageId = "SELECT * FROM message_data WHERE localuser_jid =? and messageid=?";

	/**
	 * The account-wide count and the group count leave out rows whose message_type equals the
	 * bound value, which callers pass as "event"; the single-chat count has no such filter.
	 */
	private static final String getAllUnreadMessageCountByRemoteQuery = "SELECT count(*) FROM message_data WHERE localuser_jid = ? and fromme=1 and delivery_status in(0,1,4,5) and message_type !=?";
	private static final String getSingleChatUnreadMessageCountByRemoteQuery = "SELECT count(*) FROM message_data WHERE localuser_jid = ? and remoteuser_jid = ? and fromme=1 and delivery_status in(0,1,4,5)";
	private static final String getGroupChatUnreadMessageCountByRemoteQuery = "SELECT count(*) FROM message_data WHERE localuser_jid = ? and remoteuser_jid= ? and fromme=1 and delivery_status in(0,1,4,5) and message_type !=?";

	/**
	 * LIMIT 1 with descending timestamp yields only the newest row of the conversation, or no row
	 * when it is empty.
	 */
	private static final String getSingleChatLastChatMessagesQuery = "SELECT * FROM message_data WHERE localuser_jid=? and remoteuser_jid=? order by timestamp desc limit 1";
	private static final String getGroupChatLastChatMessagesQuery = "SELECT * FROM message_data WHERE localuser_jid = ? and remoteuser_jid= ? order by timestamp desc limit 1";

	/**
	 * Read only the timestamp column; getSaveLastMessageTimeByLocalRemote and
	 * getSaveLastMessageTime fall back to 0 when these return no row.
	 */
	private static final String getLastSingleMessagesTimeQueryByLocalRemote = "SELECT timestamp FROM message_data WHERE localuser_jid=? and remoteuser_jid=? order by timestamp desc limit 1";
	private static final String getLastGroupChatMessagesTimeQueryByLocalRemote = "SELECT timestamp FROM message_data WHERE localuser_jid=? and remoteuser_jid=? order by timestamp desc limit 1";
	private static final String getLastMessagesTimeQuery = "SELECT timestamp FROM message_data WHERE localuser_jid=? order by timestamp desc limit 1";
	
	private static final String getSingleChatMessageCountFromRemoteJid = "SELECT count(*) FROM message_data WHERE localuser_jid= ? and remoteuser_jid=?";
	private static final String getGroupChatMessageCountFromRemoteJid = "SELECT count(*) FROM message_data WHERE localuser_jid= ? and remoteuser_jid=?";
	
	/**
	 * The literal 02 is the number 2, the status that markSavedAllSendingMessageToUnSend writes
	 * onto outgoing (fromme=0) rows still at status 0.
	 */
	private static final String getUnSendMessageQuery = "SELECT * FROM message_data WHERE localuser_jid= ? and delivery_status in(02) and fromme=0";
	
	/**
	 * Delete statements run through execSQL with bind arguments, so the JID strings are passed as
	 * parameters rather than spliced into the SQL.
	 */
	private static final String removeMessageByLocaluserId = "DELETE FROM message_data WHERE localuser_jid=?";

	private static final String removeSingleChatMessageByLocaluserIdRemoteUserid = "DELETE FROM message_data WHERE localuser_jid=? and remoteuser_jid=?";
	private static final String removeGroupChatMessageByLocaluserIdRemoteUserid = "DELETE FROM message_data WHERE localuser_jid=? and remoteuser_jid=?";

	/**
	 * One static scratch buffer shared by every instance; each insert or update clears it before
	 * filling it, and every use happens inside a synchronized (mMessageDB) block.
	 */
	private static final ContentValues contentValues = new ContentValues();

	/**
	 * In-memory cache keyed by message id, filled by getLastMessage, fetchMessageByPacketID and
	 * insertMessage, and emptied by clearChatMessagesMemoryCache.
	 */
	private ChatMessagesCache chatMessagesCache = new ChatMessagesCache(50);
	private MessageDB mMessageDB;

	/**
	 * Buffer for insertHistoryMessage; insertMessageListModel empties it after each batch write,
	 * so it only holds messages not yet flushed.
	 */
	private Collection<ChatMessage> insertHistoryMessagesCatch = new ArrayList<ChatMessage>();

	public MessageService(Context c) {
		mMessageDB = MessageDB.getInstance(c);
	}

	public boolean markAllSendingMessageToUnSend() {
		return markSavedAllSendingMessageToUnSend();
	}

	public boolean saveChatMessageModelToDB(ChatMessage messageModel) {
		return insertMessageModel(messageModel);
	}

	/**
	 * Writes one message through writeOperator and returns whatever writeOperator reports; unlike
	 * the batch path, it does not compare against a stored delivery status.
	 */
	private boolean insertMessageModel(final ChatMessage chatMessage) {
		synchronized (mMessageDB) {
			TableOperator insertOperator = new TableOperator() {
				public void doWork(SQLiteDatabase database) {
					insertMessage(database, chatMessage);
				}
			};

			XMPPServiceController.showLog("Insert Chat Message Model");

			return mMessageDB.writeOperator(insertOperator);
		}

	}

	/**
	 * Writes each message unless the stored copy has a higher delivery status and belongs to the
	 * current user, so a late or replayed packet cannot move a row's status backwards.
	 */
	public boolean insertMessageListModel(final Collection<ChatMessage> chatMessageList) {
		synchronized (mMessageDB) {
			TableOperator insertOperator = new TableOperator() {

				@Override
				public void doWork(SQLiteDatabase database) {

					for (ChatMessage chatMessage : chatMessageList) {

						// This lookup re-enters synchronized (mMessageDB) from inside the write
						// operator; Java monitors are reentrant, so the nested lock does not
						// block.
						ChatMessage localChatMessage = getSavedMessagesByMessageId(chatMessage.getMessageID());

						int localDeliveryStatus = 0;

						BareJID localBareJID = null;

						if (localChatMessage != null) {
							localDeliveryStatus = localChatMessage.getDeliveryStatus();
							localBareJID = localChatMessage.getLocalUserBareJID();
						}

						// Example: stored status 3, incoming status 1, stored row owned by the
						// current user, so 1 < 3 and the message is skipped; incoming status 4
						// would be written.
						if (chatMessage.getDeliveryStatus() < localDeliveryStatus && CurrentSessionController.isMe(localBareJID)) {
							continue;
						}

						insertMessage(database, chatMessage);
					}

					// Clearing the caller's collection here is what resets
					// insertHistoryMessagesCatch after a flush, so the same list object is reused
					// for the next batch.
					chatMessageList.clear();
				}
			};

			XMPPServiceController.showLog("Insert Chat Message Model");

			return mMessageDB.writeOperator(insertOperator);
		}
	}

	/**
	 * Maps ChatMessage fields onto message_data columns; it does nothing when either the database
	 * or the message is null.
	 */
	private void insertMessage(SQLiteDatabase database, ChatMessage chatMessage) {

		if (database != null && chatMessage != null) {
			XMPPServiceController.showLog("Saving Message: " + chatMessage.getContentData() + ", ID: " + chatMessage.getMessageID() + ", STATUS: " + chatMessage.getDeliveryStatus());

			contentValues.clear();

			contentValues.put("localuser_jid", chatMessage.getLocalUserBareJID().toString());

			BareJID remoteJID = chatMessage.getRemoteUserBareJID();

			contentValues.put("remoteuser_jid", remoteJID.toString());

			// Guest-chat remotes are stored with message_type "guestchat" whatever the message's
			// own type string is.
			if (StringUtil.isGuestChat(remoteJID)) {
				contentValues.put("message_type", "guestchat");
			} else {
				contentValues.put("message_type", chatMessage.getMessageStrType());
			}

			contentValues.put("senderuser_jid", chatMessage.getSenderBareJID().toString());

			contentValues.put("body", chatMessage.getContentDataString());

			contentValues.put("delivery_status", chatMessage.getDeliveryStatus());

			contentValues.put("timestamp", chatMessage.getTimeStamp());

			contentValues.put("messageid", chatMessage.getMessageID());

			contentValues.put("fromme", chatMessage.getFromMeStatus());

			contentValues.put("isgep", chatMessage.getIsGepMessage());

			FileModel fileModel = chatMessage.getFileModel();

			// file_path is only set when a FileModel is attached; because contentValues was
			// cleared above, the column is otherwise left out of the insert.
			if (fileModel != null) {
				contentValues.put("file_path", fileModel.getFilePath());
			}

			// Insert with Unique Constrain Detect
			if (!(database instanceof SQLiteDatabase)) {
				database.insertWithOnConflict("message_data", null, contentValues, 5);
			} else {
				NBSSQLiteInstrumentation.insertWithOnConflict((SQLiteDatabase) database, "message_data", null, contentValues, 5);
			}
		}

	}

	/**
	 * Looks up the newest message id of the current user's conversation with remoteJIDModel;
	 * returns null when the conversation has no rows.
	 */
	private String getChatLastMessageId(final JID remoteJIDModel) {

		synchronized (mMessageDB) {
			final Collection<String> messageList = new ArrayList<String>();

			TableOperator readOperator = new TableOperator() {

				public void doWork(SQLiteDatabase database) {

					// query from message table
					String query = "";

					// The local side comes from CurrentSession, not from a parameter, so the
					// result always refers to the currently signed-in account.
					String localuserString = CurrentSession.getCurrentUserBareJIDString();

					String remoteuserString = remoteJIDModel.getBareJid().toString();

					if (StringUtil.isConferenceJid(remoteJIDModel)) {
						query = getGroupChatLastChatMessagesQuery;
					} else {
						query = getSingleChatLastChatMessagesQuery;
					}

					String[] queryStrings = { localuserString, remoteuserString };

					Cursor localCursor = null;

					if (!(database instanceof SQLiteDatabase)) {
						localCursor = database.rawQuery(query, queryStrings);
					} else {
						localCursor = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) database, query, queryStrings);
					}

					if (localCursor.moveToFirst()) {
						do {
							try {
								String messageId = localCursor.getString(localCursor.getColumnIndex("messageid"));

								messageList.add(messageId);

							} catch (Exception e) {
								XMPPServiceController.printStackTrace(e);
							}
						} while (localCursor.moveToNext());
					}

					localCursor.close();

				}
			};

			mMessageDB.readOperator(readOperator);

			String messageID = null;

			if (messageList.size() > 0) {
				messageID = messageList.iterator().next();
			}

			return messageID;
		}

	}

	/**
	 * Resolves the newest message in three steps: the id from the database, then the cache, then a
	 * full row read that is added to the cache. It returns null for a null JID or an empty
	 * conversation.
	 */
	public ChatMessage getLastMessage(JID remoteJIDModel) {
		ChatMessage chatMessage = null;

		if (remoteJIDModel != null) {

			String messageId = getChatLastMessageId(remoteJIDModel);

			if (!StringUtil.isNull(messageId)) {
				chatMessage = chatMessagesCache.get(messageId);

				if (chatMessage == null) {
					chatMessage = getSavedMessagesByMessageId(messageId);

					if (chatMessage != null) {
						chatMessagesCache.put(messageId, chatMessage);
					}
				}
			}
		}

		return chatMessage;
	}

	/**
	 * Reads the row matching the current user and messageId. If several rows match, the first one
	 * the cursor returns wins. A null from createMessageChat is still added to the list, so the
	 * result can be null even when a row exists.
	 */
	private ChatMessage getSavedMessagesByMessageId(final String messageId) {
		synchronized (mMessageDB) {
			final Collection<ChatMessage> messageList = new ArrayList<ChatMessage>();

			TableOperator readOperator = new TableOperator() {

				public void doWork(SQLiteDatabase database) {

					// query from message table
					String query = getSavedChatMessagesQueryByMessageId;

					// As with every lookup in this class, an exception while reading one row is
					// logged and that row is skipped, so the loop continues with the next row.
					String cryptLocalJid = CurrentSession.getCurrentUserBareJIDString();

					String queryStrings[] = { cryptLocalJid, messageId };

					Cursor localCursor = null;

					if (!(database instanceof SQLiteDatabase)) {
						localCursor = database.rawQuery(query, queryStrings);
					} else {
						localCursor = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) database, query, queryStrings);
					}

					if (localCursor.moveToFirst()) {
						do {
							try {
								String localUserJID = localCursor.getString(localCursor.getColumnIndex("localuser_jid"));
								String remoteJID = localCursor.getString(localCursor.getColumnIndex("remoteuser_jid"));
								String senderJID = localCursor.getString(localCursor.getColumnIndex("senderuser_jid"));
								String content = localCursor.getString(localCursor.getColumnIndex("body"));

								int deliveryStatus = localCursor.getInt(localCursor.getColumnIndex("delivery_status"));
								String messageid = localCursor.getString(localCursor.getColumnIndex("messageid"));
								long timestamp = localCursor.getLong(localCursor.getColumnIndex("timestamp"));
								int isgep = localCursor.getInt(localCursor.getColumnIndex("isgep"));

								String filePath = localCursor.getString(localCursor.getColumnIndex("file_path"));

								String messageType = localCursor.getString(localCursor.getColumnIndex("message_type"));

								ChatMessage messageModel = ChatMessageController.createMessageChat(localUserJID, remoteJID, senderJID, content, deliveryStatus, messageid, timestamp, filePath, messageType);

								if (messageModel != null) {
									messageModel.setIsGepMessage(isgep);
								}

								messageList.add(messageModel);

							} catch (Exception e) {
								XMPPServiceController.printStackTrace(e);
							}
						} while (localCursor.moveToNext());
					}

					localCursor.close();

				}
			};

			mMessageDB.readOperator(readOperator);

			ChatMessage messageModel = null;

			if (messageList.size() > 0) {
				messageModel = messageList.iterator().next();
			}

			return messageModel;
		}
	}

	/**
	 * Passes isTop=true: returns up to 20 messages older than lastTimeStamp.
	 */
	public Collection<ChatMessage> getLastTimeByTopChatMessages(Long lastTimeStamp, JID remoteJIDModel) {
		return getSavedMessages(remoteJIDModel, lastTimeStamp, true);
	}

	/**
	 * Passes isTop=false: returns every message at or after lastTimeStamp.
	 */
	public Collection<ChatMessage> getTopTimeByTopChatMessages(Long lastTimeStamp, JID remoteJIDModel) {
		return getSavedMessages(remoteJIDModel, lastTimeStamp, false);
	}

	public Collection<ChatMessage> getMessagesByLocalRemoteJid(BareJID localBareJID, JID remoteJIDModel) {
		return getSavedMessagesByLocalRemoteJid(localBareJID, remoteJIDModel);
	}

	/**
	 * Loads the whole conversation for an explicit local JID. The messages are keyed by message
	 * id, so duplicate ids collapse to the last row read. The returned values follow
	 * ConcurrentHashMap iteration order, not the query's timestamp order.
	 */
	private Collection<ChatMessage> getSavedMessagesByLocalRemoteJid(final BareJID localBareJID, final JID remoteJIDModel) {
		synchronized (mMessageDB) {
			final ConcurrentHashMap<String, ChatMessage> messageModels = new ConcurrentHashMap<String, ChatMessage>();

			TableOperator readOperator = new TableOperator() {

				public void doWork(SQLiteDatabase database) {

					// query from message table
					String query = "";

					String cryptLocalJid = localBareJID.toString();

					String remoteBareJID = remoteJIDModel.getBareJid().toString();

					if (StringUtil.isConferenceJid(remoteJIDModel)) {
						query = getAllGroupChatMessagesByLocalRemoteQuery;
					} else {
						query = getAllSingleChatMessagesByLocalRemoteQuery;
					}

					String queryParams[] = { cryptLocalJid, remoteBareJID };

					Cursor localCursor = null;

					if (!(database instanceof SQLiteDatabase)) {
						localCursor = database.rawQuery(query, queryParams);
					} else {
						localCursor = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) database, query, queryParams);
					}

					if (localCursor.moveToFirst()) {
						do {
							try {
								String localUserJID = localCursor.getString(localCursor.getColumnIndex("localuser_jid"));
								String remoteJID = localCursor.getString(localCursor.getColumnIndex("remoteuser_jid"));
								String senderJID = localCursor.getString(localCursor.getColumnIndex("senderuser_jid"));
								String content = localCursor.getString(localCursor.getColumnIndex("body"));
								int deliveryStatus = localCursor.getInt(localCursor.getColumnIndex("delivery_status"));
								String messageID = localCursor.getString(localCursor.getColumnIndex("messageid"));
								long timestamp = localCursor.getLong(localCursor.getColumnIndex("timestamp"));
								int isgep = localCursor.getInt(localCursor.getColumnIndex("isgep"));

								String filePath = localCursor.getString(localCursor.getColumnIndex("file_path"));

								String messageType = localCursor.getString(localCursor.getColumnIndex("message_type"));

								ChatMessage messageModel = ChatMessageController.createMessageChat(localUserJID, remoteJID, senderJID, content, deliveryStatus, messageID, timestamp, filePath, messageType);

								if (messageModel != null) {
									messageModel.setIsGepMessage(isgep);

									messageModels.put(messageModel.getMessageID(), messageModel);
								}

							} catch (Exception e) {
								XMPPServiceController.printStackTrace(e);
							}
						} while (localCursor.moveToNext());
					}

					localCursor.close();

				}
			};

			mMessageDB.readOperator(readOperator);

			return messageModels.values();
		}
	}

	/**
	 * Chooses one of four queries from isTop and the group test. Example: with lastTimeStamp 1000
	 * and isTop true, up to 20 rows with timestamp < 1000 are read; with isTop false, all rows
	 * with timestamp >= 1000 are read.
	 */
	private Collection<ChatMessage> getSavedMessages(final JID remoteJIDModel, final Long lastTimeStamp, final boolean isTop) {
		synchronized (mMessageDB) {

			final ConcurrentHashMap<String, ChatMessage> messageModels = new ConcurrentHashMap<String, ChatMessage>();

			TableOperator readOperator = new TableOperator() {

				public void doWork(SQLiteDatabase database) {

					// query from message table
					String query = null;

					String cryptLocalJid = CurrentSession.getCurrentUserBareJIDString();

					String remoteBareJID = remoteJIDModel.getBareJid().toString();

					boolean isGroupChat = StringUtil.isConferenceJid(remoteJIDModel);

					if (isTop && !isGroupChat) {
						query = getTopSavedSingeleChatMessagesQuery;
					} else if (isTop && isGroupChat) {
						query = getTopSavedGroupChatChatMessagesQuery;
					} else if (!isTop && !isGroupChat) {
						query = getNextSavedSingleChatMessagesQuery;
					} else if (!isTop && isGroupChat) {
						query = getNextSavedGroupChatMessagesQuery;
					}

					// The timestamp is bound as text; SQLite compares it against the numeric
					// timestamp column using the column's affinity.
					String queryParams[] = { cryptLocalJid, remoteBareJID, lastTimeStamp.toString() };

					Cursor localCursor = null;

					if (!(database instanceof SQLiteDatabase)) {
						localCursor = database.rawQuery(query, queryParams);
					} else {
						localCursor = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) database, query, queryParams);
					}

					if (localCursor.moveToFirst()) {
						do {
							try {
								String localUserJID = localCursor.getString(localCursor.getColumnIndex("localuser_jid"));
								String remoteJID = localCursor.getString(localCursor.getColumnIndex("remoteuser_jid"));
								String senderJID = localCursor.getString(localCursor.getColumnIndex("senderuser_jid"));
								String content = localCursor.getString(localCursor.getColumnIndex("body"));

								int deliveryStatus = localCursor.getInt(localCursor.getColumnIndex("delivery_status"));
								String messageID = localCursor.getString(localCursor.getColumnIndex("messageid"));
								long timestamp = localCursor.getLong(localCursor.getColumnIndex("timestamp"));
								int isgep = localCursor.getInt(localCursor.getColumnIndex("isgep"));
								String filePath = localCursor.getString(localCursor.getColumnIndex("file_path"));

								String messageType = localCursor.getString(localCursor.getColumnIndex("message_type"));

								ChatMessage messageModel = ChatMessageController.createMessageChat(localUserJID, remoteJID, senderJID, content, deliveryStatus, messageID, timestamp, filePath, messageType);

								if (messageModel != null) {
									messageModel.setIsGepMessage(isgep);

									// Keyed by message id, so the returned collection has no
									// duplicate ids and no guaranteed order.
									messageModels.put(messageModel.getMessageID(), messageModel);
								}

							} catch (Exception e) {
								XMPPServiceController.printStackTrace(e);
							}
						} while (localCursor.moveToNext());
					}

					localCursor.close();

				}
			};

			mMessageDB.readOperator(readOperator);

			return messageModels.values();
		}
	}

	public Collection<ChatMessage> getUnreadMessagesByRemoteJid(JID remoteJIDModel) {
		return getUnreadSavedMessagesByRemoteJid(remoteJIDModel);
	}

	/**
	 * Collects the current user's messages with the remote that pass the fromme=1 and
	 * delivery_status 0, 1, 4, 5 filter, deduplicated by message id.
	 */
	private Collection<ChatMessage> getUnreadSavedMessagesByRemoteJid(final JID remoteJID) {
		synchronized (mMessageDB) {
			final ConcurrentHashMap<String, ChatMessage> unreadMessageModels = new ConcurrentHashMap<String, ChatMessage>();

			TableOperator readOperator = new TableOperator() {

				public void doWork(SQLiteDatabase database) {

					// query from message table
					String query = "";

					String cryptLocalBareJID = CurrentSession.getCurrentUserBareJIDString();

					String remoteBareJID = remoteJID.getBareJid().toString();

					if (StringUtil.isConferenceJid(remoteJID)) {
						query = getUnreadGroupChatMessagesQuery;
					} else {
						query = getUnreadSingleChatMessagesQuery;
					}

					String queryParams[] = { cryptLocalBareJID, remoteBareJID };

					Cursor localCursor = null;

					if (!(database instanceof SQLiteDatabase)) {
						localCursor = database.rawQuery(query, queryParams);
					} else {
						localCursor = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) database, query, queryParams);
					}

					if (localCursor.moveToFirst()) {
						do {
							try {
								String localUserJID = localCursor.getString(localCursor.getColumnIndex("localuser_jid"));
								String remoteJID = localCursor.getString(localCursor.getColumnIndex("remoteuser_jid"));
								String senderJID = localCursor.getString(localCursor.getColumnIndex("senderuser_jid"));
								String content = localCursor.getString(localCursor.getColumnIndex("body"));

								int deliveryStatus = localCursor.getInt(localCursor.getColumnIndex("delivery_status"));
								String messageID = localCursor.getString(localCursor.getColumnIndex("messageid"));
								long timestamp = localCursor.getLong(localCursor.getColumnIndex("timestamp"));
								int isgep = localCursor.getInt(localCursor.getColumnIndex("isgep"));
								String filePath = localCursor.getString(localCursor.getColumnIndex("file_path"));

								String messageType = localCursor.getString(localCursor.getColumnIndex("message_type"));

								ChatMessage messageModel = ChatMessageController.createMessageChat(localUserJID, remoteJID, senderJID, content, deliveryStatus, messageID, timestamp, filePath, messageType);

								if (messageModel != null) {
									messageModel.setIsGepMessage(isgep);

									unreadMessageModels.put(messageModel.getMessageID(), messageModel);
								}

							} catch (Exception e) {
								XMPPServiceController.printStackTrace(e);
							}
						} while (localCursor.moveToNext());
					}

					localCursor.close();

				}
			};

			mMessageDB.readOperator(readOperator);

			return unreadMessageModels.values();
		}
	}

	/**
	 * Synchronized on this service so that adding to the buffer and the size check happen
	 * together. Example: the 500th add triggers a batch write that empties the buffer, and the
	 * next 500 adds trigger the next write. Any messages below 500 stay buffered until
	 * clearnHistoryMessage.
	 */
	public synchronized boolean insertHistoryMessage(ChatMessage chatMessage) {

		insertHistoryMessagesCatch.add(chatMessage);

		if (insertHistoryMessagesCatch.size() == 500) {
			insertMessageListModel(insertHistoryMessagesCatch);
		}

		return true;
	}

	/**
	 * Flushes whatever remains in the history buffer, however few messages that is, and always
	 * returns true.
	 */
	public boolean clearnHistoryMessage() {
		insertMessageListModel(insertHistoryMessagesCatch);

		return true;
	}

	/**
	 * Merges the message with any cached copy of the same id before saving. Example: cached status
	 * 3 and timestamp 1000, new status 1 and timestamp 1200, give a saved message with status 3
	 * and timestamp 1000. Returns true only when no cached copy existed.
	 */
	public boolean insertMessage(ChatMessage chatMessage) {

		// The new object replaces the old one in the cache first, so later cache readers see the
		// merged instance that is updated below.
		ChatMessage oldChatMessage = chatMessagesCache.put(chatMessage.getMessageID(), chatMessage);

		synchronized (chatMessage) {
			if (oldChatMessage != null) {
				if (oldChatMessage.getDeliveryStatus() > chatMessage.getDeliveryStatus()) {
					chatMessage.setDeliveryStatus(oldChatMessage.getDeliveryStatus());
				}

				long newTimeStamp = Math.min(chatMessage.getTimeStampValue(), oldChatMessage.getTimeStampValue());

				chatMessage.setTimeStamp(newTimeStamp);

				int deliveryStatus = chatMessage.getDeliveryStatus();

				// A negative status after the merge skips the database write entirely; the merged
				// object stays in the cache.
				if (deliveryStatus < 0) {
					return false;
				}

				saveChatMessageModelToDB(chatMessage);

				return false;
			}
		}

		saveChatMessageModelToDB(chatMessage);

		return true;
	}

	/**
	 * Checks the cache first and falls back to a database read; any message found in the database
	 * is added to the cache for later calls.
	 */
	public ChatMessage fetchMessageByPacketID(String messageID) {

		ChatMessage chatMessage = chatMessagesCache.get(messageID);

		if (chatMessage == null) {

			chatMessage = getSavedMessagesByMessageId(messageID);

			if (chatMessage != null) {
				chatMessagesCache.put(messageID, chatMessage);
			}

		}

		return chatMessage;
	}

	/**
	 * The group branch binds a third parameter, "event", so event-type rows are not counted; the
	 * single-chat query has no type filter.
	 */
	public int getUreadMessageCount(final JID remoteJIDModel) {
		synchronized (mMessageDB) {
			final Collection<Integer> messageCountList = new ArrayList<Integer>();

			TableOperator readOperator = new TableOperator() {

				public void doWork(SQLiteDatabase database) {

					// query from message table
					String query = "";

					String cryptLocalBareJID = CurrentSession.getCurrentUserBareJIDString();

					String remoteBareJID = remoteJIDModel.getBareJid().toString();

					String[] queryParams = null;

					Cursor cursor = null;

					if (StringUtil.isConferenceJid(remoteJIDModel)) {
						query = getGroupChatUnreadMessageCountByRemoteQuery;

						queryParams = new String[] { cryptLocalBareJID, remoteBareJID, "event" };

						if (!(database instanceof SQLiteDatabase)) {
							cursor = database.rawQuery(query, queryParams);
						} else {
							cursor = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) database, query, queryParams);
						}
					} else {
						query = getSingleChatUnreadMessageCountByRemoteQuery;

						queryParams = new String[] { cryptLocalBareJID, remoteBareJID };

						if (!(database instanceof SQLiteDatabase)) {
							cursor = database.rawQuery(query, queryParams);
						} else {
							cursor = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) database, query, queryParams);
						}
					}

					// count(*) always returns exactly one row, so moveToFirst succeeds and column
					// 0 holds the count, cast down to int.
					cursor.moveToFirst();

					int messageCount = (int) cursor.getLong(0);

					messageCountList.add(messageCount);

					cursor.close();

				}
			};

			mMessageDB.readOperator(readOperator);

			int ureadMessageCount = 0;

			if (messageCountList.size() > 0) {
				ureadMessageCount = messageCountList.iterator().next();
			}

			return ureadMessageCount;
		}

	}

	/**
	 * Counts every stored row for the current user and this remote, regardless of status; returns
	 * 0 for a null JID.
	 */
	public int getAllMessageCount(final JID remoteJIDModel) {

		int allMessageCount = 0;

		if (remoteJIDModel != null) {

			synchronized (mMessageDB) {
				final Collection<Integer> messageCountList = new ArrayList<Integer>();

				TableOperator readOperator = new TableOperator() {

					public void doWork(SQLiteDatabase database) {

						// query from message table
						String query = "";

						String cryptLocalBareJID = CurrentSession.getCurrentUserBareJIDString();

						String remoteBareJID = remoteJIDModel.getBareJid().toString();

						if (StringUtil.isConferenceJid(remoteJIDModel)) {
							query = getGroupChatMessageCountFromRemoteJid;
						} else {
							query = getSingleChatMessageCountFromRemoteJid;
						}

						String[] queryParams = { cryptLocalBareJID, remoteBareJID };

						Cursor cursor = null;

						if (!(database instanceof SQLiteDatabase)) {
							cursor = database.rawQuery(query, queryParams);
						} else {
							cursor = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) database, query, queryParams);
						}

						cursor.moveToFirst();

						int messageCount = (int) cursor.getLong(0);

						messageCountList.add(messageCount);

						cursor.close();

					}
				};

				mMessageDB.readOperator(readOperator);

				if (messageCountList.size() > 0) {
					allMessageCount = messageCountList.iterator().next();
				}
			}
		}

		return allMessageCount;

	}

	/**
	 * Counts the current user's rows across all conversations that pass the fromme=1 and status 0,
	 * 1, 4, 5 filter, leaving out "event" rows.
	 */
	public int getAllUnreadMessageCount() {
		synchronized (mMessageDB) {
			final Collection<Integer> messageCountList = new ArrayList<Integer>();

			TableOperator readOperator = new TableOperator() {

				public void doWork(SQLiteDatabase database) {

					// query from message table
					String query = getAllUnreadMessageCountByRemoteQuery;

					String cryptLocalBareJID = CurrentSession.getCurrentUserBareJIDString();

					String[] queryParams = { cryptLocalBareJID, "event" };

					Cursor cursor = null;

					if (!(database instanceof SQLiteDatabase)) {
						cursor = database.rawQuery(query, queryParams);
					} else {
						cursor = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) database, query, queryParams);
					}

					cursor.moveToFirst();

					int messageCount = (int) cursor.getLong(0);

					messageCountList.add(messageCount);

					cursor.close();

				}
			};

			mMessageDB.readOperator(readOperator);

			int ureadMessageCount = 0;

			if (messageCountList.size() > 0) {
				ureadMessageCount = messageCountList.iterator().next();
			}

			return ureadMessageCount;
		}
	}

	public boolean markMessageStatus(JID remoteJIDModel, Integer receivedStatus) {
		return markSaveMessageStatus(remoteJIDModel, receivedStatus);
	}

	/**
	 * Sets delivery_status to receivedStatus on every row of the pair, both sent and received, and
	 * returns true whatever the update affected.
	 */
	private boolean markSaveMessageStatus(final JID remoteJIDModel, final Integer receivedStatus) {

		synchronized (mMessageDB) {
			TableOperator readOperator = new TableOperator() {

				public void doWork(SQLiteDatabase database) {

					String cryptLocalBareJID = CurrentSession.getCurrentUserBareJIDString();

					String remoteBareJID = remoteJIDModel.getBareJid().toString();

					contentValues.clear();

					// The status is put as a String; SQLite stores it according to the column's
					// type affinity.
					contentValues.put("delivery_status", receivedStatus.toString());

					String sql = "localuser_jid=? and remoteuser_jid=?";

					String[] params = { cryptLocalBareJID, remoteBareJID };

					if (!(database instanceof SQLiteDatabase)) {
						database.update("message_data", contentValues, sql, params);
					} else {
						NBSSQLiteInstrumentation.update((SQLiteDatabase) database, "message_data", contentValues, sql, params);
					}

				}
			};

			mMessageDB.writeOperator(readOperator);

			return true;
		}
	}  

	/**
	 * Moves the current user's outgoing rows (fromme=0) from status 0 to status 2, which is the
	 * status getUnSendMessageQuery selects later.
	 */
	private boolean markSavedAllSendingMessageToUnSend() {
		synchronized (mMessageDB) {
			TableOperator readOperator = new TableOperator() {

				public void doWork(SQLiteDatabase database) {

					String cryptLocalBareJID = CurrentSession.getCurrentUserBareJIDString();

					contentValues.clear();

					contentValues.put("delivery_status", 2);

					String sql = "localuser_jid=? and delivery_status=0 and fromme=0";

					String[] params = { cryptLocalBareJID };

					if (!(database instanceof SQLiteDatabase)) {
						database.update("message_data", contentValues, sql, params);
					} else {
						NBSSQLiteInstrumentation.update((SQLiteDatabase) database, "message_data", contentValues, sql, params);
					}

				}
			};

			mMessageDB.writeOperator(readOperator);

			return true;
		}

	}

	public Long getLastMessageTime() {

		return getSaveLastMessageTime();

	}

	/**
	 * Returns the newest timestamp across all of the current user's conversations, or 0 when there
	 * are none.
	 */
	private Long getSaveLastMessageTime() {
		synchronized (mMessageDB) {

			final Collection<Long> timeStampList = new ArrayList<Long>();

			TableOperator readOperator = new TableOperator() {

				public void doWork(SQLiteDatabase database) {

					// query from message table
					String query = getLastMessagesTimeQuery;

					String cryptLocalBareJID = CurrentSession.getCurrentUserBareJIDString();

					String[] queryParams = { cryptLocalBareJID };

					Cursor cursor = null;

					if (!(database instanceof SQLiteDatabase)) {
						cursor = database.rawQuery(query, queryParams);
					} else {
						cursor = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) database, query, queryParams);
					}

					if (cursor.moveToFirst()) {
						long timeStamp = cursor.getLong(cursor.getColumnIndex("timestamp"));

						timeStampList.add(timeStamp);
					}

					cursor.close();

				}
			};

			mMessageDB.readOperator(readOperator);

			// The helper is closed right after the read, so later operations depend on MessageDB
			// reopening its database.
			mMessageDB.close();

			Long lastTimeStamp = 0L;

			if (!timeStampList.isEmpty()) {
				lastTimeStamp = timeStampList.iterator().next();
			}

			return lastTimeStamp;
		}

	}

	/**
	 * Returns 0 for a null local or remote JID without touching the database; otherwise it reads
	 * the newest timestamp of the pair.
	 */
	public Long getLastMessageTimeByLocalRemote(BareJID localBareJID, JID remoteJIDModel) {
		Long lastTimeStamp = 0L;

		if (StringUtil.isNull(localBareJID)) {
			return lastTimeStamp;
		}

		if (remoteJIDModel == null) {
			return lastTimeStamp;
		}

		String cryptLocalBareString = localBareJID.toString();

		String cryptRemoteJIDString = remoteJIDModel.getBareJid().toString();

		lastTimeStamp = getSaveLastMessageTimeByLocalRemote(cryptLocalBareString, cryptRemoteJIDString, StringUtil.isConferenceJid(remoteJIDModel));

		return lastTimeStamp;

	}

	/**
	 * The parameters are already JID strings; callers derive isGroupChat from the remote JID
	 * before calling.
	 */
	private Long getSaveLastMessageTimeByLocalRemote(final String cryptLocalBareString, final String cryptRemoteBareJIDString, final boolean isGroupChat) {
		synchronized (mMessageDB) {
			final Collection<Long> timeStampList = new ArrayList<Long>();

			TableOperator readOperator = new TableOperator() {

				public void doWork(SQLiteDatabase database) {

					// query from message table
					String query = "";

					if (isGroupChat) {
						query = getLastGroupChatMessagesTimeQueryByLocalRemote;
					} else {
						query = getLastSingleMessagesTimeQueryByLocalRemote;
					}

					String[] queryParams = new String[] { cryptLocalBareString, cryptRemoteBareJIDString };

					Cursor cursor = null;

					if (!(database instanceof SQLiteDatabase)) {
						cursor = database.rawQuery(query, queryParams);
					} else {
						cursor = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) database, query, queryParams);
					}

					if (cursor.moveToFirst()) {
						long timeStamp = cursor.getLong(cursor.getColumnIndex("timestamp"));
						timeStampList.add(timeStamp);
					}

					cursor.close();

				}
			};

			mMessageDB.readOperator(readOperator);

			Long lastTimeStamp = 0L;

			if (!timeStampList.isEmpty()) {
				lastTimeStamp = timeStampList.iterator().next();
			}

			return lastTimeStamp;
		}
	}

	/**
	 * Deletes every row of the given local user. Returns -1 for a null JID and 0 once
	 * writeOperator returns, without checking how many rows were removed.
	 */
	public int clearDataBase(final BareJID localUserJid) {
		int result = -1;
		
		if (StringUtil.isNull(localUserJid)) {
			return result;
		}
		
		
		synchronized (mMessageDB) {
		
			TableOperator readOperator = new TableOperator() {
				public void doWork(SQLiteDatabase database) {
					String cryptlocalBareJidString = localUserJid.toString();
					database.execSQL(removeMessageByLocaluserId, new Object[] { cryptlocalBareJidString });
				}
	
			};
	
			mMessageDB.writeOperator(readOperator);
			result = 0;
			
		}

		return result;
	}

	/**
	 * Returns null, not an empty collection, when the JID is null.
	 */
	public Collection<ChatMessage> getAllUnSendMessage(BareJID userBareJID) {

		if (StringUtil.isNull(userBareJID)) {
			return null;
		}
		

		return getAllSaveUnSendMessage(userBareJID);

	}

	/**
	 * Reads status-2 outgoing rows for the given user into a list, so duplicate ids are kept. The
	 * query has no ORDER BY, so the list follows the order SQLite returns.
	 */
	public Collection<ChatMessage> getAllSaveUnSendMessage(final BareJID userBareJID) {
		final Collection<ChatMessage> unSendChatMessages = new ArrayList<ChatMessage>();

		synchronized (mMessageDB) {
			TableOperator readOperator = new TableOperator() {

				public void doWork(SQLiteDatabase database) {

					String cryptuserBareJID = userBareJID.toString();

					String[] queryParams = { cryptuserBareJID };

					Cursor messagesCursor = null;

					if (!(database instanceof SQLiteDatabase)) {
						messagesCursor = database.rawQuery(getUnSendMessageQuery, queryParams);
					} else {
						messagesCursor = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) database, getUnSendMessageQuery, queryParams);
					}

					if (messagesCursor.moveToFirst()) {
						do {
							try {
								String localUserJID = messagesCursor.getString(messagesCursor.getColumnIndex("localuser_jid"));

								String remoteJID = messagesCursor.getString(messagesCursor.getColumnIndex("remoteuser_jid"));
								String senderJID = messagesCursor.getString(messagesCursor.getColumnIndex("senderuser_jid"));
								String content = messagesCursor.getString(messagesCursor.getColumnIndex("body"));

								int deliveryStatus = messagesCursor.getInt(messagesCursor.getColumnIndex("delivery_status"));
								String messageID = messagesCursor.getString(messagesCursor.getColumnIndex("messageid"));
								long timestamp = messagesCursor.getLong(messagesCursor.getColumnIndex("timestamp"));
								int isgep = messagesCursor.getInt(messagesCursor.getColumnIndex("isgep"));

								String filePath = messagesCursor.getString(messagesCursor.getColumnIndex("file_path"));

								String messageType = messagesCursor.getString(messagesCursor.getColumnIndex("message_type"));

								ChatMessage messageModel = ChatMessageController.createMessageChat(localUserJID, remoteJID, senderJID, content, deliveryStatus, messageID, timestamp, filePath, messageType);

								if (messageModel != null) {

									messageModel.setIsGepMessage(isgep);

									unSendChatMessages.add(messageModel);
								}

							} catch (Exception e) {
								XMPPServiceController.printStackTrace(e);
							}
						} while (messagesCursor.moveToNext());
					}

					messagesCursor.close();

				}

			};

			mMessageDB.writeOperator(readOperator);

		}

		return unSendChatMessages;

	}

	public boolean updateLatMessageToGepMessage(JID remoteJIDModel, int isGep) {

		return updateSaveLastMessageToGepMessage(remoteJIDModel, isGep);

	}

	/**
	 * Sets isgep on the conversation's newest rows, picked by equality with the latest timestamp.
	 * Every row sharing that timestamp is updated. An empty conversation yields timestamp 0, so
	 * only rows stamped 0 would match. Always returns true.
	 */
	private boolean updateSaveLastMessageToGepMessage(final JID remoteJIDModel, final int isGep) {
		synchronized (mMessageDB) {

			TableOperator readOperator = new TableOperator() {

				public void doWork(SQLiteDatabase database) {

					String cryptLocalBareJID = CurrentSession.getCurrentUserBareJIDString();

					String cryptRemoteBareJIDString = remoteJIDModel.getBareJid().toString();

					// This nested call takes the mMessageDB monitor again (reentrant) and runs a
					// read operator from inside this write operator.
					Long lastTimestamp = getSaveLastMessageTimeByLocalRemote(cryptLocalBareJID, cryptRemoteBareJIDString, StringUtil.isConferenceJid(remoteJIDModel));

					contentValues.clear();

					contentValues.put("isgep", isGep);

					String remoteUserJIDColumString = "remoteuser_jid";

					String sql = "localuser_jid=? and " + remoteUserJIDColumString + "=? and timestamp=?";

					String[] params = { cryptLocalBareJID, cryptRemoteBareJIDString, lastTimestamp.toString() };

					if (!(database instanceof SQLiteDatabase)) {
						database.update("message_data", contentValues, sql, params);
					} else {
						NBSSQLiteInstrumentation.update((SQLiteDatabase) database, "message_data", contentValues, sql, params);
					}

				}

			};

			mMessageDB.writeOperator(readOperator);

			return true;
		}
	}

	/**
	 * Deletes one conversation's rows for the given local user. Returns -1 when either JID is null
	 * and 0 after the write.
	 */
	public int removeMessageOfUserJID(final BareJID currentJID, final JID remoteJIDModel) {
		int result = -1;

		if (StringUtil.isNull(currentJID)) {
			return result;
		}

		if (remoteJIDModel == null) {
			return result;
		}
		
		synchronized (mMessageDB) {
			TableOperator readOperator = new TableOperator() {
				public void doWork(SQLiteDatabase database) {
					String cryptLocalBareString = currentJID.toString();
					String cryptRemoteJidString = remoteJIDModel.getBareJid().toString();

					String removeQuery = "";

					if (StringUtil.isConferenceJid(remoteJIDModel)) {
						removeQuery = removeGroupChatMessageByLocaluserIdRemoteUserid;
					} else {
						removeQuery = removeSingleChatMessageByLocaluserIdRemoteUserid;
					}

					database.execSQL(removeQuery, new Object[] { cryptLocalBareString, cryptRemoteJidString });

				}

			};

			mMessageDB.writeOperator(readOperator);

			result = 0;
		}

		return result;
	}

	/**
	 * Empties only the in-memory cache; stored rows in message_data are untouched.
	 */
	public void clearChatMessagesMemoryCache() {
		if (chatMessagesCache != null) {
			chatMessagesCache.evictAll();
		}
	}

	/**
	 * Reports true only when the cache holds at least one message, so it returns false right after
	 * construction or after clearChatMessagesMemoryCache.
	 */
	public boolean isDBInit() {
		if (chatMessagesCache == null || chatMessagesCache.size() == 0) {
			return false;
		}

		return true;
	}
}
