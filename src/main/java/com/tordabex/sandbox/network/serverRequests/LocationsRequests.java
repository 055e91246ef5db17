/*
 * Builds GET requests for location data (cities, buildings and community search), each path
 * starting from location under the root API. searchCommunities turns position, city, free text,
 * explicit ids and the selected filter items into query parameters, adding them in that order. The
 * other calls fetch a list or a single record, tagged either by the caller or by a TAG_ constant.
 */
package com.tordabex.sandbox.network.serverRequests;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.Request.Method;
import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.modules.buildings.models.CommunitiesFilter;
import com.tordabex.sandbox.modules.buildings.models.CommunitiesFilterGroup;
import com.tordabex.sandbox.modules.buildings.models.CommunitiesFilterItem;
import com.tordabex.sandbox.network.RequestFactory;
import com.tordabex.sandbox.utils.CollectionUtils;

import java.util.List;

public class LocationsRequests extends ServerRequest {

	public static final String TAG_CITIES = "tag_cities";
	public static final String TAG_BUILDINGS = "tag_buildings";
	public static final String TAG_BUILDING = "tag_building";
	public static final String TAG_BUILDINGS_SEARCH = "tag_buildings_search";
	public static final String TAG_SEARCH_HOT_TAG = "tag_search_hot_tag";

	private static Uri.Builder getLocationUriBuilder() {
		Uri.Builder builder = getRootAPIUriBuilder();
		builder.appendPath("location");
		return builder;
	}

	private static Uri.Builder getLocationBuildingsUriBuilder() {
		Uri.Builder builder = getLocationUriBuilder();
		builder.appendPath("buildings");
		return builder;
	}

	protected static Uri.Builder getLocationCommunitiesUriBuilder() {
		Uri.Builder builder = getLocationUriBuilder();
		builder.appendPath("communities");
		return builder;
	}

	public static void getBuildings(Context context, NetworkResponseInterface networkResponse, String tag) {
		RequestFactory.makeArrayRequest(context, Method.GET, getLocationBuildingsUriBuilder().toString(), null, networkResponse, tag, null);
	}

	/**
	 * Fetches one building at buildings/<building_id>, always passing lat and lng as decimal
	 * strings, so 31.5 becomes lat=31.5.
	 */
	public static void getBuilding(Context context, NetworkResponseInterface networkResponse, int building_id,double lat,double lng) {
		Uri.Builder builder = getLocationBuildingsUriBuilder();
		builder.appendPath(String.valueOf(building_id));
		builder.appendQueryParameter("lat",String.valueOf(lat));
		builder.appendQueryParameter("lng",String.valueOf(lng));

		RequestFactory.makeObjectRequest(context, Method.GET, builder.toString(), null, networkResponse, TAG_BUILDING, null);
	}

	/**
	 * Reads recommended search terms from communities/recommend_search as one object.
	 */
	public static void getHotSearchTag(Context context, NetworkResponseInterface networkResponse) {
		Uri.Builder builder = getLocationCommunitiesUriBuilder();
		builder.appendPath("recommend_search");
		RequestFactory.makeObjectRequest(context, Method.GET, builder.toString(), null, networkResponse, TAG_SEARCH_HOT_TAG, null);
	}

	/**
	 * Searches communities at communities/search. lat and lng are always sent, city only when
	 * cityId is above 0, query only when non-empty, and one ids[] entry per id in a non-null list.
	 */
	public static void searchCommunities(Context context, NetworkResponseInterface networkResponse, double lat,double lng,
	                                     int cityId, String query, List<CommunitiesFilterGroup> tagGroups,List<Integer> ids){


		Uri.Builder builder = getLocationCommunitiesUriBuilder();
		builder.appendPath("search");
		builder.appendQueryParameter("lat",String.valueOf(lat));
		builder.appendQueryParameter("lng",String.valueOf(lng));
		if(cityId>0){
			builder.appendQueryParameter("city",String.valueOf(cityId));
		}

		if (!TextUtils.isEmpty(query)) {
			builder.appendQueryParameter("query", query);
		}

		if(ids!=null) {
			for (Integer id : ids) {
				builder.appendQueryParameter("ids[]", String.valueOf(id));
			}
		}

		// Walks groups, then filters, then items, adding a parameter only for selected items and
		// using the filter's own query key. A radio filter sends the item's key and a tag filter
		// sends its id; filters of any other type add nothing. For example, a tag filter with key
		// features and selected ids 4 and 6 adds features=4&features=6.
		for(int tagGroup_i =0;tagGroup_i<CollectionUtils.size(tagGroups);tagGroup_i++){
			CommunitiesFilterGroup tagGroup = tagGroups.get(tagGroup_i);
			List<CommunitiesFilter> tags = tagGroup.getFilters();

			for(int tag_i = 0;tag_i < CollectionUtils.size(tags);tag_i++) {
				CommunitiesFilter tag = tags.get(tag_i);
				String tagType = tag.getType();
				String tagQueryParamKey = tag.getQueryParamKey();

				List<CommunitiesFilterItem> tagItems = tag.getItems();
				for (int tag_j = 0; tag_j < CollectionUtils.size(tagItems); tag_j++) {
					CommunitiesFilterItem item = tagItems.get(tag_j);

					if("radio".equals(tagType)) {
						if (item.isSelected()) {
							builder.appendQueryParameter(tagQueryParamKey, String.valueOf(item.getKey()));
						}
					}else if("tag".equals(tagType)){
						if(item.isSelected()){
							builder.appendQueryParameter(tagQueryParamKey, String.valueOf(item.getId()));
						}
					}
				}
			}
		}
		RequestFactory.makeArrayRequest(context, Method.GET, builder.toString(), null, networkResponse, TAG_BUILDINGS_SEARCH, null);
	}

	private static Uri.Builder getLocationCitiesUriBuilder() {
		Uri.Builder builder = getLocationUriBuilder();
		builder.appendPath("cities");
		return builder;
	}

	/**
	 * Requests the city list from location/cities, tagged with the caller's tag.
	 */
	public static void getCities(Context context, NetworkResponseInterface networkResponse, String tag) {
		RequestFactory.makeArrayRequest(context, Method.GET, getLocationCitiesUriBuilder().toString(), null, networkResponse, tag, null);
	}


}
