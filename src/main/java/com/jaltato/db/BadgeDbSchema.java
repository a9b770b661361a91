/*
 * Describes the badge table for the content provider: each Columns constant pairs a column name
 * with its DBType, CONTENT_URI addresses the table under the provider's entity path, and Query
 * gives a fixed projection with index constants for reading cursor columns by position.
 */
package com.jaltato.db;

import android.net.Uri;

public interface BadgeDbSchema {
	String CUSTOM_SQL = "";
	Uri CONTENT_URI = VectorContentProvider.BASE_CONTENT_URI.buildUpon().appendPath("entity").appendPath(Table.BADGE.getName()).build();

	enum Columns {
		_ID("_id", DBType.PRIMARY),
		DELETED("deleted", DBType.INT),
		ID("id", DBType.TEXT),
		ACTIVE_ICON_S3_BUCKET("activeIconS3Bucket", DBType.TEXT),
		ACTIVE_ICON_S3_PATH("activeIconS3Path", DBType.TEXT),
		INACTIVE_ICON_S3_BUCKET("inactiveIconS3Bucket", DBType.TEXT),
		INACTIVE_ICON_S3_PATH("inactiveIconS3Path", DBType.TEXT),
		SALES_LEVEL("salesLevel", DBType.TEXT);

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
		int TOKEN_QUERY = 220;

		int _ID = 0;
		int DELETED = 1;
		int ID = 2;
		int ACTIVE_ICON_S3_BUCKET = 3;
		int ACTIVE_ICON_S3_PATH = 4;
		int INACTIVE_ICON_S3_BUCKET = 5;
		int INACTIVE_ICON_S3_PATH = 6;
		int SALES_LEVEL = 7;

		/**
		 * Each Query index constant equals its entry's position here (SALES_LEVEL = 7 is the
		 * eighth entry), so adding or reordering a column means changing both together; only _id
		 * is qualified with the table name.
		 */
		String[] PROJECTION = {
			Table.BADGE.getName() + "." + Columns._ID.getName(),
			Columns.DELETED.getName(),
			Columns.ID.getName(),
			Columns.ACTIVE_ICON_S3_BUCKET.getName(),
			Columns.ACTIVE_ICON_S3_PATH.getName(),
			Columns.INACTIVE_ICON_S3_BUCKET.getName(),
			Columns.INACTIVE_ICON_S3_PATH.getName(),
			Columns.SALES_LEVEL.getName()
		};
	}
}
