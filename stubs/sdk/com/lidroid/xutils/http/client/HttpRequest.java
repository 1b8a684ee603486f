/*
 * Stand-in for xUtils' HttpRequest (com.lidroid.xutils, an HTTP library that no registry
 * serves): only its method names are used.
 */
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		POST
	}
}
