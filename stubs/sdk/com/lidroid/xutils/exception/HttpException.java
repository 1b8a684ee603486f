/*
 * Stand-in for xUtils' HttpException (com.lidroid.xutils, an HTTP library that no registry
 * serves): the error handed to RequestCallBack.onFailure.
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	public HttpException(String detailMessage) {
		super(detailMessage);
	}

	public HttpException(Throwable throwable) {
		super(throwable.toString(), throwable);
	}
}
