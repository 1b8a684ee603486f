/*
 * Holds the id of one push message; the id cannot be changed after construction.
 */
package com.zendevo.kaijiang.entity;

/**
 * 推送消息：只记msgId（回执没发出去的消息，重发时不再显示）
 */
public class Message {

	private String msgId;

	public Message(String msgId) {
		this.msgId = msgId;
	}

	public String getMsgId() {
		return msgId;
	}

}
