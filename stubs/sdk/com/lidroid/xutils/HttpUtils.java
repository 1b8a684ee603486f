/*
 * Stand-in for xUtils' HttpUtils (com.lidroid.xutils, an HTTP library that no registry serves):
 * each request goes out with HttpURLConnection on a worker thread; the callback runs on the
 * main thread.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;

public class HttpUtils {

	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Returns nothing here, where xUtils' send returns an HttpHandler that lets the caller cancel
	 * the request.
	 */
	public void send(final HttpRequest.HttpMethod method, String url, RequestParams params,
			final RequestCallBack<String> callBack) {
		final String requestUrl = params.getRequestUrl(url);
		final byte[] body = params.getBody().getBytes();
		start(requestUrl, callBack);
		new Thread() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(requestUrl).openConnection();
					conn.setRequestMethod(method.name());
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
					OutputStream out = conn.getOutputStream();
					out.write(body);
					out.close();
					check(conn);
					ByteArrayOutputStream result = new ByteArrayOutputStream();
					read(conn, result, 0, callBack);
					success(callBack, result.toString("UTF-8"));
				} catch (Exception e) {
					failure(callBack, e);
				}
			}
		}.start();
	}

	/** autoResume: an existing file is continued with a Range request; autoRename: the file takes
	 * the server's name (Content-Disposition, else the URL's last path segment) */
	public void download(final String url, final String target, final boolean autoResume,
			final boolean autoRename, final RequestCallBack<File> callBack) {
		// Like send, download returns no handler here, unlike xUtils, whose download returns an
		// HttpHandler for cancelling or stopping it.
		start(url, callBack);
		new Thread() {
			@Override
			public void run() {
				try {
					File file = new File(target);
					long done = autoResume && file.exists() ? file.length() : 0;
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					if (done > 0)
						conn.setRequestProperty("Range", "bytes=" + done + "-");
					check(conn);
					if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL)
						done = 0;
					file.getParentFile().mkdirs();
					OutputStream out = new FileOutputStream(file, done > 0);
					try {
						read(conn, out, done, callBack);
					} finally {
						out.close();
					}
					if (autoRename) {
						String name = fileName(conn);
						if (name.length() > 0 && file.renameTo(new File(file.getParentFile(), name)))
							file = new File(file.getParentFile(), name);
					}
					success(callBack, file);
				} catch (Exception e) {
					failure(callBack, e);
				}
			}
		}.start();
	}

	private void start(String url, final RequestCallBack<?> callBack) {
		callBack.setRequestUrl(url);
		handler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onStart();
			}
		});
	}

	private static void check(HttpURLConnection conn) throws IOException, HttpException {
		if (conn.getResponseCode() >= 300)
			throw new HttpException(conn.getResponseCode() + " " + conn.getResponseMessage());
	}

	private void read(HttpURLConnection conn, OutputStream out, long done, final RequestCallBack<?> callBack)
			throws IOException {
		final long total = done + Math.max(conn.getContentLength(), 0);
		InputStream in = conn.getInputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) != -1;) {
			out.write(buf, 0, n);
			done += n;
			final long current = done;
			// Progress is posted after every buffer read, where xUtils throttles onLoading to the
			// callback's rate. Upload progress is never reported, so isUploading is always false
			// here.
			handler.post(new Runnable() {
				@Override
				public void run() {
					callBack.onLoading(total, current, false);
				}
			});
		}
		in.close();
	}

	private static String fileName(HttpURLConnection conn) throws IOException {
		String disposition = conn.getHeaderField("Content-Disposition");
		if (disposition != null && disposition.contains("filename="))
			return disposition.substring(disposition.indexOf("filename=") + 9).split(";")[0].replace("\"", "").trim();
		String path = conn.getURL().getPath();
		return URLDecoder.decode(path.substring(path.lastIndexOf('/') + 1), "UTF-8");
	}

	private <T> void success(final RequestCallBack<T> callBack, final T result) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onSuccess(new ResponseInfo<T>(result));
			}
		});
	}

	private void failure(final RequestCallBack<?> callBack, Exception e) {
		final HttpException error = e instanceof HttpException ? (HttpException) e : new HttpException(e);
		handler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onFailure(error, error.getMessage());
			}
		});
	}
}
