/*
 * Holds the per-command responses for delete commands, starting as an empty list.
 */
package com.jaltato.db.entity;

import java.util.ArrayList;

public class DeleteCommandResponse extends BaseEntity {
	private static final long serialVersionUID = -8774143439900642186L;
	private ArrayList<CommandResponse> commands;
	
	public DeleteCommandResponse() {
		commands = new ArrayList<CommandResponse>();
	}
	public ArrayList<CommandResponse> getCommands() {
		return commands;
	}
	public void setCommands(ArrayList<CommandResponse> commands) {
		this.commands = commands;
	}
}
