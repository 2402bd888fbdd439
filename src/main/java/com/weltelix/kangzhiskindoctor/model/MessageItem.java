/*
 * Plain data holder with public mutable fields and no behaviour; even the send time is kept as a
 * string.
 */
package com.weltelix.kangzhiskindoctor.model;

/**
 * 推送消息, one row of messagestable.
 */
public final class MessageItem {
	public int id;
	public String uid;
	public String imageUrl;
	/** 发送者 */
	public String identity;
	/** 毫秒 */
	public String time;
	public String content;
	public int isRead;
	public int ptype;
	public int ctype;
}
