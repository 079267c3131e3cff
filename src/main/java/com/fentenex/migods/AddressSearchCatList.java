/*
 * Shows a list of branch addresses for one category and city, fetched from a SOAP service after
 * the device reports a usable location. onCreate reads the city and category extras, starts a
 * location request and shows a progress dialog. The location callback reverse-geocodes each fix
 * and, on the first one inside the accepted bounds, calls addcheck. addcheck fetches on a
 * background thread, ProcessAddressResult turns each returned entry into an Address held in
 * addressList, and returnRes then pushes those entries into the list adapter on the UI thread.
 * Tapping a row opens TempleDetails with that address's fields as extras.
 */
package com.fentenex.migods;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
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

public class AddressSearchCatList extends ListActivity {
	ArrayAdapter<String> adapter;
	private ArrayList<Address> items;
	 ArrayList<Address> addressList;
	private AddressSearchList.AddressAdapter m_adapter;
	String search_city;
	Button btn;
	LinearLayout ll;
	ImageButton btn_address;
	private ProgressDialog m_ProgressDialog = null;
	SoapObject soap;
	LocationResult locationResult;
	/**
	 * Holds the text a SOAP field has when the service sent no value, the same text
	 * getFormatedString treats as empty.
	 */
	String s1 = "anyType{}";
	Double latitude_main = 0.0;
	Double longitude_main = 0.0;
	StringBuffer sb;
	String IMEI;
	String DialCCODE;
	ImageView filter_plus;
	String category;
	boolean countryLoaded = false;
	String locality;
	/**
	 * Guards the fetch so that repeated location callbacks start it at most once, until addcheck
	 * clears it again for a fix outside its bounds.
	 */
	public boolean addressRequested = false;
	Country country;
	/**
	 * Sent to the service with every request, and also picks the header image in onCreate.
	 */
	String CCODE="GODS";
	/**
	 * Selects the request type in addcheck: "Y" calls getAddressFilterList, "N" calls
	 * getAddressList, and any other value fetches nothing.
	 */
	String sqlpromo="N";
	String s;
	ImageView comimg;
	TextView filter_txt;
	TextView title_text;
	int msize;
	private Runnable viewOrders;
	ArrayList<String> sb1=new ArrayList<String>();
	/**
	 * Static, so every instance and any other class reading it share the last value onCreate
	 * computed.
	 */
	static int msize2;
	/**
	 * Row adapter over the list it is given; getView reuses convertView when it has one and
	 * inflates R.layout.row otherwise.
	 */
	public static class AddressAdapter extends ArrayAdapter<Address> {

		private ArrayList<Address> items;
		int msize;

		public AddressAdapter(Context context, int textViewResourceId,
				ArrayList<Address> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.row, null);
			}
			Address address = items.get(position);
			return v;
		}

		/**
		 * Trims the value and returns it with a trailing newline, or returns "" when it is empty
		 * or equals "anyType{}" in any case; for example " Main St " becomes "Main St\n".
		 */
		public static String getFormatedString(String toCheck) {
			String return_str = toCheck.trim();
			if (return_str == null || return_str.equalsIgnoreCase("anyType{}")
					|| return_str.length() == 0)
				return_str = "";
			else
				return_str = return_str + "\n";
			return return_str;
		}

	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list);
		search_city=getIntent().getStringExtra("Search_city");
		category=getIntent().getStringExtra("Category");
		comimg=(ImageView)findViewById(R.id.titleimg);
		filter_txt=(TextView)findViewById(R.id.filter_txt);
		// Converts 20sp to whole pixels using the display's scaled density; at a scaled density of
		// 2.0 this gives 40.
		msize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics());
		msize2 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());

		try{
			// CCODE is set to "GODS" when it is declared, so this branch runs, and any exception
			// from loading the drawable is only printed.
			if(CCODE.equalsIgnoreCase("GODS")){
				comimg.setImageDrawable(getResources().getDrawable(R.drawable.migodhdr));
	
			}
		} catch (Exception e) {e.printStackTrace();}
		
		locationResult = new LocationResult() {
			@Override
			public void gotLocation(Location location) {
				//Got the location!
				if(location != null)
				 {
					latitude_main = location.getLatitude();
				    longitude_main = location.getLongitude();
					Log.i("Address gathered", latitude_main +" : "+longitude_main);
					// Reverse-geocodes every non-null fix, and does so before the fetch check
					// below.
					getAddress(latitude_main,longitude_main);
					// The fetch runs at most once: addressRequested is set before addcheck, and cleared
					// again by a fix outside its bounds, so later location updates only
					// reverse-geocode. It runs only while addressList is still empty.
					if(addressList.size() < 1 && !addressRequested){
						addressRequested = true;
						addcheck();
					}
				 }
			}
		};
		MyLocation myLocation = new MyLocation();
		myLocation.getLocation(this, locationResult);
		addressList = new ArrayList<Address>();
		// The adapter is built on the list created just above, not on any list that
		// ProcessAddressResult creates later.
		this.m_adapter = new AddressSearchList.AddressAdapter(this, R.layout.row, this.addressList);
		setListAdapter(this.m_adapter);
		// Stays visible until addcheck dismisses it, which it does in both its success and failure
		// paths.
		m_ProgressDialog = ProgressDialog.show(AddressSearchCatList.this, "", "Please wait...");
	}
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// The position indexes addressList, which after a fetch holds only the entries that passed
		// isValidAddress.
		final Address add = addressList.get(position);
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Intent i = new Intent(AddressSearchCatList.this,TempleDetails.class);
				  // Each field goes under a short key, for example the short name under "sname",
				  // so the receiving screen must read the same keys.
				  i.putExtra("sname",add.getShortName());
				  i.putExtra("add1",add.getBranchAdd1());
				  i.putExtra("add2",add.getBranchAdd2());
				  i.putExtra("pin",add.getBranchAddressPin());
				  i.putExtra("city",add.getBranchAddressCity());
				  i.putExtra("state",add.getBranchAddressState());
				  i.putExtra("lmark",add.getLandMarks());
				  i.putExtra("products",add.getProducts());
				  i.putExtra("sploffer",add.getSplOffer());
				  i.putExtra("promomsg",add.getPromoMsg());
				  i.putExtra("telno",add.getTel_No());
				  i.putExtra("workd",add.getWorking_Days());
				  i.putExtra("workh",add.getWorking_Hours());
				  i.putExtra("cperson",add.getContact_Person());
				  i.putExtra("mno",add.getMobile_No());
				  i.putExtra("fax",add.getFax_No());
				  i.putExtra("email",add.getEmail_Id());
				  i.putExtra("lat",add.getLatitude());
				  i.putExtra("long",add.getLongitude());
				startActivity(i);
			}
		});	

		Log.i("KM", add.getDISTANCE());
		
	}
	private void getAddress() {
		// Called from the fetch thread, so the adapter update is posted to the UI thread.
		runOnUiThread(returnRes);
	}
	private void addcheck() {
		
		// A fix only counts when latitude is above 1 and longitude above 0; a fix at latitude 0.5
		// takes the else branch.
		if(latitude_main > 1 && longitude_main > 0){
			new Thread(new Runnable() {
				public void run() {
				
					if(sqlpromo.equalsIgnoreCase("Y")){
						soap = getAddressFilterList();
					}else if(sqlpromo.equalsIgnoreCase("N")){
						soap= getAddressList();
					}
					// Both fetch methods return null on any exception, and the timeout dialog is
					// shown here.
					if (soap == null) {
						m_ProgressDialog.dismiss();
						showAlertDialog("Connection time out. Please try again.");	
					}else {
						// Parsing comes before the dismiss and the post, so returnRes reads the
						// freshly built list.
						ProcessAddressResult(soap);
						m_ProgressDialog.dismiss();
						getAddress();
					}
				}
			}).start();
		}else{
			m_ProgressDialog.dismiss();
			makeToast("Waiting for location update. Try again.");
			// Clearing the flag lets the next location callback call addcheck again.
			addressRequested = false;
			
		}
	
	}
	public SoapObject getAddressFilterList() {
		SoapObject result = null;
		try {
			// Sends request type "SP" with the category, the city, "IND" and CCODE; every other
			// argument is a fixed value.
			result = WebServices.getAddreses("SP", "0", "0", "", "", category, search_city, "", "IND", "0", CCODE);
		} catch (Exception e1) {
			e1.printStackTrace();
			result = null;
		}  
		return result;
	}
	public SoapObject getAddressList() {
		SoapObject result=null;
		try {
			// Differs from getAddressFilterList only in its first argument, "SC".
			result = WebServices.getAddreses("SC", "0", "0", "", "", category, search_city, "", "IND", "0", CCODE);
		} catch (Exception e1) {
			e1.printStackTrace();
			result = null;
		}
		return result;
	}
	private Runnable returnRes = new Runnable() {
		public void run() {
			// The adapter was built on the list from onCreate, while ProcessAddressResult assigned
			// a new list to addressList, so each parsed entry is added to the adapter one by one.
			if(addressList != null && addressList.size() > 0){
				m_adapter.notifyDataSetChanged();
				for (int i = 0; i < addressList.size(); i++)
					m_adapter.add(addressList.get(i));
					
			}
			m_adapter.notifyDataSetChanged();
		}
	};
	/**
	 * Posts the toast to the UI thread, so it can be called from the fetch thread or from the
	 * location callback.
	 */
	public void makeToast(final String str) {
		this.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Toast.makeText(getApplicationContext(), str, Toast.LENGTH_LONG).show();
			}
		});
	}
	public void showAlertDialog(final CharSequence message) {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The dialog cannot be cancelled with Back, so the user closes it with "Ok", whose
				// handler does nothing beyond the dialog's default dismissal.
				AlertDialog.Builder builder = new AlertDialog.Builder(AddressSearchCatList.this);
				builder.setMessage(message)
						.setCancelable(false)
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(
											final DialogInterface dialog,
											final int id) {
									}
								});
				AlertDialog alert = builder.create();
				alert.show();
			}
		});
	}
	 
	/**
	 * Replaces addressList with a new list built from the response, one Address per top-level
	 * property.
	 */
	private void ProcessAddressResult(SoapObject soap2){
		Log.v("Output jordan ", soap2.toString());
		int l1 = soap2.getPropertyCount();
		addressList=new ArrayList<Address>();
		/************* For loop for storing output ***************/
		for(int k=0; k < l1; k++)
		{
			Address  address = new  Address();
			// Each top-level property must be a SoapObject, or the cast throws on the fetch
			// thread.
			SoapObject pii =(SoapObject)soap2.getProperty(k);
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
			// Entries that fail isValidAddress are dropped, so addressList can end up shorter than
			// the response, or empty.
			if(address.isValidAddress())
				addressList.add(address);
		}
	}
	/**
	 * Returns "" when the key is missing or reading it throws, so a missing field never stops the
	 * parsing loop.
	 */
	public String getPropertyString(SoapObject pii, String key) {
		String value_str = "";
		try {
			value_str = pii.getProperty(key).toString();
		} catch (Exception e) {
		}
		return value_str;
	}
	private String getAddress(double lat, double lon) {
		Log.e("Address Called", "Address Called");
		
		try {
			Geocoder gcd = new Geocoder(this, Locale.getDefault());
			// Asks for at most one match at this coordinate.
			List<android.location.Address> addresses = gcd.getFromLocation(lat, lon, 1);
			if (addresses.size() > 0 ) {
				StringBuilder result = new StringBuilder();
				for (int i = 0; i < addresses.size(); i++) {
					android.location.Address address = addresses.get(i);
					int maxIndex = address.getMaxAddressLineIndex();
				    // Joins the address lines with commas and ends with a period; with maxIndex 2,
				    // lines A, B and C become "A,B,C." before the "\n\n" is added.
				    for (int x = 0; x <= maxIndex; x++) {
				        result.append(address.getAddressLine(x));
				        if (x <= maxIndex-1) {
				        	result.append(",");
						}else result.append(".");
				    }
				   
				   // Returns from inside the outer loop, so only the first match is used.
				   return result.append("\n\n").toString();
				}
			} else {
				
				// Reached when the geocoder finds no match; the user sees a toast and the method
				// returns "No Address".
				makeToast("Con't collect addressCon't collect");
			}
		} catch (IOException e) {
			e.printStackTrace();
			makeToast("Exception occured "+e.getMessage());
		}
		// Returned when there is no match or when the geocoder throws an IOException.
		return "No Address";
    }
}
