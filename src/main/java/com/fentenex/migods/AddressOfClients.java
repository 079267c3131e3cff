/*
 * Shows a list of branch records near the device's position, loaded from a SOAP web service once a
 * location fix arrives. onCreate binds an empty adapter, shows a progress dialog and asks
 * MyLocation for a fix. The first usable fix sets addressRequested and calls addcheck, which
 * queries WebServices on a worker thread. ProcessAddressResult turns each returned SoapObject into
 * an Address and keeps the valid ones in a new addressList, and returnRes then copies them into
 * the adapter on the UI thread. Tapping a row passes that Address's fields to TempleDetails as
 * intent extras.
 */
package com.fentenex.migods;

import android.app.AlertDialog;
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

public class AddressOfClients extends ListActivity{
	
	private ArrayList<Address> items;
	/**
	 * Wraps the list created in onCreate; returnRes appends into that list, so the adapter's rows
	 * fill only from there.
	 */
	private AddressAdapter m_adapter;
	private Runnable viewOrders;

	private ProgressDialog m_ProgressDialog = null;

	SoapObject soap;
	/**
	 * Replaced as a whole by ProcessAddressResult on the worker thread, then read by returnRes and
	 * onListItemClick on the UI thread.
	 */
	ArrayList<Address> addressList;
	
	StringBuffer sb; 
	
	Country country;
	Button btn;
	LinearLayout ll;
	
	LocationResult locationResult;
	/**
	 * Both coordinates start at 0.0, which addcheck rejects, so nothing loads until a real fix has
	 * been stored.
	 */
	Double latitude_main=0.0;
	Double longitude_main=0.0;
	String IMEI,DialCCODE;
	boolean countryLoaded=false;
	/**
	 * Set on the first usable fix so later location callbacks do not start another network load.
	 */
	public boolean addressRequested=false;
	/**
	 * Sent as the last argument of both web-service requests here, and also used to pick the title
	 * image in onCreate.
	 */
	String CCODE= "GODS";
	TextView title_text;
	/**
	 * Chooses the query in addcheck: "Y" sends the "PL" request and "N" the "LL" request; any
	 * other value sends no request at all.
	 */
	String sqlpromo="N";
	ImageButton btn_address;
	static ImageView img;
	ImageView comimg;
	 /**
	  * Pixel size for 21sp text, computed in onCreate. It is static so the static AddressAdapter
	  * can read it, which requires onCreate to have run before any row is drawn.
	  */
	 static int msize;
	 static int msize1;
	 static int msize2;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list);
		
		comimg = (ImageView) findViewById(R.id.titleimg);
		
		 // applyDimension scales by the display's scaled density; for example, 21sp at a scaled
		 // density of 2.0 gives 42 pixels after the int cast.
		 msize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 21, getResources().getDisplayMetrics());
		 msize1 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17, getResources().getDisplayMetrics());
		 msize2 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
		
		try
		{
		
			// CCODE is initialised to "GODS", so this branch runs unless CCODE is reassigned
			// first; the catch keeps a failed drawable lookup from stopping onCreate.
			if ( CCODE.equalsIgnoreCase("GODS") ) { comimg.setImageDrawable(getResources().getDrawable(R.drawable.migodhdr));}
		}
		catch (Exception ex)
		{ex.printStackTrace();}
		// The callback may fire more than once; only the first usable fix loads the list.
		locationResult = new LocationResult() {
			@Override
			public void gotLocation(Location location) {
				// Got the location!
				if (location != null) {
					latitude_main = location.getLatitude();
					longitude_main = location.getLongitude();
					Log.i("Address gathered", latitude_main + " : "
							+ longitude_main);
					// Only load the address list on the first fix
					if (addressRequested == false) {
						// Set before addcheck so that a fix arriving while the request runs does
						// not start a second thread; addcheck clears it again when the coordinates
						// are rejected, letting a later fix retry.
						addressRequested = true;
						addcheck();
					}
				}
			}
		};
		// When the callback reaches addcheck, it relies on m_ProgressDialog and m_adapter, which
		// are assigned below this call.
		MyLocation myLocation = new MyLocation();
		myLocation.getLocation(this, locationResult);
		
		
		this.addressList = new ArrayList<Address>();
		
		// The adapter keeps this exact list as its backing store, so it starts empty and later
		// fills only through m_adapter.add in returnRes.
		this.m_adapter = new AddressAdapter(this, R.layout.row, addressList);
		setListAdapter(this.m_adapter);
	
		// addcheck dismisses this dialog when the coordinates are rejected, when the response is
		// null, and after parsing.
		m_ProgressDialog = ProgressDialog.show(this, "","Please wait...");		
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		
		 // The row position comes from the list view. This works because the adapter's list
		 // started empty and received addressList's elements in the same order.
		 final Address add=addressList.get(position);
	    
		// TempleDetails receives each Address field under the key used here, including the raw
		// latitude and longitude of the branch.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(AddressOfClients.this,TempleDetails.class );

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
	    
		 Log.i("KM", add.getDISTANCE());
	}
	
	
	/**
	 * Despite sharing a name with the geocoding overload below, this one only posts returnRes so
	 * the list refreshes on the UI thread.
	 */
	private void getAddress() {
		runOnUiThread(returnRes);
	}
	
	/**
	 * Runs on the UI thread and copies every element of the newly parsed addressList into the
	 * adapter, whose add appends to the list the adapter was built with. With no results it only
	 * notifies, and the list stays empty.
	 */
	private Runnable returnRes = new Runnable() {
 
	    
public void run() {
		  
			if (addressList != null && addressList.size() > 0) {
	            m_adapter.notifyDataSetChanged();
	            for(int i=0;i<addressList.size();i++)
	            m_adapter.add(addressList.get(i));
	        }
	        m_adapter.notifyDataSetChanged();
	    }
	};
	private void addcheck() {
		// Accepts only a latitude above 1 and a positive longitude. For example, 13.08, 80.27
		// passes, while 0.5, 80.27 and the initial 0.0, 0.0 are rejected.
		if (latitude_main > 1&&longitude_main>0)  
		{
		// The network call runs off the UI thread; soap and addressList are written here and then
		// read on the UI thread through getAddress.
		Thread thread = new Thread(new Runnable() {
        public void run() {
		
			if(sqlpromo.equalsIgnoreCase("Y")){
				
         soap=getAddressFilterList();
			}else if(sqlpromo.equalsIgnoreCase("N")){
				
				soap=getAddressList();	
			
			}
    	// A null soap covers both a network exception and an unrecognised sqlpromo value.
    	if(soap == null) {m_ProgressDialog.dismiss();showAlertDialog("Connection time out. Please try again.");}
        else {
           // Parsing must finish before getAddress, because returnRes reads the addressList that
           // this call replaces.
           ProcessAddressResult(soap);
           m_ProgressDialog.dismiss();
           getAddress();
        }
        }
		});
		 
        thread.start();		
		 
	}	
		else
		{
			m_ProgressDialog.dismiss();
			// Cleared so the next location callback can try again with new coordinates.
			addressRequested = false;
		}
	}
	
	/**
	 * Sends request type "PL" with the current coordinates as decimal strings, country "IND" and
	 * CCODE. The empty strings sit in the slots where AddressSearch passes street, city and state.
	 */
	public SoapObject getAddressFilterList() {
		SoapObject addreses = null;
		try{
			
			// On failure, null is returned and the caller shows the alert.
			addreses = WebServices.getAddreses("PL",latitude_main+"", longitude_main+"", "","","", "", "", "IND","0",CCODE);
			 
		}catch(Exception e){
			
			e.printStackTrace();
					
		}
		return addreses;
		
	}
	
	
	/**
	 * Same request as getAddressFilterList but with type "LL"; any exception is printed and null
	 * is returned, which addcheck reports as a timeout.
	 */
	public SoapObject getAddressList() {
		SoapObject addreses = null;
		try{
			
				addreses = WebServices.getAddreses("LL",latitude_main+"", longitude_main+"", "","","", "", "", "IND","0",CCODE);
			 
		}catch(Exception e){
			
			e.printStackTrace();
					
		}
		return addreses;
		
	}

	
	/**
	 * Can be called from any thread because the toast is posted to the UI thread; it uses the
	 * application context.
	 */
	public void makeToast(final String str) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getApplicationContext(), str, Toast.LENGTH_LONG)
						.show();
			}
		});
	}
	
	/**
	 * Posts a non-cancelable dialog to the UI thread, so the worker thread in addcheck can call
	 * it; the Ok button only closes it.
	 */
	public void showAlertDialog(final CharSequence  message) {
		   runOnUiThread(new Runnable() {
		   public void run() {
		  AlertDialog.Builder builder = new AlertDialog.Builder(AddressOfClients.this);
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
	
	/**
	 * Runs on the worker thread. Each top-level property of soap must itself be a SoapObject, or
	 * the cast throws. Fields are read by name, missing ones become empty strings, and records
	 * failing isValidAddress are dropped. The result goes into a new list assigned to addressList,
	 * not into the adapter.
	 */
	private void ProcessAddressResult(SoapObject soap) {
		Log.v("Output rowan ",soap.toString());	
		int l1 = soap.getPropertyCount();
		
		addressList = new ArrayList<Address>();
		for(int i=0;i<l1;i++){
			
			Address address = new Address();
			SoapObject pii = (SoapObject)soap.getProperty(i);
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
		
			if(address.isValidAddress())
			addressList.add(address);
			
		}
	}
	
	/**
	 * Returns "" when the named property is absent or reading it throws, so callers never receive
	 * null from here.
	 */
	public String getPropertyString(SoapObject pii, String name) {
		String result = "";
		try{
		result = pii.getProperty(name).toString();
		}catch(Exception e){}
		return result;
	}
	
	/**
	 * Reverse-geocodes with at most one result and joins its address lines with commas, ending the
	 * last with a period and two newlines; for example, lines "12 Main St" and "Chennai" give "12
	 * Main St,Chennai.\n\n". It returns on the first address. An empty result shows a toast, and
	 * both that case and an IOException return "No Address".
	 */
	private String getAddress(double latitude, double longitude) {
		Log.e("Address Called", "Address Called");
		try {
			Geocoder gcd = new Geocoder(this, Locale.getDefault());
			List<android.location.Address> addresses = gcd.getFromLocation(
					latitude, longitude, 1);
			if (addresses.size() > 0) {
				StringBuilder result = new StringBuilder();
				
				for (int i = 0; i < addresses.size(); i++) {
					android.location.Address address1 = addresses.get(i);
					int maxLines = address1.getMaxAddressLineIndex();
					for (int x = 0; x <= maxLines; x++) {
						result.append(address1.getAddressLine(x));
						if (x <= maxLines - 1) {
							result.append(",");
						} else {

							result.append(".");
						}
					}
					result.append("\n\n");
					return result.toString();
				}
			} else {
				makeToast("Con't collect addressCon't collect");
			}
			
		} catch (IOException e) {
			e.printStackTrace();

		}
		return "No Address";

	}
	
	/**
	 * Static, so it holds no reference to the activity and takes its text size from the static
	 * msize field.
	 */
	public static class AddressAdapter extends ArrayAdapter {

		private ArrayList<Address> items;
		
		public AddressAdapter(Context context,int textViewResourceId,ArrayList<Address> items) {
			super(context, textViewResourceId, items);
		
			// This is the same list object the superclass stores, so items.get sees rows added
			// through add().
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			
			// Reuses a recycled row view when one is given and inflates R.layout.row only for new
			// rows; the image and each found text view are overwritten below, so no recycled
			// content stays visible.
			if (v == null) 
			{
				LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.row, null);
			}
			Address add = items.get(position);
			if (add != null) 
			{
				TextView t1= (TextView) v.findViewById(R.id.txt_head);
				TextView t2= (TextView) v.findViewById(R.id.textView2);
				TextView t3= (TextView) v.findViewById(R.id.textView3);
				TextView t4= (TextView) v.findViewById(R.id.textView4);
				
				
				ImageView view= (ImageView) v.findViewById(R.id.imageView2);
				 ImageView img= (ImageView) v.findViewById(R.id.imageView1);
				
				// When ShortName matches none of these names, the row shows no image.
				if(add.getShortName().equalsIgnoreCase("Suryan")){
				
					img.setImageDrawable(img.getContext().getResources().getDrawable(R.drawable.surya ));
				}
				else if(add.getShortName().equalsIgnoreCase("Chandran")){
					img.setImageDrawable(img.getContext().getResources().getDrawable(R.drawable.chandra ));
				}
				else if(add.getShortName().equalsIgnoreCase("Angarahan")){img.setImageDrawable(img.getContext().getResources().getDrawable(R.drawable.kuja ));}
				else if(add.getShortName().equalsIgnoreCase("Budhan")){img.setImageDrawable(img.getContext().getResources().getDrawable(R.drawable.buddha72 ));}
				else if(add.getShortName().equalsIgnoreCase("Guru")){img.setImageDrawable(img.getContext().getResources().getDrawable(R.drawable.guru ));}
				else if(add.getShortName().equalsIgnoreCase("Sukran")){img.setImageDrawable(img.getContext().getResources().getDrawable(R.drawable.shukra ));}
				else if(add.getShortName().equalsIgnoreCase("Shani")){img.setImageDrawable(img.getContext().getResources().getDrawable(R.drawable.shani ));}
				else if(add.getShortName().equalsIgnoreCase("Raaghu")){img.setImageDrawable(img.getContext().getResources().getDrawable(R.drawable.rahu ));}
				else if(add.getShortName().equalsIgnoreCase("Kedhu")){img.setImageDrawable(img.getContext().getResources().getDrawable(R.drawable.ketu ));}
				else img.setImageDrawable(null);
				
				if (t1 != null) {
					
					// Products fills the first text view in normal weight, black, at msize pixels.
					String text =getFormatedString(add.getProducts());
					
					SpannableString targetwords = new SpannableString(text);
					TextAppearanceSpan targAppear = new TextAppearanceSpan("Verdana",Typeface.NORMAL,msize,ColorStateList.valueOf(Color.BLACK), ColorStateList.valueOf(Color.BLACK));
					        
					
					targetwords.setSpan(targAppear, 0, targetwords.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					t1.setText(targetwords);
				
				
				}
				
				if (t2 != null) {
					String text =getFormatedString(add.getBranchAdd2());
					
					SpannableString targetwords = new SpannableString(text);
					TextAppearanceSpan targAppear1 = new TextAppearanceSpan("Verdana",Typeface.BOLD,msize,ColorStateList.valueOf(Color.BLACK), ColorStateList.valueOf(Color.BLACK));
					
					targetwords.setSpan(targAppear1, 0, targetwords.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					t2.setText(targetwords);
				
				}
				
			if (t3 != null) {
				// Each part becomes trimmed text plus a newline, or nothing when empty, so the
				// four parts stack as separate lines.
				String text =getFormatedString(add.getShortName())+getFormatedString(add.getBranchAddressCity())+getFormatedString(add.getLandMarks()) + getFormatedString( add.getSplOffer());
				
				SpannableString targetwords = new SpannableString(text);
				TextAppearanceSpan targAppear2 = new TextAppearanceSpan("Verdana",Typeface.BOLD,msize,ColorStateList.valueOf(Color.BLACK), ColorStateList.valueOf(Color.BLACK));
				TextAppearanceSpan targAppear3 = new TextAppearanceSpan("Verdana",Typeface.NORMAL,msize,ColorStateList.valueOf(0xFF505050),ColorStateList.valueOf(0xFF505050));
				TextAppearanceSpan targAppear4 = new TextAppearanceSpan("Verdana",Typeface.NORMAL,msize,ColorStateList.valueOf(0xFF505050),ColorStateList.valueOf(0xFF505050));
				TextAppearanceSpan targAppear5 = new TextAppearanceSpan("Verdana",Typeface.NORMAL,msize,ColorStateList.valueOf(0xFF505050),ColorStateList.valueOf(0xFF505050));
				
				// Span bounds are found by subtracting the formatted lengths of the trailing parts
				// from the total. For example, "Guru\n" (5) and "Alangudi\n" (9) with empty
				// landmarks and offer give a length of 14. Bold then covers 0..5, the city span
				// covers 5..14, and the last two spans are empty at 14..14.
				targetwords.setSpan(targAppear2, 0, targetwords.length()-getFormatedString(add.getBranchAddressCity()).length()-getFormatedString(add.getLandMarks()).length()-getFormatedString( add.getSplOffer()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				targetwords.setSpan(targAppear3, targetwords.length()-getFormatedString(add.getBranchAddressCity()).length()-getFormatedString(add.getLandMarks()).length()-getFormatedString( add.getSplOffer()).length(), targetwords.length()-getFormatedString( add.getLandMarks()).length()-getFormatedString( add.getSplOffer()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				targetwords.setSpan(targAppear4, targetwords.length()-getFormatedString( add.getLandMarks()).length()-getFormatedString( add.getSplOffer()).length(), targetwords.length()-getFormatedString( add.getSplOffer()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				targetwords.setSpan(targAppear5, targetwords.length()-getFormatedString( add.getSplOffer()).length(), targetwords.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			    t3.setText(targetwords);
		
			}
				
				if (t4 != null) {
					// DISTANCE is parsed as a double and rounded half up to a whole number; for
					// example, "3.6" shows "4Km(s)" and "2.5" shows "3Km(s)".
					t4.setText(	Math.round(Double.valueOf(add.getDISTANCE()))+"Km(s)");	
				
				
				}
				
			}
			
			return v;
	}

		  
		/**
		 * Trims the value and treats "anyType{}" the same as blank, returning ""; any other value
		 * comes back with one trailing newline, so "  Guru " becomes "Guru\n".
		 */
		public static String getFormatedString(String toCheck ){
		  
		  String s = toCheck.trim(); 
		  
		  if ( ((s == null) || s.equalsIgnoreCase("anyType{}") || (s.length()==0))  )
		   s ="";
		  else
		   s+= "\n";
		  
		  return s;
		 }
		  }







}
