/*
 * Adds a text-message callback to UnreadListener, so implementers receive both message text and
 * unread-count changes.
 */
package com.weltelix.kangzhiskindoctor.listener;

public interface TextListener extends UnreadListener {
	
	/**
	 * 收到文本消息
	 * @param identity 
	 * 消息标识id
	 * @param content
	 * 消息文本
	 */
	void onTextMessage(String identity, String content);
	
}
