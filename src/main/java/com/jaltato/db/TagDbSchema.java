/*
 * Describes the Tag table: its content URI, a uniqueness clause, a sort order, its column names
 * with SQL types, and a projection whose positions match the Query index constants.
 */
package com.jaltato.db;

import android.net.Uri;

public interface TagDbSchema {

	Uri CONTENT_URI = 
            VectorContentProvider.BASE_CONTENT_URI.buildUpon()
            .appendPath("entity")
            .appendPath(Table.TAG.getName())
            .build();
	
	/**
	 * Starts with a comma so it can follow a column list; SQLite then keeps one row per profileId
	 * and tag pair, and a second insert of the same pair deletes the older row before adding the
	 * new one.
	 */
	String CUSTOM_SQL = ", " +
			"UNIQUE ("+ Columns.PROFILE_ID.getName() + ", " + Columns.TAG.getName() + ") "+
			 "ON CONFLICT REPLACE";
	
	/**
	 * Yields Tag.tag ASC, qualified with the table name so it still names one column when Tag is
	 * joined.
	 */
	String SORT_ORDER_BY_TAG = Table.TAG.getName() 
			+ "." 
			+ Columns.TAG.getName()
			+ " ASC";

	interface Query {

		/** Projection with all fields specified. */
		String[] PROJECTION = { 
				Table.TAG.getName() 
				+ "."
				+ Columns._ID.getName(),
                Columns.ID.getName(),
				Columns.AUTOMATIC_TAG.getName(),
                Columns.PROFILE_ID.getName(),
				Columns.TAG.getName(),
                Columns.DELETED.getName()
		};

		int _ID = 0;
        int ID = 1;
		int AUTOMATIC_TAG = 2;
        int PROFILE_ID = 3;
		int TAG = 4;
        int DELETED = 5;

        int TOKEN_QUERY = 0xD2;
        int TOKEN_INSERT = 0xD3;
        int TOKEN_UPDATE = 0xD4;

    }

	public enum Columns {

		_ID("_id", DBType.PRIMARY),
		ID("id", DBType.TEXT),
		AUTOMATIC_TAG("automaticTag", DBType.INT),
        PROFILE_ID("profileId", DBType.TEXT),
		TAG("tag", DBType.TEXT),
		DELETED("deleted", DBType.INT);

		private String columnName;
		private DBType type;

		Columns(String name, DBType type) {
			this.columnName = name;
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
}
