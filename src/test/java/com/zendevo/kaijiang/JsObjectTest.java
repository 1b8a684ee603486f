/*
 * Robolectric tests for the JsObject methods the page calls: device report, in-app web page, APK
 * download and install, location, clipboard, launching another app, opening a chat and logging a
 * click event. setUp clears UpdateService and mounts external storage. It then serves a seeded
 * random 100 000-byte APK from a local HTTP server and takes JsObject from the web view's
 * registered interface, so calls reach the object the page uses. Most tests pick up the activity
 * JsObject started through startNext. They then check the toast, clipboard, page URL or started
 * intent.
 */
package com.zendevo.kaijiang;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.*;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.*;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.zendevo.kaijiang.activity.*;
import com.zendevo.kaijiang.utils.DeviceInfo;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.nio.file.*;
import java.util.*;

import stubserver.*;

@RunWith(RobolectricTestRunner.class)
public class JsObjectTest {

    private static final String APK = "http://a.sample.example/apk/";
    private final byte[] apk = new byte[100_000];
    private App app;
    private JsObject js;
    private ShadowPackageManager packages;

    @Before
    public void setUp() throws Exception {
        UpdateService._instance = null;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A fixed seed gives the same bytes on every run; the saved file is compared byte for byte
        // against them.
        new Random(5).nextBytes(apk);
        StubHttpServer.start(SampleServer.handlers(Map.of("lottery.apk", apk)));
        app = Robolectric.buildActivity(App.class).setup().get();
        js = (JsObject) shadowOf(app.getAppView()).getJavascriptInterface(App.JS_NAME);
        packages = shadowOf(app.getPackageManager());
    }

    @After
    public void tearDown() {
        StubHttpServer.stop();
    }

    @Test
    public void wanpuReportsDevice() {
        js.wanpu();
        assertEquals(View.GONE, app.findViewById(R.id.img_splash).getVisibility());
        ShadowWebView web = shadowOf(app.getAppView());
        // The report arrives asynchronously, so the test waits up to 5 s for the handleFirstSource
        // call to reach the page.
        assertTrue(Idle.until(() -> web.getLastLoadedUrl().startsWith("javascript:handleFirstSource("), 5000));
        String page = web.getLastLoadedUrl();
        // getUUID reads back the same stored ID the app sent, so the test can build the expected
        // udid itself. The current channel and the first-launch channel must carry the same value.
        for (String f : new String[] { "udid\":\"" + DeviceInfo.getUUID(app), "channel\":\"zendevo",
                "firstsource\":\"zendevo", "app_version\":\"1.0.0" })
            assertTrue(page, page.contains(f));
        // The signature is checked only for shape: exactly 20 lowercase hex characters.
        assertTrue(page, page.matches(".*\"signature\":\"[0-9a-f]{20}\".*"));
    }

    @Test
    public void webviewShowsPage() {
        js.webview("http://x/a");
        WebViewActivity page = startNext(WebViewActivity.class);
        WebView web = page.findViewById(R.id.webView);
        assertEquals("http://x/a", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "News");
        assertEquals("News", ((TextView) page.findViewById(R.id.title)).getText().toString());
        // Two history entries let the back button step back once instead of closing the page.
        shadowOf(web).pushEntryToHistory("http://x/a");
        shadowOf(web).pushEntryToHistory("http://x/b");
        page.findViewById(R.id.back).performClick();
        assertEquals("http://x/a", web.getUrl());
        assertFalse(page.isFinishing());
        // After that step back, the system back key closes the activity and sets the push_right_in
        // enter animation.
        page.onBackPressed();
        assertTrue(page.isFinishing());
        assertEquals(R.anim.push_right_in, shadowOf(page).getPendingTransitionEnterAnimationResourceId());
    }

    @Test
    public void downloadApkInstalls() throws Exception {
        js.downloadApk(APK + "lottery.apk");
        Set<String> pct = new HashSet<>();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Main-looper tasks run one at a time until an activity starts or 5 s pass. After each
        // task, the percent text of every notification is read, so in-between percentages are seen
        // and not only the state after a whole batch.
        for (long end = System.currentTimeMillis() + 5000; shadowOf(app).peekNextStartedActivity() == null
                && System.currentTimeMillis() < end;) {
            if (looper.isIdle()) Thread.sleep(10);
            else looper.runOneTask();
            for (Notification n : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications())
                pct.add(((TextView) n.contentView.apply(app, null).findViewById(R.id.notificationPercent)).getText().toString());
        }
        // Besides 0% and 100%, at least one value in between must have been shown.
        assertTrue(pct.toString(), pct.containsAll(List.of("0%", "100%")) && pct.size() > 2);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        String file = install.getData().getPath();
        // The APK lands in a fixed folder under external storage, keeping the file name from the
        // URL.
        assertEquals(Environment.getExternalStorageDirectory() + "/data/data/.zendevo/download/lottery.apk", file);
        assertArrayEquals(apk, Files.readAllBytes(Path.of(file)));
    }

    @Test
    public void downloadApkFailures() {
        // With storage removed, the toast is read at once without pumping the looper, so it must
        // be shown during the call itself.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        js.downloadApk(APK + "lottery.apk");
        assertEquals("没有sd卡，下载失败！", toast());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The server has no missing.apk, so the download fails and the failure toast comes later,
        // with no install activity started.
        js.downloadApk(APK + "missing.apk");
        assertTrue(Idle.until(() -> "下载失败！".equals(toast()), 5000));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** A GPS fix where no address is found: the page gets no answer, and nothing throws. */
    @Test
    public void locationWithoutAddressAnswersNothing() {
        // A new Location sits at 0,0. This class installs no Geocoder shadow, so the lookup finds
        // no address.
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation("gps", new Location("gps"));
        // The URL before the call is kept so the assert can prove location() loaded nothing new.
        String page = shadowOf(app.getAppView()).getLastLoadedUrl();
        js.location();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(page, shadowOf(app.getAppView()).getLastLoadedUrl());
    }

    @Test
    public void clipBordCopies() {
        js.clipBord("lotto-8");
        assertEquals("lotto-8", clip());
    }

    /** WeChat installed opens; Alipay missing: its tips */
    @Test
    public void startAppOpensInstalledApp() {
        ComponentName wechat = new ComponentName("com.tencent.mm", "Main");
        // The package, an activity and a MAIN/LAUNCHER filter are all registered, so a launch
        // intent for that package resolves to the activity.
        install(wechat.getPackageName());
        packages.addActivityIfNotPresent(wechat);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(wechat, launcher);
        // startApp copies the account text to the clipboard and starts StartAppActivity, which
        // launches the app and then finishes.
        js.startApp("weixin", "acc-1");
        assertEquals("acc-1", clip());
        StartAppActivity start = startNext(StartAppActivity.class);
        assertEquals(wechat, shadowOf(start).getNextStartedActivity().getComponent());
        assertTrue(start.isFinishing());
        // This second package was never installed, so StartAppActivity shows the not-installed
        // toast instead.
        js.startApp("alipay", "acc-2");
        startNext(StartAppActivity.class);
        assertEquals("没有安装支付宝客户端哦~", toast());
    }

    /** empty number, no QQ, QQ not answering, then the chat opens */
    @Test
    public void sendToQQOpensChat() {
        // An empty number still starts WPAActivity, which startNext asserts, but no toast is
        // shown.
        qq("");
        assertNull(toast());

        assertTrue(qq("12345").isFinishing());
        assertEquals("安装QQ客户端后，才能进行聊天哦～", toast());

        // With the package installed but nothing resolving the chat URI, the activity still
        // finishes, now with the failure toast.
        install("com.tencent.mobileqq");
        assertTrue(qq("12345").isFinishing());
        assertEquals("唤起QQ聊天失败～", toast());

        Uri chat = Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=12345&version=1");
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = packages.addActivityIfNotPresent(new ComponentName("com.tencent.mobileqq", "Jump"));
        // A resolver for exactly this chat URI, with uin 12345, lets the chat open and keeps the
        // activity alive.
        packages.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, chat), ri);
        WPAActivity wpa = qq("12345");
        assertEquals(chat, shadowOf(wpa).getNextStartedActivity().getData());
        assertFalse(wpa.isFinishing());
    }

    @Test
    public void clickEventLogsEvent() {
        js.clickEvent("bet", "投注");
        // The first line logged under that tag must end with the event id followed by its label.
        assertTrue(ShadowLog.getLogsForTag("MobclickAgent").get(0).msg.endsWith("event bet 投注"));
    }

    private String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private String clip() {
        return app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString();
    }

    /**
     * A PackageInfo carrying only its name is enough for the package manager to report the package
     * as installed.
     */
    private void install(String name) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        packages.installPackage(info);
    }

    private WPAActivity qq(String num) {
        js.sendToQQ(num);
        return startNext(WPAActivity.class);
    }

    /**
     * Asserts the class of the next started activity and clears toasts so later checks see only
     * what this activity shows. It then builds the activity through setup() with the same intent.
     */
    private <T extends Activity> T startNext(Class<T> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ShadowToast.reset();
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
