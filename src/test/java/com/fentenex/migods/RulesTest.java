/*
 * Checks single rules directly, without the service. It covers Address validity and the
 * getFormatedString copies on several screens. It also covers how the AddressSearchList and
 * AddressOfClients adapters bind one row, and how CountryList reads the directions flag from a
 * SOAP answer built by hand.
 */
package com.fentenex.migods;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.ksoap2.serialization.SoapObject;

/** The rules the screens rest on: valid rows, formatted text, a row's spans and distance, country flags. */
public class RulesTest extends ScreenTestBase {

	@Test
	public void anAddressIsValidWhenAnyComparedFieldIsSet() {
		// An empty Address is invalid, and PromoMsg alone does not make it valid, while LandMarks
		// does.
		Address address = new Address();
		assertFalse(address.isValidAddress());
		address.setPromoMsg("Festival");
		assertFalse(address.isValidAddress());
		address.setLandMarks("Near the tank");
		assertTrue(address.isValidAddress());
	}

	@Test
	public void formattedStringsDropBlankAndEmptySoapTextAndEndInANewline() {
		// Whitespace is trimmed and "anyType{}" is matched regardless of case and surrounding
		// spaces.
		for (String empty : new String[] { "", "   ", "anyType{}", " ANYTYPE{} " }) {
			assertEquals("", MiGodsHome.getFormatedString(empty));
			assertEquals("", AddressSearchList.AddressAdapter.getFormatedString(empty));
			assertEquals("", AddressOfClients.AddressAdapter.getFormatedString(empty));
		}
		assertEquals("Salem\n", MiGodsHome.getFormatedString("  Salem "));
		assertEquals("Salem\n", AddressSearchList.AddressAdapter.getFormatedString("  Salem "));
		// The copies differ on null: MiGodsHome's returns "", while AddressSearchList's throws.
		assertEquals("", MiGodsHome.getFormatedString(null));
		assertThrows(NullPointerException.class, () -> AddressSearchList.AddressAdapter.getFormatedString(null));
		assertEquals("", TempleDetails.getFormatedString("anyType{}"));
		assertEquals("Salem\n", TempleDetails.getFormatedString("Salem"));
	}

	/**
	 * Collects the start and end of every TextAppearanceSpan as a flat array, two entries per
	 * span.
	 */
	private static int[] spanBounds(Spanned text) {
		TextAppearanceSpan[] spans = text.getSpans(0, text.length(), TextAppearanceSpan.class);
		int[] bounds = new int[spans.length * 2];
		for (int i = 0; i < spans.length; i++) {
			bounds[2 * i] = text.getSpanStart(spans[i]);
			bounds[2 * i + 1] = text.getSpanEnd(spans[i]);
		}
		return bounds;
	}

	@Test
	public void aRowStylesEachPartAndRoundsItsDistance() {
		Address address = new Address();
		address.setShortName("Guru");
		address.setBranchAddressCity("Salem");
		// LandMarks holds empty SOAP text, so it adds no line and the row text is
		// "Guru\nSalem\nOpen\n", 16 characters long.
		address.setLandMarks("anyType{}");
		address.setSplOffer("Open");
		address.setDISTANCE("3.6");
		ArrayList<Address> rows = new ArrayList<Address>();
		rows.add(address);
		ListView list = new ListView(app());
		View row = new AddressSearchList.AddressAdapter(app(), R.layout.row, rows).getView(0, null, list);
		TextView parts = row.findViewById(R.id.textView3);
		assertEquals("Guru\nSalem\nOpen\n", parts.getText().toString());
		int[] bounds = spanBounds((Spanned) parts.getText());
		java.util.Arrays.sort(bounds);
		// Sorted, the bounds fit four spans: 0 to 5 for "Guru\n", 5 to 11 for "Salem\n", an empty
		// one at 11 for the dropped landmark, and 11 to 16 for "Open\n".
		assertArrayEquals(new int[] { 0, 5, 5, 11, 11, 11, 11, 16 }, bounds);
		// "3.6" rounds up to 4.
		assertEquals("4Km(s)", ((TextView) row.findViewById(R.id.textView4)).getText().toString());

		address.setDISTANCE("");
		// An empty distance cannot be parsed, so building the row throws instead of showing a
		// blank.
		assertThrows(NumberFormatException.class,
				() -> new AddressOfClients.AddressAdapter(app(), R.layout.row, rows).getView(0, null, list));
	}

	@Test
	public void onlyYesMarksACountryWithDirections() {
		// Each "Table" child becomes one Country, in order. Only the exact "yes" sets the flag, so
		// "Y" leaves it false while the other fields are still read.
		SoapObject answer = new SoapObject("", "anyType");
		answer.addProperty("Table", new SoapObject("", "anyType").addProperty("Code", "IND").addProperty("CountryName", "India")
				.addProperty("ShortName", "IN").addProperty("Directionavail", "yes"));
		answer.addProperty("Table", new SoapObject("", "anyType").addProperty("Code", "LKA").addProperty("CountryName", "Sri Lanka")
				.addProperty("ShortName", "LK").addProperty("Directionavail", "Y"));
		Country[] countries = new CountryList().processSoapObject(answer);
		assertTrue(countries[0].isDirectionAvail());
		assertFalse(countries[1].isDirectionAvail());
		assertEquals("Sri Lanka", countries[1].getCountryName());
	}
}
