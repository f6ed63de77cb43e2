/*
 * Process-wide holder for the MainActivity, so code without a Context, such as SystemInfoHelper,
 * can reach it. The holder is created on the first getInstance call, and its activity stays null
 * until setActivity is called.
 */
package device;

import com.melrofen.game.hall.MainActivity;

/**
 * 用于其他地方拿到Activity对象：<br/>
 * 在Activity的onCreate中添加代码：ActivityHolder.getInstance().setActivity(this);<br/>
 * 在需要的地方拿到Activity对象：MainActivity activity = ActivityHolder.getInstance().getActivity();
 */
public class ActivityHolder {

	/** 调试时的输出标签 */
	private String logTag = "--- ActivityManager";

	/** 单例对象 */
	static ActivityHolder instance;

	private MainActivity activity = null;

	/** 获取单例对象 */
	public static ActivityHolder getInstance() {
		if (instance == null) {
			instance = new ActivityHolder();
		}
		return instance;
	}

	/** 获取Activity实例 */
	public MainActivity getActivity() {
		return activity;
	}

	/** 设置Activity实例 */
	public void setActivity(MainActivity instance) {
		this.activity = instance;
	}
}
