/*
 * Keeps a WebSocket push connection open for the stored token and forwards pushed messages as
 * "com.zendevo.DIVIDE" broadcasts. onCreate loads the token and, unless it is empty or "-1", runs
 * a WsRunner on a single-thread executor. WsRunner opens a WebSocketClient and starts a
 * KeepAliveThread that, every 50 seconds, either pings the server or rebuilds the client. The
 * client filters messages by stored msgIds and by age, broadcasts the survivors with the extras
 * WsServiceBroadcast reads, and acknowledges each msgId. onDestroy sends a removal frame, closes
 * the client and stops the executor.
 */
package com.zendevo.kaijiang.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zendevo.kaijiang.AppLog;
import com.zendevo.kaijiang.entity.Message;
import com.zendevo.kaijiang.entity.MessageDB;
import com.zendevo.kaijiang.entity.TokenDB;

import java.net.URI;
import java.net.URISyntaxException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;

public class WsService extends Service {

	private static final String TAG = WsService.class.getSimpleName();

	/**
	 * Set only in onCreate when a token exists; onDestroy skips the shutdown while it is null.
	 */
	private static volatile WsRunner wsRunner = null;

	private IWsService.Stub serviceBinder = new IWsService.Stub() {
	};

	/**
	 * Runs WsRunner.run as a plain task on its single worker, so the WsRunner Thread object is
	 * never started itself.
	 */
	private ExecutorService exec = Executors.newSingleThreadExecutor();

	private TokenDB tokenDB = null;

	private MessageDB messageDB = null;

	@Override
	public IBinder onBind(Intent intent) {
		return serviceBinder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		AppLog.d(TAG, "unbind");
		return super.onUnbind(intent);
	}

	@Override
	public void onRebind(Intent intent) {
		AppLog.d(TAG, "rebind");
		super.onRebind(intent);
	}

	@Override
	public void onCreate() {
		AppLog.d(TAG, "starting service");
		super.onCreate();

		tokenDB = new TokenDB(this);
		messageDB = new MessageDB(this);
		// This token is also the userId embedded in every frame the client sends.
		String tokenId = tokenDB.getTokenFromDB().getToken();
		AppLog.d(TAG, "tokenid loaded");
		if ("".equals(tokenId) || "-1".equals(tokenId)) {
			AppLog.d(TAG, "no Token, will not start wsClient");
		} else {
			URI url = null;
			try {
				// Picks one of two hosts with equal odds; WsRunner.doStart repeats the choice, so
				// this URI is replaced before the connection is made.
				if (new Random().nextBoolean()) {
					url = new URI("ws://mcws01.lotto.example:7070/websocket");
				} else {
					url = new URI("ws://mcws02.lotto.example:7070/websocket");
				}

			} catch (URISyntaxException e) {
				AppLog.e(TAG, "uri is can not open");
			}
			if (url == null) {
				// Reached only when URI parsing failed, leaving no runner.
				return;
			}
			wsRunner = new WsRunner(url, tokenId);
			exec.execute(wsRunner);
		}
		AppLog.d(TAG, "create");

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (wsRunner != null) {
			wsRunner.doShutDown();
			exec.shutdownNow();
		}
		AppLog.d(TAG, "destroy");
	}

	class WsRunner extends Thread {

		/**
		 * Replaced by a new client on every reconnect through doStart.
		 */
		private WebSocketClient client = null;
		private KeepAliveThread keepAliveThread;
		private URI url;
		private String userId;

		public WsRunner(URI url, String userId) {
			this.url = url;
			this.userId = userId;
		}

		@Override
		public void run() {
			doStart();
		}

		public void doStart() {
			try {
				// Overrides the constructor URL, so each reconnect may switch host; if parsing
				// fails, the previous URL is kept.
				if (new Random().nextBoolean()) {
					url = new URI("ws://mcws01.lotto.example:7070/websocket");
				} else {
					url = new URI("ws://mcws02.lotto.example:7070/websocket");
				}

			} catch (URISyntaxException e) {
				AppLog.e(TAG, "uri is can not open");
			}

			AppLog.d(TAG, "WsRunner doStart");
			AppLog.d(TAG, this.url.getHost());
			this.client = new WebSocketClient(this.url, this.userId);
			// In Java-WebSocket, connect returns at once; onOpen later marks the client alive and
			// sends the init frame.
			this.client.doStart();
			keepAliveThread = new KeepAliveThread();
			keepAliveThread.start();
		}

		public void doStop() {
			this.client.doStop();
			// During a reconnect this is called from the keep-alive thread itself, so that thread
			// interrupts itself.
			keepAliveThread.interrupt();
		}

		public void doShutDown() {
			if (client == null)
				return;
			client.setStopFlag(true);
			// The "rm::<userId>::no" frame goes out before doStop closes the socket.
			client.sendStopFlag(userId);
			doStop();
		}

		class KeepAliveThread extends Thread {
			@Override
			public void run() {
				AppLog.d(TAG, "KeepAlive run");
				while (true) {
					AppLog.d(TAG, "KeepAlive loop");
					try {
						// Waits 50,000 ms between checks; an interrupt during the sleep throws,
						// which ends the loop and is how doStop retires this thread.
						TimeUnit.MILLISECONDS.sleep(50 * 1000);
					} catch (InterruptedException e) {
						break;
					}
					// sleep clears the flag when it throws; this check covers an interrupt that
					// arrives after the sleep has returned.
					if (Thread.currentThread().isInterrupted()) {
						break;
					}
					try {
						// The flag is cleared by onClose, onError, sendStopFlag and failed
						// keep-alive sends.
						if (WsRunner.this.client.isConnectAlive()) {
							AppLog.d(TAG, "try to keepAlive");
							WsRunner.this.client.keepSocketAlive();
						} else {
							// reconnect: stopping interrupts this thread, a new keep-alive thread takes over
							doStop();
							doStart();
						}
					} catch (Exception e) {

					}
				}
			}
		}

	}

	class WebSocketClient extends org.java_websocket.client.WebSocketClient {
		private static final String TAG = "lotto-wsclient";

		/**
		 * Set true on open, on every received message and on every keep-alive send that does not
		 * throw.
		 */
		private boolean isConnectAlive = false;
		private String userId;

		public WebSocketClient(URI serverURI, String userId) {
			super(serverURI);
			this.userId = userId;
		}

		public void doStart() {
			try {
				connect();
				AppLog.d(TAG, "start ws client connect fired");
			} catch (Exception e) {
				AppLog.e(TAG, "start ws client error");
			}
		}

		public void doStop() {
			AppLog.d(TAG, "stop websocket client....");
			try {
				// Closes with the normal close code first; close() still runs even if that call
				// threw.
				getConnection().close(CloseFrame.NORMAL, "do stop");
			} catch (Exception e) {
				AppLog.e(TAG, "stop ws client error");
			}

			try {
				close();
			} catch (Exception e) {
				AppLog.e(TAG, "stop ws client error");

			}
		}

		@Override
		public void onClose(int code, String reason, boolean remote) {
			AppLog.d(TAG, "close websocket client....");
			isConnectAlive = false;
		}

		public void sendStopFlag(String userId) {
			isConnectAlive = false;
			try {
				send("rm::" + userId + "::" + "no");
			} catch (Exception e) {
				AppLog.e(TAG, "ws client send error");
			}

		}

		@Override
		public void onError(Exception e) {
			isConnectAlive = false;
			AppLog.d(TAG, "error websocket client....");
		}

		@SuppressLint("SimpleDateFormat")
		@Override
		public void onMessage(String message) {
			// Any incoming frame counts as proof that the connection is alive.
			isConnectAlive = true;
			AppLog.i(TAG, "push received = " + message);
			Intent intent = new Intent("com.zendevo.DIVIDE");
			try {
				JSONObject messageJson = new JSONObject(message);
				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyyMMddHHmmssSSS");

				// entityId is the push's yyyyMMddHHmmssSSS time; its age is taken in milliseconds
				long systemTime = new Date().getTime();
				// Stays 0 when entityId is absent, so the age equals the current epoch time and
				// only "lottery_prize" passes.
				long pushTime = 0;

				List<Message> msgIdList = messageDB.getMessageFromDB();
				// optString yields "" for a missing msgId. Ids are stored here only when an
				// acknowledgement send fails; a stored id suppresses this delivery and is then
				// deleted.
				if (!isHaveMsgId(msgIdList, messageJson.optString("msgId"))) {
					if (messageJson.has("context")) {
						JSONObject contextJson = new JSONObject(
								messageJson.getString("context"));
						if (contextJson.has("entityId")) {
							pushTime = sdf.parse(contextJson
									.getString("entityId")).getTime();
						}

						JSONObject dataJson = new JSONObject(contextJson
								.getString("data"));

						boolean isPush = false;
						String dataType = dataJson.getString("data_type");
						if ("lottery_prize".equals(dataType)) {
							isPush = true;
						} else if ("alo_plan"
								.equals(dataType)) {
							// The limit is 8 hours, or 28,800,000 ms. A push 90 minutes old
							// (5,400,000 ms) passes here but fails the one-hour limit of 3,600,000
							// ms below.
							if (systemTime - pushTime < 8 * 60 * 60 * 1000) {
								isPush = true;
							}
						} else {

							if (systemTime - pushTime < 60 * 60 * 1000) {
								isPush = true;

							}
						}

						if (isPush) {
							AppLog.d(TAG, "push 2 = " + dataJson);
							// getString throws when "msg" is missing, which aborts everything
							// after it, including the acknowledgement.
							intent.putExtra("msg", dataJson.getString("msg"));
							if (dataJson.has("lottery_id")) {
								intent.putExtra("lottery_id",
										dataJson.getString("lottery_id"));
							}

							if (dataJson.has("plan_id")) {
								intent.putExtra("plan_id",
										dataJson.getString("plan_id"));
							}

							intent.putExtra("data_type",
									dataJson.getString("data_type"));
							AppLog.d(TAG, "push 3 = " + dataJson.getString("msg"));
							
							if (dataJson.has("status")) {
								intent.putExtra("status",
										dataJson.getString("status"));
							}

							if (dataJson.has("detail_id")) {
								intent.putExtra("detail_id",
										dataJson.getString("detail_id"));
							}

							if (dataJson.has("station_id")) {
								intent.putExtra("station_id",
										dataJson.getString("station_id"));
							}
							sendBroadcast(intent);
						}
					} else {
						// A message without "context" becomes a "notice" broadcast, which the
						// receiver sends without a route.
						if (messageJson.has("msg")) {
							intent.putExtra("data_type",
									"notice");
							intent.putExtra("msg", messageJson.getString("msg"));
							sendBroadcast(intent);
						}

					}
				} else {
					messageDB.deleteMessageByMsgId(messageJson
							.getString("msgId"));
				}

				// Acknowledged for every parsed message that carries a msgId, whether it was
				// broadcast or filtered out.
				if (messageJson.has("msgId")) {
					String msgId = messageJson.getString("msgId");
					StringBuffer sb = new StringBuffer();

					sb.append("feedbackmsg::").append(userId).append("::")
							.append(msgId);
					try {
						send(sb.toString());
					} catch (Exception e) {
						AppLog.e(TAG, "ws client send error");
						// Stored so that a redelivery of this msgId is dropped once.
						messageDB.insertMessage(new Message(msgId));
					}

				}

			} catch (JSONException | ParseException e) {
				// Malformed JSON or an unparsable entityId lands here, skipping both the broadcast
				// and the acknowledgement.
				AppLog.e(TAG, "Push meg decode fail");
			}

		}

		@Override
		public void onOpen(ServerHandshake handshake) {
			AppLog.d(TAG, "WebSocketClient onOpen");
			isConnectAlive = true;

			StringBuffer sb = new StringBuffer();

			// Sent on each (re)connect to announce the user as "feedbackinit::<userId>::msg".
			sb.append("feedbackinit::").append(userId).append("::msg");
			AppLog.e(TAG, "send feedbackinit");
			try {
				send(sb.toString());
			} catch (Exception e) {
				AppLog.e(TAG, "open ws client error");
			}

		}

		/**
		 * Reuses the init frame as the keep-alive ping; success means only that send did not
		 * throw.
		 */
		public void keepSocketAlive() {
			StringBuffer sb = new StringBuffer();
			sb.append("feedbackinit::").append(userId).append("::msg");
			try {
				send(sb.toString());
				isConnectAlive = true;
			} catch (Exception e) {
				AppLog.e(TAG, "send keepalive msg error");
				isConnectAlive = false;
			}
		}

		public boolean isConnectAlive() {
			return isConnectAlive;
		}

		public void setStopFlag(boolean stopFlag) {

		}

	}
	
	/**
	 * Scans the list linearly and returns false for an empty list; strMsgId must be non-null,
	 * which optString at the caller ensures.
	 */
	private boolean isHaveMsgId(List<Message> msgIdList, String strMsgId){
		boolean tag = false;
		
		for(Message message:msgIdList){
			if(strMsgId.equals(message.getMsgId())){
				tag = true;
				break;
			}
		}
		
		return tag;
		
	}

}
