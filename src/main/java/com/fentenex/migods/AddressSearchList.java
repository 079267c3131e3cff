/*
 * Lists places near the device that a SOAP web service returns for a city passed in the launching
 * intent. onCreate starts a location request, builds the adapter over an empty list and shows a
 * progress dialog. The location callback stores the coordinates, runs a reverse geocode and calls
 * addcheck, which queries the service on a worker thread. ProcessAddressResult parses the reply
 * into Address objects, and returnRes then copies them into the adapter on the UI thread, or shows
 * a dialog that closes the screen when none came back. Tapping a row opens TempleDetails with that
 * entry's fields, and the nested AddressAdapter draws each row with styled text and an icon chosen
 * by name.
 */
package com.fentenex.migods;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.ksoap2.serialization.SoapObject;

public class AddressSearchList extends ListActivity {
	

	private static final int DIALOG_SEARCH = 1;
	/**
	 * Shares the value 1 with DIALOG_SEARCH, so onCreateDialog gives it the same dialog.
	 */
	private static final int DIALOG_SEARCH_FILTER = 1;
	String IMEI;
	Button btn;
	SoapObject soap;
	ImageButton btn_address;
	private AddressAdapter m_adapter;
	private ArrayList<Address> items;
	private Runnable viewOrders;
	private ProgressDialog m_ProgressDialog = null;
	ArrayAdapter<String> adapter;
	StringBuffer sb;
	
	/**
	 * The text that ksoap2 produces for an empty element; getFormatedString compares against the
	 * same literal.
	 */
	String s1 = "anyType{}";
	LinearLayout ll;
	ImageView comimg;
	static ImageView img;
	ImageView filter_plus;
	TextView title_text;
	TextView filter_txt;

	String search_city;
	
	/**
	 * Both start at 0.0, which fails addcheck's coordinate test, so no query is sent before a real
	 * fix arrives.
	 */
	Double latitude_main = 0.0, longitude_main = 0.0;
	LocationResult locationResult;

	ArrayList<Address> addressList;
	static int msize,msize1,msize2;
	Country country;
	String category;
	String locality;

	boolean countryLoaded = false;
	public boolean addressRequested = false;

	/**
	 * Sent with every service request, and its initial value selects the header image in onCreate.
	 */
	String CCODE = "GODS";
	
	String DialCCODE ;
	
	/**
	 * Picks the request in addcheck: "Y" calls getAddressFilterList and "N" calls getAddressList.
	 */
	String sqlpromo="N";
	String s;
	
	
	ArrayList<String> sb1=new ArrayList<String>();
	
	
	/**
	 * Touches the adapter, so it must run on the UI thread; getAddress() posts it there.
	 * ArrayAdapter.add appends to the list created in onCreate, while addressList by now is the
	 * list built by ProcessAddressResult, so both end up holding the same entries in the same
	 * order and row positions match addressList indexes in onListItemClick.
	 */
	private Runnable returnRes = new Runnable() {
		public void run() {
			if (addressList != null && addressList.size() > 0) {
				m_adapter.notifyDataSetChanged();
				for (int i = 0; i < addressList.size(); i++)
					m_adapter.add(addressList.get(i));

			} else {
				// An empty or fully filtered reply shows the no-result dialog, whose OK button
				// closes the activity.
				showDialog(DIALOG_SEARCH);
			}
			m_adapter.notifyDataSetChanged();
		}
	};
	
	

	/**
	 * The framework calls this once per id and reuses the dialog on later showDialog calls.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {

		case DIALOG_SEARCH:
				AlertDialog.Builder builder1 = new AlertDialog.Builder(this)
	                   .setIcon(R.drawable.ic_menu_compass)					
					   .setTitle("Search Result")					
	                   .setCancelable(false)
	                   .setMessage("Sorry!!! No Matching Data Found")					
	                   .setPositiveButton("OK",
			                new DialogInterface.OnClickListener() {
					                public void onClick(DialogInterface dialog,
							                int whichButton) {
						                finish();
					                }
				                });	
			  dialog = builder1.create();
			  break;

		default:
			dialog = null;
		}
		return dialog;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
           super.onCreate(savedInstanceState);
           setContentView(R.layout.list);
           
            
           Intent i = getIntent();
           search_city = i.getStringExtra("Search_city");
           
           
           // Converts sp to pixels using the display's scaled density and truncates; for example,
           // 20 sp at a scaled density of 2.0 gives 40.
           msize = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics());
       	             
       	   msize1 = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
       	             
       	   msize2 = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
       	             
           
           
           comimg = (ImageView) findViewById(R.id.titleimg);
           filter_txt = (TextView) findViewById(R.id.filter_txt);
     		
           
       		
       	// Any failure while loading the drawable is printed and the layout's own header image
       	// stays.
       	try{
       		if (CCODE.equalsIgnoreCase("GODS")){
       		comimg.setImageDrawable(getResources().getDrawable(R.drawable.migodhdr));
       		}
       		
       	}catch(Exception ex)
       	{
       		ex.printStackTrace();
       	}
       	
           
           locationResult = new LocationResult() {
			@Override
			public void gotLocation(Location location) {
				if (location != null) {
					latitude_main = location.getLatitude();
					longitude_main = location.getLongitude();
					Log.i("Address gathered",latitude_main + " : " + longitude_main);

					// Reverse geocodes the fix; a failure there only shows a toast and does not
					// stop the service query below.
					getAddress(latitude_main, longitude_main);
					
					
					// The service is queried at most once. The flag blocks later location updates
					// unless addcheck cleared it for a fix outside its bounds, and a non-empty list
					// also skips the query.
					if (addressList.size() < 1 && !addressRequested) {
						addressRequested = true;
						addcheck();
					}

				}
			}
		};
	
		
		MyLocation myLocation = new MyLocation();
		myLocation.getLocation(AddressSearchList.this, locationResult);
		
		
        // The adapter keeps this list object as its backing list, and returnRes later fills it
        // through the adapter.
        addressList = new ArrayList<Address>();
		m_adapter = new AddressAdapter(AddressSearchList.this, R.layout.row, addressList);
		setListAdapter(m_adapter);
	
		// addcheck dismisses this dialog on each of its paths, so it stays up until a location fix
		// reaches that method.
		m_ProgressDialog = ProgressDialog.show( AddressSearchList.this,"", "Please wait...");
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
	  	super.onListItemClick(l, v, position, id);
	  	// The position indexes addressList, which holds the parsed entries in the order they were
	  	// added to the adapter.
	  	final Address add = addressList.get(position);
	  
	  	// Called on the UI thread, so runOnUiThread runs the block immediately.
	  	runOnUiThread(new Runnable() {
			public void run() {
				Intent intent = new Intent(AddressSearchList.this, TempleDetails.class);
	  		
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
					
				// Coordinates and distance are passed on as received from the service, without
				// conversion.
				intent.putExtra("lat", add.getLatitude());
				intent.putExtra("long", add.getLongitude());
				intent.putExtra("dist", add.getDISTANCE());
				
					
				startActivity(intent);
		  		
			}
	  	});

	  	Log.i("KM", add.getDISTANCE());
	}

	/**
	 * Called from the worker thread after parsing, so the adapter update is handed to the UI
	 * thread.
	 */
	private void getAddress() {
		runOnUiThread(returnRes);
	}
	
	private void addcheck() {
			// only query the service once a usable location is known
			if (latitude_main > 1 && longitude_main > 0) {
				// The network request runs off the UI thread; only the dialog and adapter work is
				// posted back to it.
				Thread thread = new Thread() {
					@Override
					public void run() {
						
						
						// Any other value leaves soap unchanged, which is null before the first
						// reply, so the timeout alert would appear.
						if (sqlpromo.equalsIgnoreCase("Y")){
							soap = getAddressFilterList();
						}
						else if (sqlpromo.equalsIgnoreCase("N")){
							soap = getAddressList();
						}	

						
						
						// Both request helpers return null when the call throws, so any failed
						// request is reported as a timeout.
						if (soap == null) {
							m_ProgressDialog.dismiss();
							showAlertDialog("Connection time out. Please try again.");
						} else {
							// Parsing must finish before returnRes is posted, since returnRes
							// reads the list that this call replaces.
							ProcessAddressResult(soap);
							m_ProgressDialog.dismiss();
							getAddress();
						}
					}
				};
				thread.start();
			} else {
				m_ProgressDialog.dismiss();
				makeToast("Waiting for location update. Try again.");
				// Clearing the flag lets a later location update retry; for example, a fix at
				// latitude 0.5 fails the test and waits for the next one.
				addressRequested = false;
			}
	}
	
	/**
	 * Sends the coordinates as decimal strings, for example 13.08 becomes "13.08", together with
	 * the city and CCODE; it differs from getAddressList only in its first argument.
	 */
	public SoapObject getAddressFilterList() {
		SoapObject res1 = null;
		try {
			
			
			
			res1 = WebServices.getAddreses("CP", latitude_main+"", longitude_main+"", "", "", "", search_city, "", "IND", "0", CCODE);			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res1;
	}
	
	/**
	 * Any exception is printed and null is returned, which addcheck treats as a timeout.
	 */
	public SoapObject getAddressList() {
		SoapObject res1 = null;
		try {
			
			
			res1 = WebServices.getAddreses("CT", latitude_main+"", longitude_main+"", "","", "", search_city, "", "IND", "0", CCODE);	
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res1;
	}
	
	/**
	 * Posts to the UI thread, so the worker thread and the location callback can both call it.
	 */
	public void makeToast(final String str) {
		runOnUiThread(new Runnable() {
		public void run() {
		Toast.makeText(getApplicationContext(),str, Toast.LENGTH_LONG).show();
		}
	  	});
	 }
	
	/**
	 * Built on the UI thread because addcheck calls it from the worker thread; the Ok button only
	 * dismisses the dialog.
	 */
	public void showAlertDialog(final CharSequence message) {
		runOnUiThread(new Runnable() {
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						AddressSearchList.this);
				builder.setMessage(message).setCancelable(false).setPositiveButton(
						"Ok", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
							}
						});
				AlertDialog alert = builder.create();
				alert.show();
			}
		});
	}
	
	/**
	 * Runs on the worker thread and replaces addressList with a new list. Each top-level property
	 * is cast to SoapObject as one record, and fields missing from a record become empty strings.
	 */
	private void ProcessAddressResult(SoapObject output) {
		
		
		
		Log.v("Output tester ",output.toString());
		int l1 = output.getPropertyCount();
		addressList = new ArrayList<Address>();
		for (int i = 0; i < l1; i++) {
			Address address = new Address();
			SoapObject pii = (SoapObject) output.getProperty(i);
			address.setBranchId(getPropertyString(pii, "BranchId"));
			address.setBranchAdd1(getPropertyString(pii, "BranchAdd1"));
			address.setBranchAdd2(getPropertyString(pii, "BranchAdd2"));
 			address.setBranchAddressCity( getPropertyString(pii, "BranchAddressCity"));
			address.setBranchAddressState(getPropertyString(pii, "BranchAddressState"));
			address.setBranchAddressCountryCode( getPropertyString(pii, "BranchAddressCountryCode"));
			address.setBranchAddressPin(getPropertyString(pii, "BranchAddressPin"));
			address.setEmail_Id(getPropertyString(pii, "Email_Id"));
			address.setTel_No(getPropertyString(pii, "Tel_No"));
			address.setFax_No(getPropertyString(pii, "Fax_No"));
			address.setContact_Person( getPropertyString(pii, "Contact_Person"));
			address.setMobile_No(getPropertyString(pii, "Mobile_No"));
			address.setWorking_Days( getPropertyString(pii, "Working_Days"));
			address.setWorking_Hours( getPropertyString(pii, "Working_Hours"));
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
			
			// Only entries that pass isValidAddress are kept, so the list can end up shorter than
			// the reply or empty.
			if (address.isValidAddress()) {
				addressList.add(address);
			}
		}
	}
	
	/**
	 * Any exception while reading the named property, such as it being absent, yields an empty
	 * string instead of failing the whole record.
	 */
	public String getPropertyString(SoapObject pii, String name) {
		String res = "";
		try {
			res = pii.getProperty(name).toString();
		} catch (Exception e) {
		}
		return res;
	}
	
	/**
	 * Joins the address lines of the single best match, for example "12 Main St" and "Chennai"
	 * give "12 Main St,Chennai." followed by a blank line, and returns "No Address" when there is
	 * no match or the lookup throws.
	 */
	private String getAddress(double latitude, double longitude) {
		String strAdd = "No Address";
		Log.e("Address Called", "Address Called");
		 
		Geocoder gcd = new Geocoder( AddressSearchList.this, Locale.getDefault());
		
		List<android.location.Address> addresses;
		try {
			// At most one result is requested, so the outer loop below runs no more than once.
			addresses = gcd.getFromLocation( latitude, longitude, 1);
		
			if (addresses.size() > 0) {
				StringBuilder strReturnedAddress = new StringBuilder();

				for (int i = 0; i < addresses.size(); i++) {
					android.location.Address returnedAddress = addresses.get(i);

					// getMaxAddressLineIndex returns -1 when there are no lines, so the inner loop
					// is skipped and only the blank line is appended.
					int count = returnedAddress.getMaxAddressLineIndex();

					for (int j = 0; j <= count; j++) {
						strReturnedAddress.append(returnedAddress
								.getAddressLine(j));
						// Puts a comma between lines and a period after the last one.
						if (j <= count - 1)
							strReturnedAddress.append(",");
						else
							strReturnedAddress.append(".");
					}
					strReturnedAddress.append("\n\n");
				}
				strAdd = strReturnedAddress.toString();

			} else {
				makeToast("Con't collect addressCon't collect");

				strAdd = "No Address";

			}
		} catch (IOException e) {
			
			e.printStackTrace();
			makeToast("Exception occured "+e.getMessage());
			strAdd = "No Address";
		}
		return strAdd;
	}
	
/**
 * The items field and the superclass share the same list, so entries added through add() are
 * visible to getView.
 */
public static class AddressAdapter extends ArrayAdapter {
		
		private ArrayList<Address> items;
		int msize;

		public AddressAdapter(Context context, int textViewResourceId,ArrayList<Address> items) {
			super(context, textViewResourceId, items);
			this.items = items;
			// Text sizes in TextAppearanceSpan are pixels, so 20 sp is converted once here using
			// the display metrics.
			msize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, context.getResources().getDisplayMetrics());
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			View v = convertView;
			// A recycled row is reused as it is, so every view below has to be set again for the
			// current entry.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.row, null);
			}
			
			Address add = items.get(position);
			
			
			if (add != null) {

				TextView t1 = (TextView) v.findViewById(R.id.txt_head); // product
				TextView t2 = (TextView) v.findViewById(R.id.textView2); // add2
				TextView t3 = (TextView) v.findViewById(R.id.textView3); // shortname,
																			// city,landmark,
																			// offer
				TextView t4 = (TextView) v.findViewById(R.id.textView4); // distance
				 ImageView img= (ImageView) v.findViewById(R.id.imageView1);				 				 
				 ImageView view = (ImageView) v.findViewById(R.id.imageView2);

				
				
				// The icon is chosen by matching the name without regard to case. A name outside
				// this list clears the icon, which a recycled row may still show.
				if (add.getShortName().equalsIgnoreCase("Suryan"))
				{
					img.setImageDrawable(img.getContext().getResources().getDrawable(R.drawable.surya));
					
				}
				else if (add.getShortName().equalsIgnoreCase("Chandran"))
				{
					img.setImageDrawable(img.getContext().getResources().getDrawable(R.drawable.chandra));
					
				}
				else if (add.getShortName().equalsIgnoreCase("Angarahan"))
				{
					img.setImageDrawable(img.getContext().getResources().getDrawable(R.drawable.kuja));
					
				}
				else if (add.getShortName().equalsIgnoreCase("Budhan"))
				{
					img.setImageDrawable(img.getContext().getResources().getDrawable(R.drawable.buddha72));
					
				}
				else if (add.getShortName().equalsIgnoreCase("Guru"))
				{
					img.setImageDrawable(img.getContext().getResources().getDrawable(R.drawable.guru));
					
				}
				else if (add.getShortName().equalsIgnoreCase("Sukran"))
				{
					img.setImageDrawable(img.getContext().getResources().getDrawable(R.drawable.shukra));
					
				}
				else if (add.getShortName().equalsIgnoreCase("Shani"))
				{
					img.setImageDrawable(img.getContext().getResources().getDrawable(R.drawable.shani));
					
				}
				else if (add.getShortName().equalsIgnoreCase("Raaghu"))
				{
					img.setImageDrawable(img.getContext().getResources().getDrawable(R.drawable.rahu));
					
				}
				else if (add.getShortName().equalsIgnoreCase("Kedhu"))
				{
					img.setImageDrawable(img.getContext().getResources().getDrawable(R.drawable.ketu));
					
				}
				else
					img.setImageDrawable(null);
				
						
				
				
				
				if (t1 != null) {
					String s = AddressAdapter.getFormatedString(add.getProducts());
					SpannableString spans = new SpannableString(s);
					TextAppearanceSpan tas = new TextAppearanceSpan("Verdana", Typeface.NORMAL, msize, ColorStateList.valueOf(Color.BLACK), ColorStateList.valueOf(Color.BLACK));
					spans.setSpan(tas, 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					t1.setText(spans);
				}
				if (t2 != null) {
					String s = AddressAdapter.getFormatedString(add.getBranchAdd2());
					SpannableString spans = new SpannableString(s);
					TextAppearanceSpan tas = new TextAppearanceSpan("Verdana", Typeface.BOLD, msize, ColorStateList.valueOf(Color.BLACK), ColorStateList.valueOf(Color.BLACK));
					spans.setSpan(tas, 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					t2.setText(spans);
					
				}
				// Each of the four parts is either its trimmed text plus a newline or empty, so
				// missing fields leave no blank lines.
				if (t3 != null) {
					String s = AddressAdapter.getFormatedString(add.getShortName())
							+ AddressAdapter.getFormatedString(add.getBranchAddressCity())
							+ AddressAdapter.getFormatedString(add.getLandMarks())
							+ AddressAdapter.getFormatedString(add.getSplOffer());
					SpannableString spans = new SpannableString(s);
					
					
					TextAppearanceSpan tas = new TextAppearanceSpan("Verdana", Typeface.BOLD, msize, ColorStateList.valueOf(Color.BLACK), ColorStateList.valueOf(Color.BLACK));
					// Span bounds are counted back from the end using the lengths of the later
					// parts. For example, name "Guru" and city "Chennai" with no landmark or offer
					// give s = "Guru\nChennai\n" of length 13; the bold span covers 0 to 5 and the
					// city span covers 5 to 13, while the landmark and offer spans are empty at
					// 13.
					spans.setSpan(tas, 0, s.length()- (AddressAdapter.getFormatedString(add.getBranchAddressCity())
							+ AddressAdapter.getFormatedString(add.getLandMarks())+ AddressAdapter.getFormatedString(add.getSplOffer())).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					
					// City, landmarks and offer share one grey colour but get separate spans over
					// their own ranges.
					TextAppearanceSpan tas1 = new TextAppearanceSpan("Verdana", Typeface.NORMAL, msize, ColorStateList.valueOf(Color.rgb(0x50, 0x50, 0x50)), ColorStateList.valueOf(Color.rgb(0x50, 0x50, 0x50)));
					spans.setSpan(tas1, s.length()- (AddressAdapter.getFormatedString(add.getBranchAddressCity())
							+ AddressAdapter.getFormatedString(add.getLandMarks())+ AddressAdapter.getFormatedString(add.getSplOffer())).length(), 
							s.length()-(AddressAdapter.getFormatedString(add.getLandMarks())+ AddressAdapter.getFormatedString(add.getSplOffer())).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					
					TextAppearanceSpan tas2 = new TextAppearanceSpan("Verdana", Typeface.NORMAL, msize, ColorStateList.valueOf(Color.rgb(0x50, 0x50, 0x50)), ColorStateList.valueOf(Color.rgb(0x50, 0x50, 0x50)));
					spans.setSpan(tas2, s.length()- (AddressAdapter.getFormatedString(add.getLandMarks())+ AddressAdapter.getFormatedString(add.getSplOffer())).length(), 
							s.length()-(AddressAdapter.getFormatedString(add.getSplOffer())).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					
					TextAppearanceSpan tas3 = new TextAppearanceSpan("Verdana", Typeface.NORMAL, msize, ColorStateList.valueOf(Color.rgb(0x50, 0x50, 0x50)), ColorStateList.valueOf(Color.rgb(0x50, 0x50, 0x50)));
					spans.setSpan(tas3, s.length()- (AddressAdapter.getFormatedString(add.getSplOffer())).length(), 
							s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					
					t3.setText(spans);
					
				}
				// The distance string is parsed and rounded to whole kilometres, for example "3.6"
				// shows as "4Km(s)".
				if (t4 != null) 
					t4.setText(""+Math.round(Double.valueOf(add.getDISTANCE()))+"Km(s)");
					
			}
			return v;
		}
		 /**
		  * Trims the value and returns it with a trailing newline, or an empty string when it is
		  * blank or equals the ksoap2 empty-element text.
		  */
		 public static String getFormatedString(String toCheck) {
          	String s = toCheck.trim();
          	if (s != null && !s.equalsIgnoreCase("anyType{}") && s.length() != 0) {
          	return s + "\n";
          	} else {
          	 return "";
          	}
          }
	}

}
