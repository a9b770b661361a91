package com.jaltato.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the company server's data (the server itself can't be had here): the reps and
 * their login tokens, the synced entities with the time each last changed, and the PR server's
 * recruits. Kept in memory, seeded from stubs/server/resources/standin-seed.json. CompanyServer
 * answers the app's requests from it; tests reach it through CompanyServer.store().
 */
public class ServerStore {

    /** One synced entity: its type, its JSON as the app sends and reads it, when it last changed. */
    public static final class Entry {
        public final String type;
        public final JsonObject json;
        long changed;

        Entry(String type, JsonObject json) {
            this.type = type;
            this.json = json;
        }

        public String id() {
            return json.get("id").getAsString();
        }
    }

    private final JsonObject seed;
    private final Map<String, Entry> entities = new LinkedHashMap<String, Entry>();
    private final Map<String, JsonObject> tokens = new HashMap<String, JsonObject>();
    private final Map<String, List<JsonObject>> acceptedRecruits = new HashMap<String, List<JsonObject>>();
    private long clock;
    private int pageSize = 500;

    public ServerStore() {
        Reader in = new InputStreamReader(ServerStore.class.getResourceAsStream("/standin-seed.json"),
                StandardCharsets.UTF_8);
        seed = JsonParser.parseReader(in).getAsJsonObject();
        for (Map.Entry<String, JsonElement> group : seed.getAsJsonObject("entities").entrySet()) {
            for (JsonElement entity : group.getValue().getAsJsonArray()) {
                put(group.getKey(), entity.getAsJsonObject().deepCopy());
            }
        }
    }

    /** How many entities one page of a pull holds. */
    public synchronized void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /** A change time later than any before it (milliseconds, or one past the last given). */
    private long tick() {
        clock = Math.max(System.currentTimeMillis(), clock + 1);
        return clock;
    }

    /** Stores an entity as created or changed now. */
    public synchronized Entry put(String type, JsonObject json) {
        json.remove("_id");
        Entry entry = new Entry(type, json);
        entry.changed = tick();
        entities.put(type + "/" + entry.id(), entry);
        return entry;
    }

    /** The entity of that type and id, or null. */
    public synchronized Entry find(String type, String id) {
        return entities.get(type + "/" + id);
    }

    public synchronized List<Entry> all(String type) {
        List<Entry> result = new ArrayList<Entry>();
        for (Entry entry : entities.values()) {
            if (entry.type.equals(type)) {
                result.add(entry);
            }
        }
        return result;
    }

    /** Sets one field of a stored entity, as an update command does; "deleted" marks it deleted. */
    public synchronized boolean change(String type, String id, String field, String newValue) {
        Entry entry = find(type, id);
        if (entry == null) {
            return false;
        }
        JsonElement old = entry.json.get(field);
        JsonElement value;
        if (newValue == null) {
            value = null;
        } else if ("deleted".equals(field) || old != null && old.isJsonPrimitive() && old.getAsJsonPrimitive().isBoolean()) {
            value = new JsonPrimitive(Boolean.parseBoolean(newValue));
        } else if (old != null && old.isJsonPrimitive() && old.getAsJsonPrimitive().isNumber()) {
            value = JsonParser.parseString(newValue);
        } else if (newValue.startsWith("{") || newValue.startsWith("[")) {
            value = JsonParser.parseString(newValue);
        } else {
            value = new JsonPrimitive(newValue);
        }
        entry.json.remove(field);
        if (value != null) {
            entry.json.add(field, value);
        }
        entry.changed = tick();
        return true;
    }

    /** Deletes an entity on the server: it stays, marked deleted, so the next pull sends it so. */
    public boolean delete(String type, String id) {
        return change(type, id, "deleted", "true");
    }

    // ---- reps and tokens

    /** A new token for the rep with that number, password and country, or null. */
    public synchronized String login(String repNumber, String password, String countryCode) {
        for (JsonElement element : seed.getAsJsonArray("reps")) {
            JsonObject rep = element.getAsJsonObject();
            if (rep.get("repNumber").getAsString().equals(repNumber)
                    && rep.get("password").getAsString().equals(password)
                    && rep.get("countryCode").getAsString().equalsIgnoreCase(String.valueOf(countryCode))) {
                String token = UUID.randomUUID().toString();
                tokens.put(token, rep);
                return token;
            }
        }
        return null;
    }

    /** The rep a token was issued to, or null. */
    public synchronized JsonObject repForToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    /** The rep's own Profile. */
    public synchronized JsonObject profileOf(JsonObject rep) {
        Entry profile = find("Profile", rep.get("profileId").getAsString());
        return profile == null ? null : profile.json;
    }

    /** The rep's own entities of a type (emails, phones): those the rep's profile owns. */
    public synchronized JsonArray ownedBy(JsonObject rep, String type) {
        JsonArray result = new JsonArray();
        for (Entry entry : all(type)) {
            JsonElement owner = entry.json.get("ownerId");
            if (owner != null && owner.getAsString().equals(rep.get("profileId").getAsString())
                    && !isDeleted(entry)) {
                result.add(entry.json);
            }
        }
        return result;
    }

    private static boolean isDeleted(Entry entry) {
        JsonElement deleted = entry.json.get("deleted");
        return deleted != null && deleted.getAsBoolean();
    }

    // ---- pull

    /**
     * One page of the changes a rep may see made after start and up to end (end null: up to now),
     * as {startTimestamp, endTimestamp, currentPage, pageCount, objects: [{type, entities}]}.
     */
    synchronized JsonObject changes(JsonObject rep, long start, Long end, int page) {
        long until = end == null ? tick() : end;
        List<Entry> changed = new ArrayList<Entry>();
        for (Entry entry : entities.values()) {
            if (entry.changed > start && entry.changed <= until && visibleTo(rep, entry)) {
                changed.add(entry);
            }
        }
        changed.sort((a, b) -> Long.compare(a.changed, b.changed));
        int pageCount = Math.max(1, (changed.size() + pageSize - 1) / pageSize);
        Map<String, JsonArray> byType = new LinkedHashMap<String, JsonArray>();
        for (Entry entry : changed.subList(Math.min(page * pageSize, changed.size()),
                Math.min((page + 1) * pageSize, changed.size()))) {
            if (!byType.containsKey(entry.type)) {
                byType.put(entry.type, new JsonArray());
            }
            byType.get(entry.type).add(entry.json);
        }
        JsonArray objects = new JsonArray();
        for (Map.Entry<String, JsonArray> group : byType.entrySet()) {
            JsonObject object = new JsonObject();
            object.addProperty("type", group.getKey());
            object.add("entities", group.getValue());
            objects.add(object);
        }
        JsonObject response = new JsonObject();
        response.addProperty("startTimestamp", String.valueOf(start));
        response.addProperty("endTimestamp", String.valueOf(until));
        response.addProperty("currentPage", page);
        response.addProperty("pageCount", pageCount);
        response.add("objects", objects);
        return response;
    }

    /** A rep sees the entities of their own profile and those that belong to no profile. */
    private static boolean visibleTo(JsonObject rep, Entry entry) {
        JsonElement profileId = entry.json.get("profileId");
        return profileId == null || profileId.isJsonNull()
                || profileId.getAsString().equals(rep.get("profileId").getAsString());
    }

    // ---- push

    /** Applies a BatchRequest's create and update commands; answers a BatchResponse. */
    public synchronized JsonObject applyBatch(JsonObject request) {
        JsonArray createResults = new JsonArray();
        JsonArray updateResults = new JsonArray();
        JsonArray deleteResults = new JsonArray();
        for (JsonElement element : commands(request, "batchCreateCommand")) {
            JsonObject create = element.getAsJsonObject();
            String type = create.get("type").getAsString();
            JsonArray results = new JsonArray();
            for (JsonElement object : create.getAsJsonArray("objects")) {
                JsonObject json = object.getAsJsonObject();
                boolean ok = json.has("id") && !json.get("id").isJsonNull();
                if (ok) {
                    put(type, json);
                }
                results.add(result(type, ok ? json.get("id").getAsString() : null, ok, "The object has no id"));
            }
            JsonObject typeResult = new JsonObject();
            typeResult.addProperty("type", type);
            typeResult.add("commands", results);
            createResults.add(typeResult);
        }
        for (JsonElement element : commands(request, "batchUpdateCommand")) {
            JsonObject update = element.getAsJsonObject();
            String type = update.get("entityType").getAsString();
            String id = update.get("entityId").getAsString();
            boolean ok = find(type, id) != null;
            boolean deleting = false;
            if (ok && update.has("changeCommands")) {
                for (JsonElement changeElement : update.getAsJsonArray("changeCommands")) {
                    JsonObject command = changeElement.getAsJsonObject();
                    String field = command.get("field").getAsString();
                    JsonElement newValue = command.get("newValue");
                    deleting |= "deleted".equals(field);
                    change(type, id, field, newValue == null || newValue.isJsonNull() ? null : newValue.getAsString());
                }
            }
            (deleting ? deleteResults : updateResults).add(result(type, id, ok, "No such " + type));
        }
        JsonObject response = new JsonObject();
        response.add("createCommandResults", createResults);
        response.add("updateCommandResults", wrap(updateResults));
        response.add("deleteCommandResults", wrap(deleteResults));
        return response;
    }

    private static JsonArray commands(JsonObject request, String holder) {
        JsonObject commands = request.getAsJsonObject(holder);
        return commands == null || !commands.has("commands") ? new JsonArray() : commands.getAsJsonArray("commands");
    }

    private static JsonObject result(String type, String id, boolean ok, String error) {
        JsonObject result = new JsonObject();
        result.addProperty("entityId", id);
        result.addProperty("entityType", type);
        result.addProperty("success", ok);
        if (!ok) {
            result.addProperty("error", error);
        }
        return result;
    }

    private static JsonArray wrap(JsonArray commands) {
        JsonArray list = new JsonArray();
        if (commands.size() > 0) {
            JsonObject holder = new JsonObject();
            holder.add("commands", commands);
            list.add(holder);
        }
        return list;
    }

    // ---- the PR server

    /** The recruit with that ID whose last name starts with the given letters, or null. */
    public synchronized JsonObject recruit(String recruitId, String firstLetters) {
        for (JsonElement element : seed.getAsJsonArray("recruits")) {
            JsonObject recruit = element.getAsJsonObject();
            String lastName = recruit.get("lastName").getAsString().toLowerCase();
            if (recruit.get("recruitId").getAsString().equalsIgnoreCase(recruitId) && firstLetters != null
                    && firstLetters.length() >= 3 && lastName.startsWith(firstLetters.toLowerCase())) {
                return recruit;
            }
        }
        return null;
    }

    public JsonArray relationshipData() {
        return seed.getAsJsonArray("relationshipData");
    }

    /** Keeps a personal recruit the PR server accepted for a recruit (decoded fields). */
    public synchronized void accept(String recruitId, JsonObject personalRecruit) {
        if (!acceptedRecruits.containsKey(recruitId)) {
            acceptedRecruits.put(recruitId, new ArrayList<JsonObject>());
        }
        acceptedRecruits.get(recruitId).add(personalRecruit);
    }

    /** The personal recruits accepted so far for a recruit. */
    public synchronized List<JsonObject> accepted(String recruitId) {
        List<JsonObject> list = acceptedRecruits.get(recruitId);
        return list == null ? new ArrayList<JsonObject>() : new ArrayList<JsonObject>(list);
    }
}
