package com.prilavia.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import okio.Buffer;

/**
 * Stands in for the static host of the events pop-up (https://static.example/, MainActivity's
 * requestEvents): GET /events/list.json answers the event list held in memory in the shape of
 * com.prilavia.bpass.data.Events ({"data": {"url", "events": [{"from", "to", "image", "url"}]}},
 * times in Unix seconds), loaded from stubs/test/resources/events.json; GET /events/{name}.png
 * draws the image an event names (a plain picture coloured from its name). The static methods
 * change the list for a test or a run (call them in the system class loader: StandInControl.call).
 */
public class StaticStandIn extends Dispatcher {

    public static final String[] HOSTS = {"static.example"};

    /** The "data" object of the list: "url" and "events". */
    private static JsonObject data;
    /** Number of GET /events/list.json requests answered. */
    private static int listRequests;

    static {
        reset();
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        String path = request.getRequestUrl().encodedPath();
        if (!"GET".equals(request.getMethod())) {
            return new MockResponse().setResponseCode(405);
        }
        synchronized (StaticStandIn.class) {
            if (path.equals("/events/list.json")) {
                listRequests++;
                JsonObject list = new JsonObject();
                list.add("data", data.deepCopy());
                return StandIns.json(200, list.toString());
            }
        }
        if (path.matches("/events/[A-Za-z0-9_-]+\\.png")) {
            try {
                return new MockResponse().setResponseCode(200).setHeader("Content-Type", "image/png")
                        .setBody(new Buffer().write(picture(path)));
            } catch (IOException e) {
                return new MockResponse().setResponseCode(500).setBody(String.valueOf(e));
            }
        }
        return new MockResponse().setResponseCode(404).setBody("not found: " + path);
    }

    /** A 320×400 PNG filled with a colour taken from the name. */
    private static byte[] picture(String name) throws IOException {
        BufferedImage image = new BufferedImage(320, 400, BufferedImage.TYPE_INT_RGB);
        Color color = new Color(name.hashCode() & 0xffffff);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** Reloads the data file's event list and clears the request count. */
    public static synchronized void reset() {
        try {
            data = JsonParser.parseString(StandIns.data("events.json")).getAsJsonObject().getAsJsonObject("data");
        } catch (Exception e) {
            throw new IllegalStateException("events.json", e);
        }
        listRequests = 0;
    }

    /** Adds an event shown from {@code from} to {@code to} (Unix seconds) with image {@code image} and link {@code url}. */
    public static synchronized void addEvent(String image, String url, Long from, Long to) {
        JsonObject event = new JsonObject();
        event.addProperty("from", from);
        event.addProperty("to", to);
        event.addProperty("image", image);
        event.addProperty("url", url);
        data.getAsJsonArray("events").add(event);
    }

    /** Removes every event. */
    public static synchronized void clearEvents() {
        data.add("events", new JsonArray());
    }

    /** The images of the events in the list, newline-separated. */
    public static synchronized String images() {
        StringBuilder images = new StringBuilder();
        for (JsonElement event : data.getAsJsonArray("events")) {
            images.append(images.length() == 0 ? "" : "\n").append(event.getAsJsonObject().get("image").getAsString());
        }
        return images.toString();
    }

    /** Number of event-list requests answered since the last reset. */
    public static synchronized int listRequests() {
        return listRequests;
    }
}
