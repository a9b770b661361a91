/*
 * Reads the public static CONTENT_URI field of a schema class by reflection; getUri throws
 * IllegalStateException when that field is missing or cannot be read.
 */
package com.jaltato.db;

import android.net.Uri;

/**
 * Reads the CONTENT_URI of a schema interface.
 */
public class SchemeInterpretator {

	private Class<?> schema;

	public SchemeInterpretator(Class<?> schema) {
		this.schema = schema;
	}

	public Uri getUri() {
		try {
			return (Uri) schema.getField("CONTENT_URI").get(null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("No CONTENT_URI in " + schema.getName(), e);
		}
	}
}
