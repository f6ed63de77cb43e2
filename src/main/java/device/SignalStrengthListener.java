/*
 * Phone-state listener that turns cellular signal strength into a level string for a
 * StringCallback, but only while enabled. NetworkMonitor enables it on mobile data and disables it
 * on Wi-Fi or when there is no network.
 */
package device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import callback.StringCallback;

public class SignalStrengthListener extends PhoneStateListener
{
    private StringCallback callback;
    private TelephonyManager telephonyManager;
    /**
     * Starts false, so nothing is reported until setEnabled(true) is called.
     */
    private boolean enabled=false;

    public SignalStrengthListener(Context context, StringCallback callback)
    {
        this.callback=callback;
        telephonyManager=(TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled=enabled;
    }

    @Override
    @SuppressLint("NewApi")
    public void onSignalStrengthsChanged(SignalStrength signalStrength)
    {
        if(callback!=null && enabled)
        {
            // getLevel gives 0 to 4, and subtracting one with a floor of zero maps that to 0 to 3;
            // for example, 4 becomes "3", while 0 and 1 both become "0".
            int level = Math.max(0,signalStrength.getLevel()-1);
            callback.onResult(""+level);
            System.out.println(level);
        }
        super.onSignalStrengthsChanged(signalStrength);
    }
}
