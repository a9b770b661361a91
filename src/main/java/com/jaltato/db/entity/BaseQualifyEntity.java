package com.jaltato.db.entity;

/**
 * Common base of the qualifying answers (ages, locations).
 */
public class BaseQualifyEntity extends BaseEntity {

	private static final long serialVersionUID = -3905829916931062455L;
}
