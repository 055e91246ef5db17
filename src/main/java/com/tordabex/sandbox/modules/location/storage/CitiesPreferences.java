/*
 * Stores the chosen city and a cached city list in SharedPreferences, with one instance per user
 * id handed out by getInstance. Each save method writes one key with apply, and its getter reads
 * that key back with a default. getSelectedCityModel assembles the stored id, key, name and
 * coordinates into a CityModel. The cached list carries its save time as its last element, and
 * getCityList drops the list once that time is older than MAX_LIFE_TIME. The selected id is kept
 * under two keys, chosen by the type of activity passed in.
 */
package com.tordabex.sandbox.modules.location.storage;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.caltevan.models.CityModel;
import com.tordabex.sandbox.CommonPreferences;
import com.tordabex.sandbox.modules.main.activities.NewMainActivity;
import com.tordabex.sandbox.ui.activities.MenuActivityNoCollapsing;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;

import java.util.HashMap;

import org.json.JSONArray;

@NBSInstrumented
public class CitiesPreferences extends CommonPreferences
{

	/**
	 * Caches instances by user id. getInstance creates one on the first request for an id and
	 * returns the same object afterwards, so the Context passed on later calls for that id is not
	 * used.
	 */
	private static final HashMap<String, CitiesPreferences> instances      = new HashMap<>();
	private static final String                            CITIES_LIST    = "cities_list";
	/**
	 * 30 * 60 * 1000 = 1,800,000 ms, which is thirty minutes.
	 */
	private static final long                              MAX_LIFE_TIME  = 30 * 60 * 1000;
	private static final String SELECTED_CITY_LANGUAGE      = "selected_city_language";
	private static final String SELECTED_CITY_INNER_ID      = "selected_city_inner_id";
	private static final String SELECTED_CITY_ID            = "selected_city_id";
	private static final String SELECTED_CITY_NAME          = "selected_city_name";
	private static final String SELECTED_CITY_KEY           = "selected_city_key";
	private static final String SELECTED_CITY_LATITUDE      = "selected_city_latitude";
	private static final String SELECTED_CITY_LONGITUDE     = "selected_city_longitude";

	public static CitiesPreferences getInstance(Context context, String useId)
	{
		CitiesPreferences pref = instances.get(useId);
		if( pref == null )
		{
			pref = new CitiesPreferences(context, useId);
			instances.put(useId, pref);
		}
		return pref;
	}

	private CitiesPreferences(Context context, String userId)
	{
		super(context, userId);
	}

	public CityModel getSelectedCityModel(Activity activity)
	{
		CityModel cityModel = new CityModel();
		cityModel.setId( getSelectedCityId(activity) );
		cityModel.setKey(getCityKey());
		cityModel.setName(getSelectedCityName());
		// Coordinates are stored as strings. Unset ones default to "0.0" and parse to 0.0, while a
		// stored value that is not a number makes parseDouble throw NumberFormatException.
		cityModel.setLongitude(Double.parseDouble(getCityLongitude()));
		cityModel.setLatitude(Double.parseDouble(getCityLatitude()));
		return cityModel;
	}

	public void saveCityLatitude(String latitude)
	{
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(SELECTED_CITY_LATITUDE, latitude);
		editor.apply();
	}

	public String getCityLatitude()
	{
		return sharedPreferences.getString(SELECTED_CITY_LATITUDE, "0.0");
	}

	public void saveCityLongitude(String latitude)
	{
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(SELECTED_CITY_LONGITUDE, latitude);
		editor.apply();
	}

	public String getCityLongitude()
	{
		return sharedPreferences.getString(SELECTED_CITY_LONGITUDE, "0.0");
	}

	public void saveCityList(JSONArray result)
	{
		SharedPreferences.Editor editor = sharedPreferences.edit();
		if( result != null )
			result.put(System.currentTimeMillis());
		editor.putString(CITIES_LIST, result != null ? NBSJSONArrayInstrumentation.toString(result) : null);
		editor.apply();
	}

	public JSONArray getCityList()
	{
		String strJson = sharedPreferences.getString(CITIES_LIST, "");
		JSONArray cities;
		try
		{
			// An empty or malformed string, or a last element that is not a number, throws here
			// and ends in the catch, which returns null.
			cities = NBSJSONArrayInstrumentation.init(strJson);
			int length = cities.length();
			long create_time = cities.getLong(length - 1);
			// Example: a list saved at t and read at t + 1,800,001 ms has create_time < now −
			// 1,800,000, so the cache is cleared and null is returned. A list that is still fresh
			// is returned with the timestamp still in place as its last element.
			if( create_time < System.currentTimeMillis() - MAX_LIFE_TIME )
			{
				saveCityList(null);
				cities = null;
			}
		}
		catch( Exception e )
		{
			cities = null;
		}

		return cities;
	}

	public void saveSelectedCityId(Activity activity, int cityId)
	{
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Only NewMainActivity and MenuActivityNoCollapsing write a value. For any other activity,
		// apply runs with no change.
		if( activity instanceof NewMainActivity )
			editor.putInt(SELECTED_CITY_ID, cityId);
		else if( activity instanceof MenuActivityNoCollapsing )
			editor.putInt(SELECTED_CITY_INNER_ID, cityId);

		editor.apply();
	}

	public int getSelectedCityId(Activity activity)
	{
		// Any activity that is not a NewMainActivity reads the inner id key. -1 means no id is
		// stored.
		return activity instanceof NewMainActivity ? sharedPreferences.getInt(SELECTED_CITY_ID, -1) : sharedPreferences.getInt(SELECTED_CITY_INNER_ID, -1);
	}

	public void saveSelectedCityListLanguage(String key)
	{
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(SELECTED_CITY_LANGUAGE, key);
		editor.apply();
	}

	public String getSelectedCityListLanguage()
	{
		return sharedPreferences.getString(SELECTED_CITY_LANGUAGE, "");
	}

	public void saveSelectedCityName(String cityName)
	{
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(SELECTED_CITY_NAME, cityName);
		editor.apply();
	}

	public String getSelectedCityName()
	{
		return sharedPreferences.getString(SELECTED_CITY_NAME, null);
	}

	public void saveCityKey(String key)
	{
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(SELECTED_CITY_KEY, key);
		editor.apply();
	}

	public String getCityKey()
	{
		return sharedPreferences.getString(SELECTED_CITY_KEY, null);
	}

}
