/*
 * Fills a RelativeLayout with the view_apps layout and puts four chat action entries (picture,
 * take photo, location, and one more) into its GridView through AppsAdapter. The constructor's
 * boolean is stored as isLocation and only changes the location entry's flag.
 */
package com.tordabex.sandbox.modules.chat.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.caltevan.utils.GetResourceUtil;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.chat.adapters.AppsAdapter;
import com.tordabex.sandbox.modules.chat.bean.AppBean;

import java.util.ArrayList;

public class SimpleAppsGridView extends RelativeLayout {
    protected View view = null;
    private boolean isLocation = false;

    public SimpleAppsGridView(Context context, boolean isService) {
        // The flag is passed on unchanged to the three-argument constructor.
        this(context, null, isService);

    }

    public SimpleAppsGridView(Context context, AttributeSet attrs, boolean isService) {
        super(context, attrs);
        this.isLocation = isService;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as the root attaches the layout to this view and returns this, so
        // view is the RelativeLayout itself.
        view = inflater.inflate(R.layout.view_apps, this);
        // init runs after view is set, because it looks up the grid inside it.
        init();
    }

    protected void init() {
        GridView gv_apps = (GridView) view.findViewById(R.id.gv_apps);
        ArrayList<AppBean> mAppBeanList = new ArrayList<AppBean>();

        // The third AppBean argument is true for picture and camera, isLocation for location, and
        // false for the last entry.
        mAppBeanList.add(new AppBean(R.drawable.icon_photo, GetResourceUtil.getString(getContext(), R.string.chataction_picture), true));
        mAppBeanList.add(new AppBean(R.drawable.icon_camera, GetResourceUtil.getString(getContext(), R.string.chataction_takephoto), true));
        mAppBeanList.add(new AppBean(R.drawable.icon_location, GetResourceUtil.getString(getContext(), R.string.chataction_local),isLocation));
        mAppBeanList.add(new AppBean(R.drawable.icon_audio, GetResourceUtil.getString(getContext(), R.string.chataction_video), false));

        AppsAdapter adapter = new AppsAdapter(getContext(), mAppBeanList);

        gv_apps.setAdapter(adapter);

    }


}
