/*
 * Static accessors for the device's manufacturer, model and Android version.
 */
package device;

import android.os.Build;

public class DeviceInfo {

	public static String getManufacturer() {
		return Build.MANUFACTURER;
	}

	public static String getModel() {
		return Build.MODEL;
	}

	public static String getSystemVersion() {
		return Build.VERSION.RELEASE;
	}
}
