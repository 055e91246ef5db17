/*
 * Shows one evaluation that arrives as a Serializable argument. It fills in the author's name and
 * avatar, the creation time, the star rating, the comment, attachment thumbnails in a three-column
 * grid, and a header for the building or order room the evaluation is about. onCreate reads the
 * argument before the base onCreate runs. findViews then wires the grid adapter and fills every
 * view through updateView, and setListeners makes the header clickable. A thumbnail tap calls back
 * into onClickEvaluationPicture, and a header tap opens either the building detail or the order's
 * web page, depending on the evaluation type.
 */
package com.tordabex.sandbox.modules.evaluations.fragments;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.caltevan.models.AttachmentModel;
import com.caltevan.models.BuildingModel;
import com.caltevan.models.UserAccountModel;
import com.caltevan.utils.ImageController;
import com.caltevan.utils.MemberAvatarController;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.buildings.OnClikkEvaluationPictureListener;
import com.tordabex.sandbox.modules.buildings.fragments.FragmentBuildingDetail;
import com.tordabex.sandbox.modules.evaluations.adapters.EvaluationAttachmentsAdapter;
import com.tordabex.sandbox.modules.evaluations.models.Evaluation;
import com.tordabex.sandbox.modules.evaluations.viewModels.EvaluationAttachmentItemViewModel;
import com.tordabex.sandbox.modules.media.fragments.FragmentPhotoView;
import com.tordabex.sandbox.modules.webview.fragments.FragmentWebView;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;
import com.tordabex.sandbox.ui.fragments.BaseFragment;
import com.tordabex.sandbox.utils.CollectionUtils;
import com.tordabex.sandbox.utils.DateUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public class FragmentEvaluationDetail extends BaseFragment implements OnClikkEvaluationPictureListener, View.OnClickListener{
	private ImageView iv_avatar;
	private TextView tv_name;
	private TextView tv_creation_time;
	private RatingBar ratingBar;
	private TextView tv_comment;
	
	private Evaluation evaluation;
	
	/**
	 * Bundle key shared by makeArguments and onCreate, so both must use it for the evaluation to
	 * round-trip.
	 */
	private static final String PARAM_EVALUATION = "evaluation";
	private ImageView iv_building_room;
	private TextView tv_building_name;
	private TextView tv_type_address;
	private View rl_info_tag;
	
	private RecyclerView rv_attachments;
	/**
	 * Backing list for the attachments adapter. updateAttachments clears and refills it in place.
	 */
	private List<AbstractFlexibleItem> items;
	private EvaluationAttachmentsAdapter adapter;
	
	public static Bundle makeArguments(Evaluation evaluation) {
		Bundle bundle = new Bundle();
		bundle.putSerializable(PARAM_EVALUATION, evaluation);
		return bundle;
	}

	public FragmentEvaluationDetail() {
		super();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_evaluation_detail;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Because the argument is read before the base onCreate runs, the evaluation field is
		// already set by then.
		Bundle arguments = getArguments();
		
		if (arguments != null) {
			evaluation = (Evaluation) arguments.getSerializable(PARAM_EVALUATION);
		}
		
		super.onCreate(savedInstanceState);
	}

	@Override
	public void handleMessage(Message msg) {

	}

	@Override
	protected void findViews(View view) {
		iv_avatar = (ImageView) view.findViewById(R.id.iv_avatar);
		tv_name = (TextView) view.findViewById(R.id.tv_name);
		tv_creation_time = (TextView) view.findViewById(R.id.tv_creation_time);
		ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
		tv_comment = (TextView) view.findViewById(R.id.tv_comment);
		tv_building_name = (TextView) view.findViewById(R.id.tv_building_name);
		tv_type_address = (TextView) view.findViewById(R.id.tv_type_address);
		iv_building_room = (ImageView) view.findViewById(R.id.iv_building_room);
		
		rv_attachments = (RecyclerView) view.findViewById(R.id.rv_attachments);
		rl_info_tag = view.findViewById(R.id.rl_info_tag);
		
		// The list and adapter must exist before updateView below, since updateAttachments writes
		// into both.
		items = new ArrayList<AbstractFlexibleItem>();
		
		rv_attachments.setLayoutManager(new GridLayoutManager(activity, 3));
		adapter = new EvaluationAttachmentsAdapter(activity, items);
		rv_attachments.setAdapter(adapter);
		
		// The evaluation is rendered as soon as the views are found.
		updateView(evaluation);
	}
	
	@Override
	protected void setListeners() {
		super.setListeners();
		rl_info_tag.setOnClickListener(this);
	}
	
	public void updateView(Evaluation item) {
		// With no evaluation, the name and comment are cleared, the avatar gets its default image
		// and the rating is zero. The attachments and building header are left untouched.
		if (item == null) {
			updateName(null);
			updateAvatar(null);
			updateCreationTime(null);
			updateRating(0);
			updateComment(null);
		} else {
			UserAccountModel user = item.getUser();
			updateName(user.getName());
			// The avatar URL is built from the user id, not read from the evaluation.
			updateAvatar(MemberAvatarController.smallUrl(user.getId()));
			updateCreationTime(item.getCreationDate());
			updateRating((float) item.getTotalStar());
			updateComment(item.getComment());
			updateAttachments(item.getEvaluationAttachments());
			
			String attachedUrl = null;
			String buildingOrRoomName = null;
			String buildingCityOrRoomType = null;

			// Only the types "building" and "order" fill the header. Any other type passes three
			// nulls, which leaves the header views as they were.
			if("building".equals(item.getType())){
				attachedUrl = item.getBuildingAttachment();
				buildingOrRoomName = item.getBuildingName();
				buildingCityOrRoomType = item.getBuildingCity();
			} else if("order".equals(item.getType())){
				attachedUrl = item.getRoomAttachment();
				buildingOrRoomName = item.getRoomName();
				buildingCityOrRoomType = item.getRoomType();
			}
			
			updateBuildingOrRoomName(buildingOrRoomName, buildingCityOrRoomType, attachedUrl);
		}
	}

	private void updateName(String name) {
		tv_name.setText(name);
	}

	private void updateAvatar(String avatarUrl) {
		ImageController.setImageThumbnail(activity, iv_avatar, avatarUrl, R.drawable.ic_user_icon_default);
	}
	
	private void updateCreationTime(String creationTime) {
		// The ISO 8601 string is parsed first. A date from today is shown with the today_date_time
		// string, using hours and minutes; for example, 09:05 passes 9 and 5. Any other date is
		// shown as day and month.
		Date creationDate = DateUtils.getDateFromISO8601String(creationTime);
		if(DateUtils.isToday(creationDate)){
			tv_creation_time.setText(resources.getString(R.string.today_date_time, creationDate.getHours(), creationDate.getMinutes()));
		}else{
			tv_creation_time.setText(DateUtils.getDayAndMonth(creationDate.getTime()));
		}
	}

	private void updateRating(float rating) {
		// Negative ratings are clamped to zero, so -1 shows no stars.
		ratingBar.setRating(Math.max(rating, 0));
	}

	private void updateComment(String comment) {
		tv_comment.setText(comment);
	}

	private void updateAttachments(List<AttachmentModel> models) {
		// Each call rebuilds the items from scratch, so thumbnails from an earlier evaluation do
		// not remain.
		items.clear();

		if (CollectionUtils.isEmpty(models)) {
			// A null or empty list still pushes the now-empty items, so the grid shows nothing.
			adapter.updateDataSet(items);			
		} else {
			for (int i = 0; i < models.size(); i++) {
				AttachmentModel model = models.get(i);
				// Each item gets its own model, the full list and this fragment as listener, which
				// matches the list-and-position arguments of onClickEvaluationPicture.
				items.add(new EvaluationAttachmentItemViewModel(activity, model, models, this));						
			}

			adapter.updateDataSet(items);			
		}
	}
	
	private void updateBuildingOrRoomName(String buildingOrRoomName,String cityOrRoomType, String url) {
		
		// Each header field is set only when its value is non-empty, so a blank value keeps what
		// the view already shows.
		if (!TextUtils.isEmpty(buildingOrRoomName)) {
			tv_building_name.setText(String.valueOf(buildingOrRoomName));
		}
		
		if(!TextUtils.isEmpty(cityOrRoomType)){
			tv_type_address.setText(String.valueOf(cityOrRoomType));
		}
		if(!TextUtils.isEmpty(url)){
			ImageController.setImageThumbnail(activity, iv_building_room, url, R.drawable.bg_dashboard_banner_default);
		}
		
	}

	/**
	 * This fragment issues no requests, so the three onSuccess callbacks do nothing.
	 */
	@Override
	public void onSuccess(String tag, Object object, JSONArray response) {

	}

	@Override
	public void onSuccess(String tag, Object object, JSONObject response) {

	}

	@Override
	public void onSuccess(String tag, Object object, String response) {

	}
	
	@Override
	public void onClickEvaluationPicture(List<AttachmentModel> attachmentModels, int position) {
		if(attachmentModels != null && attachmentModels.size() > 0){
			DetailActivityNoCollapsing.openWithFragment(context, FragmentPhotoView.class.getName(), 
					FragmentPhotoView.makeArguments(attachmentModels, position), true);
		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
			case R.id.rl_info_tag:
				//对点击楼栋和订单的区分
				if ("building".equals(evaluation.getType())) {
					// The building detail is opened from a BuildingModel that carries only the
					// evaluation's building id.
					BuildingModel buildingModel = new BuildingModel();
					buildingModel.setId(evaluation.getBuildingId());
					openBuildingDetail(buildingModel);
				} else if ("order".equals(evaluation.getType())) {
					// 打开包含Link的网页链接
					DetailActivityNoCollapsing.openWithFragment(activity, FragmentWebView.class.getName(),
							FragmentWebView.makeArguments(evaluation.getOrderDetailUrl(), null, false, null), true);
				}
				break;
			default:
				break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	/**
	 * Starts a detail activity that hosts FragmentBuildingDetail, with the model as its argument.
	 */
	public void openBuildingDetail(BuildingModel buildingModel) {
		activity.startActivity(DetailActivityNoCollapsing.makeIntent(activity, FragmentBuildingDetail.class.getName(),
				FragmentBuildingDetail.makeArguments(buildingModel), true));
	}
}
