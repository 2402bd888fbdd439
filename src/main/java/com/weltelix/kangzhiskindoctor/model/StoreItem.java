/*
 * Plain data holder with public mutable fields for one saved entry; the type value tells the two
 * kinds of entry apart.
 */
package com.weltelix.kangzhiskindoctor.model;

/**
 * 收藏, one row of storetable: type 1 an article, type 2 a question.
 */
public final class StoreItem {
	public int type;
	public String articleId;
	public String categoryName;
	/** 文章标题 */
	public String questionContent;
	public String questionId;
	public String title;
	public String askTime;
	public String titleName;
}
