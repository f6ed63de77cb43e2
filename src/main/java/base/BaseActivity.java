/*
 * Base of MainActivity, the activity that the host starts; it adds nothing to Activity.
 */
package base;

import android.app.Activity;

public class BaseActivity extends Activity {
}
