/*
 * Pager adapter for dashboard banners. Each page inflates the banner layout and loads the item's
 * image, falling back to the default banner background. A tap opens the item's web URL in
 * FragmentWebView inside DetailActivityNoCollapsing, with the banner title and cookies. Pages are
 * added in instantiateItem and removed in destroyItem, and each page view is its own key object.
 */
package com.tordabex.sandbox.modules.dashboard.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.caltevan.utils.ImageController;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.controllers.ViewsController;
import com.tordabex.sandbox.modules.menus.models.SandboxMenuItem;
import com.tordabex.sandbox.modules.menus.models.WebInfo;
import com.tordabex.sandbox.modules.webview.fragments.FragmentWebView;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;
import com.tordabex.sandbox.utils.CollectionUtils;

import java.util.List;

public class DashboardBannersViewPagerAdapter extends PagerAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<SandboxMenuItem> banners;

    public DashboardBannersViewPagerAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Counted through CollectionUtils.size, since banners stays null until setBanners is
        // called.
        return CollectionUtils.size(banners);
    }

    public void setBanners(List<SandboxMenuItem> banners) {
        // The list is stored with no notify, so callers must call notifyDataSetChanged on the
        // pager after replacing it.
        this.banners = banners;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view as its key, so a page matches only that same view
        // object.
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page view returned by instantiateItem, so the container does not keep pages
        // the pager has dropped.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view;

        final SandboxMenuItem model = banners.get(position);
        if (model == null) {
            view = null;
        } else {
            view = inflater.inflate(R.layout.item_dashboard_header_banner_page, container, false);
            ImageView iv_background = (ImageView) view.findViewById(R.id.iv_background);
            ImageController.setImageThumbnail(context, iv_background, model.getImage_url(), R.drawable.bg_dashboard_banner_default);

            ViewsController.setClickListener(view, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Web info is read at click time, not at bind time. The tap does nothing when
                    // there is no web info or the URL is empty.
                    final WebInfo webInfo = model.getWebInfo();
                    if (webInfo != null) {
                        String url = webInfo.getUrl();

                        if (!TextUtils.isEmpty(url)) {
                            DetailActivityNoCollapsing.openWithFragment(context, FragmentWebView.class.getName()
                                    , FragmentWebView.makeArguments(url, model.getTitle(), null, webInfo.getCookies())
                                    , true);
                        }
                    }
                }
            });

            container.addView(view);
        }

        return view;
    }
}
