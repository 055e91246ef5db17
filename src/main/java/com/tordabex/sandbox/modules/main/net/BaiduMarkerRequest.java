/*
 * Sends the map searches to the communities endpoints. getMapMarker expects an array response, and
 * getRooms asks communities/products/search for an object response. Both fill the query from one
 * FilterResultModel through getUrl and pass the caller's tag and callback on to RequestFactory.
 */
package com.tordabex.sandbox.modules.main.net;

import android.content.Context;
import android.net.Uri;

import com.caltevan.utils.StringUtil;
import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.modules.main.model.FilterResultModel;
import com.tordabex.sandbox.modules.main.model.MutiTagModel;
import com.tordabex.sandbox.network.RequestFactory;
import com.tordabex.sandbox.network.serverRequests.ServerRequest;

public class BaiduMarkerRequest extends ServerRequest
{
	public static final String TAG_BAIDU_ROOM   = "TAG_BAIDU_ROOM";

	public static void getMapMarker(Context context,
	                                NetworkResponseInterface networkResponseInterface,
	                                String tag,
	                                FilterResultModel filterResultModel)
	{
		// Each call starts with a fresh builder, because getUrl appends to the builder it is
		// given.
		Uri.Builder builder = getClientAPIUriBuilder();
		builder.appendPath("communities");
		RequestFactory.makeArrayRequest(context, 0,
				getUrl(builder, filterResultModel), null, networkResponseInterface, tag, null);
	}

	public static void getRooms(Context context,
	                                NetworkResponseInterface networkResponseInterface,
	                                String tag,
	                                FilterResultModel filterResultModel)
	{
		Uri.Builder builder = getClientAPIUriBuilder();
		builder.appendPath("communities");
		builder.appendPath("products");
		builder.appendPath("search");
		RequestFactory.makeObjectRequest(context, 0,
				getUrl(builder, filterResultModel), null, networkResponseInterface, tag, null);
	}

	/**
	 * Turns the filter into the query string. lat, lng, is_favorite and district_level are always
	 * present, while the other fields are added only when they differ from their empty or default
	 * values. Each selected tag adds one repeated key holding its id, so building tags with ids 3
	 * and 5 give building_tags[]=3 and building_tags[]=5. Left at their defaults, the fields add
	 * limit=2147483647, is_favorite=0 and district_level=0, and no range, offset, price, people,
	 * unit or tag parameters.
	 */
	private static String getUrl(Uri.Builder builder, FilterResultModel filterResultModel)
	{

		builder.appendQueryParameter("lat", String.valueOf(filterResultModel.getLat()));
		builder.appendQueryParameter("lng", String.valueOf(filterResultModel.getLng()));
		if (!StringUtil.isNull(filterResultModel.getType()))
		{
			builder.appendQueryParameter("type", filterResultModel.getType());
		}
		if (filterResultModel.getRange() != 0)
		{
			builder.appendQueryParameter("range", String.valueOf(filterResultModel.getRange()));
		}
		for (MutiTagModel m : filterResultModel.getBuildingTypeSelectList())
		{
			builder.appendQueryParameter("room_type_tags[]", String.valueOf(m.getId()));
		}
		for (MutiTagModel m : filterResultModel.getBuildingTagSelectList())
		{
			builder.appendQueryParameter("building_tags[]", String.valueOf(m.getId()));
		}
		for (MutiTagModel m : filterResultModel.getBuildingServiceList())
		{
			builder.appendQueryParameter("building_services[]", String.valueOf(m.getId()));
		}
		for (MutiTagModel m : filterResultModel.getPropertySelectList())
		{
			builder.appendQueryParameter("property_types[]", String.valueOf(m.getId()));
		}
		if (!StringUtil.isNull(filterResultModel.getStart()))
		{
			builder.appendQueryParameter("start", String.valueOf(filterResultModel.getStart()));
		}
		if (!StringUtil.isNull(filterResultModel.getEnd()))
		{
			builder.appendQueryParameter("end", String.valueOf(filterResultModel.getEnd()));
		}
		// The default Integer.MAX_VALUE passes this check, so a limit is normally sent; only 0
		// leaves it out.
		if (filterResultModel.getLimit() != 0)
		{
			builder.appendQueryParameter("limit", String.valueOf(filterResultModel.getLimit()));
		}
		if (filterResultModel.getOffset() != 0)
		{
			builder.appendQueryParameter("offset", String.valueOf(filterResultModel.getOffset()));
		}
		if (filterResultModel.isDeskDaily())
		{
			builder.appendQueryParameter("unit", "day");
		}
		builder.appendQueryParameter("is_favorite",
				String.valueOf(filterResultModel.isFavorite() ? 1 : 0));
		if (filterResultModel.getMinAllowedPeople() != 0)
		{
			builder.appendQueryParameter("min_allowed_people",
					String.valueOf(filterResultModel.getMinAllowedPeople()));
		}
		if (filterResultModel.getMaxAllowedPeople() != 0)
		{
			builder.appendQueryParameter("max_allowed_people",
					String.valueOf(filterResultModel.getMaxAllowedPeople()));
		}
		if (filterResultModel.getMinBasePrice() != 0.0)
		{
			builder.appendQueryParameter("min_base_price",
					String.valueOf(filterResultModel.getMinBasePrice()));
		}
		// The float field and Integer.MAX_VALUE compare equal after int-to-float promotion, so the
		// constructor default counts as no upper bound.
		if (filterResultModel.getMaxBasePrice() != Integer.MAX_VALUE)
		{
			builder.appendQueryParameter("max_base_price",
					String.valueOf(filterResultModel.getMaxBasePrice()));
		}
		// The level is reduced to a flag: 2 and 1 both send 1.
		if (filterResultModel.getDistrictLevel() != 0)
		{
			builder.appendQueryParameter("district_level", "1");
		}
		else
		{
			builder.appendQueryParameter("district_level", "0");
		}

		return builder.toString();
	}

}
