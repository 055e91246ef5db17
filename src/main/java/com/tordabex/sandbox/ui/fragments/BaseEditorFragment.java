/*
 * Holds the profile-editing logic that its subclasses share. It binds the profile fields, opens
 * pickers for gender, birth date, building and the header and avatar pictures, and uploads a
 * chosen picture through the media base class. Clicking a picture sets isBackgroundPic. That flag
 * later decides both the file type that addNewFileAttachment sends and which image view and cached
 * URLs onUploadFinished refreshes. Gender and date choices only update the fields on screen.
 */
package com.tordabex.sandbox.ui.fragments;

import android.app.Activity;
import android.content.Intent;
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
import com.caltevan.akario.model.contentdata.FileType;
import com.caltevan.akario.model.contentdata.GenderType;
import com.caltevan.akario.model.contentdata.TargetType;
import com.caltevan.common.CurrentSession;
import com.caltevan.models.BuildingModel;
import com.tordabex.sandbox.SandboxApp;
import com.caltevan.utils.ImageController;
import com.caltevan.utils.LanguageController;
import com.caltevan.utils.MemberAvatarController;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.controllers.FragmentType;
import com.tordabex.sandbox.controllers.MemberBackgroundController;
import com.tordabex.sandbox.ui.activities.DetailActivity;
import com.tordabex.sandbox.ui.views.EditableInfoView;
import com.tordabex.sandbox.ui.views.GenderTextInfoView;
import com.tordabex.sandbox.ui.views.TextViewInfoView;
import com.squareup.picasso.Picasso;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public abstract class BaseEditorFragment extends FragmentMedia implements View.OnClickListener {
    protected ImageView iv_header;
    protected CircleImageView civ_user_image;

    protected EditableInfoView biv_name;

    protected EditableInfoView biv_occupation;

    protected TextViewInfoView biv_company;
    protected GenderTextInfoView biv_gender;
    protected TextViewInfoView biv_dob;
    protected EditableInfoView biv_mobile;
    protected EditableInfoView biv_email;
    protected TextViewInfoView biv_building;

    protected BuildingModel currentBuildingModel;
    /**
     * Set by the last picture click and read only when the file comes back, so whichever picture
     * was tapped last decides where the upload goes.
     */
    protected boolean isBackgroundPic;

    protected Integer userId;
    /**
     * Within this class it is set by a picture click and cleared only in onUploadFinished.
     */
    protected boolean pendingProcesses = false;

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The session user id is captured once here and later sent as the owner of each uploaded
        // picture.
        userId = CurrentSession.getCurrentRestUserId();
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        iv_header = (ImageView) rootView.findViewById(R.id.iv_header);
        civ_user_image = (CircleImageView) rootView.findViewById(R.id.civ_user_image);
        biv_name = (EditableInfoView) rootView.findViewById(R.id.biv_name);
        biv_occupation = (EditableInfoView) rootView.findViewById(R.id.biv_occupation);
        biv_company = (TextViewInfoView) rootView.findViewById(R.id.biv_company);
        biv_gender = (GenderTextInfoView) rootView.findViewById(R.id.biv_gender);
        biv_gender.showArrow(false);
        biv_dob = (TextViewInfoView) rootView.findViewById(R.id.biv_dob);
        biv_mobile = (EditableInfoView) rootView.findViewById(R.id.biv_mobile);
        biv_email = (EditableInfoView) rootView.findViewById(R.id.biv_email);
        biv_building = (TextViewInfoView) rootView.findViewById(R.id.biv_building);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.profile, menu);
        // With exactly two items the second one is hidden; any other count leaves the menu as
        // inflated.
        if (menu.size() == 2) {
            menu.getItem(1).setVisible(false);
        }
    }

    /**
     * Empty here. onClick calls it just before opening its own picker, so an override runs first
     * and the built-in picker still opens afterwards.
     */
    protected void showDatePickerDialog(Activity activity, TextView tvDateHolder) {

    }

    /**
     * Starts at the current date and then keeps the last picked date, so the picker reopens on the
     * previous choice.
     */
    private Calendar birthdayCalender = Calendar.getInstance();

    private DatePickerDialog.OnDateSetListener dateOfBirthListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePickerDialog view, int year, int monthOfYear,
                              int dayOfMonth) {
            // Calendar months are zero-based, as monthOfYear is, so monthOfYear 0 prints as 01 in
            // the MM field.
            birthdayCalender.set(year, monthOfYear, dayOfMonth);
            String myFormat = "yyyy/MM/dd";
            // Locale.US keeps the digits and separators the same whatever the device language.
            SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
            biv_dob.setValue(sdf.format(birthdayCalender.getTime()));
        }

    };

    @Override
    protected void setListeners() {
        super.setListeners();
        // Only these rows respond to clicks; name, occupation, mobile and email get no click
        // listener here.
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
        switch (v.getId()) {
            case R.id.biv_gender:
                showGenderDialog(biv_gender.getGenderValue());
                break;
            case R.id.biv_dob:
                showDatePickerDialog(activity, biv_dob.getTextView());
                // The picker opens on the date held in birthdayCalender and reports back through
                // dateOfBirthListener.
                DatePickerDialog dialog = DatePickerDialog.newInstance(dateOfBirthListener,
                        birthdayCalender.get(Calendar.YEAR), birthdayCalender.get(Calendar.MONTH),
                        birthdayCalender.get(Calendar.DAY_OF_MONTH));
                dialog.show(activity.getFragmentManager(), "date_of_birth");
                break;
            case R.id.biv_building:
                Intent intent = new Intent(activity, DetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("fragment_type", FragmentType.BUILDINGS);
                intent.putExtras(bundle);
                // Opens the buildings list in DetailActivity; request code 3 is what its result
                // comes back with.
                startActivityForResult(intent, 3);
                break;
            case R.id.iv_header:
                // The flag must be set before the picker opens, because the upload callbacks read
                // it later to choose between background and avatar.
                isBackgroundPic = true;
                pendingProcesses = true;
                pictureSourcePickerDialog(1, TargetType.Person.toString(), FileType.Background.toString()).show();
                break;
            case R.id.civ_user_image:
                isBackgroundPic = false;
                pendingProcesses = true;
                // The background and avatar picks use codes 1 and 2, and both tag the upload
                // target as a person.
                pictureSourcePickerDialog(2, TargetType.Person.toString(), FileType.Avatar.toString()).show();
                break;
        }
    }

    @Override
    protected void addNewFileAttachment(String file, String fileExtension) {
        // Both branches upload for the current user id and differ only in the FileType.
        if (isBackgroundPic)
            sendFile(file, fileExtension, TargetType.Person, 0, String.valueOf(userId), FileType.Background);
        else
            sendFile(file, fileExtension, TargetType.Person, 0, String.valueOf(userId), FileType.Avatar);
    }

    @Override
    protected void audioRecordTaskFinished() {

    }

    @Override
    protected void handleMediaUploadProgress(FileModel file) {

    }

    @Override
    protected void onUploadFinished(FileModel file) {
        // Each branch shows the new file at once and evicts that picture's cached URLs from
        // Picasso, so later loads fetch the new image rather than the old cached one.
        if (isBackgroundPic) {
            ImageController.setImageThumbnail(getActivity(), iv_header, file.getDownloadUrl(), R.drawable.ic_default_cover);
            pendingProcesses = false;
            // Only the large background URL is evicted, whereas the avatar clears its medium,
            // small and large sizes.
            Picasso imageLoader = ImageController.getImageLoader(SandboxApp.getInstance());
            imageLoader.invalidate(MemberBackgroundController.largeUrl(CurrentSession.getCurrentRestUserId()));
        } else {
            ImageController.setImageThumbnail(getActivity(), civ_user_image, file.getDownloadUrl(), R.drawable.ic_usericon_default);
            pendingProcesses = false;

            Picasso picasso = ImageController.getImageLoader(SandboxApp.getInstance());
            picasso.invalidate(MemberAvatarController.mediumUrl(CurrentSession.getCurrentRestUserId()));
            picasso.invalidate(MemberAvatarController.smallUrl(CurrentSession.getCurrentRestUserId()));
            picasso.invalidate(MemberAvatarController.largeUrl(CurrentSession.getCurrentRestUserId()));
        }

    }

    /**
     * Messages are ignored by this fragment.
     */
    @Override
    public void handleMessage(Message msg) {
    }

    private void showGenderDialog(String oldGender) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context, R.style.SandboxDialogBox);
        View rootView = inflater.inflate(R.layout.prompt_gender_selection, null);
        dialog.setView(rootView);
        AppCompatRadioButton rb_male, rb_female, rb_other;
        rb_male = (AppCompatRadioButton) rootView.findViewById(R.id.rb_male);
        rb_female = (AppCompatRadioButton) rootView.findViewById(R.id.rb_female);
        rb_other = (AppCompatRadioButton) rootView.findViewById(R.id.rb_other);
        // With no stored gender, no button is preset.
        if (!TextUtils.isEmpty(oldGender)) {
            GenderType genderType = com.caltevan.akario.model.contentdata.GenderType.getType(oldGender);
            switch (genderType) {
                case Male:
                    rb_male.setChecked(true);
                    rb_female.setChecked(false);
                    rb_other.setChecked(false);
                    break;
                case Female:
                    rb_male.setChecked(false);
                    rb_female.setChecked(true);
                    rb_other.setChecked(false);
                    break;
                case Other:
                    rb_male.setChecked(false);
                    rb_female.setChecked(false);
                    rb_other.setChecked(true);
                    break;
            }
        }
        dialog.setTitle(R.string.str_select_gender);
        final AlertDialog popup = dialog.create();
        // A touch listener rather than a click listener is used. The first touch event on a button
        // applies the choice and dismisses the dialog without waiting for release.
        View.OnTouchListener listener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                LanguageController.getLanguageCode();
                switch (v.getId()) {
                    // Each branch checks only its own button, so the three act as one exclusive
                    // group. It then writes the gender to the field shown on screen.
                    case R.id.rb_male:
                        rb_male.setChecked(true);
                        rb_female.setChecked(false);
                        rb_other.setChecked(false);
                        biv_gender.setGender(GenderType.Male);
                        // Dismiss once everything is OK.
                        popup.dismiss();
                        break;
                    case R.id.rb_female:
                        rb_male.setChecked(false);
                        rb_female.setChecked(true);
                        rb_other.setChecked(false);
                        biv_gender.setGender(GenderType.Female);
                        // Dismiss once everything is OK.
                        popup.dismiss();
                        break;
                    case R.id.rb_other:
                        rb_male.setChecked(false);
                        rb_female.setChecked(false);
                        rb_other.setChecked(true);
                        biv_gender.setGender(GenderType.Other);
                        // Dismiss once everything is OK.
                        popup.dismiss();
                        break;

                }
                // Returning false leaves the event for the button's own handling.
                return false;
            }
        };
        rb_male.setOnTouchListener(listener);
        rb_female.setOnTouchListener(listener);
        rb_other.setOnTouchListener(listener);
        popup.show();
    }
}
