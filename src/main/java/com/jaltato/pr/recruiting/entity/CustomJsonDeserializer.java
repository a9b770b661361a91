package com.jaltato.pr.recruiting.entity;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Used to Deserialize the {@link ArrayOrStringResponse} from either a single string value or an
 * array of values.
 */
public class CustomJsonDeserializer implements JsonDeserializer<ArrayOrStringResponse> {

	@Override
	public ArrayOrStringResponse deserialize(JsonElement json, Type typeOfT,
			JsonDeserializationContext context) throws JsonParseException {
		if (json.isJsonArray()) {
			ArrayList<String> values = new ArrayList<String>();
			for (JsonElement element : json.getAsJsonArray()) {
				values.add(element.getAsString());
			}
			return new ArrayOrStringResponse(values);
		}
		return new ArrayOrStringResponse(json.getAsString());
	}

}
