/*
 * A plain stand-in for the 360 camera (a device on the local network), written for runs and tests
 * on this machine. It is not the camera's code: it answers, in memory, the requests that the app's
 * camera screens send, with the JSON that the app's models read.
 */
package net.lanlavia.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import net.lanlavia.app.cameracontrol.utils.NativeConfig;
import net.lanlavia.app.utils.Constants;

import okhttp3.HttpUrl;

/**
 * Stand-in camera on the camera address setting ({@link Constants#CAMERA_STATIC_IP}, e.g.
 * "127.0.0.1:PORT/cam"); it binds only 127.0.0.1. Paths below the address's path:
 * <ul>
 * <li>GET NativeConfig.slash() + NativeConfig.discover(), joined as the app joins them: the
 * camera's id, hostname and version (CameraData);</li>
 * <li>POST /api/auth/camera with {"access_token": ...}: links the camera to the account of that
 * token on the cloud stand-in (401 when the cloud knows no such token);</li>
 * <li>GET /api/states/stream: the preview stream's state (ViewportConfig);</li>
 * <li>GET /live/master.m3u8, the playlist that the stream's state names: a plain live playlist
 * ({@link CloudServer#livePlaylist});</li>
 * <li>GET the address itself: the control page. It calls the app's "Android" bridge; Robolectric's
 * WebView runs no JavaScript, so a run calls the bridge itself, as the page would.</li>
 * </ul>
 * The camera's NativeConfig only works inside Robolectric (its shadow), so this does too.
 */
public class CameraServer {

    private static final String VERSION = "1.0.0";

    private final String id;
    private final String hostname;
    private CloudServer cloud;
    private HttpServer server;
    private String path;

    /** A camera with this id and hostname (the hostname is also its Wi-Fi network's name). */
    public CameraServer(String id, String hostname) {
        this.id = id;
        this.hostname = hostname;
    }

    /** The cloud that auth requests link this camera on. */
    public CameraServer linkTo(CloudServer cloud) {
        this.cloud = cloud;
        return this;
    }

    /** Binds 127.0.0.1 on the port of the camera address setting and starts answering. */
    public CameraServer start() throws IOException {
        HttpUrl address = HttpUrl.get("http://" + Constants.CAMERA_STATIC_IP);
        if (!"127.0.0.1".equals(address.host())) {
            throw new IllegalStateException("the camera address setting must point at 127.0.0.1");
        }
        path = address.encodedPath().equals("/") ? "" : address.encodedPath();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", address.port()), 0);
        server.createContext("/", this::dispatch);
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        try {
            String request = exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawPath();
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            if (request.equals("GET " + path + NativeConfig.slash() + NativeConfig.discover())) {
                JsonObject json = new JsonObject();
                json.addProperty("id", id);
                json.addProperty("hostname", hostname);
                json.addProperty("version", VERSION);
                send(exchange, 200, "application/json", json.toString());
            } else if (request.equals("POST " + path + "/api/auth/camera")) {
                auth(exchange, body);
            } else if (request.equals("GET " + path + "/api/states/stream")) {
                send(exchange, 200, "application/json", streamState().toString());
            } else if (request.equals("GET " + path + "/live/master.m3u8")) {
                send(exchange, 200, "application/vnd.apple.mpegurl", CloudServer.livePlaylist());
            } else if (request.equals("GET " + path) || request.equals("GET " + path + "/")) {
                send(exchange, 200, "text/html; charset=utf-8", controlPage());
            } else {
                send(exchange, 404, "application/json", "{\"error\":\"not_found\"}");
            }
        } finally {
            exchange.close();
        }
    }

    /** Links this camera to the account whose access token the app sends. */
    private void auth(HttpExchange exchange, String body) throws IOException {
        JsonElement token = null;
        try {
            token = JsonParser.parseString(body).getAsJsonObject().get("access_token");
        } catch (RuntimeException e) {
            // An unreadable body carries no token.
        }
        boolean linked = cloud != null && token != null && !token.isJsonNull()
                && cloud.linkCamera(token.getAsString(), id, hostname);
        if (linked) {
            send(exchange, 200, "application/json", "{}");
        } else {
            send(exchange, 401, "application/json", "{\"error\":\"invalid_token\"}");
        }
    }

    /** The live preview: an HLS playlist on the camera, one mono equirectangular viewport. */
    private JsonObject streamState() {
        JsonObject quality = new JsonObject();
        quality.addProperty("projection_type", "equirect");
        quality.addProperty("stereo_type", "mono");
        quality.addProperty("num_viewports", 1);
        JsonArray qualities = new JsonArray();
        qualities.add(quality);
        JsonObject state = new JsonObject();
        state.addProperty("master_playlist", "http://" + Constants.CAMERA_STATIC_IP + "/live/master.m3u8");
        state.add("qualities", qualities);
        return state;
    }

    private String controlPage() {
        return "<!DOCTYPE html><html><head><title>" + hostname + "</title></head><body>"
                + "<h1>" + hostname + "</h1>"
                + "<button onclick=\"Android.startLiveStream()\">Go live</button>"
                + "<button onclick=\"Android.openHeadsetPreview()\">Headset preview</button>"
                + "<button onclick=\"Android.goBack()\">Back</button>"
                + "<script>var AndroidInterface = {goBack: function () { history.back(); },"
                + " notifyHeadsetPreviewEnded: function () {}, recordLiveEventId: function (id) {}};"
                + " Android.notifyJSBridgeReady();</script>"
                + "</body></html>";
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String type, String text)
            throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
