package stubserver;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the push servers ws://mcws01.lotto.example:7070 and mcws02 (stubs/hosts points
 * both at 127.0.0.1). It holds a queue of pushes per user and speaks WsService's protocol:
 * "feedbackinit::user::msg" registers the user's connection and sends the user's queue,
 * "feedbackmsg::user::msgId" acknowledges (removes) a push, "rm::user::no" drops the user.
 */
public class PushServer extends WebSocketServer {

	private static PushServer running;

	private final Map<String, Map<String, String>> queues = new HashMap<>();
	private final Map<String, WebSocket> users = new HashMap<>();

	private PushServer() {
		super(new InetSocketAddress("127.0.0.1", 7070));
	}

	/**
	 * The server, started on first use and then kept: Java-WebSocket 1.3.0's stop() never frees
	 * its port, so tests share one server and reset() it when done.
	 */
	public static synchronized PushServer open() throws InterruptedException {
		if (running == null) {
			running = new PushServer();
			running.start();
			while (true) {
				try (Socket probe = new Socket("127.0.0.1", 7070)) {
					break;
				} catch (IOException e) {
					Thread.sleep(20);
				}
			}
		}
		return running;
	}

	/** Closes every connection and forgets users and queues. */
	public void reset() throws InterruptedException {
		List<WebSocket> open;
		synchronized (connections()) {
			open = new ArrayList<>(connections());
		}
		for (WebSocket conn : open) {
			conn.close(1001);
		}
		for (int i = 0; i < 250 && !connections().isEmpty(); i++) {
			Thread.sleep(20);
		}
		synchronized (this) {
			users.clear();
			queues.clear();
		}
	}

	/** Queues a push whose context holds entityId and data made of the key/value pairs given. */
	public void push(String user, String msgId, String entityId, String... data) throws JSONException {
		JSONObject dataJson = new JSONObject();
		for (int i = 0; i < data.length; i += 2) {
			dataJson.put(data[i], data[i + 1]);
		}
		JSONObject context = new JSONObject().put("entityId", entityId).put("data", dataJson.toString());
		queue(user, msgId, new JSONObject().put("msgId", msgId).put("context", context.toString()));
	}

	/** Queues a plain notice: a push with a msg and no context. */
	public void notice(String user, String msgId, String msg) throws JSONException {
		queue(user, msgId, new JSONObject().put("msgId", msgId).put("msg", msg));
	}

	/** The msgIds of the user's pushes not yet acknowledged. */
	public synchronized List<String> queued(String user) {
		return new ArrayList<>(queue(user).keySet());
	}

	private void queue(String user, String msgId, JSONObject message) {
		WebSocket conn;
		synchronized (this) {
			queue(user).put(msgId, message.toString());
			conn = users.get(user);
		}
		if (conn != null) {
			conn.send(message.toString());
		}
	}

	private Map<String, String> queue(String user) {
		if (!queues.containsKey(user)) {
			queues.put(user, new LinkedHashMap<String, String>());
		}
		return queues.get(user);
	}

	@Override
	public void onMessage(WebSocket conn, String message) {
		String[] parts = message.split("::");
		List<String> pushes = new ArrayList<>();
		synchronized (this) {
			if ("feedbackinit".equals(parts[0])) {
				users.put(parts[1], conn);
				pushes.addAll(queue(parts[1]).values());
			} else if ("feedbackmsg".equals(parts[0])) {
				queue(parts[1]).remove(parts[2]);
			} else if ("rm".equals(parts[0])) {
				users.remove(parts[1]);
			}
		}
		for (String push : pushes) {
			conn.send(push);
		}
	}

	@Override
	public synchronized void onClose(WebSocket conn, int code, String reason, boolean remote) {
		users.values().remove(conn);
	}

	@Override
	public void onOpen(WebSocket conn, ClientHandshake handshake) {
	}

	@Override
	public void onError(WebSocket conn, Exception ex) {
	}
}
