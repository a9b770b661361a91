package com.jaltato.model;

/**
 * One tag of a TagBarView or MultiLineTagBarView: the id it is matched by and the text it shows.
 * Texts starting with "." are matched by text instead.
 */
public class TagBarItem {

	private String id;
	private String text;

	public TagBarItem(String id, String text) {
		this.id = id;
		this.text = text;
	}

	public String getId() {
		return id;
	}

	public String getText() {
		return text;
	}
}
