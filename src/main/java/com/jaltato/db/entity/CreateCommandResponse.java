/*
 * Pairs an entity type name with the per-command results for that type. The list starts empty, so
 * getCommands returns null only after setCommands(null).
 */
package com.jaltato.db.entity;

import java.util.ArrayList;

/**
 * The server's answer to the create commands of one entity type.
 */
public class CreateCommandResponse extends BaseEntity {

	private static final long serialVersionUID = -1203618232876019641L;

	private String type;

	private ArrayList<CommandResponse> commands = new ArrayList<CommandResponse>();

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public ArrayList<CommandResponse> getCommands() {
		return commands;
	}

	public void setCommands(ArrayList<CommandResponse> commands) {
		this.commands = commands;
	}
}
