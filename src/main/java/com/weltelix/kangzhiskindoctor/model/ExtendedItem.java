/*
 * Post with an added label string and detail string.
 */
package com.weltelix.kangzhiskindoctor.model;

public final class ExtendedItem extends Post {
	public String label;
	public String detail;
}
