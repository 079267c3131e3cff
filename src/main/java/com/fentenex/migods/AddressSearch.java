/*
 * Searches branch records by street, city and state within a country passed in the launching
 * intent. The search button shows a progress dialog and runs getAddress on a worker thread. A
 * non-null response goes to ProcessAddressResult, which parses it into Address objects. It then
 * either stores the valid ones and the Country on MiGodsApplication and opens AddressList, or
 * shows "Address not available" when none are valid. The intent to AddressList carries no extras;
 * the list and country travel through the application object.
 */
package com.fentenex.migods;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

public class AddressSearch extends Activity{
	
	EditText city_town,streat_location,state_privince;
	Button button_search;
	Country country;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.address_search);
		
		country = new Country();
		
		// The launching intent must carry these country extras; the code read here is later sent
		// as the country in getAddress and stored on the application with the results.
		final Bundle recvparam = getIntent().getExtras();
		country.setCode(recvparam.getString("code"));
		country.setCountryName(recvparam.getString("countryName"));
		country.setShortName(recvparam.getString("shortName"));
		country.setDirectionAvail(recvparam.getBoolean("directionAvail"));
		setUpViews();
	}
	
	/**
	 * Runs on the worker thread, so starting AddressList is posted to the UI thread. Parsing
	 * matches AddressOfClients.ProcessAddressResult, except that it also reads Directionavail and
	 * skips PromoMsg.
	 */
	private void ProcessAddressResult(SoapObject soap) {
		Log.v("Output",soap.toString());	
		int l1 = soap.getPropertyCount();
		
		ArrayList<Address> addreseslist = new ArrayList<Address>();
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
			address.setLandMarks(getPropertyString(pii, "LandMarks"));
			address.setDISTANCE(getPropertyString(pii, "DISTANCE"));
			address.setDirectionavail(getPropertyString(pii, "Directionavail"));
			address.setBranchcount(getPropertyString(pii, "Branchcount"));
			address.setAddressDtls(getPropertyString(pii, "AddressDtls"));			
			
			if(address.isValidAddress()) addreseslist.add(address);
		}
		
		// Both values are stored before AddressList starts, since nothing is passed to it in the
		// intent.
		if(addreseslist.size()>0){
			((MiGodsApplication)getApplication()).setAddressList(addreseslist);
			((MiGodsApplication)getApplication()).setCountry(country);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Intent intent = new Intent(AddressSearch.this,AddressList.class );
					startActivity(intent);
				}
			});
		}else{
			showAlertDialog("Address not available");
		}
		
	}
	
	/**
	 * Missing or unreadable properties become "", as in AddressOfClients.
	 */
	public String getPropertyString(SoapObject pii, String name) {
		String result = "";
		try{
		result = pii.getProperty(name).toString();
		}catch(Exception e){}
		return result;
	}
	
	private void setUpViews() {
		
		city_town = (EditText)findViewById(R.id.city_town);
		streat_location = (EditText)findViewById(R.id.streat_location);
		state_privince = (EditText)findViewById(R.id.state_privince);
		
		button_search = (Button)findViewById(R.id.button_search);
		
		
		button_search.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View view) {
				// getAddress dismisses this dialog on both success and exception, before parsing
				// begins.
				final Dialog dialog = showProgressDialog("Reading Countries", "Please wait...");
				Thread thread = new Thread(new Runnable() {
			        @Override
			        public void run() {
			        	// A null result ends the search here with no further message, unless
			        	// getAddress has already shown an exception alert.
			        	final SoapObject soapObject = getAddress(dialog);
			        	if(soapObject!=null)
			        	ProcessAddressResult(soapObject);
			        }
				});
				 
		        thread.start();
			}
		});
	}
	
	public SoapObject getAddress(Dialog dialog) {
		SoapObject addreses = null;
		try{
			// Request type "XX" with zero coordinates and "REGL" in the last slot; the text fields
			// are read on the worker thread at the moment of the request.
			addreses = WebServices.getAddreses("XX","0", "0", this.streat_location.getText().toString(),"","", this.city_town.getText().toString(), this.state_privince.getText().toString(), country.getCode(), "0","REGL");
			dialog.dismiss();
		}catch(Exception e){
			dialog.dismiss();
			e.printStackTrace();
			showAlertDialog("Exception: "+e.getMessage());
		}
		return addreses;
	}
	
	/**
	 * Returns the dialog already shown, so the worker thread can dismiss it once the request ends.
	 */
	public Dialog showProgressDialog(String title , String message) {
		ProgressDialog dialog = ProgressDialog.show(this, title, message);
		return dialog;
	}
	
	/**
	 * Posted to the UI thread, so the search thread can call it both for exceptions and for an
	 * empty result.
	 */
	public void showAlertDialog(final CharSequence  message) {
		   runOnUiThread(new Runnable() {
		   public void run() {
		  AlertDialog.Builder builder = new AlertDialog.Builder(AddressSearch.this);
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
}
