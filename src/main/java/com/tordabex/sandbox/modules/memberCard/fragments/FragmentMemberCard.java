/*
 * Shows the signed-in user's member card and lets the user report it lost. Each resume first
 * renders the response cached in MemberCardPreferences, then asks the server again; replies are
 * cached and rendered through the same path. Tapping the block area opens a confirm dialog. Its OK
 * button disables the views, shows a wait dialog and sends the block request, and the
 * "block_member_card" success and error callbacks undo both. Rendering sets backgroundUrl before
 * blockCard or unBlockCard read it to load the background image.
 */
package com.tordabex.sandbox.modules.memberCard.fragments;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.AnyRes;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.caltevan.akario.controller.ViewController;
import com.caltevan.common.CurrentSession;
import com.caltevan.utils.ImageController;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.controllers.ViewsController;
import com.tordabex.sandbox.modules.memberCard.models.MemberCardModel;
import com.tordabex.sandbox.modules.memberCard.parsers.MemberCardParser;
import com.tordabex.sandbox.modules.memberCard.storage.MemberCardPreferences;
import com.tordabex.sandbox.network.serverRequests.UserAccountRequests;
import com.tordabex.sandbox.ui.fragments.BaseFragment;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public class FragmentMemberCard extends BaseFragment implements View.OnClickListener{

    /**
     * Created in onCreate, so it exists before onResume reads the cached response.
     */
    private MemberCardPreferences memberCardPreferences;

    private ImageView iv_card_background;
    private ImageView iv_card;
    private View twdap_block_card;
    private TextView tv_card_number;
    private TextView tv_info;

    /**
     * Set from each parsed response and read by blockCard and unBlockCard. Stays null until a
     * response yields a model.
     */
    private String backgroundUrl;

    public FragmentMemberCard() {}

    /**
     * Returns an empty bundle, since the card is looked up for the session user rather than passed
     * in.
     */
    public static Bundle makeArguments() {
        Bundle bundle = new Bundle();
        return bundle;
    }

    @Override protected int getLayoutId() {
        return R.layout.fragment_member_card;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is keyed by the current username, so each account reads and writes its own
        // cached response.
        memberCardPreferences = MemberCardPreferences.getInstance(activity, CurrentSession.getCurrentUserUsername());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        return view;
    }

    @Override protected void findViews(View view) {
        iv_card_background = (ImageView) view.findViewById(R.id.iv_card_background);
        iv_card = (ImageView) view.findViewById(R.id.iv_card);
        tv_card_number = (TextView) view.findViewById(R.id.tv_card_number);
        tv_info = (TextView) view.findViewById(R.id.tv_info);
        twdap_block_card = view.findViewById(R.id.twdap_block_card);
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.str_member_card);
        // The cached response is rendered first, so the card appears at once, or nothing appears
        // if the parser returns null. The network refresh then reports back through the
        // onSuccess/onError callbacks on this fragment.
        processGetMemberCardResponse(memberCardPreferences.getMemberCardResponse());
        UserAccountRequests.getMemberCard(activity, this);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        ViewController.setListener(twdap_block_card, this);
    }

    @Override
    public void handleMessage(Message message) {

    }

    @Override
    public void onClick(View v) {
        // The trace engine calls bracket the whole click handling, so the exit call must stay
        // after the switch.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.twdap_block_card:
                showReportCardLossDialog();
                break;

        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private void showReportCardLossDialog() {
        AlertDialog.Builder builder = createMessageDialog(activity, R.string.str_block_card_info, R.string.str_block_card);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Views stay disabled and the wait dialog stays up until the "block_member_card"
                // request ends.
                disableViews();
                showWaitDialog();
                // Passes the fragment, not the anonymous dialog listener, so the reply reaches
                // this fragment's onSuccess and onError.
                UserAccountRequests.blockMemberCard(activity, FragmentMemberCard.this);
                dialog.dismiss();
            }
        });

        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.show();
    }

    private void showReportCardLossSuccessDialog() {
        AlertDialog.Builder builder = createMessageDialog(activity, R.string.sb_member_card_report_loss_success, 0);
        builder.setPositiveButton(android.R.string.ok, null);
        builder.show();
    }

    @Override
    public void onSuccess(String tag, Object url, JSONArray response) {

    }

    @Override
    public void onSuccess(String tag, Object url, JSONObject response) {

        if ("get_member_card".equals(tag)) {
            // The reply is cached before rendering, so the next onResume can show it even before
            // its own request returns.
            memberCardPreferences.saveMemberCardResponse(response);
            processGetMemberCardResponse(response);

        } else if ("block_member_card".equals(tag)) {
            // A JSON reply to the block request is cached and rendered like a fetch. A lossed
            // status therefore goes through blockCard, which hides the block area.
            memberCardPreferences.saveMemberCardResponse(response);
            processGetMemberCardResponse(response);

            // Views are re-enabled only after the re-render, so the block area's visibility
            // already reflects the new status.
            enableViews();
            hideWaitDialog();
            showReportCardLossSuccessDialog();

        }
    }

    @Override
    public void onError(String tag, Object object, int responseCode, VolleyError error) {
        // On a failed block the views are re-enabled so the user can try again.
        if ("block_member_card".equals(tag)) {
            enableViews();
            hideWaitDialog();
        }
    }

    /**
     * The background URL must be stored before the status switch, because blockCard and
     * unBlockCard pass it to updateBackground. A status other than the three handled below leaves
     * the info text and block area as they were.
     */
    private void processGetMemberCardResponse(JSONObject response) {
        MemberCardModel memberCardModel = MemberCardParser.parseMemberCard(response);
        if (memberCardModel == null) // nothing cached yet before the first answer
            return;
        setBackgroundUrl(memberCardModel.getCard_background_url());
        updateCard(memberCardModel.getCard_url());
        updateCardNumber(memberCardModel.getCard_no());
        updateCardNumberColor(memberCardModel.getCard_number_color());

        // Both lossed and unauthed show the blocked state; only authed shows the block area and
        // hides the info text.
        switch (memberCardModel.getStatus()) {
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

    @Override
    public void onSuccess(String tag, Object url, String response) {
        // A plain-text reply to the block request is also treated as success: the card is shown
        // blocked, but nothing is written to the cache.
        if ("block_member_card".equals(tag)) {
            enableViews();
            hideWaitDialog();
            blockCard();
        }
    }

    /**
     * Also disables the block area, so a second block request cannot be started while one is
     * pending.
     */
    @Override protected void disableViews() {
        super.disableViews();
        ViewsController.disableView(twdap_block_card);
    }

    @Override protected void enableViews() {
        super.enableViews();
        ViewsController.enableView(twdap_block_card);
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    private void updateCardNumber(String cardNumber) {
        // The card number is inserted into the str_card_number format string as its argument.
        tv_card_number.setText(resources.getString(R.string.str_card_number, cardNumber));
    }

    /**
     * Any failure while parsing, for example an unrecognised color string, falls back to the
     * default number color resource; a value such as "#FF8800" is applied as given.
     */
    private void updateCardNumberColor(String cardColor) {
        try {
            int color = Color.parseColor(cardColor);
            tv_card_number.setTextColor(color);
        } catch (Exception e) {
            tv_card_number.setTextColor(resources.getColor(R.color.sb_member_card_default_number_color));
        }
    }

    private void updateCard(String cardUrl) {
        ImageController.setImageThumbnail(activity, iv_card, cardUrl, R.drawable.ic_default_card_text);
    }

    /**
     * The resource id passed here differs by card state: dark gray when blocked, theme red when
     * usable.
     */
    private void updateBackground(String backgroundUrl, @AnyRes int color) {
        ImageController.setImageThumbnail(activity, iv_card_background, backgroundUrl, color);
    }

    /**
     * Hides the block area, so a card that is already lost or not authorised cannot be reported
     * again. The blocked message is rendered as HTML.
     */
    private void blockCard() {
        updateBackground(backgroundUrl, android.R.color.darker_gray);
        tv_info.setText(Html.fromHtml(activity.getString(R.string.str_card_blocked)));
        ViewController.setVisibility(tv_info, View.VISIBLE);
        ViewsController.setVisibility(twdap_block_card, View.GONE);
    }

    /**
     * Hides the info text and shows the block area, so the user can report the card lost.
     */
    private void unBlockCard() {
        updateBackground(backgroundUrl, R.color.sandbox_theme_red);
        tv_info.setText(R.string.str_card_can_be_used);
        ViewController.setVisibility(tv_info, View.GONE);
        ViewsController.setVisibility(twdap_block_card, View.VISIBLE);
    }

}
