/*
 * Exercises AddressSearchList and its locality, category and combined variants. Each is started
 * with the extras a search screen sends, then given a fix. It is checked through its adapter's
 * rows and the Intent a tap starts.
 */
package com.fentenex.migods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The lists that the search screens open. */
public class SearchListsTest extends ScreenTestBase {

	/**
	 * Gives the shared fix and waits until the adapter holds the expected count; a count never
	 * reached fails after waitFor's timeout.
	 */
	private ListView rowsAfterFix(ListActivity screen, int rows) {
		giveFix(10.9617, 79.3881);
		ListView list = screen.getListView();
		waitFor(() -> list.getAdapter().getCount() == rows);
		return list;
	}

	private static String shortName(ListView list, int position) {
		return ((Address) list.getAdapter().getItem(position)).getShortName();
	}

	@Test
	public void cityListShowsItsTemplesNearestFirstAndOpensDetails() {
		AddressSearchList screen = start(AddressSearchList.class, "Search_city", "Kumbakonam");
		ListView list = rowsAfterFix(screen, 3);
		// For this fix the rows come nearest first.
		assertEquals("Raaghu", shortName(list, 0));
		assertEquals("Suryan", shortName(list, 1));
		assertEquals("Sukran", shortName(list, 2));
		shadowOf(list).performItemClick(1);
		Intent details = nextStarted(screen);
		assertEquals("Suryan", details.getStringExtra("sname"));
		assertEquals(TempleDetails.class.getName(), details.getComponent().getClassName());
	}

	@Test
	public void nothingFoundShowsTheDialogWhoseOkClosesTheScreen() {
		AddressSearchList screen = start(AddressSearchList.class, "Search_city", "Madurai");
		giveFix(10.9617, 79.3881);
		// An empty result shows this alert, whose Ok finishes the screen.
		assertEquals("Sorry!!! No Matching Data Found", alertMessage());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void fixOutsideTheGateAsksToWait() {
		AddressSearchList screen = start(AddressSearchList.class, "Search_city", "Kumbakonam");
		// A negative longitude fails the gate of longitude above 0, so the screen only toasts and
		// loads no rows.
		giveFix(10.9617, -79.3881);
		assertEquals("Waiting for location update. Try again.", ShadowToast.getTextOfLatestToast());
		assertEquals(0, screen.getListView().getAdapter().getCount());
	}

	@Test
	public void localityListShowsTheTempleOfThatLocality() {
		AddressSearchLocList screen = start(AddressSearchLocList.class, "Search_city", "Kumbakonam", "Locality", "Thirunageswaram");
		ListView list = rowsAfterFix(screen, 1);
		assertEquals("Raaghu", shortName(list, 0));
	}

	@Test
	public void categoryListBindsItsRows() {
		AddressSearchCatList screen = start(AddressSearchCatList.class, "Search_city", "Sirkazhi", "Category", "Ketu");
		ListView list = rowsAfterFix(screen, 1);
		// Empty parts are left out of the row text, so three lines remain here.
		assertEquals("Kedhu\nSirkazhi\n2 km from Poompuhar\n", NearbyAndDetailsTest.rowText(list, 0, R.id.textView3));
	}

	@Test
	public void categoryAndLocalityListBindsItsRows() {
		AddressSearchCatLocList screen = start(AddressSearchCatLocList.class, "Search_city", "Sirkazhi",
				"Locality", "Thiruvenkadu", "Category", "Budha (Mercury)");
		ListView list = rowsAfterFix(screen, 1);
		// On the combined list the row's heading shows the category.
		assertEquals("Budha (Mercury)\n", NearbyAndDetailsTest.rowText(list, 0, R.id.txt_head));
		assertEquals("Budhan", shortName(list, 0));
	}
}
