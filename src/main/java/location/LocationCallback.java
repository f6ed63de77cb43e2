/*
 * Receives location results from LocationHelper; handleLocation gets the last known fix right
 * after requestLocation succeeds.
 */
package location;

import android.location.Location;
import android.os.Bundle;

public interface LocationCallback {
	public void handleLocation(Location location);
	public void onLocationChanged(Location location);
	public void onStatusChanged(String provider, int status, Bundle extras);
}
