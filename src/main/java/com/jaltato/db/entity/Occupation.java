/*
 * A named entity tied to a profile by its string id; fields map to same-named columns through
 * BaseEntity.toContentValues.
 */
package com.jaltato.db.entity;

public class Occupation extends BaseEntity {

	private static final long serialVersionUID = -1796446912230520113L;

	private String profileId;

	private String name;

	public String getProfileId() {
		return profileId;
	}

	public void setProfileId(String profileId) {
		this.profileId = profileId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
