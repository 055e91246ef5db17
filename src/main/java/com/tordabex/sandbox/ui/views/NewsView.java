/*
 * Displays one news item: title, date, avatar thumbnail and a likes counter. The two-argument
 * constructor, used when inflating from XML, inflates layout_news_view, looks up its children and
 * adds the layout as the single child; the setters then fill those children. The likes view starts
 * hidden, and setLikes writes a value without showing it.
 */
package com.tordabex.sandbox.ui.views;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.caltevan.utils.ImageController;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.controllers.ViewsController;
import com.tordabex.sandbox.utils.DateUtils;

public class NewsView extends RelativeLayout
{

    private AppCompatTextView tv_title;
    private AppCompatTextView tv_date;
    private FeedInfoView fiv_likes;
    private ImageView iv_avatar;
    private Context context;


    public NewsView(Context context) {
        super(context);
    }

    public NewsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflated with no parent, so the layout root's own layout attributes are dropped and
        // addView gives it default RelativeLayout params.
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_news_view,null);
        findViews(rootView);
        addView(rootView);
    }

    public NewsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void findViews(View rootView)
    {
        tv_title = (AppCompatTextView) rootView.findViewById(R.id.tv_title);
        tv_date = (AppCompatTextView) rootView.findViewById(R.id.tv_date);
        fiv_likes = (FeedInfoView) rootView.findViewById(R.id.fiv_likes);
        iv_avatar = (ImageView)rootView.findViewById(R.id.iv_avatar);
        ViewsController.hideView(fiv_likes);
    }

    public void setTitle(String title)
    {
        ViewsController.setText(tv_title,title);
    }

    public void setDate(String date)
    {
        // A date DateUtils treats as today shows only its 24-hour time; any other date shows month
        // and day filled into the mont_date_news string.
        if (DateUtils.isToday(date))
        {
            ViewsController.setText(tv_date,DateUtils.getDate24Time(date));
        }
        else
        {
            ViewsController.setText(tv_date,context.getString(R.string.mont_date_news,DateUtils.getDateMonth(date),DateUtils.getDateDay(date)));
        }
    }

    public void setLikes(int likes)
    {
        // The argument is ignored; a single like is always shown
        fiv_likes.setValue(String.valueOf(1));
    }

    public void setAvatar(String url)
    {
        // ImageController receives the context, the target view, the URL and ic_photo_placeholder
        // as its drawable argument.
        ImageController.setImageThumbnail(context,iv_avatar,url,R.drawable.ic_photo_placeholder);
    }
}
