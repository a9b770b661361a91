package com.jaltato.db.entity;

import java.util.ArrayList;

/**
 * One group of a pull response: the changed entities of one type. The entity list starts empty.
 */
public class SyncObject<T extends BaseEntity> extends BaseEntity {

	private static final long serialVersionUID = -5147230151393371820L;

	private String type;

	private ArrayList<T> entities = new ArrayList<T>();

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public ArrayList<T> getEntities() {
		return entities;
	}

	public void setEntities(ArrayList<T> entities) {
		this.entities = entities;
	}
}
