/*
 * Describes the notification table for the content provider. Query combines each notification with
 * the profile table to bring in two profile name columns, and pairs that projection with cursor
 * positions. The file also sets the table's replace-on-conflict rule, three sort orders and two
 * content URIs.
 */
package com.jaltato.db;

import android.net.Uri;

public interface NotificationDbSchema {

    /**
     * Unlike the lead tables, SQLite lets a second row with an existing id replace the stored one,
     * so re-inserting a notification overwrites it instead of being ignored.
     */
    String CUSTOM_SQL = ", UNIQUE (" + Columns.ID.getName() + ") ON CONFLICT REPLACE";

    /**
     * The trailing numbers are projection positions, not ordinals. RECEIVER_ROLE is marked 12 but
     * is ordinal 10, because positions 10 and 11 hold profile columns.
     */
    public enum Columns {
        _ID("_id", DBType.PRIMARY),
        ID("id", DBType.TEXT), //1
        DATE_TIME("dateTime", DBType.TEXT ), //2
        LINK_TEXT("linkText",DBType.TEXT ), //3
        LINK_TYPE("linkType", DBType.TEXT ), //4
        LINKED_ITEM_ID("linkedItemId", DBType.TEXT ), //5
        MESSAGE("message", DBType.TEXT ), //6
        NOTIFICATION_READ("notificationRead", DBType.INT), //7
        PROFILE_ID("profileId", DBType.TEXT), // 8
        SENDER_PROFILE_ID("senderProfileId", DBType.TEXT), // 9
        // Note: FIRST_NAME (10) and LAST_NAME (11) in the query projection come from the Profile table
        RECEIVER_ROLE("receiverRole", DBType.TEXT), // 12
        DELETED("deleted", DBType.INT); // 13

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

        /**
         * Every column is qualified because the profile table is part of the query. Position 10
         * reads ProfileDbSchema's NAME column, which is exposed below as FIRST_NAME.
         */
        static final String[] PROJECTION = {
                Table.NOTIFICATION.getName() + "." +Columns._ID.getName(),
                Table.NOTIFICATION.getName() + "." + Columns.ID.getName(),
                Table.NOTIFICATION.getName() + "." + Columns.DATE_TIME.getName(),
                Table.NOTIFICATION.getName() + "." + Columns.LINK_TEXT.getName(),
                Table.NOTIFICATION.getName() + "." + Columns.LINK_TYPE.getName(),
                Table.NOTIFICATION.getName() + "." + Columns.LINKED_ITEM_ID.getName(),
                Table.NOTIFICATION.getName() + "." + Columns.MESSAGE.getName(),
                Table.NOTIFICATION.getName() + "." + Columns.NOTIFICATION_READ.getName(),
                Table.NOTIFICATION.getName() + "." + Columns.PROFILE_ID.getName(),
                Table.NOTIFICATION.getName() + "." + Columns.SENDER_PROFILE_ID.getName(),
                Table.PROFILE.getName() + "." + ProfileDbSchema.Columns.NAME.getName(),
                Table.PROFILE.getName() + "." + ProfileDbSchema.Columns.LAST_NAME.getName(),
                Table.NOTIFICATION.getName() + "." + Columns.RECEIVER_ROLE.getName(),
                Table.NOTIFICATION.getName() + "." + Columns.DELETED.getName()
        };

        /* Note: these indexes follow the order of the columns in the above projection,
        * so any change to the projection must be reflected here too. */
        static final int _ID = 0;
        static final int ID = 1;
        static final int DATE_TIME = 2;
        static final int LINK_TEXT = 3;
        static final int LINK_TYPE = 4;
        static final int LINKED_ITEM_ID = 5;
        static final int MESSAGE = 6;
        static final int NOTIFICATION_READ = 7;
        static final int PROFILE_ID = 8;
        static final int SENDER_PROFILE_ID = 9;
        static final int FIRST_NAME = 10;
        static final int LAST_NAME = 11;
        static final int RECEIVER_ROLE = 12;
        static final int DELETED = 13;

        // Tokens
        static final int TOKEN_QUERY = 200;
        static final int TOKEN_INSERT = 201;
        static final int TOKEN_UPDATE = 202;
        static final int TOKEN_DELETE = 203;

    }

    /**
     * Rows with a lower notificationRead value come first, and within each group the later
     * dateTime comes first. Since dateTime is TEXT, that comparison is between strings, so the
     * order is chronological only for a format that sorts lexically.
     */
    static final String SORT_ORDER = Table.NOTIFICATION.getName() + "." + Columns.NOTIFICATION_READ.getName() + " ASC, " + Table.NOTIFICATION.getName() + "." + Columns.DATE_TIME.getName() + " DESC";
    /**
     * Sorting on a profile column requires the profile table to be part of the query, as it is for
     * Query.PROJECTION.
     */
    static final String SORT_ORDER_BY_PROFILE_NAME = Table.PROFILE.getName() + "." + ProfileDbSchema.Columns.NAME.getName() + " ASC";
    static final String SORT_ORDER_BY_ID = Table.NOTIFICATION.getName() + "." + Columns.ID.getName() + " ASC";

    static final Uri CONTENT_URI = VectorContentProvider.BASE_CONTENT_URI.buildUpon().appendPath("entity").appendPath(Table.NOTIFICATION.getName()).build();
    /**
     * Appended to the table name to form the last path segment of the URI below, which is the
     * table name followed directly by 114.
     */
    static final int NOTIFICATION_WITH_TAG = 114;
    static final Uri CONTENT_URI_NOTIFICATION_WITH_TAG = VectorContentProvider.BASE_CONTENT_URI.buildUpon().appendPath("entity").appendPath(Table.NOTIFICATION.getName() + NOTIFICATION_WITH_TAG).build();
}
