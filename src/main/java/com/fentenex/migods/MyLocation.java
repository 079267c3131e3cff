package com.fentenex.migods;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

/**
 * Asks the enabled GPS and network providers for location updates and hands each fix to the LocationResult,
 * until the first one that the screens can use (latitude above 1, longitude above 0).
 */
public class MyLocation {
	LocationManager lm;
	LocationResult locationResult;

	public void getLocation(Context context, LocationResult result) {
		locationResult = result;
		lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// Both providers share one listener, so whichever fix comes first is used. A disabled
		// provider is skipped, and with neither enabled no fix ever arrives.
		if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER))
			lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
		if (lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
			lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
	}

	LocationListener locationListener = new LocationListener() {
		public void onLocationChanged(Location location) {
			// Updates stop only at a fix with latitude above 1 and longitude above 0. Every fix
			// still reaches the result, including the ones that fail this check.
			if (location.getLatitude() > 1 && location.getLongitude() > 0)
				lm.removeUpdates(this);
			locationResult.gotLocation(location);
		}
	};
}
