package com.jaltato.db;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.jaltato.db.entity.Profile;
import com.jaltato.pr.VectorApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Provides access to the application's entity database.
 */
public class VectorContentProvider extends ContentProvider {

    /**
     * The authority every route is registered under; each schema's CONTENT_URI starts from
     * BASE_CONTENT_URI.
     */
    public static final String CONTENT_AUTHORITY = "com.jaltato.pr";
    public static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);
    /**
     * URI ID for route: /entity/{ENTITY_NAME}
     */
    public static final int ENTITIES = 101;
    /**
     * Route codes for the custom queries; each code is also appended to its path, so
     * ALL_LEAD_SOURCES matches entity/Contact103.
     */
    public static final int ALL_LEAD_SOURCES = 103;
    public static final int SOURCES_FROM_LEAD = 105;
    public static final int LEADS_BY_SOURCE_ID = 106;
    public static final int NOTIFICATION_WITH_TAG = 114;
    public static final int SHORT_PROFILE_LIST_WITH_TAG = 119;
    /**
     * URI ID for route:
     * /entity/{ENTITY_NAME}/{ID}
     */
    public static final int ENTITY = 100;
    public static final UriMatcher sUriMatcher = buildUriMatcher();

    private DatabaseHelper dbHelper;
    /**
     * Overwritten by each CRUD call with the helper's readable or writable database; applyBatch
     * uses a local variable instead.
     */
    private SQLiteDatabase db;
    /**
     * Maps each table name to its schema class; getTable checks only the keys.
     */
    private HashMap<String, Class> dbTables;

    /**
     * Build and return the UriMatcher for the entity routes.
     */
    private static UriMatcher buildUriMatcher() {
        final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        final String authority = CONTENT_AUTHORITY;

        // UriMatcher tries child nodes in the order they were added, so these fixed paths,
        // registered first, win over the wildcard routes below.
        matcher.addURI(authority,
                "entity"
                        + "/"
                        + Table.LEAD_SOURCE.getName()
                        + ALL_LEAD_SOURCES,
                ALL_LEAD_SOURCES);
        matcher.addURI(authority,
                "entity"
                        + "/"
                        + Table.LEAD_SOURCE.getName()
                        + SOURCES_FROM_LEAD,
                SOURCES_FROM_LEAD);
        matcher.addURI(authority,
                "entity"
                        + "/"
                        + Table.LEAD.getName()
                        + LEADS_BY_SOURCE_ID,
                LEADS_BY_SOURCE_ID);
        matcher.addURI(authority,
                "entity"
                        + "/"
                        + Table.NOTIFICATION.getName()
                        + NOTIFICATION_WITH_TAG,
                NOTIFICATION_WITH_TAG);
        matcher.addURI(authority,
                "entity"
                        + "/"
                        + Table.PROFILE.getName()
                        + SHORT_PROFILE_LIST_WITH_TAG,
                SHORT_PROFILE_LIST_WITH_TAG);
        // Two segments after entity, the table name and then the row id, e.g. entity/Tag/7.
        matcher.addURI(authority,
                "entity" + "/*/*",
                ENTITY);
        // One segment after entity, the table name, e.g. entity/Tag, the form each schema
        // CONTENT_URI takes.
        matcher.addURI(authority, "entity" + "/*",
                ENTITIES);

        return matcher;
    }

    @Override
    public boolean onCreate() {
        // Gets the helper singleton and fills dbTables before any request can reach getTable.
        dbHelper = DatabaseHelper.getInstance(this.getContext().getApplicationContext());
        fillTableNames();
        return true;
    }

    /**
     * Iterates Table in declaration order; for the shared Contact name the later put wins, leaving
     * LEAD's schema under that key.
     */
    private void fillTableNames() {
        dbTables = new HashMap<>();
        for (Table t : Table.values()) {
            dbTables.put(t.getName(), t.getSchema());
        }
    }

    /**
     * getTable runs before the switch, so an unmatched URI, or any custom route other than
     * ALL_LEAD_SOURCES, throws here. Only ENTITY returns a type, for example
     * vnd.android.cursor.item/vnd.com.jaltato.pr.entity.Tag.
     */
    @Override
    public String getType(Uri uri) {
        String type = null;
        final String table = getTable(uri);
        final int match = sUriMatcher.match(uri);
        switch (match) {
            case ENTITY:
                type = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.com.jaltato.pr.entity."
                        + table;
                break;
        }
        return type;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        // Every route reads through the readable database; a URI matching no route gives NO_MATCH,
        // no case runs and null is returned.
        db = dbHelper.getReadableDatabase();
        String field = "";
        final int match = sUriMatcher.match(uri);
        switch (match) {
            // The last segment selects the row by its _id, as in the uri insert returns and
            // update reads, on top of the caller's selection.
            case ENTITY:
                final SQLiteQueryBuilder qb1 = buildExpandedSelection(uri);
                qb1.appendWhere("_id=");
                // The segment is escaped and quoted as an SQL string literal, e.g. 7 becomes '7'.
                qb1.appendWhereEscapeString(uri.getLastPathSegment());
                cursor = qb1.query(db, projection, selection, selectionArgs, null, null,
                        sortOrder);
                break;
            case ENTITIES:
                buildExpandedSelection(uri);
                final String table = getTable(uri);
                // Runs the caller's projection, selection and sort order unchanged against the
                // named table.
                cursor = db.query(table, projection, selection, selectionArgs, null, null,
                        sortOrder);
                break;
            case ALL_LEAD_SOURCES:

                // Joins each lead source to its phone numbers and email addresses by owner id;
                // with no GROUP BY, a source with several numbers or addresses appears once per
                // combination.
                final String q = Table.LEAD_SOURCE.getName() + " left join "
                        + Table.PHONE_NUMBER.getName() +
                        " on " + Table.LEAD_SOURCE.getName() + "." + LeadSourceDbSchema.Columns.ID.getName() +
                        " = " + Table.PHONE_NUMBER.getName() + "." + PhoneNumberDbSchema.Columns.OWNER_ID.getName() +
                        " left join " + Table.EMAIL_ADDRESS.getName() +
                        " on " + Table.LEAD_SOURCE.getName() + "." + LeadSourceDbSchema.Columns.ID.getName() +
                        " = " + Table.EMAIL_ADDRESS.getName() + "." + EmailAddressDbSchema.Columns.OWNER_ID.getName();

                // Collects every non-empty referredById value; sources whose id appears there are
                // filtered out below.
                final String subQuery = "SELECT " + Table.LEAD_SOURCE.getName() +
                        "." + LeadDbSchema.Columns.REFERRED_BY_ID.getName() +
                        " FROM " + Table.LEAD_SOURCE.getName() +
                        " WHERE " + Table.LEAD_SOURCE.getName() +
                        "." + LeadDbSchema.Columns.REFERRED_BY_ID.getName() + "<>''";
                String tempSelection = "";
                // The caller's selection is parenthesised so an OR inside it cannot bypass the
                // fixed conditions ANDed before it.
                if (selection != null) {
                    tempSelection = " AND (" + selection + ")";
                }
                String excludeCurrentLeadSource = "";
                // When the app holds a profile with a non-empty id, the source with that id is
                // left out.
                if (VectorApplication.getInstance().getProfile() != null
                        && !TextUtils.isEmpty(VectorApplication.getInstance().getProfile().getId())) {
                    excludeCurrentLeadSource = " AND " + Table.LEAD_SOURCE.getName() +
                            "." + LeadSourceDbSchema.Columns.ID.getName() + " <> '" +
                            VectorApplication.getInstance().getProfile().getId() + "'";
                }
                // Keeps sources with userType 0 that no row refers to and that are neither deleted
                // nor hidden, e.g. for profile p1 and selection name LIKE ? the clause ends AND
                // Contact.id <> 'p1' AND (name LIKE ?); selectionArgs bind only to placeholders in
                // the caller's selection.
                field = Table.LEAD_SOURCE.getName() + "."
                        + LeadDbSchema.Columns.USER_TYPE.getName() + "=0 AND "
                        + Table.LEAD_SOURCE.getName() + "."
                        + LeadDbSchema.Columns.ID.getName() + " NOT IN (" + subQuery + ") AND "
                        + Table.LEAD_SOURCE.getName() + "."
                        + LeadDbSchema.Columns.DELETED.getName() + " = 0 "
                        + " AND " + Table.LEAD_SOURCE.getName() + "."
                        + LeadSourceDbSchema.Columns.HIDDEN.getName() + " = 0"
                        + excludeCurrentLeadSource
                        + tempSelection;

                // Uses LeadSourceDbSchema's fixed projection and sort order in place of the
                // caller's projection and sortOrder.
                cursor = db.query(q, LeadSourceDbSchema.QueryAll.PROJECTION, field, selectionArgs,
                        null, null, LeadSourceDbSchema.SORT_ORDER);
                break;
            case SOURCES_FROM_LEAD:
                // Self-joins Contact as s, pairing each row with the rows that name it in
                // referredById; since leads and lead sources both live in Contact, the
                // Contact-qualified columns below refer to the unaliased side.
                final String q2 = Table.LEAD.getName() + " LEFT JOIN " + Table.LEAD.getName() + " as s ON ( s."
                        + LeadDbSchema.Columns.REFERRED_BY_ID.getName() + "=" + Table.LEAD.getName() + "."
                        + LeadDbSchema.Columns.ID.getName() + ")";
                // Keeps a row only if it is neither deleted nor hidden and has an unqualified
                // referral s; the caller's selection and arguments are not used on this route.
                String field2 = "s." + LeadDbSchema.Columns.REFERRED_BY_ID.getName() + "<> '' and "
                        + Table.LEAD_SOURCE.getName() + "." + LeadSourceDbSchema.Columns.DELETED.getName()
                        + " = 0 " + " and " + Table.LEAD_SOURCE.getName() + "." + LeadSourceDbSchema.Columns.HIDDEN.getName()
                        + " = 0 and s." + LeadDbSchema.Columns.QUALIFIED.getName() + " <> 1 and "
                        + Table.LEAD.getName() + "." + LeadDbSchema.Columns.DELETED.getName()
                        + " = 0 " + " and " + Table.LEAD.getName() + "." + LeadDbSchema.Columns.HIDDEN.getName() + " = 0";

                // Grouping on Contact.id folds the one row per referral into a single row per
                // source.
                final String groupBy2 = Table.LEAD_SOURCE.getName() + "." + LeadSourceDbSchema.Columns.ID.getName();
                cursor = db.query(q2, LeadSourceDbSchema.QuerySourcesFromLead.PROJECTION, field2, null,
                        groupBy2, null, LeadSourceDbSchema.SORT_ORDER);
                break;
            case LEADS_BY_SOURCE_ID:
                // The ? in the join condition is the first placeholder in the statement, so the
                // first selectionArgs value must be the source id; the caller's selection is not
                // used.
                final String q3 = Table.LEAD_SOURCE.getName() + " as s left join " + Table.LEAD.getName() +
                        " on( " + Table.LEAD.getName() + "." + LeadDbSchema.Columns.REFERRED_BY_ID.getName()
                        + "=? )";
                // Requires the lead to be unqualified and visible and to be referred by row s;
                // together with the join, this leaves only leads of the given source, and grouping
                // on Contact.id returns each lead once.
                String field3 = Table.LEAD.getName() + "." + LeadDbSchema.Columns.QUALIFIED.getName() + " <> 1 and "
                        + Table.LEAD.getName() + "." + LeadDbSchema.Columns.DELETED.getName()
                        + " = 0 " + " and " + Table.LEAD.getName() + "." + LeadDbSchema.Columns.HIDDEN.getName() + " = 0" +
                        " and " + Table.LEAD.getName() + "." + LeadDbSchema.Columns.REFERRED_BY_ID.getName() + "= s."
                        + LeadSourceDbSchema.Columns.ID.getName();
                final String groupBy3 = Table.LEAD.getName() + "." + LeadDbSchema.Columns.ID.getName();
                cursor = db.query(q3, LeadDbSchema.QueryLeadsBySourceId.PROJECTION, field3,
                        selectionArgs, groupBy3, null, LeadDbSchema.SORT_ORDER);
                break;
            case NOTIFICATION_WITH_TAG:
                // Attaches the sender's tags and profile to each notification, both matched on
                // senderProfileId.
                final String query = Table.NOTIFICATION.getName() + " LEFT JOIN "
                        + Table.TAG.getName()
                        + " ON (" + Table.NOTIFICATION.getName() + "."
                        + NotificationDbSchema.Columns.SENDER_PROFILE_ID.getName()
                        + " = " + Table.TAG.getName() + "."
                        + TagDbSchema.Columns.PROFILE_ID.getName()
                        + ") LEFT JOIN "
                        + Table.PROFILE.getName()
                        + " ON (" + Table.NOTIFICATION.getName() + "."
                        + NotificationDbSchema.Columns.SENDER_PROFILE_ID.getName()
                        + " = " + Table.PROFILE.getName() + "."
                        + ProfileDbSchema.Columns.PROFILE_ID.getName() + ")";
                String whereStatement = "";
                if (!TextUtils.isEmpty(selection)) {
                    whereStatement = " and (" + selection + ")";
                }
                // Drops notifications marked deleted, then ANDs in the caller's selection in
                // parentheses.
                final String finalQuery = Table.NOTIFICATION.getName() + "."
                        + NotificationDbSchema.Columns.DELETED.getName() + "<> 1 " + whereStatement;

                // A sender with several tags would repeat the notification, so grouping on
                // Notification.id returns one row per notification.
                final String groupBy = Table.NOTIFICATION.getName() + "." + NotificationDbSchema.Columns.ID.getName();
                cursor = db.query(query, NotificationDbSchema.Query.PROJECTION, finalQuery,
                        selectionArgs, groupBy, null, NotificationDbSchema.SORT_ORDER);

                break;
            case SHORT_PROFILE_LIST_WITH_TAG:
                // Table's toString returns getName, so Table.PROFILE reads Profile here; only tags
                // with deleted = 0 join, and a profile with no such tag still appears.
                final String query2 =
                        Table.PROFILE +
                                " LEFT JOIN " +
                                Table.PHONE_NUMBER +
                                " ON " +
                                Table.PHONE_NUMBER + "." + PhoneNumberDbSchema.Columns.OWNER_ID + " = " + Table.PROFILE + "." + ProfileDbSchema.Columns.PROFILE_ID +
                                " LEFT JOIN " +
                                Table.TAG +
                                " ON (" +
                                Table.PROFILE + "." + ProfileDbSchema.Columns.PROFILE_ID +
                                " = " +
                                Table.TAG + "." + TagDbSchema.Columns.PROFILE_ID +
                                " AND " +
                                Table.TAG.getName() + "." + TagDbSchema.Columns.DELETED.getName() + " = 0" +
                                ") ";
                String whereStatement2 = "";
                if (!TextUtils.isEmpty(selection)) {
                    whereStatement2 = " AND (" + selection + ")";
                }
                // Keeps non-deleted profiles whose role is one of the three Profile.Role values
                // listed, then applies the caller's selection; grouping on profileId gives one row
                // per profile even with several numbers or tags.
                final String finalQuery2 = Table.PROFILE + "." + ProfileDbSchema.Columns.DELETED +
                        "=0 AND " + Table.PROFILE + "." + ProfileDbSchema.Columns.ROLE +
                        " IN('" + Profile.Role.ROLE_TRAINEE +
                        "', '" + Profile.Role.ROLE_REP +
                        "', '" + Profile.Role.ROLE_ASSISTANT +
                        "')" +
                        whereStatement2;

                final String groupBy2_ = Table.PROFILE.getName() + "." + ProfileDbSchema.Columns.PROFILE_ID.getName();
                // This route alone uses the caller's projection, ordered by ProfileDbSchema's
                // SORT_ORDER_NOCASE.
                cursor = db.query(query2, projection, finalQuery2, selectionArgs, groupBy2_, null, ProfileDbSchema.SORT_ORDER_NOCASE);
                break;
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri returnUri = null;
        // Unmatched URIs and the custom routes other than ALL_LEAD_SOURCES throw here; an item URI
        // passes getTable but matches no case, so it returns null.
        final String table = getTable(uri);
        final int match = sUriMatcher.match(uri);
        switch (match) {
            case ENTITIES:
            case ALL_LEAD_SOURCES:
                if (table != null) {
                    db = dbHelper.getWritableDatabase();
                    // The new row id, e.g. 7, becomes entity/Tag/7, the item form that query and
                    // update read by _id.
                    final long rowId = db.insert(table, null, values);

                    returnUri = Uri.parse(BASE_CONTENT_URI + "/"
                            + "entity" + "/" + table + "/" + rowId);
                }
                break;
        }
        return returnUri;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] contentValues) {
        int rowsAffected = 0;
        final String table = getTable(uri);

        if (table != null) {
            db = dbHelper.getWritableDatabase();
            // All inserts share one transaction, so they commit together, or none do if an
            // exception escapes the loop.
            db.beginTransaction();
            try {

                for (int i = 0; i < contentValues.length; i++) {
                    // The route is rechecked for each element, so only ENTITIES URIs insert
                    // anything; rows that insert rejects with -1 are not counted.
                    final int match = sUriMatcher.match(uri);
                    switch (match) {
                        case ENTITIES:
                            if (table != null && db.insert(table, null, contentValues[i]) != -1) {
                                rowsAffected++;
                            }
                            break;
                    }
                }
                db.setTransactionSuccessful();
            } finally {

                // Runs even when an insert throws; if setTransactionSuccessful has not run, the
                // transaction rolls back.
                db.endTransaction();

            }
        }
        return rowsAffected;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        int count = 0;
        final int match = sUriMatcher.match(uri);
        switch (match) {
            case ENTITY:
                if (getTable(uri) != null) {
                    db = dbHelper.getWritableDatabase();
                    // Updates the row whose _id equals the last segment, without the caller's
                    // selection, and returns the number of rows changed.
                    count = db.update(getTable(uri), values, "_id=?",
                            new String[]{uri.getLastPathSegment()});
                }
                break;
            case ENTITIES:
            case ALL_LEAD_SOURCES:
                if (getTable(uri) != null) {
                    db = dbHelper.getWritableDatabase();
                    // Passes the caller's selection straight through; a null selection updates
                    // every row of the table.
                    count = db.update(getTable(uri), values, selection, selectionArgs);
                }
                break;
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;
        final String table = getTable(uri);
        final int match = sUriMatcher.match(uri);
        switch (match) {
            case ENTITY:
                if (table != null) {
                    db = dbHelper.getWritableDatabase();
                    // Deletes rows whose id column, not _id, equals the last segment, e.g.
                    // entity/Tag/abc removes rows with id abc.
                    count = db.delete(table, "id=?", new String[]{uri.getLastPathSegment()});
                }
                break;
            case ENTITIES:
            case ALL_LEAD_SOURCES:
                if (table != null) {
                    db = dbHelper.getWritableDatabase();
                    // A null selection deletes every row of the table.
                    count = db.delete(table, selection, selectionArgs);
                }
                break;
        }
        return count;
    }

    /**
     * Returns the table name only when it is a key of dbTables, else null; routes other than
     * ENTITY, ENTITIES and ALL_LEAD_SOURCES throw UnsupportedOperationException.
     */
    private String getTable(Uri uri) {
        String codeName = null;
        final int match = sUriMatcher.match(uri);
        switch (match) {
            case ENTITY:
                final List<String> pp = uri.getPathSegments();
                // For entity/Tag/7 the segments are entity, Tag and 7, so the second to last, Tag,
                // is the table.
                final String temp = pp.get(pp.size() - 2);
                if (dbTables.containsKey(temp)) {
                    codeName = temp;
                }
                break;
            case ALL_LEAD_SOURCES:
            case ENTITIES:
                // For entity/Tag this is Tag; for the ALL_LEAD_SOURCES path it is Contact103.
                final String tableName = uri.getLastPathSegment();
                if (dbTables.containsKey(tableName)) {
                    codeName = tableName;
                }
                break;
            default:
                throw new UnsupportedOperationException("Unknown query uri: " + uri);
        }
        return codeName;
    }

    /**
     * Creates a builder over the table from getTable, which throws first for any route it does not
     * accept.
     */
    private SQLiteQueryBuilder buildExpandedSelection(Uri uri) {
        String tableName = getTable(uri);
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(tableName);
        return builder;
    }

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        // super.applyBatch calls this provider's insert, update and delete for each operation on
        // the same thread, so when the helper hands back the same database, their writes join this
        // transaction and commit together.
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            final ContentProviderResult[] results = super.applyBatch(operations);
            db.setTransactionSuccessful();
            return results;
        } finally {
            // If setTransactionSuccessful was not reached, for instance because an operation threw
            // OperationApplicationException, every operation in the batch is rolled back.
            db.endTransaction();
        }
    }

}
