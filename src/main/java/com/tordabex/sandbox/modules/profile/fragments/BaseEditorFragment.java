/*
 * Base screen for editing a member profile. It looks up the name, occupation, company, gender,
 * birth date, contact and building views, and routes their taps to `onClick`. Tapping the header
 * or the avatar sets `isBackgroundPic`, marks a pending process and opens the picture source
 * dialog. The chosen file then goes through `addNewFileAttachment` to `sendFile` with the matching
 * target. `onUploadFinished` shows the uploaded image, clears the pending flag and evicts the
 * cached image URLs. The gender and date dialogs write their choice straight back into the
 * matching info views.
 */
package com.tordabex.sandbox.modules.profile.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatRadioButton;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.akario.model.FileModel;
import com.caltevan.akario.model.contentdata.GenderType;
import com.caltevan.common.CurrentSession;
import com.caltevan.models.BuildingModel;
import com.caltevan.network.volley.BstXMPPApp;
import com.caltevan.utils.ImageController;
import com.caltevan.utils.MemberAvatarController;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.controllers.MemberBackgroundController;
import com.tordabex.sandbox.modules.buildings.fragments.FragmentBuildingSelector;
import com.tordabex.sandbox.modules.media.fragments.FragmentMedia;
import com.tordabex.sandbox.modules.profile.views.EditableInfoView;
import com.tordabex.sandbox.modules.profile.views.GenderTextInfoView;
import com.tordabex.sandbox.modules.profile.views.TextViewInfoView;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.squareup.picasso.Picasso;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@NBSInstrumented
public abstract class BaseEditorFragment extends FragmentMedia implements View.OnClickListener {
    protected BuildingModel currentBuildingModel;

    protected ImageView iv_header;
    protected CircleImageView civ_user_image;

    protected EditableInfoView biv_name, biv_occupation, biv_mobile, biv_email;
    protected GenderTextInfoView biv_gender;
    protected TextViewInfoView biv_building, biv_dob, biv_company;

    /**
     * Read from the session in `onCreate` and sent as the owner id with each upload.
     */
    protected Integer userId;
    /**
     * Set when a picture dialog opens and cleared when an upload finishes.
     */
    protected boolean pendingProcesses = false;

    /**
     * Shared by `addNewFileAttachment` and `onUploadFinished`, so both act on the target chosen by
     * the most recent tap.
     */
    protected boolean isBackgroundPic;

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, Android does not call `onCreateOptionsMenu` for this fragment.
        setHasOptionsMenu(true);
        userId = CurrentSession.getCurrentRestUserId();
    }

    @Override
    protected void findViews(View view) {
        // Looks views up through the inherited `rootView` rather than the argument, so `rootView`
        // must already be inflated.
        iv_header = (ImageView) rootView.findViewById(R.id.iv_header);
        civ_user_image = (CircleImageView) rootView.findViewById(R.id.civ_user_image);

        biv_name = (EditableInfoView) rootView.findViewById(R.id.biv_name);
        biv_occupation = (EditableInfoView) rootView.findViewById(R.id.biv_occupation);
        biv_company = (TextViewInfoView) rootView.findViewById(R.id.biv_company);
        biv_gender = (GenderTextInfoView) rootView.findViewById(R.id.biv_gender);
        // for gender
        biv_gender.showArrow(false);
        biv_dob = (TextViewInfoView) rootView.findViewById(R.id.biv_dob);

        biv_mobile = (EditableInfoView) rootView.findViewById(R.id.biv_mobile);
        biv_email = (EditableInfoView) rootView.findViewById(R.id.biv_email);
        biv_building = (TextViewInfoView) rootView.findViewById(R.id.biv_building);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.profile, menu);
        // With exactly two menu items, the second one is hidden. Any other count leaves the whole
        // menu visible.
        if (menu.size() == 2) {
            menu.getItem(1).setVisible(false);
        }
    }

    /**
     * Starts at the current date and keeps the last chosen birth date, so the picker reopens on
     * it.
     */
    private Calendar birthdayCalender = Calendar.getInstance();

    /**
     * `onClick` calls this before it builds the date dialog. It does nothing here, so subclasses
     * can override it.
     */
    protected void showDatePickerDialog(final Activity activity, final TextView textView) {
    }

    private DatePickerDialog.OnDateSetListener dateOfBirthListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePickerDialog datePickerDialog, int year, int monthOfYear, int dayOfMonth) {
            // `monthOfYear` is zero-based, as `Calendar` expects. For example, 1990, 0, 5 is shown
            // as "1990/01/05".
            birthdayCalender.set(year, monthOfYear, dayOfMonth);
            String myFormat = "yyyy/MM/dd";
            // `Locale.US` keeps the digits and separators the same whatever the device locale is.
            SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
            biv_dob.setValue(sdf.format(birthdayCalender.getTime()));
        }
    };

    @Override
    protected void setListeners() {
        super.setListeners();
        // Each registered view reports back to `onClick` below, which branches on the view id.
        ViewController.setListener(biv_gender, this);
        ViewController.setListener(biv_dob, this);
        ViewController.setListener(civ_user_image, this);
        ViewController.setListener(iv_header, this);
        ViewController.setListener(biv_gender, this);
        ViewController.setListener(biv_building, this);
        ViewController.setListener(biv_company, this);

    }

    @Override
    public void onClick(View v) {
        // Every branch ends at the exit call below, since nothing returns early, so tracing stays
        // paired.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.biv_gender:
                showGenderDialog(biv_gender.getGenderValue());
                break;
            case R.id.biv_dob:
                showDatePickerDialog(activity, biv_dob.getTextView());
                // The dialog opens on the stored date, and its result arrives through
                // `dateOfBirthListener`.
                DatePickerDialog dialog = DatePickerDialog.newInstance(dateOfBirthListener, birthdayCalender.get(Calendar.YEAR), birthdayCalender.get(Calendar.MONTH), birthdayCalender.get(Calendar.DAY_OF_MONTH));
                dialog.show(activity.getFragmentManager(), "date_of_birth");
                break;
            case R.id.biv_building:
                // The building selector opens for a result under request code 3.
                DetailActivityNoCollapsing.openWithFragmentForResult(this,
                        activity,
                        3,
                        FragmentBuildingSelector.class.getName(),
                        FragmentBuildingSelector.makeArguments(),
                        true);
                break;
            case R.id.iv_header:
                // The flag is set before the dialog opens so that the later upload and completion
                // steps target the header. The avatar branch below uses 1 and "background" as 2
                // and "avatar".
                isBackgroundPic = true;
                pendingProcesses = true;
                pictureSourcePickerDialog(1, "person", "background").show();
                break;
            case R.id.civ_user_image:
                isBackgroundPic = false;
                pendingProcesses = true;
                pictureSourcePickerDialog(2, "person", "avatar").show();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    protected void addNewFileAttachment(String path, String mediaType) {
        if (isBackgroundPic) {
            // The target string passed here matches the one given to the picker dialog for the
            // same choice.
            sendFile(path, mediaType, "person", Integer.valueOf(0),
                    String.valueOf(userId), "background");
        } else {
            sendFile(path, mediaType, "person", Integer.valueOf(0),
                    String.valueOf(userId), "avatar");
        }
    }

    @Override
    protected void handleMediaUploadProgress(FileModel file) {
    }

    @Override
    protected void onUploadFinished(FileModel model) {
        if (isBackgroundPic) {
            // The new image is shown from the upload's download URL, with a default cover as the
            // placeholder.
            ImageController.setImageThumbnail(getActivity(), iv_header, model.getDownloadUrl(), R.drawable.ic_default_cover);
            pendingProcesses = false;

            Picasso imageLoader = ImageController.getImageLoader(BstXMPPApp.getInstance());
            // The cached large background URL is evicted so that views loading it fetch the new
            // image.
            imageLoader.invalidate(MemberBackgroundController.largeUrl(CurrentSession.getCurrentRestUserId()));

        } else {
            // The avatar branch does the same for the round user image.
            ImageController.setImageThumbnail(getActivity(), civ_user_image, model.getDownloadUrl(), R.drawable.ic_user_icon_default);
            pendingProcesses = false;

            Picasso imageLoader = ImageController.getImageLoader(BstXMPPApp.getInstance());

            // All three avatar sizes are evicted because each is cached under its own URL.
            imageLoader.invalidate(MemberAvatarController.mediumUrl(CurrentSession.getCurrentRestUserId()));
            imageLoader.invalidate(MemberAvatarController.smallUrl(CurrentSession.getCurrentRestUserId()));
            imageLoader.invalidate(MemberAvatarController.largeUrl(CurrentSession.getCurrentRestUserId()));

        }
    }

    @Override
    protected void audioRecordTaskFinished() {

    }

    private void showGenderDialog(String strGender) {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(context, R.style.SandboxDialogBox);
        mBuilder.setView(R.layout.prompt_gender_selection);
        mBuilder.setTitle(R.string.str_select_gender);
        final AlertDialog popup = mBuilder.create();
        // The dialog is shown before its buttons are looked up, because an `AlertDialog` installs
        // its content view only once shown. The null check below covers lookups that still fail.
        popup.show();

        final AppCompatRadioButton rb_male = (AppCompatRadioButton) popup.findViewById(R.id.rb_male);
        final AppCompatRadioButton rb_female = (AppCompatRadioButton) popup.findViewById(R.id.rb_female);
        final AppCompatRadioButton rb_other = (AppCompatRadioButton) popup.findViewById(R.id.rb_other);

        if (rb_male != null && rb_female != null && rb_other != null) {
            // An empty current gender leaves all three buttons unchecked.
            if (!TextUtils.isEmpty(strGender)) {
                GenderType gender = GenderType.getType(strGender);
                switch (gender) {
                    case Female:
                        rb_male.setChecked(false);
                        rb_female.setChecked(true);
                        rb_other.setChecked(false);
                        break;
                    case Male:
                        rb_male.setChecked(true);
                        rb_female.setChecked(false);
                        rb_other.setChecked(false);
                        break;
                    case Other:
                        rb_male.setChecked(false);
                        rb_female.setChecked(false);
                        rb_other.setChecked(true);
                        break;
                }
            }

            // One touch listener serves all three buttons. Its switch runs on every touch event,
            // not only `ACTION_UP`, so the first touch-down already sets the gender and closes the
            // dialog. Returning false lets the button go on with its own touch handling.
            View.OnTouchListener listener = new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.performClick();
                    }
                    switch (v.getId()) {
                        case R.id.rb_male:
                            rb_male.setChecked(true);
                            rb_female.setChecked(false);
                            rb_other.setChecked(false);
                            biv_gender.setGender(GenderType.Male);
                            popup.dismiss();
                            break;
                        case R.id.rb_female:
                            rb_male.setChecked(false);
                            rb_female.setChecked(true);
                            rb_other.setChecked(false);
                            biv_gender.setGender(GenderType.Female);
                            popup.dismiss();
                            break;
                        case R.id.rb_other:
                            rb_male.setChecked(false);
                            rb_female.setChecked(false);
                            rb_other.setChecked(true);
                            biv_gender.setGender(GenderType.Other);
                            popup.dismiss();
                            break;
                    }
                    return false;
                }
            };
            rb_male.setOnTouchListener(listener);
            rb_female.setOnTouchListener(listener);
            rb_other.setOnTouchListener(listener);
        }
    }
}
