/*
 * Describes one table's SQL columns, its content URI and the projection used to read it. Columns
 * pairs each column with its DBType, and Query.PROJECTION lists those columns in enum order. Each
 * Query index constant is that column's position in the projection, so a cursor built from
 * PROJECTION is read with the Query indices. The _id entry carries the table name as a prefix so
 * it stays unambiguous if another table with an _id column is joined.
 */
package com.jaltato.db;

import android.net.Uri;

public interface PersonalRecruitsSubmittedDbSchema {

	/**
	 * Empty, so this schema adds no constraint text, unlike the schemas here that add a UNIQUE
	 * clause.
	 */
	public final static String CUSTOM_SQL = "";

	public final static Uri CONTENT_URI = VectorContentProvider.BASE_CONTENT_URI.buildUpon().appendPath("entity")
	        .appendPath(Table.PERSONAL_RECRUITS_SUBMITTED.getName()).build();

	public static interface Query {

		public static final int TOKEN_QUERY = 80;

		public final static String[] PROJECTION = new String[] { Table.PERSONAL_RECRUITS_SUBMITTED.getName() + "." + Columns._ID.getName(),
		        Columns.ID.getName(), Columns.EMAIL.getName(), Columns.FIRST_NAME.getName(), Columns.LAST_NAME.getName(),
		        Columns.PHONE_LABEL1.getName(), Columns.PHONE_LABEL2.getName(), Columns.PHONE_NUMBER1.getName(), Columns.PHONE_NUMBER2.getName(),
		        Columns.DELETED.getName() };

		/**
		 * These are positions in PROJECTION; reordering either one without the other makes cursor
		 * reads return the wrong column.
		 */
		public static final int _ID = 0;
		public static final int ID = 1;
		public static final int EMAIL = 2;
		public static final int FIRST_NAME = 3;
		public static final int LAST_NAME = 4;
		public static final int PHONE_LABEL1 = 5;
		public static final int PHONE_LABEL2 = 6;
		public static final int PHONE_NUMBER1 = 7;
		public static final int PHONE_NUMBER2 = 8;

		public static final int DELETED = 9;
	}

	public static enum Columns {

		_ID("_id", DBType.PRIMARY), // 0

		ID("id", DBType.TEXT), // 1
		EMAIL("email", DBType.TEXT), // 2
		FIRST_NAME("firstName", DBType.TEXT), // 3
		LAST_NAME("lastName", DBType.TEXT), // 4
		PHONE_LABEL1("phoneLabel1", DBType.TEXT), // 5
		PHONE_LABEL2("phoneLabel2", DBType.TEXT), // 6
		PHONE_NUMBER1("phoneNumber1", DBType.TEXT), // 7
		PHONE_NUMBER2("phoneNumber2", DBType.TEXT), // 8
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
