/*
 * Holds the current week number and a timezone string, and builds itself from a row of the current
 * week table.
 */
package com.jaltato.db.entity;

import android.database.Cursor;

import com.jaltato.db.CurrentWeekDbSchema;

public class CurrentWeek extends BaseEntity {
	private Integer currentWeek;
	private String timezone;

	public Integer getCurrentWeek() {
		return currentWeek;
	}
	public void setCurrentWeek(Integer currentWeek) {
		this.currentWeek = currentWeek;
	}
	public String getTimezone() {
		return timezone;
	}
	public void setTimezone(String timezone) {
		this.timezone = timezone;
	}
	@Override
	public String toString() {
		return "CurrentWeek{" +
				"currentWeek=" + currentWeek +
				", timezone='" + timezone + '\'' +
				'}';
	}

	/**
	 * Reads the row the cursor is already positioned on without moving it; a null cursor yields an
	 * entity with no fields set. Deleted is true only when the stored value is exactly 1.
	 */
	public static CurrentWeek fromCursor(Cursor cursor) {
		CurrentWeek entity = new CurrentWeek();
		if(cursor != null) {
			entity.set_id(cursor.getInt(CurrentWeekDbSchema.Query._ID));
			entity.setId(cursor.getString(CurrentWeekDbSchema.Query.ID));
			entity.setCurrentWeek(cursor.getInt(CurrentWeekDbSchema.Query.CURRENT_WEEK));
			entity.setTimezone(cursor.getString(CurrentWeekDbSchema.Query.TIMEZONE));
			entity.setDeleted(cursor.getInt(CurrentWeekDbSchema.Query.DELETED) == 1);
		}
		return entity;
	}
}
