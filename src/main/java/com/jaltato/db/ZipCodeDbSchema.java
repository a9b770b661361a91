/*
 * Describes the zip code table for the content provider: a content URI, a case-insensitive sort
 * order, a uniqueness clause on the server id, the columns with their storage types, and a
 * projection read by fixed index constants. A cursor built from Query.PROJECTION must be read with
 * the Query indexes, so reordering one means reordering the other.
 */
package com.jaltato.db;

import android.net.Uri;

/**
 * Defines schema for the ZipCode table
 */
public interface ZipCodeDbSchema {
    public static final Uri CONTENT_URI = VectorContentProvider.BASE_CONTENT_URI.buildUpon()
            .appendPath("entity").appendPath(Table.ZIP_CODE.getName()).build();
    /**
     * Sorts by zip code ascending using SQLite's NOCASE collation, which ignores case for ASCII
     * letters.
     */
    public static final String SORT_ORDER_NOCASE = Columns.ZIP_CODE.getName() + " COLLATE NOCASE ASC";

    /**
     * Keeps one row per id: inserting a row whose id already exists replaces the old row.
     */
    public static final String CUSTOM_SQL =
            ", UNIQUE (" + Columns.ID.getName() + ") ON CONFLICT REPLACE";

    public static enum Columns {
        _ID("_id", DBType.PRIMARY),
        ID("id", DBType.TEXT),
        DAYLIGHT_SAVING("daylightSaving", DBType.INT),
        DELETED("deleted", DBType.INT),
        ZIP_CODE("zipCode", DBType.TEXT),
        CITY("city", DBType.TEXT),
        PROVINCE("province", DBType.TEXT),
        TIME_ZONE("timeZone", DBType.TEXT);

        private String columnName;
        private DBType type;

        private Columns(final String columnName, final DBType type) {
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
        public static final int TOKEN_QUERY = 150;

        /**
         * The order must match the index constants 0 to 7 below.
         */
        static final String[] PROJECTION = {
                Table.ZIP_CODE.getName() + "." + Columns._ID.getName(),
                Columns.ID.getName(),
                Columns.DAYLIGHT_SAVING.getName(),
                Columns.DELETED.getName(),
                Columns.ZIP_CODE.getName(),
                Columns.CITY.getName(),
                Columns.PROVINCE.getName(),
                Columns.TIME_ZONE.getName(),
        };

        /**
         * TIME_ZONE = 7 reads the eighth and last entry of PROJECTION.
         */
        public static final int _ID = 0;
        public static final int ID = 1;
        public static final int DAYLIGHT_SAVING = 2;
        public static final int DELETED = 3;
        public static final int ZIP_CODE = 4;
        public static final int CITY = 5;
        public static final int PROVINCE = 6;
        public static final int TIME_ZONE = 7;
    }

}
