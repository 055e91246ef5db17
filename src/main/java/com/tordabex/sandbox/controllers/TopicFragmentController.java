/*
 * Declares three static navigation entry points, each taking an activity and a company JID string.
 * The detail variant adds a topic key and title, and the selection variant adds an owning
 * fragment, a selected-item listener and a title text.
 */
package com.tordabex.sandbox.controllers;

import com.tordabex.sandbox.ui.activities.BaseActivity;
import com.tordabex.sandbox.ui.fragments.BaseFragment;

public class TopicFragmentController
{
    public static void goToTopicListFragment(BaseActivity baseActivity, String targetCompanyJIDString)
    {
    }

    public static void goToTopicDetailFragment(BaseActivity baseActivity, String targetCompanyJIDString, String topicKey, String topicTitle)
    {
    }

    public static void goToSelectTopicListFragment(BaseActivity baseActivity, String targetCompanyJIDString, BaseFragment owner,
                                                   BaseFragment.SelectedItemCallBackListener selectedItemCallBackListener, String titleText)
    {
    }
}
