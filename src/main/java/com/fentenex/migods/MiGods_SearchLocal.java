/*
 * Presents a search screen where the user picks a city, and optionally a locality, from spinners
 * filled from the local database, then opens a result list. onCreate fills the city spinner
 * through citylist_get. Each city selection stores search_city and then calls loclist_get, which
 * reads that field, to refill the locality spinner. The adapters wrap the shared list fields
 * directly, so each helper must finish filling its list before the adapter is built. Find chooses
 * the locality or the city result screen by which spinners still show the "-Select-" placeholder.
 */
package com.fentenex.migods;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import java.util.ArrayList;

public class MiGods_SearchLocal extends Activity {

	String category,locality,cityName;
	public boolean flag = false;
	
	ArrayList<Address> addressList;
	
	/**
	 * CCODE is passed as the first argument to every DBAdapter query here, and it decides the
	 * header image in onCreate.
	 */
	String CCODE="GODS",sqlpromo="N",IMEI,DialCCODE;

		String locName,catName,catLocName = "anyType{}";
	
	
	ArrayAdapter<String> dataAdapter,adapter1,adapter,adapter2,dataAdapter2,dataAdapter3,adapter3,dataAdapter4;
	Button srch_btn,rtn_btn;
	AutoCompleteTextView txt_city,txt_loc,txt_cat;
	Spinner spin_citysearch,spin_locsearch,spin_catsearch;

	Double latitude_main = 0.0;
	Double longitude_main = 0.0;
	boolean countryLoaded = false;
	ArrayList<String> cityList = new ArrayList<String>();
	ArrayList<String> locList = new ArrayList<String>();
	ArrayList<String> catList = new ArrayList<String>();
	ArrayList<String> catLocList = new ArrayList<String>();
	String search_city,search_cat;

	Country country;
	int msize = 0;
	LocationResult locationResult;
	
	ImageView comimg;

	ImageButton btn_address;
	ImageView filter_plus;
	LinearLayout ll;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.search);
		Log.d("page Check","MiGods Search");
		srch_btn = (Button) findViewById(R.id.srch_btn);
		rtn_btn = (Button) findViewById(R.id.rtn_btn);
		spin_citysearch = (Spinner) findViewById(R.id.spin_city);
		spin_locsearch = (Spinner) findViewById(R.id.spin_loc);


		comimg= (ImageView)findViewById(R.id.titleimg);
		// With CCODE at its initial "GODS", the title image is replaced by the migodhdr drawable.
		if(CCODE.equalsIgnoreCase("GODS")){
			comimg.setImageDrawable(getResources().getDrawable(R.drawable.migodhdr));
		}

		// Must run before the adapter below is built, because that adapter shows cityList itself.
		// If the query returns no rows, cityList stays empty and gets no "-Select-" entry.
		citylist_get();
		Log.d("Buffer",cityList.toString());
		spin_citysearch.setPrompt("City Search");
		dataAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, cityList);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spin_citysearch.setAdapter(dataAdapter);

		spin_locsearch.setPrompt("Locality Search");

		spin_citysearch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, android.view.View v, int position, long id) {

				// The buttons are looked up again and their labels reset on every selection, so
				// Find is enabled and labelled whichever listener fires last.
				srch_btn = (Button) findViewById(R.id.srch_btn);
				rtn_btn = (Button) findViewById(R.id.rtn_btn);
				srch_btn.setText( " Find ");
				rtn_btn.setText( "Return" );

				// Stored before loclist_get runs, because that query reads search_city instead of
				// taking a parameter.
				search_city = spin_citysearch.getSelectedItem().toString();
                Log.e("sssssssssssssssss",search_city);

				// Reset here because loclist_get only rebuilds the list when the query returns
				// rows. Without this, a city with no localities would keep showing the previous
				// city's entries, or no entry at all for Find to read.
				locList.clear();
				locList.add("-Select-");


				srch_btn.setEnabled(true);
				// Reload the localities of the selected city
				loclist_get();
				// A fresh adapter over the same locList makes the spinner show the rebuilt list.
				// setSelection(0, true) then moves it to "-Select-", which fires the locality
				// listener.
				dataAdapter2 = new ArrayAdapter<String>( MiGods_SearchLocal.this,android.R.layout.simple_spinner_item, locList);
				dataAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spin_locsearch.setAdapter(dataAdapter2);
				spin_locsearch.setSelection(0, true);
			}
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// Starts on the "-Select-" placeholder whenever the city query returned rows. Set after the
		// listener, so that it reaches it and the locality spinner gets its own "-Select-".
		spin_citysearch.setSelection(0, true);

		spin_locsearch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, android.view.View v, int position, long id) {


				srch_btn = (Button) findViewById(R.id.srch_btn);
				rtn_btn = (Button) findViewById(R.id.rtn_btn);
				srch_btn.setText( " Find ");
				rtn_btn.setText( "Return" );	
				// Kept in a field, but Find reads the spinners directly rather than this value.
				locality = spin_locsearch.getSelectedItem().toString();

				srch_btn.setEnabled(true);
			}
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		srch_btn.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{

				srch_btn = (Button) findViewById(R.id.srch_btn);
				rtn_btn = (Button) findViewById(R.id.rtn_btn);
				srch_btn.setText(" Find ");
				rtn_btn.setText("Return");
				Log.d("Citysearch",spin_citysearch.getSelectedItem().toString().trim());
				Log.d("Locsearch",spin_locsearch.getSelectedItem().toString().trim());
				// Both checks ignore case. If the city spinner still shows "-Select-", neither
				// branch runs and Find does nothing. For example, city "Pune" with locality
				// "-Select-" goes to the second branch and opens AddressSearchList.
				if(!spin_citysearch.getSelectedItem().toString().equalsIgnoreCase("-Select-") && !spin_locsearch.getSelectedItem().toString().equalsIgnoreCase("-Select-") )
				{
					// City and locality chosen: search within the locality
					Intent Loc_info = new Intent(getApplicationContext(), AddressSearchLocList.class);
					// The names are trimmed, so the receiving screen gets them without surrounding
					// spaces.
					Loc_info.putExtra("Search_city", spin_citysearch.getSelectedItem().toString().trim()); 
					Loc_info.putExtra("Locality", spin_locsearch.getSelectedItem().toString().trim());
					// latitude_main and longitude_main are boxed Double, so Java picks the
					// Serializable overload of putExtra rather than the double one.
					Loc_info.putExtra("MainLat", latitude_main);
					Loc_info.putExtra("MainLon", longitude_main);
					startActivity(Loc_info);


				}
				else if(!spin_citysearch.getSelectedItem().toString().equalsIgnoreCase("-Select-") && spin_locsearch.getSelectedItem().toString().equalsIgnoreCase("-Select-")) 
				{

					// Only a city chosen: search the whole city
					Intent City_info= new Intent(getApplicationContext(), AddressSearchList.class);

					City_info.putExtra("MainLat", latitude_main);
					City_info.putExtra("MainLon", longitude_main);
					Log.d("Latlon",latitude_main+"-"+longitude_main);
					City_info.putExtra("Search_city", spin_citysearch.getSelectedItem().toString().trim());
					startActivity(City_info);



				}

			}				

		});

		rtn_btn.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{

				rtn_btn = (Button) findViewById(R.id.rtn_btn);
				rtn_btn.setText("Return");
				// Closes this screen and returns to whatever activity started it.
				finish();
			}

		});
	}

	/**
	 * Opens its own DBAdapter and queries the localities for CCODE and the current search_city,
	 * reading column 0 of each row. locList is cleared and refilled, with "-Select-" first, only
	 * when the cursor has at least one row. Otherwise the list is left as the caller set it.
	 */
	public void loclist_get(){
		DBAdapter db = new DBAdapter(getApplicationContext());
		db.open();
		Cursor cursor = db.loc_get(CCODE,search_city);
		if (cursor != null) 
			if (cursor.moveToFirst()) {
				int c = 0;
				locList.clear();
				locList.add("-Select-");
				do{
					c++;
					locName = cursor.getString(0);
					locList.add( locName);
				} while (cursor.moveToNext());
			}

		Log.d("Buffer Loclist",locList.toString());
		// The cursor is closed before the database, so each call releases its connection before
		// returning.
		cursor.close();
		db.close();

	}
	public void catlist_get(){
		DBAdapter db = new DBAdapter(getApplicationContext());
		db.open();
		Cursor cursor = db.cat_get(CCODE,search_city);
		if (cursor != null) 
			if (cursor.moveToFirst()) {
				int c = 0;
				catList.clear();
				catList.add("-Select-");
				do{
					c++;
					catName = cursor.getString(0);
					catList.add( catName);
				} while (cursor.moveToNext());
			}
		Log.d("Buffer CatList",catList.toString());
		cursor.close();
		db.close();
	}
	public void catlistloc_get(){
		DBAdapter db = new DBAdapter(getApplicationContext());
		db.open();
		Cursor cursor = db.catloc_get(CCODE,search_city,search_cat);
		if (cursor != null) 
			if (cursor.moveToFirst()) {
				int c = 0;
				catLocList.clear();
				catLocList.add("-Select-");
				do{
					c++;
					catLocName = cursor.getString(0);
					catLocList.add( catLocName);
				} while (cursor.moveToNext());
			}
		Log.d("Buffer CatListLoc",catLocList.toString());
		cursor.close();
		db.close();
	}
	/**
	 * Follows the same pattern as loclist_get, filtered by CCODE alone. Rows "Pune" and "Delhi"
	 * give cityList ["-Select-", "Pune", "Delhi"], so index 0 is always the placeholder when any
	 * city exists.
	 */
	public void citylist_get(){
		DBAdapter db = new DBAdapter(getApplicationContext());
		db.open();
		Cursor cursor = db.city_get(CCODE);
		if (cursor != null) 
			if (cursor.moveToFirst()) {  
				int c = 0;
				cityList.clear();
				cityList.add("-Select-");
				do{
					c++;
					cityName = cursor.getString(0);
					cityList.add( cityName);
				} while (cursor.moveToNext());
			}
		Log.d("Buffer City list",cityList.toString());
		cursor.close();
		db.close();
	}

}
