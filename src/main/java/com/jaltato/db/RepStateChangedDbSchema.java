/*
 * Describes the table of rep state changes. Each row holds a profile id, its office id, a rep
 * state text, an integer state value and a deleted flag. The UNIQUE clause keeps at most one row
 * per profile, so a later insert for the same profile replaces the earlier one.
 */
package com.jaltato.db;

import android.net.Uri;

public interface RepStateChangedDbSchema {

	public final static String CUSTOM_SQL = ", UNIQUE (" + Columns.PROFILE_ID.getName() + ") ON CONFLICT REPLACE";

	public final static Uri CONTENT_URI = VectorContentProvider.BASE_CONTENT_URI.buildUpon().appendPath("entity")
			.appendPath(Table.REP_STATE_CHANGES.getName()).build();

	public static interface Query {

		public static final int TOKEN_QUERY = 440;

		public final static String[] PROJECTION = new String[] { Table.REP_STATE_CHANGES.getName() + "." + Columns._ID.getName(),
				Columns.ID.getName(), Columns.PROFILE_ID.getName(), Columns.OFFICE_ID.getName(), Columns.REP_STATE.getName(),
				Columns.STATE_VALUE.getName(), Columns.DELETED.getName() };

		/**
		 * These are positions in PROJECTION; STATE_VALUE and DELETED lack the trailing index
		 * comments in Columns but still sit at 5 and 6.
		 */
		public static final int _ID = 0;
		public static final int ID = 1;
		public static final int PROFILE_ID = 2;
		public static final int OFFICE_ID = 3;
		public static final int REP_STATE = 4;

		public static final int STATE_VALUE = 5;
		public static final int DELETED = 6;

	}

	public static enum Columns {

		_ID("_id", DBType.PRIMARY), // 0

		ID("id", DBType.TEXT), // 1
		PROFILE_ID("profileId", DBType.TEXT), // 2
		OFFICE_ID("officeId", DBType.TEXT), // 3
		REP_STATE("repState", DBType.TEXT), // 4
		STATE_VALUE("stateValue", DBType.INT),
		DELETED("deleted", DBType.INT);

		private String columnName;
		private DBType type;

		private Columns(String name, DBType type) {

			this.columnName = name;
			this.type = type;

		}

		public String getName() {

			return this.columnName;

		}

		public DBType getType() {

			return type;

		}

		@Override
		public String toString() {

			return this.getName();

		}
	}
}
