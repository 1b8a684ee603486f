package com.zendevo.kaijiang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.zendevo.kaijiang.App;
import com.zendevo.kaijiang.Idle;
import com.zendevo.kaijiang.JsObject;
import com.zendevo.kaijiang.R;
import com.zendevo.kaijiang.UpdateService;
import com.zendevo.kaijiang.multiphotopicker.TestMediaStore;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppServer;
import stubserver.StubHttpServer;

@RunWith(RobolectricTestRunner.class)
public class AvatarActivityTest {

    private Uri picture;

    @Before
    public void setUp() throws Exception {
        Field service = UpdateService.class.getDeclaredField("_instance");
        service.setAccessible(true);
        service.set(null, null);
        StubHttpServer.start(AppServer.handlers());
        TestMediaStore.install();
        picture = TestMediaStore.addImage("Camera", 40, 24);
    }

    @After
    public void tearDown() {
        StubHttpServer.stop();
    }

    /** Opens AvatarActivity and answers its gallery request. */
    private AvatarActivity pick(Intent intent, int resultCode) {
        AvatarActivity avatar = Robolectric.buildActivity(AvatarActivity.class, intent).setup().get();
        Intent gallery = shadowOf(avatar).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        shadowOf(avatar).receiveResult(gallery, resultCode, new Intent().setData(picture));
        return avatar;
    }

    /** avatar(token) from the page: the picked 40x24 picture shows as a 24x24 square, which the server keeps under the token. */
    @Test
    public void uploadsPickedPictureCroppedSquare() {
        App app = Robolectric.buildActivity(App.class).setup().get();
        ((JsObject) shadowOf(app.getAppView()).getJavascriptInterface(App.JS_NAME)).avatar("tok");
        AvatarActivity avatar = pick(shadowOf(app).getNextStartedActivity(), Activity.RESULT_OK);
        Bitmap shown = ((BitmapDrawable) ((ImageView) avatar.findViewById(R.id.gl_modify_avatar_image)).getDrawable()).getBitmap();
        assertEquals("24x24", shown.getWidth() + "x" + shown.getHeight());

        avatar.findViewById(R.id.btnSave).performClick();
        assertTrue(Idle.until(avatar::isFinishing, 5000));
        assertEquals("24x24", AppServer.avatar("tok").getWidth() + "x" + AppServer.avatar("tok").getHeight());
    }

    /** A refused upload toasts the server's reason and stays open; Cancel closes, and so does coming back with no picture. */
    @Test
    public void refusedUploadStaysOpenCancelAndNoPictureClose() {
        AvatarActivity avatar = pick(new Intent().putExtra("token", ""), Activity.RESULT_OK);
        avatar.findViewById(R.id.btnSave).performClick();
        assertTrue(Idle.until(() -> "token无效".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(avatar.isFinishing());
        avatar.findViewById(R.id.btnCancel).performClick();
        assertTrue(avatar.isFinishing());

        assertTrue(pick(new Intent().putExtra("token", "tok"), Activity.RESULT_CANCELED).isFinishing());
    }
}
