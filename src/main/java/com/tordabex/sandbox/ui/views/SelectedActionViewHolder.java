/*
 * Selectable row holding an icon, an action name and a right-side value, built on BaseViewHolder
 * with the frame_company_selected layout. The constructor stores the listener and then shows or
 * hides each part from the resource ids it is given. A click first runs the base handling and then
 * reports this holder to the listener. setSelectedName later replaces the right-side text with a
 * string.
 */
package com.tordabex.sandbox.ui.views;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.utils.StringUtil;
import com.tordabex.sandbox.R;

public class SelectedActionViewHolder extends BaseViewHolder
{
    private ImageView leftIcon;
    private TextView displayName;
    private TextView parentRightDisplay;
    private SelectedActionViewCallBackListener actionViewCallBackListener;

    public SelectedActionViewHolder(Context context, int leftIconRes, int displayNameRes, int parentRightDisplayRes, SelectedActionViewCallBackListener actionViewCallBackListener)
    {
        super(context);
        this.actionViewCallBackListener = actionViewCallBackListener;
        refreshView(leftIconRes, displayNameRes, parentRightDisplayRes);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.frame_company_selected;
    }

    /**
     * Each id above zero sets and shows its view; zero or a negative id hides it. For example
     * refreshView(0, nameRes, 0) shows only the name. The fields must already be filled by
     * findViews, since they are used directly.
     */
    protected void refreshView(int leftIconRes, int displayNameRes, int parentRightDisplayRes)
    {
        if (leftIconRes > 0)
        {
            leftIcon.setBackgroundResource(leftIconRes);
            ViewController.setVisible(true, leftIcon);
        }
        else
        {
            ViewController.setVisible(false, leftIcon);
        }

        if (displayNameRes > 0)
        {
            displayName.setText(displayNameRes);
            ViewController.setVisible(true, displayName);
        }
        else
        {
            ViewController.setVisible(false, displayName);
        }

        if (parentRightDisplayRes > 0 )
        {
            parentRightDisplay.setText(parentRightDisplayRes);
            ViewController.setVisible(true, parentRightDisplay);
        }
        else
        {
            ViewController.setVisible(false, parentRightDisplay);
        }
    }

    @Override
    public void onClick(View v)
    {
        // The base click handling runs before the listener; without a listener, handling stops
        // here.
        super.onClick(v);

        if (actionViewCallBackListener!=null)
        {
            actionViewCallBackListener.onActionViewSelected(this);
        }
    }

    public void setSelectedName(String parentRightDisplay)
    {
        // Text that StringUtil.isNull flags hides the right-side view instead of showing it empty.
        if (StringUtil.isNull(parentRightDisplay))
        {
            ViewController.setVisible(false,this.parentRightDisplay);
        }
        else
        {
            this.parentRightDisplay.setText(parentRightDisplay);
            ViewController.setVisible(true,this.parentRightDisplay);
        }
    }


    @Override
    protected void findViews(View rootView)
    {
        // With a null root the fields stay null.
        if (rootView!=null)
        {
            leftIcon = (ImageView) rootView.findViewById(R.id.iv_icon);
            displayName = (TextView) rootView.findViewById(R.id.tv_action_name);
            parentRightDisplay = (TextView) rootView.findViewById(R.id.tv_description_hor);
        }
    }

    @Override
    public void setEnabled(boolean enable)
    {
        // Only the root's enabled state changes; child views keep their own.
        if (rootView!=null)
        {
            rootView.setEnabled(enable);
        }
    }

    public interface SelectedActionViewCallBackListener
    {
        void onActionViewSelected(BaseViewHolder view);
    }
}
