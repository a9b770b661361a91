package com.jaltato.pr.recruiting.entity;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Used to Serialize the {@link ArrayOrStringResponse} to be informed by a single string value.
 *
 */
public class CustomJsonSerializer implements JsonSerializer<ArrayOrStringResponse> {

	/**
	 * Writes the value as one JSON string primitive, so output never holds a JSON array. Array
	 * values are joined with commas, for example "1,3".
	 */
	@Override
	public JsonElement serialize(ArrayOrStringResponse src, Type typeOfSrc,
			JsonSerializationContext context) {
		return new JsonPrimitive(TextUtils.join(",", src.toStringArray()));
	}

}
