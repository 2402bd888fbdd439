/*
 * Serializable holder for a province, city and district triple, each a free string with no
 * validation.
 */
package com.weltelix.kangzhiskindoctor.model;

import java.io.Serializable;

public final class AddressInfo implements Serializable {
	public String province;
	public String city;
	public String district;
}
