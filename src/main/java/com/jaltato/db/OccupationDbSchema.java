/*
 * Describes the occupation table for the content provider: its columns and types, a projection
 * with matching cursor positions, one query token, the content URI and a locale-aware sort by
 * name.
 */
package com.jaltato.db;

import android.net.Uri;

public interface OccupationDbSchema {

    /**
     * With ON CONFLICT REPLACE, SQLite deletes the stored row and inserts the new one when an id
     * repeats.
     */
    public static final String CUSTOM_SQL = ", UNIQUE (" + Columns.ID.getName() + ") ON CONFLICT REPLACE";

    public enum Columns {
        _ID("_id", DBType.PRIMARY),
        ID("id", DBType.TEXT ), // 1
        PROFILE_ID("profileId", DBType.TEXT ), //2
        NAME("name", DBType.TEXT ), //3
        DELETED("deleted", DBType.TEXT); //4

        private String columnName;
        private DBType type;

        Columns(String columnName, DBType type){
            this.columnName = columnName;
            this.type = type;
        }
        public String getName(){return columnName;}
        public DBType getType(){return type;}
        @Override
        public String toString() { return getName(); }
    }

    public interface Query {

        static final String[] PROJECTION = {
                Table.OCCUPATION.getName() + "." +Columns._ID.getName(), // 0
                Columns.ID.getName(), //1
                Columns.PROFILE_ID.getName(), //2
                Columns.NAME.getName(), //3
                Columns.DELETED.getName() //4

        };

        static final int _ID = 0;
        static final int ID = 1;
        static final int PROFILE_ID = 2;
        static final int NAME = 3;
        static final int DELETED = 4;

        // Tokens
        static final int TOKEN_QUERY = 90;

    }


    public static final Uri CONTENT_URI = VectorContentProvider.BASE_CONTENT_URI.buildUpon().appendPath("entity").appendPath(Table.OCCUPATION.getName()).build();

    /**
     * The name column is not qualified with a table name, so this order stays valid only while no
     * other table in the query also has a name column.
     */
    static final String SORT_ORDER = Columns.NAME.getName() + " COLLATE LOCALIZED ASC";
}
