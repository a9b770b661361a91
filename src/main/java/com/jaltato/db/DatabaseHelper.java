/*
 * Owns the app's single SQLite database: it seeds the file from a bundled asset when none exists,
 * builds tables from the Table enum, and on any version change drops and rebuilds them.
 * insertContactsToDb writes contacts with their emails and phone numbers in one retried
 * transaction, queuing each email and phone in a SyncHelper batch applied just before commit.
 * mergeContacts folds chosen contacts into one and stores it through insertContactsToDb, while
 * syncSourceAndLeadTable queues every lead, source, phone and email row in one batch.
 */
package com.jaltato.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.jaltato.db.entity.EmailAddress;
import com.jaltato.db.entity.Lead;
import com.jaltato.db.entity.LeadSource;
import com.jaltato.db.entity.PhoneNumber;
import com.jaltato.db.entity.PhoneNumberType;
import com.jaltato.db.entity.Profile;
import com.jaltato.net.AutoLogoutHelper;
import com.jaltato.net.sync.SyncHelper;
import com.jaltato.pr.VectorApplication;
import com.jaltato.utils.L;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class DatabaseHelper extends VectorSQLiteOpenHelper {
	private static final String TAG = "DatabaseHelper";
	private static final String DB_NAME = "vector";
	private static final int DB_VERSION = 131;
	/**
	 * With the 100 ms sleep after each failure, insertContactsToDb waits roughly 2 seconds in
	 * total before giving up.
	 */
	private static final int TRY_COUNT_MAX = 20;
	private static DatabaseHelper instance;
	/**
	 * Orders case-insensitively and breaks ties case-sensitively so distinct spellings never
	 * compare equal, e.g. bob, Anna, anna sorts to Anna, anna, bob because 'A' precedes 'a'.
	 */
	private static Comparator<String> ALPHABETICAL_ORDER = new Comparator<String>() {
		public int compare(String str1, String str2) {
			int res = String.CASE_INSENSITIVE_ORDER.compare(str1, str2);
			if (res == 0) {
				res = str1.compareTo(str2);
			}
			return res;
		}
	};

	private DatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		// The copy runs before anything opens the database, so the first open finds the copied
		// file; a failed copy is only logged.
		File dbFile = context.getDatabasePath(DB_NAME);
		if (!dbFile.exists()) {
			try {
				copyDatabase(context, DB_NAME);
			} catch (IOException e) {
				L.e(getClass().getSimpleName(), "Failed to copy database: " + e.toString());
			}
		}
	}

	/**
	 * The context is used only on the first call; later calls return the same instance whatever
	 * context they pass.
	 */
	public static DatabaseHelper getInstance(Context context) {
		if (instance == null)
			instance = new DatabaseHelper(context);
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuilder sql = new StringBuilder(1024);
		for (Table table : Table.values()) {
			// SQL is run and the builder cleared only when appendCreateTableSQL returns false; on
			// true the text is kept and the next table's SQL is added after it.
			if (!skipTable(table) && !appendCreateTableSQL(sql, table)) {
				db.execSQL(sql.toString());
				sql.setLength(0);
			}
		}
	}

	/**
	 * These four tables are neither created by onCreate nor dropped by onUpgrade, so their
	 * contents survive version changes.
	 */
	private boolean skipTable(Table table) {
		boolean skip = false;
		switch (table) {
			case SYNC:
			case LEAD_SOURCE:
			case LEAD:
			case ZIP_CODE:
				skip = true;
				break;
		}

		return skip;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The version numbers are ignored: each upgrade drops all other tables and rebuilds them
		// empty via onCreate, then calls doAutoReSync on the application.
		for (Table table : Table.values()) {
			if (!skipTable(table)) {
				db.execSQL("DROP TABLE IF EXISTS " + table.getName());
			}
		}
		onCreate(db);
		AutoLogoutHelper logoutHelper = new AutoLogoutHelper();
		logoutHelper.doAutoReSync(VectorApplication.getInstance());
	}

	/**
	 * Retries up to TRY_COUNT_MAX times, 100 ms apart, on SQLiteException. After the last failure
	 * it throws, with nothing changed.
	 */
	public void insertContactsToDb(List<LeadSource> result, boolean isModify) {

		// Read once before the retries; the application's profile must already be set or this
		// throws before any database work.
		final String profileId = VectorApplication.getInstance().getProfile().getProfileId();

		int tryCount = 0;
		while (tryCount < TRY_COUNT_MAX) {
			try {
				SQLiteDatabase db = this.getWritableDatabase();
				db.beginTransaction();
				try {
					// The full delete runs inside the transaction, so it is undone if the inserts
					// are not committed.
					if (!isModify) {
						db.delete(Table.CONTACT.getName(), null, null);
					}

					// Each try starts its own batch; apply is reached only when every insert in
					// that try ran without throwing.
					SyncHelper syncHelper = SyncHelper.getInstance().createBatch();
					for (LeadSource c : result) {
						ContentValues values = c.toContentValues();
						if (isModify) {
							// Modified rows are flagged merged = 1, and with isModify no existing
							// contacts are deleted, so they are added beside the old rows.
							values.put(ContactDbSchema.Columns.MERGED.getName(), "1");
						}
						long rowId = db.insert(Table.CONTACT.getName(), null, values);
						// insert reports errors by returning -1 instead of throwing, so a failed
						// contact is skipped together with its emails and phone numbers rather
						// than retried.
						if (rowId != -1) {
							if (c.getEmails() != null) {
								for (EmailAddress email : c.getEmails()) {
									email.setProfileId(profileId);
									// Children point at the contact's id, not at the SQLite row id
									// returned above.
									email.setOwnerId(c.getId());
									// Addresses without an id get a random UUID so each row has
									// one for the sync batch and the table's UNIQUE(id) rule.
									if (email.getId() == null) {
										email.setRandomUuid();
									}

									ContentValues emailValues = email.toContentValues();
									// Queued before the insert, so it is queued even when that
									// insert returns -1.
									syncHelper.putCreate(email);
									db.insert(Table.EMAIL_ADDRESS.getName(), null, emailValues);
								}
							}
							if (c.getNumbers() != null) {
								for (PhoneNumber n : c.getNumbers()) {
									n.setProfileId(profileId);
									n.setOwnerId(c.getId());
									PhoneNumberType phoneNumberType = PhoneNumberType.getTypeFromString(n.getPhoneNumberType());
									n.setPhoneNumberTypeEnum(phoneNumberType);
									if (n.getId() == null) {
										n.setRandomUuid();
									}

									ContentValues phone = n.toContentValues();
									syncHelper.putCreate(n);
									db.insert(Table.PHONE_NUMBER.getName(), null, phone);
								}
							}
						}
					}
					// apply runs inside the transaction, so if it throws a SQLiteException every
					// insert and the delete roll back and the whole try repeats.
					syncHelper.apply();
					db.setTransactionSuccessful();
				} finally {
					db.endTransaction();
				}
				// Returns only after a committed transaction; a failed try skips this and falls
				// through to the retry handling.
				return;
			} catch (SQLiteException e) {
				//deal with table lock
				tryCount++;
				try {
					Thread.sleep(100);
				} catch (InterruptedException ie) {
					L.e(TAG, e.toString());
				}
			}
		}
		throw new SQLiteException("Contacts not stored after " + TRY_COUNT_MAX + " tries");
	}

	/**
	 * items holds contact ids; with fewer than two, or when no row matches, nothing is written,
	 * and the source contacts are neither deleted nor flagged here.
	 */
	public void mergeContacts(Set<String> items) {
		if (items.size() > 1) {
			SQLiteDatabase db = this.getReadableDatabase();
			String[] args = items.toArray(new String[items.size()]);
			// One ? placeholder per id, bound from args; rows come sorted by name in the device
			// locale, so the alphabetically first contact becomes the base the others are folded
			// into.
			String selectQuery = "SELECT * FROM " + Table.CONTACT + " WHERE " + ContactDbSchema.Columns.ID.getName() + " IN (" + preparePlaceHolders(items.size()) + ") ORDER BY name COLLATE LOCALIZED ASC";
			Cursor allContactsCursor = db.rawQuery(selectQuery, args);
			if (allContactsCursor != null && allContactsCursor.getCount() > 0) {
				List<LeadSource> contacts = new ArrayList<LeadSource>(allContactsCursor.getCount());
				while (allContactsCursor.moveToNext()) {
					LeadSource contact = new LeadSource();
					// Positions follow the ContactDbSchema.Columns order.
					contact.setId(allContactsCursor.getString(1));
					contact.setName(allContactsCursor.getString(3));
					contact.setFirstName(allContactsCursor.getString(4));
					contact.setLastName(allContactsCursor.getString(5));
					contact.setFacebookId(allContactsCursor.getString(6));
					contact.setUserType(allContactsCursor.getInt(7));
					// Both helpers read the id from the cursor's current row, so they must run
					// before moveToNext.
					contact.setNumbers(getAllContactPhones(allContactsCursor));
					contact.setEmails(getAllContactEmails(allContactsCursor));
					contacts.add(contact);
				}
				allContactsCursor.close();
				if (contacts.size() > 1) {
					for (int i = 1; i < contacts.size(); i++) {
						// Numbers and emails of every later contact go to the first; the earliest
						// later contact with a faceBookId supplies it when the base has none.
						contacts.get(0).addNumbers(contacts.get(i).getNumbers());
						contacts.get(0).addEmails(contacts.get(i).getEmails());
						if (TextUtils.isEmpty(contacts.get(0).getFacebookId())
							&& !TextUtils.isEmpty(contacts.get(i).getFacebookId())) {
							contacts.get(0).setFacebookId(contacts.get(i).getFacebookId());
						}
						// When full names differ, first and last names are each combined: equal
						// parts are kept, otherwise both are joined, split on spaces, deduplicated
						// case-sensitively and sorted, e.g. John and Jon Paul give John Jon Paul;
						// the full name is then rebuilt as first plus last.
						if (!contacts.get(0).getName().equals(contacts.get(i).getName())
							) {
							String firstName;
							String lastName;
							ArrayList<String> tempArray = new ArrayList<String>();
							if (contacts.get(0).getFirstName().equals(contacts.get(i).getFirstName())) {
								firstName = contacts.get(0).getFirstName();
							} else {
								ArrayList<String> list = new ArrayList<String>();
								// An empty part, e.g. "" and Ann, yields " Ann", whose split
								// leaves an empty token that makeName's trim removes.
								firstName = contacts.get(0).getFirstName() + " " + contacts.get(i).getFirstName();
								tempArray.clear();
								tempArray.addAll(Arrays.asList(firstName.split(" ")));
								for (String s : tempArray) {
									if (list.contains(s)) {
									} else {
										list.add(s);
									}
								}
								Collections.sort(list, ALPHABETICAL_ORDER);
								firstName = makeName(list);
							}
							contacts.get(0).setFirstName(firstName);
							if (contacts.get(0).getLastName().equals(contacts.get(i).getLastName())) {
								lastName = contacts.get(0).getLastName();
							} else {
								ArrayList<String> list = new ArrayList<String>();
								lastName = contacts.get(0).getLastName() + " " + contacts.get(i).getLastName();
								tempArray.clear();
								tempArray.addAll(Arrays.asList(lastName.split(" ")));
								for (String s : tempArray) {
									if (list.contains(s)) {
									} else {
										list.add(s);
									}
								}
								Collections.sort(list, ALPHABETICAL_ORDER);
								lastName = makeName(list);
							}
							contacts.get(0).setLastName(lastName);
							contacts.get(0).setName(firstName + " " + lastName);
						}
					}
				}

				List<LeadSource> list = new ArrayList<LeadSource>();
				// A fresh id makes the merged contact a new row instead of replacing a source
				// through UNIQUE(id); its emails keep their ids, so inserting them with the new
				// owner replaces the old email rows and moves them to the merged contact.
				contacts.get(0).setRandomUuid();
				list.add(contacts.get(0));
				insertContactsToDb(list, true);
			} else if (allContactsCursor != null) {
				allContactsCursor.close();
			}
		}
	}

	/**
	 * Joins with single spaces; trim drops the trailing space and any left by empty entries at
	 * either end.
	 */
	private String makeName(ArrayList<String> list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.size(); i++) {
			sb.append(list.get(i));
			sb.append(" ");
		}
		return sb.toString().trim();
	}

	/**
	 * Returns null, not an empty set, when the cursor is null or has no rows; rows come through
	 * the content resolver rather than this helper's database.
	 */
	private Set<PhoneNumber> getAllContactPhones(Cursor contactCursor) {
		Set<PhoneNumber> phoneNumbers = null;
		String contactId = contactCursor.getString(1);

		Cursor numbersCursor = VectorApplication.getInstance().getContentResolver().query(
			PhoneNumberDbSchema.CONTENT_URI,
			null,
			PhoneNumberDbSchema.Columns.OWNER_ID + " = ?",
			new String[]{contactId},
			null);
		if (numbersCursor != null) {
			if (numbersCursor.getCount() > 0) {
				phoneNumbers = new LinkedHashSet<PhoneNumber>(numbersCursor.getCount());
				while (numbersCursor.moveToNext()) {
					PhoneNumber phoneNumber = new PhoneNumber();
					phoneNumber.setId(numbersCursor.getString(PhoneNumberDbSchema.Query.ID));
					phoneNumber.setPhoneNumber(numbersCursor.getString(PhoneNumberDbSchema.Query.PHONE_NUMBER));
					phoneNumber.setPhoneNumberType(numbersCursor.getString(PhoneNumberDbSchema.Query.PHONE_NUMBER_TYPE));
					phoneNumber.setOwnerId(contactId);
					phoneNumbers.add(phoneNumber);
				}
			}
			numbersCursor.close();
		}
		return phoneNumbers;
	}

	private Set<EmailAddress> getAllContactEmails(Cursor contactCursor) {
		Set<EmailAddress> emails = null;
		String contactId = contactCursor.getString(1);

		Cursor emailsCursor = VectorApplication.getInstance().getContentResolver().query(
			EmailAddressDbSchema.CONTENT_URI,
			null,
			EmailAddressDbSchema.Columns.OWNER_ID + " = ?",
			new String[]{contactId},
			null);
		if (emailsCursor != null) {
			if (emailsCursor.getCount() > 0) {
				emails = new LinkedHashSet<EmailAddress>(emailsCursor.getCount());
				while (emailsCursor.moveToNext()) {
					String emailString = emailsCursor.getString(EmailAddressDbSchema.Query.EMAIL);
					EmailAddress email = new EmailAddress();
					email.setId(emailsCursor.getString(EmailAddressDbSchema.Query.ID));
					email.setEmail(emailString);
					email.setOwnerId(contactId);
					emails.add(email);
				}
			}
			emailsCursor.close();
		}
		return emails;
	}

	public void syncSourceAndLeadTable(Context c) {
		SyncHelper syncHelper = SyncHelper.getInstance();
		// Push is switched on and a new batch begun before any row is queued; the single apply at
		// the end sends all rows queued here together.
		syncHelper.setSyncPushDisabled(false);
		Profile profile = VectorApplication.getInstance().getProfile();
		syncHelper.createBatch();

		Cursor contactCursor = VectorApplication.getInstance().getContentResolver().query(
			LeadDbSchema.CONTENT_URI,
			LeadDbSchema.Query.PROJECTION,
			null,
			null,
			null);
		if (contactCursor != null && contactCursor.getCount() > 0) {
			contactCursor.moveToFirst();
			do {
				// Rows of the Lead user type are queued as Lead; all other rows are queued as
				// LeadSource.
				if (contactCursor.getInt(LeadDbSchema.Query.USER_TYPE) == Lead.USER_TYPE) {
					Lead lead = Lead.fromCursor(contactCursor);
					lead.setProfileId(profile.getId());
					syncHelper.putCreate(lead);
				} else {
					LeadSource source = LeadSource.fromCursor(contactCursor);
					source.setProfileId(profile.getId());
					syncHelper.putCreate(source);
				}
			} while (contactCursor.moveToNext());
		}
		contactCursor.close();

		Cursor phoneCursor = VectorApplication.getInstance().getContentResolver().query(
			PhoneNumberDbSchema.CONTENT_URI,
			PhoneNumberDbSchema.Query.PROJECTION,
			null,
			null,
			null);
		if (phoneCursor != null && phoneCursor.getCount() > 0) {
			phoneCursor.moveToFirst();
			LinkedList<PhoneNumber> phones = PhoneNumber.getPhonesFromCursor(phoneCursor);
			for (int i = 0; i < phones.size(); i++) {
				syncHelper.putCreate(phones.get(i));
			}
		}
		phoneCursor.close();

		Cursor emailCursor = VectorApplication.getInstance().getContentResolver().query(
			EmailAddressDbSchema.CONTENT_URI,
			EmailAddressDbSchema.Query.PROJECTION,
			null,
			null,
			null);
		if (emailCursor != null && emailCursor.getCount() > 0) {
			emailCursor.moveToFirst();
			LinkedList<EmailAddress> emails = EmailAddress.getEmailsFromCursor(emailCursor);
			for (int i = 0; i < emails.size(); i++) {
				syncHelper.putCreate(emails.get(i));
			}
		}
		emailCursor.close();

		syncHelper.apply();
	}

	/**
	 * Copies in 1 KB chunks until read returns 0 or less. mkdir creates only the last directory
	 * level. Both streams are closed, also when a read or write fails.
	 */
	private void copyDatabase(Context context, String dbName) throws IOException {
		InputStream is = context.getAssets().open(dbName);
		try {
			File dbFile = context.getDatabasePath(dbName);

			dbFile.getParentFile().mkdir();

			OutputStream os = new FileOutputStream(dbFile.getAbsolutePath());
			try {
				byte[] buffer = new byte[1024];

				int length;
				while ((length = is.read(buffer)) > 0) {
					os.write(buffer, 0, length);
				}
				os.flush();
			} finally {
				os.close();
			}
		} finally {
			is.close();
		}

		L.e(getClass().getSimpleName(), "Database was copied");
	}
}
