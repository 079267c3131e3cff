/*
 * Shows a list of addresses for the locality, category and city given in the starting intent,
 * fetched from a SOAP web service once a device location is known. onCreate registers a
 * LocationResult callback and opens a progress dialog. The first fix that arrives while the list
 * is empty calls addcheck, which runs the service request on a worker thread. A null response
 * closes the screen through an alert. Otherwise ProcessAddressResult rebuilds addressList, and
 * returnRes, posted to the UI thread, either fills the adapter or shows the no-result dialog.
 * Tapping a row passes that address's fields to TempleDetails.
 */
package com.fentenex.migods;

import android.app.AlertDialog;
import android.app.Dialog;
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

/**********************************************************************************************************
AddressSearchCatLocList.java is used to show the records in list form for the given locality area and category.
/********************************************************************************************************/
public class AddressSearchCatLocList extends ListActivity {

	AlertDialog.Builder builder;

	String category;
	String locality;
	String search_city;

	/**
	 * Written by the worker thread in addcheck; if sqlpromo is neither "Y" nor "N", it keeps its
	 * previous value, which is null at first.
	 */
	SoapObject soap;
	private static final int DIALOG_SEARCH = 1;
	
	String IMEI;
	String DialCCODE;

	ArrayList<String> sb1=new ArrayList<String>();

	StringBuffer sb;

	
	private ArrayList<Address> items;
	/**
	 * Bound to the list view in onCreate; returnRes adds the parsed entries to it one by one.
	 */
	private AddressSearchList.AddressAdapter m_adapter;

	private ProgressDialog m_ProgressDialog = null;
	ArrayList<Address> addressList;
	String s;

	TextView title_text;
	Button btn;

	private Runnable viewOrders;
	ArrayAdapter<String> adapter;

	/**
	 * Same literal that getFormatedString treats as an empty value.
	 */
	String s1="anyType{}";
	
	int msize;
	static int msize1,msize2;

	/**
	 * Both start at 0.0, which fails the check in addcheck, so nothing is fetched until
	 * gotLocation stores a real fix.
	 */
	Double latitude_main = 0.0;
	Double longitude_main = 0.0;
	LocationResult locationResult;

	boolean countryLoaded=false;
	
	/**
	 * Read and written only by the location callback and addcheck.
	 */
	public boolean addressRequested=false;

	
	ImageView comimg;
	
	/**
	 * Sent with every service request, and compared in onCreate to choose the header image.
	 */
	String CCODE = "GODS";

	/**
	 * Chooses the request in addcheck: "Y" calls getAddressFilterList and "N" calls
	 * getAddressList.
	 */
	String sqlpromo = "N";
	
	ImageView filter_plus;
	TextView filter_txt;
	
	ImageButton btn_address;
	
	Country country;

	LinearLayout ll;

	
	/**
	 * Builds the dialog that returnRes requests through showDialog(DIALOG_SEARCH); it can't be
	 * cancelled and its OK closes the activity. Any other id returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id){

		Dialog dialog = null;
		AlertDialog.Builder builder = null;


		switch(id) {

		case DIALOG_SEARCH:

			builder = new AlertDialog.Builder(this)
			.setIcon(R.drawable.ic_menu_compass)
			.setTitle("Search Result")
			.setCancelable(false)
			.setMessage("Sorry!!! No Matching Data Found")
			.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {

					finish();
				}
			});
			dialog = builder.create();
			break;
		}
					

		return dialog;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list);
		// getStringExtra returns null for an absent extra, and these values are then passed to the
		// service request as null.
		search_city=getIntent().getStringExtra("Search_city");
		locality=getIntent().getStringExtra("Locality");
		category=getIntent().getStringExtra("Category");
		
		// Converts scaled points to pixels; for example, 20sp at a scaled density of 2.0 gives
		// 40.0, which the cast truncates to 40.
		msize =  (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics());
		msize1= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 21, getResources().getDisplayMetrics());
		msize2= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
		
		comimg = (ImageView)findViewById(R.id.titleimg);
		
		filter_txt=(TextView)findViewById(R.id.filter_txt);
		
		//set title based on ccode
		try
		{
			if(CCODE.equalsIgnoreCase("GODS")){
				comimg.setImageDrawable(getResources().getDrawable(R.drawable.migodhdr));
			}
			
		}catch(Exception e)
		{
			e.printStackTrace();
		}

		// Runs on each location update; the address is fetched only after a usable fix has been
		// stored here.
		locationResult = new LocationResult(){
			@Override
			public void gotLocation(Location location) {

				if(location != null){
					latitude_main =  location.getLatitude();
					longitude_main =  location.getLongitude();

					Log.i("Address gathered",latitude_main+" : "+longitude_main);

					// The returned text is not used; on failure this helper only shows a toast.
					getAddress(latitude_main,longitude_main);
					if(addressList.size()<1)
					{
						// addressRequested limits the fetch to the first usable fix that arrives while
						// the list is empty; addcheck clears it again for any other.
						if(addressRequested==false)
						{
							addressRequested=true;
							addcheck();
						}
					}
				}
			}

		};

		// Loading waits for this callback, so the progress dialog stays up until a fix arrives.
		MyLocation myLocation = new MyLocation();
		myLocation.getLocation(this, locationResult);

		addressList = new ArrayList<Address>();
		m_adapter = new AddressSearchList.AddressAdapter(this, R.layout.row, addressList);
		this.setListAdapter(m_adapter);

		// addcheck dismisses this on each of its paths.
		m_ProgressDialog = ProgressDialog.show(AddressSearchCatLocList.this, "", "Please wait...");


	}
	/**
	 * Posted to the UI thread so that the worker thread in addcheck can call it; unlike
	 * showAlertDialog, pressing OK closes the screen.
	 */
	public void showAlertDialog1(final CharSequence message) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						AddressSearchCatLocList.this);
				builder.setMessage(message).setCancelable(false)
						.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int id) {
								finish();
							}
						});
				AlertDialog alert = builder.create();
				alert.show();
			}
		});
	}
	
	/*******************************************************************************************
	onListItemClick() moves to the TempleDetails screen to show the detail values of the selected record. 
	*********/
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// Relies on the adapter holding the entries in addressList order, as returnRes adds them.
		final Address add = addressList.get(position);
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Intent i = new Intent(AddressSearchCatLocList.this,TempleDetails.class);
				i.putExtra("sname", add.getShortName());
				i.putExtra("add1", add.getBranchAdd1());
				i.putExtra("add2", add.getBranchAdd2());
				i.putExtra("pin", add.getBranchAddressPin());
				i.putExtra("city", add.getBranchAddressCity());
				i.putExtra("state", add.getBranchAddressState());
				i.putExtra("lmark", add.getLandMarks());
				i.putExtra("products", add.getProducts());
				i.putExtra("sploffer", add.getSplOffer());
				i.putExtra("promomsg", add.getPromoMsg());
				
				i.putExtra("telno", add.getTel_No());
				i.putExtra("workd", add.getWorking_Days());
				i.putExtra("workh", add.getWorking_Hours());
				i.putExtra("cperson", add.getContact_Person());
				i.putExtra("mno", add.getMobile_No());
				i.putExtra("fax", add.getFax_No());
				i.putExtra("email", add.getEmail_Id());

				i.putExtra("lat", add.getLatitude());
				i.putExtra("long", add.getLongitude());

				startActivity(i);



			}
		});

		Log.i("KM",add.getDISTANCE());



	}

	/**
	 * The argument-less overload only posts returnRes to the UI thread; the worker calls it after
	 * parsing.
	 */
	private void getAddress() {
		runOnUiThread(returnRes);
	}

	/**
	 * Starts a fetch only when a position has been stored; otherwise it closes the dialog and lets
	 * a later fix try again.
	 */
	private void addcheck() {

		// For example, (13.08, 80.27) passes, while the initial (0.0, 0.0), or any position with
		// latitude at most 1 or longitude at most 0, is treated as no fix.
		if(latitude_main>1&&longitude_main>0)
		{
			Thread t = new Thread(new Runnable() {
				public void run() {
					// The service call runs on this new thread, so it doesn't block the UI thread.
					if(sqlpromo.equalsIgnoreCase("Y"))
					{
						soap = getAddressFilterList();
					}else if(sqlpromo.equalsIgnoreCase("N"))
					{
						soap = getAddressList();
					}
					
					

					  if(soap == null){
						  	
						  	
							m_ProgressDialog.dismiss();

							showAlertDialog1("Connection time out. Please try again.");

					  }
					  else{

						  // Parsing must replace addressList before returnRes reads it, which is
						  // why getAddress() comes last.
						  ProcessAddressResult(soap);

						  m_ProgressDialog.dismiss();

						  getAddress();

					  }

				}
			});
			t.start();
		}
		else
		{
			// Dismissed here too, so the dialog opened in onCreate closes on every path.
			m_ProgressDialog.dismiss();
			makeToast("Waiting for location update. Try again.");
			addressRequested = false;

		}
	}
	
	/************************************************************************************
	getAddressFilterList() method is used to fetch the record 
	matching given locality list,category list name and city name
	and moves to the ProcessAddressResult method for process.
	**************/
	public SoapObject getAddressFilterList() {

		// Same request as getAddressList, except that the first argument is "PP" rather than "LC".
		SoapObject soap = null;
		try {
			// fetch the filtered address list from the web service
			soap = WebServices.getAddreses("PP","0", "0", "",locality,category,search_city,"","IND","0",CCODE);
		
		} catch (Exception ex) {

			// The caller gets null back and shows the alert.
			ex.printStackTrace();
		}
		return soap;
	}

	/************************************************************************
	getAddressList() is used to fetch the record from database
	and matching the locality list name and category list name 
	matching list displayed.
	**********************/
	public SoapObject getAddressList() {
		SoapObject soap = null;

		try {
			// fetch the address list for the locality and category from the web service
			soap = WebServices.getAddreses("LC","0", "0", "",locality,category,search_city,"","IND","0",CCODE);
	
		} catch (Exception ex) {
			// The caller gets null back and shows the alert.
			ex.printStackTrace();
		}
		return soap;
	}

	/**
	 * Posted to the UI thread, so the worker thread and the location callback can both call it.
	 */
	public void makeToast(final String str){

		this.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(getApplicationContext(), str, Toast.LENGTH_LONG).show();

			}

		});


	}
	
	/***********************************************************************************************
     showAlertDialog() shows a message dialog that keeps the user on this screen
     ************************************/
	public void showAlertDialog(final CharSequence message) {
		// Unlike showAlertDialog1, OK only dismisses the dialog and the screen stays open.
		runOnUiThread(new Runnable() { 
			   public void run() { 
		AlertDialog.Builder builder = new AlertDialog.Builder(
				AddressSearchCatLocList.this);
		builder.setMessage(message).setCancelable(false)
		.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int id) {
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
			   }
			  });
	}

	/*****************************************************************************************************
	 * ProcessAddressResult() parses the SOAP result into addressList, keeping only valid addresses.
	 * 
	 */
	private void ProcessAddressResult(SoapObject soap) {
		Log.v("Output karthi ", soap.toString());

		SoapObject so;

		// Each top-level property is cast to a SoapObject holding one record; a property of
		// another type throws ClassCastException.
		int propCount = soap.getPropertyCount();
		// A new list on each call, so earlier results are dropped and the list the adapter was
		// built with is not touched.
		addressList = new ArrayList<Address>();

		for (int i = 0; i < propCount; i++) {
			Address p_address = new Address();
			so = (SoapObject) soap.getProperty(i);

			// Every field is copied as text; a missing property yields "" instead of an exception.
			p_address.setBranchId(getPropertyString(so, "BranchId"));
			p_address.setBranchAdd1(getPropertyString(so, "BranchAdd1"));

			p_address.setBranchAdd2(getPropertyString(so, "BranchAdd2"));
			p_address.setBranchAddressCity(getPropertyString(so, "BranchAddressCity"));

			p_address.setBranchAddressState(getPropertyString(so, "BranchAddressState"));
			p_address.setBranchAddressCountryCode(getPropertyString(so, "BranchAddressCountryCode"));

			p_address.setBranchAddressPin(getPropertyString(so, "BranchAddressPin"));
			p_address.setEmail_Id(getPropertyString(so, "Email_Id"));

			p_address.setTel_No(getPropertyString(so, "Tel_No"));
			p_address.setFax_No(getPropertyString(so, "Fax_No"));

			p_address.setContact_Person(getPropertyString(so, "Contact_Person"));
			p_address.setMobile_No(getPropertyString(so, "Mobile_No"));

			p_address.setWorking_Days(getPropertyString(so, "Working_Days"));
			p_address.setWorking_Hours(getPropertyString(so, "Working_Hours"));

			p_address.setProducts(getPropertyString(so, "Products"));
			p_address.setLatitude(getPropertyString(so, "Latitude"));

			p_address.setLongitude(getPropertyString(so, "Longitude"));
			p_address.setShortName(getPropertyString(so, "ShortName"));

			p_address.setGoogleaddress(getPropertyString(so, "Googleaddress"));
			p_address.setSplOffer(getPropertyString(so, "SplOffer"));
			
			
			p_address.setPromoMsg(getPropertyString(so, "PromoMsg"));
			p_address.setLandMarks(getPropertyString(so, "LandMarks"));

			p_address.setDISTANCE(getPropertyString(so, "DISTANCE"));
			p_address.setBranchcount(getPropertyString(so, "Branchcount"));
			p_address.setAddressDtls(getPropertyString(so, "AddressDtls"));
			
			
			// Records failing isValidAddress are dropped, so addressList can end up empty even
			// when the service returned rows, which leads to the no-result dialog.
			if(p_address.isValidAddress()) {
				addressList.add(p_address);
				Log.e("Pro check", p_address.toString());
			}
		}
	}

	/**
	 * Returns the property's toString, or "" if the lookup or conversion throws, for example when
	 * the name is absent.
	 */
	public String getPropertyString(SoapObject s, String propName) {
		String strVal = "";
		try {
			strVal = s.getProperty(propName).toString();
		} catch (Exception e) {
			return strVal;
		}
		return strVal;
	}

	// Reverse-geocodes the position into a readable address line
	private String getAddress(double latitude_main2, double longitude_main2) {
		Log.e("Address Called", "Address Called");

		try {
			Geocoder gcd = new Geocoder(this, Locale.getDefault());
			// Asks for at most one result, so the loop below runs once at most.
			List<android.location.Address> addresses = gcd.getFromLocation(latitude_main2, longitude_main2, 1);
			android.location.Address address=null;
			if (addresses.size() > 0) 
			{
				address=addresses.get(0);
				StringBuilder sb = new StringBuilder();

				for(int i=0;i<addresses.size();i++)
				{

				 address = addresses.get(i);

				// For example, with maxIndex 2 and lines A, B, C, the text becomes "A,B,C."
				// followed by two newlines.
				int maxIndex = address.getMaxAddressLineIndex();
				for (int d = 0; d <= maxIndex; d++) 
				{
					sb.append(address.getAddressLine(d));
					if (d <= (maxIndex - 1) ) {
						sb.append(",");
					}
					else
						sb.append(".");
				}

				sb.append("\n\n");
				// Returns inside the loop, so only the first address is ever used.
				return sb.toString();
			}
			} else {

				makeToast("Con't collect addressCon't collect");

			}

		} catch (IOException e) {

			e.printStackTrace();

			makeToast("Exception occured " + e.getMessage());

		}
		// Also reached when the geocoder returns no address or throws IOException.
		return "No Address";
	}

	/******************************************************************************************************
	 AddressAdapter is the list adapter of AddressSearchCatLocList, which shows the list records
	  row wise in the list screen using a custom layout. 
	 *************************/
	public static class AddressAdapter extends ArrayAdapter{

		private ArrayList<Address> items;
		int msize;
		public AddressAdapter(Context context, int textViewResourceId, ArrayList<Address> items) {
			super(context, textViewResourceId, items);
			this.items = items;

		}



		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View v = convertView;
		
			// Inflates a new row only when no recycled view is passed in.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.row, null);
			}

			Address o = items.get(position);

			return v;
		}

		/**
		 * Trims the text and adds a newline, so "  Chennai " becomes "Chennai\n"; "anyType{}" or
		 * an empty string gives "".
		 */
		public static String getFormatedString(String s1) {
			s1= s1.trim();
			if(s1 != null && s1.equalsIgnoreCase("anyType{}") == false && s1.length() != 0) {
				return s1 + "\n";
			} else {
				return "";
			}
		}


	}

	/**********************************************************************************
	 * ReturnRes is a runnable that shows the list records after processing,
	 * or the no-result dialog when nothing was found. 
	 ******************/
	private Runnable returnRes = new Runnable() {

		@Override
		public void run() {
			if(addressList != null && addressList.size() > 0)
			{		
				m_adapter.notifyDataSetChanged();
				for(int i=0;i<addressList.size();i++)
					m_adapter.add(addressList.get(i));
			}else{
					Log.e("pro check", "Value not found");
     				
				// Shows the dialog from onCreateDialog, whose OK closes the screen.
				AddressSearchCatLocList.this.showDialog(DIALOG_SEARCH);


			}
			m_adapter.notifyDataSetChanged();
		}
	};

	
}
