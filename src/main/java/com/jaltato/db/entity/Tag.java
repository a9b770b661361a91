/*
 * Tag entity for a profile, with a flag telling automatic tags from others, filled from a database
 * row by fromCursor.
 */
package com.jaltato.db.entity;

import android.database.Cursor;

import com.jaltato.db.TagDbSchema;

public class Tag extends BaseEntity {
	private static final long serialVersionUID = 7973959014384262686L;

	private String profileId;

	private Boolean automaticTag;

	private String tag;

	public String getProfileId() {
		return profileId;
	}

	public void setProfileId(String profileId) {
		this.profileId = profileId;
	}

	public Boolean isAutomaticTag() {
		// A flag that was never set reads as false rather than null.
		if (automaticTag == null) {
			return false;
		} else {
			return automaticTag;
		}
	}

	public void setAutomaticTag(Boolean automaticTag) {
		this.automaticTag = automaticTag;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public static Tag fromCursor(Cursor c) {
		Tag result = new Tag();
		// Only checks that the cursor has rows; it reads the current position, so the caller must
		// have moved onto a row first.
		if (c.getCount() > 0) {
			result.set_id(c.getInt(TagDbSchema.Query._ID));
			result.setId(c.getString(TagDbSchema.Query.ID));
			result.setProfileId(c.getString(TagDbSchema.Query.PROFILE_ID));
			// Any non-zero stored value counts as true.
			result.setAutomaticTag(c.getInt(TagDbSchema.Query.AUTOMATIC_TAG) != 0);
			result.setTag(c.getString(TagDbSchema.Query.TAG));
		}
		return result;
	}
}
