/*
 * Covers AddressOfClients, the nearby list, and TempleDetails. The list fills from the service
 * after a fix, and its rows are read by building their views from the adapter. The details screen
 * is started with extras under the keys Splash passes to MiGodsHome. Both screens show the timeout
 * alert when serviceDown blocks the service.
 */
package com.fentenex.migods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The nearby list behind More, and a temple's details. */
public class NearbyAndDetailsTest extends ScreenTestBase {

	/**
	 * Builds a fresh row view for that position, with no recycled view, and returns the text of
	 * one of its TextViews.
	 */
	static String rowText(ListView list, int position, int id) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void nearbyListShowsTemplesNearestFirstAndOpensTheTappedOne() {
		AddressOfClients screen = start(AddressOfClients.class);
		giveFix(10.9617, 79.3881);
		ListView list = screen.getListView();
		// The count comes from the adapter, not the ListView's children, so rows off screen are
		// counted too.
		waitFor(() -> list.getAdapter().getCount() == 9);
		assertEquals("Rahu\n", rowText(list, 0, R.id.txt_head));
		assertEquals("Thirunageswaram\n", rowText(list, 0, R.id.textView2));
		// Empty parts produce no line and each kept part ends in a newline, as getFormatedString
		// does in RulesTest.
		assertEquals("Raaghu\nKumbakonam\n6 km from Kumbakonam\nRahu kalam milk abhishekam\n", rowText(list, 0, R.id.textView3));
		// The distance is rounded to whole kilometres, as in RulesTest, where "3.6" shows
		// "4Km(s)".
		assertEquals("4Km(s)", rowText(list, 0, R.id.textView4));

		shadowOf(list).performItemClick(1);
		Intent details = nextStarted(screen);
		assertEquals(TempleDetails.class.getName(), details.getComponent().getClassName());
		assertEquals("Guru", details.getStringExtra("sname"));
	}

	@Test
	public void nearbyListWithTheServiceDownShowsTheTimeOutAlert() {
		serviceDown();
		start(AddressOfClients.class);
		giveFix(10.9617, 79.3881);
		assertEquals("Connection time out. Please try again.", alertMessage());
	}

	/**
	 * lmark holds "anyType{}", the text of an empty SOAP field, and several extras are empty, so
	 * the details text must skip them. workd, workh, fax, lat, long and dist are not passed at
	 * all.
	 */
	private TempleDetails shani() {
		return start(TempleDetails.class, "sname", "Shani", "add1", "Dharbaranyeswarar Temple", "add2", "Thirunallar",
				"pin", "609607", "city", "Karaikal", "state", "Puducherry", "lmark", "anyType{}", "products", "Sani (Saturn)",
				"sploffer", "", "promomsg", "", "telno", "04368 236530", "email", "", "mno", "", "cperson", "");
	}

	@Test
	public void detailsShowTheTempleAndMapCallAndReturnWork() {
		TempleDetails details = shani();
		assertEquals("Sani (Saturn)", text(details, R.id.dtxt_head));
		assertEquals("Thirunallar\n", text(details, R.id.dplacetxt));
		// Only the non-empty parts are kept, in the order name, address, pin, city, state, phone.
		assertEquals("Shani\nDharbaranyeswarar Temple\n609607\nKaraikal\nPuducherry\n04368 236530\n", text(details, R.id.dtxt_home));

		details.findViewById(R.id.movetomap).performClick();
		Intent map = nextStarted(details);
		assertEquals(Intent.ACTION_VIEW, map.getAction());
		// The map URI joins add2, city and state with ",+".
		assertEquals("http://maps.google.com/?q=Thirunallar,+Karaikal,+Puducherry", map.getDataString());

		details.findViewById(R.id.calltoshop).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Call this store?", shadowOf(ask).getTitle().toString());
		// The negative button closes the question without a call; idle lets the dismissal run.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(ask.isShowing());
		details.findViewById(R.id.calltoshop).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent call = nextStarted(details);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The phone number is used as given, space included.
		assertEquals("tel:04368 236530", call.getDataString());

		details.findViewById(R.id.map_rtn).performClick();
		assertTrue(details.isFinishing());
	}

	@Test
	public void mapWithTheServiceDownShowsTheTimeOutAlert() {
		serviceDown();
		TempleDetails details = shani();
		// The map button also contacts the service, so with it down the timeout alert appears
		// instead of a map Intent.
		details.findViewById(R.id.movetomap).performClick();
		assertEquals("Connection time out. Please try again.", alertMessage());
	}
}
