/*
 * Downloads an APK from a URL with xUtils HttpUtils, shows the progress in a custom notification,
 * and opens the system package installer on the finished file. The constructor does all the work.
 * It posts the notification, creates or empties a download directory on external storage, starts
 * the download and shows a toast. The download callbacks then update or cancel that notification.
 * The layout resource id doubles as the notification id, so every notify and cancel call targets
 * the same entry. Without external storage, only a failure toast is shown.
 */
package com.zendevo.kaijiang;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zendevo.kaijiang.utils.FileUtils;

import java.io.File;

public class DownloadApk {

	private String TAG = DownloadApk.class.getSimpleName();
	private Context mContext;
	private NotificationCompat.Builder builder;
	private NotificationManager manager;
	private RemoteViews contentView;

	/**
	 * createNotification runs first because the download callbacks use builder, manager and
	 * contentView, which it fills in.
	 */
	public DownloadApk(Context context, String url) {
		this.mContext = context;
		createNotification();
		if (FileUtils.existSDCard()) {
			File fileDir = new File(Environment.getExternalStorageDirectory()+ "/data/data/" + ".zendevo/download/");
			if (!fileDir.exists()) {
				fileDir.mkdirs();
			} else {  
				// 如果目录中有文件 删除
				String[] children = fileDir.list();  
				// This loop only runs when the directory already existed, and it deletes each
				// entry so that earlier downloads do not pile up.
				for (int i = 0; i < children.length; i++) {    
					FileUtils.deleteDir(new File(fileDir, children[i]));  
				}  
			}  
			// The target file path is the external storage root joined with
			// Constants.VARS.DOWNLOAD_ADR.
			download(url,Environment.getExternalStorageDirectory() + Constants.VARS.DOWNLOAD_ADR);
			Toast.makeText(context, "正在开始下载，请稍后...", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(context, "没有sd卡，下载失败！", Toast.LENGTH_SHORT).show();
		}
	}

	private void download(String url, String targetFile) {
		HttpUtils utils = new HttpUtils();
		utils.download(url, targetFile, true, true, new RequestCallBack<File>() {
			@Override
			public void onStart() {
				AppLog.d(TAG, this.getRequestUrl());
			}
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			    // The percentage truncates through the int cast. For example, current 512 of total
			    // 2048 gives 0.25 * 100 = 25, shown as "25%". The same value drives a progress bar
			    // whose maximum is 100.
			    contentView.setTextViewText(R.id.notificationPercent, (int) ((current * 1.0 / total) * 100) + "%");
			    contentView.setProgressBar(R.id.notificationProgress, 100, (int) ((current * 1.0 / total) * 100), false);
			    builder.setContent(contentView);
			    // Posting again under the same id replaces the existing notification in place
			    // instead of adding a new one.
			    manager.notify(R.layout.notification_item, builder.build());
			}
			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				AppLog.d(TAG, responseInfo.result.toString());
				// The progress notification is removed before an ACTION_VIEW intent with the APK
				// MIME type hands the downloaded file to the installer.
				manager.cancel(R.layout.notification_item);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(responseInfo.result),"application/vnd.android.package-archive");
				mContext.startActivity(intent);
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				AppLog.d(TAG, msg);
				// On failure the progress notification is removed and a toast is shown; nothing is
				// retried.
				manager.cancel(R.layout.notification_item);
				Toast.makeText(mContext, "下载失败！", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Builds the notification from the app name resource and the configured icon, with a
	 * RemoteViews layout that starts at 0% of 100, and posts it immediately.
	 */
	private void createNotification() {
		String appName = mContext.getResources().getString(Constants.VARS.APP_NAME);
		builder = new NotificationCompat.Builder(mContext);
		builder.setAutoCancel(true)
			   .setContentTitle(appName)
			   .setContentText("正在下载"+appName+"...")
			   .setTicker("正在下载"+appName+"...")
			   .setSmallIcon(Constants.VARS.ICON);
		manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		contentView = new RemoteViews(mContext.getPackageName(), R.layout.notification_item);
		contentView.setTextViewText(R.id.notificationTitle, "正在下载"+appName+"!");
		contentView.setTextViewText(R.id.notificationPercent, "0%");
		contentView.setProgressBar(R.id.notificationProgress, 100, 0, false);
		builder.setContent(contentView);
		manager.notify(R.layout.notification_item, builder.build());
	}
}
