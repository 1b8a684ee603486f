/*
 * Turns a received broadcast into a system notification that opens LaunchActivity with an in-app
 * route. onReceive first calls init, which copies the "msg" extra into a field and picks the title
 * and route from "data_type" (and from "status" when the type is "lottery_shop"). buildNormal and
 * buildPendingIntent then read those fields, so init must run before either builder.
 */
package com.zendevo.kaijiang.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.zendevo.kaijiang.Constants;
import com.zendevo.kaijiang.activity.LaunchActivity;

public class WsServiceBroadcast extends BroadcastReceiver {

	/**
	 * Shared with buildNormal and the big-text style; it holds null when the intent carries no
	 * "msg" extra.
	 */
	private String msg = "";

	/**
	 * Kept unchanged when data_type matches no branch, or when "lottery_shop" arrives with a
	 * status not listed below.
	 */
	private String title = "你有一条新消息！";

	private Context mContext;

	@Override
	public void onReceive(Context context, Intent intent) {
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		String url = init(context, intent);

		NotificationCompat.Builder mBuilder = buildNormal(url);
		
		NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
		bigTextStyle.setBigContentTitle(title).bigText(msg);
		
		// The random id falls in 0..99999 (for example, Math.random() 0.42 gives 42000), so
		// successive notifications normally stack instead of replacing one another.
		mNotificationManager.notify((int) (100000 * Math.random()),
				mBuilder.setStyle(bigTextStyle).build());
	}

	private String init(Context context, Intent intent) {

		mContext = context;

		msg = intent.getStringExtra("msg");

		// Stays empty for "notice" and for unmatched types, so the launched activity then gets an
		// empty "url" extra.
		String url = "";

		String data_type = intent.getStringExtra("data_type");

		if ("live_score".equals(data_type)) {
			title = "乐透赛事提醒";
			// The timestamp suffix makes each list route differ from the previous one.
			url = "#livescorelist" + "/" + System.currentTimeMillis();
		} else if ("lottery_prize".equals(data_type)) {
			title = "您的方案中奖了！";
			// The route is prefix, slash, then id: lottery_id "77" gives "#pushproject/77". An
			// absent extra is concatenated as the text "null".
			url = "#pushproject" + "/"
					+ intent.getStringExtra("lottery_id");

		} else if ("alo_plan".equals(data_type)) {
			title = "追号通知提醒";
			url = "#zhuihaoproject" + "/"
					+ intent.getStringExtra("plan_id");

		} else if ("lottery_result".equals(data_type)) {
			title = "您关注的彩票开奖啦！";
			url = "#lotteryresultlist" + "/" + System.currentTimeMillis();
		} else if ("lottery_shop".equals(data_type)) {
			String status = intent.getStringExtra("status");
			if ("1012".equals(status)) {
				title = "您的方案被拒单了!";
				url = "#pushproject" + "/"
						+ intent.getStringExtra("lottery_id");
			} else if ("1020".equals(status)) {
				title = "您的方案被接单了!";
				url = "#pushproject" + "/"
						+ intent.getStringExtra("lottery_id");
			} else if ("999".equals(status)) {
				title = "您的方案被抢单了!";
				url = "#pushproject" + "/"
						+ intent.getStringExtra("lottery_id");
			} else if ("4000".equals(status)) {
				title = "添加预存成功";
				url = "#pushbillorder" + "/"
						+ intent.getStringExtra("detail_id") + "/"
						+ intent.getStringExtra("station_id");
			} else if ("4001".equals(status)) {
				title = "提取预存成功";
				url = "#pushbillorder" + "/"
						+ intent.getStringExtra("detail_id") + "/"
						+ intent.getStringExtra("station_id");
			} else if ("4002".equals(status)) {
				title = "提取预存撤销";
				url = "#pushbillorder" + "/"
						+ intent.getStringExtra("detail_id") + "/"
						+ intent.getStringExtra("station_id");
			}
		} else if ("notice".equals(data_type)) {
			title = "您有一条新消息";
		}

		return url;

	}

	private NotificationCompat.Builder buildNormal(String url) {

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				mContext);

		mBuilder.setAutoCancel(true)
				.setDefaults(Notification.DEFAULT_SOUND)
				.setContentTitle(title)
				.setContentText(msg)
				.setContentIntent(buildPendingIntent(url))
				.setSmallIcon(Constants.VARS.ICON);

		return mBuilder;
	}

	private PendingIntent buildPendingIntent(String url) {
		Intent notifyIntent = new Intent(mContext, LaunchActivity.class);
		notifyIntent.putExtra("url", url);
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(mContext);
		stackBuilder.addParentStack(LaunchActivity.class);
		stackBuilder.addNextIntent(notifyIntent);
		// The random request code keeps each PendingIntent apart, because Android matches them
		// without comparing extras; each notification therefore keeps its own "url". FLAG_ONE_SHOT
		// lets it fire only once.
		return PendingIntent.getActivity(mContext, (int) (100000 * Math.random()),
				notifyIntent, PendingIntent.FLAG_ONE_SHOT);

	}

}
