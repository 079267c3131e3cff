package com.fentenex.migods;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

/**
 * Asks every enabled provider for location updates and hands the first fix to the LocationResult.
 */
public class MyLocation {
	LocationManager lm;
	LocationResult locationResult;

	public void getLocation(Context context, LocationResult result) {
		locationResult = result;
		lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		for (String provider : lm.getProviders(true)) {
			lm.requestLocationUpdates(provider, 0, 0, locationListener);
		}
	}

	LocationListener locationListener = new LocationListener() {
		public void onLocationChanged(Location location) {
			lm.removeUpdates(this);
			locationResult.gotLocation(location);
		}
	};
}
