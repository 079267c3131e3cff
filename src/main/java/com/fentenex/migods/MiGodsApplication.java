package com.fentenex.migods;

import android.app.Application;

import java.util.ArrayList;

/**
 * Keeps the last address list and the chosen country, so one screen can hand them to the next.
 */
public class MiGodsApplication extends Application {
	/**
	 * Starts empty rather than null, so a screen that reads it before any search gets an empty
	 * list.
	 */
	private ArrayList<Address> addressList = new ArrayList<Address>();
	private Country country;

	public void setAddressList(ArrayList<Address> addressList) {
		// Stores the caller's list itself, so later changes to that list show here.
		this.addressList = addressList;
	}

	public ArrayList<Address> getAddressList() {
		return addressList;
	}

	public void setCountry(Country country) {
		this.country = country;
	}

	public Country getCountry() {
		return country;
	}
}
