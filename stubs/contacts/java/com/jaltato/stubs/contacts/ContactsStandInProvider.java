/*
 * Stand-in for the phone's contacts provider (ContactsContract, authority com.android.contacts),
 * which Robolectric lacks. It keeps Data rows (contact_id, mimetype, data1..data3) in an in-memory
 * SQLite table and answers the queries the app makes: Data filtered and sorted as asked, and the
 * phones (data/phones) and emails (data/emails) of a contact. A harness registers it with
 * Robolectric.setupContentProvider(ContactsStandInProvider.class, ContactsContract.AUTHORITY)
 * and inserts rows through the ContentResolver: into Data with a mimetype, or into
 * Phone.CONTENT_URI / Email.CONTENT_URI, which set it. raw_contact_id stands for contact_id when
 * contact_id is not given.
 */
package com.jaltato.stubs.contacts;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Data;

public class ContactsStandInProvider extends ContentProvider {

    private static final String TABLE = "data";
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE " + TABLE + " (" + Data._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + Data.CONTACT_ID + " INTEGER, " + Data.RAW_CONTACT_ID + " INTEGER, " + Data.MIMETYPE + " TEXT, "
                + Data.DATA1 + " TEXT, " + Data.DATA2 + " TEXT, " + Data.DATA3 + " TEXT)");
        return true;
    }

    /** The mimetype a URI stands for, or null for all of Data. */
    private static String mimetype(Uri uri) {
        String path = uri.getPath();
        if (path.startsWith(Phone.CONTENT_URI.getPath())) {
            return Phone.CONTENT_ITEM_TYPE;
        }
        if (path.startsWith(Email.CONTENT_URI.getPath())) {
            return Email.CONTENT_ITEM_TYPE;
        }
        if (path.startsWith(Data.CONTENT_URI.getPath())) {
            return null;
        }
        throw new IllegalArgumentException("Unknown URI " + uri);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String mimetype = mimetype(uri);
        String where = selection;
        String[] args = selectionArgs == null ? new String[0] : selectionArgs;
        if (mimetype != null) {
            where = Data.MIMETYPE + " = ?" + (selection == null ? "" : " AND (" + selection + ")");
            String[] all = new String[args.length + 1];
            all[0] = mimetype;
            System.arraycopy(args, 0, all, 1, args.length);
            args = all;
        }
        return db.query(TABLE, projection, where, args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        String mimetype = mimetype(uri);
        if (mimetype != null) {
            row.put(Data.MIMETYPE, mimetype);
        }
        if (!row.containsKey(Data.CONTACT_ID)) {
            row.put(Data.CONTACT_ID, row.getAsLong(Data.RAW_CONTACT_ID));
        }
        long id = db.insertOrThrow(TABLE, null, row);
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(Data.CONTENT_URI, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("not used by the app");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("not used by the app");
    }

    @Override
    public String getType(Uri uri) {
        String mimetype = mimetype(uri);
        return mimetype == null ? Data.CONTENT_TYPE : mimetype;
    }
}
