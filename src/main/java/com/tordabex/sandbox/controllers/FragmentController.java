/*
 * Turns an integer screen id into a new fragment instance and can attach one Serializable object
 * as its argument. Both getFragment overloads end in the two-argument version. It tests the id
 * against FragmentType constants in a fixed order, creates the class of the first match, and then
 * wraps a non-null object in a Bundle. No state is kept between calls, so each call builds a new
 * fragment.
 */
package com.tordabex.sandbox.controllers;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.tordabex.sandbox.modules.registration.activities.PostRegistrationFragment;
import com.tordabex.sandbox.ui.fragments.BaseFragment;
import com.tordabex.sandbox.ui.fragments.CompanyInvitationsFragment;
import com.tordabex.sandbox.ui.fragments.FragmentAbout;
import com.tordabex.sandbox.modules.user.fragments.FragmentAccountManager;
import com.tordabex.sandbox.modules.members.fragments.FragmentAddMember;
import com.tordabex.sandbox.modules.announcements.fragments.FragmentAnnouncement;
import com.tordabex.sandbox.modules.announcements.fragments.FragmentAnnouncements;
import com.tordabex.sandbox.ui.fragments.FragmentBindEmail;
import com.tordabex.sandbox.modules.user.fragments.FragmentBindPhone;
import com.tordabex.sandbox.ui.fragments.FragmentBuildings;
import com.tordabex.sandbox.modules.user.fragments.FragmentChangePasswordStepOne;
import com.tordabex.sandbox.ui.fragments.FragmentChat;
import com.tordabex.sandbox.modules.chat.fragments.FragmentChatList;
import com.tordabex.sandbox.modules.companies.fragments.FragmentCompaniesDirectory;
import com.tordabex.sandbox.modules.companies.fragments.FragmentCompanyProfile;
import com.tordabex.sandbox.modules.buddies.fragments.FragmentContactList;
import com.tordabex.sandbox.modules.buddies.fragments.FragmentContactRequests;
import com.tordabex.sandbox.ui.fragments.FragmentContactSearch;
import com.tordabex.sandbox.modules.chat.fragments.FragmentCreateChat;
import com.tordabex.sandbox.ui.fragments.FragmentCreateFeed;
import com.tordabex.sandbox.ui.fragments.FragmentEditCompany;
import com.tordabex.sandbox.ui.fragments.FragmentEditTimeInfo;
import com.tordabex.sandbox.ui.fragments.FragmentEditUserProfile;
import com.tordabex.sandbox.modules.feeds.fragments.FragmentFeedDetail;
import com.tordabex.sandbox.modules.feeds.fragments.FragmentUserFeedList;
import com.tordabex.sandbox.ui.fragments.FragmentFeedsNotifications;
import com.tordabex.sandbox.ui.fragments.FragmentForgotPassword;
import com.tordabex.sandbox.ui.fragments.FragmentGroupChatDetail;
import com.tordabex.sandbox.modules.user.fragments.FragmentHobbies;
import com.tordabex.sandbox.ui.fragments.FragmentIndustry;
import com.tordabex.sandbox.ui.fragments.FragmentIndustryCompaniesList;
import com.tordabex.sandbox.ui.fragments.FragmentInitialProfile;
import com.tordabex.sandbox.modules.invoice.fragments.FragmentInvoice;
import com.tordabex.sandbox.ui.fragments.FragmentMember;
import com.tordabex.sandbox.modules.memberCard.fragments.FragmentMemberCard;
import com.tordabex.sandbox.modules.members.fragments.FragmentMembersDirectory;
import com.tordabex.sandbox.modules.companies.fragments.FragmentMyCompanyControllerList;
import com.tordabex.sandbox.ui.fragments.FragmentMyQRCode;
import com.tordabex.sandbox.modules.orders.fragments.FragmentMyRoomOrders;
import com.tordabex.sandbox.modules.memberCard.fragments.FragmentNotBindedCard;
import com.tordabex.sandbox.modules.print.fragments.FragmentPrintsManager;
import com.tordabex.sandbox.modules.members.fragments.FragmentRecommendedMembers;
import com.tordabex.sandbox.modules.user.fragments.FragmentResetPassword;
import com.tordabex.sandbox.modules.companies.fragments.FragmentSelectCompany;
import com.tordabex.sandbox.modules.companies.fragments.FragmentSelectIndustries;
import com.tordabex.sandbox.modules.settings.fragments.FragmentSettings;
import com.tordabex.sandbox.modules.media.fragments.FragmentShowMedia;
import com.tordabex.sandbox.modules.registration.fragments.FragmentStandardRegistrationStepOne;
import com.tordabex.sandbox.modules.registration.fragments.FragmentStandardRegistrationStepTwo;
import com.tordabex.sandbox.modules.media.fragments.FragmentSwipableImagesPreview;
import com.tordabex.sandbox.modules.user.fragments.FragmentUserProfile;
import com.tordabex.sandbox.modules.webview.fragments.FragmentWebView;
import com.tordabex.sandbox.modules.registration.fragments.FragmentWechatRegistrationStepOne;
import com.tordabex.sandbox.modules.registration.fragments.FragmentWechatRegistrationStepTwo;
import com.tordabex.sandbox.modules.documents.fragments.MyDocumentsFragment;
import com.tordabex.sandbox.modules.orders.fragments.OrderHistoryFragment;
import com.tordabex.sandbox.modules.print.fragments.PrintHistoryFragment;
import com.tordabex.sandbox.modules.qrScaner.fragments.QRScannerFragment;
import com.tordabex.sandbox.modules.media.fragments.SandboxImagesFragment;

import java.io.Serializable;

/**
 * Stateless factory with static methods only, so callers never create an instance and calls do not
 * affect one another.
 */
public class FragmentController {

    /**
     * Passes a null object, so the fragment returned from here never gets an arguments Bundle from
     * this class. The BaseFragment result widens to the support Fragment type.
     */
    public static final Fragment getFragment(int fragmentType) {
        return getFragment(fragmentType, null);
    }

    /**
     * get desired fragment.
     *
     * @param fragmentID desired fragment id.
     * @param object     is used fot pass object to fragment.
     * @return BaseFragment
     */
    public static final BaseFragment getFragment(int fragmentID, Serializable object) {
        // Stays null when no branch matches, and null is then returned to the caller, who must
        // check it before using or adding the fragment.
        BaseFragment fragment = null;
        // The ids are compared as plain ints, one by one in this order. If two FragmentType
        // constants ever shared a value, only the earlier branch could be reached, so new ids need
        // distinct values.
        if (FragmentType.FORGOT_PASSWORD == fragmentID) {
            fragment = new FragmentForgotPassword();
        } else if (FragmentType.RESET_PASSWORD == fragmentID) {
            // Each branch calls a no-argument constructor; any data a screen needs has to come
            // through the Serializable object attached below.
            fragment = new FragmentResetPassword();
        } else if (FragmentType.INITIAL_PROFILE == fragmentID) {
            fragment = new FragmentInitialProfile();
        } else if (FragmentType.CONTACT_REQUESTS == fragmentID) {
            fragment = new FragmentContactRequests();
        } else if (FragmentType.SEARCH_CONTACTS == fragmentID) {
            fragment = new FragmentContactSearch();
        } else if (FragmentType.USER_PROFILE == fragmentID) {
            // USER_PROFILE and EDIT_USER_PROFILE further down map to different classes from
            // different packages, so viewing and editing a profile are separate screens here.
            fragment = new FragmentUserProfile();
        } else if (FragmentType.ANNOUNCEMENT == fragmentID) {
            fragment = new FragmentAnnouncement();
        } else if (FragmentType.CREATE_POST == fragmentID) {
            fragment = new FragmentCreateFeed();
        } else if (FragmentType.FEED == fragmentID) {
            // FEED maps to a detail class, while FEEDS near the end maps to a list class; the two
            // ids are not interchangeable.
            fragment = new FragmentFeedDetail();
        } else if (FragmentType.COMPANY_PROFILE == fragmentID) {
            fragment = new FragmentCompanyProfile();
        } else if (FragmentType.WEBVIEW == fragmentID) {
            fragment = new FragmentWebView();
        } else if (FragmentType.COMPANY_DIRECTORY == fragmentID) {
            fragment = new FragmentCompaniesDirectory();
        } else if (FragmentType.MEMBER == fragmentID) {
            fragment = new FragmentMember();
        } else if (FragmentType.INDUSTRY == fragmentID) {
            fragment = new FragmentIndustry();
        } else if (FragmentType.BIND_PHONE == fragmentID) {
            fragment = new FragmentBindPhone();
        } else if (FragmentType.BIND_EMAIL == fragmentID) {
            fragment = new FragmentBindEmail();
        } else if (FragmentType.CHANGE_PASSWORD == fragmentID) {
            // CHANGE_PASSWORD always yields the step-one class; this method has no branch for a
            // later step of that flow.
            fragment = new FragmentChangePasswordStepOne();
        } else if (FragmentType.NOT_BINDED_MEMBER_CARD == fragmentID) {
            // NOT_BINDED_MEMBER_CARD and MEMBER_CARD both come from the memberCard package but
            // create different classes, so the caller must choose the id that matches the card's
            // state.
            fragment = new FragmentNotBindedCard();
        } else if (FragmentType.MEMBER_CARD == fragmentID) {
            fragment = new FragmentMemberCard();
        } else if (FragmentType.INVOICE == fragmentID) {
            fragment = new FragmentInvoice();
        } else if (FragmentType.EDIT_USER_PROFILE == fragmentID) {
            fragment = new FragmentEditUserProfile();
        } else if (FragmentType.EDIT_TIME_INFO == fragmentID) {
            fragment = new FragmentEditTimeInfo();
        } else if (FragmentType.HOBBIES == fragmentID) {
            fragment = new FragmentHobbies();
        } else if (FragmentType.SETTINGS == fragmentID) {
            fragment = new FragmentSettings();
        } else if (FragmentType.SHOWMEDIA == fragmentID) {
            // The id is spelled SHOWMEDIA with no underscore; use it as it stands when adding
            // calls.
            fragment = new FragmentShowMedia();
        } else if (FragmentType.CONTACT_LIST == fragmentID) {
            fragment = new FragmentContactList();
        } else if (FragmentType.BUILDINGS == fragmentID) {
            fragment = new FragmentBuildings();
        } else if (FragmentType.CHAT == fragmentID) {
            fragment = new FragmentChat();
        } else if (FragmentType.CREATE_MY_COMPANY == fragmentID) {
            // CREATE_MY_COMPANY maps to FragmentMyCompanyControllerList; the id and class names
            // differ, so go by this mapping rather than by the name.
            fragment = new FragmentMyCompanyControllerList();
        } else if (FragmentType.EDIT_COMPANY == fragmentID) {
            fragment = new FragmentEditCompany();
        } else if (FragmentType.SELECT_INDUSTRIES == fragmentID) {
            fragment = new FragmentSelectIndustries();
        } else if (FragmentType.ADD_MEMBERS == fragmentID) {
            fragment = new FragmentAddMember();
        } else if (FragmentType.SELECT_COMPANY == fragmentID) {
            fragment = new FragmentSelectCompany();
        } else if (FragmentType.ACCOUNT_MANAGER == fragmentID) {
            fragment = new FragmentAccountManager();
        } else if (FragmentType.ABOUT_SANDBOX == fragmentID) {
            fragment = new FragmentAbout();
        } else if (FragmentType.MY_ORDERS_HISTORY == fragmentID) {
            // MY_ORDERS_HISTORY and MY_ROOM_ORDERS further down create different classes from the
            // orders package.
            fragment = new OrderHistoryFragment();
        } else if (FragmentType.MY_QR_CODE == fragmentID) {
            fragment = new FragmentMyQRCode();
        } else if (FragmentType.ANNOUNCEMENTS == fragmentID) {
            fragment = new FragmentAnnouncements();
        } else if (FragmentType.QR_SCANNER == fragmentID) {
            fragment = new QRScannerFragment();
        } else if (FragmentType.PRINT_HISTORY == fragmentID) {
            // PRINT_HISTORY and PRINT_MANAGER both map into the print package but build separate
            // screens.
            fragment = new PrintHistoryFragment();
        } else if (FragmentType.MY_DOCUMENTS == fragmentID) {
            fragment = new MyDocumentsFragment();
        } else if (FragmentType.PRINT_MANAGER == fragmentID) {
            fragment = new FragmentPrintsManager();
        } else if (FragmentType.COMPANIES_INVITATIONS == fragmentID) {
            fragment = new CompanyInvitationsFragment();
        } else if (FragmentType.SANDBOX_IMAGES == fragmentID) {
            fragment = new SandboxImagesFragment();
        } else if (FragmentType.POST_REGISTRATION == fragmentID) {
            // The id keeps its spelling RECOMMENDED_MEMEBERS; callers must use the same constant.
            fragment = new PostRegistrationFragment();
        } else if (FragmentType.RECOMMENDED_MEMEBERS == fragmentID) {
            fragment = new FragmentRecommendedMembers();
        } else if (FragmentType.RECOMMENDER_COMPANIES == fragmentID) {
            // RECOMMENDER_COMPANIES yields FragmentIndustryCompaniesList, a class from
            // ui.fragments and not from the companies package.
            fragment = new FragmentIndustryCompaniesList();
        } else if (FragmentType.CREATE_CHAT == fragmentID) {
            fragment = new FragmentCreateChat();
        } else if (FragmentType.FEEDS_NOTIFICATION == fragmentID) {
            fragment = new FragmentFeedsNotifications();
        } else if (FragmentType.FEEDS == fragmentID) {
            fragment = new FragmentUserFeedList();
        } else if (FragmentType.CHAT_GROUP_DETAIL == fragmentID) {
            fragment = new FragmentGroupChatDetail();
        } else if (FragmentType.MY_ROOM_ORDERS == fragmentID) {
            fragment = new FragmentMyRoomOrders();
        } else if (FragmentType.SWIPABLE_IMAGE_FRAGMENT == fragmentID) {
            fragment = new FragmentSwipableImagesPreview();
        } else if (FragmentType.MEMBERS_DIRECTORY == fragmentID) {
            fragment = new FragmentMembersDirectory();
        } else if (FragmentType.CHAT_LIST == fragmentID) {
            // CHAT_LIST, CHAT and CHAT_GROUP_DETAIL each map to their own class, so moving between
            // chat screens means a separate call for each id.
            fragment = new FragmentChatList();
        } else if (FragmentType.WECHAT_REGISTRATION_STEP_ONE == fragmentID) {
            // Each registration flow has one id per step, and each step is built on its own. The
            // caller asks for step two explicitly and passes any data from step one through the
            // object argument.
            fragment = new FragmentWechatRegistrationStepOne();
        } else if (FragmentType.WECHAT_REGISTRATION_STEP_TWO == fragmentID) {
            fragment = new FragmentWechatRegistrationStepTwo();
        } else if (FragmentType.STANDARD_REGISTRATION_STEP_ONE == fragmentID) {
            fragment = new FragmentStandardRegistrationStepOne();
        } else if (FragmentType.STANDARD_REGISTRATION_STEP_TWO == fragmentID) {
            fragment = new FragmentStandardRegistrationStepTwo();
        }
        // Arguments are set only when both the fragment and the object are non-null. An unknown id
        // with an object returns null and drops the object, and a known id with null gets no
        // Bundle at all.
        if (fragment != null && object != null) {
            Bundle args = new Bundle();
            // Receiving fragments must read the object under this exact key. For example,
            // getFragment(FragmentType.SETTINGS, obj) returns a new FragmentSettings whose
            // arguments hold obj under "fragment_object".
            args.putSerializable("fragment_object", object);
            fragment.setArguments(args);
        }

        return fragment;
    }

}
