package com.jaltato.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Builds CREATE TABLE statements from the schema interfaces: their Columns enum and CUSTOM_SQL.
 */
public abstract class VectorSQLiteOpenHelper extends SQLiteOpenHelper {

	public VectorSQLiteOpenHelper(Context context, String name, CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	/**
	 * Appends the table's whole CREATE TABLE statement and returns false, which tells the caller
	 * that the statement can be executed.
	 */
	protected boolean appendCreateTableSQL(StringBuilder sql, Table table) {
		Class<?> schema = table.getSchema();
		sql.append("CREATE TABLE IF NOT EXISTS ").append(table.getName()).append(" (");
		try {
			Class<?> columns = Class.forName(schema.getName() + "$Columns");
			Object[] constants = columns.getEnumConstants();
			for (int i = 0; i < constants.length; i++) {
				if (i > 0) {
					sql.append(", ");
				}
				sql.append(columns.getMethod("getName").invoke(constants[i])).append(' ')
						.append(columns.getMethod("getType").invoke(constants[i]));
			}
			for (java.lang.reflect.Field field : schema.getFields()) {
				if ("CUSTOM_SQL".equals(field.getName())) {
					sql.append(field.get(null));
				}
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Bad schema " + schema.getName(), e);
		}
		sql.append(")");
		return false;
	}

	/**
	 * n comma-separated "?" placeholders: 3 gives "?,?,?".
	 */
	public static String preparePlaceHolders(int n) {
		StringBuilder sb = new StringBuilder(n * 2);
		for (int i = 0; i < n; i++) {
			if (i > 0) {
				sb.append(',');
			}
			sb.append('?');
		}
		return sb.toString();
	}
}
