/*
 * A compound RelativeLayout row for editing one profile property: a top part with icon, title,
 * optional right-side text and an add button, and a bottom frame that holds caller-supplied
 * content. The constructor inflates the shared layout, looks up its child views, applies the
 * EditProfileProperty XML attributes and only then attaches the inflated tree to itself. Bottom
 * content comes either from an XML layout attribute or from setBottomFrameRootView.
 * showEmptyInfoBanner swaps between that content and the empty-info container, so the toggle only
 * reaches content installed through setBottomFrameRootView.
 */
package com.tordabex.sandbox.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.utils.ImageController;
import com.tordabex.sandbox.R;

public class EditProfilePropertyView extends RelativeLayout
{
    protected ViewGroup vg_top_frame;
    protected RelativeLayout vg_bottom_frame , botton_container ;
    protected ImageView iv_icon ;
    protected ImageButton bt_add ;
    protected TextView tv_title , tv_right_text;
    protected LayoutInflater mInflater;
    /**
     * Content currently installed in the bottom frame; null until setBottomFrameRootView runs, and
     * the view that showEmptyInfoBanner shows or hides.
     */
    protected View bottomViewRoot;
    protected View rl_empty_info_container;

    public EditProfilePropertyView(Context context) {
        this(context, null);
    }

    public EditProfilePropertyView(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditProfilePropertyView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mInflater = LayoutInflater.from(context);
        // Inflated with this as parent but not attached, so the layout root gets layout params
        // from this RelativeLayout; it is added only after the attributes have been applied.
        final View rootView = (View)mInflater.inflate(R.layout.layout_edit_profile_property_view, this , false);
        findViews(rootView);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.EditProfileProperty, 0,0);
        adXMLSupport(context, a);
        addView(rootView);
    }

    /**
     * Reads styleable index 0 as the icon resource (falling back to the darker_gray colour id), 2
     * as the title, 3 as the add-button hidden flag (hidden unless set false), 4 as the right-text
     * shown flag (hidden by default) and 1 as an optional bottom layout; the array is recycled in
     * finally even if a setter throws.
     */
    private void adXMLSupport(Context context,TypedArray a) {
        if(context==null || a==null)
            return;
        try {
            context.getResources();
            int   rclDefault  = android.R.color.darker_gray ;
            int   res_icon  = a.getResourceId(0,rclDefault);
            setIcon( res_icon );
            setTitle( a.getString(2) );
            hideAddButton(a.getBoolean(3, true));
            showRightSideTextView(a.getBoolean(4, false));
            // A missing layout attribute yields -1 and leaves the bottom frame empty; a positive
            // id is inflated against vg_bottom_frame so it gets that frame's layout params, then
            // installed.
            int res_layout_id  = a.getResourceId(1,-1);
            if(res_layout_id>0)
            {
                View view = mInflater.inflate(res_layout_id, vg_bottom_frame, false);
                setBottomFrameRootView(view);
            }
        } finally {
            a.recycle();
        }
    }

    private void findViews(View rootView) {
        if(rootView==null)
            return;
        rl_empty_info_container = (View)rootView.findViewById(R.id.rl_empty_info_container);
        vg_top_frame         = (FrameLayout)rootView.findViewById(R.id.vg_top_frame);
        botton_container     = (RelativeLayout)rootView.findViewById(R.id.botton_container);
        vg_bottom_frame      = (RelativeLayout)rootView.findViewById(R.id.vg_bottom_frame);
        iv_icon              = (ImageView)rootView.findViewById(R.id.iv_icon);
        bt_add               = (ImageButton) rootView.findViewById(R.id.bt_add);
        tv_title             = (TextView)rootView.findViewById(R.id.tv_title);
        tv_right_text        = (TextView)rootView.findViewById(R.id.tv_right_text);
    }

    public void setIcon(final int id){
        ImageController.setImageThumbnail(getContext() , iv_icon , id , R.drawable.ic_default_guestuser );
    }

    /**
     * true hides the bottom content and shows the empty-info container; false does the reverse.
     */
    public void showEmptyInfoBanner(boolean show)
    {
        if( show )
        {
            ViewController.showView(rl_empty_info_container);
            ViewController.hideView(bottomViewRoot);
        }
        else
        {
            ViewController.hideView(rl_empty_info_container);
            ViewController.showView(bottomViewRoot);
        }
    }
    public void setTitle(String text){
        ViewController.setText( tv_title , text );
    }

    public void setRightSideText(String text){
        ViewController.setText( tv_right_text , text );
    }

    public void showRightSideTextView(boolean showView)
    {
        if(showView) {
            ViewController.showView(tv_right_text);
        }
        else{
            ViewController.hideView(tv_right_text);
        }
    }

    public void setAddClickListener(OnClickListener listern){
        ViewController.setListener(bt_add, listern);
    }

    /**
     * The flag means hide, so true hides the button and false shows it.
     */
    public void hideAddButton(boolean hide){
        if(hide) ViewController.hideView(bt_add);
        else     ViewController.showView(bt_add);
    }

    /**
     * Returns the bottom frame container itself, not the content view placed in it.
     */
    public View getBottomFrame(){
        return vg_bottom_frame;
    }

    /**
     * Replaces every child of the bottom frame with view and pins it vertically centred against
     * the frame's left edge.
     */
    public void setBottomFrameRootView(View view){
        bottomViewRoot = view ;
        vg_bottom_frame.removeAllViews();
        vg_bottom_frame.addView(view);
        // Read after addView, which converts or creates the child's params as RelativeLayout
        // params, so this cast holds for any view added through here.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)view.getLayoutParams() ;
        params.addRule(CENTER_VERTICAL);
        params.addRule(ALIGN_PARENT_LEFT);
        view.setLayoutParams(params);
    }
}
