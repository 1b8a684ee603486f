/*
 * Tests JsObject.isLogin against a local push server. A user id stops WsService so that a new one
 * can connect as that user, while -1 leaves the next service unconnected. Each test opens the stub
 * server, clears UpdateService and builds a fresh App. tearDown destroys any service the test
 * created and resets the server, so queued pushes do not carry over between tests.
 */
package com.zendevo.kaijiang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.zendevo.kaijiang.activity.LaunchActivity;
import com.zendevo.kaijiang.entity.TokenDB;
import com.zendevo.kaijiang.service.WsService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

import stubserver.PushServer;

@RunWith(RobolectricTestRunner.class)
public class IsLoginTest {

    private PushServer server;
    private ServiceController<WsService> service;
    private App app;

    @Before
    public void setUp() throws Exception {
        server = PushServer.open();
        UpdateService._instance = null;
        app = Robolectric.buildActivity(App.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        if (service != null) {
            service.destroy();
        }
        server.reset();
    }

    /** The page reports user 42: the restarted service connects and a prize push opens its page. */
    @Test
    public void loginPushOpensPage() throws Exception {
        // The push is queued before login so it waits on the server for user 42. Its lottery_id 7
        // is expected back as the #pushproject/7 hash of the notification's intent.
        server.push("42", "m1", "20150101120000000", "data_type", "lottery_prize", "msg", "中了", "lottery_id", "7");
        new JsObject(app).isLogin(42);
        // isLogin stops the running service, and Robolectric does not restart it, so the test
        // creates the replacement itself.
        assertEquals(WsService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        service = Robolectric.buildService(WsService.class).create();

        ShadowNotificationManager nm = shadowOf((NotificationManager) app.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE));
        // Delivery is asynchronous, so Idle.until pumps the main looper for up to 10 s until
        // exactly one notification is posted.
        assertTrue(Idle.until(() -> nm.size() == 1, 10000));
        Notification n = nm.getAllNotifications().get(0);
        assertEquals("您的方案中奖了！", String.valueOf(shadowOf(n).getContentTitle()));
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(LaunchActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("#pushproject/7", open.getStringExtra("url"));
        // The server's queue for user 42 draining shows the message was removed after delivery,
        // not only shown.
        assertTrue(Idle.until(() -> server.queued("42").isEmpty(), 5000));
    }

    /** A logout (-1) after a login: the service started next does not connect. */
    @Test
    public void logoutLeavesServiceUnconnected() throws Exception {
        // The saved token stands for an earlier login, so the test checks that -1 undoes it rather
        // than starting with nothing to connect as.
        new TokenDB(app).saveToken("42");
        new JsObject(app).isLogin(-1);
        service = Robolectric.buildService(WsService.class).create();
        // Idle.until returns false only after the full second passes with no connection, which is
        // the outcome this test needs.
        assertFalse(Idle.until(() -> !server.connections().isEmpty(), 1000));
    }
}
