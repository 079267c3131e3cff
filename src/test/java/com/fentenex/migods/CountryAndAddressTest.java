/*
 * Drives CountryList, AddressSearch and AddressList through ScreenTestBase against the service
 * reached through the http.proxyPort it manages. Each test checks the list text, the Intents each
 * screen starts and what lands in MiGodsApplication. The failure cases use serviceDown, which
 * points the connection at a port where nothing answers.
 */
package com.fentenex.migods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Countries, the typed address search and the address list. */
public class CountryAndAddressTest extends ScreenTestBase {

	/**
	 * Reads every child of the layout as a TextView; a child of any other type would throw
	 * ClassCastException.
	 */
	private static List<String> texts(LinearLayout layout) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < layout.getChildCount(); i++)
			texts.add(((TextView) layout.getChildAt(i)).getText().toString());
		return texts;
	}

	@Test
	public void countriesComeUnderLetterHeadersAndOpenTheSearch() {
		CountryList screen = start(CountryList.class);
		LinearLayout countries = screen.findViewById(R.id.listofcountries);
		// The list is filled only after the service answers, so the test waits for the first child
		// before reading.
		waitFor(() -> countries.getChildCount() > 0);
		// Each initial letter is its own header child with a leading space, which is why India
		// sits at child 3.
		assertEquals(List.of(" A", "Australia", " I", "India", " M", "Malaysia", " S", "Singapore", "Sri Lanka", " U",
				"United Arab Emirates"), texts(countries));
		countries.getChildAt(3).performClick();
		Intent search = nextStarted(screen);
		assertEquals(AddressSearch.class.getName(), search.getComponent().getClassName());
		assertEquals("IND", search.getStringExtra("code"));
		assertEquals("India", search.getStringExtra("countryName"));
		assertEquals("IN", search.getStringExtra("shortName"));
		// The Country fields travel as separate string extras, the directions flag as a boolean.
		assertTrue(search.getBooleanExtra("directionAvail", false));
	}

	@Test
	public void countriesWithTheServiceDownShowTheException() {
		serviceDown();
		start(CountryList.class);
		// Only the prefix is checked, since the rest is the exception's own text.
		assertTrue(alertMessage().startsWith("Exception: "));
	}

	/**
	 * Opens the search for India, fills the three fields and presses search; the caller reads the
	 * outcome with nextStarted or alertMessage.
	 */
	private AddressSearch search(String street, String city, String state) {
		AddressSearch screen = start(AddressSearch.class, "code", "IND", "countryName", "India", "shortName", "IN");
		((EditText) screen.findViewById(R.id.streat_location)).setText(street);
		((EditText) screen.findViewById(R.id.city_town)).setText(city);
		((EditText) screen.findViewById(R.id.state_privince)).setText(state);
		screen.findViewById(R.id.button_search).performClick();
		return screen;
	}

	@Test
	public void typedAddressOpensTheAddressListWithItsBranches() {
		Intent list = nextStarted(search("Anna Salai", "Chennai", "Tamil Nadu"));
		assertEquals(AddressList.class.getName(), list.getComponent().getClassName());
		// Besides opening the list, the search stores its branches and the chosen Country in the
		// application, where AddressList reads them.
		assertEquals(1, app().getAddressList().size());
		assertEquals("REGL Chennai", app().getAddressList().get(0).getShortName());
		assertEquals("Branch office", app().getAddressList().get(0).getProducts());
		assertEquals("IND", app().getCountry().getCode());
	}

	@Test
	public void typedAddressWithNoBranchSaysSo() {
		search("", "Madurai", "");
		// A search with only a city and no match alerts instead of opening the list.
		assertEquals("Address not available", alertMessage());
	}

	@Test
	public void addressListShowsTheBranchesAndOpensOrDialsThem() {
		AddressList screen = start(AddressList.class);
		// AddressList waits for a fix, and the toast it then shows starts with the coordinates
		// joined by " : ".
		giveFix(10.9617, 79.3881);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("10.9617 : 79.3881\n"));
		LinearLayout entries = screen.findViewById(R.id.listof_addreses);
		waitFor(() -> entries.getChildCount() == 3);
		List<String> texts = texts(entries);
		assertTrue(texts.get(0), texts.get(0).startsWith("REGL Kumbakonam,\n45 Big Street\nKumbakonam\n"));
		// (?s) lets .* cross the lines between the address and the distance, whose whole-kilometre
		// value depends on the fix.
		assertTrue(texts.get(1), texts.get(1).matches("(?s)REGL Chennai,\n12 Anna Salai\nTeynampet\nChennai\n.*Approximately \\d+ kms"));
		assertEquals("MiOffers Application", texts(screen.findViewById(R.id.button_panel)).get(0));

		entries.getChildAt(1).performClick();
		Intent details = nextStarted(screen);
		assertEquals("REGL Chennai", details.getStringExtra("sname"));
		// Starting TempleDetails with that Intent checks that its extras are enough for the screen
		// to come up.
		start(TempleDetails.class, details);

		// A long click offers the card's numbers; choosing the first starts ACTION_CALL with a
		// tel: URI built from it.
		entries.getChildAt(1).performLongClick();
		AlertDialog numbers = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Choose a number", shadowOf(numbers).getTitle().toString());
		assertEquals("12", shadowOf(numbers).getItems()[0].toString());
		shadowOf(numbers).clickOnItem(0);
		Intent call = nextStarted(screen);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:12", call.getDataString());
	}
}
