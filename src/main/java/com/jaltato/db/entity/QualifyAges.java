/*
 * Qualify record adding a nullable points count and a nullable default flag; isDefault returns
 * null, not false, until setDefault is called.
 */
package com.jaltato.db.entity;

public class QualifyAges extends BaseQualifyEntity {
	private Integer qualifiedPoints;

	private Boolean defaultIncome;

	public Integer getQualifiedPoints() {
		return qualifiedPoints;
	}

	public void setQualifiedPoints(Integer qualifiedPoints) {
		this.qualifiedPoints = qualifiedPoints;
	}

	public Boolean isDefault() {
		return defaultIncome;
	}

	public void setDefault(Boolean defaultIncome) {
		this.defaultIncome = defaultIncome;
	}
}
