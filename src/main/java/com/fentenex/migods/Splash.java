/*
 * Each fix passed to the LocationResult is stored. Once it clears the same gate MyLocation uses
 * (latitude above 1, longitude above 0), a background thread queries WebServices.getAddreses for
 * that point. The answer becomes Address rows, and rows that fail isValidAddress are dropped. The
 * rest replace the application's address list and the local city search table, and the first row's
 * fields go as extras to MiGodsHome before this screen finishes. A null answer, or one with no
 * valid row, only shows an alert and leaves the splash open.
 */
package com.fentenex.migods;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

/**
 * Start screen: waits for the first usable fix, loads the temples near it, refreshes the city
 * search table from them and opens MiGodsHome on the nearest one.
 */
public class Splash extends Activity {

	LocationResult locationResult;
	/**
	 * Boxed Doubles that start at 0.0, so addcheck's gate fails until a fix arrives; the location
	 * callback writes them and the request thread reads them.
	 */
	Double latitude_main = 0.0;
	Double longitude_main = 0.0;
	/**
	 * Sent as the service's last argument and stored as the code column of every city search row
	 * written below.
	 */
	String CCODE = "GODS";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splashr);

		locationResult = new LocationResult() {
			@Override
			public void gotLocation(Location location) {
				// Null fixes are ignored; the gate itself lives in addcheck, so a fix that fails
				// it only updates the two fields.
				if (location != null) {
					latitude_main = location.getLatitude();
					longitude_main = location.getLongitude();
					addcheck();
				}
			}
		};
		MyLocation myLocation = new MyLocation();
		myLocation.getLocation(this, locationResult);
	}

	private void addcheck() {
		if (latitude_main > 1 && longitude_main > 0) {
			// The SOAP call runs off the main thread, and every result goes back to it through
			// runOnUiThread, in showAlertDialog or in ProcessAddressResult.
			new Thread(new Runnable() {
				public void run() {
					SoapObject soap = null;
					try {
						// The coordinates go as strings by concatenation, e.g. 10.9617 becomes
						// "10.9617"; the other arguments are fixed values.
						soap = WebServices.getAddreses("KK", latitude_main + "", longitude_main + "", "", "", "", "", "", "IND", "0", CCODE);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// soap stays null when the call throws, so a timeout and a null answer both
					// take this branch.
					if (soap == null) {
						showAlertDialog("Connection time out. Please try again.");
					} else {
						ProcessAddressResult(soap);
					}
				}
			}).start();
		}
	}

	/**
	 * Runs on the request thread. Each top-level property of the answer is a SoapObject whose
	 * named children fill one Address; a missing child becomes "" through getPropertyString.
	 */
	private void ProcessAddressResult(SoapObject soap) {
		ArrayList<Address> addreseslist = new ArrayList<Address>();
		for (int i = 0; i < soap.getPropertyCount(); i++) {
			SoapObject pii = (SoapObject) soap.getProperty(i);
			Address address = new Address();
			address.setBranchId(getPropertyString(pii, "BranchId"));
			address.setBranchAdd1(getPropertyString(pii, "BranchAdd1"));
			address.setBranchAdd2(getPropertyString(pii, "BranchAdd2"));
			address.setBranchAddressCity(getPropertyString(pii, "BranchAddressCity"));
			address.setBranchAddressState(getPropertyString(pii, "BranchAddressState"));
			address.setBranchAddressCountryCode(getPropertyString(pii, "BranchAddressCountryCode"));
			address.setBranchAddressPin(getPropertyString(pii, "BranchAddressPin"));
			address.setEmail_Id(getPropertyString(pii, "Email_Id"));
			address.setTel_No(getPropertyString(pii, "Tel_No"));
			address.setFax_No(getPropertyString(pii, "Fax_No"));
			address.setContact_Person(getPropertyString(pii, "Contact_Person"));
			address.setMobile_No(getPropertyString(pii, "Mobile_No"));
			address.setWorking_Days(getPropertyString(pii, "Working_Days"));
			address.setWorking_Hours(getPropertyString(pii, "Working_Hours"));
			address.setProducts(getPropertyString(pii, "Products"));
			address.setLatitude(getPropertyString(pii, "Latitude"));
			address.setLongitude(getPropertyString(pii, "Longitude"));
			address.setShortName(getPropertyString(pii, "ShortName"));
			address.setGoogleaddress(getPropertyString(pii, "Googleaddress"));
			address.setSplOffer(getPropertyString(pii, "SplOffer"));
			address.setPromoMsg(getPropertyString(pii, "PromoMsg"));
			address.setLandMarks(getPropertyString(pii, "LandMarks"));
			address.setDISTANCE(getPropertyString(pii, "DISTANCE"));
			address.setBranchcount(getPropertyString(pii, "Branchcount"));
			address.setAddressDtls(getPropertyString(pii, "AddressDtls"));
			// RulesTest shows that an empty Address fails this check and one with LandMarks set
			// passes.
			if (address.isValidAddress())
				addreseslist.add(address);
		}
		// Checked before anything is stored, so an empty result leaves the previous address list
		// and city table as they were.
		if (addreseslist.size() == 0) {
			showAlertDialog("Address not available");
			return;
		}
		((MiGodsApplication) getApplication()).setAddressList(addreseslist);

		// The city search table is cleared and refilled with one insert per address: its city,
		// this screen's code, BranchAdd2 and Products. DBAdapterTest shows the queries read back
		// distinct values, so repeated cities appear once.
		DBAdapter db = new DBAdapter(getApplicationContext());
		db.open();
		db.searchcity_delete();
		for (Address add : addreseslist)
			db.searchcity_insert(add.getBranchAddressCity(), CCODE, add.getBranchAdd2(), add.getProducts());
		db.close();

		// The service answers nearest first, so the first row is the temple the home card shows.
		final Address add = addreseslist.get(0);
		// Starting the activity needs the main thread; finish removes the splash, so Back from the
		// home screen does not return to it.
		runOnUiThread(new Runnable() {
			public void run() {
				Intent intent = new Intent(Splash.this, MiGodsHome.class);
				intent.putExtra("sname", add.getShortName());
				intent.putExtra("add1", add.getBranchAdd1());
				intent.putExtra("add2", add.getBranchAdd2());
				intent.putExtra("pin", add.getBranchAddressPin());
				intent.putExtra("city", add.getBranchAddressCity());
				intent.putExtra("state", add.getBranchAddressState());
				intent.putExtra("lmark", add.getLandMarks());
				intent.putExtra("products", add.getProducts());
				intent.putExtra("sploffer", add.getSplOffer());
				intent.putExtra("promomsg", add.getPromoMsg());
				intent.putExtra("telno", add.getTel_No());
				intent.putExtra("workd", add.getWorking_Days());
				intent.putExtra("workh", add.getWorking_Hours());
				intent.putExtra("cperson", add.getContact_Person());
				intent.putExtra("mno", add.getMobile_No());
				intent.putExtra("fax", add.getFax_No());
				intent.putExtra("email", add.getEmail_Id());
				intent.putExtra("lat", add.getLatitude());
				intent.putExtra("long", add.getLongitude());
				intent.putExtra("dist", add.getDISTANCE());
				startActivity(intent);
				finish();
			}
		});
	}

	/**
	 * Returns the named child's toString, or "" when getProperty throws, e.g. for a child the row
	 * lacks. An empty SOAP field can arrive as text such as "anyType{}", which the screens'
	 * getFormatedString treat as empty (see RulesTest).
	 */
	public String getPropertyString(SoapObject pii, String name) {
		String result = "";
		try {
			result = pii.getProperty(name).toString();
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Posted to the main thread because callers run on the request thread. The dialog cannot be
	 * cancelled by Back, and Ok only dismisses it, so the screen stays on the splash layout.
	 */
	public void showAlertDialog(final CharSequence message) {
		runOnUiThread(new Runnable() {
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(Splash.this);
				builder.setMessage(message).setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					}
				});
				builder.create().show();
			}
		});
	}
}
