/*
 * Describes the week table for the content provider: its content URI, a sort-order fragment, a
 * uniqueness clause, the column names with their storage types, and a query projection whose
 * positions are mirrored by index constants. Callers pass Query.PROJECTION to a query and read the
 * cursor with the matching Query index, so the array order and the constants must always change
 * together.
 */
package com.jaltato.db;

import android.net.Uri;

/**
 * Defines schema for the Week table
 */
public interface WeekDbSchema {
	/**
	 * Built as the provider's base URI followed by the path segments entity and the week table
	 * name.
	 */
	public static final Uri CONTENT_URI =
			VectorContentProvider.BASE_CONTENT_URI.buildUpon().appendPath("entity").appendPath(Table.WEEK.getName()).build();
	/**
	 * Used as a sort order, it orders by the table-qualified _id descending and limits the result
	 * to one row, the one with the highest _id.
	 */
	public static final String SORT_ORDER_DESC_LIMIT_1 = Table.WEEK.getName() + "." + Columns._ID.getName() + " DESC LIMIT 1";

	/**
	 * Begins with a comma so it can be appended after the column definitions; a second row with
	 * the same week and company number replaces the existing one instead of failing the insert.
	 */
	public static final String CUSTOM_SQL = ","
            + "UNIQUE ("
		    + Columns.WEEK.getName() + ","
		    + Columns.COMPANY_NUMBER.getName()
		    + ") ON CONFLICT REPLACE ";

	/**
	 * Each constant pairs the stored column name with its DBType, and toString returns that name
	 * so constants can be concatenated straight into SQL.
	 */
	public static enum Columns {
		_ID("_id", DBType.PRIMARY),
        ID("id", DBType.TEXT),
        CAMPAIGN("campaignNumber", DBType.INT),
		COMPANY_NUMBER("companyNumber", DBType.TEXT),
		CURRENT_WEEK("currentWeek", DBType.INT),
		END_DATE("endDate", DBType.TEXT),
		MONTH("monthNumber", DBType.TEXT),
		ROLO_CUTOFF("roloCutoff", DBType.TEXT),
		START_DATE("startDate", DBType.TEXT),
		WEEK("week", DBType.INT),
		YEAR("yearNumber", DBType.INT),
		DELETED("deleted", DBType.INT),
		START_WEEK_DATE("startWeekDate", DBType.TEXT),
		END_WEEK_DATE("endWeekDate", DBType.TEXT);

		private String columnName;
		private DBType type;

		private Columns(final String columnName, final DBType type) {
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
        public static final int TOKEN_QUERY = 140;
        public static final int TOKEN_QUERY_ALL = 141;

        /**
         * The _id entry is qualified with the table name so it stays unambiguous if the query
         * joins another table that also has an _id column.
         */
        static final String[] PROJECTION = {
            Table.WEEK.getName() + "." + Columns._ID.getName(),
            Columns.ID.getName(),
            Columns.CAMPAIGN.getName(),
            Columns.COMPANY_NUMBER.getName(),
            Columns.CURRENT_WEEK.getName(),
            Columns.END_DATE.getName(),
            Columns.MONTH.getName(),
            Columns.ROLO_CUTOFF.getName(),
            Columns.START_DATE.getName(),
            Columns.WEEK.getName(),
            Columns.YEAR.getName(),
            Columns.DELETED.getName(),
            Columns.START_WEEK_DATE.getName(),
            Columns.END_WEEK_DATE.getName()
        };

        /**
         * Positions into PROJECTION; for example WEEK = 9 reads the week column because it is the
         * tenth entry in the array.
         */
        public static final int _ID = 0;
        public static final int ID = 1;
        public static final int CAMPAIGN = 2;
        public static final int COMPANY_NUMBER = 3;
        public static final int CURRENT_WEEK = 4;
        public static final int END_DATE = 5;
        public static final int MONTH = 6;
        public static final int ROLO_CUTOFF = 7;
        public static final int START_DATE = 8;
        public static final int WEEK = 9;
        public static final int YEAR = 10;
        public static final int DELETED = 11;
        public static final int START_WEEK_DATE = 12;
        public static final int END_WEEK_DATE = 13;
    }
}
