/*
 * Shows the signed-in user's member card and lets the user block it. On each resume it first
 * paints the card from the copy held in preferences opened for the current username, then asks the
 * server for a fresh copy, whose "get_member_card" reply repaints the number and state. The block
 * button opens a confirm dialog, and confirming disables the button and sends a block request;
 * success or failure of that request re-enables it. Card status picks one of two looks: authed
 * gets the red background and a visible block button, while lossed and unauthed get grey and hide
 * the button.
 */
package com.tordabex.sandbox.ui.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.caltevan.akario.controller.ViewController;
import com.caltevan.akario.model.RosterModel;
import com.caltevan.common.CurrentSession;
import com.caltevan.models.MemberCardModel;
import com.caltevan.network.parsers.MemberCardParser;
import com.caltevan.utils.SandboxPreferences;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.controllers.ViewsController;
import com.tordabex.sandbox.network.serverRequests.UserAccountRequests;
import com.tordabex.sandbox.utils.VolleyUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentMemberCard extends BaseFragment implements View.OnClickListener, NetworkResponseInterface {

    private View vg_card, twdap_block_card;
    private TextView tv_card, tv_info;
    private SandboxPreferences sandboxPreferences;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_member_card;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RosterModel currentUser = CurrentSession.getCurrentUser();
        // The current user's username is dereferenced directly, so a signed-in user must exist
        // before this fragment is created. Otherwise a NullPointerException is thrown here.
        sandboxPreferences = SandboxPreferences.getInstance(activity, currentUser.getUsername());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        vg_card = view.findViewById(R.id.vg_card);
        tv_card = (TextView) view.findViewById(R.id.tv_card);
        tv_info = (TextView) view.findViewById(R.id.tv_info);
        twdap_block_card = view.findViewById(R.id.twdap_block_card);
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.str_member_card);
        MemberCardModel cardModel = sandboxPreferences.getMemberCard();
        // With no cached card the number is formatted with an empty string, so the label shows its
        // text with no number until the server reply arrives.
        updateCardNumber(cardModel != null ? cardModel.getCard_no() : "");
        // Defaulting to unauthed means a missing cache shows the blocked look, with the block
        // button hidden, rather than offering to block an unknown card.
        MemberCardModel.MemberCardStatus cardStatus = MemberCardModel.MemberCardStatus.unauthed;
        if (cardModel != null) {
            cardStatus = cardModel.getStatus();
        }
        // The switch has no default, so a status not listed here leaves the card view as the
        // layout or the last paint set it.
        switch (cardStatus) {
            case authed:
                unBlockCard();
                break;
            case lossed:
                blockCard();
                break;
            case unauthed:
                blockCard();
                break;
        }
        // The request is sent on every resume, even when a cached card was shown. Its reply
        // arrives in the JSONObject onSuccess tagged "get_member_card".
        UserAccountRequests.getMemberCard(activity, this);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        ViewController.setListener(twdap_block_card, this);
    }

    @Override
    public void handleMessage(Message msg) {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.twdap_block_card: {
                // The dialog is the only path to blocking, so the request is sent only after the
                // user confirms with OK.
                AlertDialog.Builder alertDialog = createMessageDialog(activity, R.string.str_block_card_info, R.string.str_block_card);
                alertDialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The button is disabled before the request so a second tap cannot send a
                        // second block; it is re-enabled when the "block_member_card" request ends.
                        disableViews();
                        UserAccountRequests.blockMemberCard(activity, FragmentMemberCard.this);
                        dialog.dismiss();
                    }
                });
                alertDialog.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                alertDialog.show();
            }
            break;
        }
    }

    @Override
    public void onSuccess(String tag_json_obj, Object reference, JSONArray jsonArray) {

    }

    @Override
    public void onSuccess(String tag_json_obj, Object reference, JSONObject jsonObj) {
        if ("get_member_card".equals(tag_json_obj)) {
            // The parsed server card replaces what is on screen but is not written back to
            // preferences here, so the next resume starts again from the older cached copy.
            MemberCardModel cardModel = MemberCardParser.parseMemberCard(jsonObj);
            updateCardNumber(cardModel.getCard_no());
            switch (cardModel.getStatus()) {
                case authed:
                    unBlockCard();
                    break;
                case lossed:
                    blockCard();
                    break;
                case unauthed:
                    blockCard();
                    break;
            }
        }
    }

    @Override
    public void onSuccess(String tag_json_obj, Object reference, String response) {
        // Any successful reply to the block request counts as blocked. The grey look is applied
        // directly, without fetching the card again.
        if ("block_member_card".equals(tag_json_obj)) {
            enableViews();
            blockCard();
        }
    }

    @Override
    public void onNetworkUnAvailable(String tag, Object object, boolean isRefreshRequired) {
        super.initNoNetworkSequence(isRefreshRequired);
    }

    @Override
    public void onError(String tag_json_obj, Object reference, int errorType, VolleyError error) {
        // On a failed block the views are re-enabled so the user can try again.
        if ("block_member_card".equals(tag_json_obj)) {
            enableViews();
        }
        // The error snack is shown for every failed request, including the card fetch, which
        // leaves the cached look on screen.
        VolleyUtils.showVolleyErrorLogAndSnack(baseActivity, parentView, error);
    }

    @Override
    protected void disableViews() {
        super.disableViews();
        ViewsController.disableView(twdap_block_card);
    }

    @Override
    protected void enableViews() {
        super.enableViews();
        ViewsController.enableView(twdap_block_card);
    }

    private void updateCardNumber(String updateCardNumber) {
        // str_card_number is a format string that takes the number as its argument, so an empty
        // number still yields the label text.
        tv_card.setText(res.getString(R.string.str_card_number, updateCardNumber));
    }


    private void blockCard() {
        vg_card.setBackgroundResource(android.R.color.darker_gray);
        tv_info.setText(R.string.str_card_blocked);
        // Hiding the button in the blocked state means a card already blocked cannot be blocked
        // again from this screen; unBlockCard shows it again.
        ViewsController.setVisibility(twdap_block_card, View.GONE);
    }

    private void unBlockCard() {
        vg_card.setBackgroundResource(R.color.sandbox_theme_red);
        tv_info.setText(R.string.str_card_can_be_used);
        ViewsController.setVisibility(twdap_block_card, View.VISIBLE);
    }
}
