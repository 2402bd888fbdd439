/*
 * Wraps a list of ListEntry items and counts how many values are filled. The static ask fields are
 * shared by every instance.
 */
package com.weltelix.kangzhiskindoctor.model;

import java.util.ArrayList;

public final class EntryList {
	public ArrayList items = new ArrayList();
	
	/**
	 * Counts value and extra separately and treats null, "" and "null" as empty. For example,
	 * entries {"a", null} and {"x", "y"} give a count of 3.
	 */
	public final int countFilled() {
		int filled = 0;
		for (int i=0; i<items.size(); i++) {
			ListEntry entry = (ListEntry)items.get(i);
			if (entry.value!=null && (!"".equals(entry.value)) && (!"null".equals(entry.value))) {
				filled++;
			}
			if (entry.extra!=null && (!"".equals(entry.extra)) && (!"null".equals(entry.extra))) {
				filled++;
			}
		}
		return filled;
	}
	
	public static String askId;
	
	public static String askContent;
	public static String askTime;
	public static String askNickname;
	public static String askUid;
	public static String answerUid;
	public static String askAvatar;
	
	public static String answerAvatar;
}
