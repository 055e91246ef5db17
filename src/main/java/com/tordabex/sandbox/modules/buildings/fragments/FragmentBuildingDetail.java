/*
 * Shows one building's detail screen. The building comes from the fragment arguments in onCreate
 * and is rendered at once in findViews. Each onResume requests a fresh copy, and its JSON reply
 * goes through the same updateBuildingDetails path. The bottom pager hosts three child pages built
 * in initFragments, and its adapter keeps the shared list and the child fields pointing at the
 * instances actually attached. Menu actions go through a favorite presenter, sharing downloads the
 * avatar before a two-target share dialog opens, and phone calls resume after a runtime permission
 * grant.
 */
package com.tordabex.sandbox.modules.buildings.fragments;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.models.AttachmentModel;
import com.caltevan.models.BuildingModel;
import com.caltevan.models.BuildingRoomTypeModel;
import com.caltevan.models.BuildingServiceModel;
import com.caltevan.models.BuildingTag;
import com.caltevan.models.ShareModel;
import com.caltevan.network.parsers.LocationsParser;
import com.caltevan.utils.DensityUtil;
import com.caltevan.utils.GetResourceUtil;
import com.caltevan.utils.ImageController;
import com.caltevan.utils.StringUtil;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.SandboxSharedPreferences;
import com.tordabex.sandbox.callbacks.DownloadInterface;
import com.tordabex.sandbox.controllers.DownloadController;
import com.tordabex.sandbox.controllers.WechatController;
import com.tordabex.sandbox.modules.buildings.BuildingItem;
import com.tordabex.sandbox.modules.buildings.adapters.BuildingAttachmentsViewPagerAdapter;
import com.tordabex.sandbox.modules.buildings.adapters.BuildingRoomTypeListAdapter;
import com.tordabex.sandbox.modules.buildings.adapters.BuildingServiceListAdapter;
import com.tordabex.sandbox.modules.buildings.adapters.BuildingTagsAdapter;
import com.tordabex.sandbox.modules.buildings.requests.GetBuildingCustomerServiceRequest;
import com.tordabex.sandbox.modules.buildings.viewModels.BuildingDetailTagViewModel;
import com.tordabex.sandbox.modules.buildings.viewModels.BuildingRoomTypeListItemViewModel;
import com.tordabex.sandbox.modules.buildings.viewModels.BuildingServiceListItemViewModel;
import com.tordabex.sandbox.modules.chat.controllers.ChatController;
import com.tordabex.sandbox.modules.favorites.FavoriteView;
import com.tordabex.sandbox.modules.favorites.presenters.BasicFavoritePresenter;
import com.tordabex.sandbox.modules.favorites.presenters.FavoritePresenter;
import com.tordabex.sandbox.modules.location.activities.SandboxLocationActivity;
import com.tordabex.sandbox.modules.rooms.fragments.FragmentBuildingDetailProductList;
import com.tordabex.sandbox.modules.share.adapters.ShareGridAdapter;
import com.tordabex.sandbox.modules.webview.fragments.FragmentStaticContentWebView;
import com.tordabex.sandbox.modules.webview.fragments.FragmentWebView;
import com.tordabex.sandbox.network.serverRequests.LocationsRequests;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;
import com.tordabex.sandbox.ui.fragments.BaseFragment;
import com.tordabex.sandbox.ui.views.SandboxSmartTabLayout;
import com.tordabex.sandbox.utils.CollectionUtils;
import com.tordabex.sandbox.utils.SandboxToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import de.hdodenhof.circleimageview.CircleImageView;

import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment for building detail view. Shows building information and bottom tabs with rooms, details and evaluations.
 * Use always {@link #makeArguments(BuildingModel)} to get argument that must be setArguments after
 * instantiation of this fragment.
 * eg:
 * FragmentBuildingDetail.makeArguments(BuildingModel)
 */

@NBSInstrumented
public class FragmentBuildingDetail extends BaseFragment implements View.OnClickListener, BuildingItem,
        FragmentBuildingDetailProductList.OnViewAllProductsListener, FavoriteView{

    /**
     * Bundle key under which makeArguments stores the building and onCreate reads it back, so both
     * sides must use this same constant.
     */
    private static final String BUILDING = "building";
    private static final String TAG = FragmentBuildingDetail.class.getSimpleName();

    /**
     * Request code passed to requestPermissions in callPhoneNumber and matched in
     * onRequestPermissionsResult to resume the call once the user grants access.
     */
    private static final int REQUEST_CALL_PHONE_PERMISSION = 1;

    /**
     * Captured in onCreateOptionsMenu and null until the menu is built, so each use checks for
     * null first.
     */
    private MenuItem shareMenu;
    private MenuItem addFavorite;
    private MenuItem removeFavorite;
    /**
     * Starts as the argument copy and is replaced by the parsed server response in onSuccess. From
     * then on, click handlers, the map screen and sharing all read the newer instance.
     */
    private BuildingModel buildingModel;

    private TextView tv_name;
    private TextView tv_description;
    private TextView tv_business_hours;

    private ViewPager vp_images;
    private CircleImageView civ_customer_service;
    private TextView tv_page_counter;
    private BuildingTagsAdapter tagsAdapter;
    private ImageView iv_address_map, iv_building_type;
    /**
     * Backing lists handed to the adapters once in findViews. The update methods clear and refill
     * these same list objects instead of replacing them, so the adapters keep a valid reference.
     */
    private final ArrayList<AbstractFlexibleItem> tags = new ArrayList<>();
    private BuildingRoomTypeListAdapter roomTypesAdapter;
    private final ArrayList<AbstractFlexibleItem> roomTypes = new ArrayList<>();

    private BuildingServiceListAdapter servicesAdapter;
    private final ArrayList<AbstractFlexibleItem> services = new ArrayList<>();
    private TextView tv_address;
    private TextView tv_phone;
    private View linear_phone;
    private View rl_address;
    private ViewPager vp_bottom_sections;

    private SandboxSmartTabLayout sstl_tabs;

    private BuildingAttachmentsViewPagerAdapter imagesAdapter;

    /**
     * Child pages of the bottom pager. They are created in initFragments but reassigned in
     * BottomAreaAdapter.instantiateItem, because the fragment manager may return pages it already
     * holds instead of these new ones.
     */
    private FragmentBuildingDetailProductList buildingRooms;
    private FragmentStaticContentWebView buildingDetails;
    private FragmentBuildingDetailEvaluationsList buildingEvaluations;

    /**
     * Shared with BottomAreaAdapter, which holds this same list object and overwrites its slots
     * with the attached instances. The order is index 0 rooms, 1 detail and 2 evaluations, which
     * matches getPageTitle.
     */
    private List<BaseFragment> fragments = new ArrayList<>();

    /**
     * Builds the argument bundle this fragment expects, with the building stored via
     * putSerializable under BUILDING. Pass the result to setArguments before the fragment is
     * added.
     */
    public static Bundle makeArguments(BuildingModel buildingModel) {
        Bundle arguments = new Bundle();
        arguments.putSerializable(BUILDING, buildingModel);
        return arguments;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_building_detail;
    }

    @Override
    public void handleMessage(Message msg) {
        int what = msg.what;

    }

    /**
     * Created in onCreate, before any view, menu or resume callback can use it.
     */
    private FavoritePresenter favoritePresenter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is given the object type "building" and the building id. When no building
        // argument arrived, the id falls back to -1.
        favoritePresenter = new BasicFavoritePresenter(activity,this);
        Bundle arguments = getArguments();
        if (arguments != null) {
            buildingModel = (BuildingModel) arguments.getSerializable(BUILDING);
        }
        favoritePresenter.setObject("building");
        favoritePresenter.setObjectId(buildingModel != null ? buildingModel.getId() : -1);
        // Without this flag the system would not call onCreateOptionsMenu for this fragment's
        // share and favorite items.
        setHasOptionsMenu(true);
    }

    @Override
    protected void findViews(View rootView) {

        // Order matters in this method: the adapters and views must exist before initFragments and
        // updateBuildingDetails run at the end, because the update methods write straight into
        // these fields.
        civ_customer_service = (CircleImageView) rootView.findViewById(R.id.civ_customer_service);

        vp_images = (ViewPager) rootView.findViewById(R.id.vp_images);
        imagesAdapter = new BuildingAttachmentsViewPagerAdapter(activity);
        vp_images.setAdapter(imagesAdapter);
        tv_page_counter = (TextView) rootView.findViewById(R.id.tv_page_counter);
        tv_name = (TextView) rootView.findViewById(R.id.tv_name);
        tv_description = (TextView) rootView.findViewById(R.id.tv_description);
        RecyclerView rv_tags = (RecyclerView) rootView.findViewById(R.id.rv_tags);
        // Tags are laid out four per row.
        rv_tags.setLayoutManager(new GridLayoutManager(activity, 4));
        tagsAdapter = new BuildingTagsAdapter(activity, tags);
        rv_tags.setAdapter(tagsAdapter);
        tv_business_hours = (TextView) rootView.findViewById(R.id.tv_business_hours);
        RecyclerView rv_room_types = (RecyclerView) rootView.findViewById(R.id.rv_room_types);
        // Room types and services each scroll horizontally in a single row.
        rv_room_types.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        roomTypesAdapter = new BuildingRoomTypeListAdapter(activity, roomTypes);
        rv_room_types.setAdapter(roomTypesAdapter);

        RecyclerView rv_services = (RecyclerView) rootView.findViewById(R.id.rv_services);
        rv_services.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        servicesAdapter = new BuildingServiceListAdapter(activity, services);
        rv_services.setAdapter(servicesAdapter);

        tv_phone = (TextView) rootView.findViewById(R.id.tv_phone);
        linear_phone = rootView.findViewById(R.id.linear_phone);

        iv_address_map = (ImageView) rootView.findViewById(R.id.iv_address_map);
        tv_address = (TextView) rootView.findViewById(R.id.tv_address);
        rl_address = rootView.findViewById(R.id.rl_address);

        // initFragments reads buildingModel for the ids and the detail HTML, so it relies on
        // onCreate having found a building argument.
        initFragments();
        sstl_tabs = (SandboxSmartTabLayout) rootView.findViewById(R.id.sstl_tabs);
        vp_bottom_sections = (ViewPager) rootView.findViewById(R.id.vp_bottom_sections);

        // The child fragment manager is used because these pages are nested inside this fragment.
        // The adapter receives the same list object that initFragments just filled.
        vp_bottom_sections.setAdapter(new BottomAreaAdapter(getChildFragmentManager(), fragments));
        sstl_tabs.setSelectedItemTextColor(R.color.sandbox_theme_red);
        sstl_tabs.setViewPager(vp_bottom_sections);
        sstl_tabs.init();

        iv_building_type = (ImageView) rootView.findViewById(R.id.iv_building_type);

        // Renders the argument copy right away, so the screen is filled before the refresh from
        // onResume returns. buildingDetails is already set by initFragments, which updateDetail
        // needs.
        updateBuildingDetails(buildingModel);

    }

    @Override
    protected void setListeners() {
        super.setListeners();

        // Guests get a login prompt. Signed-in users trigger a request whose JSON reply comes back
        // through onSuccess under TAG_GET_SERVICE_INFO and ends in getCustomerServiceChatMode.
        civ_customer_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isGuestUser()) {
                    showLoginAlert();
                }else {
                    GetBuildingCustomerServiceRequest.getGetBuildingCustomerServiceInfo(activity,
                            FragmentBuildingDetail.this,
                            buildingModel.getId(),"customer");
                }
            }
        });

        linear_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callPhoneNumber();
            }
        });

        iv_address_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openViewMaps();
            }
        });
        // The counter is refreshed on every scroll callback rather than only on page selection, so
        // it follows getCurrentItem as soon as the pager changes it during a swipe.
        vp_images.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                updateAdapterPageIndex();
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops any items already in the menu, so the share and favorite entries
        // are not added a second time when the menu is rebuilt.
        if(menu != null)
            menu.clear();
        inflater.inflate(R.menu.menu_building_detail, menu);
        shareMenu = menu != null ? menu.findItem(R.id.action_share) : null;
        addFavorite = menu != null ? menu.findItem(R.id.action_add_favorite) : null;
        removeFavorite = menu != null ? menu.findItem(R.id.action_remove_favorite) : null;
        // Share is shown as soon as the menu exists. The favorite items keep their resource
        // visibility until onFavoriteChecked sets them.
        setShareVisibility(true);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A guest tapping any menu item, including items this fragment does not handle, gets the
        // login prompt, and the event is reported as consumed.
        if (isGuestUser()) {
            showLoginAlert();
        } else {
            switch (item.getItemId()) {
                case R.id.action_share:
                    startShareAction();
                    break;
                case R.id.action_add_favorite:
                    favoritePresenter.addFavorite();
                    break;
                case R.id.action_remove_favorite:
                    favoritePresenter.removeFavorite();
                    break;
                default:
                    return super.onOptionsItemSelected(item);
            }
        }
        // Reached for guests and for the three handled items. Unknown items return the superclass
        // result from the default branch instead.
        return true;
    }

    private void setShareVisibility(boolean visible) {
        if (shareMenu != null) {
            shareMenu.setVisible(visible);
        }
    }

    /**
     * Null-tolerant accessor, used by both the call flow and updatePhoneNumber.
     */
    private String getPhoneNumber(BuildingModel buildingModel) {
        return buildingModel == null ? null : buildingModel.getPhone();
    }

    /**
     * Calls the building's phone number, asking for the call permission first if it is not granted.
     */
    private void callPhoneNumber() {
        // If permission is missing, no call is placed now. onRequestPermissionsResult calls this
        // method again after a grant, and that second pass takes the else branch.
        int phonePermission = ContextCompat.checkSelfPermission(activity,
                Manifest.permission.CALL_PHONE);

        if (phonePermission != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(
                    new String[]{Manifest.permission.CALL_PHONE},
                    REQUEST_CALL_PHONE_PERMISSION);
        } else {
            String telephone = getPhoneNumber(buildingModel);

            // A null or empty number places no call. Otherwise the number is trimmed and prefixed
            // with the tel scheme, so " 123 " becomes "tel:123", and ACTION_CALL dials it directly
            // instead of opening the dialer.
            if (!TextUtils.isEmpty(telephone)) {
                telephone = "tel:" + telephone.trim();
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse(telephone));
                startActivity(callIntent);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen refetches the building and rechecks
        // the favorite state.
        setTitle(R.string.sb_buildings_detail_title);
        SandboxSharedPreferences sharedPreferences = SandboxSharedPreferences.getInstance(activity);
        // Without a building the request asks for id 0. The stored location's latitude and
        // longitude are sent along.
        LocationsRequests.getBuilding(activity, this, buildingModel != null ? buildingModel.getId() : 0,
        sharedPreferences.getLocationModel().getLatitude(), sharedPreferences.getLocationModel().getLongitude());
        favoritePresenter.checkFavorite();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    //region callbacks

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onSuccess(String tag, Object requester, JSONArray response) {

    }

    @Override
    public void onSuccess(String tag, Object requester, JSONObject response) {
        // A building reply replaces the whole model and rerenders every section. A customer
        // service reply leads to opening a chat. Other tags are ignored.
        if ("tag_building".equals(tag)) {
            buildingModel = LocationsParser.parseBuilding(response);
            updateBuildingDetails(buildingModel);
        } else if(GetBuildingCustomerServiceRequest.TAG_GET_SERVICE_INFO.equals(tag)){
            getCustomerServiceChatMode(response);
        }
    }

    @Override
    public void onSuccess(String tag, Object requester, String response) {

    }

    private void getCustomerServiceChatMode(JSONObject jsonObject){
        String name = null;
        long gid = 0L;
        try {
            if (jsonObject.has("name")) {
                name = jsonObject.getString("name");
            }
            if (jsonObject.has("gid")) {
                gid = jsonObject.getLong("gid");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(gid != 0L){
            ChatController.openJMessageChatFromBuild(activity,null,gid,name +"@customer",buildingModel.getId(),null);
        }
    }

    @Override
    public void onViewAllProducts() {
        // Opens the building's all-spaces URL in a generic web view page. The rooms child page
        // calls this through the listener set in initFragments and again in instantiateItem.
        DetailActivityNoCollapsing.openWithFragment(
                activity,
                FragmentWebView.class.getName(),
                FragmentWebView.makeArguments(
                        buildingModel.getAllSpacesUrl()
                        , null
                        , false
                        , null)
                , true);
    }

    /**
     * Clearing first means a repeated call, such as findViews running again for a new view, does
     * not append a second set of pages. The order of the adds fixes the tab positions that
     * getPageTitle relies on.
     */
    private void initFragments() {
        fragments.clear();

        buildingRooms = new FragmentBuildingDetailProductList();
        buildingRooms.setArguments(FragmentBuildingDetailProductList.makeArguments(buildingModel.getId()));
        buildingRooms.setOnViewAllProductsListener(this);
        fragments.add(buildingRooms);
        buildingDetails = new FragmentStaticContentWebView();
        buildingDetails.setArguments(FragmentStaticContentWebView.makeArguments(buildingModel.getDetail()));
        fragments.add(buildingDetails);
        buildingEvaluations = new FragmentBuildingDetailEvaluationsList();
        buildingEvaluations.setArguments(FragmentBuildingDetailEvaluationsList.makeArguments(buildingModel.getId()));
        fragments.add(buildingEvaluations);
    }

    /**
     * Serves the three child pages from the shared list and keeps the outer fragment's child
     * references in sync with the instances that end up attached.
     */
    public class BottomAreaAdapter extends FragmentPagerAdapter {
        private List<BaseFragment> fragments = new ArrayList<>();

        /**
         * Stores the caller's list object itself, which is what lets the writes in instantiateItem
         * reach the outer fragments field.
         */
        BottomAreaAdapter(FragmentManager fm, List<BaseFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        /**
         * Titles are tied to position, not to fragment type, so reordering initFragments means
         * changing these cases too. Positions outside 0 to 2 get the placeholder text.
         */
        @Override
        public String getPageTitle(int position) {
            String title = "not found";
            switch (position) {
                case 0:
                    title = getString(R.string.sb_buildings_detail_rooms);
                    break;
                case 1:
                    title = getString(R.string.sb_buildings_detail_detail);
                    break;
                case 2:
                    title = getString(R.string.sb_buildings_detail_evaluations);
                    break;
            }
            return title;
        }

        /**
         * FragmentPagerAdapter calls this only when its manager has no fragment yet for this
         * position.
         */
        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The manager may hand back a page it already holds, so the fields follow that instance.
            BaseFragment fragment = (BaseFragment) super.instantiateItem(container, position);
            // Writing the attached instance back into the shared list and the typed fields sends
            // later updates, such as updateDetail or updateRating, to the page actually shown. The
            // view-all listener is also reattached on a reused rooms page.
            fragments.set(position, fragment);
            if (fragment instanceof FragmentBuildingDetailProductList) {
                buildingRooms = (FragmentBuildingDetailProductList) fragment;
                buildingRooms.setOnViewAllProductsListener(FragmentBuildingDetail.this);
            } else if (fragment instanceof FragmentStaticContentWebView) {
                buildingDetails = (FragmentStaticContentWebView) fragment;
            } else if (fragment instanceof FragmentBuildingDetailEvaluationsList) {
                buildingEvaluations = (FragmentBuildingDetailEvaluationsList) fragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return CollectionUtils.size(fragments);
        }
    }

    /**
     * Passes a one-element list holding the current building to the location screen, using that
     * activity's own helper to build the extras.
     */
    private void openViewMaps() {
        Intent intentInnerMap = new Intent(getActivity(),SandboxLocationActivity.class);
        List<BuildingModel> buildingModelList = new ArrayList<BuildingModel>();
        buildingModelList.add(buildingModel);
        intentInnerMap.putExtras(SandboxLocationActivity.setSandboxBuildings(buildingModelList,true));
        startActivity(intentInnerMap);
    }

    //endregion

    //region view updaters
    private void updateBuildingDetails(BuildingModel buildingModel) {
        // With no building, the sections called below are cleared: lists emptied, text and icons
        // hidden, and counts and rating set to zero.
        if (buildingModel == null) {
            updateAttachments(null);
            updateName(null);
            updateDescription(null);
            updateCover(null);
            updateTags(null);
            updateRoomTypes(null);
            updateServices(null);
            updateLocation(null);
            updatePhoneNumber(null);
            updateCommentsCount(0);
            updateRating(0f);
            updateTotalProductCount(0);
            updateTypeIcon(null);
        } else {
            updateAttachments(buildingModel.getBuildingAttachments());
            updateName(buildingModel.getName());
            updateDescription(buildingModel.getDescription());
            updateBusinessHours(buildingModel.getBusinessHour());
            updateCover(buildingModel.getCover());
            updateTags(buildingModel.getTagList());
            updateRoomTypes(buildingModel.getBuildingRoomTypes());
            updateServices(buildingModel.getBuildingServices());
            updateLocation(buildingModel.getAddress());
            updatePhoneNumber(getPhoneNumber(buildingModel));
            updateDetail(buildingModel.getDetail());
            updateCommentsCount(buildingModel.getTotalEvaluationNumber());
            updateRating(buildingModel.getEvaluationStar());
            updateTotalProductCount(buildingModel.getRoomWithProductNumber());
            updateTypeIcon(buildingModel.getCommunityTypeIcon());
            // The customer service avatar is shown only when the building lists at least one
            // customer service user.
            if(buildingModel.getCustomerServiceUsers()!=null && buildingModel.getCustomerServiceUsers().size() > 0) {
                ViewController.setVisible(true, civ_customer_service);
            }else{
                ViewController.setVisible(false, civ_customer_service);

            }
        }
    }

    private void updateDetail(String detail) {
        // Pushes the HTML into whichever detail page instance the pager last attached.
        buildingDetails.updateHtmlContent(detail);
    }

    private void updateAttachments(List<AttachmentModel> buildingAttachments) {
        imagesAdapter.setItems(buildingAttachments);
        imagesAdapter.notifyDataSetChanged();
        // The counter is refreshed after the images are swapped, so its total matches the new
        // list.
        updateAdapterPageIndex();
    }

    private void updateAdapterPageIndex() {
        // Shows a one-based position over the total. For the second of five images, 2 and 5 are
        // passed to the format string.
        tv_page_counter.setText(resources.getString(
                R.string.sb_buildings_detail_pager_counter,
                vp_images.getCurrentItem() + 1,
                imagesAdapter.getCount()));
    }

    @Override
    public void updateName(String name) {
        // Visibility follows emptiness, and the text is set in either case.
        ViewController.setVisible(!TextUtils.isEmpty(name), tv_name);
        tv_name.setText(name);
    }

    public void updateDescription(String description) {
        ViewController.setVisible(!TextUtils.isEmpty(description), tv_description);
        tv_description.setText(description);
    }

    public void updateBusinessHours(String businessHours){
        // Hidden when the hours are empty. Otherwise the value is placed into the business-hours
        // format string.
        ViewController.setVisible(!TextUtils.isEmpty(businessHours), tv_business_hours);
        tv_business_hours.setText(resources.getString(R.string.sb_buildings_detail_business_hours, businessHours));
    }
    @Override
    public void updateCover(String coverUrl) {
    }

    @Override
    public void updateAvatar(String avatarUrl) {
    }

    @Override
    public void updateTags(List<BuildingTag> tags) {
        // Clears and refills the shared list, then hands it to the adapter. A null or empty input
        // still calls updateDataSet, so the adapter ends up showing no tags.
        this.tags.clear();
        if (CollectionUtils.isEmpty(tags)) {
            tagsAdapter.updateDataSet(this.tags);
        } else {
            //region add tag items
            for (BuildingTag buildingTag : tags) {
                this.tags.add(new BuildingDetailTagViewModel(activity, buildingTag));
            }
            tagsAdapter.updateDataSet(this.tags);
            //endregion
        }
    }

    public void updateRoomTypes(List<BuildingRoomTypeModel> roomTypes) {
        // Same clear-and-refill pattern as updateTags, wrapping each room type in a list item view
        // model.
        this.roomTypes.clear();
        if (CollectionUtils.isEmpty(roomTypes)) {
            roomTypesAdapter.updateDataSet(this.roomTypes);
        } else {
            //region add room type items
            for (BuildingRoomTypeModel roomType : roomTypes) {
                this.roomTypes.add(new BuildingRoomTypeListItemViewModel(activity, roomType));
            }
            roomTypesAdapter.updateDataSet(this.roomTypes);
            //endregion
        }
    }

    public void updateServices(List<BuildingServiceModel> services) {
        // Same clear-and-refill pattern, wrapping each service in a list item view model.
        this.services.clear();
        if (CollectionUtils.isEmpty(services)) {
            servicesAdapter.updateDataSet(this.services);
        } else {
            //region add service items
            for (BuildingServiceModel service : services) {
                this.services.add(new BuildingServiceListItemViewModel(activity, service));
            }
            servicesAdapter.updateDataSet(this.services);
            //endregion
        }
    }

    public void updateTypeIcon(String url) {
        // With no URL the icon is hidden. Otherwise it is loaded as a thumbnail with a
        // transformation sized from 18dp converted to pixels for this device.
        if (StringUtil.isNull(url))
            ViewController.setVisible(false,iv_building_type);
        else {
            ViewController.setVisible(true,iv_building_type);
            ImageController.setTransferImageThumbnail(activity, iv_building_type, url, new ImageController
                .RateTransformatio(false, DensityUtil.dip2px(activity, 18f), iv_building_type));
        }
    }

    @Override
    public void updateRating(float rating) {
        // Forwarded to the evaluations page only when a page has been assigned to
        // buildingEvaluations.
        if (buildingEvaluations != null) {
            buildingEvaluations.updateEvaluation(rating);
        }
    }

    @Override
    public void updateCommentsCount(int commentCount) {
        // Same guard as updateRating, for the comment count.
        if (buildingEvaluations != null) {
            buildingEvaluations.updateCommentCount(commentCount);
        }
    }

    @Override
    public void updateLocation(String location) {
        // The address row is shown only for non-empty text and is hidden otherwise.
        if (!TextUtils.isEmpty(location)) {
            ViewController.showView(rl_address);
            tv_address.setText(String.valueOf(location));
        } else {
            ViewController.hideView(rl_address);
        }
    }

    private void updatePhoneNumber(String phoneNumber) {
        // Same show-or-hide rule for the phone row. Hiding the row also removes the tap target
        // that starts callPhoneNumber.
        if (!TextUtils.isEmpty(phoneNumber)) {
            ViewController.showView(linear_phone);
            tv_phone.setText(String.valueOf(phoneNumber));
        } else {
            ViewController.hideView(linear_phone);
        }
    }

    @Override
    public void updateDistance(double distance) {
    }

    private void updateTotalProductCount(int count) {
        // The total room count is forwarded to the rooms page, and the null check skips it when no
        // page is assigned.
        if (buildingRooms != null) {
            buildingRooms.setTotalRoomCount(count);
        }
    }
    //endregion

    @Override
    public void openBuildingDetail(BuildingModel buildingModel) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CALL_PHONE_PERMISSION: {
                // Only a grant resumes the call by re-entering callPhoneNumber. A denial, or an
                // empty result when the request is interrupted, does nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callPhoneNumber();
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    private void startShareAction() {
        // Sharing first downloads the building avatar as a png named building_share_avatar. The
        // wait dialog is hidden in the Bitmap callback, which then opens the share dialog.
        showWaitDialog();
        String saveImageFileName = "building_share_avatar";
        DownloadController.DownloadFileFromURL downloadFileFromURL = new DownloadController.DownloadFileFromURL(shareImageDownloadInterface, saveImageFileName, ".png");
        downloadFileFromURL.execute(buildingModel.getAvatar());
    }

    /**
     * Only the Bitmap form of onDownloadFinish acts. It reads buildingModel at callback time, so a
     * refresh that landed during the download is what gets shared.
     */
    DownloadInterface shareImageDownloadInterface = new DownloadInterface() {
        @Override
        public void onDownloadStarted() {
            showWaitDialog();
        }

        @Override
        public void onDownloading(int progress) {

        }

        @Override
        public void onDownloadFinish(String filePath) {

        }

        @Override
        public void onDownloadFinish(Bitmap bitmap) {
            hideWaitDialog();
            // The detail is HTML parsed twice: the first pass decodes escaped markup into tags and
            // the second strips them. For example, "&lt;p&gt;hi&lt;/p&gt;" becomes "<p>hi</p>",
            // then plain "hi" for the description.
            showShareDialog(buildingModel.getWxShareUrl(),
                    buildingModel.getName(),
                    Html.fromHtml(Html.fromHtml(buildingModel.getDetail()).toString()).toString(),
                    bitmap);
        }
    };

    protected void showShareDialog(final String shareUrl,
                                   final String shareTitle,
                                   final String description,
                                   final Bitmap bm) {
        // The dialog is shown before findViewById because an AlertDialog set up with a layout
        // resource inflates its content on show. If either view is missing, the method returns
        // early.
        AlertDialog.Builder dialog = new AlertDialog.Builder(context, R.style.SandboxDialogBox);
        dialog.setView(R.layout.layout_share_grid);
        final AlertDialog popup = dialog.create();
        popup.show();
        GridView gv_share = (GridView) popup.findViewById(R.id.gv_share);
        TextView tv_cancel = (TextView) popup.findViewById(R.id.tv_cancel);
        if (gv_share == null || tv_cancel == null) {
            return;
        }
        final List<ShareModel> sharePlatforms = new ArrayList<ShareModel>();
        // Each ShareModel id selects the target in the click handler below: 1 sends the link to
        // contacts and 2 sends it to moments.
        ShareModel weChat = new ShareModel(1, R.drawable.ic_wechat, R.string.str_wechat);
        sharePlatforms.add(weChat);
        ShareModel moments = new ShareModel(2, R.drawable.ic_moments, R.string.str_moments);
        sharePlatforms.add(moments);
        ShareGridAdapter shareGridAdapter = new ShareGridAdapter(context, sharePlatforms);
        gv_share.setAdapter(shareGridAdapter);
        // wechat
        gv_share.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Checks the index before using it, and dismisses the dialog before the share call
                // starts.
                if (position < sharePlatforms.size()) {
                    popup.dismiss();
                    ShareModel shareModel = sharePlatforms.get(position);
                    if (shareModel == null)
                        return;
                    switch (shareModel.getId()) {
                        case 1:
                            WechatController.shareLinkToWeChatContacts(shareUrl, shareTitle, description, bm);
                            break;
                        case 2:
                            WechatController.shareLinkToWeChatMoments(shareUrl, shareTitle, description, bm);
                            break;
                        default:
                            break;
                    }
                }
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
    }

    @Override
    public void onFavoriteDeleted() {
        // The menu is flipped at once from the known result, then checkFavorite queries the state
        // again before the toast confirms the removal.
        onFavoriteChecked(false);
        favoritePresenter.checkFavorite();
        SandboxToastUtil.getInstance(activity).showSandboxSimpleToast(GetResourceUtil.getString(activity,R.string.sb_user_favorites_remove_success),null);
    }

    @Override
    public void onFavoriteAdded() {
        // Same order as onFavoriteDeleted, but the success toast carries a second tip line.
        onFavoriteChecked(true);
        favoritePresenter.checkFavorite();
        SandboxToastUtil.getInstance(activity).showSandboxSimpleToast(
                GetResourceUtil.getString(activity,R.string.sb_user_favorites_add_success),
                GetResourceUtil.getString(activity,R.string.sb_user_favorites_add_success_tip));
    }

    @Override
    public void onFavoriteChecked(boolean isFavorite) {
        // For a given state exactly one of the two items is visible. Either item may be null
        // before the menu exists, and then that item is left unchanged.
        if (addFavorite != null) {
            addFavorite.setVisible(!isFavorite);
        }
        if (removeFavorite != null) {
            removeFavorite.setVisible(isFavorite);
        }
    }
}
