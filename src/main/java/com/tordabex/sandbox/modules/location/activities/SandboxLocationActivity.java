/*
 * Hosts FragmentSandboxLocation and hands it the buildings from the intent. Callers build the
 * extras with setSandboxBuildings. onCreate installs the fragment. On its first run, onStart reads
 * the extras, sets the title and calls updateBuildingList. The buildingsShown flag stops later
 * onStart calls, such as on returning from another screen, from pushing the list again.
 */
package com.tordabex.sandbox.modules.location.activities;

import android.os.Bundle;
import android.view.View;

import com.caltevan.models.BuildingModel;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.buildings.fragments.FragmentSandboxLocation;
import com.tordabex.sandbox.ui.activities.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the given communities on the AMap map (FragmentSandboxLocation), from a building's detail
 * (one building) or from the search results.
 */
public class SandboxLocationActivity extends BaseActivity {

    private static final String EXTRA_BUILDINGS = "sandbox_buildings";
    private static final String EXTRA_SINGLE = "sandbox_single_building";

    private FragmentSandboxLocation fragmentSandboxLocation;
    private boolean buildingsShown;

    /**
     * The extras for the intent: the buildings, and whether this is one building's own map.
     */
    public static Bundle setSandboxBuildings(List<BuildingModel> buildings, boolean single) {
        Bundle bundle = new Bundle();
        // Copied into an ArrayList because putSerializable needs a Serializable value, which the
        // List interface does not promise.
        bundle.putSerializable(EXTRA_BUILDINGS, new ArrayList<>(buildings));
        bundle.putBoolean(EXTRA_SINGLE, single);
        return bundle;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sandbox_location;
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.id.fl_sandbox_location;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentSandboxLocation = new FragmentSandboxLocation();
        navigateToFragmentNoMemory(fragmentSandboxLocation);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        if (toolbar != null) {
            // The navigation button simply finishes the activity.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * The buildings go to the map once its view exists; one building's map is titled with its name.
     */
    @Override
    @SuppressWarnings("unchecked")
    protected void onStart() {
        super.onStart();
        // buildingsShown is an instance field, so a recreated activity starts with it false and
        // sends the list again.
        if (buildingsShown)
            return;
        buildingsShown = true;
        Bundle extras = getIntent().getExtras();
        List<BuildingModel> buildings = extras == null ? null
                : (List<BuildingModel>) extras.getSerializable(EXTRA_BUILDINGS);
        // Missing extras or a missing list give an empty list, so the map still opens, with
        // nothing marked.
        if (buildings == null)
            buildings = new ArrayList<>();
        boolean single = extras != null && extras.getBoolean(EXTRA_SINGLE, false);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The building's name is used only when single is set and exactly one building came.
            // Two buildings flagged single still get the generic title.
            setTitle(single && buildings.size() == 1 ? buildings.get(0).getName()
                    : getString(R.string.buildings_location_title));
        }
        fragmentSandboxLocation.updateBuildingList(buildings, -1, true);
    }
}
