/*
 * Both methods log object.toString() at info level under the tag "Unity".
 */
package app.platform;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "Unity";

    public static void logInfo(Object object) {
        Log.i(TAG, object.toString());
    }

    public static void logDetail(Object object) {
        Log.i(TAG, object.toString());
    }


}
