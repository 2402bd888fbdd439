/*
 * Contact holder like Contact but with private fields, so name, phone, email and address are
 * reachable only through its final getter and setter pairs. All of them start null.
 */
package com.weltelix.kangzhiskindoctor.model;

import java.io.Serializable;

public final class ContactInfo implements Serializable {
	private String name;
	private String phone;
	private String email;
	private String address;
	public final String getName() {
		return name;
	}
	public final void setName(String name) {
		this.name = name;
	}
	public final String getPhone() {
		return phone;
	}
	public final void setPhone(String phone) {
		this.phone = phone;
	}
	public final String getEmail() {
		return email;
	}
	public final void setEmail(String email) {
		this.email = email;
	}
	public final String getAddress() {
		return address;
	}
	public final void setAddress(String address) {
		this.address = address;
	}
}
