/*
 * Receives the battery level, as a percentage string, from NetworkMonitor's battery receiver.
 */
package callback;

public interface BatteryListener {
	public void onBatteryChanged(String level);
}
