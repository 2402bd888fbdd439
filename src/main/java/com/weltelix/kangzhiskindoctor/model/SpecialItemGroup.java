package com.weltelix.kangzhiskindoctor.model;

import java.util.ArrayList;

/**
 * 分组，由名称和子项列表构成
 */
public final class SpecialItemGroup extends BaseItem {
	/**
	 * Starts as an empty raw list, so callers can add without a null check; element types are not
	 * checked.
	 */
	public ArrayList children = new ArrayList();
}
