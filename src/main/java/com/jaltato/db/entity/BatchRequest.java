/*
 * Bundles a batch of create commands and update commands for one request, each list held in its
 * own inner holder object. The outer getters and setters delegate to those holders, so the holders
 * must exist before any list is read or set.
 */
package com.jaltato.db.entity;

import java.util.ArrayList;

public class BatchRequest extends BaseEntity {
	private static final long serialVersionUID = 336072101714754528L;
	private BatchCreateCommandRequest batchCreateCommand;
	private BatchUpdateCommandRequest batchUpdateCommand;

	/**
	 * Creates both holders up front so the delegating methods never dereference null; the lists
	 * inside them still start out null.
	 */
	public BatchRequest() {
		batchUpdateCommand = new BatchUpdateCommandRequest();
		batchCreateCommand = new BatchCreateCommandRequest();
	}

	public BatchCreateCommandRequest getBatchCreateCommandRequest() {
		return batchCreateCommand;
	}

	public ArrayList<CreateEntity> getBatchCreateCommands() {
		return batchCreateCommand.getCommands();
	}
	public void setBatchCreateCommands(ArrayList<CreateEntity> batchCreateEntities) {
		batchCreateCommand.setCommands(batchCreateEntities);
	}

	public ArrayList<UpdateEntity> getBatchUpdateCommands() {
		return batchUpdateCommand.getCommands();
	}
	public void setBatchUpdateCommands(ArrayList<UpdateEntity> batchUpdateCommands) {
		batchUpdateCommand.setCommands(batchUpdateCommands);
	}
	
	/**
	 * True only while both lists are still null; setting even an empty list makes the request
	 * non-empty.
	 */
	public boolean isEmpty() {
		return getBatchCreateCommands() == null && getBatchUpdateCommands() == null;
	}

	/**
	 * A non-static inner class, so each holder is tied to the BatchRequest that created it.
	 */
	public class BatchUpdateCommandRequest extends BaseEntity {
		private static final long serialVersionUID = 3656463375774081006L;
		private ArrayList<UpdateEntity> commands;
		public ArrayList<UpdateEntity> getCommands() {
			return commands;
		}

		public void setCommands(ArrayList<UpdateEntity> commands) {
			this.commands = commands;
		}
	}

	public class BatchCreateCommandRequest extends BaseEntity {
		private static final long serialVersionUID = 3656463375774081006L;
		private ArrayList<CreateEntity> commands;

		public ArrayList<CreateEntity> getCommands() {
			return commands;
		}

		public void setCommands(ArrayList<CreateEntity> commands) {
			this.commands = commands;
		}
	}
}
