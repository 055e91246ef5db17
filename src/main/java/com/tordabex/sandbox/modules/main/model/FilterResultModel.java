/*
 * Holds the filter and paging choices for the room map and list searches; BaiduMarkerRequest reads
 * it to build query strings, where many zero, null or default values mean a parameter is left out.
 * The four tag lists start empty and are sent as repeated ids, and setting type also looks up the
 * matching numeric type id among the room types loaded in NewMainActivity.
 */
package com.tordabex.sandbox.modules.main.model;

import com.tordabex.sandbox.modules.main.activities.NewMainActivity;
import com.tordabex.sandbox.modules.rooms.models.RoomTypeModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FilterResultModel implements Serializable
{
	/**
	 * Any non-zero value is sent as district_level=1, and zero as 0.
	 */
	private int                 districtLevel;
	/**
	 * Always sent, even while still 0.0.
	 */
	private double              lat, lng;
	private int                 city;
	private int                 rentResDate;
	private int                 useCount;
	private String              type; // desk, office
	/**
	 * Each is sent only when StringUtil.isNull is false for it.
	 */
	private String              start, end;
	/**
	 * limit defaults to Integer.MAX_VALUE, which is non-zero, so it is sent as limit=2147483647
	 * unless set to 0; an offset of 0 is left out of the query.
	 */
	private int                 limit     = Integer.MAX_VALUE, offset = 0;
	/**
	 * Always sent, as is_favorite=1 or 0.
	 */
	private boolean             isFavorite;
	/**
	 * A value of 0 on either people bound leaves that bound out of the query.
	 */
	private int                 minAllowedPeople;
	private int                 maxAllowedPeople;
	/**
	 * 0 means no lower price bound, and the request omits min_base_price while it is 0.0.
	 */
	private float               minBasePrice = 0;
	/**
	 * Integer.MAX_VALUE stored as a float is the no-upper-bound value; the request compares
	 * against the same constant and omits max_base_price while it is unchanged.
	 */
	private float               maxBasePrice = Integer.MAX_VALUE;
	/**
	 * 0 means no distance limit, and the range parameter is dropped.
	 */
	private float               range;
	/**
	 * When true the request adds unit=day.
	 */
	private boolean             isDeskDaily;
	private String              netTag;
	private int                 typeID;
	private float               rangeMin     = 0;
	private float               rangeMax     = 100;
	private int                 rentResTime;
	private int                 rentDeskResTime;
	private Date                selectDate;
	/**
	 * The request builder iterates these four lists without null checks, so the constructor gives
	 * each an empty list and the setters should not be given null.
	 */
	private List<MutiTagModel>  buildingTypeSelectList;
	private List<MutiTagModel>  buildingTagSelectList;
	private List<MutiTagModel>  buildingServiceList;
	private List<MutiTagModel>  propertySelectList;
	private String              searchContent; // text of the keyword search
	private boolean             searchStatus;  // true while the list shows keyword search results
	public static final String TYPE_OFFICE  = "office";
	public static final String TYPE_MEETING = "meeting";
	public static final String TYPE_DESK    = "desk";
	public static final String TYPE_OTHERS  = "others";

	public FilterResultModel()
	{
		buildingTypeSelectList = new ArrayList<>();
		buildingTagSelectList = new ArrayList<>();
		buildingServiceList = new ArrayList<>();
		propertySelectList = new ArrayList<>();
	}

	public int getRentDeskResTime()
	{
		return rentDeskResTime;
	}

	public void setRentDeskResTime(int rentDeskResTime)
	{
		this.rentDeskResTime = rentDeskResTime;
	}

	public float getRangeMin()
	{
		return rangeMin;
	}

	public void setRangeMin(float rangeMin)
	{
		this.rangeMin = rangeMin;
	}

	public float getRangeMax()
	{
		return rangeMax;
	}

	public void setRangeMax(float rangeMax)
	{
		this.rangeMax = rangeMax;
	}

	public Date getSelectDate()
	{
		return selectDate;
	}

	public void setSelectDate(Date selectDate)
	{
		this.selectDate = selectDate;
	}

	public int getRentResTime()
	{
		return rentResTime;
	}

	public void setRentResTime(int rentResTime)
	{
		this.rentResTime = rentResTime;
	}

	public int getRentResDate()
	{
		return rentResDate;
	}

	public void setRentResDate(int rentResDate)
	{
		this.rentResDate = rentResDate;
	}

	public int getUseCount()
	{
		return useCount;
	}

	public void setUseCount(int useCount)
	{
		this.useCount = useCount;
	}

	public int getTypeID()
	{
		return typeID;
	}

	public void setTypeID(int typeID)
	{
		this.typeID = typeID;
	}

	public boolean isDeskDaily()
	{
		return isDeskDaily;
	}

	public void setDeskDaily(boolean deskDaily)
	{
		isDeskDaily = deskDaily;
	}

	public String getType()
	{
		return type;
	}

	/**
	 * Stores the name, then scans NewMainActivity.roomTypeModelList and copies the id of the first
	 * entry whose name equals it; for example, "desk" matching an entry with id 2 sets typeID to
	 * 2. With no match typeID keeps its previous value. type must not be null while that list has
	 * entries, because type.equals is called for each entry.
	 */
	public void setType(String type)
	{
		this.type = type;

		for(RoomTypeModel roomTypeModel : NewMainActivity.roomTypeModelList)
		{
			if(type.equals(roomTypeModel.getName()))
			{
				setTypeID(roomTypeModel.getId());
				break;
			}
			if(type.equals(roomTypeModel.getName()))
			{
				setTypeID(roomTypeModel.getId());
				break;
			}
			else if(type.equals(roomTypeModel.getName()))
			{
				setTypeID(roomTypeModel.getId());
				break;
			}
		}
	}

	public int getDistrictLevel()
	{
		return districtLevel;
	}

	public void setDistrictLevel(int districtLevel)
	{
		this.districtLevel = districtLevel;
	}

	public String getNetTag()
	{
		return netTag;
	}

	public void setNetTag(String netTag)
	{
		this.netTag = netTag;
	}

	public int getCity()
	{
		return city;
	}

	public void setCity(int city)
	{
		this.city = city;
	}

	public double getLat()
	{
		return lat;
	}

	public void setLat(double lat)
	{
		this.lat = lat;
	}

	public double getLng()
	{
		return lng;
	}

	public void setLng(double lng)
	{
		this.lng = lng;
	}

	public float getRange()
	{
		return range;
	}

	public void setRange(float range)
	{
		this.range = range;
	}

	public String getStart()
	{
		return start;
	}

	public void setStart(String start)
	{
		this.start = start;
	}

	public String getEnd()
	{
		return end;
	}

	public void setEnd(String end)
	{
		this.end = end;
	}

	public int getLimit()
	{
		return limit;
	}

	public void setLimit(int limit)
	{
		this.limit = limit;
	}

	public int getOffset()
	{
		return offset;
	}

	public void setOffset(int offset)
	{
		this.offset = offset;
	}

	public boolean isFavorite()
	{
		return isFavorite;
	}

	public void setFavorite(boolean favorite)
	{
		isFavorite = favorite;
	}

	public int getMinAllowedPeople()
	{
		return minAllowedPeople;
	}

	public void setMinAllowedPeople(int minAllowedPeople)
	{
		this.minAllowedPeople = minAllowedPeople;
	}

	public int getMaxAllowedPeople()
	{
		return maxAllowedPeople;
	}

	public void setMaxAllowedPeople(int maxAllowedPeople)
	{
		this.maxAllowedPeople = maxAllowedPeople;
	}

	public float getMinBasePrice()
	{
		return minBasePrice;
	}

	public void setMinBasePrice(float minBasePrice)
	{
		this.minBasePrice = minBasePrice;
	}

	public float getMaxBasePrice()
	{
		return maxBasePrice;
	}

	public void setMaxBasePrice(float maxBasePrice)
	{
		this.maxBasePrice = maxBasePrice;
	}

	public List<MutiTagModel> getBuildingTagSelectList()
	{
		return buildingTagSelectList;
	}

	public void setBuildingTagSelectList(List<MutiTagModel> buildingTagSelectList)
	{
		this.buildingTagSelectList = buildingTagSelectList;
	}

	public List<MutiTagModel> getBuildingServiceList()
	{
		return buildingServiceList;
	}

	public void setBuildingServiceList(List<MutiTagModel> buildingServiceList)
	{
		this.buildingServiceList = buildingServiceList;
	}

	public List<MutiTagModel> getBuildingTypeSelectList()
	{
		return buildingTypeSelectList;
	}

	public void setBuildingTypeSelectList(List<MutiTagModel> buildingTypeSelectList)
	{
		this.buildingTypeSelectList = buildingTypeSelectList;
	}

	public List<MutiTagModel> getPropertySelectList()
	{
		return propertySelectList;
	}

	public void setPropertySelectList(List<MutiTagModel> propertySelectList)
	{
		this.propertySelectList = propertySelectList;
	}

	public String getSearchContent()
	{
		return searchContent;
	}

	public void setSearchContent(String searchContent)
	{
		this.searchContent = searchContent;
	}

	public boolean isSearchStatus()
	{
		return searchStatus;
	}

	public void setSearchStatus(boolean searchStatus)
	{
		this.searchStatus = searchStatus;
	}

}
