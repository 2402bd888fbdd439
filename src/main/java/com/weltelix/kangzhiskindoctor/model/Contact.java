/*
 * Serializable contact record whose fields are public, so its final accessors are optional and
 * cannot be overridden by subclasses such as DetailedContact. Times are plain strings with no
 * enforced format.
 */
package com.weltelix.kangzhiskindoctor.model;

import java.io.Serializable;

public class Contact implements Serializable {
	public String name;
	public String phone;
	public String email;
	public String company;	
	public String department;
	public String position;
	public String address;
	public String zip;
	public String city;
	public String remark;

	public String createTime;
	public String updateTime;
	/**
	 * Raw image bytes held by reference. Serializing a contact writes the whole array along with
	 * the other fields.
	 */
	public byte[] avatarBytes;

	/**
	 * Accessors cover only some fields: position and updateTime have setters only, so their values
	 * must be read directly from the fields.
	 */
	public final String getCreateTime() {
    	return createTime;
    }
	public final void setUpdateTime(String lastUpdate) {
    	this.updateTime = lastUpdate;
    }
	public final String getName() {
		return name;
	}
	public final void setName(String name) {
		this.name = name;
	}
	public final void setCreateTime(String dateCreate) {
		this.createTime = dateCreate;
	}

	public final String getRemark() {
    	return remark;
    }
	public final void setRemark(String remark) {
    	this.remark = remark;
    }
	public final String getDepartment() {
		return department;
	}
	public final void setPosition(String position) {
		this.position = position;
	}
	public final String getPhone() {
		return phone;
	}
	public final void setDepartment(String department) {
		this.department = department;
	}
	public final String getAddress() {
		return address;
	}
	public final void setPhone(String phone) {
		this.phone = phone;
	}
	public final String getCity() {
		return city;
	}
	public final void setAddress(String address) {
		this.address = address;
	}
	public final String getZip() {
		return zip;
	}
	/**
	 * Stores the value into city; the parameter name differs, but no conversion happens.
	 */
	public final void setCity(String cityRegion) {
		this.city = cityRegion;
	}
	public final String getEmail() {
		return email;
	}
	public final void setZip(String zip) {
		this.zip = zip;
	}
	public final String getCompany() {
		return company;
	}
	public final void setEmail(String email) {
		this.email = email;
	}
	public final void setCompany(String company) {
		this.company = company;
	}
	
}
