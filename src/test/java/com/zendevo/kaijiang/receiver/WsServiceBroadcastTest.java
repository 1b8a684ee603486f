/*
 * Feeds WsServiceBroadcast.onReceive one intent per push type and reads the notification it posts
 * from Robolectric's notification manager. Every intent carries the same ids (lottery 7, plan 8,
 * detail 5, station 6), so each expected hash shows which ids that type uses. The message text
 * must always come through unchanged as the content text.
 */
package com.zendevo.kaijiang.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class WsServiceBroadcastTest {

    /** Each data_type (and lottery_shop status) gives its title and the page hash it opens. */
    @Test
    public void titleAndHashPerType() {
        // The hashes are regexes: live_score and lottery_result end in digits not taken from the
        // intent, and the notice hash is empty, so its url must be empty.
        String[][] cases = {
                // data_type, status, title, hash (regex)
                { "live_score", null, "乐透赛事提醒", "#livescorelist/\\d+" },
                { "lottery_prize", null, "您的方案中奖了！", "#pushproject/7" },
                { "alo_plan", null, "追号通知提醒", "#zhuihaoproject/8" },
                { "lottery_result", null, "您关注的彩票开奖啦！", "#lotteryresultlist/\\d+" },
                { "lottery_shop", "1012", "您的方案被拒单了!", "#pushproject/7" },
                { "lottery_shop", "1020", "您的方案被接单了!", "#pushproject/7" },
                { "lottery_shop", "999", "您的方案被抢单了!", "#pushproject/7" },
                { "lottery_shop", "4000", "添加预存成功", "#pushbillorder/5/6" },
                { "lottery_shop", "4001", "提取预存成功", "#pushbillorder/5/6" },
                { "lottery_shop", "4002", "提取预存撤销", "#pushbillorder/5/6" },
                { "notice", null, "您有一条新消息", "" },
        };
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager nm = shadowOf(manager);
        for (String[] c : cases) {
            // status is put even when null, which leaves the extra present but null for types
            // without one.
            Intent intent = new Intent("com.zendevo.DIVIDE").putExtra("data_type", c[0]).putExtra("status", c[1])
                    .putExtra("msg", "text").putExtra("lottery_id", "7").putExtra("plan_id", "8")
                    .putExtra("detail_id", "5").putExtra("station_id", "6");
            // Cleared each round, so get(0) below is this intent's notification whatever id it was
            // posted under.
            manager.cancelAll();
            new WsServiceBroadcast().onReceive(app, intent);
            Notification n = nm.getAllNotifications().get(0);
            assertEquals(c[0] + " " + c[1], c[2], String.valueOf(shadowOf(n).getContentTitle()));
            assertEquals("text", String.valueOf(shadowOf(n).getContentText()));
            // The url travels as an extra of the intent held by the notification's PendingIntent.
            String url = shadowOf(n.contentIntent).getSavedIntent().getStringExtra("url");
            assertTrue(c[0] + " " + c[1] + " " + url, url.matches(c[3]));
        }
    }
}
