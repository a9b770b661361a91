package com.jaltato.db;

/**
 * SQL column types used by the schema interfaces.
 */
public enum DBType {
	PRIMARY("INTEGER PRIMARY KEY AUTOINCREMENT"),
	TEXT("TEXT"),
	INT("INTEGER"),
	TEXT_DEFAULT_EMPTY("TEXT DEFAULT ''");

	private String sql;

	DBType(String sql) {
		this.sql = sql;
	}

	public String getSql() {
		return sql;
	}

	@Override
	public String toString() {
		return sql;
	}
}
