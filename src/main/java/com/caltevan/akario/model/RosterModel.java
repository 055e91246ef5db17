/*
 * Holds one contact entry on top of JIDObject: a map of presences keyed by the sender's full JID
 * string, plus profile fields such as phone, email, department, gender, role, coordinates and four
 * work-address levels held as RegionModel objects. addPresence fills the map, getPresence picks
 * one entry from it, and removePresence and cleanPresence empty it, while updateRosterModel merges
 * another model's display name and chosen presence into this one. The work-address getters turn
 * each RegionModel into its region name or its key, and equalsRosterModel compares the profile
 * fields field by field before deferring to equalsJIDObject.
 */
package com.caltevan.akario.model;

import android.graphics.Bitmap;

import com.caltevan.akario.XMPPServiceController;
import com.caltevan.akario.model.contentdata.GenderType;
import com.caltevan.akario.model.contentdata.RoleType;
import com.caltevan.utils.StringUtil;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tigase.jaxmpp.core.client.JID;
import tigase.jaxmpp.core.client.xml.XMLException;
import tigase.jaxmpp.core.client.xmpp.stanzas.Presence;

public class RosterModel extends JIDObject {

	private static final long serialVersionUID = -5753596184241276823L;

	/**
	 * presence key의 값은 전체 JID fullJID <p/>
	 * <li> 접속한 디바이스가 여러개 일수 있고 Presence값을 가지고 있기 때문에 HashMap으로 구성함. key == fullJID(bareJID한사용자가 접속한 디바이스 구분자는 resource로 구분)
	 */
	private Map<String, Presence> mPresence = new HashMap<String, Presence>();

	/**
	 * Compared in equalsRosterModel, so two models that differ only in this flag are not equal.
	 */
	private boolean isLDAPUser = false;

	protected String mobilePhone;
	protected String email;
	private String department;
	private boolean isSelected = false; // picked in a contact selection list

	protected RegionModel workAddressCtry;
	protected RegionModel workAddressLocality;
	protected RegionModel workAddressDistrict;
	protected RegionModel workAddressProvince;

	protected String locationLanguage;

	/** 성별*/
	private GenderType gender;

	private RoleType roleType;

	protected String aboutMe;
	protected String hobbies;
	protected String skills;

	/**
	 * Only this constructor starts phone, email, department and title as empty strings; the other
	 * constructors leave the first three null unless they call the setters.
	 */
	public RosterModel()
	{
		mobilePhone = "";
		email = "";
		department = "";
		setTitle("");
	}

	public RosterModel(String jid)
	{
		setJID(jid);
	}

	public RosterModel(String jid, String displayName)
	{
		setJID(jid);
		setDisplayName(displayName);
	}

	/**
	 * A null presence is allowed here, because addPresence ignores it and leaves the map empty.
	 */
	public RosterModel(String jid, String displayName, Presence presence, Bitmap rosterModelPicture)
	{
		setJID(jid);
		setDisplayName(displayName);
		addPresence(presence);
		setRosterModelPicture(rosterModelPicture);
	}

	public RosterModel(JID jid)
	{
		setJID(jid);
	}

	public RosterModel(JID jid, String displayName)
	{
		setJID(jid);
		setDisplayName(displayName);
	}

	/**
	 * Hands the avatar string to the superclass constructor; no presence is stored, so getPresence
	 * returns null until addPresence is called.
	 */
	public RosterModel(JID jid, String displayName, String base64Avatar)
	{
		super(jid, displayName, base64Avatar);
	}

	public RosterModel(JID jid, String displayName, Presence presence, Bitmap rosterModelPicture)
	{
		setJID(jid);
		setDisplayName(displayName);
		addPresence(presence);
		setRosterModelPicture(rosterModelPicture);
	}

	/**
	 * Mail and phone pass through the normalising setters, but department is not set and stays
	 * null.
	 */
	public RosterModel(String fulljid, String name, String mail, String phone)
	{
		setJID(fulljid);
		setName(name);
		setEmail(mail);
		setMobilePhone(phone);
	}

	/**
	 * Returns false for a null model; otherwise it succeeds only when every nested check passes
	 * and equalsJIDObject agrees.
	 */
	public boolean equalsRosterModel(RosterModel model)
	{
		boolean equals = false;
		if(model != null)
		{
			String phone = model.getMobilePhone();
			// Each string field follows the same rule: if the other value is null and ours is not,
			// the result is false; if both are null the check passes; otherwise they must be
			// equal. For example, our phone "" against their null fails.
			if(!(phone == null && mobilePhone != null))
			{
				if(phone == null || phone.equals(mobilePhone))
				{
					String mail = model.getEmail();
					if(!(mail == null && email != null))
					{
						if(mail == null || mail.equals(email))
						{
							String dept = model.getDepartment();
							if(!(dept == null && department != null))
							{
								if(dept == null || dept.equals(department))
								{
									// Coordinates are compared as floats with ==, so they must
									// match exactly, and NaN never matches.
									if(lc_lat == model.getLc_lat())
									{
										if(lc_lon == model.getLc_lon())
										{
											GenderType gender = model.getGender(); 
											if(!(gender == null && this.gender != null))
											{
												if(gender == null || gender.equals(this.gender))
												{
													// Work-address levels are compared by region name
													// only, so models with the same names but different
													// keys still count as equal.
													String ctry = model.getWorkAddressCtry(); 
													if(!(ctry == null && this.getWorkAddressCtry() != null))
													{
														if(ctry == null || ctry.equals(this.getWorkAddressCtry()))
														{
															String locality = model.getWorkAddressLocality(); 
								                            if(!(locality == null && this.getWorkAddressLocality() != null))
								                            {
								                                if(locality == null || locality.equals(this.getWorkAddressLocality()))
								                                {
								                                    String district = model.getWorkAddressDistrict(); 
								                                    if(!(district == null && this.getWorkAddressDistrict() != null))
								                                    {
								                                        if(district == null || district.equals(this.getWorkAddressDistrict()))
								                                        {
								                                            String province = model.getWorkAddressProvince(); 
								                                            if(!(province == null && this.getWorkAddressProvince() != null))
								                                            {
								                                                if(province == null || province.equals(this.getWorkAddressProvince()))
								                                                {
								                                                    if(this.isLDAPUser == model.isLDAPUser)
								                                                    {
								                                                        if(this.equalsJIDObject(model))
								                                                            equals = true;
								                                                    }
								                                                }
								                                            }
								                                        }
								                                    }
								                                }
								                            }
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return equals;
	}

	/**
	 * Treated as loaded when any one of picture, department, email, phone or title is present. For
	 * example, all empty except email "a" gives true.
	 */
	public boolean isVCardLoaded()
	{
	    boolean isVCard=false;
	    
	    
		if(getRosterModelPicture() == null && !StringUtil.notNull(department) && !StringUtil.notNull(email) && !StringUtil.notNull(mobilePhone) && !StringUtil.notNull(getTitle()))
		{
			isVCard = false;
		}
		else
		{
		    isVCard = true;
		}
		return isVCard;
	}

	public void setLDAPUser(boolean islDAPUser)
	{
		isLDAPUser = islDAPUser;
	}

	public boolean isLDAPUser()
	{
		return isLDAPUser;
	}

	/**
	 * Returns null when there is no picture; otherwise PNG bytes, for which Android ignores the
	 * quality argument of 0.
	 */
	public byte[] getRosterModelPictureByteArray()
	{
		Bitmap bitmap = getRosterModelPicture();
		byte[] data = null;

		if (bitmap != null)
		{
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 0, stream);
			byte[] byteArray = stream.toByteArray();

			data = byteArray;
		}

		return data;
	}

	/**
	 * Returns an available presence, preferring one whose sender has a resource.
	 */
	public Presence getPresence()
	{
		// Iterates a copy of the HashMap values, whose order is unspecified, so when several
		// available presences have a resource, which one is returned is not fixed.
		List<Presence> presenceList = new ArrayList<Presence>(mPresence.values());
		Presence rtnPresence = null;

		for (Presence presence : presenceList)
		{
			try
			{
				if (presence.isAvailable())
				{
					if (StringUtil.notNull(presence.getFrom().getResource()))
					{
						rtnPresence = presence;
						break;
					}
				}

			}
			catch (XMLException e)
			{
				XMPPServiceController.printStackTrace(e);
			}

		}

		// Fallback when no available presence has a resource: take the first available one of any
		// kind. The method returns null if none are available or the map is empty.
		if (rtnPresence == null)
		{
			for (Presence presence : presenceList)
			{

				if (presence.isAvailable())
				{
					rtnPresence = presence;
					break;
				}

			}
		}

		return rtnPresence;
	}

	/**
	 * Keyed by the full sender JID string, so a new presence from the same resource replaces the
	 * old one while other resources keep their entries. If reading the sender throws, nothing is
	 * stored.
	 */
	public void addPresence(Presence presence)
	{
		if (presence != null)
		{
			try
			{
				mPresence.put(presence.getFrom().toString(), presence);
			}
			catch (XMLException e)
			{
				XMPPServiceController.printStackTrace(e);
			}

		}

	}

	/**
	 * The key is jid.toString(), so it must match the full-JID string used by addPresence; a bare
	 * JID does not remove entries stored under resource JIDs.
	 */
	public void removePresence(JID jid)
	{
		if (StringUtil.notNull(jid))
		{
			mPresence.remove(jid.toString());
		}

	}

	public void cleanPresence()
	{
		mPresence.clear();
	}

	public String getMobilePhone()
	{
		return mobilePhone;
	}
	
	/**
	 * Both default to 0.0 until set, and equalsRosterModel compares them.
	 */
	private float lc_lat;
	private float lc_lon;
	
	public float getLc_lat()
	{
	    return lc_lat;
	}
	
	public void setLc_lat(float lat)
    {
        this.lc_lat= lat;
    }
    
    public float getLc_lon()
    {
        return lc_lon;
    }
    
	public void setLc_lon(float lon)
    {
        this.lc_lon= lon;
    }
	
    /**
     * Stores whatever GenderType.getType returns for the string, which is the value
     * equalsRosterModel later compares.
     */
    public void setGender(String gender)
	{
		this.gender = GenderType.getType(gender);
	}
	
	public GenderType getGender()
	{
		return gender;
	}
    
	
	/**
	 * Any value StringUtil.isNull accepts is stored as "", so after this call the field is never
	 * null; setEmail and setDepartment follow the same rule.
	 */
	public void setMobilePhone(String mobilePhone)
	{
		if (StringUtil.isNull(mobilePhone))
		{
			this.mobilePhone = "";
		}
		else
		{
			this.mobilePhone = mobilePhone;
		}
	}

	public String getEmail()
	{
		return email;
	}

    public void setEmail(String email) {
        if(StringUtil.isNull(email))
        {
            this.email = "";
        }else{
            this.email=email;
        }
    }

    /**
     * Returns null when no country region is set; getCountryCode returns that region's key instead
     * of its name, and the locality, district and province pairs work the same way.
     */
    public String getWorkAddressCtry() {
        return workAddressCtry == null ? null : workAddressCtry.getRegionName();
    }

    public String getCountryCode() {
        return workAddressCtry == null ? null : workAddressCtry.getKey();
    }

    public void setWorkAddressCtry(RegionModel workAddressCtry) {
        this.workAddressCtry = workAddressCtry;
    }

    public String getWorkAddressLocality() {
        return workAddressLocality == null ? null : workAddressLocality.getRegionName();
    }

	public String getCityCode() {
		return workAddressLocality == null ? null : workAddressLocality.getKey();
	}

    public void setWorkAddressLocality(RegionModel workAddressLocality) {
        this.workAddressLocality = workAddressLocality;
    }

    public String getWorkAddressDistrict() {
        return workAddressDistrict == null ? null : workAddressDistrict.getRegionName();
    }

	public String getDistrictCode() {
		return workAddressDistrict == null ? null : workAddressDistrict.getKey();
	}

    public void setWorkAddressDistrict(RegionModel workAddressDistrict) {
        this.workAddressDistrict = workAddressDistrict;
    }

	public String getDepartment()
	{
		return department;
	}

	public String getWorkAddressProvince() {
        return workAddressProvince == null ? null : workAddressProvince.getRegionName();
    }

	public String getProvinceCode() {
		return workAddressProvince == null ? null : workAddressProvince.getKey();
	}

    public void setWorkAddressProvince(RegionModel workAddressProvince) {
        this.workAddressProvince = workAddressProvince;
    }

    public void setSelected(boolean selected)
	{
		isSelected = selected;
	}

	public boolean isSelected()
	{
		return isSelected;
	}

    public void setDepartment(String department)
	{
		if (StringUtil.isNull(department))
		{
			this.department = "";
		}
		else
		{
			this.department = department;
		}
	}

	/**
	 * The argument must not be null. Only the single presence chosen by its getPresence is added,
	 * not all of its entries, and a null result is ignored by addPresence.
	 */
	public void updateRosterModel(RosterModel rosterModel)
	{
		// base64 image 값은 변경을 하지 않음.
		setDisplayName(rosterModel.getDisplayName());

		addPresence(rosterModel.getPresence());
	}

    public RoleType getRoleType() {
        return roleType;
    }

    public void setLocationLanguage(String locationLanguage) {
        this.locationLanguage = locationLanguage;
    }

    public String getLocationLanguage() {
        return locationLanguage;
    }

    public void setRoleType(RoleType roleType) {
		this.roleType = roleType;
	}

    public String getAboutMe() {
        return aboutMe;
    }

    public void setAboutMe(String aboutMe) {
        this.aboutMe = aboutMe;
    }

    public String getHobbies() {
        return hobbies;
    }

    public void setHobbies(String hobbies) {
        this.hobbies = hobbies;
    }

    public String getSkills() {
        return skills;
    }

    public void setSkills(String skills) {
        this.skills = skills;
    }
}
