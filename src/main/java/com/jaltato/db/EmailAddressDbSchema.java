/*
 * Describes the email address table, one row per address tied to its owner through ownerId, with a
 * content URI and a projection whose Query index constants give each column's cursor position.
 */
package com.jaltato.db;

import android.net.Uri;

public interface EmailAddressDbSchema {
	/**
	 * Inserting an address whose id already exists replaces the old row;
	 * DatabaseHelper.mergeContacts relies on this when it re-inserts existing addresses under the
	 * merged contact's id.
	 */
	String CUSTOM_SQL = ", UNIQUE (" + Columns.ID.getName() + ") ON CONFLICT REPLACE";
	Uri CONTENT_URI = VectorContentProvider.BASE_CONTENT_URI.buildUpon().appendPath("entity").appendPath(Table.EMAIL_ADDRESS.getName()).build();

	enum Columns {
		_ID("_id", DBType.PRIMARY),
		ID("id", DBType.TEXT),
		EMAIL("email", DBType.TEXT),
		LABEL("label", DBType.TEXT),
		OWNER_ID("ownerId", DBType.TEXT),
		OWNER_TYPE("ownerType", DBType.TEXT),
		POSITION("position", DBType.INT),
		PROFILE_ID("profileId", DBType.TEXT),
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

	public static interface Query {
		int TOKEN_QUERY = 20;
		int TOKEN_INSERT = 21;
		
		int _ID = 0;
		int ID = 1;
		int EMAIL = 2;
		int LABEL = 3;
		int OWNER_ID = 4;
		int OWNER_TYPE = 5;
		int POSITION = 6;
		int PROFILE_ID = 7;
		int DELETED = 8;
		
		/**
		 * DatabaseHelper reads ID and EMAIL through the Query constants, so they must keep
		 * matching positions in this array.
		 */
		String[] PROJECTION = { 
			Table.EMAIL_ADDRESS.getName() + "." + Columns._ID.getName(),
			Columns.ID.getName(),
			Columns.EMAIL.getName(),
			Columns.LABEL.getName(),
			Columns.OWNER_ID.getName(),
			Columns.OWNER_TYPE.getName(),
			Columns.POSITION.getName(),
			Columns.PROFILE_ID.getName(),
			Columns.DELETED.getName()
		};
	}
}
