/*
 * Plain data holder for one sale list entry; prices and the post count are strings.
 */
package com.weltelix.kangzhiskindoctor.model;

/**
 * 特卖列表的一项
 */
public final class SaleItem {
	public String id;
	public String name;
	public String shopPrice;
	public String marketPrice;
	public String saleImg;
	public String province;
	public String postsNum;
}
