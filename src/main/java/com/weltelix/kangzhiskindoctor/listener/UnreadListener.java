/*
 * Base callback contract for unread-message count changes, extended by TextListener.
 */
package com.weltelix.kangzhiskindoctor.listener;

public interface UnreadListener {

	/**
	 * 未读消息改变
	 * @param unreadAmount
	 * 数量
	 * @param type
	 * 类型
	 */
	void onUnreadChanged(int unreadAmount, int type);
}
