/*
 * One server result for a single command: the id and type name of the entity it concerned, whether
 * it succeeded, and an error text, on top of the inherited id, row id and deleted flag.
 */
package com.jaltato.db.entity;

public class CommandResponse extends BaseEntity {

	private static final long serialVersionUID = 6040853470166523116L;

	private String entityId;

	private String entityType;

	/**
	 * Boxed so it can stay null when the value is absent; toContentValues writes nothing for a
	 * null.
	 */
	private Boolean success;

	private String error;

	public String getEntityId() {
		return entityId;
	}

	public void setEntityId(String entityId) {
		this.entityId = entityId;
	}

	public String getEntityType() {
		return entityType;
	}

	public void setEntityType(String entityType) {
		this.entityType = entityType;
	}

	public Boolean getSuccess() {
		return success;
	}

	public void setSuccess(Boolean success) {
		this.success = success;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}
}
