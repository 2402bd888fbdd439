/*
 * Row model for a list, with a key, a value, an optional extra, an icon and counters.
 * EntryList.countFilled reads value and extra.
 */
package com.weltelix.kangzhiskindoctor.model;

import android.graphics.Bitmap;

public final class ListEntry {
	public String key;            // 项目键
	public String value;          // 项目值
	public String extra;          // 附加选项
	public String tag;            
	public String label;
	
	public Bitmap icon;
	public boolean selected;      // 单选选中
	public int count;
}
