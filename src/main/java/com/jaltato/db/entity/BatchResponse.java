/*
 * Carries the results of a batch operation as three lists of per-command responses, one each for
 * creates, updates and deletes.
 */
package com.jaltato.db.entity;

import java.util.ArrayList;

public class BatchResponse extends BaseEntity {
	private static final long serialVersionUID = 336072101714754528L;
	private ArrayList<CreateCommandResponse> createCommandResults;
	private ArrayList<UpdateCommandResponse> updateCommandResults;
	private ArrayList<DeleteCommandResponse> deleteCommandResults;
	
	/**
	 * All three lists start empty rather than null, so callers can iterate or add without a null
	 * check until a setter replaces one, possibly with null.
	 */
	public BatchResponse() {
		super();
		createCommandResults = new ArrayList<CreateCommandResponse>();
		updateCommandResults = new ArrayList<UpdateCommandResponse>();
		deleteCommandResults = new ArrayList<DeleteCommandResponse>();
	}

	public ArrayList<CreateCommandResponse> getCreateCommandResults() {
		return createCommandResults;
	}
	public void setCreateCommandResults(ArrayList<CreateCommandResponse> createCommandResults) {
		this.createCommandResults = createCommandResults;
	}
	public ArrayList<UpdateCommandResponse> getUpdateCommandResults() {
		return updateCommandResults;
	}
	public void setUpdateCommandResults(ArrayList<UpdateCommandResponse> updateCommandResults) {
		this.updateCommandResults = updateCommandResults;
	}
	public ArrayList<DeleteCommandResponse> getDeleteCommandResults() {
		return deleteCommandResults;
	}
	public void setDeleteCommandResults(ArrayList<DeleteCommandResponse> deleteCommandResults) {
		this.deleteCommandResults = deleteCommandResults;
	}
}
