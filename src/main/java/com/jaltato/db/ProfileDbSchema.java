/*
 * Describes the profile table and two ways of reading it. Query.PROJECTION reads all 48 columns of
 * Columns in enum order, with matching indices. TraineeRepsWithReportsQuery reads six columns
 * across the profile, phone number and tag tables. Two sort strings and a second content URI,
 * marked with the number 119, are defined alongside. Rows are unique by profileId rather than by
 * id.
 */
package com.jaltato.db;

import android.net.Uri;

public interface ProfileDbSchema {

	/**
	 * Uniqueness is on profileId, not id: inserting a profile whose profileId is already stored
	 * replaces that row.
	 */
	public final static String CUSTOM_SQL = ", UNIQUE (" + Columns.PROFILE_ID.getName() + ") ON CONFLICT REPLACE";

	/**
	 * Appended straight to the table name, with no separator, to form the last path segment of
	 * CONTENT_URI_SHORT_PROFILE_LIST_WITH_TAG.
	 */
	public final static int SHORT_PROFILE_LIST_WITH_TAG = 119;

	public final static Uri CONTENT_URI = VectorContentProvider.BASE_CONTENT_URI.buildUpon().appendPath("entity")
					.appendPath(Table.PROFILE.getName()).build();

	public final static Uri CONTENT_URI_SHORT_PROFILE_LIST_WITH_TAG = VectorContentProvider.BASE_CONTENT_URI.buildUpon().appendPath("entity")
					.appendPath(Table.PROFILE.getName() + SHORT_PROFILE_LIST_WITH_TAG).build();

	/**
	 * Built from the string forms of Table.PROFILE and the Columns, whose toString returns the
	 * column name. Rows with a non-empty name sort by name and the rest sort by last name,
	 * ignoring case. A null name makes the test NULL rather than true, so it also falls through to
	 * the last name. Example: name 'bob' against an empty name with last name 'Adams' compares
	 * 'bob' with 'Adams', so 'Adams' comes first.
	 */
	public final static String SORT_ORDER_NOCASE = "CASE WHEN " + Table.PROFILE + "." + Columns.NAME + " <> '' " + "THEN " + Table.PROFILE + "." + Columns.NAME + " " + "ELSE " + Table.PROFILE + "." + Columns.LAST_NAME + " " + "END COLLATE NOCASE ASC";

	/**
	 * A plain ascending sort on name with no COLLATE clause, so case handling follows the column's
	 * own collation, and empty names are not replaced by last names.
	 */
	public final static String SORT_ORDER_BY_NAME = Table.PROFILE.getName() + "." + Columns.NAME.getName() + " ASC";

	public static interface Query {

		public static final int TOKEN_QUERY = 300;
		/**
		 * This update token sits beside the 300 query token; TraineeRepsWithReportsQuery uses 303.
		 */
		public static final int TOKEN_UPDATE = 302;

		public final static String[] PROJECTION = new String[] { Table.PROFILE.getName() + "." + Columns._ID.getName(), Columns.ID.getName(),
		        Columns.ACTIVE.getName(), Columns.BASE_PAY_AMOUNT.getName(), Columns.BASE_PAY_ENABLED.getName(), Columns.BIRTH_DATE.getName(),
		        Columns.CITY.getName(), Columns.COLLEGE_NAME.getName(), Columns.COMPANY_NUMBER.getName(), Columns.CONTRACT_DATE.getName(),
		        Columns.CPO_AVERAGE.getName(), Columns.CPO_CAMPAIGN.getName(), Columns.CPO_CAREER.getName(), Columns.CPO_FAST_START.getName(),
		        Columns.CPO_MONTH.getName(), Columns.CPO_WEEK.getName(), Columns.CPO_Y_T_D.getName(), Columns.DIVISION_NUMBER.getName(),
		        Columns.FIRST_LOGIN.getName(), Columns.FORGET_MISSING_SAMPLE_KIT.getName(), Columns.LAST_NAME.getName(),
		        Columns.LAST_ORDER_DATE.getName(), Columns.NAME.getName(), Columns.NEEDS_V_C_AUTH.getName(), Columns.OFFICE_ID.getName(),
		        Columns.PASSWORD_HASH.getName(), Columns.PASSWORD_SALT.getName(), Columns.PHOTO_S3_BUCKET.getName(),
		        Columns.PHOTO_S3_PATH.getName(), Columns.PHOTO_S3_URI.getName(), Columns.PHOTO_S3_URI_EXPIRES.getName(),
		        Columns.PROFILE_ID.getName(), Columns.PROVINCE.getName(), Columns.RECRUIT_I_D.getName(), Columns.REP_NUMBER.getName(),
		        Columns.ROLE.getName(), Columns.SALES_LEVEL_COMMISSIONS_CODE.getName(), Columns.SAMPLE_TEXT.getName(),
		        Columns.STREET_ADDRESS.getName(), Columns.STREET_ADDRESS2.getName(), Columns.TRAINEE.getName(),
		        Columns.TRAINING_LAUNCHED.getName(), Columns.TRAINING_SHOW_DAY1.getName(), Columns.TRAINING_SHOW_DAY2.getName(),
		        Columns.TRAINING_SHOW_DAY3.getName(), Columns.VC_ACTIVE.getName(), Columns.ZIP_CODE.getName(), Columns.DELETED.getName() };

		/**
		 * Each value is the column's position in PROJECTION, which matches the enum order of
		 * Columns, from _ID at 0 to DELETED at 47. Adding a column means inserting it in both
		 * places and shifting every later index.
		 */
		public static final int _ID = 0;
		public static final int ID = 1;
		public static final int ACTIVE = 2;
		public static final int BASE_PAY_AMOUNT = 3;
		public static final int BASE_PAY_ENABLED = 4;
		public static final int BIRTH_DATE = 5;
		public static final int CITY = 6;
		public static final int COLLEGE_NAME = 7;
		public static final int COMPANY_NUMBER = 8;
		public static final int CONTRACT_DATE = 9;
		public static final int CPO_AVERAGE = 10;
		public static final int CPO_CAMPAIGN = 11;
		public static final int CPO_CAREER = 12;
		public static final int CPO_FAST_START = 13;
		public static final int CPO_MONTH = 14;
		public static final int CPO_WEEK = 15;
		public static final int CPO_Y_T_D = 16;
		public static final int DIVISION_NUMBER = 17;
		public static final int FIRST_LOGIN = 18;
		public static final int FORGET_MISSING_SAMPLE_KIT = 19;
		public static final int LAST_NAME = 20;
		public static final int LAST_ORDER_DATE = 21;
		public static final int NAME = 22;
		public static final int NEEDS_V_C_AUTH = 23;
		public static final int OFFICE_ID = 24;
		public static final int PASSWORD_HASH = 25;
		public static final int PASSWORD_SALT = 26;
		public static final int PHOTO_S3_BUCKET = 27;
		public static final int PHOTO_S3_PATH = 28;
		public static final int PHOTO_S3_URI = 29;
		public static final int PHOTO_S3_URI_EXPIRES = 30;
		public static final int PROFILE_ID = 31;
		public static final int PROVINCE = 32;
		public static final int RECRUIT_I_D = 33;
		public static final int REP_NUMBER = 34;
		public static final int ROLE = 35;
		public static final int SALES_LEVEL_COMMISSIONS_CODE = 36;
		public static final int SAMPLE_TEXT = 37;
		public static final int STREET_ADDRESS = 38;
		public static final int STREET_ADDRESS2 = 39;
		public static final int TRAINEE = 40;
		public static final int TRAINING_LAUNCHED = 41;
		public static final int TRAINING_SHOW_DAY1 = 42;
		public static final int TRAINING_SHOW_DAY2 = 43;
		public static final int TRAINING_SHOW_DAY3 = 44;
		public static final int VC_ACTIVE = 45;
		public static final int ZIP_CODE = 46;
		public static final int DELETED = 47;

	}

	/**
	 * Reads the profile id, names, photo URI, a phone number and a tag, each qualified by its
	 * table because the columns come from three tables. It has no _id column, and its indices 0 to
	 * 5 follow this projection, not the profile table's column order.
	 */
	public static interface TraineeRepsWithReportsQuery {

		public static final int TOKEN_QUERY = 303;

		public final static String[] PROJECTION = new String[] { Table.PROFILE + "." + Columns.PROFILE_ID, Table.PROFILE + "." + Columns.NAME,
		        Table.PROFILE + "." + Columns.LAST_NAME, Table.PROFILE + "." + Columns.PHOTO_S3_URI,
		        Table.PHONE_NUMBER + "." + PhoneNumberDbSchema.Columns.PHONE_NUMBER, Table.TAG.getName() + "." + TagDbSchema.Columns.TAG };

		public static final int PROFILE_ID = 0;
		public static final int NAME = 1;
		public static final int LAST_NAME = 2;
		public final static int PHOTO_S3_URI = 3;
		public final static int PHONE_NUMBER = 4;
		public static final int TAG = 5;

	}

	public static enum Columns {

		/**
		 * _ID is the PRIMARY column; the trailing numbers on the remaining entries equal the Query
		 * indices.
		 */
		_ID("_id", DBType.PRIMARY), // 0

		ID("id", DBType.TEXT), // 1
		ACTIVE("active", DBType.INT), // 2
		BASE_PAY_AMOUNT("basePayAmount", DBType.INT), // 3
		BASE_PAY_ENABLED("basePayEnabled", DBType.INT), // 4
		BIRTH_DATE("birthDate", DBType.TEXT), // 5
		CITY("city", DBType.TEXT), // 6
		COLLEGE_NAME("collegeName", DBType.TEXT), // 7
		COMPANY_NUMBER("companyNumber", DBType.TEXT), // 8
		CONTRACT_DATE("contractDate", DBType.TEXT), // 9
		CPO_AVERAGE("cpoAverage", DBType.INT), // 10
		CPO_CAMPAIGN("cpoCampaign", DBType.INT), // 11
		CPO_CAREER("cpoCareer", DBType.INT), // 12
		CPO_FAST_START("cpoFastStart", DBType.INT), // 13
		CPO_MONTH("cpoMonth", DBType.INT), // 14
		CPO_WEEK("cpoWeek", DBType.INT), // 15
		CPO_Y_T_D("cpoYTD", DBType.INT), // 16
		DIVISION_NUMBER("divisionNumber", DBType.TEXT), // 17
		FIRST_LOGIN("firstLogin", DBType.INT), // 18
		FORGET_MISSING_SAMPLE_KIT("forgetMissingSampleKit", DBType.INT), // 19
		LAST_NAME("lastName", DBType.TEXT), // 20
		LAST_ORDER_DATE("lastOrderDate", DBType.TEXT), // 21
		NAME("name", DBType.TEXT), // 22
		NEEDS_V_C_AUTH("needsVCAuth", DBType.INT), // 23
		OFFICE_ID("officeId", DBType.TEXT), // 24
		PASSWORD_HASH("passwordHash", DBType.TEXT), // 25
		PASSWORD_SALT("passwordSalt", DBType.TEXT), // 26
		PHOTO_S3_BUCKET("photoS3Bucket", DBType.TEXT), // 27
		PHOTO_S3_PATH("photoS3Path", DBType.TEXT), // 28
		PHOTO_S3_URI("photoS3Uri", DBType.TEXT), // 29
		PHOTO_S3_URI_EXPIRES("photoS3UriExpires", DBType.TEXT), // 30
		/**
		 * Stored as text here, and it is the key of the UNIQUE clause in CUSTOM_SQL.
		 */
		PROFILE_ID("profileId", DBType.TEXT), // 31
		PROVINCE("province", DBType.TEXT), // 32
		RECRUIT_I_D("recruitID", DBType.TEXT), // 33
		REP_NUMBER("repNumber", DBType.TEXT), // 34
		/**
		 * The only column here with DBType.TEXT_DEFAULT_EMPTY instead of TEXT.
		 */
		ROLE("role", DBType.TEXT_DEFAULT_EMPTY), // 35
		SALES_LEVEL_COMMISSIONS_CODE("salesLevelCommissionsCode", DBType.TEXT), // 36
		SAMPLE_TEXT("sampleText", DBType.TEXT), // 37
		STREET_ADDRESS("streetAddress", DBType.TEXT), // 38
		STREET_ADDRESS2("streetAddress2", DBType.TEXT), // 39
		TRAINEE("trainee", DBType.INT), // 40
		TRAINING_LAUNCHED("trainingLaunched", DBType.INT), // 41
		TRAINING_SHOW_DAY1("trainingShowDay1", DBType.INT), // 42
		TRAINING_SHOW_DAY2("trainingShowDay2", DBType.INT), // 43
		TRAINING_SHOW_DAY3("trainingShowDay3", DBType.INT), // 44
		VC_ACTIVE("vcActive", DBType.TEXT), // 45
		ZIP_CODE("zipCode", DBType.TEXT), // 46
		DELETED("deleted", DBType.INT); // 47

		private String columnName;
		private DBType type;

		private Columns(String name, DBType type) {

			this.columnName = name;
			this.type = type;

		}

		public String getName() {

			return this.columnName;

		}

		public DBType getType() {

			return type;

		}

		/**
		 * Returning the column name lets a Columns value be joined into SQL with +, as
		 * SORT_ORDER_NOCASE and TraineeRepsWithReportsQuery do.
		 */
		@Override
		public String toString() {

			return this.getName();

		}

	}

}
