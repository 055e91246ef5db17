/*
 * Lists incoming friend requests, newest first, and lets the user delete one with a long press. On
 * creation it fills the list from the per-user preference copy and at once asks the server for
 * fresh requests, and the list stays hidden until refreshAdapter first runs. Each
 * get_buddy_requests reply replaces the list, sorts it, redraws it and writes it back to
 * preferences, and deletions are saved the same way. Resuming sets the friend-request count in
 * MessageCountManager to zero, and the phonebook entry opens the phonebook contacts screen.
 */
package com.tordabex.sandbox.modules.buddies.fragments;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.os.Build;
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
import com.caltevan.akario.controller.ViewController;
import com.caltevan.akario.group_chats.manager.MessageCountManager;
import com.caltevan.common.CurrentSession;
import com.caltevan.models.MemberRequestModel;
import com.caltevan.network.parsers.MemberParser;
import com.caltevan.utils.SandboxPreferences;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.callbacks.RecyclerViewOnItemClickInterface;
import com.tordabex.sandbox.modules.buddies.adapters.ContactsAdapter;
import com.tordabex.sandbox.network.serverRequests.MemberRequests;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;
import com.tordabex.sandbox.ui.fragments.BaseFragment;
import com.tordabex.sandbox.utils.CollectionUtils;
import com.tordabex.sandbox.utils.DateUtils;
import com.tordabex.sandbox.utils.VolleyUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *
 * Contact requests
 *
 */

@NBSInstrumented
public class FragmentContactRequests extends BaseFragment
        implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, RecyclerViewOnItemClickInterface

{

    private View phonebook;

    private SwipeRefreshLayout srl_main;
    private RecyclerView rv_contact_requests;
    private ContactsAdapter contactRequestsAdapter;
    private LinearLayoutManager layoutManager;

    /**
     * Single list shared with the adapter. It is cleared and refilled in place, sorted in
     * refreshAdapter and mirrored to SandboxPreferences after each change.
     */
    private List<MemberRequestModel> buddyRequests = new ArrayList<>();

    public FragmentContactRequests() {
    }

    /**
     * Returns an empty bundle; makeFragment does not attach it.
     */
    public static Bundle makeArguments() {
        Bundle args = new Bundle();
        return args;
    }

    public static FragmentContactRequests makeFragment() {
        return new FragmentContactRequests();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_contact_requests;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cache first, then network. The adapter is created only in findViews, so the cached
        // entries appear when a later reply or error calls refreshAdapter.
        populateBuddiesFromDBList();
        onRefresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void findViews(View parentView) {
        phonebook = parentView.findViewById(R.id.phonebook);

        srl_main = (SwipeRefreshLayout) parentView.findViewById(R.id.srl_refresh_layout);
        // Stays hidden until refreshAdapter shows it, so nothing is displayed before the first
        // reply or error.
        ViewController.hideView(srl_main);
        rv_contact_requests = (RecyclerView) parentView.findViewById(R.id.rv_contact_requests);
        contactRequestsAdapter = new ContactsAdapter(baseActivity, buddyRequests, this);
        rv_contact_requests.setAdapter(contactRequestsAdapter);
        layoutManager = new LinearLayoutManager(baseActivity);
        rv_contact_requests.setLayoutManager(layoutManager);
        srl_main.setColorSchemeColors(resources.getColor(R.color.sandbox_theme_red), resources.getColor(R.color.sandbox_theme_red_70pc));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Opening this screen resets the stored friend-request count to zero.
        MessageCountManager.getInstance().setFriendRequestCount(0);
        setTitle(R.string.sb_contact_requests_title);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        if (srl_main != null) {
            srl_main.setOnRefreshListener(this);
        }
        ViewController.setListener(phonebook, this);
    }

    @Override
    public void handleMessage(Message msg) {
    }


    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, FragmentContactRequests.this);
        int id = v.getId();
        switch (id) {
            case R.id.phonebook:
                DetailActivityNoCollapsing.openWithFragment(activity, FragmentContactsInPhoneBook.class.getName(), FragmentContactsInPhoneBook.makeArguments(), true);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    //region "SwipeRefreshLayout.OnRefreshListener"
    @Override
    public void onRefresh() {
        // The wait dialog opened here is closed by refreshAdapter, which a get_buddy_requests
        // reply or any error reaches.
        showWaitDialog();
        MemberRequests.getBuddyRequests(activity, this);
    }

    protected void refreshAdapter() {
        if (contactRequestsAdapter != null) {
                // Sorting before the notify keeps the rows newest-first, and the dialog is hidden
                // even while the adapter does not exist yet.
                sortContacts();
                contactRequestsAdapter.notifyDataSetChanged();
                ViewController.showView(srl_main);
        }
        hideWaitDialog();
    }


    protected void populateBuddiesFromDBList() {
        buddyRequests.clear();

        String currentUserName = CurrentSession.getCurrentUserUsername();
        // With no logged-in username the preference read is skipped and the list stays empty.
        if(!TextUtils.isEmpty(currentUserName)) {
            buddyRequests.addAll(SandboxPreferences.getInstance(context, currentUserName ).getBuddyRequests(context));
        }
    }
    //endregion "SwipeRefreshLayout.OnRefreshListener"


    @Override
    public void onPhoneBookUpdated() {
        super.onPhoneBookUpdated();
    }

    //region Volley
    @Override
    public void onSuccess(String reqTAG, Object extraData, JSONArray jsonArrayResponse) {
        if ("get_buddy_requests".equals(reqTAG)) {
            if (srl_main != null) {
                srl_main.setRefreshing(false);
            }
            // The reply replaces the list; it is not merged with the cached entries.
            buddyRequests.clear();
            buddyRequests.addAll(MemberParser.parseBuddyRequests(context, jsonArrayResponse));
            refreshAdapter();

            // Saved after refreshAdapter has sorted the list, so the stored copy is newest-first
            // too.
            SandboxPreferences.getInstance(context, CurrentSession.getCurrentUserUsername()).saveBuddyRequests(buddyRequests);
        }
    }

    private void sortContacts() {

        // Newest requests first
        if(!CollectionUtils.isEmpty(buddyRequests)){
            Collections.sort(buddyRequests, RequestComparator.getInstance());
        }
    }

    @Override
    public void onSuccess(String reqTAG, Object extraData, JSONObject response) {

    }

    @Override
    public void onSuccess(String reqTAG, Object extraData, String response) {

    }

    @Override
    public void onError(String tag, Object extraData, int errorCode, VolleyError volleyError) {
        super.onError(tag, extraData, errorCode, volleyError);
        // refreshAdapter runs below for every failed tag, so the dialog is closed and the list
        // shown even when the error belongs to another request.
        if ("get_buddy_requests".equals(tag)) {
            if (srl_main != null) {
                srl_main.setRefreshing(false);
            }
            VolleyUtils.showVolleyErrorLogAndSnack(baseActivity, parentView, volleyError);
        }
        refreshAdapter();
    }

    @Override
    public void onRecyclerItemClick(View view, int adapterPosition) {

    }

    @Override
    public void onRecyclerItemLongPress(int viewId, Object object) {
        // The adapter passes the long-pressed item as an Object, and it is cast to a request here.
        MemberRequestModel selectedItem = (MemberRequestModel)object;
        showDeletePrompt(selectedItem);
    }

    //endregion

    private void showDeletePrompt(MemberRequestModel selectedModel) {
        // A null selection shows no dialog.
        if(selectedModel != null) {
            final MemberRequestModel model = selectedModel;

            AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.SandboxDialogBox);
            builder.setMessage(R.string.str_delete_confirmation);
            builder.setTitle(R.string.str_confirmation);
            builder.setPositiveButton(R.string.action_delete, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                   // The item is removed by equals; the shorter list is then re-sorted, redrawn
                   // and saved.
                   buddyRequests.remove(model);
                   refreshAdapter();
                    SandboxPreferences.getInstance(context, CurrentSession.getCurrentUserUsername()).saveBuddyRequests(buddyRequests);
                }
            });

            builder.setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });

            builder.show();
        }
    }



    /**
     * Orders requests by creation date, newest first, with dates parsed from ISO 8601 strings.
     * getInstance creates one shared instance on first use and returns it after that.
     */
    public static class RequestComparator implements Comparator<MemberRequestModel> {

        private static RequestComparator instance = null;

        public static RequestComparator getInstance() {
            if (instance == null) {
                instance = new RequestComparator();
            }
            return instance;
        }


        @Override
        @TargetApi(Build.VERSION_CODES.KITKAT)
        public int compare(MemberRequestModel lhs, MemberRequestModel rhs) {


            Date dl = DateUtils.getDateFromISO8601String(lhs.getCreation_date());
            Date dr = DateUtils.getDateFromISO8601String(rhs.getCreation_date());

            if(dl != null && dr != null) {
                // The arguments are swapped to get descending order. Example: lhs at time 2000 and
                // rhs at 1000 give Long.compare(1000, 2000), which is negative, so lhs comes
                // first.
                return Long.compare(dr.getTime(), dl.getTime());
            }

            // If either date fails to parse, the pair counts as equal.
            return 0;
        }
    }


}
