/*
 * Serializable notice record with summary, time, link, extra text and an int type that defaults to
 * 0.
 */
package com.weltelix.kangzhiskindoctor.model;

import java.io.Serializable;

public final class Notice implements Serializable {
	public String name;        // 公告标题
	public String summary;
	public String time;
	public String url;
	public String extraInfo;
	public int type;
}
