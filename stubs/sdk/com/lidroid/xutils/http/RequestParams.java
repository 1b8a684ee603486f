/*
 * Stand-in for xUtils' RequestParams (com.lidroid.xutils, an HTTP library that no registry
 * serves): query string parameters go into the URL, body parameters into a form-urlencoded body.
 */
package com.lidroid.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class RequestParams {

	private final StringBuilder query = new StringBuilder();
	private final StringBuilder body = new StringBuilder();

	public void addQueryStringParameter(String name, String value) {
		append(query, name, value);
	}

	public void addBodyParameter(String name, String value) {
		append(body, name, value);
	}

	/** url with the query string parameters added */
	public String getRequestUrl(String url) {
		if (query.length() == 0)
			return url;
		return url + (url.indexOf('?') < 0 ? "?" : "&") + query;
	}

	/** the form-urlencoded body */
	public String getBody() {
		return body.toString();
	}

	private static void append(StringBuilder to, String name, String value) {
		if (to.length() > 0)
			to.append('&');
		to.append(encode(name));
		if (value != null)
			to.append('=').append(encode(value));
	}

	private static String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
