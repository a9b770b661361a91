/*
 * Carries a list of CommandResponse items; the list starts empty, and setCommands replaces the
 * reference instead of copying entries.
 */
package com.jaltato.db.entity;

import java.util.ArrayList;

public class UpdateCommandResponse extends BaseEntity {
	private static final long serialVersionUID = -8774143439900642186L;

	private ArrayList<CommandResponse> commands = new ArrayList<>();

	public ArrayList<CommandResponse> getCommands() {
		return commands;
	}

	public void setCommands(ArrayList<CommandResponse> commands) {
		this.commands = commands;
	}


}
