/*
 * Tests UpdateService's bundle update against a local HTTP stub. UpdateServer is given a code
 * version and file contents to serve. An App start or a checkVersion call triggers the check, and
 * the tests then inspect the files under the Constants.APPS paths and the version XML. Before each
 * test the card is mounted and the app's storage folder is deleted. The UpdateService singleton is
 * also cleared, so no bundle, XML or service carries over. Background work is awaited by polling
 * with Idle.until, and tearDown stops the stub server.
 */
package com.zendevo.kaijiang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;

import com.zendevo.kaijiang.utils.FileUtils;
import com.zendevo.kaijiang.utils.UpdateVer;
import com.zendevo.kaijiang.utils.Version;
import com.zendevo.kaijiang.utils.WriteVersionXML;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.StubHttpServer;
import stubserver.UpdateServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {

    /**
     * Code version served as the newer bundle; it must compare above 20260801, which the older
     * release and the planted old folder use.
     */
    private static final String NEW = "20261201";
    private final UpdateServer server = new UpdateServer();

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Deleting the parent of the version XML's path removes what earlier tests left, so each
        // test starts with no recorded version.
        FileUtils.deleteDir(new File(Constants.APPS.PATH).getParentFile());
        // The singleton is static, so without this the next App start or shareService call could
        // reuse the previous test's instance.
        UpdateService._instance = null;
    }

    @After
    public void tearDown() {
        StubHttpServer.stop();
    }

    private String read(String path) throws Exception {
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }

    private App start() {
        // Cleared on every start, so a second start in one test runs its own update check.
        UpdateService._instance = null;
        return Robolectric.buildActivity(App.class).setup().get();
    }

    /** First start downloads and builds www_NEW; the next start loads it; the one after drops the old bundle. */
    @Test
    public void newerBundleIsBuiltAndLoadedAtNextStart() throws Exception {
        // A real PNG is served as the replacement picture, so the downloaded copy can be told
        // apart from the one in assets.
        byte[] png = Files.readAllBytes(new File("src/main/res/drawable/end.png").toPath());
        StubHttpServer.start(server.add(NEW, "body{color:red}", "var big=2;", png).handlers());
        String folder = Constants.APPS.TARGET_FOLDER_PATH + "www_" + NEW;

        start();
        // The download runs in the background; updatedSuccess turns true only when the files and
        // the XML mark are in place, hence a poll of up to 15 seconds.
        assertTrue(Idle.until(() -> UpdateService._instance.updatedSuccess(), 15000));
        assertEquals("body{color:red}", read(folder + "/resources/css/app.css"));
        assertEquals("var big=2;", read(folder + "/package/big.js"));
        String mypng = "/resources/images/huodongPic/zendevo_mypng.png";
        assertFalse(read(folder + mypng).equals(read("src/main/assets/www" + mypng)));
        String page = read(folder + "/index.html");
        assertTrue(page.contains("CodeVer:'" + NEW + "'"));
        assertTrue(page.contains("VersionNum:'1.0.0'"));

        // An older bundle planted between the two starts; the second start must load www_NEW and
        // delete this folder.
        File old = new File(Constants.APPS.TARGET_FOLDER_PATH + "/www_20260801/index.html");
        old.getParentFile().mkdirs();
        old.createNewFile();
        App second = start();
        assertEquals("file:///" + Constants.APPS.TARGET_FOLDER_PATH + "/www_" + NEW + "/index.html",
                shadowOf(second.getAppView()).getLastLoadedUrl());
        assertFalse(old.getParentFile().exists());
    }

    /** updatedSuccess needs every file of the bundle and the XML's mark for its version. */
    @Test
    public void updatedSuccessNeedsFilesAndMark() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        UpdateService service = UpdateService.shareService(context);
        String folder = Constants.APPS.TARGET_FOLDER_PATH + "www_" + NEW;
        // Empty files suffice: the assertions below pass on presence alone.
        for (String f : new String[] {"/index.html", "/resources/css/app.css", "/package/big.js"}) {
            new File(folder + f).getParentFile().mkdirs();
            new File(folder + f).createNewFile();
        }
        Version ver = new Version();
        ver.setCodeVer(NEW);
        ver.setVersionNum("1.0.0");
        UpdateVer mark = new UpdateVer();
        mark.setUpdateVerStr(NEW);
        ver.setUpdateVerList(Collections.singletonList(mark));
        WriteVersionXML.WriterXML(Constants.APPS.PATH, ver);
        // Every file exists, but the mark's update flag is still unset, so the check fails.
        assertFalse(service.updatedSuccess());

        // Setting the flag and rewriting the XML is the only change between the false and the true
        // result.
        mark.setUpdate(true);
        WriteVersionXML.WriterXML(Constants.APPS.PATH, ver);
        assertTrue(service.updatedSuccess());

        // Removing one bundle file makes the result false again, though the mark is still set.
        new File(folder + "/package/big.js").delete();
        assertFalse(service.updatedSuccess());
    }

    /** A CodeVer that is not newer, or updateSet "close", downloads nothing. */
    @Test
    public void olderOrClosedUpdateDownloadsNothing() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        // With nothing recorded, the stub offers 20260801 with no picture; the check must find it
        // not newer and fetch only the version info.
        StubHttpServer.start(server.add("20260801", "c", "j", null).handlers());
        UpdateService.shareService(context).checkVersion(context);
        // The update-info file appears once the check has stored the server's answer.
        assertTrue(Idle.until(() -> new File(Constants.APPS.UPDATE_INFO_PATH).exists(), 10000));
        // A condition that never holds makes Idle.until wait its full 500 ms, giving a late
        // download request time to arrive before counting.
        Idle.until(() -> false, 500);
        assertEquals(1, server.requests.size());

        // A newer version is now offered but marked close; deleting the info file lets the test
        // see whether this check writes it again.
        server.add(NEW, "c", "j", null).updateSet("close");
        new File(Constants.APPS.UPDATE_INFO_PATH).delete();
        UpdateService.shareService(context).checkVersion(context);
        assertTrue(Idle.until(() -> server.requests.size() == 2, 10000));
        Idle.until(() -> false, 500);
        // With close, the answer is not stored and nothing more is fetched: two requests in all,
        // one per check.
        assertFalse(new File(Constants.APPS.UPDATE_INFO_PATH).exists());
        assertEquals(2, server.requests.size());
    }

    /** CodeVer 10 is newer than 9, though it sorts before it as text: it is built, and www_9 is dropped. */
    @Test
    public void codeVersionsCompareAsNumbers() throws Exception {
        StubHttpServer.start(server.add("10", "c", "j", null).handlers());
        Version ver = new Version();
        ver.setCodeVer("9");
        // 9 is recorded as both the current and the old code version; as text "10" sorts before
        // "9", so only a numeric comparison accepts 10.
        ver.setOldcodeVer("9");
        ver.setVersionNum("1.0.0");
        WriteVersionXML.WriterXML(Constants.APPS.PATH, ver);
        File old = new File(Constants.APPS.TARGET_FOLDER_PATH + "/www_9/index.html");
        old.getParentFile().mkdirs();
        old.createNewFile();
        start();
        assertTrue(Idle.until(() -> UpdateService._instance.updatedSuccess(), 15000));
        // Called directly instead of through a second start; www_9 must be gone afterwards, so 9
        // counts as older than 10.
        UpdateService._instance.DeleteFolder();
        assertFalse(old.getParentFile().exists());
    }

    /** A versionName other than the VersionNum on record wipes the app's folder, then checks again. */
    @Test
    public void changedVersionNameWipesFolder() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        StubHttpServer.start(server.add("20260801", "c", "j", null).handlers());
        UpdateService service = UpdateService.shareService(context);
        Version ver = new Version();
        ver.setVersionNum("1.0.0");
        WriteVersionXML.WriterXML(Constants.APPS.PATH, ver);
        // A stale file under the app's external folder, which only the wipe should remove.
        File stale = new File(Environment.getExternalStorageDirectory() + Constants.VARS.PATH + "www/www_1/index.html");
        stale.getParentFile().mkdirs();
        stale.createNewFile();
        File info = new File(Constants.APPS.UPDATE_INFO_PATH);
        // The recorded 1.0.0 matches, so the answer is false and the stale file stays, yet a check
        // still runs and writes the info file.
        assertFalse(service.isDeleteOldPath(context));
        assertTrue(Idle.until(info::exists, 10000));
        assertTrue(stale.exists());

        // 1.0.0 gave false above, so 0.9 differs from the app's versionName.
        ver.setVersionNum("0.9");
        WriteVersionXML.WriterXML(Constants.APPS.PATH, ver);
        // Counted before the call, so the wait below can tell the new check from the earlier one.
        int asked = server.requests.size();
        assertTrue(service.isDeleteOldPath(context));
        // wait for the check that follows the wipe, so that it ends in this test, not on the next test's server
        assertTrue(Idle.until(() -> server.requests.size() > asked && info.exists(), 10000));
        assertFalse(stale.exists());
    }
}
