/*
 * Adapts one map point and its marker data to the cluster item interface used by the Baidu map
 * clustering code, and draws a cluster marker by inflating a count layout, writing the cluster
 * size into its text view and converting that view into a bitmap descriptor.
 */
package com.tordabex.sandbox.modules.main.model;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.model.LatLng;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.baidumap.clusterutil.clustering.ClusterItem;

public class BaiduClusterItem implements ClusterItem
{
	private final LatLng            mPosition;
	private final MarkerModel       markerModel;
	private       Activity activity;

	public BaiduClusterItem(Activity activity, LatLng position, MarkerModel markerModel)
	{
		this.mPosition = position;
		this.markerModel = markerModel;
		this.activity = activity;
	}

	@Override
	public MarkerModel getMarkerModel()
	{
		return markerModel;
	}

	@Override
	public LatLng getPosition()
	{
		return mPosition;
	}

	@Override
	public BitmapDescriptor getBitmapDescriptor(int mClusterSize)
	{
		// A new view is inflated on each call from the activity given to the constructor, so every
		// cluster size gets its own bitmap; a size of 7 shows "7".
		View view = activity.getLayoutInflater().inflate(R.layout.new_view_icon_middle, null);
		TextView tv_room_count = (TextView) view.findViewById(R.id.tv_room_count);
		tv_room_count.setText(String.valueOf(mClusterSize));
		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(view);
		return bitmap;
	}

}
