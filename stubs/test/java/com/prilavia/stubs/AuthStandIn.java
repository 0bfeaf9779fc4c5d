package com.prilavia.stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Stands in for the auth/registry server (https://auth.service.example/, AuthAPIInfo): the app
 * config (GET /api/v1/ref/app/config) and the registry lists the app syncs at launch (GET
 * /api/v1/ref/services, /attestations, /vcs, /groups). It answers from the data file
 * stubs/test/resources/registry.json, held in memory; the static setters change that state for a
 * test or a run (they must be called in the system class loader: StandInControl.call).
 */
public class AuthStandIn extends Dispatcher {

    /** The server's data: "config", "updated_at" and the lists "services", "attestations", "vcs", "groups". */
    private static JsonObject data;
    /** When set, every /api/v1/ref/ request fails with 503. */
    private static boolean down;

    static {
        reset();
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        String path = url.encodedPath();
        if (!"GET".equals(request.getMethod()) || !path.startsWith("/api/v1/ref/")) {
            return StandIns.json(404, envelope(404, "not found: " + request.getMethod() + " " + path, null).toString());
        }
        synchronized (AuthStandIn.class) {
            if (down) {
                return StandIns.json(503, envelope(503, "registry unavailable", null).toString());
            }
            if (path.equals("/api/v1/ref/app/config")) {
                return StandIns.json(200, envelope(200, "OK", data.get("config")).toString());
            }
            String list = path.substring("/api/v1/ref/".length());
            if (!data.has(list) || list.equals("config") || list.equals("updated_at")) {
                return StandIns.json(404, envelope(404, "not found: " + path, null).toString());
            }
            JsonObject body = new JsonObject();
            body.add("updated_at", data.get("updated_at"));
            body.add("list", data.get(list));
            return StandIns.json(200, envelope(200, "OK", body).toString());
        }
    }

    /** The server's reply envelope: status, code, message, developer_message and data. */
    private static JsonObject envelope(int status, String message, JsonElement body) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("status", status);
        envelope.addProperty("code", status * 100);
        envelope.addProperty("message", message);
        envelope.addProperty("developer_message", message);
        if (body != null) {
            envelope.add("data", body);
        }
        return envelope;
    }

    /** Reloads the data file and brings the server up. */
    public static synchronized void reset() {
        try {
            data = JsonParser.parseString(StandIns.data("registry.json")).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("registry.json", e);
        }
        down = false;
    }

    /** Sets the Android versions of the app config: the current release and the minimum that may run. */
    public static synchronized void setAndroidVersions(String current, String min) {
        JsonObject aos = data.getAsJsonObject("config").getAsJsonObject("version").getAsJsonObject("aos");
        aos.addProperty("current", current);
        aos.addProperty("min", min);
    }

    /** Takes the server down (every registry and config request answers 503) or brings it back. */
    public static synchronized void setDown(boolean isDown) {
        down = isDown;
    }

    /** Hides or shows a service (by id) or an attestation (by name) in the registry lists. */
    public static synchronized void setInvisible(String id, boolean invisible) {
        for (String list : new String[]{"services", "attestations"}) {
            for (JsonElement item : data.getAsJsonArray(list)) {
                JsonObject object = item.getAsJsonObject();
                JsonElement key = object.get(list.equals("services") ? "id" : "name");
                if (key != null && key.getAsString().equals(id)) {
                    object.addProperty("invisible", invisible);
                    data.addProperty("updated_at", java.time.Instant.now().toString());
                    return;
                }
            }
        }
        throw new IllegalArgumentException("no registry item " + id);
    }
}
