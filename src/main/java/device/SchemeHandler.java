/*
 * Handles deep-link intents with the kfmanage scheme by sending the roomid query value, when
 * present and non-empty, to the ReceiveMobAppLink method of the ThirdPlatform object in Unity;
 * other intents are ignored.
 */
package device;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class SchemeHandler {
    public static void handleSchemeIntent(Intent intent) {
        Uri uri = intent.getData();
        if (uri == null) return;
        if (uri.getScheme().equals("kfmanage")) {
            String roomId = uri.getQueryParameter("roomid");

            Log.e("Unity", "Andriod SchemeUtil roomid : " + roomId);

            if (roomId != null && !roomId.equals("")) {
                UnityPlayer.UnitySendMessage("ThirdPlatform", "ReceiveMobAppLink", roomId);
            }
        }
    }
}
