/*
 * Wraps Android location services in static helpers: it reverse-geocodes a coordinate into an
 * Address, its country or its locality, and it starts and stops location updates. requestLocation
 * keeps the LocationManager, the caller's callback and one LocationUpdateListener in static
 * fields, and stopLocationUpdates releases the manager and the listener. Only one update session
 * exists per process at a time. Callers start it with requestLocation and end it with
 * stopLocationUpdates.
 */
package location;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;

import app.platform.LogUtil;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class LocationHelper {
	/**
	 * Set by requestLocation and cleared by stopLocationUpdates, so a non-null value marks an
	 * active session.
	 */
	private static LocationManager locationManager;

	private static LocationCallback callback;
	/**
	 * Created once and reused by later requestLocation calls until stopLocationUpdates clears it,
	 * so it keeps the callback it was first built with.
	 */
	private static LocationUpdateListener updateListener;

	public static Address getAddress(Context context, double latitude,
			double longtitude) {
		Geocoder coder = new Geocoder(context, Locale.getDefault());
		List<Address> addList = null;
		Address address = null;
		try {
			// Asks for a single result; the method returns null when the geocoder throws
			// IOException or finds no match.
			addList = coder.getFromLocation(latitude, longtitude, 1);

			if (addList != null && addList.size() > 0) {
				address = addList.get(0);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return address;
	}

	public static String getCountry(Context context, double latitude,
			double longtitude) {
		Address address = getAddress(context, latitude, longtitude);

		String country = null;
		if (address == null) {
			// When no address is found, a fixed placeholder string is returned instead of null;
			// getLocality does the same.
			country = "未知地点";
		} else {
			country = address.getCountryName();
		}
		return country;
	}

	/**
	 * Fine accuracy, low power, no cost and no altitude, bearing or speed, so getBestProvider
	 * picks only from providers that meet these limits.
	 */
	private static Criteria createCriteria() {
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		// 不要求海拔
		criteria.setAltitudeRequired(false);
		// 不要求方位
		criteria.setBearingRequired(false);
		// 不允许有花费
		criteria.setCostAllowed(false);
		// 低功耗
		criteria.setPowerRequirement(Criteria.POWER_LOW);
		// 不要求速度
		criteria.setSpeedRequired(false);
		return criteria;
	}

	public static String getLocality(Context context, double latitude,
			double longtitude) {
		Address address = getAddress(context, latitude, longtitude);
		String locality = null;
		if (address == null) {
			locality = "未知地点";
		} else {
			locality = address.getLocality();
		}
		return locality;
	}

	@SuppressLint("NewApi")
	public static boolean requestLocation(Activity mainActivity,
			long minTime, long minDistance, LocationCallback callback) {

		// Without a callback nothing starts; false also covers a missing LocationManager, no
		// enabled provider or missing permission.
		if (callback == null) {
			return false;
		}else {
			
		//获得定位服务
	    	locationManager = (LocationManager) mainActivity
	    			.getSystemService(Context.LOCATION_SERVICE);
	    	if (locationManager == null) {
				return false;	    		
	    	}
	    	LocationHelper.callback = callback;
	    	
	    	//使用服务
			String provider = locationManager.getBestProvider(
					createCriteria(), true);
			if (provider == null) {
				return false;
			} else {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					// On API 23 and up, if neither fine nor coarse permission is granted, fine
					// permission is requested with request code 100 and false is returned; the
					// caller must call again after the user answers.
					if (mainActivity.checkSelfPermission(
							Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
							mainActivity.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
									!= PackageManager.PERMISSION_GRANTED) {
						mainActivity.requestPermissions(
								new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, 100);
						return false;
					}
				}

				if (updateListener == null) {
					updateListener = new LocationUpdateListener(callback);
				}
				//设置监听器，自动更新的最小时间为间隔N秒(1000为1秒)或最小位移变化超过N米
				locationManager.requestLocationUpdates(provider, minTime,
						minDistance, updateListener);
				LogUtil.logDetail("provider====" + provider);
				// Any last known fix goes to handleLocation at once, so the caller does not wait
				// for the first update.
				Location location = locationManager.getLastKnownLocation(provider);
				if (location != null) {
					LocationHelper.callback.handleLocation(location);
				}
				return true;
			}
		}
	}
	
	/**
	 * Does nothing when no session is active; the stored callback stays in place.
	 */
	public static void stopLocationUpdates() {
		if (locationManager != null) {
			if (updateListener != null) {
				locationManager.removeUpdates(updateListener);
				updateListener = null;
			}
			locationManager = null;
		}
	}
}
