/*
 * Stand-in for the Unity engine's UnityPlayer, which the real host provides. It holds only
 * UnitySendMessage, and logs each message under the tag "UnityPlayer" as
 * "object.method: message" so that a run shows what would reach Unity.
 */
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.i("UnityPlayer", gameObject + "." + methodName + ": " + message);
    }
}
