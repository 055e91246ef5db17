/*
 * Building detail section listing a first batch of evaluations above a rating summary. The rating
 * and the comment count arrive through updateEvaluation and updateCommentCount. Both values are
 * cached in fields and re-applied in findViews, so they may be pushed before or after the views
 * exist. Tapping the summary opens the full list for the building unless there are no comments.
 * Load-more completes at once, so only the first request's items appear, and after a posted
 * evaluation the list is refetched from the top.
 */
package com.tordabex.sandbox.modules.buildings.fragments;

import android.os.Message;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.evaluations.adapters.EvaluationsAdapter;
import com.tordabex.sandbox.modules.evaluations.requests.GetEvaluations;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;
import com.hedgehog.ratingbar.RatingBar;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class FragmentBuildingDetailEvaluationsList extends FragmentBuildingBaseEvaluationsList {

	private View rl_all_evaluations;
	private TextView tv_total_star_value;
	private RatingBar ratingBar;
	private TextView tv_total_evaluation_number;
	/**
	 * Cached so findViews can apply values pushed before the views existed.
	 */
	private float rating = 0;
	private int totalCommentCount = 0;
	private TextView tv_evaluation;

	@Override
	protected int getAddEvaluationViewId() {
		return R.id.tv_add_evaluation;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_building_detail_evaluations_list;
	}

	/**
	 * Messages are deliberately ignored here.
	 */
	@Override
	public void handleMessage(Message msg) {

	}

	@Override
	protected void findViews(View view) {
		super.findViews(view);

		rl_all_evaluations = view
				.findViewById(R.id.rl_all_evaluations);
		tv_total_star_value = (TextView) view
				.findViewById(R.id.tv_total_star_value);
		tv_evaluation = (TextView) view
				.findViewById(R.id.tv_evaluation);
		// Looked up inside rl_all_evaluations, so the rating bar and the count text must be
		// children of that container in the layout.
		ratingBar = (RatingBar) rl_all_evaluations
				.findViewById(R.id.ratingBar);
		ratingBar.setAnimation(AnimationUtils.loadAnimation(
				activity, R.anim.downsize_rating_66p));
		ratingBar.animate();

		tv_total_evaluation_number = (TextView) rl_all_evaluations
				.findViewById(R.id.tv_total_evaluation_number);

		// Re-applies the cached values; with the defaults, 0 comments, the summary starts with
		// everything but the label hidden.
		updateEvaluation(rating);
		updateCommentCount(totalCommentCount);
	}

	@Override
	protected void setListeners() {
		super.setListeners();
		rl_all_evaluations.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);

				// The count text is GONE exactly when the last pushed count was 0 or less, so taps
				// do nothing while there are no comments.
				if (tv_total_evaluation_number.getVisibility() == View.GONE){
					NBSEventTraceEngine.onClickEventExit();
					return;
				}
				DetailActivityNoCollapsing.openWithFragment(activity,
						FragmentBuildingEvaluationsList.class.getName(),
						FragmentBuildingEvaluationsList.makeArguments(buildingId),
						true);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
	}

	@Override
	protected void onEvaluationPosted() {
		// Scrolls to the top, then refetches the list under a wait dialog so the new evaluation is
		// shown.
		rv_items.scrollToPosition(0);
		requestData();
		showWaitDialog();
	}

	@Override
	protected void requestData() {
		// Uses the same "tag_get_items" tag for every fetch, with this building's id and fixed
		// remaining arguments.
		GetEvaluations.makeRequest(activity, this, "tag_get_items", null,
				buildingId, 5, 0, 0, 0, false);
	}

	@Override
	protected void loadMoreData() {
		// Assumes the base adapter is an EvaluationsAdapter and ends any load-more at once without
		// fetching another page.
		EvaluationsAdapter evaluationsAdapter = (EvaluationsAdapter) adapter;
		evaluationsAdapter.onLoadMoreComplete(null);
	}

	public void updateEvaluation(float rating) {
		// Stores the raw value, NaN included; only the displayed value is sanitised below.
		this.rating = rating;
		if (ratingBar != null) {
			// NaN would break the bar and the formatted text, so 0 is shown instead:
			// updateEvaluation(NaN) keeps NaN in the field and displays 0.
			if(Float.isNaN(rating)){
				rating = 0;
			}
			ratingBar.setStar(rating);
			if (tv_total_star_value != null) {
				tv_total_star_value
						.setText(resources
								.getString(
										R.string.sb_buildings_detail_total_star_value,
										rating > 0 ? rating : 0d));
			}
		}
	}

	public void updateCommentCount(int totalCommentCount) {
		this.totalCommentCount = totalCommentCount;
		// Only this view is null-checked; the other views are assumed to have been found alongside
		// it in findViews.
		if (tv_total_evaluation_number != null) {
			// A count of zero or below hides the bar, the score and the count, leaving only the
			// empty-score label.
			if (totalCommentCount <= 0) {
				tv_evaluation.setText(R.string.sb_buildings_detail_evaluations_score_empty);
				ratingBar.setVisibility(View.GONE);
				tv_total_star_value.setVisibility(View.GONE);
				tv_total_evaluation_number.setVisibility(View.GONE);
				tv_total_evaluation_number.setText(null);
			} else {
				// The score is only shown once there are more than 10 comments
				if (totalCommentCount <= 10) {
					tv_evaluation.setText(R.string.sb_buildings_detail_evaluations_score_empty);
					ratingBar.setVisibility(View.GONE);
					tv_total_star_value.setVisibility(View.GONE);
				} else {
					tv_evaluation.setText(R.string.sb_buildings_detail_evaluations_score);
					ratingBar.setVisibility(View.VISIBLE);
					tv_total_star_value.setVisibility(View.VISIBLE);
				}
				tv_total_evaluation_number.setVisibility(View.VISIBLE);
				// The count is used both to pick the plural form and as the format argument, so 11
				// selects the plural form containing "11".
				tv_total_evaluation_number
						.setText(resources
								.getQuantityString(
										R.plurals.sb_buildings_detail_comment_count,
										totalCommentCount,
										totalCommentCount));
			}
		}
	}
}
