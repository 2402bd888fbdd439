/*
 * UserProfile plus birthday and nickname strings, made serializable through the parent.
 */
package com.weltelix.kangzhiskindoctor.model;

public final class ExtendedProfile extends UserProfile {
	public String birthday;
	public String nickname;
}
