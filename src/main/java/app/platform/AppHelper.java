/*
 * Holds Android helper routines as a shared instance, taking the activity as an argument on each
 * call. A clipboard write is not done directly: the text is posted as a Message to a Handler,
 * which sets the primary clip on the handler's thread using the activity last stored by
 * copyToClipboard.
 */
package app.platform;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

public class AppHelper {
    private static AppHelper instance;

    private AppHelper() {

    }

    public static AppHelper getInstance() {
        if (instance == null) {
            instance = new AppHelper();
        }
        return instance;
    }

    private Activity activity;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @SuppressLint("NewApi")
        @Override
        public void handleMessage(Message msg) {
            String text = (String) msg.obj;
            ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Activity.CLIPBOARD_SERVICE);
            ClipData primaryClip = ClipData.newPlainText("label", text);
            cmb.setPrimaryClip(primaryClip);
        }
    };

    //复制
    public void copyToClipboard(Activity activity, String string) {
        // Stored before posting because handleMessage needs it later. When several copies are
        // queued, each uses whichever activity was stored last.
        this.activity = activity;
        Message msg = new Message();
        msg.obj = string;
        handler.sendMessage(msg);
    }

    // 获取应用程序名称

    public String getAppName(Activity activity) {
        ApplicationInfo info = activity.getApplicationInfo();
        // Looks up the label through its resource id, so it expects the manifest label to be a
        // string resource.
        return activity.getResources().getString(info.labelRes);
    }

    // 获取AndroidMainfast 中的meta_data

    public String getMetaData(Activity activity, String key) {
        // Stays "" only when the package lookup fails. A key missing from the meta-data bundle
        // gives getString's null instead.
        String result = "";
        try {
            ApplicationInfo appInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            result = appInfo.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    public void launchComponent(Activity activity, String packageName, String paramsInfo) {
        LogUtil.logDetail("packageName=" + packageName + "/////paramsInfo = " + paramsInfo);
        Intent intent = new Intent();
        // paramsInfo must be the fully qualified activity class inside packageName.
        ComponentName component = new ComponentName(packageName, paramsInfo);
        intent.setAction("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.LAUNCHER");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(component);
        // Request code 0. The result comes back through MainActivity.onActivityResult to
        // NativeBridge, which ignores it.
        activity.startActivityForResult(intent, 0);
    }


}
