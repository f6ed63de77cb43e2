/*
 * Does the host's part, as Unity does on a device: starts MainActivity with a kfmanage link, calls
 * some of its public methods as Unity's scripts do, and prints what each returns and each message
 * that reached the UnityPlayer stand-in. Run: mvn -q test -Dtest=HostExample
 */
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.melrofen.game.hall.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class HostExample {

    @Test
    public void run() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("kfmanage://hall/join?roomid=8848"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, link).setup().get();

        System.out.println("GetWebUrl() = " + activity.GetWebUrl());
        System.out.println("GetAppName() = " + activity.GetAppName());
        System.out.println("GetPackagerName() = " + activity.GetPackagerName());
        System.out.println("GetVersionInfo(GetPackagerName()) = " + activity.GetVersionInfo(activity.GetPackagerName()));
        System.out.println("GetPhoneModel() = " + activity.GetPhoneModel());
        System.out.println("GetAbis() = " + activity.GetAbis());
        activity.ClipDataToClipboard("{\"roomid\":8848}");
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        System.out.println("GetTextFromClip() = " + activity.GetTextFromClip());
        activity.OnInitSuccess();

        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer")) {
            System.out.println("UnitySendMessage " + item.msg);
        }
    }
}
