/*
 * Connects the Unity game to Android features through one shared instance that MainActivity sets
 * up in onCreate by calling init. init stores the activity and a clipboard manager that every
 * other method relies on. It also starts three listeners (battery, network and location) that push
 * their results back into Unity with UnityPlayer.UnitySendMessage. Methods called directly return
 * plain strings, often joined with "|". Clipboard writes, manifest meta-data lookups and component
 * launches are passed on to AppHelper.
 */
package app.bridge;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;

import androidx.core.content.FileProvider;

import com.melrofen.game.hall.MainActivity;
import com.unity3d.player.UnityPlayer;

import app.platform.AppHelper;
import app.platform.LogUtil;

import callback.BatteryListener;
import callback.StringCallback;

import device.ClipboardHelper;
import device.DeviceInfo;
import device.NetworkMonitor;

import location.LocationCallback;
import location.LocationHelper;

import java.io.File;
import java.io.FileNotFoundException;

public class NativeBridge {
    /**
     * Created lazily on the first getInstance call and then reused, so MainActivity and any other
     * caller share the activity stored by init.
     */
    private static NativeBridge instance;
    /**
     * Null until init runs, and nearly every method dereferences it, so calls made before
     * MainActivity.onCreate fail.
     */
    private MainActivity activity;

    /**
     * Taken from the application context in init; it is used here only for reading, because writes
     * go through AppHelper's handler.
     */
    private ClipboardManager clipboardManager;

    public static NativeBridge getInstance() {
        if (instance == null) {
            instance = new NativeBridge();
        }
        return instance;
    }

    /**
     * Reads the manifest meta-data entry "xmlLoadUrl" through getMetaValue, so it carries that
     * method's empty-or-null results.
     */
    public String getWebUrl() {
        return getMetaValue("xmlLoadUrl");
    }

    /**
     * Builds "versionCode|versionName", so code 12 with name "1.3.0" gives "12|1.3.0"; any
     * exception, such as the package not being installed, falls through to "0|0".
     */
    public String getVersionInfo(String packageName) {
        try {
            PackageInfo info = activity.getApplicationContext().getPackageManager().getPackageInfo(packageName, 0);
            if (info != null) {
                return info.versionCode + "|" + info.versionName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0|0";
    }

    //获取设备信息
    public String getDeviceInfo() {
        // The three DeviceInfo values are joined as "manufacturer|model|osVersion", for example
        // "X|Y|13".
        String manufacturer = DeviceInfo.getManufacturer();
        String model = DeviceInfo.getModel();
        String osVersion = DeviceInfo.getSystemVersion();
        return manufacturer + "|" + model + "|" + osVersion;
    }

    //复制到剪辑板
    public void copyToClipboard(String string) {
        AppHelper.getInstance().copyToClipboard(activity, string);
    }

    //从剪切板获取
    public String getClipboardText() {
        // Returns "" when the clipboard is empty. Otherwise only the first item is read, and an
        // item with no text also gives "".
        if (!clipboardManager.hasPrimaryClip()) {
            return "";
        }
        ClipData clipData = clipboardManager.getPrimaryClip();
        ClipData.Item item = clipData.getItemAt(0);
        CharSequence text = item.getText();
        return text == null ? "" : text.toString();
    }

    /**
     * Acts only when the file exists. The path is used both for the media-store insert and for the
     * scan broadcast, so it should be absolute.
     */
    public void savePhoto(String pngName) {
        File resource = new File(pngName);
        if (resource.exists()) {
            LogUtil.logDetail("保存到相册?" + pngName);
            try {
                //把文件插入到系统图库
                MediaStore.Images.Media.insertImage(activity.getContentResolver(), resource.getAbsolutePath(), resource.getName(), null);
            } catch (FileNotFoundException e) {
                LogUtil.logInfo("保存文件失败");
                e.printStackTrace();
            }
            // 通知图库更新
            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + pngName)));

        } else {
            LogUtil.logInfo("文件不存在?" + pngName);
        }
    }


    // 获取应用程序名称
    public String getAppName() {
        return AppHelper.getInstance().getAppName(activity);
    }

    // 获取AndroidManifest文件 meta-data标签内容
    public String getMetaValue(String key) {
        return AppHelper.getInstance().getMetaData(activity, key);
    }

    public String getPackageName() {
        return activity.getPackageName();
    }

    public String getCloudShieldAddress(String domain, int maxTime) {
        return "-1|0";
    }

    public void loginWeChat(String appid) {
        LogUtil.logDetail("wechatLogin   App_ID:" + appid);
    }

    public void startQQ(String qqNumber) {
        // The number is appended to a fixed chat URI. If no installed app handles the scheme,
        // startActivity throws and only a log line results.
        String qqUrl = "mqqwpa://im/chat?chat_type=wpa&uin=" + qqNumber;
        try {
            activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(qqUrl)));
        } catch (Exception e) {
            LogUtil.logInfo("打开QQ失败");
        }
    }

    public void startWeChat() {
        // Goes through startApk with an explicit package and launcher activity, so it fails in the
        // same way if that app is absent.
        startApk("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
    }

    //测试直接用浏览器打开
    public void openLocalHtml(String local_WebUrl) {
        LogUtil.logDetail("安卓段：" + local_WebUrl);
        // Any URI is handed to ACTION_VIEW with NEW_TASK. There is no catch here, so a URI that no
        // app can open throws back to the Unity caller.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri uri = Uri.parse(local_WebUrl);
        intent.setData(uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    // 第三方支付
    public void thirdPay(final String type, String object) {
        // The payload is only logged. Parsing happens inside the runnable, so a non-numeric type
        // throws NumberFormatException on the UI thread rather than in the caller.
        LogUtil.logDetail("第三方支付 ,支付类型 = " + type + ",支付数据 =" + object);

        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Integer.parseInt(type);
            }
        });
    }

    // 官方支付
    public void officialPay(final String type, String jsonStr) {
        // Same pattern as thirdPay: jsonStr is logged, and type is parsed on the UI thread, where
        // a bad value throws.
        LogUtil.logDetail("支付类型 = " + type + ",支付数据 =" + jsonStr);
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Integer.parseInt(type);
            }
        });
    }

    /**
     * Must run before any other method, because it assigns the activity and clipboard fields.
     * MainActivity.onCreate calls it once per activity creation.
     */
    public void init(MainActivity activity) {
        this.activity = activity;
        this.clipboardManager =
                (ClipboardManager) this.activity.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        NetworkMonitor networkMonitor = new NetworkMonitor();
        networkMonitor.registerBatteryReceiver(this.activity, new BatteryListener() {
            @Override
            public void onBatteryChanged(String status) {
                // Each battery status string is forwarded unchanged to the Unity object
                // "JavaManager".
                UnityPlayer.UnitySendMessage("JavaManager", "ReceiveBatteryChangeBrocast", status);
            }
        });
        networkMonitor.registerNetworkReceiver(this.activity, new StringCallback() {
            @Override public void onResult(String value) {
                // Network changes go to the same Unity object through a different method name, so
                // the script can tell the two apart.
                UnityPlayer.UnitySendMessage("JavaManager", "ReceiveNetChangeBrocast", value);
            }
        });
        // Requests location with zero time and distance limits. A fix arriving through either
        // callback is turned into country and locality names and sent to "ThirdPlatform" as
        // "country|locality".
        LocationHelper.requestLocation(this.activity, 0L, 0L, new LocationCallback() {
            @Override
            public void handleLocation(Location location) {
                String locality = LocationHelper.getLocality(activity, location.getLatitude(),
                        location.getLongitude());
                String country = LocationHelper.getCountry(activity, location.getLatitude(), location.getLongitude());
                LogUtil.logDetail("国家\ufffd\ufffd?" + country + "   城市\ufffd\ufffd?" + locality);
                // Updates are stopped before reporting, so the game receives the location from the
                // first fix handled rather than a stream of repeats.
                LocationHelper.stopLocationUpdates();
                UnityPlayer.UnitySendMessage("ThirdPlatform", "LocationBack", country + "|" + locality);
            }

            @Override
            public void onLocationChanged(Location location) {
                String locality = LocationHelper.getLocality(activity, location.getLatitude(),
                        location.getLongitude());
                String country = LocationHelper.getCountry(activity, location.getLatitude(), location.getLongitude());
                LogUtil.logDetail("国家\ufffd\ufffd?" + country + "   城市\ufffd\ufffd?" + locality);
                LocationHelper.stopLocationUpdates();
                UnityPlayer.UnitySendMessage("ThirdPlatform", "LocationBack", country + "|" + locality);
            }

            @Override
            public void onStatusChanged(String s, int i, Bundle bundle) {

            }
        });
    }

    //打开网络设置
    public void openNetworkSettings() {
        // NEW_TASK lets the settings screen open as a separate task on top of the game.
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    //安装apk
    public void installApk(String apkName, String apkPath) {
        LogUtil.logDetail("开始安装apk");
        try {
            // apkName plays no part; only apkPath selects the file.
            File apkFile = new File(apkPath);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri contentUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//Android版本大于7.0，分享的apk文件路径需要用FileProvider进行转换
                String packageName = getPackageName();
                // The authority is the package name plus ".fileProvider", for example "a.b" gives
                // "a.b.fileProvider". It has to match the provider declared in the manifest, or
                // getUriForFile throws and the catch only logs the failure.
                String fileProvider = packageName + ".fileProvider";
                contentUri = FileProvider.getUriForFile(activity, fileProvider, apkFile);//apkFile是要安装的app的File对象
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                contentUri = Uri.fromFile(apkFile);
            }
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            activity.startActivity(intent);
        } catch (Exception e) {
            LogUtil.logDetail("安装失败" + e.getMessage());
        }
    }

    //启动apk
    public void startApk(String packageName, String paramsInfo) {
        // paramsInfo is passed on as the class name of the component to launch.
        AppHelper.getInstance().launchComponent(activity, packageName, paramsInfo);
    }

    public void shareWeChatPicture(String fileurl, String thumbdata, int to) {
    }

    /**
     * MainActivity forwards every permission result here, whatever the request code or outcome.
     * Each call repeats the location request made in init, so a granted permission can now produce
     * a fix.
     */
    public void onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtil.logDetail("获取权限返回");
        LocationHelper.requestLocation(this.activity, 0L, 0L, new LocationCallback() {
            @Override
            public void handleLocation(Location location) {
                String locality = LocationHelper.getLocality(activity, location.getLatitude(),
                        location.getLongitude());
                String country = LocationHelper.getCountry(activity, location.getLatitude(), location.getLongitude());
                LogUtil.logDetail("国家\ufffd\ufffd?" + country + "   城市\ufffd\ufffd?" + locality);
                LocationHelper.stopLocationUpdates();
                UnityPlayer.UnitySendMessage("ThirdPlatform", "LocationBack", country + "|" + locality);
            }

            @Override
            public void onLocationChanged(Location location) {
                String locality = LocationHelper.getLocality(activity, location.getLatitude(),
                        location.getLongitude());
                String country = LocationHelper.getCountry(activity, location.getLatitude(), location.getLongitude());
                LogUtil.logDetail("国家\ufffd\ufffd?" + country + "   城市\ufffd\ufffd?" + locality);
                LocationHelper.stopLocationUpdates();
                UnityPlayer.UnitySendMessage("ThirdPlatform", "LocationBack", country + "|" + locality);
            }

            @Override
            public void onStatusChanged(String s, int i, Bundle bundle) {

            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onInitSuccess() {
        // Runs once Unity reports it has finished initialising, through
        // MainActivity.OnInitSuccess. From that point clipboard share data can be handed to the
        // game.
        ClipboardHelper.checkClipboardForShareData(activity);
    }

    public void openAlipay() {
        try {
            // If the package is not installed the launch intent is null, so startActivity throws
            // and control moves to the catch. The catch opens the web address instead.
            Intent intent = activity.getApplicationContext().getPackageManager().getLaunchIntentForPackage("com.eg.android.AlipayGphone");
            activity.startActivity(intent);
        } catch (Exception e) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse("https://ds.alipay.com/?from=mobileweb");
            intent.setData(content_url);
            activity.startActivity(intent);
        }
    }
}
