/*
 * Supplies a ViewPager with one inflated page per BannerModel, showing the banner's title and
 * cover thumbnail. Tapping a page opens a web view. The pages are the views themselves:
 * instantiateItem adds the view to the container and returns it, isViewFromObject compares by
 * identity, and destroyItem removes the view again.
 */
package com.tordabex.sandbox.ui.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevan.models.BannerModel;
import com.caltevan.utils.ImageController;
import com.caltevan.utils.SandboxPreferences;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.controllers.NavigationController;
import com.tordabex.sandbox.controllers.ViewsController;

import java.util.List;
import java.util.Locale;

public class BannersViewPagerAdapter extends PagerAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<BannerModel> banners;
    private SandboxPreferences sandboxPreferences;

    public BannersViewPagerAdapter(Context context, List<BannerModel> banners,
            SandboxPreferences sandboxPreferences) {
        this.context = context;
        this.banners = banners;
        inflater = LayoutInflater.from(this.context);
        this.sandboxPreferences = sandboxPreferences;
    }

    @Override
    public int getCount() {
        // The banner list is read without a null check, so it must not be null.
        return banners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        final BannerModel model = banners.get(position);
        View view;
        // A null entry produces no page and returns null without adding anything to the container.
        if (model == null) {
            view = null;
        } else {
            view = inflater.inflate(R.layout.banners_view_pager_item_view, container, false);

            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            ImageView iv_cover = (ImageView) view.findViewById(R.id.iv_cover);

            ViewsController.setText(tv_title, model.getTitle());
            ImageController.setImageThumbnail(context, iv_cover, model.getCover(), R.drawable.ic_photo_placeholder_wide);

            ViewsController.setClickListener(view, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If the source is "url", the model's content is opened as-is. Otherwise a
                    // source containing "news" or "event" is replaced by the matching base URL
                    // from preferences, any other source is used as the base unchanged, and the
                    // detail query is appended. For example, a news banner with source id 42 opens
                    // the news URL followed by ?ptype=detail&id=42.
                    String url, source = model.getSource();
                    if (source.equals("url"))
                        url = model.getContent();

                    else {
                        if (source.contains("news"))
                            source = sandboxPreferences.getNewsUrl();
                        else if (source.contains("event"))
                            source = sandboxPreferences.getEventsUrl();

                        // Locale.ENGLISH keeps the formatting the same whatever the device locale
                        // is.
                        url = String.format(Locale.ENGLISH, "%1$s?ptype=detail&id=%2$s", source, String.valueOf(model.getSource_id()));
                    }

                    NavigationController.goToWebView(context, model.getTitle(), url);
                }
            });

            container.addView(view);

        }

        return view;
    }
}
