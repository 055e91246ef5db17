/*
 * Hosts a fragment screen whose toolbar carries a city selector and a search box, and keeps the
 * chosen city in per-user preferences. On resume, while no city is held, it reuses the cached city
 * list or requests a fresh one; the response is cached, parsed into city models, and the city
 * matching the saved location code, or else the first one, is selected. Later taps on the selector
 * open a city-picking fragment for result with request code 5, and the returned city is saved,
 * shown and broadcast under ACTION_MENU_SEARCH_QUERY. The search label opens a search fragment,
 * and the right menu resource decides both the inflated menu and whether the search box shows.
 */
package com.tordabex.sandbox.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.MenuRes;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.caltevan.common.CurrentSession;
import com.caltevan.models.CityModel;
import com.caltevan.network.parsers.LocationsParser;
import com.caltevan.utils.GetResourceUtil;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.SandboxSharedPreferences;
import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.modules.buildings.fragments.FragmentSearch;
import com.tordabex.sandbox.modules.buildings.fragments.FragmentSelectCitites;
import com.tordabex.sandbox.modules.location.storage.CitiesPreferences;
import com.tordabex.sandbox.network.serverRequests.LocationsRequests;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public class MenuActivityNoCollapsing extends DetailActivityNoCollapsing implements NetworkResponseInterface, TraceFieldInterface {
    private int selectedCityId;
    private String selectedCityName;
    /**
     * Null until the first selection; handleCityModelArray uses that null to choose between
     * auto-picking a city and opening the picker.
     */
    private CityModel selectedCityModel;
    /**
     * Sent on every city change; receivers find the chosen CityModel under the PARAM_CITY extra.
     */
    public static final String ACTION_MENU_SEARCH_QUERY = "MENU_SEARCH_QUERY";
    private TextView tv_search;
    private TextView tv_city_selector;
    private View ll_search_box;

    @Override
    protected void findViews() {
        // The search views are bound right after the parent's views, so setupListeners and
        // setRightMenuResId can use them; both need these fields non-null.
        super.findViews();
        initSearchBox();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Called on every resume, but initDefaultSelectedCity does nothing once this instance
        // holds a city.
        initDefaultSelectedCity();
    }

    private void initSearchBox() {
        ll_search_box = findViewById(R.id.ll_search_box);
        tv_search = (TextView) findViewById(R.id.tv_search);
        tv_city_selector = (TextView) findViewById(R.id.tv_city_selector);
    }


    public static void openWithFragmentWithNewMenu(Context context, String className, Bundle bundle, boolean withMemory, int menuId) {
        // Starts the screen from any context with no extra intent flags.
        context.startActivity(makeIntentWithMenuId(context, className, bundle, withMemory, menuId));
    }

    public static Intent makeIntentWithMenuId(Context context, String clz, Bundle child, boolean withMemory, int menuId) {

        Intent intent = new Intent(context, MenuActivityNoCollapsing.class);
        Bundle bundle = new Bundle();
        bundle.putString("fragment_class_name", clz);
        bundle.putParcelable("child_bundle", child);
        bundle.putBoolean("with_memory", withMemory);
        // On top of the extras DetailActivityWithNoBack.makeIntent writes, the menu resource id
        // goes under menu_id.
        bundle.putInt("menu_id", menuId);
        intent.putExtras(bundle);
        return intent;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        final ActionBar actionBar = getSupportActionBar();

        // Only the map menu is inflated; 0 clears the menu, and any other id leaves the menu as it
        // stands.
        if (rightMenuResId == R.menu.main_with_just_map) {
            getMenuInflater().inflate(rightMenuResId, menu);
        } else if (rightMenuResId == 0) {
            menu.clear();
        }

        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        // A resource id of 0 makes the action bar fall back to the theme's default up indicator.
        actionBar.setHomeAsUpIndicator(0);

        return true;
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        tv_city_selector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                final CitiesPreferences citiesPreferences = CitiesPreferences.getInstance(com.tordabex.sandbox.ui.activities.MenuActivityNoCollapsing.this, CurrentSession.getCurrentUserUsername());
                JSONArray cityArray = citiesPreferences.getCityList();

                // No cached list: the wait dialog goes up and the cities are requested; onSuccess
                // caches them, handles them and hides the dialog.
                if (cityArray == null) {
                    showWaitDialog();
                    LocationsRequests.getCities(com.tordabex.sandbox.ui.activities.MenuActivityNoCollapsing.this, com.tordabex.sandbox.ui.activities.MenuActivityNoCollapsing.this, "tag_cities");
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                } else {
                    // Cached list: auto-selects a city on first use, otherwise opens the picker.
                    handleCityModelArray(cityArray);
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
            }
        });

        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Opens the search fragment in a new screen with the memory flag set to true.
                openWithFragment(com.tordabex.sandbox.ui.activities.MenuActivityNoCollapsing.this, FragmentSearch.class.getName(), FragmentSearch.makeArguments(), true);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

    }

    public int getRightMenuResId() {
        return rightMenuResId;
    }

    /**
     * Must run after findViews because it touches ll_search_box. Example:
     * R.menu.main_with_just_map shows the search box, while 0 or any other menu hides it.
     */
    public void setRightMenuResId(@MenuRes int rightMenuResId) {
        this.rightMenuResId = rightMenuResId;

        switch (rightMenuResId) {
            case R.menu.main_with_just_map:
                ll_search_box.setVisibility(View.VISIBLE);
                break;

            default:
                ll_search_box.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 5 matches the request code handleCityModelArray uses to open the picker; results without
        // data or without a city are ignored.
        if (requestCode == 5 && data != null) {
            CityModel city = (CityModel) data.getSerializableExtra("city");
            if (city != null) {
                handleOnCitySelected(city);
            }
        }
    }

    private void handleOnCitySelected(CityModel cityModel) {
        CitiesPreferences citiesPreferences = CitiesPreferences.getInstance(com.tordabex.sandbox.ui.activities.MenuActivityNoCollapsing.this, CurrentSession.getCurrentUserUsername());

        // The fields are set before saving and broadcasting, because broadcastSearchChanges reads
        // selectedCityModel.
        selectedCityModel = cityModel;
        selectedCityId = selectedCityModel.getId();
        selectedCityName = selectedCityModel.getName();
        citiesPreferences.saveSelectedCityId(this, selectedCityId);
        citiesPreferences.saveSelectedCityName(selectedCityName);
        // Coordinates are stored as their string form, so a latitude of 31.2 is saved as "31.2".
        citiesPreferences.saveCityLatitude(String.valueOf(selectedCityModel.getLatitude()));
        citiesPreferences.saveCityLongitude(String.valueOf(selectedCityModel.getLongitude()));
        citiesPreferences.saveCityKey(selectedCityModel.getKey());
        tv_city_selector.setText(selectedCityName);
        broadcastSearchChanges();
    }

    private void broadcastSearchChanges() {
        Intent intent = new Intent();
        intent.setAction(ACTION_MENU_SEARCH_QUERY);
        // The whole selected model is sent, so receivers need no lookup in preferences.
        intent.putExtra("PARAM_CITY", selectedCityModel);
        sendBroadcast(intent);
    }

    private void handleCityModelArray(JSONArray cityArray) {
        // The JSON list is parsed together with a localized string resource, giving a fresh list
        // of models on every call.
        List<CityModel> cities = LocationsParser.parseCityArray(GetResourceUtil.getString(this, R.string.sb_option_default_china), cityArray);

        if (selectedCityModel == null) {
            // First run: pick the city matching the current location, or the first one
            CityModel cityModel = decideCityByLocationAddress(cities);
            // No matching code, or no saved code, falls back to the first parsed city.
            if(cityModel == null){
                cityModel = cities.get(0);
            }
            handleOnCitySelected(cityModel);

        } else {
            // With a city already chosen, the list only leads to the picker; its answer comes back
            // through onActivityResult.
            MenuActivityNoCollapsing.openWithFragmentForResult(this, 5, FragmentSelectCitites.class.getName(), FragmentSelectCitites.makeArguments(), true);
        }
    }

    private CityModel decideCityByLocationAddress(List<CityModel> cities) {
        // Compares the saved location's city code with each parsed city's code and returns the
        // first match; returns null when the code is empty, the list is null or empty, or nothing
        // matches. Example: a saved code "A" returns the first city whose getCode() is "A".
        String cityCode = SandboxSharedPreferences.getInstance(this).getLocationModel().getCityCode();
        if(!TextUtils.isEmpty(cityCode)){
            if (cities != null && cities.size() > 0) {
                for(int i = 0; i < cities.size(); i++){
                    if(cityCode.equals(cities.get(i).getCode())){
                        return cities.get(i);
                    }
                }
                return null;

            }
            return null;

        }else {
            return null;
        }
    }

    private void initDefaultSelectedCity() {
        // Skipped once a city is held, so later resumes of the same instance neither read the
        // cache nor refetch.
        if (selectedCityModel == null) {
            final CitiesPreferences citiesPreferences = CitiesPreferences.getInstance(com.tordabex.sandbox.ui.activities.MenuActivityNoCollapsing.this, CurrentSession.getCurrentUserUsername());

            JSONArray jsonArray = CitiesPreferences.getInstance(this, CurrentSession.getCurrentUserUsername()).getCityList();

            boolean isChangeLanguage = false;

            // A cached city list in another language must be fetched again
            String lg = CitiesPreferences.getInstance(this, CurrentSession.getCurrentUserUsername()).getSelectedCityListLanguage();
            // A missing or different stored language records the current one and forces a refetch,
            // even when a cached list exists; e.g. a list saved under one language type while
            // another is now current sets isChangeLanguage.
            if (TextUtils.isEmpty(lg) || !TextUtils.equals(lg, bstXMPPPreferences.getLanguageType().toString())) {
                CitiesPreferences.getInstance(this, CurrentSession.getCurrentUserUsername()).saveSelectedCityListLanguage(bstXMPPPreferences.getLanguageType().toString());
                isChangeLanguage = true;
            }

            int cityId = citiesPreferences.getSelectedCityId(com.tordabex.sandbox.ui.activities.MenuActivityNoCollapsing.this);

            // The cached list is reused only when the language is unchanged, the saved city id is
            // non-negative and a list exists; otherwise the cities are requested and handled in
            // onSuccess.
            if (!isChangeLanguage && cityId >= 0 && jsonArray != null) {
                handleCityModelArray(jsonArray);
            } else {
                LocationsRequests.getCities(com.tordabex.sandbox.ui.activities.MenuActivityNoCollapsing.this, com.tordabex.sandbox.ui.activities.MenuActivityNoCollapsing.this, "tag_cities");
            }
        }
    }

    @Override
    public void onSuccess(String tag, Object caller, JSONArray response) {
        if ("tag_cities".equals(tag)) {
            // Cached before handling, so a later selector tap or resume can skip the network.
            CitiesPreferences.getInstance(this, CurrentSession.getCurrentUserUsername()).saveCityList(response);
            handleCityModelArray(response);
            // The wait dialog is hidden here and also by the error callbacks.
            hideWaitDialog();
        }
    }

    @Override
    public void onSuccess(String tag, Object caller, JSONObject response) {

    }

    @Override
    public void onSuccess(String tag, Object caller, String response) {

    }

    @Override
    public void onError(String tag, Object caller, int statusCode, VolleyError error) {
        // Only the cities request is tracked here; other tags are ignored.
        if ("tag_cities".equals(tag)) {
            hideWaitDialog();
        }
    }

    @Override
    public void onNetworkUnAvailable(String tag, Object caller, boolean error) {
        if ("tag_cities".equals(tag)) {
            hideWaitDialog();
        }
    }


    @Override
    protected int getLayoutId() {
        // This layout must contain the three views initSearchBox looks up.
        return R.layout.activity_menu_detial_no_collapsing_toolbar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tracing starts only after the parent has created the activity; the other hooks report
        // before delegating.
        NBSTraceEngine.startTracing(this.getClass().getName());
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        NBSEventTraceEngine.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
