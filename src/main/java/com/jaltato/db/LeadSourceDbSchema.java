/*
 * Describes the lead source table for the content provider: its columns and SQL types, and three
 * query shapes, each a projection paired with the cursor positions used to read it. Query reads
 * the table alone. QueryAll combines it with the phone number, email address and lead tables.
 * QuerySourcesFromLead returns only the row ids and name. The trailing constants build the content
 * URIs and the name sort order.
 */
package com.jaltato.db;

import android.net.Uri;

public interface LeadSourceDbSchema {

    /**
     * As in the lead schema, SQLite drops a new row whose id already exists rather than replacing
     * the stored one.
     */
    public static final String CUSTOM_SQL = ", UNIQUE (" + Columns.ID.getName() + ") ON CONFLICT IGNORE";
    /**
     * Each of these numbers is appended to the table name to form the last path segment of one URI
     * near the end of this file; for example, ALL_LEAD_SOURCES gives the table name followed by
     * 103.
     */
    public static final int SOURCES_FROM_LEAD = 105;
    public static final int ALL_LEAD_SOURCES = 103;

    /**
     * Here the trailing numbers match both the ordinals and Query's positions, because
     * Query.PROJECTION lists every column in declaration order.
     */
    public enum Columns {
        _ID("_id", DBType.PRIMARY),
        ID("id", DBType.TEXT), //1
        PROFILE_ID("profileId",DBType.TEXT ), //2
        NAME("name", DBType.TEXT ), //3
        FIRST_NAME("firstName", DBType.TEXT ), //4
        LAST_NAME("lastName", DBType.TEXT ), //5
        FACEBOOKID("faceBookId", DBType.TEXT ), //6
        USER_TYPE("userType", DBType.INT), //7
        DELETED("deleted", DBType.INT), //8
        MERGED("merged", DBType.INT), //9
        HIDDEN("hidden", DBType.INT), //10
        TEMP_DELETED("temp_deleted", DBType.INT), //11
        USED_FB("usedFb", DBType.INT), //12
        CONTACTED_BY_SMS("contactedBySms", DBType.INT),//13
        CONTACTED_BY_FB("contactedByFacebook", DBType.INT),//14
        CONTACTED_BY_EMAIL("contactedByEmail", DBType.INT),//15
        CONTACTED_BY_PHONE("contactedByPhone", DBType.INT);//16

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
                Table.LEAD_SOURCE.getName() + "." +Columns._ID.getName(),
                Columns.ID.getName(),
                Columns.PROFILE_ID.getName(),
                Columns.NAME.getName(),
                Columns.FIRST_NAME.getName(),
                Columns.LAST_NAME.getName(),
                Columns.FACEBOOKID.getName(),
                Columns.USER_TYPE.getName(),
                Columns.DELETED.getName(),
                Columns.MERGED.getName(),
                Columns.HIDDEN.getName(),
                Columns.TEMP_DELETED.getName(),
                Columns.USED_FB.getName(),
                Columns.CONTACTED_BY_SMS.getName(),
                Columns.CONTACTED_BY_FB.getName(),
                Columns.CONTACTED_BY_EMAIL.getName(),
                Columns.CONTACTED_BY_PHONE.getName()
        };

        /* Note: these indexes follow the order of the columns in the above projection,
        * so any change to the projection must be reflected here too. */
        static final int _ID = 0;
        static final int ID = 1;
        static final int PROFILE_ID = 2;
        static final int NAME = 3;
        static final int FIRST_NAME = 4;
        static final int LAST_NAME = 5;
        static final int FACEBOOKID = 6;
        static final int USER_TYPE = 7;
        static final int DELETED = 8;
        static final int MERGED = 9;
        static final int HIDDEN = 10;
        static final int TEMP_DELETED = 11;
        static final int USED_FB  = 12;
        static final int CONTACTED_BY_SMS = 13;
        static final int CONTACTED_BY_FB = 14;
        static final int CONTACTED_BY_EMAIL = 15;
        static final int CONTACTED_BY_PHONE = 16;

        // Tokens
        static final int SOURCE_TOKEN_QUERY = 75;
        /**
         * Tokens in this file run from 70 to 77 across Query, QueryAll and QuerySourcesFromLead.
         * SOURCE_TOKEN_QUERY sits out of sequence at 75, and each value is distinct within the
         * file.
         */
        static final int TOKEN_QUERY = 70;
        static final int TOKEN_QUERY_INSERT = 71;
        static final int TOKEN_QUERY_UPDATE = 72;
        static final int TOKEN_QUERY_DELETE = 73;
        static final int TOKEN_CAN_SOURCE_BE_DELETED = 74;

    }

    /**
     * Draws on four tables, so each column is qualified with its own table name. Positions 3 to 5
     * and 10 take their names from the phone number, email address and lead schemas' column enums
     * rather than from this one.
     */
    interface QueryAll {
        static final int TOKEN_QUERY = 76;
        static final String[] PROJECTION = {
                Table.LEAD_SOURCE.getName() + "." + Columns.ID.getName(),
                Table.LEAD_SOURCE.getName() + "." + Columns.NAME.getName(),
                Table.LEAD_SOURCE.getName() + "." + Columns.FACEBOOKID.getName(),
                Table.PHONE_NUMBER.getName() + "." + PhoneNumberDbSchema.Columns.PHONE_NUMBER.getName(),
                Table.PHONE_NUMBER.getName() + "." + PhoneNumberDbSchema.Columns.PHONE_NUMBER_TYPE.getName(),
                Table.EMAIL_ADDRESS.getName() + "." + EmailAddressDbSchema.Columns.EMAIL.getName(),
                Table.LEAD_SOURCE.getName() + "." + Columns.CONTACTED_BY_FB.getName(), // 6 (order matters here, change with caution)
                Table.LEAD_SOURCE.getName() + "." + Columns.CONTACTED_BY_PHONE.getName(), // 7 (order matters here, change with caution)
                Table.LEAD_SOURCE.getName() + "." + Columns.CONTACTED_BY_SMS.getName(), // 8 (order matters here, change with caution)
                Table.LEAD_SOURCE.getName() + "." + Columns.CONTACTED_BY_EMAIL.getName(), // 9 (order matters here, change with caution)
                Table.LEAD.getName() + "." + LeadDbSchema.Columns.REFERRED_BY_ID.getName() // 10 (order matters here, change with caution)
        };
        /**
         * Positions follow this PROJECTION, whose order differs from Query's. CONTACTED_BY_FB is
         * 14 in Query but 6 here, so constants from the two interfaces are not interchangeable.
         */
        static final int ID = 0;
        static final int NAME = 1;
        static final int FACEBOOK_ID = 2;
        static final int PHONE_NUMBER = 3;
        static final int PHONE_NUMBER_TYPE = 4;
        static final int EMAIL = 5;
        static final int CONTACTED_BY_FB = 6;
        static final int CONTACTED_BY_PHONE = 7;
        static final int CONTACTED_BY_SMS = 8;
        static final int CONTACTED_BY_EMAIL = 9;
        static final int REFERRED_BY_ID = 10;

    }

    /**
     * Its positions for _ID, ID and NAME are 0, 1 and 2, while Query uses 0, 1 and 3. Query.NAME
     * would ask for index 3, which this three-column cursor does not have.
     */
    public interface QuerySourcesFromLead {

        // _ID - 0, ID - 1, NAME - 2 (order matters here, change with caution)
        static final String[] PROJECTION = {
                Table.LEAD_SOURCE.getName() + "." +Columns._ID.getName(),
                Table.LEAD_SOURCE.getName() + "." + Columns.ID.getName(),
                Table.LEAD_SOURCE.getName() + "." +Columns.NAME.getName(),
        };
        static final int _ID = 0;
        static final int ID = 1;
        static final int NAME = 2;

        // Tokens
        static final int TOKEN_QUERY = 77;

    }
    /**
     * The three URIs differ only in the last segment: the bare table name, or the table name with
     * 103 or 105 appended.
     */
    static final Uri CONTENT_URI = VectorContentProvider.BASE_CONTENT_URI.buildUpon().appendPath("entity").appendPath(Table.LEAD_SOURCE.getName()).build();
    static final Uri CONTENT_URI_ALL_SOURCES = VectorContentProvider.BASE_CONTENT_URI.buildUpon().appendPath("entity").appendPath(Table.LEAD_SOURCE.getName() + ALL_LEAD_SOURCES ).build();
    static final Uri CONTENT_URI_SOURCES_FROM_LEAD = VectorContentProvider.BASE_CONTENT_URI.buildUpon().appendPath("entity").appendPath(Table.LEAD_SOURCE.getName() + SOURCES_FROM_LEAD ).build();

    /**
     * Locale-aware ascending order on the table-qualified name column. The prefix matters because
     * QueryAll also reads the lead table, which has its own name column.
     */
    static final String SORT_ORDER = Table.LEAD_SOURCE.getName() + "." + Columns.NAME.getName() + " COLLATE LOCALIZED ASC";
}
