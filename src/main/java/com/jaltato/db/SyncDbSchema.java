/*
 * Describes the Sync table for the provider: its content URI, its column names with SQL types in
 * Columns, and in Query a projection whose array positions match the index constants, so a cursor
 * from that projection can be read by those indexes.
 */
package com.jaltato.db;

import android.net.Uri;

public interface SyncDbSchema {

	Uri CONTENT_URI = 
            VectorContentProvider.BASE_CONTENT_URI.buildUpon()
            .appendPath("entity")
            .appendPath(Table.SYNC.getName())
            .build();
	
	String CUSTOM_SQL = "";

	interface Query {

		/** Projection with all fields specified. */
		String[] PROJECTION = { 
				Table.SYNC.getName() 
				+ "."
				+ Columns._ID.getName(),
				Columns.ENTITY_ID.getName(),
				Columns.ENTITY_TYPE.getName(),
				Columns.OPERATION_TYPE.getName(),
				Columns.ENTITY.getName() };

		/**
		 * Each index equals the column's position in PROJECTION, so the two must be reordered
		 * together.
		 */
		int _ID = 0;
		int ENTITY_ID = 1;
		int ENTITY_TYPE = 2;
		int OPERATION_TYPE = 3;
		int ENTITY = 4;
        int TOKEN_QUERY = 50;
    }

	public enum Columns {

		_ID("_id", DBType.PRIMARY),
		ENTITY_ID("entityId", DBType.TEXT),
		ENTITY_TYPE("entityType", DBType.TEXT),
		OPERATION_TYPE("operationType", DBType.INT),
		ENTITY("jsonEntity", DBType.TEXT);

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
