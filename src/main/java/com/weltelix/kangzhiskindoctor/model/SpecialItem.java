/*
 * Serializable data holder for one sale's detail page: the item, its prices, hospital, time window
 * and three raw lists whose element types are given only by their field comments. The lists start
 * empty rather than null, unless a caller replaces them.
 */
package com.weltelix.kangzhiskindoctor.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 特卖详情
 */
public final class SpecialItem implements Serializable {
	public String id;
	public String number;
	public String name;
	public String shopPrice;
	public String marketPrice;
	public String saleImg;
	public String postsNum;
	public String saleDesc;
	public String specialTips;
	public String hospitalId;
	public String hospitalImg;
	public String hospitalName;
	public String startTime;
	public String endTime;
	public String publicTime;
	/** DetailedContact */
	public ArrayList doctors = new ArrayList();
	/** Post */
	public ArrayList posts = new ArrayList();
	/** ContentItem */
	public ArrayList projects = new ArrayList();
}
