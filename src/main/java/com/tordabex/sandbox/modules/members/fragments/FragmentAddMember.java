/*
 * Lets the user pick buddies to add to their own company. Each resume or pull refresh fetches the
 * buddy list. Its success handler sorts the list by pinyin name, flags buddies that already belong
 * to some company, then requests the current company's members. That second response ticks those
 * already in the company and redraws the list. Pressing done sends every ticked buddy in one add
 * request, and its success sets the session's invitation flag and leaves the screen.
 */
package com.tordabex.sandbox.modules.members.fragments;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.android.volley.VolleyError;
import com.caltevan.common.CurrentSession;
import com.caltevan.models.CompaniesModel;
import com.caltevan.models.MemberModel;
import com.caltevan.network.parsers.MemberParser;
import com.caltevan.utils.PingYinUtil;
import com.caltevan.utils.SandboxPreferences;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.members.adapters.AddMembersAdapter;
import com.tordabex.sandbox.network.serverRequests.MemberRequests;
import com.tordabex.sandbox.ui.fragments.BaseFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentAddMember extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private SandboxPreferences sandboxPreferences;

    /**
     * This is the same list instance the adapter was built with. Handlers only clear and refill
     * it, never replace it, so notifyDataSetChanged picks up their edits.
     */
    private List<MemberModel> members = new ArrayList<>();
    private AddMembersAdapter membersAdapter;
    private LinearLayoutManager layoutManager;
    private SwipeRefreshLayout srl_main;
    private RecyclerView rv_items;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        sandboxPreferences = SandboxPreferences.getInstance(activity, CurrentSession.getCurrentUserUsername());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.list_selector_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.item_done:
                // Collects the ticked rows. These include buddies ticked by checkExistingMembers
                // because they are already company members.
                List<MemberModel> membersToAdd = new ArrayList<>();
                for (MemberModel member : members) {
                    if (member.isChecked()) {
                        membersToAdd.add(member);
                    }
                }
                // With nothing ticked, no request is sent and the screen simply closes.
                if (membersToAdd.isEmpty()) {
                    activity.onBackPressed();
                    return handled;
                }
                // The wait dialog stays up until the add_member success handler hides it.
                showWaitDialog();
                MemberRequests.addMemberToCompany(context, this, sandboxPreferences.getMyCompany(getActivity()).getId(),
                        membersToAdd);
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_add_members;
    }

    @Override
    public void handleMessage(Message message) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to the screen rebuilds the list from a fresh response, so ticks made by
        // hand before leaving are not kept.
        showWaitDialog();
        setTitle(R.string.str_add_members);
        requestBuddies();
    }

    private void requestBuddies() {
        MemberRequests.getBuddies(activity, this);
    }

    @Override
    protected void findViews(View view) {
        showWaitDialog();

        srl_main = (SwipeRefreshLayout) view.findViewById(R.id.srl_refresh_layout);
        rv_items = (RecyclerView) view.findViewById(R.id.rv_items);

        membersAdapter = new AddMembersAdapter(baseActivity, members);
        rv_items.setAdapter(membersAdapter);
        layoutManager = new LinearLayoutManager(baseActivity);
        rv_items.setLayoutManager(layoutManager);

        srl_main.setColorSchemeColors(resources.getColor(R.color.sandbox_theme_red),
                resources.getColor(R.color.sandbox_theme_red_70pc));
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        srl_main.setOnRefreshListener(this);
    }

    /**
     * Ticks each buddy whose profile user id matches a company member. The inner loop stops at the
     * first match, so if a user is listed twice among buddies, only the first copy is ticked. Null
     * input leaves all ticks unchanged.
     */
    private void checkExistingMembers(List<MemberModel> existingMembers) {
        if (existingMembers != null) {
            for (MemberModel existingMember : existingMembers) {
                for (MemberModel allMembers : members) {
                    if (existingMember.getProfile().getUser_id() == allMembers.getProfile().getUser_id()) {
                        allMembers.setIsChecked(true);
                        break;
                    }
                }
            }
        }
    }

    private void refreshAdapter() {
        if (membersAdapter != null) {
            membersAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Orders the field list in place by comparing the pinyin form of each name with
     * compareToIgnoreCase. For example, converted forms "li" and "Wang" order l before w
     * regardless of case. The argument is only checked for null.
     */
    private void sort(List<MemberModel> members) {
        if (members != null) {
            Collections.sort(this.members, new Comparator<MemberModel>() {
                @Override
                public int compare(MemberModel lhs, MemberModel rhs) {
                    String leftName = PingYinUtil.getPingYin(lhs.getName());
                    String rightName = PingYinUtil.getPingYin(rhs.getName());
                    return leftName.compareToIgnoreCase(rightName);
                }
            });
        }
    }

    @Override
    public void onSuccess(String tag, Object response, JSONArray jsonArray) {
        // This is the first step of the load. After filling the list it chains the company-members
        // request, whose response ticks rows and redraws the adapter; this branch does not notify
        // the adapter itself.
        if ("get_buddies".equals(tag)) {
            members.clear();
            members.addAll(MemberParser.parseMembers(getActivity(), jsonArray));
            sort(members);
            checkedMembersWithCompany(members);
            // The current user must have a stored company, since its id scopes the request.
            MemberRequests.getCompanyMembers(context, this, sandboxPreferences.getMyCompany(getActivity()).getId());
            srl_main.setRefreshing(false);
            hideWaitDialog();
        } else if ("get_company_members".equals(tag)) {
            List<MemberModel> companyMembers = MemberParser.parseMembers(getActivity(), jsonArray);
            checkExistingMembers(companyMembers);
            srl_main.setRefreshing(false);
            hideWaitDialog();
            refreshAdapter();
            srl_main.setRefreshing(false);
        } else if ("add_member".equals(tag)) {
            // Records in the session that the add succeeded before leaving the screen.
            CurrentSession.setInvitationsSuccess(true);
            activity.onBackPressed();
            srl_main.setRefreshing(false);
            hideWaitDialog();
        }
    }

    @Override
    public void onSuccess(String tag, Object response, JSONObject jsonObject) {

    }

    @Override
    public void onSuccess(String tag, Object response, String string) {

    }

    @Override
    public void onError(String tag, Object response, int code, VolleyError error) {
        // Stops the swipe spinner and redraws whatever the list already holds, so the screen is
        // not left spinning after a failure.
        super.onError(tag, response, code, error);
        srl_main.setRefreshing(false);
        refreshAdapter();
    }

    /**
     * Marks each buddy by whether its company id is positive: for example, id 12 sets the flag and
     * id 0 clears it. Null entries and buddies with no company object keep whatever flag the
     * parser gave them.
     */
    private void checkedMembersWithCompany(List<MemberModel> memberModelList) {
        if (memberModelList != null) {
            for (MemberModel buddy : memberModelList) {
                if (buddy != null) {
                    CompaniesModel company = buddy.getCompany();
                    if (company != null) {
                        int size = company.getId();
                        if (size > 0) {
                            buddy.setAlreadyHaveCompany(true);
                        } else {
                            buddy.setAlreadyHaveCompany(false);
                        }
                    }
                }
            }
        }
    }

    /**
     * During a pull refresh the swipe spinner replaces the wait dialog as the progress indicator.
     */
    @Override
    public void onRefresh() {
        requestBuddies();
        srl_main.setRefreshing(true);
        hideWaitDialog();
    }
}
