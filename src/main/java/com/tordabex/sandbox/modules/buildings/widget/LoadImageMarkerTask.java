/*
 * Builds one building's map marker in two phases. doInBackground only turns the building's
 * latitude and longitude into a LatLng. onPostExecute, which AsyncTask runs on the main thread,
 * renders both named icons, picks the starting icon from the zoom passed in and packs everything
 * into a MarkerData. The result goes straight to the activity's handleMessage rather than through
 * a Handler, so it is handled during onPostExecute itself.
 */
package com.tordabex.sandbox.modules.buildings.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.caltevan.models.BuildingModel;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.ui.activities.BaseActivity;
import com.tordabex.sandbox.utils.MapUtils;

/**
 * Prepares one building's AMap marker: its options and its two named icons (plain and zoomed-in
 * red), then hands them to the screen as message 380 (FragmentSandboxLocation.handleMessage).
 */
public class LoadImageMarkerTask extends AsyncTask<Object, Void, LatLng> {

    public static final int MSG_MARKER_LOADED = 380;
    /**
     * Zoom threshold for the named icon: a zoom of 14.5 starts with defaultMarker, while 15 or
     * more starts with the plain named bitmap.
     */
    private static final float ZOOM_IN_LEVEL = 15;

    private final Activity activity;
    private final BuildingModel buildingModel;
    private final float zoom;
    private final Bitmap defaultMarker;

    public LoadImageMarkerTask(Activity activity, BuildingModel buildingModel, float zoom, Bitmap defaultMarker) {
        this.activity = activity;
        this.buildingModel = buildingModel;
        this.zoom = zoom;
        this.defaultMarker = defaultMarker;
    }

    @Override
    protected LatLng doInBackground(Object... params) {
        return new LatLng(buildingModel.getLat(), buildingModel.getLng());
    }

    /**
     * The icons are drawn here, on the main thread, since they come from inflated views.
     */
    @Override
    protected void onPostExecute(LatLng position) {
        // A null, finishing or non-BaseActivity host gets nothing: no bitmaps are rendered and no
        // message is sent.
        if (activity == null || activity.isFinishing() || !(activity instanceof BaseActivity))
            return;
        // Both bitmaps are made every time, whatever the zoom, and travel in MarkerData beside the
        // options.
        Bitmap namedBitmap = renderName(false);
        Bitmap namedZoomInBitmap = renderName(true);
        // Zoomed out, a marker starts as the plain pin; zoomed in, it shows the building's name.
        Bitmap icon = zoom >= ZOOM_IN_LEVEL ? namedBitmap : defaultMarker;
        MarkerOptions markerOptions = new MarkerOptions().position(position)
                .title(buildingModel.getName())
                .icon(BitmapDescriptorFactory.fromBitmap(icon));
        // Message.obtain takes a message from the shared pool; what identifies it and obj carries
        // the MarkerData.
        Message msg = Message.obtain();
        msg.what = MSG_MARKER_LOADED;
        msg.obj = new MarkerData(buildingModel, markerOptions, namedBitmap, namedZoomInBitmap);
        ((BaseActivity) activity).handleMessage(msg);
    }

    /**
     * Renders the name-only form of item_marker, with the pin image hidden and the name shown.
     * With zoomIn the text also gets the zoomed-in background and the theme red colour. The result
     * is the bitmap MapUtils.createDrawableFromView makes from the view.
     */
    private Bitmap renderName(boolean zoomIn) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_marker, null);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        view.findViewById(R.id.iv_marker).setVisibility(View.GONE);
        tv_name.setVisibility(View.VISIBLE);
        tv_name.setText(buildingModel.getName());
        if (zoomIn) {
            tv_name.setBackgroundResource(R.drawable.ic_named_zoomin_marker);
            tv_name.setTextColor(activity.getResources().getColor(R.color.sandbox_theme_red));
        }
        return MapUtils.createDrawableFromView(activity, view);
    }

    /**
     * What the task made for one building.
     */
    public static class MarkerData {
        private final BuildingModel buildingModel;
        private final MarkerOptions markerOptions;
        private final Bitmap namedBitmap;
        private final Bitmap namedZoomInBitmap;

        public MarkerData(BuildingModel buildingModel, MarkerOptions markerOptions, Bitmap namedBitmap, Bitmap namedZoomInBitmap) {
            this.buildingModel = buildingModel;
            this.markerOptions = markerOptions;
            this.namedBitmap = namedBitmap;
            this.namedZoomInBitmap = namedZoomInBitmap;
        }

        public BuildingModel getBuildingModel() {
            return buildingModel;
        }

        public MarkerOptions getMarkerOptions() {
            return markerOptions;
        }

        public Bitmap getNamedBitmap() {
            return namedBitmap;
        }

        public Bitmap getNamedZoomInBitmap() {
            return namedZoomInBitmap;
        }
    }
}
