/*
 * Robolectric tests of the app's start and its home card. The first two tests show that a location
 * fix given to Splash opens MiGodsHome with the nearest temple's fields as string extras, or opens
 * nothing when the fix is not used. The third shows that a service outage ends in the time-out
 * alert. The fourth starts MiGodsHome from a launch intent and checks what its card shows and
 * where its buttons lead.
 */
package com.fentenex.migods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The start and the home card. */
public class StartAndHomeTest extends ScreenTestBase {

	@Test
	public void firstFixOpensHomeOnTheNearestTempleAndFillsCitySearch() {
		Intent home = launch(10.9260, 79.7930);
		assertEquals(MiGodsHome.class.getName(), home.getComponent().getClassName());
		assertEquals("Shani", home.getStringExtra("sname"));
		assertEquals("Thirunallar", home.getStringExtra("add2"));
		assertEquals("04368 236530", home.getStringExtra("telno"));
		assertTrue(Double.parseDouble(home.getStringExtra("dist")) < 1);
		// Besides the extras, the fix fills the app's address list (nine entries here) and the
		// local city and locality tables read below.
		assertEquals(9, app().getAddressList().size());

		DBAdapter db = new DBAdapter(app());
		db.open();
		Cursor cities = db.city_get("GODS");
		assertEquals(5, cities.getCount());
		assertEquals("Karaikal", cities.getString(0));
		Cursor localities = db.loc_get("GODS", "Kumbakonam");
		assertEquals(3, localities.getCount());
		db.close();
	}

	/**
	 * The fix at latitude 0.5 must start no activity and leave the address list empty, while the
	 * later fix must open home.
	 */
	@Test
	public void fixOutsideTheGateSendsNoRequestAndTheNextUsableOneDoes() throws Exception {
		Splash splash = start(Splash.class);
		giveFix(0.5, 79.79);
		// Waits and then idles so that any background request from the first fix has finished
		// before the asserts run.
		Thread.sleep(300);
		idle();
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertTrue(app().getAddressList().isEmpty());
		giveFix(10.9617, 79.3881);
		assertEquals(MiGodsHome.class.getName(), nextStarted(splash).getComponent().getClassName());
	}

	@Test
	public void serviceDownShowsTheTimeOutAlert() {
		serviceDown();
		start(Splash.class);
		giveFix(10.9260, 79.7930);
		assertEquals("Connection time out. Please try again.", alertMessage());
	}

	@Test
	public void homeCardShowsTheNearestTempleAndItsButtonsOpenTheirScreens() {
		MiGodsHome home = start(MiGodsHome.class, launch(11.0170, 79.4790));
		assertEquals("Surya (Sun)", text(home, R.id.txt_head));
		assertEquals("Suryanar Kovil\n", text(home, R.id.placetxt));
		assertEquals("Suryan\nKumbakonam\n2 km from Aduthurai\n", text(home, R.id.txt_home));
		// The head shows "Surya (Sun)", while the details intent below carries "Suryan". So the
		// extra does not come from the header text.
		assertEquals("0Km(s)", text(home, R.id.kms_txt));
		ImageView god = home.findViewById(R.id.godimg);
		assertEquals(R.drawable.surya, shadowOf(god.getDrawable()).getCreatedFromResId());

		home.findViewById(R.id.rel).performClick();
		Intent details = nextStarted(home);
		assertEquals(TempleDetails.class.getName(), details.getComponent().getClassName());
		assertEquals("Suryan", details.getStringExtra("sname"));

		home.findViewById(R.id.more).performClick();
		assertEquals(AddressOfClients.class.getName(), nextStarted(home).getComponent().getClassName());
		home.findViewById(R.id.find).performClick();
		assertEquals(MiGods_SearchLocal.class.getName(), nextStarted(home).getComponent().getClassName());

		home.findViewById(R.id.about).performClick();
		Dialog about = ShadowDialog.getLatestDialog();
		assertTrue(about.isShowing());
		TextView aboutText = about.findViewById(R.id.abouttxtvw);
		assertEquals(home.getString(R.string.abt_text), aboutText.getText().toString());
		// Showing the About dialog must leave the home screen open.
		assertFalse(home.isFinishing());
	}
}
