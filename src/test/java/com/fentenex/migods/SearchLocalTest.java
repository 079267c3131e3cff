/*
 * Fills the city search table with three GODS rows, opens MiGods_SearchLocal over them and works
 * its city and locality spinners and its find and return buttons. Picking a city loads its
 * localities. Find opens the city list, or the locality list when a locality is chosen too.
 */
package com.fentenex.migods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Spinner;

import org.junit.Test;

public class SearchLocalTest extends ScreenTestBase {

	private MiGods_SearchLocal openOverTemples() {
		DBAdapter db = new DBAdapter(app());
		db.open();
		// Two localities share Kumbakonam, so picking it gives "-Select-" plus two entries in the
		// locality spinner.
		db.searchcity_insert("Kumbakonam", "GODS", "Suryanar Kovil", "Surya (Sun)");
		db.searchcity_insert("Kumbakonam", "GODS", "Thirunageswaram", "Rahu");
		db.searchcity_insert("Karaikal", "GODS", "Thirunallar", "Sani (Saturn)");
		db.close();
		return start(MiGods_SearchLocal.class);
	}

	private static void pick(Spinner spinner, int position) {
		spinner.setSelection(position);
		idle();
	}

	@Test
	public void cityAndLocalityOpenTheirSearches() {
		MiGods_SearchLocal screen = openOverTemples();
		Spinner city = screen.findViewById(R.id.spin_city);
		Spinner locality = screen.findViewById(R.id.spin_loc);
		// "-Select-" comes first, then the two distinct cities in name order, which puts
		// Kumbakonam at position 2.
		assertEquals(3, city.getCount());
		assertEquals("-Select-", city.getItemAtPosition(0));
		assertEquals("Karaikal", city.getItemAtPosition(1));

		// The idle in pick lets the spinner's selection listener run before the locality spinner
		// is read.
		pick(city, 2);
		assertEquals("-Select-", locality.getItemAtPosition(0));
		assertEquals(3, locality.getCount());
		screen.findViewById(R.id.srch_btn).performClick();
		// Read without waiting, because the click starts the activity at once on the main thread.
		Intent cityOnly = shadowOf(screen).getNextStartedActivity();
		assertEquals(AddressSearchList.class.getName(), cityOnly.getComponent().getClassName());
		assertEquals("Kumbakonam", cityOnly.getStringExtra("Search_city"));

		pick(locality, 2);
		screen.findViewById(R.id.srch_btn).performClick();
		Intent both = shadowOf(screen).getNextStartedActivity();
		assertEquals(AddressSearchLocList.class.getName(), both.getComponent().getClassName());
		assertEquals("Thirunageswaram", both.getStringExtra("Locality"));
	}

	@Test
	public void findWithoutCityDoesNothingAndReturnCloses() {
		MiGods_SearchLocal screen = openOverTemples();
		// With the city spinner still on "-Select-", find starts nothing.
		screen.findViewById(R.id.srch_btn).performClick();
		assertNull(shadowOf(screen).getNextStartedActivity());
		screen.findViewById(R.id.rtn_btn).performClick();
		assertTrue(screen.isFinishing());
	}
}
