/*
 * Lazily created singleton that reports device information as strings, namely the supported ABIs
 * and the SIM operator code.
 */
package device;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Arrays;

public class SystemInfoHelper {

	/** 调试时的输出标签 */
	private String logTag = "--- SystemInfoUtil";

	/** 单例对象 */
	static SystemInfoHelper instance;

	/** 获取单例对象 */
	public static SystemInfoHelper getInstance() {
		if (instance == null) {
			instance = new SystemInfoHelper();
		}
		return instance;
	}

	public String getSupportedAbis() {
		// Joins the ABI list with commas, most preferred first, for example
		// "arm64-v8a,armeabi-v7a".
		return TextUtils.join(",", Arrays.asList(Build.SUPPORTED_ABIS));
	}

	public String getSimOperator() {
		try {
			// Needs ActivityHolder to hold an activity; if none has been set, the lookup below
			// throws and the catch returns "".
			Activity context = ActivityHolder.getInstance().getActivity();
			TelephonyManager phone = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// 返回SIM卡运营商代码
			String operator =  phone.getSimOperator();

			return TextUtils.isEmpty(operator) ? "" : operator;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";

	}
}
