package com.jaltato.db;

/**
 * SQL column types used by the schema interfaces.
 */
public enum DBType {
	PRIMARY("INTEGER PRIMARY KEY AUTOINCREMENT"),
	TEXT("TEXT"),
	// 0 when an entity leaves the value out (null): the provider filters on deleted = 0, hidden = 0
	INT("INTEGER DEFAULT 0"),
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
