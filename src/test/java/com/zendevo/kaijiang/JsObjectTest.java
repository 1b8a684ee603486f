package com.zendevo.kaijiang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zendevo.kaijiang.activity.StartAppActivity;
import com.zendevo.kaijiang.activity.WebViewActivity;
import com.zendevo.kaijiang.utils.DeviceInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import stubserver.SampleServer;
import stubserver.StubHttpServer;

@RunWith(RobolectricTestRunner.class)
public class JsObjectTest {

    private final byte[] apk = new byte[100_000];
    private App app;
    private JsObject js;
    private ShadowPackageManager packages;

    @Before
    public void setUp() throws Exception {
        UpdateService._instance = null;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new java.util.Random(5).nextBytes(apk);
        StubHttpServer.start(SampleServer.handlers(Map.of("lottery.apk", apk)));
        app = Robolectric.buildActivity(App.class).setup().get();
        js = (JsObject) shadowOf(app.getAppView()).getJavascriptInterface(App.JS_NAME);
        packages = shadowOf(app.getPackageManager());
    }

    @After
    public void tearDown() {
        StubHttpServer.stop();
    }

    /** The device report reaches the ad service; its answer goes to the page and the splash hides. */
    @Test
    public void wanpuReportsDevice() {
        js.wanpu();
        assertEquals(View.GONE, app.findViewById(R.id.img_splash).getVisibility());
        assertTrue(Idle.until(() -> lastUrl().startsWith("javascript:handleFirstSource("), 5000));
        String page = lastUrl();
        for (String field : new String[] { "\"method\":\"mc.sys.common.log\"", "\"app_id\":\"p5kj\"",
                "\"udid\":\"" + DeviceInfo.getUUID(app) + "\"", "\"channel\":\"zendevo\"",
                "\"firstsource\":\"zendevo\"", "\"app_version\":\"1.0.0\"" }) {
            assertTrue(page, page.contains(field));
        }
        assertTrue(page, page.matches(".*\"signature\":\"[0-9a-f]{20}\".*"));
    }

    /** The in-app page shows the url and its title; back goes back in its history, then closes. */
    @Test
    public void webviewShowsPage() {
        js.webview("http://a.sample.example/news.html");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        android.webkit.WebView web = page.findViewById(R.id.webView);
        assertEquals("http://a.sample.example/news.html", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "News");
        assertEquals("News", ((TextView) page.findViewById(R.id.title)).getText().toString());

        shadowOf(web).pushEntryToHistory("http://a.sample.example/news.html");
        shadowOf(web).pushEntryToHistory("http://a.sample.example/more.html"); // a link followed
        page.findViewById(R.id.back).performClick();
        assertEquals("http://a.sample.example/news.html", web.getUrl());
        assertFalse(page.isFinishing());
        page.onBackPressed();
        assertTrue(page.isFinishing());
        assertEquals(R.anim.push_right_in, shadowOf(page).getPendingTransitionEnterAnimationResourceId());
    }

    /** The apk downloads with progress in the notification, then the installer opens it. */
    @Test
    public void downloadApkInstalls() throws Exception {
        js.downloadApk("http://a.sample.example/apk/lottery.apk");
        assertEquals("正在开始下载，请稍后...", ShadowToast.getTextOfLatestToast());
        Set<String> percents = new HashSet<>();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        NotificationManager notes = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        long deadline = System.currentTimeMillis() + 5000;
        while (shadowOf(app).peekNextStartedActivity() == null && System.currentTimeMillis() < deadline) {
            if (looper.isIdle()) {
                Thread.sleep(10);
                continue;
            }
            looper.runOneTask();
            for (Notification n : shadowOf(notes).getAllNotifications()) {
                View v = n.contentView.apply(app, null);
                percents.add(((TextView) v.findViewById(R.id.notificationPercent)).getText().toString());
            }
        }
        assertTrue(percents.toString(), percents.contains("0%") && percents.contains("100%") && percents.size() > 2);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File file = new File(install.getData().getPath());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "data/data/.zendevo/download/lottery.apk"), file);
        assertTrue(java.util.Arrays.equals(apk, Files.readAllBytes(file.toPath())));
    }

    /** Without an SD card nothing downloads; a download the server can't serve ends in a toast. */
    @Test
    public void downloadApkFailures() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        js.downloadApk("http://a.sample.example/apk/lottery.apk");
        assertEquals("没有sd卡，下载失败！", ShadowToast.getTextOfLatestToast());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        js.downloadApk("http://a.sample.example/apk/missing.apk");
        assertTrue(Idle.until(() -> "下载失败！".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void clipBordCopies() {
        js.clipBord("lotto-8");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("lotto-8", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** WeChat installed: the account is copied and WeChat opens; Alipay missing: its tips. */
    @Test
    public void startAppOpensInstalledApp() {
        ComponentName wechat = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        install(wechat.getPackageName());
        packages.addActivityIfNotPresent(wechat);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(wechat, launcher);

        js.startApp("weixin", "acc-1");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("acc-1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        StartAppActivity start = startNext(StartAppActivity.class).get();
        assertEquals(wechat, shadowOf(start).getNextStartedActivity().getComponent());
        assertTrue(start.isFinishing());

        js.startApp("alipay", "acc-2");
        start = startNext(StartAppActivity.class).get();
        assertNull(shadowOf(start).getNextStartedActivity());
        assertEquals("没有安装支付宝客户端哦~", ShadowToast.getTextOfLatestToast());
        assertTrue(start.isFinishing());
    }

    /** QQ's chat opens with the number; an empty number, no QQ, or QQ not answering don't. */
    @Test
    public void sendToQQOpensChat() {
        js.sendToQQ("");
        WPAActivity wpa = startNext(WPAActivity.class).get();
        assertNull(shadowOf(wpa).getNextStartedActivity());
        assertNull(ShadowToast.getTextOfLatestToast());

        js.sendToQQ("12345");
        wpa = startNext(WPAActivity.class).get();
        assertEquals("安装QQ客户端后，才能进行聊天哦～", ShadowToast.getTextOfLatestToast());
        assertTrue(wpa.isFinishing());

        install("com.tencent.mobileqq");
        js.sendToQQ("12345");
        wpa = startNext(WPAActivity.class).get();
        assertEquals("唤起QQ聊天失败～", ShadowToast.getTextOfLatestToast());
        assertTrue(wpa.isFinishing());

        Uri chat = Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=12345&version=1");
        ResolveInfo qq = new ResolveInfo();
        qq.activityInfo = packages.addActivityIfNotPresent(new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity"));
        packages.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, chat), qq);
        js.sendToQQ("12345");
        wpa = startNext(WPAActivity.class).get();
        assertEquals(chat, shadowOf(wpa).getNextStartedActivity().getData());
        assertFalse(wpa.isFinishing());
    }

    @Test
    public void clickEventLogsEvent() {
        js.clickEvent("bet", "投注");
        js.clickEvent("open");
        String logs = ShadowLog.getLogsForTag("MobclickAgent").stream().map(l -> l.msg).toList().toString();
        assertTrue(logs, logs.contains("event bet 投注") && logs.contains("event open"));
    }

    private String lastUrl() {
        return shadowOf(app.getAppView()).getLastLoadedUrl();
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        packages.installPackage(info);
    }

    /** builds the activity that the bridge just started, with the bridge's intent */
    private <T extends Activity> ActivityController<T> startNext(Class<T> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ShadowToast.reset();
        return Robolectric.buildActivity(type, intent).setup();
    }
}
