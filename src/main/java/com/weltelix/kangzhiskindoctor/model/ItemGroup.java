/*
 * Titled group of untyped items; the items list starts empty rather than null.
 */
package com.weltelix.kangzhiskindoctor.model;

import java.util.ArrayList;

public final class ItemGroup {
    public ArrayList items = new ArrayList();
	public String title;
}
