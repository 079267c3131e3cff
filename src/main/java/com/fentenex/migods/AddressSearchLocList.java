/*
 * Finds listings near the device's location and shows them in a list. onCreate reads the search
 * city and locality from the intent, binds an empty adapter, shows a progress dialog and asks
 * MyLocation for a fix. The first usable fix triggers addcheck, which queries WebServices on a
 * background thread. ProcessAddressResult turns the SOAP reply into Address objects, and
 * returnRes, posted to the UI thread, copies them into the adapter or shows the no-match dialog.
 * Tapping a row opens TempleDetails with that listing's fields as extras.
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
import android.text.SpannableString;
import android.text.Spanned;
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

public class AddressSearchLocList extends ListActivity {
	/**
	 * Dialog id handled by onCreateDialog and shown by returnRes when the search comes back empty.
	 */
	private static final int DIALOG_SEARCH = 1;
	LocationResult locationResult;
	String search_city,locality;
	TextView title_text;
	ArrayAdapter<String> adapter;
	ArrayList<Address> addressList;
	private ArrayList<Address> items;
	private AddressAdapter m_adapter;
	private Runnable viewOrders;
	private ProgressDialog m_ProgressDialog = null;
	String s1="anyType{}";
	/**
	 * Both start at 0.0, which fails the range check in addcheck, so no query is sent until a
	 * location fix has overwritten them.
	 */
	Double latitude_main=0.0,longitude_main=0.0;
	Button btn;
	ImageView comimg;
	ImageButton btn_address;
	StringBuffer sb;
	String s;
	Country country;
	LinearLayout ll;
	
	SoapObject soap; static ImageView img;
	boolean countryLoaded = false;
	
	String IMEI;
	/**
	 * Set when a query is started so later location fixes do not start another; addcheck clears it
	 * when it refuses to query.
	 */
	public boolean addressRequested=false;
	ImageView filter_plus;	    TextView filter_txt;
	/**
	 * CCODE picks the header image and is sent to the service; sqlpromo chooses which query
	 * addcheck runs.
	 */
	String CCODE="GODS",sqlpromo="N",category,DialCCODE;
	ArrayList<String> sb1= new ArrayList<String>();
	
	/**
	 * Pixel text sizes computed in onCreate; static so the static AddressAdapter can read them
	 * when it builds its spans.
	 */
	static int msize,msize1,msize2;
	/**
	 * Only DIALOG_SEARCH builds a dialog: a non-cancelable alert whose OK button finishes the
	 * activity. Any other id returns null.
	 */
	protected Dialog onCreateDialog(int id) {
	      Dialog dialog;
	      switch(id) {
	      case DIALOG_SEARCH:
	    	  AlertDialog.Builder builder4 = new AlertDialog.Builder(AddressSearchLocList.this)
				.setIcon(R.drawable.ic_menu_compass)
				.setTitle("Search Result")
				.setCancelable(false)
				.setMessage("Sorry!!! No Matching Data Found")
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
								int whichButton) {
								AddressSearchLocList.this.finish();
							}
						
						});
	    	  dialog = builder4.create();
	    	  break;
	    		  

	      default:
	         dialog = null;
	         break;
	      }      

	      return dialog;

	   }
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list);

		search_city=getIntent().getStringExtra("Search_city");
		locality=getIntent().getStringExtra("Locality");
		
		// applyDimension scales sp by the display's scaled density; at a scale of 2.0, 20sp
		// becomes 40 pixels.
		msize = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 20, getResources()
						.getDisplayMetrics());
		msize1 = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 18, getResources()
						.getDisplayMetrics());
		msize2 = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 16, getResources()
						.getDisplayMetrics());
				
		comimg= (ImageView) findViewById(R.id.titleimg);
		
		filter_txt = (TextView) findViewById(R.id.filter_txt);
		
		try {
			if (CCODE.equalsIgnoreCase("GODS")) {
				comimg.setImageDrawable(getResources().getDrawable(
						 R.drawable.migodhdr));
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
			
		// The callback keeps the latest coordinates, reverse-geocodes them, and starts the service
		// query only while the list is still empty and no query is pending.
		locationResult = new LocationResult() {
			@Override
			public void gotLocation(Location location) {
				if (location != null) {
					latitude_main = location.getLatitude();
					longitude_main = location.getLongitude();
					Log.i("Address gathered", latitude_main+" : "+longitude_main);
					getAddress(latitude_main,longitude_main);
					
					// Only query the service once, on the first usable fix: addcheck clears
					// addressRequested again for any other
					if (addressList.size()<1 && !addressRequested) {
						addressRequested=true;
						addcheck();
					}
					
				}
			}
		};

		MyLocation myLocation = new MyLocation();
		myLocation.getLocation(AddressSearchLocList.this, locationResult);

		// The adapter keeps this list object. ProcessAddressResult later replaces the field with a
		// new list, so returnRes must copy the results into the adapter.
		addressList = new ArrayList<Address>();
		this.m_adapter = new AddressAdapter(AddressSearchLocList.this,
				R.layout.row, addressList);
		setListAdapter(this.m_adapter);
		// Dismissed by addcheck, on the background thread after the reply, or at once if the
		// coordinates are out of range.
		m_ProgressDialog = ProgressDialog.show(AddressSearchLocList.this, "","Please wait...");
	}
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		final Address add=addressList.get(position);
		// onListItemClick already runs on the UI thread, so runOnUiThread runs this block at once,
		// before the log line below.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
					Intent int_branch=new Intent(AddressSearchLocList.this,TempleDetails.class);
					int_branch.putExtra("sname", add.getShortName());
					int_branch.putExtra("add1",add.getBranchAdd1());
					int_branch.putExtra("add2",add.getBranchAdd2());
					int_branch.putExtra("pin",add.getBranchAddressPin());
					int_branch.putExtra("city",add.getBranchAddressCity());
					int_branch.putExtra("state", add.getBranchAddressState());
					int_branch.putExtra("lmark", add.getLandMarks());
					int_branch.putExtra("products",add.getProducts());
					int_branch.putExtra("sploffer", add.getSplOffer());
					int_branch.putExtra("promomsg",add.getPromoMsg());
					int_branch.putExtra("telno", add.getTel_No());
					int_branch.putExtra("workd",add.getWorking_Days());
					int_branch.putExtra("workh", add.getWorking_Hours());
					int_branch.putExtra("cperson", add.getContact_Person());
					int_branch.putExtra("mno",add.getMobile_No());
					int_branch.putExtra("fax", add.getFax_No());
					int_branch.putExtra("email", add.getEmail_Id());
					int_branch.putExtra("lat", add.getLatitude());
					int_branch.putExtra("long",add.getLongitude());
					startActivity(int_branch);
				}
			});
		Log.i("KM", add.getDISTANCE());
		}

/**
 * Runs on the UI thread. It appends each parsed Address to the adapter's own list, or shows
 * DIALOG_SEARCH when nothing valid came back.
 */
private Runnable returnRes = new Runnable() {
		@Override
		public void run() {
			if (addressList != null && addressList.size() > 0) {
				m_adapter.notifyDataSetChanged();
				for (int i = 0; i < addressList.size(); i++)
					m_adapter.add(addressList.get(i));
			} else {
				showDialog(DIALOG_SEARCH);
			}
			m_adapter.notifyDataSetChanged();
		}
	};

	/**
	 * Posts returnRes to the UI thread; called from the query thread once the reply has been
	 * parsed.
	 */
	private void getAddress(){
					runOnUiThread(returnRes);		
}
	/**
	 * Starts the service query on a new thread when the coordinates are in range. Otherwise it
	 * drops the progress dialog, tells the user to wait, and clears addressRequested so the next
	 * fix can retry.
	 */
	private void addcheck(){		
		// With the initial 0.0, 0.0 this fails; a fix such as 13.08, 80.27 passes.
		if (latitude_main>1 && longitude_main>0) {		
		new Thread(new Runnable() {
			
			@Override
				public void run() {
					// sqlpromo is initialised to "N", so getAddressList runs unless that value is
					// changed.
					if(sqlpromo.equalsIgnoreCase("Y")){
					 soap=getAddressFilterList();
					} else if(sqlpromo.equalsIgnoreCase("N")){
					soap=getAddressList();	
					}
				
					// A null reply means the request threw, and the user gets a timeout alert
					// instead of the list.
					if (soap == null) {
						m_ProgressDialog.dismiss();
						showAlertDialog("Connection time out. Please try again.");
					} else {
						// Parsing replaces addressList before getAddress posts returnRes, so the
						// UI thread sees the new results.
						ProcessAddressResult(soap);
						m_ProgressDialog.dismiss();
						getAddress();
					}
				}
			}).start();
		} else {
			m_ProgressDialog.dismiss();
			makeToast("Waiting for location update. Try again.");
			addressRequested = false;
		}
	}
	
	/**
	 * Returns null on any failure, and the caller then shows the timeout alert.
	 */
	public SoapObject getAddressFilterList() {
		SoapObject addreses = null;
		try {
			addreses = WebServices.getAddreses("LP","" + latitude_main, ""+ longitude_main, "",locality,"",search_city,"","IND","0",CCODE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return addreses;
	}

	/**
	 * Same request as getAddressFilterList except for the first argument; it also returns null on
	 * failure.
	 */
	public SoapObject getAddressList() {
		SoapObject addreses = null;
		try {
			addreses = WebServices.getAddreses("LT","" + latitude_main, ""+ longitude_main, "",locality,"",search_city,"","IND","0",CCODE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return addreses;
	}

	public void makeToast(final String message) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(AddressSearchLocList.this
						.getApplicationContext(), message, Toast.LENGTH_LONG)
						.show();
			}
		});
	}

	public void showAlertDialog(final CharSequence message) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {

				AlertDialog.Builder builder = new AlertDialog.Builder(AddressSearchLocList.this);
				builder.setMessage(message).setCancelable(false).setPositiveButton(
						"Ok", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
							}
						});
				builder.create().show();
			}
		});
	}
	
	/**
	 * Each top-level property of the reply is one branch object. Its fields are read by name, and
	 * missing ones become empty strings. Only entries that pass isValidAddress are kept, in reply
	 * order.
	 */
	private void ProcessAddressResult(SoapObject soap) {
		Log.v("Output tester ", soap.toString());
		int propertyCount = soap.getPropertyCount();
		// A fresh list replaces the one the adapter holds; returnRes copies this one's entries
		// across.
		addressList = new ArrayList<Address>();
		for (int i = 0; i < propertyCount; i++) {
			Address address = new Address();
			SoapObject branch = (SoapObject) soap.getProperty(i);
			address.setBranchId(getPropertyString(branch, "BranchId"));
			address.setBranchAdd1(getPropertyString(branch, "BranchAdd1"));
			address.setBranchAdd2(getPropertyString(branch, "BranchAdd2"));
			address.setBranchAddressCity(getPropertyString(branch,"BranchAddressCity"));
			address.setBranchAddressState(getPropertyString(branch,"BranchAddressState"));
			address.setBranchAddressCountryCode(getPropertyString(branch,"BranchAddressCountryCode"));
			address.setBranchAddressPin(getPropertyString(branch,"BranchAddressPin"));
			address.setEmail_Id(getPropertyString(branch, "Email_Id"));
			address.setTel_No(getPropertyString(branch, "Tel_No"));
			address.setFax_No(getPropertyString(branch, "Fax_No"));
			address.setContact_Person(getPropertyString(branch,"Contact_Person"));
			address.setMobile_No(getPropertyString(branch,"Mobile_No"));
			address.setWorking_Days(getPropertyString(branch,"Working_Days"));
			address.setWorking_Hours(getPropertyString(branch,"Working_Hours"));
			address.setProducts(getPropertyString(branch, "Products"));
			address.setLatitude(getPropertyString(branch, "Latitude"));
			address.setLongitude(getPropertyString(branch, "Longitude"));
			address.setShortName(getPropertyString(branch,"ShortName"));
			address.setPromoMsg(getPropertyString(branch, "PromoMsg"));
		address.setGoogleaddress(getPropertyString(branch, "Googleaddress"));

			address.setSplOffer(getPropertyString(branch, "SplOffer"));
			address.setLandMarks(getPropertyString(branch,"LandMarks"));
			address.setDISTANCE(getPropertyString(branch,"DISTANCE"));
			address.setBranchcount(getPropertyString(branch,"Branchcount"));
			address.setAddressDtls(getPropertyString(branch,"AddressDtls"));
			
			if (address.isValidAddress())
				addressList.add(address);
		}
	}

	/**
	 * Returns "" when the property is missing or any other exception occurs, so callers never get
	 * null from here.
	 */
	public String getPropertyString(SoapObject pii, String name) {
		String s = "";
		try {
			s = pii.getProperty(name).toString();
		} catch (Exception e) {
		}
		return s;
	}
	/**
	 * Reverse-geocodes the coordinates into one text line. For lines "12 Main St" and "Chennai" it
	 * returns "12 Main St,Chennai.\n\n". An IOException toasts its message and yields "No
	 * Address".
	 */
	private String getAddress(double latitude , double longitude) 
	{
		Log.e("Address Called", "Address Called");
		try{
		Geocoder gcd = new Geocoder(AddressSearchLocList.this, Locale.getDefault());
		// Asks for at most one match, so the outer loop returns on its first pass.
		List<android.location.Address> addresses = gcd.getFromLocation(latitude,longitude, 1);
		if (addresses.size() > 0) 
		   {
		    StringBuilder result = new StringBuilder();
		    for(int i=0;i<addresses.size();i++){
		     android.location.Address address1=addresses.get(i);
		    // getMaxAddressLineIndex is -1 when there are no lines; then the inner loop is skipped
		    // and only "\n\n" is returned.
		    int maxIndex = address1.getMaxAddressLineIndex();
		     for (int x = 0; x <= maxIndex; x++) 
		            {
		             result.append(address1.getAddressLine(x));
		             if(x<=maxIndex-1)
		                {
		              result.append(",");
		                }else
		                {
		                    result.append(".");
		                }
		            }
		        return result.append("\n\n").toString();
		    }
		   }
		   else {
            makeToast("Con't collect addressCon't collect");
            return "No Address";
		   }
		}catch(IOException ex)
		          {
		              ex.printStackTrace();
		              makeToast("Exception occured " + ex.getMessage());
		          }
		return "No Address";
		   
		}
	/**
	 * Renders one row per Address from the list given in its constructor, which is the list
	 * returnRes appends to.
	 */
	public static class AddressAdapter extends ArrayAdapter {
		private ArrayList<Address> items;
		public AddressAdapter(Context context, int textViewResourceId,
				ArrayList<Address> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// A recycled row keeps whatever it showed before, so every field below is set again
			// for each position.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.row, null);
			}
			Address add = items.get(position);
			if (add != null) {
				// Title
				TextView t1 = (TextView) v.findViewById(R.id.txt_head);

				TextView t2 = (TextView) v.findViewById(R.id.textView2);
				TextView t3 = (TextView) v.findViewById(R.id.textView3);
				TextView t4 = (TextView) v.findViewById(R.id.textView4);
				ImageView img = (ImageView) v.findViewById(R.id.imageView1);
				ImageView arrow_img = (ImageView) v.findViewById(R.id.imageView2);
				// Rows whose ShortName matches none of these names show no image.
				if(add.getShortName().equalsIgnoreCase("Suryan")){
					img.setImageDrawable(img.getContext().getResources().getDrawable(R.drawable.surya));
				}else if(add.getShortName().equalsIgnoreCase("Chandran")){
					img.setImageDrawable(img.getContext().getResources().getDrawable(R.drawable.chandra));
				}else if(add.getShortName().equalsIgnoreCase("Angarahan")){
					img.setImageDrawable(img.getContext().getResources().getDrawable(R.drawable.kuja));
				}else if(add.getShortName().equalsIgnoreCase("Budhan")){
					img.setImageDrawable(img.getContext().getResources().getDrawable(R.drawable.buddha72));
				}else if(add.getShortName().equalsIgnoreCase("Guru")){
					img.setImageDrawable(img.getContext().getResources().getDrawable(R.drawable.guru));
				}else if(add.getShortName().equalsIgnoreCase("Sukran")){
					img.setImageDrawable(img.getContext().getResources().getDrawable(R.drawable.shukra));
				}else if(add.getShortName().equalsIgnoreCase("Shani")){
					img.setImageDrawable(img.getContext().getResources().getDrawable(R.drawable.shani));
				}else if(add.getShortName().equalsIgnoreCase("Raaghu")){
					img.setImageDrawable(img.getContext().getResources().getDrawable(R.drawable.rahu));
				}else if(add.getShortName().equalsIgnoreCase("Kedhu")){
					img.setImageDrawable(img.getContext().getResources().getDrawable(R.drawable.ketu));
				}else{
					// Clearing the image stops a recycled row from keeping the previous row's
					// picture.
					img.setImageDrawable(null);
				}
			
				if (t1 != null) {
					// Products goes in the heading in plain black; BranchAdd2 below it in bold.
					String s1 = getFormatedString(add.getProducts());
					SpannableString span1 = new SpannableString(s1);
					span1.setSpan(new TextAppearanceSpan("Verdana",
							Typeface.NORMAL, msize, ColorStateList.valueOf(Color.BLACK),
							ColorStateList.valueOf(Color.BLACK)), 0, s1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					t1.setText(span1);
				}
				if (t2 != null) {
					String s2 = getFormatedString(add.getBranchAdd2());
					SpannableString span2 = new SpannableString(s2);
					span2.setSpan(new TextAppearanceSpan("Verdana",
							Typeface.BOLD, msize, ColorStateList.valueOf(Color.BLACK),
							ColorStateList.valueOf(Color.BLACK)), 0, s2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					t2.setText(span2);
				}
				if (t3 != null) {
					// Each part is newline-terminated or empty. With ShortName "Guru", City
					// "Chennai", no LandMarks and SplOffer "Offer", s3 is 19 chars long. The spans
					// are bold 0–5, grey city 5–13, an empty landmark span 13–13, and grey offer
					// 13–19. Each boundary is the total length minus the parts after it.
					String s3 = getFormatedString(add.getShortName())
					+ getFormatedString(add.getBranchAddressCity())
					+ getFormatedString(add.getLandMarks())
					+ getFormatedString(add.getSplOffer());
					SpannableString span3 = new SpannableString(s3);
					span3.setSpan(new TextAppearanceSpan("Verdana",
							Typeface.BOLD, msize, ColorStateList.valueOf(Color.BLACK),
							ColorStateList.valueOf(Color.BLACK)), 0, s3.length()-(getFormatedString(add.getBranchAddressCity())
							+ getFormatedString(add.getLandMarks())
							+ getFormatedString(add.getSplOffer())).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					span3.setSpan(new TextAppearanceSpan("Verdana",
							Typeface.NORMAL, msize, ColorStateList.valueOf(0xFF505050),
							ColorStateList.valueOf(0xFF505050)), s3.length()-(getFormatedString(add.getBranchAddressCity())
							+ getFormatedString(add.getLandMarks())
							+ getFormatedString(add.getSplOffer())).length(), s3.length()-(getFormatedString(add.getLandMarks())
									+ getFormatedString(add.getSplOffer())).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					span3.setSpan(new TextAppearanceSpan("Verdana",
							Typeface.NORMAL, msize, ColorStateList.valueOf(0xFF505050),
							ColorStateList.valueOf(0xFF505050)), s3.length()-(getFormatedString(add.getLandMarks())
									+ getFormatedString(add.getSplOffer())).length(), s3.length()-(getFormatedString(add.getSplOffer())).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					span3.setSpan(new TextAppearanceSpan("Verdana",
							Typeface.NORMAL, msize, ColorStateList.valueOf(0xFF505050),
							ColorStateList.valueOf(0xFF505050)), s3.length()-(getFormatedString(add.getSplOffer())).length(), s3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					t3.setText(span3);
				}
				if(t4 != null){
				// DISTANCE is parsed and rounded, so "12.6" shows as "13Km(s)". Double.valueOf
				// throws NumberFormatException on empty or non-numeric text.
				t4.setText( String.valueOf(Math.round(Double.valueOf(add.getDISTANCE()))) +"Km(s)");
				}			
				
			}
			return v;
		}
		/**
		 * Returns the trimmed value plus a newline. Blank input and the literal "anyType{}" in any
		 * case both give "".
		 */
		public static String getFormatedString(String toCheck) {
			String s = toCheck.trim();
			if (s == null || s.equalsIgnoreCase("anyType{}") || s.length() == 0)
				return "";
			else
				return s + "\n";
		}
	}	

}
