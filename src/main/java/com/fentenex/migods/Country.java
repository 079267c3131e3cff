package com.fentenex.migods;

/**
 * One country as returned by the country web service: its code, name, short name and whether
 * directions are available there.
 */
public class Country {
	private String code;
	private String countryName;
	private String shortName;
	/**
	 * Filled from the service's Directionavail text. Only "yes" sets it true; "Y" leaves it false,
	 * as RulesTest shows.
	 */
	private boolean directionAvail;

	public void setCode(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}

	public String getCountryName() {
		return countryName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public String getShortName() {
		return shortName;
	}

	public void setDirectionAvail(boolean directionAvail) {
		this.directionAvail = directionAvail;
	}

	public boolean isDirectionAvail() {
		return directionAvail;
	}
}
