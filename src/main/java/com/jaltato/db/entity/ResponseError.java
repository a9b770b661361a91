/*
 * Holds a single error text besides the inherited id, row id and deleted flag.
 */
package com.jaltato.db.entity;

public class ResponseError extends BaseEntity {

	private static final long serialVersionUID = 2710532694815373940L;

	private String error;

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}
}
