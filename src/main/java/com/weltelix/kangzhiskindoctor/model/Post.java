/*
 * Serializable data holder for one post, so it can be put whole into an Intent extra or Bundle;
 * every field, the reply count included, is a string.
 */
package com.weltelix.kangzhiskindoctor.model;

import java.io.Serializable;

/**
 * 帖子 (JSON: posts_id, title, content, pic, uid, nickname, replys, desc, ans_time)
 */
public class Post implements Serializable {
	public String postId;
	public String title;
	public String content;
	public String pic;
	public String uid;
	public String nickname;
	public String replys;
	public String desc;
	public String ansTime;
}
