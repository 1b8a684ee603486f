/*
 * Drives AvatarActivity end to end. It is opened either from App's JavaScript bridge or directly.
 * Its ACTION_PICK request is answered with a generated TestMediaStore picture, and then Save or
 * Cancel is pressed. AppServer, a local HTTP stub run around each test, receives the upload and
 * keeps the image per token, so the test can measure what was sent.
 */
package com.zendevo.kaijiang.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.zendevo.kaijiang.*;
import com.zendevo.kaijiang.multiphotopicker.TestMediaStore;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppServer;
import stubserver.StubHttpServer;

@RunWith(RobolectricTestRunner.class)
public class AvatarActivityTest {

    @Before
    public void setUp() throws Exception {
        StubHttpServer.start(AppServer.handlers());
    }

    @After
    public void tearDown() {
        StubHttpServer.stop();
    }

    /** Opens AvatarActivity, answers its gallery request with a 40x24 picture. */
    private static AvatarActivity pick(Intent intent, int resultCode) throws Exception {
        var avatar = Robolectric.buildActivity(AvatarActivity.class, intent).setup().get();
        var gallery = shadowOf(avatar).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        var picture = new Intent().setData(Uri.parse("file://" + TestMediaStore.addImage("Camera", 40, 24)));
        // The result goes back to the same intent the activity started, as the gallery would
        // return it.
        shadowOf(avatar).receiveResult(gallery, resultCode, picture);
        return avatar;
    }

    /** avatar(token): the picture shows cropped square; Save uploads it with the token, closes. */
    @Test
    public void uploadsCroppedSquare() throws Exception {
        // UpdateService._instance is cleared by reflection, so App starts without an update
        // service left from another test.
        var f = UpdateService.class.getDeclaredField("_instance");
        f.setAccessible(true);
        f.set(null, null);
        App app = Robolectric.buildActivity(App.class).setup().get();
        new JsObject(app).avatar("tok");
        var avatar = pick(shadowOf(app).getNextStartedActivity(), AvatarActivity.RESULT_OK);
        var shown = ((BitmapDrawable) ((ImageView) avatar.findViewById(R.id.gl_modify_avatar_image)).getDrawable()).getBitmap();
        // A 40x24 picture cropped square keeps the shorter side: 24x24.
        assertEquals("24x24", shown.getWidth() + "x" + shown.getHeight());
        avatar.findViewById(R.id.btnSave).performClick();
        assertTrue(Idle.until(avatar::isFinishing, 5000));
        var kept = AppServer.avatar("tok");
        assertEquals("24x24", kept.getWidth() + "x" + kept.getHeight());
    }

    /** A refused upload toasts and stays open; Cancel closes, so does no picture. */
    @Test
    public void refusedStaysOpenCancelCloses() throws Exception {
        // An empty token: the upload is expected to be refused, with the message shown as a toast.
        var avatar = pick(new Intent().putExtra("token", ""), AvatarActivity.RESULT_OK);
        avatar.findViewById(R.id.btnSave).performClick();
        // The upload is asynchronous, so the toast is polled for rather than read at once.
        assertTrue(Idle.until(() -> "token无效".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(avatar.isFinishing());
        avatar.findViewById(R.id.btnCancel).performClick();
        assertTrue(avatar.isFinishing());
        // RESULT_CANCELED from the gallery closes the activity without Save or Cancel being
        // pressed.
        assertTrue(pick(new Intent(), AvatarActivity.RESULT_CANCELED).isFinishing());
    }
}
