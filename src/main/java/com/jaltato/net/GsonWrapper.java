/*
 * Holds one lazily created Gson, shared through getGson, with adapters registered for BaseEntity
 * and SyncObject. The SyncObject adapter reads the JSON's "type" field, turns it into a class name
 * in BaseEntity's package, and parses the whole object as a SyncObject of that class. The
 * BaseEntity adapter writes only the id. When reading, it parses with a plain Gson and then sets
 * the id from the "id" field. Both adapters parse with a fresh Gson that has no registered
 * adapters.
 */
package com.jaltato.net;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.jaltato.db.entity.BaseEntity;
import com.jaltato.db.entity.SyncObject;
import com.jaltato.utils.L;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class GsonWrapper {

    private static Gson gson;

    private GsonWrapper() {

    }

    /**
     * Built on the first call and reused afterwards, so every caller gets the same adapters.
     */
    public static Gson getGson() {
        if(gson == null) {
            gson = new GsonBuilder()
                    .registerTypeAdapter(BaseEntity.class, new BaseEntityAdapter())
                    .registerTypeAdapter(SyncObject.class, new SyncObjectJsonAdapter())
                    .create();
        }
        return gson;
    }

    static class SyncObjectJsonAdapter implements JsonDeserializer<SyncObject<?>> {

        private static final String TYPE = "type";

        @SuppressWarnings("unchecked")
        @Override
        public SyncObject<?> deserialize(final JsonElement json, final Type typeOfT,
                                         final JsonDeserializationContext context) throws JsonParseException {
            // This runs outside the try, so a json that is not an object, or a "type" member that
            // is missing or not a primitive, throws instead of returning null.
            JsonPrimitive type = (JsonPrimitive) (json.getAsJsonObject().get(TYPE));
            // The "type" value replaces the simple name in the full class name; for example,
            // "Profile" turns com.jaltato.db.entity.BaseEntity into com.jaltato.db.entity.Profile.
            String className = BaseEntity.class.getName().replace(BaseEntity.class.getSimpleName(), type.getAsString());
            SyncObject<?> syncObject = null;
            try {
                final Class<?> cls = Class.forName(className);
                // Hand-built ParameterizedType standing for SyncObject<cls>, so Gson parses with
                // the type argument bound to the loaded class instead of leaving it unresolved.
                Type entityType = new ParameterizedType() {
                    @Override
                    public Type getRawType()
                    {
                        return SyncObject.class;
                    }

                    @Override
                    public Type getOwnerType()
                    {
                        return null;
                    }

                    @Override
                    public Type[] getActualTypeArguments()
                    {
                        return new Type[]{cls};
                    }
                };

                // A fresh Gson without this wrapper's adapters does the parsing, so BaseEntity
                // values inside are read by plain reflection.
                syncObject = new Gson().fromJson(json, entityType);
            } catch (Exception e) {
                // Any failure inside the try, such as a class name that Class.forName cannot load,
                // is only logged, and the method then returns null.
                L.e(SyncObjectJsonAdapter.class.getSimpleName(), e.toString());
            }
            return syncObject;


        }
    }

    static class BaseEntityAdapter implements JsonSerializer<BaseEntity>,
            JsonDeserializer<BaseEntity> {

        @Override
        public JsonElement serialize(final BaseEntity baseEntity, final Type typeOfSrc,
                                     final JsonSerializationContext context) {
            // Only the id is written; all other entity fields are dropped, and a null id gives an
            // empty object {}.
            JsonObject result = new JsonObject();
            if (baseEntity.getId() != null) {
                result.add("id", context.serialize(baseEntity.getId(), String.class));
            }
            return result;
        }

        @Override
        public BaseEntity deserialize(final JsonElement json, final Type typeOfT,
                                      final JsonDeserializationContext context) throws JsonParseException {
            JsonObject object = json.getAsJsonObject();
            // A plain Gson, as the context would hand BaseEntity back to this adapter.
            @SuppressWarnings("unchecked")
			BaseEntity result = new Gson().fromJson(json, typeOfT);
            // The id is read separately through the context and overwrites whatever the plain
            // parse set; a missing "id" member gives a null id.
            JsonElement idElement = object.get("id");
            @SuppressWarnings("unchecked")
			String id = context.deserialize(idElement, String.class);
            result.setId(id);
            return result;
        }
    }
}
