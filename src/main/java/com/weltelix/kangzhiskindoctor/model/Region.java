/*
 * Region row from regiontable as filled by SkinDao: an id, a display name and a parent id.
 */
package com.weltelix.kangzhiskindoctor.model;

public final class Region {
	public String regionId;
	public String regionName;
	public String parentId;
}
