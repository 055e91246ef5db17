/*
 * Edits the current user's own company. On each resume the company cached in SandboxPreferences
 * fills the views, and a full copy is then requested from the server; that response is saved back
 * to preferences and fills the views again. Text typed into the fields is copied into string
 * fields in onPause, so the next populateUI shows it instead of the model values. The save menu
 * item sends one edit request, and its success closes the screen only when no image upload is
 * pending. Picked images are sent to the portfolio, the cover or the avatar according to the
 * isPortfolio and isBackgroundPic flags. Portfolio and member changes go out through
 * CompanyRequests and MemberRequests with this fragment as the callback, and the replies are told
 * apart by tag.
 */
package com.tordabex.sandbox.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.caltevan.akario.controller.FileModelController;
import com.caltevan.akario.controller.ViewController;
import com.caltevan.akario.controller.contentdata.FileContentDataController;
import com.caltevan.akario.model.FileModel;
import com.caltevan.akario.model.contentdata.FileContentData;
import com.caltevan.akario.model.contentdata.FileType;
import com.caltevan.akario.model.contentdata.TargetType;
import com.caltevan.common.CurrentSession;
import com.caltevan.models.BuildingModel;
import com.caltevan.models.CompaniesModel;
import com.caltevan.models.MemberModel;
import com.caltevan.models.PortfolioModel;
import com.caltevan.network.parsers.CompanyParser;
import com.caltevan.utils.ImageController;
import com.caltevan.utils.SandboxPreferences;
import com.caltevan.utils.StringUtil;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.callbacks.MembersInterface;
import com.tordabex.sandbox.callbacks.PortfolioDeleteInterface;
import com.tordabex.sandbox.controllers.CompanyAvatarController;
import com.tordabex.sandbox.controllers.CompanyBackgroundController;
import com.tordabex.sandbox.controllers.FragmentType;
import com.tordabex.sandbox.controllers.NavigationController;
import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.network.networkUtils.SnackUtils;
import com.tordabex.sandbox.network.serverRequests.CompanyRequests;
import com.tordabex.sandbox.network.serverRequests.MemberRequests;
import com.tordabex.sandbox.ui.activities.DetailActivity;
import com.tordabex.sandbox.ui.views.EditIndustriesGridView;
import com.tordabex.sandbox.ui.views.EditMembersGridView;
import com.tordabex.sandbox.ui.views.EditPortfolioGridView;
import com.tordabex.sandbox.ui.views.EditProfilePropertyTextView;
import com.tordabex.sandbox.ui.views.EditableInfoView;
import com.tordabex.sandbox.ui.views.TextViewInfoView;
import com.tordabex.sandbox.utils.VolleyUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentEditCompany extends FragmentMedia implements View.OnClickListener, NetworkResponseInterface, PortfolioDeleteInterface, MembersInterface {
    private CircleImageView civ_user_image;
    private EditableInfoView biv_name;
    private EditableInfoView biv_phone;

    private EditableInfoView biv_fax;
    private EditableInfoView biv_address;
    private EditableInfoView biv_email;
    private EditableInfoView biv_website;
    /**
     * These copies of the field text stay null until the first onPause; while a copy is null,
     * populateUI shows the model value for that field.
     */
    private String name = null;
    private String phone = null;
    private String fax = null;
    private String address = null;
    private String email = null;
    private String webSite = null;
    private String about = null;
    private SandboxPreferences sandboxPreferences;

    private EditProfilePropertyTextView ep_about;
    private EditIndustriesGridView ep_industires;
    private EditPortfolioGridView ep_portfolio;
    private EditMembersGridView emgv_members;

    private TextViewInfoView biv_building;
    private ImageView iv_header;
    /**
     * This is the building picked in the picker activity; null means no new building was chosen,
     * so no building id is sent on save.
     */
    private BuildingModel currentBuildingModel;
    private CompaniesModel company;
    /**
     * When set, the next picked file goes to the portfolio; it has priority over isBackgroundPic.
     */
    private boolean isPortfolio = false;
    /**
     * Chooses between the cover image (true) and the avatar (false) for a picked file when not in
     * portfolio mode.
     */
    private boolean isBackgroundPic;
    /**
     * Stays true from the moment the picker opens until an upload finishes; while it is true, a
     * successful edit_company reply does not go back.
     */
    private boolean pendingProcesses = false;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_edit_company;
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call onCreateOptionsMenu is not invoked, and the save item never appears.
        setHasOptionsMenu(true);
        sandboxPreferences = SandboxPreferences.getInstance(activity, CurrentSession.getCurrentUserUsername());

    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.str_edit_company);
        // The company is read from preferences before getFullCompany so that getMyCompanyId sends
        // the cached id, or -1 when nothing is cached.
        company = sandboxPreferences.getMyCompany(getActivity());
        populateUI(company);
        CompanyRequests.getFullCompany(context, this, getMyCompanyId());
        // The invitation success snackbar is shown once and the flag is cleared, so a later resume
        // does not show it again.
        if (CurrentSession.isInvitationsSuccess()) {
            SnackUtils.showSnackToast(parentView, R.string.str_invitation_success, true);
            CurrentSession.setInvitationsSuccess(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // A view that is null stores "" rather than null, so the next populateUI writes an empty
        // value instead of the model value. For example, if biv_name is null here, name becomes ""
        // and the name field is later cleared.
        name = biv_name == null ? "" : biv_name.getEditText().getText().toString();
        phone = biv_phone == null ? "" : biv_phone.getEditText().getText().toString();
        fax = biv_fax == null ? "" : biv_fax.getEditText().getText().toString();
        address = biv_address == null ? "" : biv_address.getEditText().getText().toString();
        email = biv_email == null ? "" : biv_email.getEditText().getText().toString();
        webSite = biv_website == null ? "" : biv_website.getEditText().getText().toString();
        about = ep_about == null ? "" : ep_about.getEditText().getText().toString();
    }

    private int getMyCompanyId() {
        // -1 stands in when no company is loaded; every request in this fragment takes its id from
        // here.
        return company == null ? -1 : company.getId();
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        iv_header = (ImageView) rootView.findViewById(R.id.iv_header);
        civ_user_image = (CircleImageView) rootView.findViewById(R.id.civ_user_image);
        biv_name = (EditableInfoView) rootView.findViewById(R.id.biv_name);
        biv_phone = (EditableInfoView) rootView.findViewById(R.id.biv_phone);
        biv_fax = (EditableInfoView) rootView.findViewById(R.id.biv_landline);
        biv_building = (TextViewInfoView) rootView.findViewById(R.id.biv_building);
        biv_website = (EditableInfoView) rootView.findViewById(R.id.biv_website);
        biv_email = (EditableInfoView) rootView.findViewById(R.id.biv_email);
        biv_address = (EditableInfoView) rootView.findViewById(R.id.biv_address);
        ep_about = (EditProfilePropertyTextView) rootView.findViewById(R.id.ep_about);
        ep_industires = (EditIndustriesGridView) rootView.findViewById(R.id.ep_industires);
        ep_portfolio = (EditPortfolioGridView) rootView.findViewById(R.id.ep_portfolio);
        emgv_members = (EditMembersGridView) rootView.findViewById(R.id.emgv_members);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.profile, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean z = false;
        switch (item.getItemId()) {
            case R.id.action_save:
                // Save clears pendingProcesses first, so a successful edit goes back even if an
                // upload started earlier has not finished.
                pendingProcesses = false;
                sendModificationRequest();
                z = true;
                break;
            default:
                z = super.onOptionsItemSelected(item);
        }
        return z;
    }

    private void sendModificationRequest() {
        String name = biv_name.getValue();
        String phone = biv_phone.getValue();
        String fax = biv_fax.getValue();
        String address = biv_address.getValue();
        String email = biv_email.getValue();
        String website = biv_website.getValue();
        String about = ep_about.getText();
        // When every field is empty and no building was picked, the screen closes without a
        // request. A single non-empty value, or a picked building, is enough to send the edit.
        if (TextUtils.isEmpty(name)
                && TextUtils.isEmpty(phone)
                && TextUtils.isEmpty(fax)
                && TextUtils.isEmpty(address)
                && TextUtils.isEmpty(email)
                && TextUtils.isEmpty(website)
                && TextUtils.isEmpty(about)
                && currentBuildingModel == null) {
            activity.onBackPressed();
        } else {
            // The building id is null unless a building was picked; the reply arrives with the
            // edit_company tag.
            CompanyRequests.editCompany(context, this, getMyCompanyId(), name, phone, fax, getCurrnetBuildingModelId(), address, email, website, about, null, null, null,null);

        }
    }

    protected String getCurrnetBuildingModelId() {
        // The numeric building id is sent as a string, or null when no building was picked.
        return currentBuildingModel == null ? null : StringUtil.convertIntToString(currentBuildingModel.getId());
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        ViewController.setListener(biv_building, this);
        ViewController.setListener(civ_user_image, this);
        ViewController.setListener(iv_header, this);
        // Clicking add on the industries grid opens the industry selection screen, and the
        // portfolio and members grids report back to this fragment through its interfaces.
        ep_industires.setAddClickListener(industriesListener);
        ep_portfolio.setPortfolioDeleteInterface(this);
        emgv_members.setMembersInterface(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.biv_building:
                Intent intent = new Intent(activity, DetailActivity.class);
                Bundle bundle = new Bundle();
                // The detail activity opens the buildings screen, and the child bundle flags it as
                // a company-building pick; request code 3 is matched again in onActivityResult.
                bundle.putInt("fragment_type", FragmentType.BUILDINGS);
                Bundle childBundle = new Bundle();
                childBundle.putBoolean("IS_COMPANY_BUILDING", true);
                bundle.putParcelable("child_bundle", childBundle);
                intent.putExtras(bundle);
                startActivityForResult(intent, 3);

                break;
            case R.id.iv_header:
                // The flags are set before the picker opens, because addNewFileAttachment and
                // onUploadFinished read them later to decide where the file goes.
                isBackgroundPic = true;
                pendingProcesses = true;
                pictureSourcePickerDialog().show();
                break;
            case R.id.civ_user_image:
                isBackgroundPic = false;
                pendingProcesses = true;
                pictureSourcePickerDialog().show();
                break;
        }

    }


    @Override
    protected void addNewFileAttachment(String path, String mediaType) {
        // Portfolio takes priority over the cover and avatar flags. Files that are not type 1 are
        // dropped without showing the wait dialog and end portfolio mode; pendingProcesses stays set.
        if (isPortfolio) {
            // portfolio accepts images only
            if (FileModelController.getMediaFileType(path) == 1) {
                showWaitDialog();
                // A portfolio file is sent with the Generic target and the company id as the
                // numeric argument, while the cover and avatar uploads below use the Company
                // target with the id passed as a string.
                sendFile(path, mediaType, TargetType.Generic, getMyCompanyId(), null, FileType.Background);
            } else {
                isPortfolio = false;
            }
        } else if (isBackgroundPic) {
            showWaitDialog();
            // The cover and avatar branches differ only in FileType: Background here, Avatar
            // below.
            sendFile(path, mediaType, TargetType.Company, 0, String.valueOf(getMyCompanyId()), FileType.Background);
        } else {
            showWaitDialog();
            sendFile(path, mediaType, TargetType.Company, 0, String.valueOf(getMyCompanyId()), FileType.Avatar);
        }
    }

    @Override
    protected void handleMediaUploadProgress(FileModel fileModel) {

    }

    @Override
    protected void onUploadFailed(String error, FileModel fileModel) {
        super.onUploadFailed(error, fileModel);
        // Only portfolio mode is reset on failure; isBackgroundPic and pendingProcesses keep their
        // values, so a later edit success does not go back until save is pressed again.
        hideWaitDialog();
        isPortfolio = false;
    }

    @Override
    protected void onUploadFinished(FileModel fileModel) {
        hideWaitDialog();
        // Portfolio mode is reset once an upload finishes or fails, so the next picked image goes
        // to the portfolio only when asked for again.
        if (isPortfolio) {
            isPortfolio = false;
            // A finished portfolio upload is not shown yet; it is first registered with the
            // server, and the grid is updated in the add_company_porfolio success.
            addPortfolio(fileModel);
            pendingProcesses = false;
        } else if (isBackgroundPic) {
            // The large cover URL does not change between uploads, so its cache entry is refreshed
            // before the thumbnail is loaded again from that same URL.
            ImageController.refreshImageCache(getActivity(),CompanyBackgroundController.largeUrl(getMyCompanyId()));
            String coverUrl = CompanyBackgroundController.largeUrl(getMyCompanyId());
            ImageController.setImageThumbnail(getActivity(), iv_header, coverUrl, R.drawable.ic_default_company_background);
            pendingProcesses = false;

        } else {
            // The avatar uses the same refresh-then-reload order, with dark gray as the
            // placeholder.
            ImageController.refreshImageCache(getActivity(),CompanyAvatarController.largeUrl(getMyCompanyId()));
            ImageController.setImageThumbnail(getActivity(), civ_user_image, CompanyAvatarController.largeUrl(getMyCompanyId()), R.color.dark_gray);
            pendingProcesses = false;
        }
    }

    private void addPortfolio(FileModel fileModel) {
        String path = fileModel.getFilePath();
        String mediaType = fileModel.getMediaType();
        // The local file path serves as the attachment id, the preview is built in Base64 from the
        // local file, and the download URL comes from the uploaded model.
        String attachmentId = path;

        FileContentData fileContentData = new FileContentData(null, null, FileContentDataController.getPreviewBase64(path, mediaType), fileModel.getDownloadUrl(), mediaType, false, attachmentId, fileModel.getFileName(), fileModel.getFileSize(), 0, null, null, null);

        PortfolioModel model = new PortfolioModel();
        model.setContent(fileContentData);
        model.setAttachment_type("picture");
        model.setFile_name(fileContentData.getFilename());
        model.setSize(fileContentData.getSize());
        List<PortfolioModel> items = new ArrayList<>();
        items.add(model);
        // The new item is sent as a one-element list; the success handler receives that list back
        // as its object.
        CompanyRequests.addCompanyPortfolio(activity, this, items, getMyCompanyId());
    }

    @Override
    protected void audioRecordTaskFinished() {

    }

    /**
     * A null model does nothing. Kept text overrides the model values.
     */
    private void populateUI(CompaniesModel model) {
        if (model != null) {
            // The avatar and cover URLs come from the company field through getMyCompanyId, not
            // from the model passed in.
            String avatarUrl = CompanyAvatarController.largeUrl(getMyCompanyId());
            ImageController.setImageThumbnail(getActivity(), civ_user_image, avatarUrl, R.drawable.ic_default_company_avatar);
            // The building view follows refreshBuildingViews, so a building picked earlier still
            // wins over the company's stored building.
            refreshBuildingViews();
            String coverUrl = CompanyBackgroundController.largeUrl(getMyCompanyId());
            ImageController.setImageThumbnail(getActivity(), iv_header, coverUrl, R.drawable.ic_default_company_background);
            if (name == null) {
                biv_name.setValue(model.getName());
            } else {
                biv_name.setValue(name);
            }
            if (phone == null) {
                biv_phone.setValue(model.getPhone());
            } else {
                biv_phone.setValue(phone);
            }
            if (fax == null) {
                biv_fax.setValue(model.getFax());
            } else {
                biv_fax.setValue(fax);
            }
            if (address == null) {
                biv_address.setValue(model.getAddress());
            } else {
                biv_address.setValue(address);
            }
            if (email == null) {
                biv_email.setValue(model.getEmail());
            } else {
                biv_email.setValue(email);
            }
            if (about == null) {
                ep_about.setValue(model.getDescription());
            } else {
                ep_about.setValue(about);
            }
            // Industries, portfolio and members always come from the model; kept text never
            // overrides them.
            ep_industires.setHobbies(model.getIndustiresList());
            ep_industires.setCompany_id(getMyCompanyId());
            if (webSite == null) {
                biv_website.setValue(model.getWebsite());
            } else {
                biv_website.setValue(webSite);
            }
            ep_portfolio.setList(model.getPortfolioModelList());

            emgv_members.setMembers(model.getMemebersList());


        }
    }

    private View.OnClickListener industriesListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The industry selection opens in the detail activity with no arguments.
            NavigationController.goToFragmentInDetailActivityWithNoCollapsing(context, FragmentType.SELECT_INDUSTRIES, null);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // result of the building picker started from onClick
        if (requestCode == 3 && resultCode == 4) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    // The picked building is kept only in currentBuildingModel and reaches the
                    // server on the next save.
                    currentBuildingModel = (BuildingModel) bundle.getSerializable("buildings");
                    refreshBuildingViews();
                }
            }
        }
    }

    private void refreshBuildingViews() {
        if (biv_building != null) {
            // A picked building wins. Otherwise the company's building name is shown, or "" when
            // the company has none; if neither a building nor a company is set, the view keeps its
            // value.
            if (currentBuildingModel == null && company != null) {
                biv_building.setValue(company.getBuildingModel() != null ? company.getBuildingModel().getName() : "");
            } else if (currentBuildingModel != null) {
                biv_building.setValue(currentBuildingModel.getName());
            }
        }
    }

    @Override
    public void onSuccess(String tag, Object object, JSONArray response) {
        if ("edit_company".equals(tag)) {
            // An edit success closes the screen only while no upload is pending.
            if (!pendingProcesses)
                activity.onBackPressed();
        } else if ("add_company_porfolio".equals(tag)) {
            hideWaitDialog();
            List<PortfolioModel> items = company.getPortfolioModelList();
            // The object is the list sent by addPortfolio. It is appended in place to the
            // company's list, or set as the list when the company has none, and the full company
            // is then fetched again.
            List<PortfolioModel> newItems = (List<PortfolioModel>) object;
            if (items != null) {
                items.addAll(newItems);
            } else {
                company.setPortfolioModelList(newItems);
                items = company.getPortfolioModelList();
            }

            ep_portfolio.setList(items);
            CompanyRequests.getFullCompany(context, this, getMyCompanyId());
        } else if ("remove_company_portfolio".equals(tag)) {
            hideWaitDialog();
            for (PortfolioModel model : (Collection<PortfolioModel>) object) {
                // Each removed item is taken out of both the company model and the grid, and the
                // company is saved to memory after each removal.
                company.deletePortfolio(model.getId());
                ep_portfolio.deletePortfolio(model.getId());
                sandboxPreferences.saveMyCompanyToMemory(company);
            }
        }

    }

    @Override
    public void onSuccess(String tag, Object object, JSONObject response) {
        if ("get_full_company".equals(tag)) {
            // The grid is filled from the parsed model, while the company field is replaced by the
            // copy saved to preferences, so later ids come from that copy.
            CompaniesModel model = CompanyParser.getParsedCompany(context, response);
            company = sandboxPreferences.saveMyCompany(getActivity(), response);
            populateUI(model);
        } else if ("delete_member".equals(tag)) {
            MemberModel member = (MemberModel) object;
            // The removed member arrives as the request's object and is dropped from the grid.
            emgv_members.deleteMeber(member);
        }

    }

    @Override
    public void onSuccess(String tag, Object object, String response) {

    }

    @Override
    public void onNetworkUnAvailable(String tag, Object object, boolean isConnectedToInternet) {
        super.initNoNetworkSequence(isConnectedToInternet);
    }

    @Override
    public void onError(String tag, Object object, int responseCode, VolleyError error) {
        // Only these tags close the wait dialog and show the error; failures of get_full_company
        // and delete_member produce no message.
        if ("edit_company".equals(tag) || "my_companies".equals(tag) ||
                "remove_company_portfolio".equals(tag) || "add_company_porfolio".equals(tag)) {
            hideWaitDialog();
            VolleyUtils.showVolleyErrorLogAndSnack(baseActivity, parentView, error);
        }
    }

    @Override
    public void onDeletePortfolio(PortfolioModel model) {
        // A null model sends nothing; the wait dialog shown here is closed by the
        // remove_company_portfolio success or error.
        if (model != null) {
            showWaitDialog();
            CompanyRequests.removePortfolio(activity, this, model, getMyCompanyId());
        }
    }

    @Override
    public void onAddNewPortfolio(boolean addNew) {
        if (addNew) {
            // Both flags are set before the picker opens so that the picked image is sent to the
            // portfolio and the edit success waits for it.
            isPortfolio = true;
            pendingProcesses = true;
            pictureSourcePickerDialog().show();
        }
    }

    @Override
    public void onDeleteMember(MemberModel memberModel) {
        // The result returns with the delete_member tag, which removes the member from the grid.
        MemberRequests.deleteMemeber(context, this, getMyCompanyId(), memberModel);
    }

    @Override
    public void onAddMember(MemberModel memberModel) {

    }
    @Override
    public void onAddMember(boolean addNew) {
        // A banned company gets a message dialog instead of the add-members screen.
        if (company.isBanned()) {
            showMessageDialog(context, "Your company has been banned . You cannot invite others to your company until the ban has been lifted.");
        }else{
            NavigationController.goToFragmentInDetailActivityWithNoCollapsing(context, FragmentType.ADD_MEMBERS, null);
        }
    }

}
