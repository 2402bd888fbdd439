/*
 * Common name, code and icon URL fields that SimpleItem and SpecialItemGroup inherit.
 */
package com.weltelix.kangzhiskindoctor.model;

public abstract class BaseItem {
	public String name;
	public String code;
	public String iconUrl;
}
