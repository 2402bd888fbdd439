/*
 * Serializable tag record with name, code, category, tag, level, type, status and source, all
 * free-form strings. Fields are public, and each has a final getter and setter that store and
 * return the value unchanged, so level or status strings are never checked.
 */
package com.weltelix.kangzhiskindoctor.model;

import java.io.Serializable;

public final class TagInfo implements Serializable {
	public String name;
	public String code;
	
	public String category;
	public String tag;
	public String level;
	public String type;
	public String status;
	public String source;
	/**
	 * No accessor validates its value; null is accepted and returned as is.
	 */
	public final String getTag() {
		return tag;
	}
	public final void setTag(String tag) {
		this.tag = tag;
	}
	public final String getCategory() {
		return category;
	}
	public final void setCategory(String category) {
		this.category = category;
	}
	public final String getSource() {
		return source;
	}
	public final void setSource(String source) {
		this.source = source;
	}
	public final String getType() {
		return type;
	}
	public final void setType(String type) {
		this.type = type;
	}
	public final String getStatus() {
		return status;
	}
	public final void setStatus(String status) {
		this.status = status;
	}
	public final String getLevel() {
		return level;
	}
	public final void setLevel(String level) {
		this.level = level;
	}
	public final String getName() {
		return name;
	}
	public final void setName(String name) {
		this.name = name;
	}
	public final String getCode() {
		return code;
	}
	public final void setCode(String code) {
		this.code = code;
	}
}
