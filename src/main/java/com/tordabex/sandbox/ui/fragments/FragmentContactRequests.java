/*
 * Shows the user's pending contact requests together with phone book members found on the server,
 * in one list sorted newest first. Saved requests and matching contacts are loaded from
 * preferences when the fragment is created. Each resume then starts two requests: one for server
 * buddy requests and a background task for phone book matches. Each response replaces only its own
 * kind of row in the shared buddyRequests list shown by the adapter. Success and error paths both
 * end in refreshAdapter, which sorts, redraws and dismisses the wait dialog, and long-pressing a
 * phone book row offers to remove it.
 */
package com.tordabex.sandbox.ui.fragments;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.caltevan.akario.controller.AsyncTaskController;
import com.caltevan.akario.controller.ViewController;
import com.caltevan.akario.group_chats.manager.MessageCountManager;
import com.caltevan.akario.model.RosterModel;
import com.caltevan.common.CurrentSession;
import com.caltevan.models.MemberRequestModel;
import com.caltevan.network.parsers.MemberParser;
import com.caltevan.utils.MLog;
import com.caltevan.utils.SandboxPreferences;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.callbacks.RecyclerViewOnItemClickInterface;
import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.network.serverRequests.MemberRequests;
import com.tordabex.sandbox.network.serverRequests.PhonebookMatchingContactsRequest;
import com.tordabex.sandbox.ui.adapters.ContactsAdapter;
import com.tordabex.sandbox.utils.DateUtils;
import com.tordabex.sandbox.utils.VolleyUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This fragment hosts list view of buddy requests.
 */
public class FragmentContactRequests extends BaseFragment implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, NetworkResponseInterface, RecyclerViewOnItemClickInterface {

    private RecyclerView rv_contact_requests;

    private ContactsAdapter contactRequestsAdapter;

    private SwipeRefreshLayout srl_main;
    private LinearLayoutManager layoutManager;

    /**
     * Backing list passed to the adapter and only ever changed in place before
     * notifyDataSetChanged. It mixes server requests and phone book rows, which are told apart by
     * isPhonebookContact.
     */
    private List<MemberRequestModel> buddyRequests = new ArrayList<>();
    /**
     * Selects the preferences used for saving responses; it is empty when no user is in session.
     */
    private String username;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_contact_requests;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RosterModel currentUser = CurrentSession.getCurrentUser();
        username = (currentUser != null) ? currentUser.getUsername() : "";
        // Loads the saved rows before any view exists, so the list has content before the network
        // answers.
        populateBuddiesFromDBList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void findViews(View view) {

        super.findViews(view);
        srl_main = (SwipeRefreshLayout) view.findViewById(R.id.srl_refresh_layout);
        // Kept hidden until refreshAdapter shows it after the first response or error.
        ViewController.hideView(srl_main);

        rv_contact_requests = (RecyclerView) view.findViewById(R.id.rv_contact_requests);
        contactRequestsAdapter = new ContactsAdapter(baseActivity, buddyRequests, this);
        rv_contact_requests.setAdapter(contactRequestsAdapter);
        layoutManager = new LinearLayoutManager(baseActivity);
        rv_contact_requests.setLayoutManager(layoutManager);

        srl_main.setColorSchemeColors(resources.getColor(R.color.sandbox_theme_red),
                resources.getColor(R.color.sandbox_theme_red_70pc));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Opening the screen clears the pending friend request count, and every resume reloads
        // both sources.
        MessageCountManager.getInstance().setFriendRequestCount(0);
        setTitle(R.string.title_contact_requests);
        onRefresh();
    }

    @Override
    protected void setListeners() {

        super.setListeners();
        if (srl_main != null) {
            srl_main.setOnRefreshListener(this);
        }
    }


    @Override
    public void handleMessage(Message msg) {
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

        }

    }

    @Override
    public void onRefresh() {
        // Both requests run at once, and whichever first reaches refreshAdapter dismisses the wait
        // dialog.
        showWaitDialog();
        MemberRequests.getBuddyRequests(activity, this);
        AsyncTaskController.startTask(new phoneBookTask());
    }

    /**
     * Called after every response, error or local delete. The wait dialog is hidden even when the
     * views are not built yet.
     */
    protected void refreshAdapter() {
        if (contactRequestsAdapter != null) {
            sortContacts();
            contactRequestsAdapter.notifyDataSetChanged();
            ViewController.showView(srl_main);
        }
        hideWaitDialog();
    }

    protected void populateBuddiesFromDBList() {
        buddyRequests.clear();
        RosterModel currentUser = CurrentSession.getCurrentUser();
        String username;
        // Reads the session user again instead of the username field. With no user or an empty
        // name nothing is loaded and the list stays empty.
        if (currentUser != null && !TextUtils.isEmpty(username = currentUser.getUsername())) {
            buddyRequests.addAll(SandboxPreferences.getInstance(context, username).getBuddyRequests(context));
            buddyRequests.addAll(SandboxPreferences.getInstance(context, username).getMatchingContacts(context));
        }
    }

    @Override
    public void onPhoneBookUpdated() {
        super.onPhoneBookUpdated();
        AsyncTaskController.startTask(new phoneBookTask());
    }

    /**
     * At the call site the phone book rows were just removed, so buddyRequests holds only server
     * requests here. For example, with requests from users 5 and 9 and contacts asking for 5 and
     * 8, only the contact for 8 is kept. Null or empty input yields a new empty list.
     */
    private synchronized List<MemberRequestModel> processPhoneBookContacts(List<MemberRequestModel> phoneContacts) {
        /**
         * Phone book contacts that already appear among the current requests
         * are removed first.
         */

        List<MemberRequestModel> pCon;
        if (phoneContacts != null && !phoneContacts.isEmpty()) {
            pCon = new ArrayList<>();
            for (MemberRequestModel phoneContact : phoneContacts) {
                for (MemberRequestModel existingRequests : buddyRequests) {
                    /**
                     * Skip "existing" contacts
                     */
                    if (existingRequests.getUser_id() == phoneContact.getAsk_user_id()) {
                        // A contact that matches several requests is added more than once, and
                        // removeAll below still drops it.
                        pCon.add(phoneContact);
                    }
                }
            }
            phoneContacts.removeAll(pCon);
            pCon.clear();

            /**
             * Set a message to indicate that these contacts
             * were found from phone book.
             */

            for (MemberRequestModel phoneContact : phoneContacts) {
                phoneContact.setMessage(getString(R.string.str_from_phone_book));
                // removeRows and the long press rely on this flag to tell phone book rows apart.
                phoneContact.setIsPhonebookContact(true);
            }
        } else {
            phoneContacts = new ArrayList<>();
        }
        /**
         * Returns the filtered list
         */
        return phoneContacts;
    }

    @Override
    public void onSuccess(String tag, Object object, JSONArray response) {
        if ("get_buddy_requests".equals(tag)) {
            if (srl_main != null) {
                srl_main.setRefreshing(false);
            }
            // A fresh request list replaces the earlier server requests; phone book rows stay.
            removeRows(false);
            List<MemberRequestModel> requests = MemberParser.parseBuddyRequests(context, response);
            buddyRequests.addAll(requests);
            refreshAdapter();
            // Only the server requests are saved here.
            SandboxPreferences.getInstance(context, username).saveBuddyRequests(requests);
        } else if (PhonebookMatchingContactsRequest.TAG_MATCH_CONTACTS.equals(tag)) {
            // Old phone book rows go first, so new matches are compared only against server
            // requests and are not shown twice.
            removeRows(true);
            List<MemberRequestModel> phoneContacts = processPhoneBookContacts(MemberParser.parseBuddyRequests(context, response));
            buddyRequests.addAll(phoneContacts);
            refreshAdapter();
            // Saves the filtered and flagged list, which populateBuddiesFromDBList reads back when
            // the fragment is next created.
            SandboxPreferences.getInstance(context, username).saveMatchingContacts(context, phoneContacts);
        }
    }

    /**
     * Removes every row whose phone book flag equals the argument. The iterator's own remove keeps
     * this in-place deletion from throwing ConcurrentModificationException.
     */
    private void removeRows(boolean phonebook) {
        Iterator<MemberRequestModel> it = buddyRequests.iterator();
        while (it.hasNext()) {
            if (it.next().isPhonebookContact() == phonebook) {
                it.remove();
            }
        }
    }

    private void sortContacts() {
        if (buddyRequests == null || buddyRequests.isEmpty()) {
            return;
        }
        // Orders rows newest creation date first using the shared comparator.
        Collections.sort(buddyRequests, RequestComparator.getInstance());
    }


    @Override
    public void onSuccess(String tag, Object object, JSONObject response) {

    }

    @Override
    public void onSuccess(String tag, Object object, String response) {

    }

    @Override
    public void onNetworkUnAvailable(String tag, Object object, boolean isConnectedToInternet) {
        super.initNoNetworkSequence(isConnectedToInternet);
    }

    @Override
    public void onError(String tag, Object object, int responseCode,
                        VolleyError error) {
        if ("get_buddy_requests".equals(tag)) {
            if (srl_main != null) {
                srl_main.setRefreshing(false);
            }
            VolleyUtils.showVolleyErrorLogAndSnack(baseActivity, parentView, error);
        }
        // Runs on failure of either request so the wait dialog is dismissed, but only buddy
        // request failures show a snackbar.
        refreshAdapter();
    }

    @Override
    public void onRecyclerItemClick(View view, int position) {

    }

    @Override
    public void onrecyclerItemLongPress(int index, Object object) {
        MemberRequestModel model = (MemberRequestModel) object;
        // Server requests ignore long presses, so only phone book rows can be removed.
        if (model.isPhonebookContact()) {
            showDeletePrompt(model);
        }

    }

    private void showDeletePrompt(final MemberRequestModel model) {

        if (model != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity,
                    R.style.SandboxDialogBox);
            builder.setMessage(R.string.str_delete_confirmation);
            builder.setTitle(R.string.str_confirmation);
            builder.setPositiveButton(R.string.action_delete, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Removes the row from the in-memory list only; the saved matching contacts
                    // are not rewritten here.
                    buddyRequests.remove(model);
                    refreshAdapter();
                    // Only phone book rows can be deleted, and the stored buddy requests hold none.
                }

            });
            builder.setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                }
            });
            builder.show();

        }
    }

    /**
     * Orders requests newest first by creation date. If either date fails to parse, the pair
     * compares as equal and the error is logged.
     */
    public static class RequestComparator implements Comparator<MemberRequestModel> {

        private static RequestComparator instance = null;

        /**
         * Creates one shared instance on first use and returns it on later calls.
         */
        public static RequestComparator getInstance() {
            if (instance == null) {
                instance = new RequestComparator();
            }
            return instance;
        }

        @TargetApi(19)
        @Override
        public int compare(MemberRequestModel lhs, MemberRequestModel rhs) {
            int i = 0;
            try {
                Date dl = DateUtils.inputFormat.parse(lhs.getCreation_date());
                Date dr = DateUtils.inputFormat.parse(rhs.getCreation_date());
                if (dl != null && dr != null) {
                    long tL = dl.getTime();
                    long tR = dr.getTime();
                    // The arguments are swapped to sort in descending order: lhs at 1000 ms and
                    // rhs at 2000 ms gives Long.compare(2000, 1000) = 1, which puts the newer rhs
                    // first.
                    i = Long.compare(tR, tL);
                }
            } catch (ParseException e) {
                MLog.d(FragmentContactRequests.class.getSimpleName(), e.toString());
            }
            return i;
        }
    }

    /**
     * Looks up members matching the phone book contacts in the background.
     */
    class phoneBookTask extends AsyncTask<Object, Integer, Integer> {

        @Override
        protected Integer doInBackground(Object... params) {

            // Only issues the request; its result comes back through this fragment's onSuccess or
            // onError.
            PhonebookMatchingContactsRequest.getMatchingContacts(context, FragmentContactRequests.this);
            return null;
        }

    }
}
