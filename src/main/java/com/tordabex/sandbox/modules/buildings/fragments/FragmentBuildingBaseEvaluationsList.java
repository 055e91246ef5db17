/*
 * Base fragment for evaluation lists tied to one building. On creation it asks the server whether
 * the current user may evaluate the building identified by the fragment arguments. The reply comes
 * back through onSuccess under its request tag; it can reveal the add-evaluation view and it
 * stores any evaluation the user has already written. A click on that view either opens a web page
 * for writing an evaluation or offers to show the existing one. When the fragment resumes after
 * that page was opened, the subclass's onEvaluationPosted hook runs once.
 */
package com.tordabex.sandbox.modules.buildings.fragments;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.buildings.models.CheckEvaluationModel;
import com.tordabex.sandbox.modules.buildings.parsers.CheckEvaluationModelParser;
import com.tordabex.sandbox.modules.evaluations.fragments.FragmentBaseEvaluationsList;
import com.tordabex.sandbox.modules.evaluations.fragments.FragmentEvaluationDetail;
import com.tordabex.sandbox.modules.evaluations.models.Evaluation;
import com.tordabex.sandbox.modules.evaluations.requests.CheckIfUserAllowedToCreateEvaluations;
import com.tordabex.sandbox.modules.webview.fragments.FragmentWebView;
import com.tordabex.sandbox.network.networkUtils.LanguageController;
import com.tordabex.sandbox.network.serverRequests.ServerRequest;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import org.json.JSONObject;

public abstract class FragmentBuildingBaseEvaluationsList extends FragmentBaseEvaluationsList {

	/**
	 * Argument key shared by makeArguments and onCreate.
	 */
	private static final String BUILDING_ID = "building_id";
	/**
	 * Stays 0 when the arguments are missing or lack the key, and the permission request is then
	 * sent with 0.
	 */
	protected int buildingId;
	private View addEvaluation;
	private static final String CHECK_IF_USER_ALLOWED_TO_EVALUATE = "check_if_user_allowed_to_evaluate";
	/**
	 * Set when the web page is opened and consumed in onResume; it records that the page was
	 * opened, not that anything was submitted.
	 */
	private boolean evaluationPosted = false;
	/**
	 * The user's existing evaluation, or null; a click on the add view branches on it.
	 */
	private Evaluation evaluation;

	public static Bundle makeArguments(int buildingId) {
		Bundle args = new Bundle();
		args.putInt(BUILDING_ID, buildingId);
		return args;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Bundle args = getArguments();
		// buildingId is assigned before super.onCreate, so it is already set for anything the base
		// setup does there.
		if (args != null) {
			buildingId = args.getInt(BUILDING_ID);
		}
		super.onCreate(savedInstanceState);

		// The tag passed here must match the one checked in onSuccess, otherwise the reply is
		// ignored by this class.
		CheckIfUserAllowedToCreateEvaluations.makeRequest(activity, this, CHECK_IF_USER_ALLOWED_TO_EVALUATE,
				null, buildingId);
	}


	/**
	 * Subclasses name the add button's view id; if the layout lacks it, the lookup yields null and
	 * the visibility and listener code skip it.
	 */
	protected abstract int getAddEvaluationViewId();

	@Override
	protected void findViews(View view) {
		super.findViews(view);
		addEvaluation = view.findViewById(getAddEvaluationViewId());
	}

	@Override
	protected void setListeners() {
		super.setListeners();
		if (addEvaluation != null) {
			addEvaluation.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);

					// No stored evaluation means the user may write one; otherwise they are
					// offered their existing one instead.
					if (evaluation == null) {
						addEvaluation();
					} else {
						showUserEvaluationDialog();
					}
					NBSEventTraceEngine.onClickEventExit();
				}
			});
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (evaluationPosted) {
			// Cleared before the hook runs, so a later resume without a new page visit does not
			// call the hook again.
			evaluationPosted = false;
			onEvaluationPosted();
		}
	}

	protected abstract void onEvaluationPosted();

	/**
	 * Only ever shows the view; nothing in this class hides it again.
	 */
	protected void enableAddEvaluations() {
		if (addEvaluation != null) {
			addEvaluation.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * For building 42 this yields the mobile web base with an extra "evaluate" path segment and
	 * the query type=building&buildingid=42&lang=<current language>.
	 */
	public String makeAddEvaluationUrl(int buildingId) {
		Uri.Builder builder = ServerRequest.getMobileWebUriBuilder();
		builder.appendPath("evaluate");
		builder.appendQueryParameter("type", "building");
		builder.appendQueryParameter("buildingid", String.valueOf(buildingId));
		builder.appendQueryParameter("lang", LanguageController.getStrLanguage(activity));
		return builder.toString();
	}

	protected void addEvaluation() {
		// Flagged before the page opens so that the next onResume fires onEvaluationPosted.
		evaluationPosted = true;
		DetailActivityNoCollapsing.openWithFragment(activity,
				FragmentWebView.class.getName(),
				FragmentWebView.makeArguments(makeAddEvaluationUrl(buildingId),
						null, false, null), true);
	}

	protected void showUserEvaluationDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(R.string.sb_evaluation_list_evaluation_already_posted);
		builder.setPositiveButton(R.string.sb_evaluation_list_view_my_evaluation, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Reached from the click handler only when evaluation is non-null, so the detail
				// screen receives a real evaluation.
				DetailActivityNoCollapsing.openWithFragment(activity,
						FragmentEvaluationDetail.class.getName(),
						FragmentEvaluationDetail.makeArguments(evaluation), true);
			}
		});
		builder.setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	@Override
	public void onSuccess(String tag, Object subTagInfo, JSONObject response) {
		// The base class handles its own tags first; this class then acts only on the permission
		// check.
		super.onSuccess(tag, subTagInfo, response);

		if (CHECK_IF_USER_ALLOWED_TO_EVALUATE.equals(tag)) {
			handleCheckIfUserAllowedToEvaluateResponse(response);
		}
	}

	private void handleCheckIfUserAllowedToEvaluateResponse(JSONObject response) {
		CheckEvaluationModelParser analyzer = new CheckEvaluationModelParser();
		// The parsed model is used without a null check, so the parser is expected to return an
		// object for every response.
		CheckEvaluationModel checkEvaluationModel = analyzer.parseObject(response, null);

		Evaluation evaluation = checkEvaluationModel.getEvaluation();
		// A user who is not allowed to create but already has an evaluation still gets the button,
		// and a click then shows the dialog rather than the web page.
		if (checkEvaluationModel.isAbleToCreateBuildingEvaluation() || evaluation != null) {
			enableAddEvaluations();
		}
		// Stored in every case, so a null reply clears any earlier evaluation and turns clicks
		// back into "add".
		setEvaluation(evaluation);
	}

	public Evaluation getEvaluation() {
		return evaluation;
	}

	public void setEvaluation(Evaluation evaluation) {
		this.evaluation = evaluation;
	}

}
