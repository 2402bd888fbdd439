/*
 * Serializable tree node with code, name, owner, icon and summary; children is an untyped list
 * that stays null until assigned.
 */
package com.weltelix.kangzhiskindoctor.model;

import java.io.Serializable;
import java.util.ArrayList;

public final class Category implements Serializable {
	public String code;
	public String name;
	public String owner;
	public String icon;
	public String summary;
	public ArrayList children;
}
