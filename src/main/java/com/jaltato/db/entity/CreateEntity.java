package com.jaltato.db.entity;

import java.util.ArrayList;

/**
 * A batch create command: all new objects of one entity type.
 */
public class CreateEntity<T extends BaseEntity> extends BaseEntity {

	private static final long serialVersionUID = 8906342371583946409L;

	private String type;

	private ArrayList<T> objects;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public ArrayList<T> getObjects() {
		return objects;
	}

	public void setObjects(ArrayList<T> objects) {
		this.objects = objects;
	}
}
