/*
 * Describes the postal code table: its columns with their DBTypes, its content URI and the
 * projection read with the Query indices. Each row holds a postal code with its city, province,
 * time zone and a daylight saving flag. CUSTOM_SQL is empty, so no UNIQUE clause is added.
 */
package com.jaltato.db;

import android.net.Uri;

public interface PostalCodeDbSchema {

	public final static String CUSTOM_SQL = "";

	public final static Uri CONTENT_URI = VectorContentProvider.BASE_CONTENT_URI.buildUpon().appendPath("entity")
			.appendPath(Table.POSTAL_CODE.getName()).build();

	public static interface Query {

		public static final int TOKEN_QUERY = 260;

		public final static String[] PROJECTION = new String[]{Table.POSTAL_CODE.getName() + "." + Columns._ID.getName(),
				Columns.ID.getName(), Columns.DELETED.getName(), Columns.CITY.getName(), Columns.DAYLIGHT_SAVING.getName(),
				Columns.POSTAL_CODE.getName(), Columns.PROVINCE.getName(), Columns.TIME_ZONE.getName()};

		/**
		 * Each value is the column's position in PROJECTION; for example, POSTAL_CODE is 5 because
		 * postalCode is the sixth entry.
		 */
		public static final int _ID = 0;
		public static final int ID = 1;
		public static final int DELETED = 2;
		public static final int CITY = 3;
		public static final int DAYLIGHT_SAVING = 4;
		public static final int POSTAL_CODE = 5;
		public static final int PROVINCE = 6;
		public static final int TIME_ZONE = 7;

	}

	public static enum Columns {

		_ID("_id", DBType.PRIMARY), // 0

		ID("id", DBType.TEXT), // 1
		DELETED("deleted", DBType.INT), // 2
		/**
		 * Enum positions 3 to 7 match CITY through TIME_ZONE in Query.
		 */
		CITY("city", DBType.TEXT),
		/**
		 * This is the only INT among the descriptive columns, so it is read as a number while the
		 * others are text.
		 */
		DAYLIGHT_SAVING("daylightSaving", DBType.INT),
		POSTAL_CODE("postalCode", DBType.TEXT),
		PROVINCE("province", DBType.TEXT),
		TIME_ZONE("timeZone", DBType.TEXT);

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
