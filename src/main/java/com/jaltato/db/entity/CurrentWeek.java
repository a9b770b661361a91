package com.jaltato.db.entity;

import android.database.Cursor;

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
	 * Reads the current row by fixed positions: _id, id, currentWeek, timezone, deleted. The
	 * caller must position the cursor first. A null cursor yields an empty entity, and deleted is
	 * true only for the stored value 1.
	 */
	public static CurrentWeek fromCursor(Cursor cursor) {
		CurrentWeek entity = new CurrentWeek();
		if(cursor != null) {
			entity.set_id(cursor.getInt(0));
			entity.setId(cursor.getString(1));
			entity.setCurrentWeek(cursor.getInt(2));
			entity.setTimezone(cursor.getString(3));
			entity.setDeleted(cursor.getInt(4) == 1);
		}
		return entity;
	}
}
