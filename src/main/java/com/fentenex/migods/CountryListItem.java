/*
 * A text field that keeps a reference to the Country it was built for.
 */
package com.fentenex.migods;

import android.content.Context;
import android.widget.EditText;

public class CountryListItem extends EditText 
{
	
	public Country country;
	public CountryListItem(Context context, Country country) {
		super(context);
		this.country = country;
	}
}
