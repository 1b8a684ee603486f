/*
 * Runs WsService against PushServer, a local push stub that queues messages per token, and checks
 * which pushes become notifications. The service is created only after every push is queued, so it
 * receives them all on connecting. The test waits for that queue to drain, then runs the main
 * looper so the posted notifications are handled. tearDown restores the default time zone that the
 * test changes and destroys the service.
 */
package com.zendevo.kaijiang.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.zendevo.kaijiang.Idle;
import com.zendevo.kaijiang.entity.Message;
import com.zendevo.kaijiang.entity.MessageDB;
import com.zendevo.kaijiang.entity.TokenDB;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

import stubserver.PushServer;

@RunWith(RobolectricTestRunner.class)
public class WsServiceTest {

    private PushServer server;
    private ServiceController<WsService> service;
    /**
     * The default zone is saved so tearDown can undo the change made in pushRules.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void tearDown() throws Exception {
        TimeZone.setDefault(zone);
        service.destroy();
        server.reset();
    }

    /**
     * Formats in whatever zone is the default when called, so the push times follow the zone set
     * below.
     */
    private static String at(long time) {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date(time));
    }

    /** Which pushes become notifications: seen msgIds, the age limits per type (across midnight), notices; stopping closes the socket. */
    @Test
    public void pushRules() throws Exception {
        server = PushServer.open();
        Application app = RuntimeEnvironment.getApplication();
        // Token 42 is the one the service connects with; every push is addressed to it.
        new TokenDB(app).saveToken("42");
        MessageDB messageDB = new MessageDB(app);
        // A stored msgId makes the push with that id a duplicate that must not notify.
        messageDB.insertMessage(new Message("seen"));
        // a zone where it is now 00:10, so the pushes of 20 minutes and 2 hours ago are dated the day before
        long now = System.currentTimeMillis();
        // The offset makes local time fall at 600000 ms (00:10) past midnight; shifting by 12
        // hours inside floorMod keeps the offset between -12 h and +12 h. Worked through: if now
        // is a whole number of days, the offset is (600000 + 43200000) mod 86400000 - 43200000 =
        // 600000.
        TimeZone.setDefault(new SimpleTimeZone((int) (Math.floorMod(600000 - now + 43200000, 86400000L) - 43200000), "00:10"));
        server.push("42", "seen", at(now), "data_type", "lottery_prize", "msg", "m", "lottery_id", "1");
        server.push("42", "plan2h", at(now - 7200000), "data_type", "alo_plan", "msg", "m", "plan_id", "2");
        server.push("42", "plan9h", at(now - 32400000), "data_type", "alo_plan", "msg", "m", "plan_id", "3");
        server.push("42", "score2h", at(now - 7200000), "data_type", "live_score", "msg", "m");
        server.push("42", "score20m", at(now - 1200000), "data_type", "live_score", "msg", "m");
        server.notice("42", "notice", "hello");

        service = Robolectric.buildService(WsService.class).create();
        // An empty queue for the token means the service has taken every push.
        assertTrue(Idle.until(() -> server.queued("42").isEmpty(), 10000));
        shadowOf(Looper.getMainLooper()).idle();

        ShadowNotificationManager nm = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        Set<String> titles = new HashSet<>();
        for (Notification n : nm.getAllNotifications()) {
            titles.add(String.valueOf(shadowOf(n).getContentTitle()));
        }
        // Three notifications with three distinct titles means exactly one alo_plan push, one
        // live_score push and the notice got through; the seen id and the other two did not.
        assertEquals(Set.of("追号通知提醒", "乐透赛事提醒", "您有一条新消息"), titles);
        assertEquals(3, nm.size());
        // MessageDB ends up with no messages, the seen row inserted above included.
        assertTrue(messageDB.getMessageFromDB().isEmpty());

        service.destroy();
        // Destroying the service must close its socket, so the stub's open connections drop to
        // none.
        assertTrue(Idle.until(() -> server.connections().isEmpty(), 5000));
    }
}
