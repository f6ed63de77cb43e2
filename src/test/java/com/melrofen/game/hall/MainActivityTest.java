/*
 * Drives MainActivity under Robolectric and checks what it hands back to Unity. Each test starts
 * the activity and triggers something: a deep link, a broadcast, a location fix, a clipboard
 * change or a public method call. It then reads the messages that UnityPlayer.UnitySendMessage
 * logged under the tag "UnityPlayer". Work posted to the main looper is flushed with idle() before
 * anything is read. NamingGeocoder replaces Geocoder lookups with one static result, which the
 * location test sets before each start, so every activity started in that test reads the same
 * field.
 */
package com.melrofen.game.hall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.CellSignalStrengthGsmBuilder;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiManager;
import org.robolectric.shadows.SignalStrengthBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Wraps a URI in an ACTION_VIEW intent, the form in which an opened link reaches the activity.
     */
    private static Intent link(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }

    /**
     * Runs the activity through create, start and resume with no intent data, so its startup work
     * has already run when the test continues.
     */
    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The messages that reached the given "Object.Method" of Unity through the stand-in. */
    private static List<String> sent(String target) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer")) {
            if (item.msg.startsWith(target + ": ")) {
                // Cuts off the target and the two-character ": " separator; for the log text "A.B:
                // 42" and target "A.B" this keeps substring(5), which is "42".
                messages.add(item.msg.substring(target.length() + 2));
            }
        }
        return messages;
    }

    /**
     * Runs every task queued on the main looper, so broadcast delivery and other posted work
     * finish before the assertions read the log.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void deepLinkAtStartAndWhileRunningSendsRoomId() {
        // The link given at launch and the later ones passed through newIntent are all expected to
        // be read the same way.
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, link("kfmanage://open?roomid=42")).setup();
        controller.newIntent(link("kfmanage://open?roomid=43"));
        // A roomid with an empty value is expected to send nothing.
        controller.newIntent(link("kfmanage://open?roomid="));
        // An https link is expected to send nothing even though it carries a roomid, so only the
        // two kfmanage links reach Unity.
        controller.newIntent(link("https://example.com/?roomid=44"));
        assertEquals(Arrays.asList("42", "43"), sent("ThirdPlatform.ReceiveMobAppLink"));
    }

    @Test
    public void batteryBroadcastSendsPercentage() {
        MainActivity activity = start();
        // A level of 45 on a scale of 50 is 45*100/50 = 90 percent, the string the receiver is
        // expected to send.
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45).putExtra("scale", 50));
        idle();
        assertEquals(Collections.singletonList("90"), sent("JavaManager.ReceiveBatteryChangeBrocast"));
    }

    @Test
    public void networkChangeSendsWifiLevelNoneOrCellularLevel() {
        MainActivity activity = start();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // The wifi signal is fixed at half strength, and the test expects that to be reported as
        // level "2".
        ShadowWifiManager.setSignalLevelInPercent(0.5f);

        shadowOf(connectivity).setActiveNetworkInfo(connected(ConnectivityManager.TYPE_WIFI, "WIFI"));
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        // A null active network means there is no connection, which is expected to report "0".
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        // Cellular signal is reported only once mobile data is the active connection.
        shadowOf(telephony).setSignalStrength(gsmSignal());
        shadowOf(connectivity).setActiveNetworkInfo(connected(ConnectivityManager.TYPE_MOBILE, "MOBILE"));
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        shadowOf(telephony).setSignalStrength(gsmSignal());

        // Exactly three messages are expected, in broadcast order: wifi, no connection, then
        // cellular.
        assertEquals(Arrays.asList("2", "0", "3"), sent("JavaManager.ReceiveNetChangeBrocast"));
    }

    private static NetworkInfo connected(int type, String typeName) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED);
        // newInstance takes no type name, so the field is written directly to match the given
        // type.
        ReflectionHelpers.setField(info, "mTypeName", typeName);
        return info;
    }

    /** A GSM signal of level 4, the strongest. */
    private static android.telephony.SignalStrength gsmSignal() {
        return SignalStrengthBuilder.newBuilder().setCellSignalStrengths(Collections.singletonList(
                CellSignalStrengthGsmBuilder.newBuilder().setRssi(-60).build())).build();
    }

    /** Each LocationHelper lookup makes its own Geocoder, so what it finds is set here. */
    @Implements(Geocoder.class)
    public static class NamingGeocoder {
        /**
         * Static, so every Geocoder instance shares it, and it must be set before the activity
         * starts its lookup; a null or empty list is returned exactly as set.
         */
        static List<Address> found;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Ignores the coordinates and the result limit.
            return found;
        }
    }

    @Test
    @Config(shadows = NamingGeocoder.class)
    public void locationFixSendsCountryAndLocalityOrPlaceholder() {
        // Granted before any start, so each activity can read the location without a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Context context = RuntimeEnvironment.getApplication();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2);
        fix.setLongitude(121.5);
        // This last known GPS fix is what the first two starts are expected to report.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Address place = new Address(Locale.getDefault());
        place.setCountryName("China");
        place.setLocality("Shanghai");
        NamingGeocoder.found = Collections.singletonList(place);
        // Expected to send "China|Shanghai": country and locality joined by "|".
        start();
        NamingGeocoder.found = Collections.emptyList();
        // An empty lookup result is expected to give the placeholder for both parts.
        start();
        // With no last known fix, the first update is reported; a geocoder may find null.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        NamingGeocoder.found = null;
        // With no last fix, this start sends nothing; the simulated fix below then meets a null
        // lookup result and gives the placeholder pair.
        start();
        shadowOf(manager).simulateLocation(fix);
        idle();
        assertEquals(Arrays.asList("China|Shanghai", "未知地点|未知地点", "未知地点|未知地点"),
                sent("ThirdPlatform.LocationBack"));
    }

    @Test
    public void locationWithoutPermissionAsksAndStartsAgainOnResult() {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // A last fix exists, so the missing permission is the only thing that holds back a report.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, new Location(LocationManager.GPS_PROVIDER));
        MainActivity activity = start();
        // Without the permission the activity asks for it with request code 100 and sends no
        // location.
        assertEquals(100, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(Collections.emptyList(), sent("ThirdPlatform.LocationBack"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Answers with the same code 100 and the grant value 0, PackageManager.PERMISSION_GRANTED;
        // the activity is then expected to read the location again and send one message.
        activity.onRequestPermissionsResult(100, new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, new int[] {0});
        assertEquals(Collections.singletonList("未知地点|未知地点"), sent("ThirdPlatform.LocationBack"));
    }

    @Test
    public void shareInstallDataInBracesIsSentAndCleared() {
        MainActivity activity = start();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Text wrapped in braces, with a space on each side.
        clipboard.setPrimaryClip(ClipData.newPlainText("label", " {\"inviter\":7} "));
        activity.OnInitSuccess();
        // Text in braces is expected to be sent to Unity and the clipboard emptied.
        assertEquals("", activity.GetTextFromClip());
        clipboard.setPrimaryClip(ClipData.newPlainText("label", "inviter 7"));
        activity.OnInitSuccess();
        // Text without braces stays on the clipboard and is not sent.
        assertEquals("inviter 7", activity.GetTextFromClip());
        // Only one message is sent, and it keeps the spaces, so the text goes out as read, not
        // trimmed.
        assertEquals(Collections.singletonList(" {\"inviter\":7} "), sent("ThirdPlatform.ShareInstallBack"));
    }

    @Test
    public void clipboardCopyIsReadBack() {
        MainActivity activity = start();
        // An empty clipboard reads as an empty string, not null.
        assertEquals("", activity.GetTextFromClip());
        ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newRawUri("label", Uri.parse("content://media/1")));
        // A clip that holds a URI rather than text also reads as empty.
        assertEquals("", activity.GetTextFromClip());
        activity.ClipDataToClipboard("room 42");
        // The main looper is flushed before the read, so a copy posted there has run by then.
        idle();
        assertEquals("room 42", activity.GetTextFromClip());
    }

    @Test
    public void manifestValues() {
        MainActivity activity = start();
        assertEquals("https://example.com/hall/", activity.GetWebUrl());
        // GetWebUrl returns the same value as the meta-data key xmlLoadUrl.
        assertEquals("https://example.com/hall/", activity.GetMateVaueByKey("xmlLoadUrl"));
        // A missing meta-data key gives null.
        assertNull(activity.GetMateVaueByKey("absent"));
        // Version info is the versionCode and versionName joined by "|".
        assertEquals("1|1.0", activity.GetVersionInfo("com.melrofen.game.hall"));
        // An unknown package gives "0|0" rather than an exception.
        assertEquals("0|0", activity.GetVersionInfo("com.example.absent"));
    }

    @Test
    public void deviceAndAppValues() {
        ShadowBuild.setManufacturer("M");
        ShadowBuild.setModel("X1");
        ShadowBuild.setVersionRelease("13");
        ShadowBuild.setSupportedAbis(new String[] {"arm64-v8a", "armeabi-v7a"});
        MainActivity activity = start();
        // The SIM operator is set after start, so GetNetworkOperatorName reads it at call time and
        // returns the code as set.
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46000");
        // Manufacturer, model and release, joined by "|".
        assertEquals("M|X1|13", activity.GetPhoneModel());
        // The supported ABIs, joined by commas with no spaces.
        assertEquals("arm64-v8a,armeabi-v7a", activity.GetAbis());
        assertEquals("46000", activity.GetNetworkOperatorName());
        assertEquals("Game Hall", activity.GetAppName());
        assertEquals("com.melrofen.game.hall", activity.GetPackagerName());
    }

    @Test
    public void savePhotoInsertsExistingImageAndBroadcastsScan() throws Exception {
        MainActivity activity = start();
        // A real 4x4 PNG is written, so the file both exists and decodes.
        File photo = new File(activity.getFilesDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A path to a missing file inserts nothing and broadcasts nothing.
        activity.SavePhoto(new File(activity.getFilesDir(), "missing.png").getPath());
        assertEquals(0, shadowOf(activity.getContentResolver()).getInsertStatements().size());
        assertEquals(0, shadowOf(activity.getApplication()).getBroadcastIntents().size());

        activity.SavePhoto(photo.getPath());
        // An existing file is inserted into the external images collection.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getUri());
        Intent scan = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals("file://" + photo.getPath(), scan.getDataString());
    }

    @Test
    public void openersStartTheirIntents() {
        // Each opener starts one activity, and getNextStartedActivity takes them in order, so the
        // assertions must follow the order of the calls.
        MainActivity activity = start();
        activity.StartQQ("12345");
        // The chat link carries the given number as its uin parameter.
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=12345", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.StartWeiXin();
        assertEquals(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI"),
                shadowOf(activity).getNextStartedActivity().getComponent());
        // Builds an explicit component from the package and class arguments and adds the launcher
        // category.
        activity.StartApk("com.example.game", "com.example.game.Main");
        Intent launch = shadowOf(activity).getNextStartedActivity();
        assertEquals(new ComponentName("com.example.game", "com.example.game.Main"), launch.getComponent());
        assertTrue(launch.hasCategory(Intent.CATEGORY_LAUNCHER));
        activity.OpenLocalHtmlFIle("file:///sdcard/help.html");
        assertEquals("file:///sdcard/help.html", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.OpenAlipayDirectly();
        assertEquals("https://ds.alipay.com/?from=mobileweb", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.NetSet();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void installApkOffersProviderUriOnlyForFilesUnderItsRoots() throws Exception {
        MainActivity activity = start();
        // Drops any activity started during setup, so the next one read comes from InstallApk.
        shadowOf(activity).clearNextStartedActivities();
        File apk = new File(activity.getFilesDir(), "update.apk");
        assertTrue(apk.createNewFile());
        activity.InstallApk("update.apk", apk.getPath());
        Intent install = shadowOf(activity).getNextStartedActivity();
        // A file under filesDir maps to a content URI whose authority is the package name plus
        // ".fileProvider" and whose path begins with the "files" root.
        assertEquals("content://com.melrofen.game.hall.fileProvider/files/update.apk", install.getDataString());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Read access to that URI is granted to whoever handles the install intent.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // A file under the cache dir is expected to start nothing, as the test name says only
        // files under the provider's roots get a URI.
        activity.InstallApk("update.apk", new File(activity.getCacheDir(), "update.apk").getPath());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
