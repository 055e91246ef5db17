/*
 * Opens a member profile in a DetailActivityNoCollapsing screen hosting FragmentMember, from
 * either a MemberModel or a bare UserProfileModel.
 */
package com.tordabex.sandbox.controllers;

import android.app.ActivityOptions;
import android.content.Context;

import com.caltevan.models.MemberModel;
import com.caltevan.models.UserProfileModel;
import com.tordabex.sandbox.modules.members.fragments.FragmentMember;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;

public class MemberController
    {
        
    /**
     * The member goes to makeArguments without a null check.
     */
    public static void openMemberProfile (
            Context context,
            MemberModel member,
            ActivityOptions options)
        {
        DetailActivityNoCollapsing.openWithFragment (context,
                                                     FragmentMember.class.getName(),
                                                     FragmentMember.makeArguments(member),
                                                     true);
        }
        
    /**
     * A null profile opens nothing. Otherwise the profile is wrapped in a new MemberModel, so both
     * overloads hand makeArguments the same type.
     */
    public static void openMemberProfile (
            Context context,
            UserProfileModel member,
            ActivityOptions options)
        {
        if(member != null)
            {
            MemberModel memberModel = new MemberModel();
            memberModel.setProfile(member);
            DetailActivityNoCollapsing.openWithFragment (context,
                                                         FragmentMember.class.getName(),
                                                         FragmentMember.makeArguments(memberModel),
                                                         true);
            }
        }
    }
