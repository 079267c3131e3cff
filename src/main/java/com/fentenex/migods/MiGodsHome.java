/*
 * Shows one entry whose details arrive as intent extras: it picks an image from the sname extra,
 * builds styled text from the address fields and prints the rounded distance. Buttons open
 * AddressOfClients with the current coordinates, open MiGods_SearchLocal, or show the about dialog
 * from onCreateDialog. setUpDatas reads the address list shared through MiGodsApplication and
 * makes a tap on rel open TempleDetails for the matching entry. The callback built by loccheck
 * stores each fix and, on the first fix only, calls addcheck. addcheck fetches a SOAP list on a
 * worker thread, parses it with ProcessAddressResult into the shared list and then reruns
 * setUpDatas on the UI thread.
 */
package com.fentenex.migods;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.ksoap2.serialization.SoapObject;

public class MiGodsHome extends Activity {

	Country country;
	String resultText;
	ArrayList<Address> addressList;
	TextView place, head;
	TextView title_text;
	Button find, more, detail,prof_btn, search,abtbtn;
	Address add;
	private ColorStateList mTextColor;
	private ColorStateList mTextColorLink;
	ImageView comimg, godimg, arrimg;
	String code;
	RelativeLayout rel;
	TextView details, km_txt;
	Typeface tf;

	/**
	 * Both coordinates stay at 0.0 until the location callback sets them, so addcheck makes no
	 * request before a fix and the more button sends 0.0 until then.
	 */
	Double latitude_main = 0.0;
	Double longitude_main = 0.0;
	String promomsg, s, s1 = "anyType{}";

	String shortname, city, landmark, pin, badd1, badd2, sploffer, telno, workingdays, workinghours, cperson, mobile, state, fax, email, emptyText = "", codeins, products, dis, greeting = "hi";

	Thread thread;
	LocationResult locationResult;
	SoapObject soap;
	int msize, msize1, msize2;

	/**
	 * CCODE is never reassigned in this class, so the web service calls, the city query and the
	 * header check all use this value.
	 */
	String CCODE = "GODS", DialCCODE;
	private static final int DIALOG_DB_CHOICE = 1;
	private static final int DIALOG_ABT = 2;
	private static final int DIALOG_EULA = 3;


	DBAdapter db;

	/**
	 * sqlpromo picks the request in addcheck: "Y" calls getAddressFilterList and "N" calls
	 * getAddressList.
	 */
	String sqlpromo = "N", promo = "N";

	ArrayList<String> sb = new ArrayList<String>();

	AutoCompleteTextView acTextView;

	ArrayAdapter<String> adapter;
	/**
	 * The int field starts at 0, matching the item checked at 0 in the company dialog, so pressing
	 * OK without a tap takes the position-0 branch.
	 */
	int selectedPosition;
	String IMEI;
	String imei;
	String checkgp;
	String lat,lon,TAG;
	String name,email1;
	String contact; 
	/**
	 * Set by the location callback before its first addcheck call, so later fixes in the same
	 * activity instance skip the request.
	 */
	public boolean addressRequested = false;
	@Override
	protected Dialog onCreateDialog(int id) {

		// Ids other than the three handled ones fall through the switch and return null.
		Dialog dialog = null;

		switch (id) {
		case DIALOG_ABT:
			LayoutInflater liInfo = LayoutInflater.from(MiGodsHome.this);
			View abtview = liInfo.inflate(R.layout.about, null);

			final TextView about_text = (TextView) abtview
					.findViewById(R.id.abouttxtvw);

			AlertDialog.Builder builderabt = new AlertDialog.Builder(this)
					.setIcon(R.drawable.ic_menu_compass).setTitle("About")
					.setCancelable(false).setView(abtview)

					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {

						}
					});

			dialog = builderabt.create();
			break;
		case DIALOG_EULA:
			LayoutInflater liInfo_eula = LayoutInflater
					.from(MiGodsHome.this);
			View eulaview = liInfo_eula.inflate(R.layout.eulascreen,
					null);

			final TextView eula_text = (TextView) eulaview
					.findViewById(R.id.eulatxtvw);

			AlertDialog.Builder builder_eula = new AlertDialog.Builder(this)
					.setIcon(R.drawable.ic_menu_compass)
					.setTitle("License").setCancelable(false)
					.setView(eulaview)

					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {

						}
					});

			dialog = builder_eula.create();
			break;
		case DIALOG_DB_CHOICE:
			AlertDialog.Builder builder = new AlertDialog.Builder(this)

			.setIcon(R.drawable.navagraha).setTitle("Company")
					.setSingleChoiceItems(R.array.select_code_items, 0, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,	int whichButton) {
									// Records the row the user last checked; the OK handler reads
									// this field rather than the dialog.
									selectedPosition = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
									Log.d("Selected item",String.valueOf(selectedPosition));
								}
							}).setPositiveButton("OK", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,	int whichButton) {
									Log.d("Selected item OK Button",String.valueOf(selectedPosition));
									// Positions 0 to 4 each map to one code; any other position
									// leaves DialCCODE at its previous value.
									if (selectedPosition == 0) {
										DialCCODE = "REGL";
									} else if (selectedPosition == 1) {
										DialCCODE = "KHAD";
									} else if (selectedPosition == 2) {
										DialCCODE = "ARCH";
									} else if (selectedPosition == 3) {
										DialCCODE = "YBRO";
									} else if (selectedPosition == 4) {
										DialCCODE = "ADEX";
									}
									// The local adapter shadows the field db. It is opened,
									// written and closed before finish(), so the chosen code is
									// stored before this activity ends.
									DBAdapter db = new DBAdapter(MiGodsHome.this);
									db.open();
									db.codevalue_update(DialCCODE);
									Log.i("CodeUpdate", DialCCODE);
									db.close();
									finish();
									
								}
							});
			dialog = builder.create();
			break;

		}
		return dialog;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homepage);
		
		TelephonyManager telephonyManager = ((TelephonyManager) getSystemService( Context.TELEPHONY_SERVICE));

		// The device id is kept in IMEI; reading it requires the telephony system service.
		IMEI = telephonyManager.getDeviceId();

		rel = (RelativeLayout) findViewById(R.id.rel);
		title_text = (TextView) findViewById(R.id.title_txt);
		km_txt = (TextView) findViewById(R.id.kms_txt);
		mTextColor = ColorStateList.valueOf(Color.RED);

		// The sizes are scaled pixels converted for this display and truncated by the cast. With a
		// scale factor of 2, 21sp gives 42 px, the pixel size that TextAppearanceSpan expects.
		msize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
				21, getResources().getDisplayMetrics());
		msize1 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
				17, getResources().getDisplayMetrics());
		msize2 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
				16, getResources().getDisplayMetrics());

		details = (TextView) findViewById(R.id.txt_home);
		place = (TextView) findViewById(R.id.placetxt);

		head = (TextView) findViewById(R.id.txt_head);
		more = (Button) findViewById(R.id.more);
		comimg = (ImageView) findViewById(R.id.titleimg);
		godimg = (ImageView) findViewById(R.id.godimg);
		arrimg = (ImageView) findViewById(R.id.arrow_img);
		find = (Button) findViewById(R.id.find);
		abtbtn = (Button) findViewById(R.id.about);

		arrimg.setImageDrawable(arrimg.getContext().getResources()
				.getDrawable(R.drawable.arrowrhs301));

		// The caller must supply "sname", because the image choice below calls equalsIgnoreCase on
		// it. It must also supply "dist" as a number, since it is parsed for the distance label.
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
		Log.e("Promo Msg", promomsg);
		telno = getIntent().getStringExtra("telno");
		workingdays = getIntent().getStringExtra("workd");
		workinghours = getIntent().getStringExtra("workh");
		cperson = getIntent().getStringExtra("cperson");
		mobile = getIntent().getStringExtra("mno");
		fax = getIntent().getStringExtra("fax");
		email = getIntent().getStringExtra("email");
		lat = getIntent().getStringExtra("lat");
		lon = getIntent().getStringExtra("long");
		dis = getIntent().getStringExtra("dist");

		// Names are matched case-insensitively; a name outside this chain leaves godimg with its
		// layout image.
		if (shortname.equalsIgnoreCase("Suryan")) {
			godimg.setImageDrawable(godimg.getContext().getResources()
					.getDrawable(R.drawable.surya));
		} else if (shortname.equalsIgnoreCase("Chandran")) {
			godimg.setImageDrawable(godimg.getContext().getResources()
					.getDrawable(R.drawable.chandra));
		} else if (shortname.equalsIgnoreCase("Angarahan")) {
			godimg.setImageDrawable(godimg.getContext().getResources()
					.getDrawable(R.drawable.kuja));
		} else if (shortname.equalsIgnoreCase("Budhan")) {
			godimg.setImageDrawable(godimg.getContext().getResources()
					.getDrawable(R.drawable.buddha72));
		} else if (shortname.equalsIgnoreCase("Guru")) {
			godimg.setImageDrawable(godimg.getContext().getResources()
					.getDrawable(R.drawable.guru));
		} else if (shortname.equalsIgnoreCase("Sukran")) {
			godimg.setImageDrawable(godimg.getContext().getResources()
					.getDrawable(R.drawable.shukra));
		} else if (shortname.equalsIgnoreCase("Shani")) {
			godimg.setImageDrawable(godimg.getContext().getResources()
					.getDrawable(R.drawable.shani));
		} else if (shortname.equalsIgnoreCase("Raaghu")) {
			godimg.setImageDrawable(godimg.getContext().getResources()
					.getDrawable(R.drawable.rahu));
		} else if (shortname.equalsIgnoreCase("Kedhu")) {
			godimg.setImageDrawable(godimg.getContext().getResources()
					.getDrawable(R.drawable.ketu));
		}
		head.setText(products);
		
		head.setTextColor(ColorStateList.valueOf(Color.BLACK));
		
		// CCODE is fixed at "GODS" here, so the header image is always replaced.
		try {
			if (CCODE.equalsIgnoreCase("GODS")) {
				comimg.setImageDrawable(getResources().getDrawable(R.drawable.migodhdr));
				
			}
		
		} catch (Exception e) {
			e.printStackTrace();
		}

		// This first run uses whatever list the application already holds; addcheck reruns it
		// after a fresh download.
		setUpDatas();

		// badd2 becomes its trimmed text plus a newline, or "" when it is null, blank or
		// "anyType{}".
		String f = getFormatedString(badd2);

		String strtitle = getFormatedString(shortname)
				+ getFormatedString(city) + getFormatedString(landmark)
				+ getFormatedString(sploffer) + getFormatedString(promomsg);

		// With name "Guru", city "Chennai" and the other fields empty, strtitle is
		// "Guru\nChennai\n" (13 chars) and the tail "Chennai\n" is 8. The bold span covers 0–5 and
		// the grey span covers 5–13.
		final SpannableString ss = new SpannableString(strtitle);
		SpannableString sp = new SpannableString(f);

		sp.setSpan(new TextAppearanceSpan("Verdana", Typeface.BOLD, msize,
				ColorStateList.valueOf(Color.BLACK), ColorStateList
						.valueOf(Color.BLACK)), 0, f.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		place.setText(sp);

		// The name is drawn bold; the remaining lines use the smaller grey style.
		ss.setSpan(new TextAppearanceSpan("Verdana", Typeface.BOLD, msize1,
				ColorStateList.valueOf(Color.BLACK), ColorStateList
						.valueOf(Color.BLACK)), 0, strtitle.length()
				- (getFormatedString(city) + getFormatedString(landmark)
						+ getFormatedString(sploffer) + getFormatedString(promomsg))
						.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new TextAppearanceSpan("Verdana", Typeface.NORMAL, msize2,
				ColorStateList.valueOf(0xFF505050), ColorStateList
						.valueOf(0xFF505050)), strtitle.length()
				- (getFormatedString(city) + getFormatedString(landmark)
						+ getFormatedString(sploffer) + getFormatedString(promomsg))
						.length(), strtitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		details.setText(ss);

		// km_txt may be absent from the layout. The distance string is parsed and rounded, so
		// "3.6" shows "4Km(s)"; a null or non-numeric value throws.
		if (km_txt != null) {
			km_txt.setTextColor(ColorStateList.valueOf(0xFF505050));
			km_txt.setText(Math.round(Double.valueOf(dis))+"Km(s)");
		}

		// The coordinates passed along are 0.0 until the location callback has run.
		more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					
					Intent intent = new Intent(MiGodsHome.this,
							AddressOfClients.class);
					intent.putExtra("MainLat", latitude_main);
					intent.putExtra("MainLon", longitude_main);
					startActivity(intent);
				
			}
		});

		// --- If search by place is selected, the screen invokes sub activity
		// called searchlocal
		find.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent Search_info = new Intent(getApplicationContext(),
						MiGods_SearchLocal.class);	
				startActivity(Search_info);
			}
		});
		
		abtbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// showDialog routes DIALOG_ABT to the about case of onCreateDialog.
				showDialog(DIALOG_ABT);
			}
		});

	}

	private void addcheck() {

		// Both coordinates must be positive, for example 13.08 and 80.27. A fix with a longitude
		// of 0 or below, or a latitude of 1 or below, never triggers a download.
		if (latitude_main > 1 && longitude_main > 0) {
			final ProgressDialog dialog = ProgressDialog.show(
					MiGodsHome.this, "", "Please wait...");

			new Thread(new Runnable() {

				@Override
				public void run() {

					// A sqlpromo value other than "Y" or "N" leaves soap holding whatever an
					// earlier run stored.
					if (sqlpromo.equalsIgnoreCase("Y")) {
						soap = getAddressFilterList();
					} else if (sqlpromo.equalsIgnoreCase("N")) {
						soap = getAddressList();
					}

					dialog.dismiss();
					// getAddressFilterList and getAddressList both return null when the call
					// throws, and that null is reported to the user as a time-out.
					if (soap == null) {
						showAlertDialog("Connection time out. Please try again.");

					} else {
						// The result is parsed on this worker thread into the application's shared
						// list. Only the view wiring in setUpDatas is posted back to the UI
						// thread.
						ProcessAddressResult(soap);
						runOnUiThread(new Runnable(){

						    public void run(){
						    	setUpDatas();						    	
						    	Log.i("This should run","second");
						    	
						    }
						    });
						
					}

				}
			}).start();

		}
	}

	private void span() {
		// s must be non-null and must end with the formatted special offer, because the red
		// bold-italic span runs from its length minus that offer's length to its end.
		final Spannable wordtoSpan = new SpannableString(s);
		wordtoSpan.setSpan(
				new TextAppearanceSpan("serif", Typeface.BOLD_ITALIC, msize,
						ColorStateList.valueOf(Color.RED), ColorStateList
								.valueOf(Color.RED)), s.length()
						- getFormatedString(sploffer).length(), s.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		details.setText(wordtoSpan);

	}

	/**
	 * Reads the shared address list from the application object and makes a tap on rel open the
	 * address whose ShortName the card shows. An empty list leaves rel without a listener.
	 */
	private void setUpDatas() {
		title_text = (TextView) findViewById(R.id.title_txt);

		MiGodsApplication objApplicationInfo = ((MiGodsApplication) getApplication());
		addressList = objApplicationInfo.getAddressList();
		country = objApplicationInfo.getCountry();
		// Each matching entry replaces rel's listener, so when two entries share the short name,
		// the last one in the list is the one opened.
		for (int i = 0; i < addressList.size(); i++) {

			final Address add = addressList.get(i);
			// Each entry needs a non-null short name, because it is compared case-insensitively to
			// the sname extra.
			if (!add.getShortName().equalsIgnoreCase(shortname))
				continue;

			EditText et = new EditText(getApplicationContext());
			registerForContextMenu(et);
			rel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					// The click already arrives on the UI thread, so the runnable runs at once and
					// the log line below follows startActivity.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Code for calling another activity

							Intent intent = new Intent(MiGodsHome.this,
									TempleDetails.class);
							// These extras use the same keys that onCreate reads, so the opened
							// screen receives this entry's fields under those names.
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

						}
					});
					Log.i("KMssssssssssssss", add.getDISTANCE());
				}
			});
		}
	}

	/**
	 * Only builds the callback; nothing in this method starts a location request. The callback
	 * saves each fix under "Lat" and "Long" in the "LatLong" preferences.
	 */
	public void loccheck() {
		locationResult = new LocationResult() {
			@Override
			public void gotLocation(Location location) {

				// A null fix is ignored, leaving the stored values and coordinates unchanged.
				if (location != null) {
					// commit writes synchronously; the coordinates are stored as strings built by
					// concatenation, such as "13.08".
					getSharedPreferences("LatLong", MODE_PRIVATE)
							.edit()
							.putString("Lat", location.getLatitude() + "")
							.putString("Long", location.getLongitude() + "").commit();

					latitude_main = location.getLatitude();
					longitude_main = location.getLongitude();

					Log.i("Address gathered", latitude_main + " : "
							+ longitude_main);

					// The returned string is not kept here; when no address is found, the visible
					// effect is a toast.
					getAddress(latitude_main, longitude_main);

					if (!addressRequested) {
						addressRequested = true;
						addcheck();
					}
				}
			}
		};

	}

	public void makeToast(final String str) {
		// Posting to the UI thread lets worker-thread code show a toast.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getApplicationContext(), str, Toast.LENGTH_LONG)
						.show();
			}
		});
	}

	public SoapObject getAddressFilterList() {
		SoapObject soap = null;
		try {

			// Both address requests send the coordinates as concatenated strings and differ only
			// in their first argument. Exceptions are printed and turned into a null return.
			soap = WebServices.getAddreses("KP", latitude_main + "",
					longitude_main + "", "", "", "", "",
					"", "IND", "0", CCODE);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return soap;
	}

	public SoapObject getAddressList() {
		SoapObject soap = null;

		try {

			soap = WebServices.getAddreses("KK", latitude_main + "",
					longitude_main + "", "", "", "", "",
					"", "IND", "0", CCODE);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return soap;
	}

	public void citylist_get() {
		int i = 0;
		DBAdapter db = new DBAdapter(getApplicationContext());
		db.open();
		Cursor c = db.city_get(CCODE);
		if (c != null) {
			// On an empty cursor moveToFirst fails, isFirst is false and the loop is skipped.
			// Otherwise each row's first column is appended, and s ends up holding the last one.
			c.moveToFirst();
			if (c.isFirst()) {

				do {
					i++;

					s = c.getString(0);

					// sb is never cleared, so each call appends the rows again and repeat calls
					// leave duplicates.
					sb.add(s);
				} while (c.moveToNext());
			}
		}
		Log.d("Buffer", sb.toString());
		c.close();
		db.close();

	}

	private void ProcessAddressResult(SoapObject mainobj) {
		Log.v("Output repeating two times", mainobj.toString());
		
		// Each top-level property is cast to SoapObject and read as one address record.
		int l1 = mainobj.getPropertyCount();

		ArrayList<Address> addreseslist = new ArrayList<Address>();

		for (int i = 0; i < l1; i++) {
			Address address = new Address();
			SoapObject pii = (SoapObject) mainobj.getProperty(i);

			address.setBranchId(getPropertyString(pii, "BranchId"));
			address.setBranchAdd1(getPropertyString(pii, "BranchAdd1"));
			address.setBranchAdd2(getPropertyString(pii, "BranchAdd2"));

			address.setBranchAddressCity(getPropertyString(pii,	"BranchAddressCity"));

			address.setBranchAddressState(getPropertyString(pii,	"BranchAddressState"));

			address.setBranchAddressCountryCode(getPropertyString(pii,	"BranchAddressCountryCode"));

			address.setBranchAddressPin(getPropertyString(pii,"BranchAddressPin"));
			address.setEmail_Id(getPropertyString(pii, "Email_Id"));
			address.setTel_No(getPropertyString(pii, "Tel_No"));
			address.setFax_No(getPropertyString(pii, "Fax_No"));
			address.setContact_Person(getPropertyString(pii,"Contact_Person"));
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
			address.setDISTANCE(getPropertyString(pii,"DISTANCE"));
			address.setBranchcount(getPropertyString(pii,	"Branchcount"));
			address.setAddressDtls(getPropertyString(pii,	"AddressDtls"));

			// Records that fail isValidAddress are dropped before the list is stored.
			if (address.isValidAddress()) {

				addreseslist.add(address);
			}

		}
		// A non-empty result replaces the application's list. An empty result shows an alert and
		// keeps the old list, so setUpDatas then works with the previous data.
		if (addreseslist.size() > 0) {
			((MiGodsApplication) getApplication()).setAddressList(addreseslist);
			runOnUiThread(new Runnable() {
				public void run() {

				}
			});

		} else {
			showAlertDialog("Address not available");
		}

	}

	public String getPropertyString(SoapObject pii, String key) {
		String val = "";
		try {
			// A missing key or any other exception yields "". An empty SOAP value can come back as
			// "anyType{}", which getFormatedString treats as empty.
			val = pii.getProperty(key).toString();

		} catch (Exception e) {

		}
		return val;
	}

	public void showAlertDialog(final CharSequence message) {
		// The dialog is built on the UI thread, so addcheck's worker thread and
		// ProcessAddressResult can call this method.
		runOnUiThread(new Runnable() {
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						MiGodsHome.this);
				builder.setMessage(message).setCancelable(false)
						.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,	int id) {

									}
								});
				AlertDialog alert = builder.create();
				alert.show();
			}
		});

	}

	public Dialog showProgressDialog(String title, String body) {
		// The dialog is shown right away, and the caller owns dismissing it.
		ProgressDialog dialog = ProgressDialog.show(this, title, body);

		return dialog;
	}

	// Location finder for turning the object into address string
	private String getAddress(double lat, double lon) {
		Log.e("Address Called", "Address Called");
		try {

			Geocoder gcd = new Geocoder(this, Locale.getDefault());
			// Only one result is requested, and the loop breaks after the first pass, so at most
			// one address is formatted.
			List<android.location.Address> addresses = gcd.getFromLocation(lat, lon, 1);
			if (addresses.size() > 0) {
				android.location.Address address = addresses.get(0);

				StringBuilder result = new StringBuilder();

				for (int i = 0; i < addresses.size(); i++) {
					address = addresses.get(i);

					int maxIndex = address.getMaxAddressLineIndex();

					// Lines are joined with commas and the last one ends with a period, so "12
					// Main St" and "Chennai" give "12 Main St,Chennai." followed by a blank line.
					for (int x = 0; x <= maxIndex; x++) {
						result.append(address.getAddressLine(x));

						if (x <= maxIndex - 1) {
							result.append(",");
						} else {
							result.append(".");
						}
					}
					result.append("\n\n");
					break;
				}
				return result.toString();
			} else {
				// With no match, a toast is shown and the method falls through to "No Address",
				// the same result an IOException gives.
				makeToast("Con't collect addressCon't collect");
			}

		} catch (IOException e) {
			e.printStackTrace();
		}

		return "No Address";

	}

	public static String getFormatedString(String toCheck) {
		// Null, blank and "anyType{}" (case-insensitive, after trimming) give "", and any other
		// value gives its trimmed text plus a newline, so "  Guru " gives "Guru\n". onCreate
		// relies on these exact lengths to place its spans.
		String trimmed = toCheck == null ? null : toCheck.trim();
		String result = "";
		if (trimmed != null && !trimmed.equalsIgnoreCase("anyType{}")
				&& trimmed.length() != 0) {
			result = trimmed + "\n";
		}
		return result;
	}
	
}
