/*
 * Describes the current-week table, whose rows hold a week number with a timezone; CUSTOM_SQL
 * makes currentWeek unique with ON CONFLICT IGNORE, so inserting a week already stored keeps the
 * existing row and drops the new one.
 */
package com.jaltato.db;

import android.net.Uri;

public interface CurrentWeekDbSchema {
	String CUSTOM_SQL = ", UNIQUE (" + Columns.CURRENT_WEEK.getName() + ") ON CONFLICT IGNORE";
	Uri CONTENT_URI = VectorContentProvider.BASE_CONTENT_URI.buildUpon().appendPath("entity").appendPath(Table.CURRENT_WEEK.getName()).build();
	/**
	 * Sorts by week descending and keeps one row, e.g. stored weeks 3, 5, 4 yield only 5; this
	 * works only where the string is placed right after ORDER BY.
	 */
	String SORT_ORDER_MAX = Table.CURRENT_WEEK.getName() + "." + Columns.CURRENT_WEEK.getName() + " DESC LIMIT 1";

	enum Columns {
		_ID("_id", DBType.PRIMARY),
		ID("id", DBType.TEXT),
		CURRENT_WEEK("currentWeek", DBType.INT),
		TIMEZONE("timezone", DBType.TEXT),
		DELETED("deleted", DBType.INT);

		private String columnName;
		private DBType type;

		Columns(String columnName, DBType type) {
			this.columnName = columnName;
			this.type = type;
		}

		public String getName() {
			return columnName;
		}

		public DBType getType() {
			return type;
		}

		@Override
		public String toString() {
			return getName();
		}
	}

	interface Query {
		int TOKEN_QUERY = 410;

		int _ID = 0;
		int ID = 1;
		int CURRENT_WEEK = 2;
		int TIMEZONE = 3;
		int DELETED = 4;

		String[] PROJECTION = {
			Table.CURRENT_WEEK.getName() + "." + Columns._ID.getName(),
			Columns.ID.getName(),
			Columns.CURRENT_WEEK.getName(),
			Columns.TIMEZONE.getName(),
			Columns.DELETED.getName()
		};
	}
}
