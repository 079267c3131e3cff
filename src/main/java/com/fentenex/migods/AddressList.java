/*
 * Finds branches near the device and lists them. onCreate asks MyLocation for a fix, and the
 * callback saves it to the LatLong preferences, records it in latitude_main and longitude_main,
 * toasts a geocoded street address and calls addcheck. addcheck sends those coordinates in a SOAP
 * request on a worker thread. ProcessAddressResult turns each child of the reply into an Address
 * and stores the non-empty ones in the application object, and setUpDatas then reads that list
 * back on the UI thread and adds one read-only entry per branch. Tapping an entry opens
 * TempleDetails, and long-pressing offers each digit run in it as a number to call.
 */
package com.fentenex.migods;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.ksoap2.serialization.SoapObject;

public class AddressList extends Activity {
	LocationResult locationResult;
	/**
	 * Both start at 0.0, which the guard in addcheck rejects, so no request goes out before the
	 * location callback has written a fix here.
	 */
	Double latitude_main = 0.0;
	Double longitude_main = 0.0;
	Button btn;
	boolean countryLoaded = false;
	ArrayList<Address> addressList;
	LinearLayout ll;
	StringBuffer sb;
	Country country;

	TextView title_text;
	private ImageButton btn_exit, btn_branchs;
	ImageButton btn_address;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.address_list);

		// A null location is ignored, so nothing is saved, shown or requested until a non-null fix
		// arrives.
		locationResult = new LocationResult() {
			@Override
			public void gotLocation(Location location) {
				if (location != null) {
					SharedPreferences sp = getSharedPreferences("LatLong", MODE_PRIVATE);
					sp.edit().putString("Lat", location.getLatitude() + "").putString("Long", location.getLongitude() + "").commit();
					latitude_main = location.getLatitude();
					longitude_main = location.getLongitude();
					Log.i("Address gathered", latitude_main + " : " + longitude_main);
					String addstring = getAddress(latitude_main, longitude_main);
					makeToast(latitude_main + " : " + longitude_main + "\n" + addstring);
					addcheck();
				}

			}
		};
		MyLocation myLocation = new MyLocation();
		myLocation.getLocation(this, locationResult);
	}

	private void addcheck() {

		// Both coordinates must be positive, with latitude above 1. A fix at 12.97, 77.59 passes,
		// while the 0.0 defaults, or any fix with latitude at most 1 or longitude at most 0, only
		// get the toast.
		if (latitude_main > 1 && longitude_main > 0) {
			final ProgressDialog dialog = ProgressDialog.show(this, "", "Please wait...");

			// The SOAP call runs off the main thread because Android does not allow network access
			// there, and every view change it causes is posted back with runOnUiThread.
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					SoapObject result = getAddressList();
					dialog.dismiss();

					// getAddressList returns null when the web call throws, because it catches the
					// exception itself.
					if (result == null)
						showAlertDialog("Connection time out. Please try again.");
					else {
						// This must finish before setUpDatas runs, because setUpDatas reads the
						// list this step stores in the application object.
						ProcessAddressResult(result);

						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								setUpDatas();

								LinearLayout buttons = (LinearLayout) findViewById(R.id.button_panel);
								buttons.removeView(btn);
								TextView caption = new TextView(AddressList.this);
								caption.setText("MiOffers Application");
								buttons.addView(caption, 0);
								caption.setHeight(30);
								caption.setTextColor(Color.BLUE);
								caption.setGravity(Gravity.CENTER);
							}
						});

					}
				}
			});
			thread.start();

		} else
			makeToast("Waiting for location update. Try again.");

	}

	private void setUpDatas() {

		title_text = (TextView) findViewById(R.id.title_txt);
		ll = (LinearLayout) findViewById(R.id.listof_addreses);
		MiGodsApplication application = (MiGodsApplication) getApplication();

		// The list comes from the application object, not from a field of this activity, so it is
		// whatever ProcessAddressResult last stored there.
		addressList = application.getAddressList();
		country = application.getCountry();
		for (int i = 0; i < addressList.size(); i++) {
			final Address add = addressList.get(i);
			EditText entry = new EditText(getApplicationContext());

			// Registering each entry makes a long press call onCreateContextMenu with that entry
			// as the view.
			registerForContextMenu(entry);
			entry.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					AddressList.this.runOnUiThread(new Runnable() {
						public void run() {
							// Every value is copied as a string extra under a short key such as
							// sname or telno, and the receiving activity has to read these same
							// keys.
							Intent intent = new Intent(AddressList.this, TempleDetails.class);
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
							startActivity(intent);
						}
					});
				}

			});

			// A field that the SOAP reply sends as empty or nil shows up as the ksoap2 text
			// "anyType{}" rather than "". That text is left out of the entry instead of being
			// printed, and the last branch is for an address that has neither field.
			if (!add.getBranchAdd2().equals("anyType{}") || !add.getLandMarks().equals("anyType{}")) {
				if (add.getBranchAdd2().equals("anyType{}")) {
					// The distance text is parsed and rounded to whole kilometres, so "12.6" shows
					// as 13. Text that is not a number makes Double.valueOf throw
					// NumberFormatException here.
					entry.setText(add.getShortName() + "," + "\n" + add.getBranchAdd1() + "\n" + "\n" + add.getBranchAddressCity() + "\n" + add.getLandMarks() + "\n" + add.getSplOffer() + "\n"
							+ "Approximately " + Math.round(Double.valueOf(add.getDISTANCE())) + " kms");
				} else if (add.getLandMarks().equals("anyType{}")) {
					entry.setText(add.getShortName() + "," + "\n" + add.getBranchAdd1() + "\n" + add.getBranchAdd2() + "\n" + add.getBranchAddressCity() + "\n" + "\n" + add.getSplOffer() + "\n" + "Approximately "
							+ Math.round(Double.valueOf(add.getDISTANCE())) + " kms");
				} else {
					entry.setText(add.getShortName() + "," + "\n" + add.getBranchAdd1() + "\n" + add.getBranchAdd2() + "\n" + add.getBranchAddressCity() + "\n" + add.getLandMarks() + "\n" + add.getSplOffer() + "\n"
							+ "Approximately " + Math.round(Double.valueOf(add.getDISTANCE())) + " kms");
				}
			} else {
				// Only this branch, used when both fields are "anyType{}", drops the blank lines
				// and adds "from here." after the distance.
				entry.setText(add.getShortName() + "," + "\n" + add.getBranchAdd1() + "\n" + add.getBranchAddressCity() + "\n" + add.getSplOffer() + "\n" + "Approximately "
						+ Math.round(Double.valueOf(add.getDISTANCE())) + " kms from here.");
			}
			// A non-focusable EditText takes no keyboard input, so a single tap reaches the click
			// listener and the text cannot be edited.
			entry.setFocusable(false);
			ll.addView(entry);
		}
	}

	/**
	 * Posts the toast to the UI thread, so the worker thread and the location callback can call it
	 * directly.
	 */
	public void makeToast(final String message) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
			}
		});
	}

	public SoapObject getAddressList() {
		SoapObject result = null;
		try {

			// Coordinates are sent as text built by string concatenation; 12.97 becomes "12.97".
			// Any exception is printed and leaves result null.
			result = WebServices.getAddreses("LL", latitude_main + "", longitude_main + "", "", "", "", "", "", "IND", "0", "REGL");

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Each child property of the reply is cast to SoapObject and read field by field, and a child
	 * of another type makes the cast throw on the worker thread. PromoMsg is not read, so it stays
	 * "".
	 */
	private void ProcessAddressResult(SoapObject result) {

		Log.v("Output", result.toString());
		int l1 = result.getPropertyCount();
		ArrayList<Address> addreseslist = new ArrayList<Address>();
		for (int i = 0; i < l1; i++) {
			Address address = new Address();
			SoapObject pii = (SoapObject) result.getProperty(i);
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
			address.setLandMarks(getPropertyString(pii, "LandMarks"));
			address.setDISTANCE(getPropertyString(pii, "DISTANCE"));
			address.setBranchcount(getPropertyString(pii, "Branchcount"));
			address.setAddressDtls(getPropertyString(pii, "AddressDtls"));

			// Records where every checked field came back empty are dropped, so a reply of only
			// blank children ends in the "Address not available" alert.
			if (address.isValidAddress())
				addreseslist.add(address);

		}

		if (addreseslist.size() > 0) {
			MiGodsApplication application = (MiGodsApplication) getApplication();
			application.setAddressList(addreseslist);
			runOnUiThread(new Runnable() {
				public void run() {
				}
			});
		} else
			showAlertDialog("Address not available");
	}

	public String getPropertyString(SoapObject pii, String propertyName) {
		String val = "";
		try {
			// A missing property, or any other exception, gives "".
			val = pii.getProperty(propertyName).toString();
		} catch (Exception e) {
		}
		return val;
	}

	/**
	 * The worker thread can call this because the dialog is built on the UI thread. The dialog
	 * cannot be cancelled, and its Ok button only closes it.
	 */
	public void showAlertDialog(final CharSequence message) {
		runOnUiThread(new Runnable() {
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(AddressList.this);
				builder.setMessage(message).setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

					}
				});
				AlertDialog alert = builder.create();
				alert.show();
			}
		});
	}

	public Dialog showProgressDialog(String title, String message) {
		ProgressDialog dialog = ProgressDialog.show(this, title, message);
		return dialog;
	}

	private String getAddress(double latitude2, double longitude2) {
		Log.e("Address Called", "Address Called");
		try {
			Geocoder gcd = new Geocoder(this, Locale.getDefault());
			// Asks the Geocoder for at most one result for the fix. An IOException when the lookup
			// cannot be done leads to the toast and "No Address".
			List<android.location.Address> addresses = gcd.getFromLocation(latitude2, longitude2, 1);
			if (addresses.size() > 0) {
				StringBuilder s = new StringBuilder();
				for (int i = 0; i < addresses.size(); i++) {
					android.location.Address p = addresses.get(i);
					// The address lines up to maxNum are joined with commas and the last ends with
					// a period, so lines "A" and "B" give "A,B." followed by two newlines. The
					// return inside the loop means only the first result is used.
					int maxNum = p.getMaxAddressLineIndex();
					for (int j = 0; j <= maxNum; j++) {
						String line = p.getAddressLine(j);
						s.append(line);
						if (j <= maxNum - 1)
							s.append(",");
						else
							s.append(".");
					}
					s.append("\n\n");
					return s.toString();
				}
			} else
				makeToast("Con't collect addressCon't collect");
		} catch (IOException e) {
			e.printStackTrace();
			makeToast("Exception occured " + e.getMessage());
		}
		return "No Address";
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		if (v instanceof EditText) {
			String context = ((EditText) v).getText().toString();

			// Every run of digits in the entry is offered as a number to call
			Pattern p = Pattern.compile("[0-9]+");
			Matcher m = p.matcher(context);
			Vector<String> vec = new Vector<String>();
			while (m.find())
				vec.add(m.group());

			// Digit runs are collected in order of appearance, so an entry reading "Approximately
			// 13 kms" offers 13, and pin codes and distances are listed along with phone numbers.
			String numbers[] = new String[vec.size()];
			vec.copyInto(numbers);
			if (numbers.length > 0) {
				showPhoneNumberDialog(numbers);
			} else
				makeToast("Number not available.");
		}

	}

	private void showPhoneNumberDialog(final String numbers[]) {
		AlertDialog.Builder choose_number = new AlertDialog.Builder(this);
		choose_number.setTitle("Choose a number");
		choose_number.setItems(numbers, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				call(numbers[which]);
			}
		});
		AlertDialog dialog = choose_number.create();
		dialog.show();
	}

	private void call(String number) {
		try {
			// ACTION_CALL places the call without going through a dialler screen.
			// ActivityNotFoundException is caught and ignored, so with no handler nothing happens.
			Intent callIntent = new Intent(Intent.ACTION_CALL);
			callIntent.setData(Uri.parse("tel:" + number));
			startActivity(callIntent);
		} catch (ActivityNotFoundException activityException) {
		}
	}

}
