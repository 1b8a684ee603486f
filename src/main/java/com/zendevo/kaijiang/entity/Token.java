/*
 * Holds one token string; TokenDB puts "" in it when nothing is stored.
 */
package com.zendevo.kaijiang.entity;

/**
 * 登录用户的id，没有时为""
 */
public class Token {

	private String token;

	public Token(String token) {
		this.token = token;
	}

	public String getToken() {
		return token;
	}

}
