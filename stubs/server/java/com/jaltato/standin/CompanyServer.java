/*
 * Every request goes through one handler: paths under /photos/ are served as PNG resources, and
 * all others are read as UTF-8 and passed to route, which puts a JSON reply under "body" in a
 * scratch object and returns a status, and then written back with a content type chosen from the
 * reply's first character. Route handles the login POST and the POSTs under /rest/pr/v1.1/, whose
 * fields are Base64, without a token. Every other path must start with /api/1.0/ (else 404), carry
 * a token header that the store issued at login, and belong to a rep whose profile exists and is
 * not marked inactive; otherwise 403 or 488 comes back. Any RuntimeException while routing, such
 * as malformed JSON or a bad number in a pull path, becomes a 400 naming the exception's simple
 * class name. The static running field holds one server at a time: start stops the previous one,
 * so each start gives a fresh store, and stop clears the field only while it still names that
 * server.
 */
package com.jaltato.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Base64;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the company server and the PR server at https://example.com, which can't be had
 * here. An HTTPS server on 127.0.0.1:443 in this JVM; the app reaches it through JVM settings
 * only (surefire's argLine: a hosts file mapping example.com to 127.0.0.1, a trust store with the
 * certificate the build makes, and standin.keystore naming the key store the build makes). It
 * answers from a ServerStore seeded from stubs/server/resources/standin-seed.json.
 *
 * <pre>
 * CompanyServer server = CompanyServer.start();  // fresh store, seeded
 * server.store().setPageSize(4);
 * server.stop();
 * </pre>
 */
public final class CompanyServer {

    private static final String API = "/api/1.0/";
    private static final String PULL = API + "getchangesfromtimestamp";

    private static CompanyServer running;

    private final HttpsServer https;
    private final ServerStore store = new ServerStore();

    private CompanyServer() throws IOException, GeneralSecurityException {
        char[] password = System.getProperty("standin.keystore.password", "standin").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("standin.keystore", "target/standin/server.p12"))) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", this::handle);
        https.start();
    }

    /** Starts the stand-in with a freshly seeded store, stopping one already running. */
    public static synchronized CompanyServer start() {
        if (running != null) {
            running.stop();
        }
        try {
            running = new CompanyServer();
        } catch (IOException | GeneralSecurityException e) {
            throw new IllegalStateException("The server stand-in did not start", e);
        }
        return running;
    }

    /** Stops it: the port is closed, so the app's requests fail to connect. */
    public void stop() {
        synchronized (CompanyServer.class) {
            https.stop(0);
            if (running == this) {
                running = null;
            }
        }
    }

    public ServerStore store() {
        return store;
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (exchange.getRequestURI().getPath().startsWith("/photos/")) {
            photo(exchange);
            return;
        }
        int status;
        String body;
        try {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            String request = read(exchange.getRequestBody());
            JsonObject answer = new JsonObject();
            status = route(method, path, exchange.getRequestHeaders().getFirst("token"), request, answer);
            body = status == 404 ? "Not found: " + path : answer.has("body") ? answer.get("body").toString() : "";
        } catch (RuntimeException e) {
            status = 400;
            body = "{\"error\":\"Bad request: " + e.getClass().getSimpleName() + "\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type",
                (body.startsWith("{") || body.startsWith("[") ? "application/json" : "text/plain") + "; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** GET /photos/NAME: the profile photos the profiles name (photoS3Uri), from stubs/server/resources/photos. */
    private void photo(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/photos/".length());
        try (InputStream in = CompanyServer.class.getResourceAsStream("/photos/" + name.replace("/", ""))) {
            byte[] bytes = in == null ? new byte[0] : in.readAllBytes();
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(in == null ? 404 : 200, in == null ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    /** Works out the answer to one request: puts it under "body" in answer, returns the status. */
    private int route(String method, String path, String token, String request, JsonObject answer) {
        if ("POST".equals(method) && "/public/1.0/login.json".equals(path)) {
            JsonObject login = JsonParser.parseString(request).getAsJsonObject();
            String newToken = store.login(string(login, "repNumber"), string(login, "password"), string(login, "countryCode"));
            if (newToken == null) {
                return error(answer, 401, "The rep number, password or country is wrong.");
            }
            JsonObject rep = store.repForToken(newToken);
            JsonObject response = new JsonObject();
            response.addProperty("token", newToken);
            response.add("completedProfileSetup", rep.get("completedProfileSetup"));
            response.add("completedInitialNamesList", rep.get("completedInitialNamesList"));
            answer.add("body", response);
            return 200;
        }
        if (path.startsWith("/rest/pr/v1.1/") && "POST".equals(method)) {
            return prServer(path, JsonParser.parseString(request).getAsJsonObject(), answer);
        }
        if (!path.startsWith(API)) {
            return 404;
        }
        JsonObject rep = store.repForToken(token);
        if (rep == null) {
            return error(answer, 403, "Access denied.");
        }
        JsonObject profile = store.profileOf(rep);
        if (profile == null || profile.has("active") && !profile.get("active").getAsBoolean()) {
            return error(answer, 488, "This rep is not active.");
        }
        if ("GET".equals(method) && path.equals(API + "profile.json")) {
            answer.add("body", profile);
        } else if ("GET".equals(method) && path.equals(API + "profile/emails.json")) {
            answer.add("body", store.ownedBy(rep, "EmailAddress"));
        } else if ("GET".equals(method) && path.equals(API + "profile/phoneNumbers.json")) {
            answer.add("body", store.ownedBy(rep, "PhoneNumber"));
        } else if ("GET".equals(method) && path.startsWith(PULL) && path.endsWith(".json")) {
            // "" (all), "/SINCE" (changes since), "/START/END/PAGE" (a further page of a pull)
            String[] parts = path.substring(PULL.length(), path.length() - ".json".length()).split("/", -1);
            if (parts.length == 4) {
                answer.add("body", store.changes(rep, number(parts[1]), number(parts[2]), (int) number(parts[3])));
            } else if (parts.length <= 2) {
                answer.add("body", store.changes(rep, parts.length == 2 ? number(parts[1]) : 0, null, 0));
            } else {
                return 404;
            }
        } else if ("PUT".equals(method) && path.equals(API + "batchProcess.json")) {
            answer.add("body", store.applyBatch(JsonParser.parseString(request).getAsJsonObject()));
        } else {
            return 404;
        }
        return 200;
    }

    /** getRecruit.rest and processData.rest: bodies {"personalRecruitData": {...}}, fields in Base64. */
    private int prServer(String path, JsonObject request, JsonObject answer) {
        JsonObject data = request.getAsJsonObject("personalRecruitData");
        String recruitId = decoded(data, "recruitId");
        JsonObject recruit = store.recruit(recruitId, decoded(data, "firstThreeLettersOfLastName"));
        JsonObject reply = new JsonObject();
        if (recruit == null) {
            reply.addProperty("errorId", "1");
            reply.addProperty("errorDescription", "<b>Recruit not found.</b> Please check the recruit ID and the first three letters of the last name.");
        } else if (path.endsWith("/getRecruit.rest")) {
            reply.addProperty("errorId", "-1");
            reply.addProperty("errorDescription", "");
            reply.add("recruitId", recruit.get("recruitId"));
            reply.addProperty("firstThreeLettersOfLastName", decoded(data, "firstThreeLettersOfLastName"));
            reply.add("officeId", recruit.get("officeId"));
            reply.add("relationshipData", store.relationshipData());
            reply.add("canSendEmails", recruit.get("canSendEmails"));
            reply.add("emailSubject", recruit.get("emailSubject"));
            reply.add("emailText", recruit.get("emailText"));
        } else if (path.endsWith("/processData.rest")) {
            int accepted = 0;
            JsonArray refused = new JsonArray();
            JsonArray personalRecruits = data.getAsJsonArray("personalRecruits");
            for (JsonElement element : personalRecruits == null ? new JsonArray() : personalRecruits) {
                JsonObject decodedRecruit = new JsonObject();
                for (String field : element.getAsJsonObject().keySet()) {
                    decodedRecruit.addProperty(field, decoded(element.getAsJsonObject(), field));
                }
                String firstName = string(decodedRecruit, "firstName");
                if (firstName != null && !firstName.trim().isEmpty()
                        && (tenDigits(string(decodedRecruit, "phone1")) || tenDigits(string(decodedRecruit, "phone2")))) {
                    store.accept(recruit.get("recruitId").getAsString(), decodedRecruit);
                    accepted++;
                } else {
                    refused.add(string(decodedRecruit, "record"));
                }
            }
            reply.addProperty("errorId", "-1");
            reply.addProperty("errorDescription", "");
            reply.addProperty("contactsAccepted", String.valueOf(accepted));
            // one refused record number comes as a string, several as an array
            if (refused.size() == 1) {
                reply.add("contactsWithErrors", refused.get(0));
            } else if (refused.size() > 1) {
                reply.add("contactsWithErrors", refused);
            }
        } else {
            return 404;
        }
        JsonObject response = new JsonObject();
        response.add("personalRecruitData", reply);
        answer.add("body", response);
        return 200;
    }

    private static boolean tenDigits(String phone) {
        return phone != null && phone.replaceAll("[^0-9]", "").length() == 10;
    }

    private static int error(JsonObject answer, int status, String text) {
        JsonObject error = new JsonObject();
        error.addProperty("error", text);
        answer.add("body", error);
        return status;
    }

    private static String string(JsonObject object, String field) {
        JsonElement value = object == null ? null : object.get(field);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static String decoded(JsonObject object, String field) {
        String value = string(object, field);
        return value == null ? null : new String(Base64.getDecoder().decode(value), StandardCharsets.UTF_8);
    }

    private static long number(String text) {
        return text.isEmpty() ? 0 : Long.parseLong(text);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }
}
