package com.fentenex.migods;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import org.junit.Test;

/**
 * The app's start (see README): runs the launcher under Robolectric, hands it a GPS fix (near
 * Kumbakonam unless -Dlat and -Dlon say otherwise) and prints what the home screen shows.
 */
public class RunApp extends ScreenTestBase {
	@Test
	public void start() {
		// -Dlat and -Dlon must be numbers; anything else throws NumberFormatException.
		Intent intent = launch(Double.parseDouble(System.getProperty("lat", "10.9617")),
				Double.parseDouble(System.getProperty("lon", "79.3881")));
		MiGodsHome home = start(MiGodsHome.class, intent);
		ImageView god = home.findViewById(R.id.godimg);
		System.out.println("\n== MiGods home ==");
		// Prints the name of the resource the drawable was built from.
		System.out.println("[image: " + home.getResources().getResourceEntryName(shadowOf(god.getDrawable()).getCreatedFromResId()) + "]");
		// Trimmed, since the screens end each part in a newline.
		for (int id : new int[] { R.id.txt_head, R.id.placetxt, R.id.txt_home, R.id.kms_txt })
			System.out.println(text(home, id).trim());
		System.out.println("[More] [Find] [About]\n");
	}
}
