/*
 * Loads a four-level region tree into static id-keyed maps by chaining district requests. The
 * constructor sends the root request, tagged rootName. Each reply is parsed, and for every new
 * region a child request is sent, tagged with that region's name and carrying the next level
 * constant as obj. Root replies fill regionCountryMap, COUNTY replies fill regionProvicesMap,
 * PROVIONE replies fill regionCitysMap, and CITY replies fill regionDistrictsMap, where the chain
 * stops. Every reply arrives through the JSONArray onSuccess overload; the other callbacks do
 * nothing.
 */
package com.tordabex.sandbox.modules.main.view;

import android.app.Activity;

import com.android.volley.VolleyError;
import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.modules.main.model.RegionModel;
import com.tordabex.sandbox.modules.main.net.RegionParse;
import com.tordabex.sandbox.modules.main.net.RegionRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AllRegion implements NetworkResponseInterface {
    /**
     * These maps are static, so every AllRegion instance and any other reader share the same tree.
     */
    public static HashMap<Integer, RegionModel> regionCountryMap = new HashMap<>();
    public static HashMap<Integer, RegionModel> regionProvicesMap = new HashMap<>();
    public static HashMap<Integer, RegionModel> regionCitysMap = new HashMap<>();
    public static HashMap<Integer, RegionModel> regionDistrictsMap = new HashMap<>();
    private List<RegionModel> Country = new ArrayList<>();
    private List<RegionModel> Provices = new ArrayList<>();
    private List<RegionModel> Citys = new ArrayList<>();
    private List<RegionModel> Districts = new ArrayList<>();
    private Activity activity;
    /**
     * The root reply is recognised by this tag, because child replies are tagged with region names
     * instead.
     */
    private String rootName = "rootName";

    public AllRegion(Activity activity) {
        this.activity = activity;
        initData();
    }

    /**
     * Resets the count on every district to 0. Values are never null here, since only parsed
     * models are ever put into the map.
     */
    public static void initRegionDistrictsMapCount() {
        for (Integer key : regionDistrictsMap.keySet()) {
            regionDistrictsMap.get(key).setCount(0);
        }
    }

    public void initData() {
        RegionRequest.getAllRegion(activity, this, rootName, 0, null);
    }


    @Override
    public void onSuccess(String tag, Object o, JSONArray jsonArray) {
        // The root reply replaces the country map outright rather than merging into it. It then
        // fans out one COUNTY request for each country.
        if (rootName.equals(tag)) {
            regionCountryMap = RegionParse.parseRegionModelHashMap(jsonArray);
            for (Integer key : regionCountryMap.keySet()) {
                RegionModel regionModel = regionCountryMap.get(key);
                RegionRequest.getAllRegion(activity, this, regionModel.getName(), regionModel.getId(), RegionRequest.COUNTY);
            }
        }
        // o is null for the root request, so the equals checks here and below are false and the
        // root reply is handled only above.
        if (RegionRequest.COUNTY.equals((String) o)) {
            for (Integer key : regionCountryMap.keySet()) {
                RegionModel regionModel = regionCountryMap.get(key);
                // The parent is found by matching the reply's tag against region names. If two
                // parents share a name, their children are merged once for each match.
                if (tag.equals(regionModel.getName())) {
                    HashMap<Integer, RegionModel> regionModelHashMap=RegionParse.parseRegionModelHashMap(jsonArray);
                    for (Integer key1 : regionModelHashMap.keySet()) {

                        // Only ids not yet stored are added and expanded. A child listed under two
                        // parents therefore triggers a single request.
                        if (regionProvicesMap.get(key1) == null) {
                            regionProvicesMap.put(key1, regionModelHashMap.get(key1));
                            RegionRequest.getAllRegion(activity, this, regionProvicesMap.get(key1).getName(), regionProvicesMap.get(key1).getId(), RegionRequest.PROVIONE);
                        }
                    }
                }
            }
        }
        if (RegionRequest.PROVIONE.equals((String) o)) {
            for (Integer key : regionProvicesMap.keySet()) {
                RegionModel regionModel = regionProvicesMap.get(key);
                if (tag.equals(regionModel.getName())) {
                    HashMap<Integer, RegionModel> regionModelHashMap=RegionParse.parseRegionModelHashMap(jsonArray);
                    for (Integer key1 : regionModelHashMap.keySet()) {
                        if (regionCitysMap.get(key1) == null) {
                            regionCitysMap.put(key1, regionModelHashMap.get(key1));
                            RegionRequest.getAllRegion(activity, this, regionCitysMap.get(key1).getName(), regionCitysMap.get(key1).getId(), RegionRequest.CITY);
                        }
                    }
                }
            }
        }
        // CITY is the last level: its children are stored, but no further request is sent.
        if (RegionRequest.CITY.equals((String) o)) {
            for (Integer key : regionCitysMap.keySet()) {
                RegionModel regionModel = regionCitysMap.get(key);
                if (tag.equals(regionModel.getName())) {
                    HashMap<Integer, RegionModel> regionModelHashMap=RegionParse.parseRegionModelHashMap(jsonArray);
                    for (Integer key1 : regionModelHashMap.keySet()) {
                        if (regionDistrictsMap.get(key1) == null) {
                            regionDistrictsMap.put(key1, regionModelHashMap.get(key1));
                        }
                    }
                }
            }
        }

    }

    @Override
    public void onSuccess(String s, Object o, JSONObject jsonObject) {

    }

    @Override
    public void onSuccess(String s, Object o, String s1) {

    }

    @Override
    public void onError(String s, Object o, int i, VolleyError volleyError) {

    }

    @Override
    public void onNetworkUnAvailable(String s, Object o, boolean b) {

    }
}
