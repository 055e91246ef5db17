/*
 * Holds one bank card's details as strings: number, brand, expiry, cvc, bank data and the holder's
 * name, credential, phone and customer id. It moves between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor handle the same seventeen fields in the same order, so
 * a card written by one and read by the other comes back field for field.
 */
package com.pingplusplus.nocard.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Card implements Parcelable {

    /**
     * Leaves every field null except bankId, which starts as "0000".
     */
    public Card() {
    }

	private String lats4;
	private String funding;
	private String bank;
	private String logoUrl;
	private String displayName;

	private String id;
	/**
	 * This default holds only for cards built with the no-argument constructor; the Parcel
	 * constructor overwrites it with whatever was written, null included.
	 */
	private String bankId = "0000";
	private String cardNumber;

	private String phoneNumber;

	private String name;
	private String credType;
	private String credNumber;
	private String brand;
	private String customerId;
	private String cvc;

	public String getCvc() {
		return this.cvc;
	}

	public void setCvc(String cvc) {
		this.cvc = cvc;
	}

	private String expYear;
	private String expMonth;

	public String getPhoneNumber() {
		return this.phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getLats4() {
		return this.lats4;
	}

	public void setLats4(String lats4) {
		this.lats4 = lats4;
	}

	public String getFunding() {
		return this.funding;
	}

	public void setFunding(String funding) {
		this.funding = funding;
	}

	public String getBank() {
		return this.bank;
	}

	public void setBank(String bank) {
		this.bank = bank;
	}

	public String getLogoUrl() {
		return this.logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public String getDisplayName() {
		return this.displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getId() {
		return this.id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getBankId() {
		return this.bankId;
	}

	public void setBankId(String bankId) {
		this.bankId = bankId;
	}

	public String getCardNumber() {
		return this.cardNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCredType() {
		return this.credType;
	}

	public void setCredType(String credType) {
		this.credType = credType;
	}

	public String getCredNumber() {
		return this.credNumber;
	}

	public void setCredNumber(String credNumber) {
		this.credNumber = credNumber;
	}

	public String getBrand() {
		return this.brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getCustomerId() {
		return this.customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public String getExpYear() {
		return this.expYear;
	}

	public void setExpYear(String expYear) {
		this.expYear = expYear;
	}

	public String getExpMonth() {
		return this.expMonth;
	}

	public void setExpMonth(String expMonth) {
		this.expMonth = expMonth;
	}

	/**
	 * Prints id and bankId first, then the rest roughly in parcel order; bankId is the one string
	 * printed without quotes.
	 */
	@Override
	public String toString() {
		return "Card{"
				+ "id='" + id + '\'' + ", bankId="
				+ bankId + ", lats4='" + lats4 + '\'' + ", funding='"
				+ funding + '\'' + ", bank='" + bank + '\''
				+ ", logoUrl='" + logoUrl + '\'' + ", displayName='"
				+ displayName + '\'' + ", cardNumber='"
				+ cardNumber + '\'' + ", phoneNumber='" + phoneNumber + '\''
				+ ", name='" + name + '\'' + ", credType='" + credType + '\''
				+ ", credNumber='" + credNumber + '\''
				+ ", brand='" + brand + '\'' + ", customerId='" + customerId + '\''
				+ ", cvc='" + cvc + '\'' + ", expYear='" + expYear + '\''
				+ ", expMonth='" + expMonth + '\'' + '}';
	}


	/**
	 * Returns 0 because the parcel carries only strings and no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Android uses this to rebuild cards from a parcel; newArray only allocates an array of nulls
	 * of the requested size.
	 */
	public static final Creator CREATOR = new Creator() {
        public Card createFromParcel(Parcel in) {
            return new Card(in);
        }

        public Card[] newArray(int size) {
            return new Card[size];
        }
    };

	/**
	 * Reads fields in exactly the order writeToParcel wrote them: id, bankId, lats4, and so on
	 * through expMonth. Adding, removing or reordering a field here without the same change in
	 * writeToParcel shifts every later value into the wrong field.
	 */
	protected Card(Parcel in) {
		id = in.readString();
		bankId = in.readString();
		lats4 = in.readString();
		funding = in.readString();
		bank = in.readString();
		logoUrl = in.readString();
		displayName = in.readString();
		cardNumber = in.readString();
		phoneNumber = in.readString();
		name = in.readString();
		credType = in.readString();
		credNumber = in.readString();
		brand = in.readString();
		customerId = in.readString();
		cvc = in.readString();
		expYear = in.readString();
		expMonth = in.readString();
	}

	/**
	 * Writes all seventeen fields as strings; a null field is written as a null string and reads
	 * back as null, so no defaults are restored on the other side.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(bankId);
		dest.writeString(lats4);
		dest.writeString(funding);
		dest.writeString(bank);
		dest.writeString(logoUrl);
		dest.writeString(displayName);
		dest.writeString(cardNumber);
		dest.writeString(phoneNumber);
		dest.writeString(name);
		dest.writeString(credType);
		dest.writeString(credNumber);
		dest.writeString(brand);
		dest.writeString(customerId);
		dest.writeString(cvc);
		dest.writeString(expYear);
		dest.writeString(expMonth);
	}
}
