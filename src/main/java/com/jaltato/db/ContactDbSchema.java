/*
 * Describes the contact table: its column names and DBTypes, its content URI under the provider's
 * entity path, two name sort orders, and CUSTOM_SQL, a table constraint that makes id unique.
 */
package com.jaltato.db;

import android.net.Uri;

public interface ContactDbSchema {
	/**
	 * With ON CONFLICT REPLACE, inserting a contact whose id already exists deletes the old row
	 * and stores the new one instead of failing, so a re-insert of the same id from
	 * DatabaseHelper.insertContactsToDb overwrites it.
	 */
	String CUSTOM_SQL = ", UNIQUE (" + Columns.ID.getName() + ") ON CONFLICT REPLACE";
	Uri CONTENT_URI = VectorContentProvider.BASE_CONTENT_URI.buildUpon().appendPath("entity").appendPath(Table.CONTACT.getName()).build();
	/**
	 * Default sort order for interface
	 */
	String SORT_ORDER = Table.CONTACT.getName() + "." + Columns.NAME.getName() + " COLLATE LOCALIZED ASC";
	/**
	 * Unlike SORT_ORDER, the column is unqualified, and NOCASE folds only ASCII letters, so this
	 * order ignores the device locale.
	 */
	String SORT_ORDER_NOCASE = Columns.NAME.getName() + " COLLATE NOCASE ASC";

	/**
	 * DatabaseHelper.mergeContacts reads SELECT * rows by position (1 id, 3 name, 4 firstName, 5
	 * lastName, 6 faceBookId, 7 userType), matching this declaration order, so inserting or moving
	 * constants before userType shifts those reads.
	 */
	enum Columns {
		_ID("_id", DBType.PRIMARY),
		ID("id", DBType.TEXT),
		PROFILE_ID("profileId", DBType.TEXT),
		NAME("name", DBType.TEXT_DEFAULT_EMPTY),
		FIRST_NAME("firstName", DBType.TEXT_DEFAULT_EMPTY),
		LAST_NAME("lastName", DBType.TEXT_DEFAULT_EMPTY),
		FACEBOOKID("faceBookId", DBType.TEXT),
		USER_TYPE("userType", DBType.INT),
		REFERRED_BY_TYPE("referredByType", DBType.TEXT),
		REFERRED_BY_ID("referredById", DBType.TEXT),
		SOURCE_NAME("sourceName", DBType.TEXT),
		SPOUSE_NAME("spouseName", DBType.TEXT),
		BEST_TO_CALL("bestToCall", DBType.INT),
		JUICED("juiced", DBType.INT),
		NOT_INTERESTED("notInterested", DBType.INT),
		QUALIFIED_RANKING("qualifiedRanking", DBType.INT),
		QUALIFY_AGE("qualifyAge", DBType.INT),
		QUALIFY_MARRIED("qualifyMarried", DBType.INT),
		QUALIFY_KIDS("qualifyKids", DBType.INT),
		OCCUPATION_ID("occupationId", DBType.TEXT),
		SPOUSE_OCCUPATION_ID("spouseOccupationId", DBType.TEXT),
		QUALIFY_INCOME("qualifyIncome", DBType.INT),
		AREA_OF_TOWN_ID("areaOfTownId", DBType.TEXT),
		DAY_TIME("dayTime", DBType.INT),
		CUTCO_OWNER("cutcoOwner", DBType.INT),
		ONLINE_DEMO("onlineDemo", DBType.INT),
		STREET_ADDRESS("streetAddress", DBType.TEXT),
		CITY("city", DBType.TEXT),
		PROVINCE("province", DBType.TEXT),
		ZIP_CODE("zipCode", DBType.TEXT),
		LATITUDE("latitude", DBType.TEXT),
		LONGITUDE("longitude", DBType.TEXT),
		UNKNOWN("unknown", DBType.INT),
		QUALIFIED("qualified", DBType.INT),
		RELATION_ID("relationId", DBType.INT),
		CALLBACK("callback", DBType.INT),
		DELETED("deleted", DBType.INT),
		MERGED("merged", DBType.INT),
		HIDDEN("hidden", DBType.INT),
		TEMP_DELETED("temp_deleted", DBType.INT),
		USED_FB("usedFb", DBType.INT), //0 or 1 if this contact was used to create facebook message
		CONTACTED_BY_SMS("contactedBySms", DBType.INT),
		CONTACTED_BY_FB("contactedByFacebook", DBType.INT),
		CONTACTED_BY_EMAIL("contactedByEmail", DBType.INT),
		CONTACTED_BY_PHONE("contactedByPhone", DBType.INT);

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
}
