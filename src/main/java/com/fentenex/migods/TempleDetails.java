/*
 * Shows one temple's details, taken from string extras in the launching Intent, picks a deity
 * image by short name, and styles the name, address and contact lines with text spans. The map
 * button asks the remote database, through W_services.select, for a map address and opens it as a
 * maps search. The call button shows a confirmation dialog that dials the telephone number. The
 * static helpers getFormatedString and isNull treat empty text and the "anyType{}" placeholder as
 * missing, and showAlertDialog reports errors on the UI thread.
 */
package com.fentenex.migods;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.ksoap2.serialization.SoapObject;

@SuppressWarnings("deprecation")
public class TempleDetails extends Activity {
	TextView ddetails;
	TextView dplace, dhead;
	Button store, call, retn;
	SoapObject soap;
	String s1 = "anyType{}";
	String s3 = "", s2 = "hi";
	String state, city, landmark, products, sploffer, promomsg, shortname, badd1, badd2, telno,
			cperson, mobile, pin, email, IMEI, DialCCODE, workingdays, workinghours,
			lat, lon, fax, maplink;
	ImageView comimg, dgodimg;
	/**
	 * Pixel sizes for the three text styles, set in onCreate; being static, they hold the values
	 * computed by the most recently created instance.
	 */
	static int msize, msize1, msize2;
	AlertDialog.Builder builder;
	String CCODE = "GODS";
	String sqlpromo = "N";

	EditText storedetails1;
	TextView title_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mapshop);
		ddetails = (TextView) findViewById(R.id.dtxt_home);
		dplace = (TextView) findViewById(R.id.dplacetxt);
		dhead = (TextView) findViewById(R.id.dtxt_head);
		store = (Button) findViewById(R.id.movetomap);
		call = (Button) findViewById(R.id.calltoshop);
		retn = (Button) findViewById(R.id.map_rtn);
		comimg = (ImageView) findViewById(R.id.titleimg);
		dgodimg = (ImageView) findViewById(R.id.dgodimg);

		// SP units scale by the display's scaled density, so at a scaled density of 2.0 the 21 sp
		// heading becomes 42 px; the int cast drops any fraction.
		msize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
				21, getResources().getDisplayMetrics());
		msize1 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
				17, getResources().getDisplayMetrics());
		msize2 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
				16, getResources().getDisplayMetrics());

		// Every extra is read as a String. shortname must be present because the chain below calls
		// equalsIgnoreCase on it, and each value later given to getFormatedString must be non-null
		// because that method trims it.
		shortname = getIntent().getStringExtra("sname");
		badd1 = getIntent().getStringExtra("add1");
		badd2 = getIntent().getStringExtra("add2");
		pin = getIntent().getStringExtra("pin");
		city = getIntent().getStringExtra("city");
		state = getIntent().getStringExtra("state");
		landmark = getIntent().getStringExtra("lmark");
		products = getIntent().getStringExtra("products");
		sploffer = getIntent().getStringExtra("sploffer");
		promomsg = getIntent().getStringExtra("promomsg");
		telno = getIntent().getStringExtra("telno");
		workingdays = getIntent().getStringExtra("workd");
		workinghours = getIntent().getStringExtra("workh");
		cperson = getIntent().getStringExtra("cperson");
		mobile = getIntent().getStringExtra("mno");
		fax = getIntent().getStringExtra("fax");
		email = getIntent().getStringExtra("email");
		lat = getIntent().getStringExtra("lat");
		lon = getIntent().getStringExtra("long");

		// Names are matched ignoring case; a name matching none of the nine cases leaves dgodimg
		// showing whatever the layout gives it.
		if (shortname.equalsIgnoreCase("Suryan")) {
			dgodimg.setImageDrawable(dgodimg.getContext().getResources()
					.getDrawable(R.drawable.surya));
		} else if (shortname.equalsIgnoreCase("Chandran")) {
			dgodimg.setImageDrawable(dgodimg.getContext().getResources()
					.getDrawable(R.drawable.chandra));
		} else if (shortname.equalsIgnoreCase("Angarahan")) {
			dgodimg.setImageDrawable(dgodimg.getContext().getResources()
					.getDrawable(R.drawable.kuja));
		} else if (shortname.equalsIgnoreCase("Budhan")) {
			dgodimg.setImageDrawable(dgodimg.getContext().getResources()
					.getDrawable(R.drawable.buddha72));
		} else if (shortname.equalsIgnoreCase("Guru")) {
			dgodimg.setImageDrawable(dgodimg.getContext().getResources()
					.getDrawable(R.drawable.guru));
		} else if (shortname.equalsIgnoreCase("Sukran")) {
			dgodimg.setImageDrawable(dgodimg.getContext().getResources()
					.getDrawable(R.drawable.shukra));
		} else if (shortname.equalsIgnoreCase("Shani")) {
			dgodimg.setImageDrawable(dgodimg.getContext().getResources()
					.getDrawable(R.drawable.shani));
		} else if (shortname.equalsIgnoreCase("Raaghu")) {
			dgodimg.setImageDrawable(dgodimg.getContext().getResources()
					.getDrawable(R.drawable.rahu));
		} else if (shortname.equalsIgnoreCase("Kedhu")) {
			dgodimg.setImageDrawable(dgodimg.getContext().getResources()
					.getDrawable(R.drawable.ketu));
		}
		// products appears only in this header and is not part of the details text built below.
		dhead.setText(products);
		dhead.setTextColor(ColorStateList.valueOf(Color.BLACK));
		try {
			if (CCODE.equalsIgnoreCase("GODS")) {
				comimg.setImageDrawable(getResources()
						.getDrawable(R.drawable.migodhdr));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// ddetails is null only when the layout lacks that view id; in that case an alert is shown
		// instead of the details.
		if (ddetails != null) {

			// This local s1 shadows the field of the same name. It holds the second address line,
			// which is shown alone in dplace in the largest bold style.
			String s1 = getFormatedString(badd2);
			// Each part goes through getFormatedString, so a missing part adds nothing and a
			// present part adds one line. The span offsets below rely on this exact order.
			String s = getFormatedString(shortname)
					+ getFormatedString(badd1) + getFormatedString(pin)
					+ getFormatedString(city) + getFormatedString(state)
					+ getFormatedString(landmark)
					+ getFormatedString(sploffer)
					+ getFormatedString(promomsg) + getFormatedString(telno)
					+ getFormatedString(email) + getFormatedString(mobile)
					+ getFormatedString(cperson);
			// Both spans split at s.length() minus the length of everything after badd1, which
			// equals the formatted shortname plus badd1. For example, "Guru" (5 chars with its
			// newline) and "North Street" (13) give a bold 17 sp span over 0 to 18 and a grey 16
			// sp span from 18 to the end.
			SpannableString text = new SpannableString(s);

			SpannableString text1 = new SpannableString(s1);

			text1.setSpan(new TextAppearanceSpan("Verdana", Typeface.BOLD,
					msize, ColorStateList.valueOf(Color.BLACK), ColorStateList
							.valueOf(Color.BLACK)), 0, s1.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			// Bold black for the name and first address line
			text.setSpan(new TextAppearanceSpan("Verdana", Typeface.BOLD,
					msize1, ColorStateList.valueOf(Color.BLACK), ColorStateList
							.valueOf(Color.BLACK)), 0, s.length()
					- (getFormatedString(pin) + getFormatedString(city)
						+ getFormatedString(state) + getFormatedString(landmark)
						+ getFormatedString(sploffer) + getFormatedString(promomsg)
						+ getFormatedString(telno) + getFormatedString(email)
						+ getFormatedString(mobile) + getFormatedString(cperson))
						.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			// Normal grey for the remaining details
			text.setSpan(new TextAppearanceSpan("Verdana", Typeface.NORMAL,
					msize2, ColorStateList.valueOf(0xFF505050), ColorStateList
							.valueOf(0xFF505050)), s.length()
					- (getFormatedString(pin) + getFormatedString(city)
						+ getFormatedString(state) + getFormatedString(landmark)
						+ getFormatedString(sploffer) + getFormatedString(promomsg)
						+ getFormatedString(telno) + getFormatedString(email)
						+ getFormatedString(mobile) + getFormatedString(cperson))
						.length(), s.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			dplace.setText(text1);
			ddetails.setText(text);
		} else {
			showAlertDialog("Sorry No Matching Data Found");
		}
		// getmaplink runs the query synchronously and leaves its result in the maplink field. If
		// the query throws, maplink keeps its earlier value, so a failed first lookup ends the
		// click at the null check.
		store.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String data;
				getmaplink();
				if (maplink == null)
					return;
				// The address text is appended exactly as returned after "q=", and the URL is
				// opened by whatever app handles ACTION_VIEW.
				data = "http://maps.google.com/?q="+maplink;
				Intent browserIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(data));
				startActivity(browserIntent);

			}
		});

		// builder is assigned further down in onCreate. Clicks arrive only after onCreate returns,
		// so builder is set by the time this runs.
		call.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				builder.show();
			}
		});

		retn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		builder = new AlertDialog.Builder(this);

		builder.setTitle("Call this store?");
		// The message holds the name, both address lines and the telephone number, one per line,
		// and leaves out any that are empty or "anyType{}".
		builder.setMessage(getFormatedString(shortname) + getFormatedString(badd1)
				+ getFormatedString(badd2) + getFormatedString(telno));

		// Setting a positive button and its listener
		builder.setPositiveButton("Call", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// An empty or placeholder number returns without starting a call.
				if (isNull(telno))
					return;
				// ACTION_CALL places the call directly instead of opening the dialer, which
				// requires the CALL_PHONE permission.
				Intent callIntent = new Intent(Intent.ACTION_CALL);
				callIntent.setData(Uri.parse("tel:" + telno));
				startActivity(callIntent);
			}
		});

		// Setting a negative button and its listener
		builder.setNegativeButton("Do not call",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

	}

	/**
	 * Sends a SELECT for the map address of the current shortname and stores the reply text in
	 * maplink, so callers read that field rather than the return value. On any exception it shows
	 * a timeout alert and leaves maplink unchanged.
	 */
	public SoapObject getmaplink() {

		try {

			// Quotes are doubled so the name stays inside the SQL literal
			maplink = W_services.select("Select googleaddress from migods where shortname='"
					+ shortname.replace("'", "''") + "'");

		} catch (Exception e) {
			showAlertDialog("Connection time out. Please try again.");
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Returns true when the text is blank after trimming or equals "anyType{}" in any letter case.
	 * The argument must be non-null because trim runs first.
	 */
	public static boolean isNull(String sText) {

		String text = sText.trim();
		if (text == null || text.equalsIgnoreCase("anyType{}")
				|| text.length() == 0) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Missing values (trimmed text equal to "anyType{}" ignoring case, or an empty string) become
	 * "". Anything else is returned untrimmed with a newline added, so " Guru" becomes " Guru\n".
	 * The argument must be non-null because trim is called first.
	 */
	public static String getFormatedString(String sText) {

		String str = "";
		String text = sText.trim();
		if (text == null || text.equalsIgnoreCase("anyType{}")
				|| sText.length() == 0) {
			str = "";
		} else {
			str = sText + "\n";
		}

		return str;

	}

	/**
	 * Posting through runOnUiThread lets background threads call this. The dialog is not
	 * cancelable, so only the Ok button, whose listener adds nothing beyond closing it, dismisses
	 * it.
	 */
	public void showAlertDialog(final CharSequence message) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						TempleDetails.this);
				builder.setMessage(message).setCancelable(false)
						.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {

									}
								});
				AlertDialog alert = builder.create();
				alert.show();
			}
		});
	}

}
