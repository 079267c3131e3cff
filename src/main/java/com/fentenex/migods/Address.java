/*
 * Holds one branch record as 26 text fields that all start as the empty string and are filled
 * through plain setters, with matching getters to read them back. AddressList creates one per
 * child of a SOAP reply, copies each named property in, and keeps the object only when
 * isValidAddress returns true. isValidAddress treats a record as empty only when every field
 * except PromoMsg is still exactly the empty string, so one filled field is enough to keep it.
 */
package com.fentenex.migods;

public class Address {
	/**
	 * Every field starts as "" rather than null, and isValidAddress depends on that: it calls
	 * equals on each field, so a setter given null would make that check throw
	 * NullPointerException.
	 */
	private String BranchId = "";
	private String BranchAdd1 = "";
	private String BranchAdd2 = "";
	private String BranchAddressCity = "";
	private String BranchAddressState = "";
	private String BranchAddressCountryCode = "";
	private String BranchAddressPin = "";
	private String Contact_Person = "";
	private String Email_Id = "";
	private String Tel_No = "";
	private String Fax_No = "";
	private String Mobile_No = "";
	private String Working_Days = "";
	private String Working_Hours = "";
	private String Products = "";
	private String googleaddress = "";
	/**
	 * Kept as text, but AddressList passes it to Double.valueOf and rounds it for display, so a
	 * shown record needs a numeric value; "12.6" appears as 13.
	 */
	private String DISTANCE = "";
	private String Directionavail = "";
	private String Branchcount = "";
	/**
	 * Latitude and Longitude stay as the text received and are handed on unparsed as intent
	 * extras.
	 */
	private String Latitude = "";
	private String Longitude = "";
	private String AddressDtls = "";
	private String ShortName = "";
	private String SplOffer = "";
	/**
	 * PromoMsg has a setter and getter but is not part of isValidAddress and is not filled by
	 * AddressList's parsing, so there it keeps "".
	 */
	private String PromoMsg = "";
	private String LandMarks = "";

	public void setBranchId(String branchId) {
		BranchId = branchId;
	}

	public String getBranchId() {
		return BranchId;
	}

	public void setBranchAdd1(String branchAdd1) {
		BranchAdd1 = branchAdd1;
	}

	public String getBranchAdd1() {
		return BranchAdd1;
	}

	public void setBranchAdd2(String branchAdd2) {
		BranchAdd2 = branchAdd2;
	}

	public String getBranchAdd2() {
		return BranchAdd2;
	}

	public void setBranchAddressCity(String branchAddressCity) {
		BranchAddressCity = branchAddressCity;
	}

	public String getBranchAddressCity() {
		return BranchAddressCity;
	}

	public void setBranchAddressState(String branchAddressState) {
		BranchAddressState = branchAddressState;
	}

	public String getBranchAddressState() {
		return BranchAddressState;
	}

	public void setBranchAddressCountryCode(String branchAddressCountryCode) {
		BranchAddressCountryCode = branchAddressCountryCode;
	}

	public String getBranchAddressCountryCode() {
		return BranchAddressCountryCode;
	}

	public void setBranchAddressPin(String branchAddressPin) {
		BranchAddressPin = branchAddressPin;
	}

	public String getBranchAddressPin() {
		return BranchAddressPin;
	}

	public void setEmail_Id(String email_Id) {
		Email_Id = email_Id;
	}

	public String getEmail_Id() {
		return Email_Id;
	}

	public void setTel_No(String tel_No) {
		Tel_No = tel_No;
	}

	public String getTel_No() {
		return Tel_No;
	}

	public void setFax_No(String fax_No) {
		Fax_No = fax_No;
	}

	public String getFax_No() {
		return Fax_No;
	}

	public void setContact_Person(String contact_Person) {
		Contact_Person = contact_Person;
	}

	public String getContact_Person() {
		return Contact_Person;
	}

	public void setMobile_No(String mobile_No) {
		Mobile_No = mobile_No;
	}

	public String getMobile_No() {
		return Mobile_No;
	}

	public void setWorking_Days(String working_Days) {
		Working_Days = working_Days;
	}

	public String getWorking_Days() {
		return Working_Days;
	}

	public void setWorking_Hours(String working_Hours) {
		Working_Hours = working_Hours;
	}

	public String getWorking_Hours() {
		return Working_Hours;
	}

	public void setProducts(String products) {
		Products = products;
	}

	public String getProducts() {
		return Products;
	}

	public void setLatitude(String latitude) {
		Latitude = latitude;
	}

	public String getLatitude() {
		return Latitude;
	}

	public void setLongitude(String longitude) {
		Longitude = longitude;
	}

	public String getLongitude() {
		return Longitude;
	}

	public void setShortName(String shortName) {
		ShortName = shortName;
	}

	public String getShortName() {
		return ShortName;
	}

	public void setGoogleaddress(String googleaddress) {
		this.googleaddress = googleaddress;
	}

	public String getGoogleaddress() {
		return googleaddress;
	}

	public void setSplOffer(String splOffer) {
		SplOffer = splOffer;
	}

	public String getSplOffer() {
		return SplOffer;
	}

	public void setPromoMsg(String promoMsg) {
		PromoMsg = promoMsg;
	}

	public String getPromoMsg() {
		return PromoMsg;
	}

	public void setLandMarks(String landMarks) {
		LandMarks = landMarks;
	}

	public String getLandMarks() {
		return LandMarks;
	}

	public void setDISTANCE(String dISTANCE) {
		DISTANCE = dISTANCE;
	}

	public String getDISTANCE() {
		return DISTANCE;
	}

	public void setDirectionavail(String directionavail) {
		Directionavail = directionavail;
	}

	public String getDirectionavail() {
		return Directionavail;
	}

	public void setBranchcount(String branchcount) {
		Branchcount = branchcount;
	}

	public String getBranchcount() {
		return Branchcount;
	}

	public void setAddressDtls(String addressDtls) {
		AddressDtls = addressDtls;
	}

	public String getAddressDtls() {
		return AddressDtls;
	}

	/**
	 * Returns false only when all 25 checked fields equal "", that is, when nothing was copied in.
	 * Text such as "anyType{}" from an empty SOAP field counts as filled, and a record with only
	 * PromoMsg set still reports false.
	 */
	public boolean isValidAddress() {
		if (BranchId.equals("") && BranchAdd1.equals("") && BranchAdd2.equals("") && BranchAddressCity.equals("") && BranchAddressState.equals("") && BranchAddressCountryCode.equals("") && BranchAddressPin.equals("") && Email_Id.equals("")
				&& Tel_No.equals("") && Fax_No.equals("") && Contact_Person.equals("") && Mobile_No.equals("") && Working_Days.equals("") && Working_Hours.equals("") && Products.equals("")

				&& Latitude.equals("") && Longitude.equals("") && ShortName.equals("") && googleaddress.equals("") && SplOffer.equals("")

				&& LandMarks.equals("") && DISTANCE.equals("") && Directionavail.equals("") && Branchcount.equals("") && AddressDtls.equals("")) {
			return false;
		} else {
			return true;
		}

	}
}
