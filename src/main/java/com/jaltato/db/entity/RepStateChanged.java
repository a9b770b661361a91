/*
 * Entity for a rep state change of a profile in an office, built from a database row by fromCursor
 * using the column positions in RepStateChangedDbSchema.Query.
 */
package com.jaltato.db.entity;

import android.database.Cursor;

import com.jaltato.db.RepStateChangedDbSchema;

public class RepStateChanged extends BaseEntity {
    private String profileId;

    private String officeId;

    private String repState;

    private Boolean stateValue;

    public String getProfileId() {
        return profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public String getRepState() {
        return repState;
    }

    public void setRepState(String repState) {
        this.repState = repState;
    }

    public Boolean getStateValue() {
        return stateValue;
    }

    public void setStateValue(Boolean stateValue) {
        this.stateValue = stateValue;
    }

    /**
     * Reads the row the cursor is already on and does not move the cursor; a null cursor gives an
     * entity with every field unset and no exception.
     */
    public static RepStateChanged fromCursor(Cursor cursor) {
        RepStateChanged result = new RepStateChanged();
        if (cursor != null) {
            result.set_id(cursor.getInt(RepStateChangedDbSchema.Query._ID));
            result.setId(cursor.getString(RepStateChangedDbSchema.Query.ID));
            result.setProfileId(cursor.getString(RepStateChangedDbSchema.Query.PROFILE_ID));
            result.setOfficeId(cursor.getString(RepStateChangedDbSchema.Query.OFFICE_ID));
            result.setRepState(cursor.getString(RepStateChangedDbSchema.Query.REP_STATE));
            // Stored integers map to booleans by equality with 1, so 0 and any other value read as
            // false.
            result.setStateValue(cursor.getInt(RepStateChangedDbSchema.Query.STATE_VALUE) == 1);
            result.setDeleted(cursor.getInt(RepStateChangedDbSchema.Query.DELETED) == 1);
        }
        return result;
    }

    public String getOfficeId() {
        return officeId;
    }

    public void setOfficeId(String officeId) {
        this.officeId = officeId;
    }
}
