/*
 * The LocationListener that LocationHelper.requestLocation hands to LocationManager; it passes
 * each fix and status change on to the LocationCallback it was built with.
 */
package location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

public class LocationUpdateListener implements LocationListener {
	private final LocationCallback callback;

	public LocationUpdateListener(LocationCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onLocationChanged(Location location) {
		callback.onLocationChanged(location);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		callback.onStatusChanged(provider, status, extras);
	}
}
