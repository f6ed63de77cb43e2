/*
 * Reports the battery percentage and the network signal level to callbacks through broadcast
 * receivers registered on an Activity. registerNetworkReceiver shares one StringCallback between
 * Wi-Fi reports from networkReceiver and cellular reports from SignalStrengthListener.
 * networkReceiver switches the listener on or off by connection type, so only one source reports
 * at a time. registerNetworkReceiver must run before any connectivity broadcast arrives, because
 * the receiver uses signalListener.
 */
package device;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import callback.BatteryListener;
import callback.StringCallback;

public class NetworkMonitor
{    
    private BatteryListener batteryCallback;
    
    private StringCallback wifiCallback; 
    
    private SignalStrengthListener signalListener;

    /**
     * 注册电量变化广播接收器
     */
    public void registerBatteryReceiver(Activity activity, BatteryListener callback)
    {
        this.batteryCallback = callback;
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering also delivers the current
        // battery state right away.
        activity.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    /**
     * 注册广播接收器
     */
    public void registerNetworkReceiver(Activity activity, StringCallback callback)
    {
        // The same callback goes to the signal listener below, so Wi-Fi and cellular levels arrive
        // through one channel.
        wifiCallback = callback;

        String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
        String WIFI_CHANGED_ACTION = "android.net.wifi.WIFI_STATE_CHANGED";
        String WIFI_CONNECTED_ACTION = "android.net.wifi.STATE_CHANGE";
        IntentFilter filter=new IntentFilter();
        filter.addAction(CONNECTIVITY_CHANGE_ACTION);
        filter.addAction(WIFI_CHANGED_ACTION);
        filter.addAction(WIFI_CONNECTED_ACTION);

        TelephonyManager telephonyManager=(TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // The listener is created before the receiver is registered because onReceive calls
        // setEnabled on it.
        signalListener=new SignalStrengthListener(activity, wifiCallback);
        telephonyManager.listen(signalListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS
                | PhoneStateListener.LISTEN_SERVICE_STATE);

        // Three actions are registered, but onReceive acts only on the connectivity change action.
        activity.registerReceiver(networkReceiver, filter);
    }
    
    
    /** 获取电池电量的广播 */
    private BroadcastReceiver batteryReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            if(Intent.ACTION_BATTERY_CHANGED.equals(action))
            {
                int level = intent.getIntExtra("level", 0);
                int scale = intent.getIntExtra("scale", 100);
                
                System.out.println("\u7535\u6c60\u7535\u91cf\ufffd\ufffd?" + (level * 100 / scale) + "%");
                
                if(batteryCallback != null)
                {
                    // Integer percentage with truncation: level 45 of scale 50 gives 90, and level
                    // 1 of scale 3 gives 33.
                    int batteryLevel = 100 * level / scale;
                    batteryCallback.onBatteryChanged(batteryLevel + "");
                }
            }
        }
    };
    
    
    /** 获取网络连接的广播 */
    private BroadcastReceiver networkReceiver=new BroadcastReceiver()
    {
        private String tag="unity";
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action=intent.getAction();
            // 如果广播接收到网络被改变
            if(ConnectivityManager.CONNECTIVITY_ACTION.equals(action))
            {
                ConnectivityManager conn=(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo=conn.getActiveNetworkInfo(); // 获取活动网络连接信息

                // 判断网络连接是否存在，不存在的情况有：网线断开、手机关闭wifi、手机数据流量是关闭的
                if(networkInfo!=null && networkInfo.isConnected())
                {
                    // The Wi-Fi level comes from RSSI split into 5 buckets, 0 to 4, while cellular
                    // levels from SignalStrengthListener run 0 to 3; any other connection type
                    // turns cellular reporting on instead.
                    if(networkInfo.getTypeName().equals("WIFI"))
                    {
                        // 如果是上wifi连接
                        signalListener.setEnabled(false);

                        WifiManager wifiManager=(WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                        WifiInfo mWifiInfo=wifiManager.getConnectionInfo();
                        Log.i(tag, "wifi 链接");

                        if(wifiCallback != null)
                        {
                            int level=WifiManager.calculateSignalLevel(mWifiInfo.getRssi(), 5);
                            wifiCallback.onResult(level + "");
                        }
                    }
                    else
                    {
                        // 移动数据流量和其他流量
                        signalListener.setEnabled(true);
                    }
                }
                else
                {
                    // 没有网络
                    signalListener.setEnabled(false);
                    // With no active connection, cellular reporting is turned off and the level
                    // "0" is sent.
                    if(wifiCallback != null) wifiCallback.onResult("0");
                }

            }
        }
    };
    
}
