/*
 * Single-method callback that delivers a result as a String, such as a signal level.
 */
package callback;

public interface StringCallback {
	public void onResult(String result);
}
