package com.jaltato.net.sync;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.jaltato.db.entity.BaseEntity;
import com.jaltato.db.entity.ChangesFromTimestampResponse;
import com.jaltato.db.entity.SyncObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class SyncResponseStreamReader {

    /**
     * Read ChangesFromTimestampResponse JSON response object from the input stream.
     *
     * @param in   InputStream containing JSON response
     * @param gson Gson object to read the data
     * @return new response object
     * @throws IOException
     */
    public static ChangesFromTimestampResponse readFromJsonStream(InputStream in, Gson gson) throws IOException {
        ChangesFromTimestampResponse changesFromTimestampResponse = new ChangesFromTimestampResponse();
        // Streams the response instead of parsing it whole. Unknown top-level names are skipped.
        JsonReader jsonReader = new JsonReader(new InputStreamReader(in, "UTF-8"));

        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            String name = jsonReader.nextName();

            if (name.equals("startTimestamp")) {
                changesFromTimestampResponse.setStartTimestamp(jsonReader.nextString());
            } else if (name.equals("endTimestamp")) {
                changesFromTimestampResponse.setEndTimestamp(jsonReader.nextString());
            } else if (name.equals("currentPage")) {
                changesFromTimestampResponse.setCurrentPage(jsonReader.nextInt());
            } else if (name.equals("pageCount")) {
                changesFromTimestampResponse.setPageCount(jsonReader.nextInt());
            } else if (name.equals("objects")) {
                jsonReader.beginArray();

                // Objects are appended to the list the response object already holds.
                ArrayList<SyncObject<?>> objects = changesFromTimestampResponse.getObjects();

                while (jsonReader.hasNext()) {
                    jsonReader.beginObject();
                    objects.add(getSyncObject(gson, jsonReader));
                    jsonReader.endObject();
                }

                jsonReader.endArray();
            } else {
                jsonReader.skipValue();
            }
        }
        jsonReader.endObject();
        // Closing the JsonReader also closes the underlying reader and the caller's InputStream.
        jsonReader.close();
        return changesFromTimestampResponse;
    }

    /**
     * Reads object from json stream
     *
     * @param gson		Gson reader
     * @param jsonReader json reader
     * @return new object
     * @throws IOException
     */
    private static SyncObject getSyncObject(Gson gson, JsonReader jsonReader) throws IOException {
        // Entities are read only if "type" comes before "entities" in the object. Otherwise the
        // entities array is skipped.
        SyncObject syncObject = new SyncObject();
        ArrayList entities = syncObject.getEntities();
        Class<?> clazz;

        while (jsonReader.hasNext()) {
            String name = jsonReader.nextName();

            if (name.equals("type")) {
                syncObject.setType(jsonReader.nextString());
            } else if (name.equals("entities") && !TextUtils.isEmpty(syncObject.getType())) {
                // Example: type "Profile" turns com.jaltato.db.entity.BaseEntity into
                // com.jaltato.db.entity.Profile.
                jsonReader.beginArray();
                // entity classes live next to BaseEntity and are named by the type
                String className = BaseEntity.class.getName().replace(BaseEntity.class.getSimpleName(), syncObject.getType());

                try {
                    while (jsonReader.hasNext()) {
                        // The type selects the class for every element of this array. An unknown
                        // class or a malformed element ends the loop, and the rest of the array is
                        // skipped.
                        clazz = Class.forName(className);
                        entities.add(gson.fromJson(jsonReader, clazz));
                    }
                } catch (ClassNotFoundException e) {
                    while (jsonReader.hasNext()) {
                        jsonReader.skipValue();
                    }
                } catch (JsonSyntaxException jse) {
                    while (jsonReader.hasNext()) {
                        jsonReader.skipValue();
                    }
                }

                jsonReader.endArray();
            } else {
                jsonReader.skipValue();
            }

        }

        return syncObject;
    }


}
