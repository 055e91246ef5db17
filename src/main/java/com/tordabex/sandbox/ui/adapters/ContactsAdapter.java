/*
 * Shows members in a RecyclerView as plain contacts, as pending contact requests, or as rows of a
 * create-chat picker, and each view holder receives the adapter itself. When a request is
 * accepted, the request is marked accepted. Once the remote JID is known, either directly or from
 * the profile parsed in the verify_basic_profile branch, the adapter writes a local message,
 * ensures a single-chat entry and friend record in CurrentSession, and opens the chat. Adding a
 * contact marks the request pending, and failures are ignored.
 */
package com.tordabex.sandbox.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.caltevan.akario.controller.contentdata.ContentDataController;
import com.caltevan.akario.db.controller.MessageDBController;
import com.caltevan.akario.db.models.ReviewedContactsRequestDB;
import com.caltevan.akario.model.ChatMessage;
import com.caltevan.akario.model.ChatModel;
import com.caltevan.akario.model.FileModel;
import com.caltevan.akario.model.contentdata.BuddyRequestType;
import com.caltevan.common.CurrentSession;
import com.caltevan.models.MemberModel;
import com.caltevan.models.MemberRequestModel;
import com.caltevan.models.UserProfileModel;
import com.caltevan.network.parsers.UserProfileParser;
import com.caltevan.utils.GetResourceUtil;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.callbacks.MembersInterface;
import com.tordabex.sandbox.callbacks.RecyclerViewOnItemClickInterface;
import com.tordabex.sandbox.controllers.ChatController;
import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.network.serverRequests.UserProfileRequests;
import com.tordabex.sandbox.ui.activities.BaseActivity;
import com.tordabex.sandbox.ui.viewHolders.ContactRequestViewHolder;
import com.tordabex.sandbox.ui.viewHolders.ContactViewHolder;
import com.tordabex.sandbox.ui.viewHolders.CreateChatViewHolder;

import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import tigase.jaxmpp.core.client.JID;

public class ContactsAdapter extends RecyclerView.Adapter<ContactViewHolder> implements NetworkResponseInterface
{
	/**
	 * The three row types; TYPE_CREATE_CHAT is also the value stored in viewType to switch the
	 * whole adapter into create-chat mode.
	 */
	private static final int TYPE_CONTACT = 1;
	private static final int TYPE_CONTACT_REQUEST = 2;
	private static final int TYPE_CREATE_CHAT = 3;

	private final List<? extends MemberModel> items;
	private BaseActivity baseActivity;
	private LayoutInflater inflater;
	private MembersInterface membersInterface;
	private RecyclerViewOnItemClickInterface recyclerViewOnItemClickInterface;
	private ReviewedContactsRequestDB reviewedContactsRequestDB;
	/**
	 * Public and zero unless the create-chat constructor sets it to TYPE_CREATE_CHAT; in that mode
	 * every row uses the create-chat layout, whatever its model.
	 */
	public int viewType = 0;

	public ContactsAdapter(BaseActivity baseActivity, List<? extends MemberModel> items)
	{
		this.baseActivity = baseActivity;
		this.inflater = LayoutInflater.from(baseActivity);
		this.items = items;
	}

	/**
	 * Only constructor that sets membersInterface and reviewedContactsRequestDB and switches the
	 * adapter into create-chat mode.
	 */
	public ContactsAdapter(BaseActivity baseActivity, List<? extends MemberModel> items, MembersInterface
			membersInterface, ReviewedContactsRequestDB reviewedContactsRequestDB)
	{
		this.baseActivity = baseActivity;
		this.inflater = LayoutInflater.from(baseActivity);
		this.items = items;
		this.membersInterface = membersInterface;
		this.viewType = TYPE_CREATE_CHAT;
		this.reviewedContactsRequestDB = reviewedContactsRequestDB;
	}

	/**
	 * Supplies the click callback handed to request rows; membersInterface stays null with this
	 * constructor.
	 */
	public ContactsAdapter(BaseActivity baseActivity, List<? extends MemberModel> items,
	                       RecyclerViewOnItemClickInterface recyclerViewOnItemClickInterface)
	{
		this.baseActivity = baseActivity;
		this.inflater = LayoutInflater.from(baseActivity);
		this.items = items;
		this.recyclerViewOnItemClickInterface = recyclerViewOnItemClickInterface;
	}

	@Override
	public int getItemViewType(int position)
	{
		MemberModel model = getItem(position);
		// Outside create-chat mode a MemberRequestModel becomes a request row, and anything else
		// becomes a contact row, including the null returned for an out-of-range position.
		return viewType != TYPE_CREATE_CHAT ? (model instanceof MemberRequestModel ? TYPE_CONTACT_REQUEST : TYPE_CONTACT) : TYPE_CREATE_CHAT;
	}

	@Override
	public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		// Request rows get recyclerViewOnItemClickInterface and create-chat rows get
		// membersInterface; each is null unless the matching constructor set it.
		ContactViewHolder holder = null;
		switch (viewType)
		{
			case TYPE_CONTACT:
				holder = new ContactViewHolder(inflater.inflate(R.layout.item_contact_list, parent, false),
						baseActivity, this);
				break;
			case TYPE_CONTACT_REQUEST:
				holder = new ContactRequestViewHolder(inflater.inflate(R.layout.item_contact_request, parent, false),
						baseActivity, this, recyclerViewOnItemClickInterface);
				break;
			case TYPE_CREATE_CHAT:
				holder = new CreateChatViewHolder(inflater.inflate(R.layout.create_chat_view_holder, parent, false),
						baseActivity, this, membersInterface);
				break;
		}

		return holder;
	}

	@Override
	public void onBindViewHolder(ContactViewHolder holder, int position)
	{
		holder.setModel(getItem(position));
		// Also passes the previous row's model; at position 0, getItem(-1) returns null because of
		// its range check.
		holder.updateView(position, getItem(position - 1));
	}

	protected MemberModel getItem(int position)
	{
		// Returns null instead of throwing for a null list or any position outside 0 to size-1.
		return items != null && items.size() > position && position >= 0 ? items.get(position) : null;
	}

	@Override
	public int getItemCount()
	{
		return items == null ? 0 : items.size();
	}

	@Override
	public void onSuccess(String requestId, Object object, JSONArray response)
	{
		// Only an accept_buddy response carrying a MemberRequestModel is handled; the row is
		// changed in place and the list redrawn before any chat work starts.
		if ("accept_buddy".equals(requestId) && object instanceof MemberRequestModel)
		{
			MemberRequestModel buddyRequestModel = (MemberRequestModel) object;
			buddyRequestModel.setRequestType(BuddyRequestType.accepted);
			notifyDataSetChanged();

			UserProfileModel model = ((MemberRequestModel) object).getProfile();
			String jid = model.getJid();
			// Without a known JID the basic profile is fetched first
			if (TextUtils.isEmpty(jid))
				UserProfileRequests.retrieveBasicProfile(baseActivity, this, model.getUser_id());
			else
			{
				if (reviewedContactsRequestDB != null)
					reviewedContactsRequestDB.deleteInvitation(model.getUser_id());
				// reviewedContactsRequestDB is set only by the create-chat constructor, so
				// adapters built otherwise skip the deletion and still open the chat.
				createAndOpenChat(jid, model);
			}
		}
	}

	@Override
	public void onSuccess(String requestId, Object object, JSONObject response)
	{
		// For add_buddy the request is marked pending with the current user as asker; the list is
		// redrawn even when the object is not a request model.
		if ("add_buddy".equals(requestId))
		{
			if (object instanceof MemberRequestModel)
			{
				MemberRequestModel buddyRequestModel = (MemberRequestModel) object;
				buddyRequestModel.setRequestType(BuddyRequestType.pending);
				buddyRequestModel.setAsk_user_id(CurrentSession.getCurrentRestUserId());
			}

			notifyDataSetChanged();
		}
		else if ("verify_basic_profile".equals(requestId))
		{
			// The parsed profile supplies the JID; an empty JID makes createAndOpenChat do
			// nothing.
			UserProfileModel model = UserProfileParser.parseProfile(baseActivity, response);
			String jid = model.getJid();

			createAndOpenChat(jid, model);
		}
	}

	@Override
	public void onSuccess(String tag, Object object, String response)
	{
	}

	@Override
	public void onNetworkUnAvailable(String tag, Object object, boolean isNetworkAvailable)
	{
	}

	/**
	 * Errors and network loss are ignored, and request state is only changed on success, so a
	 * failed accept or add leaves the row as it was.
	 */
	@Override
	public void onError(String requestId, Object object, int statusCode, VolleyError volleyError)
	{
	}

	private void createAndOpenChat(String jid, UserProfileModel model)
	{
		// Needs a non-empty JID and a profile; otherwise nothing is saved, registered or opened.
		if (!TextUtils.isEmpty(jid) && model != null)
		{
			// Builds a message from the current user to the remote JID whose text is the
			// accept-request string resource, numbered with the session's message counter and
			// given a fresh random id.
			ChatMessage chatMessage = new ChatMessage(CurrentSession.getCurrentUser().getJID(),
					JID.jidInstance(jid), CurrentSession.getCurrentUser().getJID(),
					ContentDataController.createMessageContentData(
							GetResourceUtil.getString(baseActivity, R.string.str_accept_request_message),
							null), 6, 1,
					CurrentSession.getMessageCounter(), UUID.randomUUID().toString(), new FileModel());

			// Timestamped with the local clock and stored before the chat is opened.
			chatMessage.setTimeStamp(System.currentTimeMillis());
			MessageDBController.saveMessageToDB(baseActivity, chatMessage);

			// Reuses a single chat already held for the remote bare JID; only when none is found
			// is one created and registered in the session.
			ChatModel chatModel = CurrentSession.getSingeChatModelByBareJIDString(chatMessage
					.getRemoteUserBareJIDString());
			if (chatModel == null)
			{
				chatModel = new ChatModel();
				chatModel.setJID(chatMessage.getRemoteUser());
				CurrentSession.putSingeChat(baseActivity, chatModel);
			}

			// The profile is wrapped in a fresh MemberModel so the session stores the new contact
			// as a friend before the chat opens.
			MemberModel memberModel = new MemberModel();
			memberModel.setProfile(model);
			CurrentSession.saveFriend(memberModel);

			ChatController.openChat(baseActivity, model);
		}
	}
}
