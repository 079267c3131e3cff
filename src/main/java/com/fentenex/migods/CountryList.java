/*
 * Loads the country list from WebServices on a background thread while a progress dialog shows. On
 * the UI thread it then fills a LinearLayout with letter headers and one clickable item per
 * country. Clicking an item starts AddressSearch with that country's code, name, short name and
 * direction flag. Any exception while loading dismisses the dialog and shows its message in an
 * alert.
 */
package com.fentenex.migods;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.ksoap2.serialization.SoapObject;

public class CountryList extends Activity implements Parcelable {
	LinearLayout ll;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.branchesin);
		setUpViews();
		final Dialog dialog = showProgressDialog("Reading Countries",
				"Please wait...");

		Thread thread = new Thread() {
			@Override
			public void run() {
				getCountries(dialog);
			}
		};
		thread.start();
	}

	private void getCountries(final Dialog dialog) {
		try {
			SoapObject soap = WebServices.getCountries();
			// The dialog closes as soon as the reply arrives, before parsing and before the views
			// are added.
			dialog.dismiss();
			final Country[] countries = processSoapObject(soap);
			runOnUiThread(new Runnable() {
				public void run() {
					// A space marks that no header exists yet. After that, a header is added each
					// time the first letter differs from the one before. So "India", "Indonesia",
					// "Japan" gives headers " I" and " J", and a letter that reappears later gets
					// another header.
					char prev = ' ';
					for (Country country : countries) {
						// Add a letter header whenever the initial letter changes
						if (prev == ' ') {
							prev = country.getCountryName().toLowerCase()
									.charAt(0);
							TextView tv = new TextView(getApplicationContext());
							tv.setText((" " + prev).toUpperCase());
							ll.addView(tv);
						} else {
							char curr = country.getCountryName().toLowerCase()
									.charAt(0);
							if (curr != prev) {
								prev = curr;
								TextView tv = new TextView(getApplicationContext());
								tv.setText((" " + prev).toUpperCase());
								ll.addView(tv);
							}
						}
						final CountryListItem tv = new CountryListItem(getApplicationContext(), country);
						tv.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								// Reads the country through the item's own field, so each listener
								// sends the country of the row that was clicked.
								Intent intent = new Intent(CountryList.this, AddressSearch.class);
								Bundle passparam = new Bundle();
								passparam.putString("code", tv.country
										.getCode());
								passparam.putString("countryName", tv.country
										.getCountryName());
								passparam.putString("shortName", tv.country
										.getShortName());
								
								passparam.putBoolean("directionAvail",tv.country.isDirectionAvail());
								intent.putExtras(passparam);
								startActivity(intent);
							}
						});
						tv.setText(country.getCountryName());
						tv.setFocusable(false);
						ll.addView(tv);
					}
				}
			});
		} catch (Exception e) {
			dialog.dismiss();
			e.printStackTrace();
			showAlertDialog("Exception: " + e.getMessage());
		}
		
	}

	/**
	 * Reads each entry by position: code, name, short name, then a flag that is true only for
	 * "Yes" in any case. The array keeps reply order and is empty when the reply has no
	 * properties.
	 */
	public Country[] processSoapObject(SoapObject soap) {
		Country[] countries = new Country[soap.getPropertyCount()];
		for (int i = 0; i < countries.length; i++) {
			Country country = new Country();
			SoapObject pii = (SoapObject) soap.getProperty(i);
			country.setCode(pii.getProperty(0).toString());
			country.setCountryName(pii.getProperty(1).toString());
			country.setShortName(pii.getProperty(2).toString());
			if (pii.getProperty(3).toString().equalsIgnoreCase("Yes"))
				country.setDirectionAvail(true);
			else
				country.setDirectionAvail(false);
			countries[i] = country;
		}
		return countries;
	}

	private void setUpViews() {
		ll = (LinearLayout) findViewById(R.id.listofcountries);
	}


	public Dialog showProgressDialog(String title, String message) {
		ProgressDialog dialog = ProgressDialog.show(CountryList.this, title,
				message);
		return dialog;
	}

	public void showAlertDialog(final CharSequence message) {
		runOnUiThread(new Runnable() {
			public void run() {

				AlertDialog.Builder builder = new AlertDialog.Builder(CountryList.this);
				builder.setMessage(message).setCancelable(false).setPositiveButton(
						"Ok", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
							}
						});
				builder.create().show();
			}
		});
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
	}
}
