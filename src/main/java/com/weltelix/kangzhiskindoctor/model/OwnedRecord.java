/*
 * Record subclass carrying owner contact details, audit names and times, a code and an askId. Its
 * accessors are final wrappers over public fields, including name and value inherited from Record.
 */
package com.weltelix.kangzhiskindoctor.model;

import java.io.Serializable;

public final class OwnedRecord extends Record implements Serializable {
	public String remark;
	public String code;
	
	public String ownerName;
	public String ownerPhone;
	public String ownerEmail;
	public String ownerAddress;
	public String createdBy;
	public String updatedBy;
	public String deletedBy;
	public String deletedTime;
	/** is_solve: 1 已解决 */
	public int type;
	public String askId;
	public final String getCode() {
		return code;
	}
	public final void setCode(String code) {
		this.code = code;
	}
	/**
	 * getName and getValue read the name and value fields inherited from Record; this class keeps
	 * no separate copy of them.
	 */
	public final String getName() {
		return name;
	}
	public final void setName(String name) {
		this.name = name;
	}
	public final String getValue() {
		return value;
	}
	public final void setValue(String value) {
		this.value = value;
	}
	/**
	 * Owner and audit fields are covered unevenly: ownerName, ownerPhone and deletedBy have
	 * setters only, ownerEmail and ownerAddress have both accessors, and remark and askId have
	 * none.
	 */
	public final String getOwnerEmail() {
		return ownerEmail;
	}
	public final void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}
	public final String getOwnerAddress() {
		return ownerAddress;
	}
	public final void setOwnerPhone(String ownerPhone) {
		this.ownerPhone = ownerPhone;
	}
	public final String getUpdatedBy() {
		return updatedBy;
	}
	public final void setOwnerEmail(String ownerEmail) {
		this.ownerEmail = ownerEmail;
	}
	public final String getCreatedBy() {
		return createdBy;
	}
	public final void setOwnerAddress(String ownerAddress) {
		this.ownerAddress = ownerAddress;
	}
	public final String getDeletedTime() {
		return deletedTime;
	}
	public final void setUpdatedBy(String updaterName) {
		this.updatedBy = updaterName;
	}
	public final void setCreatedBy(String creatorName) {
		this.createdBy = creatorName;
	}
	public final void setDeletedBy(String deleterName) {
		this.deletedBy = deleterName;
	}
	public final void setDeletedTime(String deleteTime) {
		this.deletedTime = deleteTime;
	}
}
