/*
 * Describes the high-five table for the content provider: its column names and SQL types, a cursor
 * projection with matching column positions, operation tokens, and the table's content URI.
 */
package com.jaltato.db;

import android.net.Uri;

public interface HighFiveDbSchema {

    public enum Columns {
        _ID("_id", DBType.PRIMARY),
        ID("id", DBType.TEXT ),
        FEED_ID("feedId", DBType.TEXT ),
        PROFILE_ID("profileId", DBType.TEXT ),
        DELETED("deleted", DBType.INT);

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
    /**
     * PROJECTION and the index constants below must change together. Each constant is the position
     * of its column in PROJECTION; for example, FEED_ID is 2 because feedId is the third entry.
     */
    public interface Query {
        static final String[] PROJECTION = {
                Table.HIGH_FIVE.getName() + "." +Columns._ID.getName(),
                Columns.ID.getName(),
                Columns.FEED_ID.getName(),
                Columns.PROFILE_ID.getName(),
                Columns.DELETED.getName(),
        };

        static final int _ID = 0;
        static final int ID = 1;
        static final int FEED_ID = 2;
        static final int PROFILE_ID = 3;
        static final int DELETED = 4;

        // Tokens
        static final int TOKEN_QUERY = 330;
        static final int TOKEN_INSERT = 331;
        static final int TOKEN_UPDATE = 332;
        static final int TOKEN_DELETE = 333;

    }

    /**
     * Resolves to the provider's base URI, then an "entity" segment, then the table name.
     */
    static final Uri CONTENT_URI = VectorContentProvider.BASE_CONTENT_URI.buildUpon().appendPath("entity").appendPath(Table.HIGH_FIVE.getName()).build();
}
