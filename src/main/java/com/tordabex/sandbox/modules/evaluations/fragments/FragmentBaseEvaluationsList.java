/*
 * Shared base for lists of evaluations. It gives FragmentBaseList the layout, the empty-list view,
 * an empty EvaluationsAdapter, a parser from JSONArray to Evaluation objects, and one
 * EvaluationViewModel per evaluation. Subclasses choose which requests fill the list through
 * requestData and loadMoreData. The fragment passes itself to each view model as the picture-click
 * listener, so a tapped attachment comes back to onClickEvaluationPicture, which opens the photo
 * viewer.
 */
package com.tordabex.sandbox.modules.evaluations.fragments;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caltevan.models.AttachmentModel;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.buildings.OnClikkEvaluationPictureListener;
import com.tordabex.sandbox.modules.evaluations.adapters.EvaluationsAdapter;
import com.tordabex.sandbox.modules.evaluations.models.Evaluation;
import com.tordabex.sandbox.modules.evaluations.parsers.EvaluationParser;
import com.tordabex.sandbox.modules.evaluations.viewModels.EvaluationViewModel;
import com.tordabex.sandbox.modules.media.fragments.FragmentPhotoView;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;
import com.tordabex.sandbox.ui.fragments.FragmentBaseList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public abstract class FragmentBaseEvaluationsList extends
		FragmentBaseList<EvaluationsAdapter, EvaluationViewModel, Evaluation> implements OnClikkEvaluationPictureListener {
	
	public FragmentBaseEvaluationsList() {
		super();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_evaluations_list;
	}

	@Override
	protected int getEmptyListViewId() {
		return R.id.tv_empty_evaluation_list;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		// The first page is requested every time the view is created, after the base class has
		// built the root view.
		requestData();
		return rootView;
	}

	@Override
	protected void findViews(View view) {
		super.findViews(view);
	}
	
	/**
	 * Subclasses must issue the first-page request here, because onCreateView calls it.
	 */
	protected abstract void requestData();
	protected abstract void loadMoreData();

	@Override
	public void handleMessage(Message msg) {

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected EvaluationsAdapter makeAdapter() {
		return new EvaluationsAdapter(activity, new ArrayList<>());
	}

	@Override
	protected List<Evaluation> parseArray(JSONArray array) {
		return new EvaluationParser().parseArray(array);
	}

	@Override
	protected EvaluationViewModel makeViewModel(Evaluation item) {
		return new EvaluationViewModel(activity, item, this);
	}

	@Override
	public void onClickEvaluationPicture(List<AttachmentModel> attachmentModels, int position) {
		// A null or empty attachment list does nothing. Otherwise FragmentPhotoView opens in a
		// detail activity, starting at the tapped position.
		if(attachmentModels != null && attachmentModels.size() > 0){
			DetailActivityNoCollapsing.openWithFragment(context, FragmentPhotoView.class.getName(), 
					FragmentPhotoView.makeArguments(attachmentModels, position), true);
		}
	}
	
	
}
