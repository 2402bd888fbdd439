/*
 * Skin row holding an id and a name; SkinDao.getSkinList leaves skinDesc null.
 */
package com.weltelix.kangzhiskindoctor.model;

public final class SkinItem {
	 public String skinId;
	 public String skinName;
	 public String skinDesc;
}
