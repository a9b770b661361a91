/*
 * Describes the lead table for the content provider and the queries run against it. Columns gives
 * each column's SQL name and type. Query and QueryLeadsBySourceId each pair a projection with
 * integer positions that callers use to read cursor columns, so a projection and its positions
 * have to change together. The URIs and sort orders at the end address the table through the
 * provider and order rows by the name column.
 */
package com.jaltato.db;

import android.net.Uri;

public interface LeadDbSchema {

    /**
     * A table-constraint clause placed after the column list, which is why it starts with a comma.
     * With ON CONFLICT IGNORE, SQLite skips an insert whose id already exists and keeps the row
     * already stored.
     */
    public static final String CUSTOM_SQL = ", UNIQUE (" + Columns.ID.getName() + ") ON CONFLICT IGNORE";

    /**
     * The trailing numbers are enum ordinals, not cursor positions, and from SPOUSE_NAME on they
     * stop matching Query.PROJECTION. SPOUSE_NAME is ordinal 15 but Query.SPOUSE_NAME is 18, and
     * BEST_TO_CALL is ordinal 16 but position 15, so read cursors through the Query constants.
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
        REFERRED_BY_TYPE("referredByType", DBType.TEXT), //12
        REFERRED_BY_ID("referredById", DBType.TEXT), //13
        SOURCE_NAME("sourceName", DBType.TEXT), //14
        SPOUSE_NAME("spouseName", DBType.TEXT), //15
        BEST_TO_CALL("bestToCall", DBType.INT), //16
        JUICED("juiced", DBType.INT), //17
        NOT_INTERESTED("notInterested", DBType.INT), //18
        QUALIFIED_RANKING("qualifiedRanking", DBType.INT), //19
        QUALIFY_AGE("qualifyAge", DBType.INT), //20
        QUALIFY_MARRIED("qualifyMarried", DBType.INT), //21
        QUALIFY_KIDS("qualifyKids", DBType.INT), //22
        OCCUPATION_ID("occupationId", DBType.TEXT), //23
        SPOUSE_OCCUPATION_ID("spouseOccupationId", DBType.TEXT), //24
        QUALIFY_INCOME("qualifyIncome", DBType.INT), //25
        AREA_OF_TOWN_ID("areaOfTownId", DBType.TEXT), //26
        DAY_TIME("dayTime", DBType.INT), //27
        CUTCO_OWNER("cutcoOwner", DBType.INT), //28
        ONLINE_DEMO("onlineDemo", DBType.INT), //29
        STREET_ADDRESS("streetAddress", DBType.TEXT), //30
        CITY("city", DBType.TEXT), //31
        PROVINCE("province", DBType.TEXT), //32
        ZIP_CODE("zipCode", DBType.TEXT), //33
        LATITUDE("latitude", DBType.TEXT), //34
        LONGITUDE("longitude", DBType.TEXT), //35
        UNKNOWN("unknown", DBType.INT), //36
        QUALIFIED("qualified", DBType.INT), //37
        RELATION_ID("relationId", DBType.INT), //38
        CALLBACK("callback", DBType.INT); // 39

        private String columnName;
        private DBType type;

        Columns(String columnName, DBType type){
            this.columnName = columnName;
            this.type = type;
        }
        public String getName(){return columnName;}
        public DBType getType(){return type;}
        /**
         * Returning the SQL name instead of the constant name lets a Columns value be concatenated
         * straight into SQL text; Columns.NAME yields "name", not "NAME".
         */
        @Override
        public String toString() { return getName(); }
    }
    public interface Query {

        /**
         * Prefixing _id with the table name keeps it unambiguous when the query involves another
         * table that also has an _id column; the other names are left bare.
         */
        static final String[] PROJECTION = {
                Table.LEAD.getName() + "." +Columns._ID.getName(), //0
                Columns.ID.getName(), //1
                Columns.PROFILE_ID.getName(), //2
                Columns.NAME.getName(), //3
                Columns.FIRST_NAME.getName(), //4
                Columns.LAST_NAME.getName(), //5
                Columns.FACEBOOKID.getName(), //6
                Columns.USER_TYPE.getName(), //7
                Columns.DELETED.getName(), //8
                Columns.MERGED.getName(), //9
                Columns.HIDDEN.getName(), //10
                Columns.TEMP_DELETED.getName(), //11
                Columns.REFERRED_BY_TYPE.getName(), //12
                Columns.REFERRED_BY_ID.getName(), //13
                Columns.SOURCE_NAME.getName(), //14
                Columns.BEST_TO_CALL.getName(), //15
                Columns.AREA_OF_TOWN_ID.getName(), //16
                Columns.RELATION_ID.getName(), //17
                Columns.SPOUSE_NAME.getName(), //18
                Columns.JUICED.getName(), //19
                Columns.NOT_INTERESTED.getName(), //20
                Columns.QUALIFIED_RANKING.getName(), //21
                Columns.QUALIFY_AGE.getName(), //22
                Columns.QUALIFY_MARRIED.getName(), //23
                Columns.QUALIFY_KIDS.getName(), //24
                Columns.OCCUPATION_ID.getName(), //25
                Columns.SPOUSE_OCCUPATION_ID.getName(), //26
                Columns.QUALIFY_INCOME.getName(), //27
                Columns.DAY_TIME.getName(), //28
                Columns.CUTCO_OWNER.getName(), //29
                Columns.ONLINE_DEMO.getName(), //30
                Columns.STREET_ADDRESS.getName(), //31
                Columns.CITY.getName(), //32
                Columns.PROVINCE.getName(), //33
                Columns.ZIP_CODE.getName(), //34
                Columns.LATITUDE.getName(), //35
                Columns.LONGITUDE.getName(), //36
                Columns.UNKNOWN.getName(), //37
                Columns.QUALIFIED.getName(), //38
                Columns.CALLBACK.getName() //39
        };

        /**
         * Holds exactly the first 18 entries of PROJECTION in the same order, so the Query
         * constants _ID through RELATION_ID (0 to 17) apply to it. The later constants, starting
         * with SPOUSE_NAME at 18, point past its last column.
         */
        static final String[] PROJECTION_LEAD_RECORD = {
                Table.LEAD.getName() + "." +Columns._ID.getName(),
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
                Columns.REFERRED_BY_TYPE.getName(),
                Columns.REFERRED_BY_ID.getName(),
                Columns.SOURCE_NAME.getName(),
                Columns.BEST_TO_CALL.getName(),
                Columns.AREA_OF_TOWN_ID.getName(),
                Columns.RELATION_ID.getName()
        };

        // In this query: _ID - 0, ID - 1, PROFILE_ID - 2 and NAME - 3
        static final String[] VERY_SHORT_PROJECTION = {
                Table.LEAD.getName() + "." + Columns._ID.getName(),
                Table.LEAD.getName() + "." + Columns.ID.getName(),
                Table.LEAD.getName() + "." + Columns.PROFILE_ID.getName(),
                Table.LEAD.getName() + "." + Columns.NAME.getName()
        };
        /**
         * Each constant is the position of its column in PROJECTION, not the Columns ordinal.
         * Inserting or reordering a projection entry means renumbering every constant after it.
         */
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
        static final int REFERRED_BY_TYPE = 12;
        static final int REFERRED_BY_ID = 13;
        static final int SOURCE_NAME = 14;
        static final int BEST_TO_CALL = 15;
        static final int AREA_OF_TOWN_ID  = 16;
        static final int RELATION_ID = 17;
        static final int SPOUSE_NAME = 18 ;
        static final int JUICED = 19;
        static final int NOT_INTERESTED = 20;
        static final int QUALIFIED_RANKING = 21;
        static final int QUALIFY_AGE = 22;
        static final int QUALIFY_MARRIED = 23;
        static final int QUALIFY_KIDS = 24;
        static final int OCCUPATION_ID = 25;
        static final int SPOUSE_OCCUPATION_ID = 26;
        static final int QUALIFY_INCOME = 27;
        static final int DAY_TIME = 28;
        static final int CUTCO_OWNER = 29;
        static final int ONLINE_DEMO = 30;
        static final int STREET_ADDRESS = 31;
        static final int CITY = 32;
        static final int PROVINCE = 33;
        static final int ZIP_CODE = 34;
        static final int LATITUDE = 35;
        static final int LONGITUDE = 36;
        static final int UNKNOWN = 37;
        static final int QUALIFIED = 38;
        static final int CALLBACK = 39;

        // Tokens
        static final int TOKEN_QUERY = 100;
        static final int TOKEN_INSERT = 101;
        static final int TOKEN_UPDATE = 102;
        static final int TOKEN_DELETE = 103;
        /**
         * The four extra tokens continue the sequence from 104 to 107, after the basic query,
         * insert, update and delete tokens at 100 to 103.
         */
        static final int TOKEN_CAN_LEAD_BE_DELETED = 104;
        static final int TOKEN_CAN_PROSPECT_BE_DELETED = 105;
        static final int TOKEN_GET_CONTACT_QUERY = 106;
        static final int TOKEN_QUERY_UPDATE_STATUS = 107;

    }
    /**
     * Appended as digits to the lead table name to make the last path segment of
     * CONTENT_URI_LEADS_BY_SOURCE_ID, which is therefore the table name followed directly by 106.
     */
    public static final int LEADS_BY_SOURCE_ID = 106;

    /**
     * Its positions 0 to 5 are independent of Query's. On this cursor BEST_TO_CALL is 4, while
     * Query.BEST_TO_CALL is 15, so constants from the two interfaces must not be mixed. Every
     * column carries the lead table prefix, so none can clash with a joined table.
     */
    public interface QueryLeadsBySourceId {

        // In this query: _ID - 0, ID - 1, FIRST_NAME - 2, LAST_NAME - 3, BEST_TO_CALL - 4, RELATION_ID - 5
        static final String[] PROJECTION = {
                Table.LEAD.getName() + "." + Columns._ID.getName(),
                Table.LEAD.getName() + "." + Columns.ID.getName(),
                Table.LEAD.getName() + "." + Columns.FIRST_NAME.getName(),
                Table.LEAD.getName() + "." + Columns.LAST_NAME.getName(),
                Table.LEAD.getName() + "." + Columns.BEST_TO_CALL.getName(),
                Table.LEAD.getName() + "." + Columns.RELATION_ID.getName()
        };
        static final int _ID = 0;
        static final int ID = 1;
        static final int FIRST_NAME = 2;
        static final int LAST_NAME = 3;
        static final int BEST_TO_CALL = 4;
        static final int RELATION_ID = 5;

        // Tokens
        static final int TOKEN_QUERY = 107;

    }

    /**
     * In Android's SQLite, COLLATE LOCALIZED orders names by the current locale's rules. The
     * NOCASE variant below compares ASCII letters without regard to case. Both sort ascending on
     * the lead table's name column.
     */
    static final String SORT_ORDER = Table.LEAD.getName() + "." + Columns.NAME.getName() + " COLLATE LOCALIZED ASC";
    static final String SORT_ORDER_NOCASE = Table.LEAD.getName() + "." +Columns.NAME.getName() + " COLLATE NOCASE ASC";

    /**
     * Both URIs share the base URI and the "entity" segment and differ only in the last segment.
     * That segment is the bare table name here, and the table name with 106 appended below, so the
     * two match separately.
     */
    static final Uri CONTENT_URI = VectorContentProvider.BASE_CONTENT_URI.buildUpon().appendPath("entity").appendPath(Table.LEAD.getName()).build();
    static final Uri CONTENT_URI_LEADS_BY_SOURCE_ID = VectorContentProvider.BASE_CONTENT_URI.buildUpon().appendPath("entity").appendPath(Table.LEAD.getName() + LEADS_BY_SOURCE_ID).build();
}
