/*
 * Contact plus a nickname and an avatar URL; it inherits all of Contact's fields and its final
 * accessors.
 */
package com.weltelix.kangzhiskindoctor.model;

import java.io.Serializable;

public final class DetailedContact extends Contact implements Serializable {
	public String nickname;
	public String avatarUrl;
}
