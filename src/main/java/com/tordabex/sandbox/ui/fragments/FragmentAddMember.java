/*
 * Lets the user pick buddies to add to their own company. onResume shows the wait dialog and asks
 * for buddies; the "get_buddies" reply refills members, orders it by the pinyin form of each name,
 * flags buddies who already belong to some company, and then asks for the current company's
 * members. The "get_company_members" reply ticks the buddies already in that company and redraws
 * the list. The done item sends every ticked buddy in one add request, and the "add_member" reply
 * sets the invitation flag in CurrentSession and goes back.
 */
package com.tordabex.sandbox.ui.fragments;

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
import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.network.serverRequests.MemberRequests;
import com.tordabex.sandbox.ui.adapters.AddMembersAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentAddMember extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, NetworkResponseInterface
{
    /**
     * Row source for the adapter; it is cleared and refilled in place, so the same list object
     * handed to the adapter in findViews stays in use.
     */
    private List<MemberModel> members = new ArrayList<>();
    private AddMembersAdapter membersAdapter;
    private LinearLayoutManager layoutManager;

    private SwipeRefreshLayout srl_main;
    private RecyclerView rv_items;
    private SandboxPreferences sandboxPreferences;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // Preferences are scoped to the signed-in username and supply the current company id used
        // by both the company-members request and the add request.
        sandboxPreferences = SandboxPreferences.getInstance(activity, CurrentSession.getCurrentUserUsername());

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(R.menu.list_selector_menu, menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Only the done item is handled here; any other item goes to the superclass and its answer
        // is returned.
        boolean isHandled = true;

        switch (item.getItemId())
        {
            case R.id.item_done:

                final List<MemberModel> memebersToAdd = new ArrayList<>();

                // Collects every buddy whose checked flag is set, which includes those ticked by
                // checkExisttingMembers as existing company members if they are still ticked.
                for (MemberModel memeber : members)
                    if (memeber.isChecked())
                        memebersToAdd.add(memeber);

                // An empty selection goes back without showing the wait dialog or sending the add
                // request.
                if (memebersToAdd.isEmpty())
                {
                    activity.onBackPressed();
                    break;
                }

                showWaitDialog();

                // The reply comes back to onSuccess under the "add_member" tag, which hides the
                // wait dialog and leaves; a failure reaches onError, which hides it instead.
                MemberRequests.addMemeberToCompany(context, this, sandboxPreferences.getMyCompany(getActivity()).getId(), memebersToAdd);

                break;

            default:
                isHandled = super.onOptionsItemSelected(item);
                break;
        }
        return isHandled;
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_add_members;
    }

    @Override
    public void handleMessage(Message msg)
    {

    }


    @Override
    public void onResume()
    {
        super.onResume();
        showWaitDialog();
        setTitle(R.string.str_add_members);
        // Buddies are fetched again on every resume, so earlier ticks are replaced by the server's
        // state.
        requestBuddies();
    }


    private void requestBuddies()
    {
        MemberRequests.getBuddies(activity, this);
    }


    @Override
    protected void findViews(View view)
    {
        super.findViews(view);
        showWaitDialog();
        srl_main = view.findViewById(R.id.srl_refresh_layout);
        rv_items = view.findViewById(R.id.rv_items);
        membersAdapter = new AddMembersAdapter(baseActivity, members);
        rv_items.setAdapter(membersAdapter);
        layoutManager = new LinearLayoutManager(baseActivity);
        rv_items.setLayoutManager(layoutManager);
        srl_main.setColorSchemeColors(resources.getColor(R.color.sandbox_theme_red), resources.getColor(R.color.sandbox_theme_red_70pc));
    }

    /**
     * For each company member, ticks the first buddy with the same user id and stops searching; it
     * only sets the flag and never clears it. For example, company members 5 and 9 over buddies 3,
     * 5 and 9 tick buddies 5 and 9 and leave 3 as it was. A null list changes nothing.
     */
    private void checkExisttingMembers(List<MemberModel> existingMembers)
    {
        if (existingMembers != null)
        {
            for (MemberModel existingmember : existingMembers)
                for (MemberModel allMembers : members)
                    if (existingmember.getProfile().getUser_id() == allMembers.getProfile().getUser_id())
                    {
                        allMembers.setIsChecked(true);
                        break;
                    }
        }
    }

    private void refreshAdapter()
    {
        if (membersAdapter != null)
            membersAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh()
    {
        // A swipe shows the layout's own spinner, so the modal wait dialog is hidden rather than
        // shown.
        requestBuddies();
        srl_main.setRefreshing(true);
        hideWaitDialog();
    }

    private void sort(List<MemberModel> memebers)
    {
        // When the argument is non-null, orders members case-insensitively by the string
        // PingYinUtil.getPingYin returns for each name.
        if (memebers != null)
            Collections.sort(members, new Comparator<MemberModel>()
            {
                @Override
                public int compare(MemberModel lhs, MemberModel rhs)
                {
                    return PingYinUtil.getPingYin(lhs.getName()).compareToIgnoreCase(PingYinUtil.getPingYin(rhs.getName()));
                }
            });
    }

    @Override
    public void onSuccess(String tag, Object object, JSONArray response)
    {
        if ("get_buddies".equals(tag))
        {
            members.clear();
            members.addAll(MemberParser.parseMembers(getActivity(), response));
            sort(members);
            checkedMembersWithCompany(members);
            // The company-members request is chained here, after members is filled, because its
            // reply is matched against this list; the adapter is only redrawn in that reply or in
            // onError.
            MemberRequests.getCompanyMembers(context, this, sandboxPreferences.getMyCompany(getActivity()).getId());
            srl_main.setRefreshing(false);
            hideWaitDialog();
        }
        else if ("get_company_members".equals(tag))
        {

            final List<MemberModel> companyMembers = MemberParser.parseMembers(getActivity(), response);
            checkExisttingMembers(companyMembers);
            srl_main.setRefreshing(false);
            hideWaitDialog();
            refreshAdapter();
            srl_main.setRefreshing(false);
        }
        else if ("add_member".equals(tag))
        {
            CurrentSession.setInvitationsSuccess(true);
            activity.onBackPressed();
            srl_main.setRefreshing(false);
            hideWaitDialog();
        }

    }


    /**
     * Sets each buddy's already-have-company flag from its company id: a positive id gives true,
     * while a null, zero or negative id gives false. For example, id 12 gives true and id 0 gives
     * false. Buddies that are null or have no company object keep their flag unchanged.
     */
    private void checkedMembersWithCompany(List<MemberModel> memberModelList)
    {
        if (memberModelList != null)
        {
            for (MemberModel buddy : memberModelList)
            {
                if (buddy != null)
                {
                    final CompaniesModel company = buddy.getCompany();

                    if (company != null)
                    {
                        Integer compnayId = company.getId();
                        if (compnayId == null)
                        {
                            buddy.setAlreadyHaveCompany(false);
                        }
                        else if (compnayId > 0)
                        {
                            buddy.setAlreadyHaveCompany(true);
                        }
                        else
                        {
                            buddy.setAlreadyHaveCompany(false);
                        }

                    }

                }
            }
        }
    }


    @Override
    public void onSuccess(String tag, Object object, JSONObject response)
    {

    }


    @Override
    public void onSuccess(String tag, Object object, String response)
    {

    }


    @Override
    public void onNetworkUnAvailable(String tag, Object object, boolean isConnectedToInternet)
    {
        super.initNoNetworkSequence(isConnectedToInternet);
    }


    @Override
    public void onError(String tag, Object object, int responseCode, VolleyError error)
    {
        // Stops both progress indicators and redraws whatever the list holds, so a failed
        // company-members request still shows the buddies, just without ticks.
        srl_main.setRefreshing(false);
        hideWaitDialog();
        refreshAdapter();
    }
}
