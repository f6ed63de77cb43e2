/*
 * Reads the primary clipboard text and, when it is wrapped in braces, clears the clipboard and
 * forwards the text to Unity as share-install data. getClipboardText supplies the text to
 * checkClipboardForShareData, and isJsonString decides whether to forward it. clearClipboard keeps
 * the same payload from being sent twice.
 */
package device;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import app.platform.LogUtil;

import com.unity3d.player.UnityPlayer;

public class ClipboardHelper {


    //读取粘贴板内容
    public static String getClipboardText(Context context) {
        try {
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (cmb != null) {
                ClipData primaryClip = cmb.getPrimaryClip();
                if (primaryClip != null) {
                    // Only the first item of the clip is read; any failure falls through to the
                    // empty string at the end.
                    ClipData.Item item = primaryClip.getItemAt(0);
                    if (item != null) {
                        String pasteData = item.getText() == null ? "" : item.getText().toString();
                        if (!TextUtils.isEmpty(pasteData)) {
                            return pasteData;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    public static void checkClipboardForShareData(Context context) {
        try {
            String pasteData = getClipboardText(context);
            if (TextUtils.isEmpty(pasteData)) {
                LogUtil.logDetail("获取到粘贴板数据为空");
                return;
            }
            if (isJsonString(pasteData)) {
                LogUtil.logDetail("\u83b7\u53d6\u5230\u7c98\u8d34\u677f\u6570\u636e\ufffd\ufffd?" + pasteData);
                // The clipboard is cleared before sending, so a later check finds nothing and does
                // not resend the same payload.
                clearClipboard(context);
                // Passes the raw text to the ShareInstallBack method of the ThirdPlatform object
                // in Unity.
                UnityPlayer.UnitySendMessage("ThirdPlatform", "ShareInstallBack", pasteData);
            } else {
                LogUtil.logDetail("获取到粘贴板数据不是json数据");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //清除粘贴板内容
    public static void clearClipboard(Context context) {
        try {
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (cmb != null) {
                cmb.setPrimaryClip(ClipData.newPlainText("label", ""));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断字符是不是JSON字符
     */
    public static boolean isJsonString(String json) {
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        try {
            json = json.trim();
            // Only the first and last characters after trimming are checked, so " {abc} " passes
            // while "[1]" and "{a" fail; the contents are never parsed.
            return "{".equals(json.substring(0, 1))
                    && "}".equals(json.substring(json.length() - 1));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

}
