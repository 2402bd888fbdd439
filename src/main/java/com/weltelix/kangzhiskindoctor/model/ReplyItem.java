/*
 * Serializable data holder for one reply; only the parent comment is fixed, at construction, while
 * every other field is public and mutable.
 */
package com.weltelix.kangzhiskindoctor.model;

import java.io.Serializable;

/**
 * 评论下的一条回复; sits in its comment's {@link Category#children}.
 */
public final class ReplyItem implements Serializable {
	public String rid;
	public String replyId;
	public String content;
	public String replyTime;
	public String nickname;
	public String headImg;
	public String replyContent;
	public String replyUid;
	/** 被回复人的昵称 */
	public String replyUser;
	/**
	 * Not transient, so serializing a reply writes its parent comment along with it.
	 */
	public final Category parent;

	public ReplyItem(Category parent) {
		this.parent = parent;
	}
}
