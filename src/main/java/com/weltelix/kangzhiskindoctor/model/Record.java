/*
 * Base record with a name, value and unit and an int sortOrder; it is non-final so that
 * OwnedRecord can extend it.
 */
package com.weltelix.kangzhiskindoctor.model;

public class Record {
	public String name;
	public String value;
	public String unit;
	public int sortOrder;
}
