/*
 * Activity whose public methods, named in the style Unity scripts call, each forward to
 * NativeBridge or SystemInfoHelper. onCreate registers the activity with ActivityHolder,
 * initialises the bridge and handles the launch intent's scheme. onNewIntent sends later intents
 * to the same handler. Permission and activity results are forwarded to the bridge. Methods with
 * empty bodies, and the two that return "", keep those call names valid for Unity.
 */
package com.melrofen.game.hall;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;

import base.BaseActivity;

import app.bridge.NativeBridge;
import device.ActivityHolder;
import device.SchemeHandler;
import device.SystemInfoHelper;

public class MainActivity extends BaseActivity {

    public String GetWebUrl() {
        // Returns the manifest meta-data value "xmlLoadUrl".
        return NativeBridge.getInstance().getWebUrl();
    }

    public String GetVersionInfo(final String packageName) {
        // Returns "versionCode|versionName" for the named package, or "0|0" when it cannot be
        // read.
        return NativeBridge.getInstance().getVersionInfo(packageName);
    }

    public String GetPhoneModel() {
        // Returns "manufacturer|model|osVersion", despite the method name.
        return NativeBridge.getInstance().getDeviceInfo();
    }

    public void SavePhoto(final String nativePath) {
        NativeBridge.getInstance().savePhoto(nativePath);
    }

    public String GetTextFromClip() {
        // Returns "" when the clipboard holds no text.
        return NativeBridge.getInstance().getClipboardText();
    }

    @SuppressLint("DefaultLocale")
    public String GetCloudShieldIpAndPort(final String domain, final int maxTime) {
        // The result string is whatever the bridge's getCloudShieldAddress returns.
        return NativeBridge.getInstance().getCloudShieldAddress(domain, maxTime);
    }

    public void StartQQ(final String qqnum) {
        NativeBridge.getInstance().startQQ(qqnum);
    }

    public void ClipDataToClipboard(final String string) {
        NativeBridge.getInstance().copyToClipboard(string);
    }

    public void StartWeiXin() {
        NativeBridge.getInstance().startWeChat();
    }

    public void InstallApk(final String apkName, final String apkPath) {
        NativeBridge.getInstance().installApk(apkName, apkPath);
    }

    public String GetAbis() {
        return SystemInfoHelper.getInstance().getSupportedAbis();
    }

    public void GetWeiXnCode(final String appid) {
        NativeBridge.getInstance().loginWeChat(appid);
    }

    public String GetNetworkOperatorName() {
        return SystemInfoHelper.getInstance().getSimOperator();
    }

    public void ThirdPay(final String url, final String jsonStr) {
        // Despite its name, the first argument reaches the bridge as a payment type and is parsed
        // as an integer on the UI thread.
        NativeBridge.getInstance().thirdPay(url, jsonStr);
    }

    public void OfficialPay(final String url, final String jsonStr) {
        NativeBridge.getInstance().officialPay(url, jsonStr);
    }

    public void OnInitSuccess() {
        NativeBridge.getInstance().onInitSuccess();
    }

    public void OpenAlipayDirectly() {
        NativeBridge.getInstance().openAlipay();
    }

    public void OpenLocalHtmlFIle(String url) {
        NativeBridge.getInstance().openLocalHtml(url);
    }

    public String GetAppName() {
        return NativeBridge.getInstance().getAppName();
    }

    public String GetMateVaueByKey(String k) {
        // Manifest meta-data lookup. It returns "" when the package lookup fails and null when the
        // key is absent.
        return NativeBridge.getInstance().getMetaValue(k);
    }

    public String GetPackagerName() {
        return NativeBridge.getInstance().getPackageName();
    }

    public void StartApk(String packageName, String paramsInfo) {
        NativeBridge.getInstance().startApk(packageName, paramsInfo);
    }

    public void NetSet() {
        NativeBridge.getInstance().openNetworkSettings();
    }

    public void WeiXinShareByPictureURl(String url, String thumbdata, int to) {
        NativeBridge.getInstance().shareWeChatPicture(url, thumbdata, to);
    }

    /**
     * These empty bodies accept the call and do nothing, so a script calling them gets no
     * callback.
     */
    public void WeiXinSharByText(String text) {
    }

    public void InitTaiJiDun() {
    }

    public void InitCloudShield(String domain, String maxTime) {
    }

    public void GooglePay(String paramsInfo) {
    }

    public void FacebookShareLink(int sharetype, String linkStr) {
    }

    public void FacebookSharePhoto(String sharePhotoPath) {
    }

    public void LoginFacebook() {
    }

    public void LogOutFacebook() {
    }

    public void LogEventAF(String key, String value) {
    }

    public void LogEventFB(String value) {
    }

    public void LogEventFB_Param(String key, String value, String value2) {
    }

    /**
     * Returns "" without native work, as does GetOnConversionDataSuccessData.
     */
    public String GetBasicDataAF() {
        return "";
    }

    public String GetOnConversionDataSuccessData() {
        return "";
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Every request code is passed on, and the bridge responds by requesting location again.
        NativeBridge.getInstance().onPermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bridge is initialised after the holder is set. Calls arriving from Unity use the
        // activity that init stores.
        ActivityHolder.getInstance().setActivity(this);
        NativeBridge.getInstance().init(this);
        // The launch intent is handled here, and intents delivered to the running activity are
        // handled in onNewIntent.
        SchemeHandler.handleSchemeIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SchemeHandler.handleSchemeIntent(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded before super. The bridge's handler is empty, so launchComponent's request code
        // 0 result has no effect.
        NativeBridge.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

}
