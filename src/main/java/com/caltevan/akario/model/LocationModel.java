/*
 * Holds a place as country, pronvice, city and region strings, and formats them for display
 * through toString.
 */
package com.caltevan.akario.model;

import java.io.Serializable;

public class LocationModel implements Serializable
{
	
	private static final long serialVersionUID = -3729947910179288879L;
	private String country;
	private String pronvice;
	private String city;
	private String regionName;
	
	public LocationModel () {}
	
	public LocationModel (
							String country,
							String pronvice,
							String city,
							String regionName  
						 ) {
		this.country = country;
		this.pronvice = pronvice;
		this.city = city;
		this.regionName = regionName;
	}
	
	
	public String getCountry() {
		return country;
	}
	public void setCountry(String country) {
		this.country = country;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getRegionName() {
		return regionName;
	}
	public void setRegionName(String regionName) {
		this.regionName = regionName;
	}
	public String getPronvice() {
		return pronvice;
	}
	public void setPronvice(String pronvice) {
		this.pronvice = pronvice;
	}
	
	@Override
	public String toString () {
		// Joins the parts in the order country, pronvice, city, regionName, skipping null or blank
		// ones and putting ", " only between parts that are kept; kept parts are appended
		// untrimmed. Example: "X", null, "  ", "Y" gives "X, Y", and all blank parts give an empty
		// string.
		StringBuffer result = new StringBuffer();
		String [] resultStrings = {country, pronvice, city, regionName};
		
		for (String resultString : resultStrings) {
			if (resultString != null && !resultString.trim().isEmpty()) {
				if (!result.toString().trim().isEmpty()) {
					result.append(", ");
				}
				result.append(resultString);
			} 
		}
		
		return result.toString();
	}
}
