/*
 * Lists members matched from the phone's contacts. onCreate first fills the contacts list with the
 * user's cached matches, and findViews binds the adapter to that same list. onActivityCreated then
 * either refreshes or asks for READ_CONTACTS; a refresh shows the wait dialog and runs MatchTask,
 * which sends the request in the background with this fragment as its callback. The answer arrives
 * in onSuccess, onError or onNetworkUnAvailable, and each of these ends in refreshAdapter, which
 * stops the spinner, redraws the list, toggles the empty text and hides the dialog.
 */
package com.tordabex.sandbox.modules.buddies.fragments;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.VolleyError;
import com.caltevan.akario.controller.ViewController;
import com.caltevan.common.CurrentSession;
import com.caltevan.models.MemberRequestModel;
import com.caltevan.network.parsers.MemberParser;
import com.caltevan.utils.PingYinUtil;
import com.caltevan.utils.SandboxPreferences;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.callbacks.RecyclerViewOnItemClickInterface;
import com.tordabex.sandbox.modules.buddies.adapters.PhoneBookContactsAdapter;
import com.tordabex.sandbox.network.serverRequests.PhonebookMatchingContactsRequest;
import com.tordabex.sandbox.ui.fragments.BaseFragment;
import com.tordabex.sandbox.utils.VolleyUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;

/**
 * Members found among the phone's contacts (POST R:/client/buddies/contacts with the contacts'
 * numbers and emails); each row can be added as a buddy.
 */
public class FragmentContactsInPhoneBook extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, RecyclerViewOnItemClickInterface {

    /**
     * Passed to requestPermissions and checked again in onRequestPermissionsResult, so results for
     * other requests are ignored.
     */
    private static final int REQUEST_READ_CONTACTS = 31;

    private SwipeRefreshLayout srl_main;
    private RecyclerView rv_contacts;
    private View tv_empty;
    private PhoneBookContactsAdapter adapter;

    /**
     * Bound to the adapter by reference, so it is changed in place.
     */
    private List<MemberRequestModel> contacts = new ArrayList<>();

    /**
     * Returns an empty Bundle; the fragment reads no arguments.
     */
    public static Bundle makeArguments() {
        return new Bundle();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_contacts_in_phone_book;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The last matches are shown until the server answers.
        String username = CurrentSession.getCurrentUserUsername();
        if (!TextUtils.isEmpty(username)) {
            // This runs before findViews, so the adapter starts out with the cached matches. The
            // cache is stored per username and is skipped when no user is signed in.
            contacts.addAll(SandboxPreferences.getInstance(context, username).getMatchingContacts(context));
        }
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        srl_main = (SwipeRefreshLayout) view.findViewById(R.id.srl_refresh_layout);
        tv_empty = view.findViewById(R.id.tv_empty);
        rv_contacts = (RecyclerView) view.findViewById(R.id.rv_contacts);
        rv_contacts.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter gets the contacts reference itself, so every later update must change this
        // list in place; assigning a new list would leave the adapter showing the old one.
        adapter = new PhoneBookContactsAdapter(baseActivity, contacts, this);
        rv_contacts.setAdapter(adapter);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        // A swipe goes through the same onRefresh as the first load.
        srl_main.setOnRefreshListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED) {
            onRefresh();
        } else {
            // The fragment's own requestPermissions is used, so the answer comes back to this
            // fragment's onRequestPermissionsResult.
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_READ_CONTACTS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_READ_CONTACTS) {
            // grantResults can be empty when the request is interrupted, which is treated the same
            // as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onRefresh();
            } else {
                showMessageDialog(context, getString(R.string.members_contacts_not_readable));
                // With no permission nothing is sent, so this call shows the cached list or the
                // empty text.
                refreshAdapter();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.members_phonebook_title);
    }

    @Override
    public void handleMessage(Message msg) {
    }

    @Override
    public void onRefresh() {
        // The success path for the matching tag, the error path, the no-network path and a false
        // MatchTask result each call refreshAdapter, which closes this dialog.
        showWaitDialog();
        new MatchTask().execute();
    }

    /**
     * The null checks let this run even before findViews has set the views. The empty text is
     * toggled only when the adapter exists; for example, a list of size 0 makes tv_empty VISIBLE.
     */
    private void refreshAdapter() {
        if (srl_main != null) {
            srl_main.setRefreshing(false);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            ViewController.setVisibility(tv_empty, contacts.isEmpty() ? View.VISIBLE : View.GONE);
        }
        hideWaitDialog();
    }

    @Override
    public void onSuccess(String tag, Object object, JSONArray response) {
        if (PhonebookMatchingContactsRequest.TAG_MATCH_CONTACTS.equals(tag)) {
            List<MemberRequestModel> matches = MemberParser.parseBuddyRequests(context, response);
            for (MemberRequestModel match : matches) {
                // Every match is marked as coming from the phone book, with the matching message,
                // before it is sorted and shown.
                match.setMessage(getString(R.string.str_from_phone_book));
                match.setIsPhonebookContact(true);
            }
            // Sorted by the pinyin of the name, which the letter headers follow.
            Collections.sort(matches, new Comparator<MemberRequestModel>() {
                @Override
                public int compare(MemberRequestModel lhs, MemberRequestModel rhs) {
                    // The comparison ignores case, so a name whose pinyin is "Li" sorts before one
                    // whose pinyin is "zhang".
                    return PingYinUtil.getPingYin(lhs.getName()).compareToIgnoreCase(PingYinUtil.getPingYin(rhs.getName()));
                }
            });
            // Clearing and refilling keeps the same list object that the adapter holds.
            contacts.clear();
            contacts.addAll(matches);
            refreshAdapter();
            String username = CurrentSession.getCurrentUserUsername();
            if (!TextUtils.isEmpty(username)) {
                // The sorted matches are saved, so the next onCreate shows them in this order.
                SandboxPreferences.getInstance(context, username).saveMatchingContacts(context, matches);
            }
        }
    }

    @Override
    public void onError(String tag, Object object, int errorCode, VolleyError error) {
        super.onError(tag, object, errorCode, error);
        VolleyUtils.showVolleyErrorLogAndSnack(baseActivity, parentView, error);
        // After an error the list keeps whatever it held, either the cache or the last matches.
        refreshAdapter();
    }

    @Override
    public void onNetworkUnAvailable(String tag, Object object, boolean isConnectedToInternet) {
        super.initNoNetworkSequence(isConnectedToInternet);
        refreshAdapter();
    }

    @Override
    public void onRecyclerItemClick(View view, int position) {
    }

    @Override
    public void onRecyclerItemLongPress(int viewId, Object object) {
    }

    /**
     * Reads the contacts off the main thread and sends them; false when there is nothing to send.
     */
    private class MatchTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            // Runs off the main thread. The fragment is passed as the callback, so the server's
            // answer lands in onSuccess or onError above.
            return PhonebookMatchingContactsRequest.getMatchingContacts(context, FragmentContactsInPhoneBook.this);
        }

        @Override
        protected void onPostExecute(Boolean sent) {
            // When nothing was sent, no callback will come. This branch is then the only thing
            // that closes the wait dialog, and it also drops the cached entries so the empty text
            // shows.
            if (!sent) {
                contacts.clear();
                refreshAdapter();
            }
        }
    }
}
