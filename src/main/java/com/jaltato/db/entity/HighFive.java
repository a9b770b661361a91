/*
 * Ties one feed item to one profile by their string ids, on top of the inherited id, row id and
 * deleted flag.
 */
package com.jaltato.db.entity;

public class HighFive extends BaseEntity {

	private static final long serialVersionUID = 5112473052339870562L;

	private String feedId;

	private String profileId;

	public String getFeedId() {
		return feedId;
	}

	public void setFeedId(String feedId) {
		this.feedId = feedId;
	}

	public String getProfileId() {
		return profileId;
	}

	public void setProfileId(String profileId) {
		this.profileId = profileId;
	}
}
