/*
 * Describes the phone number table: column names and types, its content URI, and a projection
 * whose index constants match its order. Rows are unique by the id column, and a newer insert
 * replaces the older row.
 */
package com.jaltato.db;

import android.net.Uri;

public interface PhoneNumberDbSchema {

	/**
	 * It starts with a comma so it can follow a list of column definitions. ON CONFLICT REPLACE
	 * makes an insert whose id is already stored delete the old row and keep the new one.
	 */
	public final static String CUSTOM_SQL = ", UNIQUE (" + Columns.ID.getName() + ") ON CONFLICT REPLACE";

	public final static Uri CONTENT_URI = VectorContentProvider.BASE_CONTENT_URI.buildUpon().appendPath("entity")
	        .appendPath(Table.PHONE_NUMBER.getName()).build();

	public static interface Query {

		public static final int TOKEN_QUERY = 30;
		/**
		 * Queries use token 30 and inserts use token 31, so the two operations carry different
		 * tokens.
		 */
		public static final int TOKEN_INSERT = 31;

		public final static String[] PROJECTION = new String[] { Table.PHONE_NUMBER.getName() + "." + Columns._ID.getName(), Columns.ID.getName(),
		        Columns.DELETED.getName(), Columns.PROFILE_ID.getName(), Columns.OWNER_ID.getName(), Columns.OWNER_TYPE.getName(),
		        Columns.PHONE_NUMBER.getName(), Columns.PHONE_NUMBER_TYPE.getName() };

		public static final int _ID = 0;
		public static final int ID = 1;
		public static final int DELETED = 2;
		public static final int PROFILE_ID = 3;
		public static final int OWNER_ID = 4;
		public static final int OWNER_TYPE = 5;
		public static final int PHONE_NUMBER = 6;
		public static final int PHONE_NUMBER_TYPE = 7;

	}

	public static enum Columns {

		_ID("_id", DBType.PRIMARY), // 0

		ID("id", DBType.TEXT), // 1
		DELETED("deleted", DBType.INT), // 2
		PROFILE_ID("profileId", DBType.INT), // 3
		OWNER_ID("ownerId", DBType.TEXT), // 4
		OWNER_TYPE("ownerType", DBType.TEXT), // 5
		PHONE_NUMBER("phoneNumber", DBType.TEXT), // 6
		PHONE_NUMBER_TYPE("phoneNumberType", DBType.TEXT); // 7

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
