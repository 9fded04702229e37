/*
 * A plain stand-in for the product's cloud server (the app's own API with sign-in), written for
 * runs and tests on this machine. It is not the server's code: it only answers, in memory, the
 * requests that DataAccessorImpl sends, with the JSON that the app's models read.
 */
package net.lanlavia.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.PublicKey;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.lanlavia.app.utils.Constants;
import net.lanlavia.app.utils.NativeConfig;
import net.lanlavia.app.utils.NativeConfig.EndpointJoiner;

import okhttp3.HttpUrl;

/**
 * Stand-in cloud server on 127.0.0.1, on a free port, seeded from cloud-seed.json beside this
 * file.
 * <p>
 * Routes, request keys and header names are built the way DataAccessorImpl builds them, from
 * NativeConfig, EndpointJoiner and Constants, so client and server agree whatever NativeConfig
 * answers (under Robolectric, ShadowNativeConfig's placeholders). It therefore only works where
 * NativeConfig works: inside a Robolectric test.
 * <p>
 * Routes so far: the token route (password and refresh_token grants), the user route, sign-up and
 * password reset; an event by id and its broadcasts, buying an event with credits, the balance
 * with its history, and the check of an in-app purchase of credits; the event lists (weekly
 * featured, featured, public and my events, paged by limit and offset) and a shared event by its
 * code; the discover home's spotlight lists (highlights, popular, recently added by limit and
 * offset) and a video's related videos; the account's cameras; live events: create, publish,
 * cancel, complete, make public or unlist, and update the title and description (see "live
 * events" below), and the plain live playlist of an event on air. The camera stand-in links a
 * camera to an account through {@link #linkCamera},
 * as the camera does when the app hands it the user's access token. Cameras are seeded under "cameras" as the JSON that CameraItem reads, plus
 * "_owner" (an email).
 * <p>
 * Events are seeded under "events" as the JSON that EventData reads, plus server fields whose
 * names start with "_" (never answered): "_price" in credits; "_kind" ("weekly", "featured" or
 * "public") places an event in a list, "_owner" (an email) makes it that user's event;
 * "_highlight" (true) puts it in the highlights, "_views" ranks it among the popular ones. A
 * broadcast's "_platform" names the
 * NativeConfig getter of its platform id ("gearVr", "googleDaydream", "demoViewporting").
 * <p>
 * Who is asking: a request whose authorization header equals the header of an issued access
 * token (NativeConfig.tokenFormat() applied to token type and key, as DataAccessorImpl formats it)
 * counts as that token's user. When several tokens give the same header (the placeholder format
 * carries no token), the user who last signed in wins if among them, otherwise the newest token.
 */
public class CloudServer {

    private static final String SEED = "cloud-seed.json";
    private static final String SEED_FILE = "stubs/net/lanlavia/stubs/" + SEED;

    /** Token type answered with every token (the "token_type" of AuthResponse). */
    private static final String TOKEN_TYPE = "Bearer";
    private static final int EXPIRES_IN_SECONDS = 3600;

    /** Users by email, in seed then sign-up order. */
    private final Map<String, User> users = new LinkedHashMap<>();
    /** Issued tokens, oldest first; a refresh moves its token to the end. */
    private final List<Token> tokens = new ArrayList<>();
    /** Cameras of all accounts, in seed then link order. */
    private final List<Camera> cameras = new ArrayList<>();
    private User lastSignedIn;
    private int nextUserId = 1;

    /** Events by id, in seed order. */
    private final Map<Integer, JsonObject> events = new LinkedHashMap<>();
    /** Purchase tokens whose credits were already given. */
    private final Set<String> redeemedTokens = new HashSet<>();
    /** Checks the signature of in-app purchase data; none trusted until trustPlayKey. */
    private PublicKey playKey;
    /** The path before a shared event's code. */
    private String sharedEventsPath;

    private final Map<String, Route> routes = new HashMap<>();
    /** Routes of one event: method and path before the id, then the path after it. */
    private final List<String[]> eventRouteKeys = new ArrayList<>();
    private final List<EventRoute> eventRoutes = new ArrayList<>();
    private HttpServer server;

    // Request keys and the header, read from NativeConfig when the server starts.
    private String emailKey;
    private String passwordKey;
    private String displayNameKey;
    private String authorizationHeader;
    private String tokenFormat;

    private interface Route {
        void handle(HttpExchange exchange, String body) throws IOException;
    }

    private interface EventRoute {
        void handle(HttpExchange exchange, String body, JsonObject event) throws IOException;
    }

    private static class User {
        int id;
        String email;
        String password;
        String name;
        String surname;
        String displayName;
        int credits;
        String companyName;
        final Set<Integer> boughtEvents = new HashSet<>();
        final JsonArray history = new JsonArray();
    }

    private static class Camera {
        String owner;
        String id;
        String name;
        boolean connected;
    }

    private static class Token {
        final User user;
        String accessToken;
        final String refreshToken;

        Token(User user) {
            this.user = user;
            this.accessToken = newTokenValue();
            this.refreshToken = newTokenValue();
        }
    }

    public CloudServer() {
        loadSeed();
    }

    /** Binds 127.0.0.1 on a free port and starts answering. */
    public CloudServer start() throws IOException {
        emailKey = NativeConfig.email();
        passwordKey = NativeConfig.password();
        displayNameKey = NativeConfig.displayName();
        authorizationHeader = NativeConfig.authorization();
        tokenFormat = NativeConfig.tokenFormat();

        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::dispatch);

        // Each route as DataAccessorImpl joins it; all are in place before the first request.
        addRoute("POST", new EndpointJoiner().join(NativeConfig.auth()).join(NativeConfig.token()),
                this::token);
        addRoute("GET", new EndpointJoiner().join(NativeConfig.api()).join(NativeConfig.versionV1())
                .join(NativeConfig.user()), this::user);
        addRoute("POST", new EndpointJoiner().join(NativeConfig.api()).join(NativeConfig.versionV1())
                .join(Constants.ServerEndPoints.SIGN_UP_COMPANIES), this::signUp);
        addRoute("POST", new EndpointJoiner().join(NativeConfig.api()).join(NativeConfig.versionV1())
                .join(NativeConfig.pass()).join(NativeConfig.reset()), this::resetPassword);
        addRoute("GET", new EndpointJoiner().join(NativeConfig.api()).join(NativeConfig.versionV1())
                .join("cameras"), this::cameras);
        addRoute("GET", new EndpointJoiner().join(NativeConfig.api()).join(NativeConfig.versionV1())
                .join(NativeConfig.transaction()), this::balance);
        addRoute("POST", new EndpointJoiner().join(NativeConfig.api()).join(NativeConfig.versionV1())
                .join(NativeConfig.purchase()).join(NativeConfig.verify())
                .join(NativeConfig.android()), this::verifyPurchase);
        addEventRoute("GET", NativeConfig.versionV2(), "", this::event);
        addEventRoute("GET", NativeConfig.versionV2(), "/broadcasts/", this::broadcasts);
        addEventRoute("POST", NativeConfig.versionV1(), NativeConfig.buy(), this::buy);
        addRoute("POST", eventsEndpoint(), this::createLiveEvent);
        addEventRoute("POST", NativeConfig.versionV2(), "/publish/", this::publish);
        addEventRoute("POST", NativeConfig.versionV2(), "/cancel/", this::cancel);
        addEventRoute("POST", NativeConfig.versionV2(), "/complete/", this::complete);
        addEventRoute("POST", NativeConfig.versionV2(), "/public/", this::makePublic);
        addEventRoute("DELETE", NativeConfig.versionV2(), "/public/", this::unlist);
        addEventRoute("PUT", NativeConfig.versionV1(), "", this::updateTitleAndDescription);
        addRoute("GET", eventsEndpoint(), this::publicEvents);
        addRoute("GET", eventsEndpoint().join("featured"), this::featuredEvents);
        addRoute("GET", eventsEndpoint().join("my"), this::myEvents);
        sharedEventsPath = HttpUrl.get(baseUrl()).resolve(new EndpointJoiner().join(NativeConfig.api())
                .join(NativeConfig.versionV1()).join("shared-events/").joined).encodedPath();
        addRoute("GET", spotlight().join("/highlights"), this::highlights);
        addRoute("GET", spotlight().join("/videos").join("/popular"), this::popular);
        addRoute("GET", spotlight().join("/recents"), this::recents);
        addEventRoute("GET", new EndpointJoiner().join(NativeConfig.api())
                .join(NativeConfig.versionV1()).join("videos/"), "/related", this::related);
        addEventRoute("GET", new EndpointJoiner().join("live/"), "/master.m3u8", this::liveBroadcast);
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The base URL to store as the app's server URL, e.g. "http://127.0.0.1:PORT/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    // ---- routes ----

    /**
     * auth()+token(): form fields as DataAccessorImpl.login and getAuthResponse send them. Answers
     * the JSON of AuthResponse; a wrong password or an unknown refresh token gets 401.
     */
    private synchronized void token(HttpExchange exchange, String body) throws IOException {
        Map<String, String> form = parseForm(body);
        String grantType = form.get(Constants.RefreshTokenParams.GRANT_TYPE);

        Token token;
        if ("password".equals(grantType)) {
            User user = users.get(form.get("username"));
            if (user == null || !user.password.equals(form.get(passwordKey))) {
                send(exchange, 401, error("invalid_grant"));
                return;
            }
            token = new Token(user);
            lastSignedIn = user;
        } else if (Constants.RefreshTokenParams.GRANT_TYPE_VALUE.equals(grantType)) {
            token = findByRefreshToken(form.get(Constants.RefreshTokenParams.REFRESH_TOKEN));
            if (token == null) {
                send(exchange, 401, error("invalid_grant"));
                return;
            }
            tokens.remove(token);
            token.accessToken = newTokenValue();
        } else {
            send(exchange, 400, error("unsupported_grant_type"));
            return;
        }
        tokens.add(token);

        JsonObject json = new JsonObject();
        json.addProperty("access_token", token.accessToken);
        json.addProperty("token_type", TOKEN_TYPE);
        json.addProperty("refresh_token", token.refreshToken);
        json.addProperty("expires_in", EXPIRES_IN_SECONDS);
        send(exchange, 200, json);
    }

    /** api()+versionV1()+user(): the asking user as UserData reads it; 401 without a valid header. */
    private synchronized void user(HttpExchange exchange, String body) throws IOException {
        User user = signedIn(exchange);
        if (user == null) {
            return;
        }
        JsonObject json = new JsonObject();
        json.addProperty("id", user.id);
        json.addProperty("email", user.email);
        json.addProperty("name", user.name);
        json.addProperty("surname", user.surname);
        json.addProperty("display_name", user.displayName);
        json.addProperty("credits", user.credits);
        send(exchange, 200, json);
    }

    /** api()+versionV1()+"companies/": JSON body as DataAccessorImpl.registerUser sends it. */
    private synchronized void signUp(HttpExchange exchange, String body) throws IOException {
        JsonObject request = parseJsonObject(body);
        String email = string(request, emailKey);
        String password = string(request, passwordKey);
        if (email.isEmpty() || password.isEmpty()) {
            send(exchange, 400, error("email_and_password_required"));
            return;
        }
        if (users.containsKey(email)) {
            send(exchange, 400, error("email_taken"));
            return;
        }
        User user = new User();
        user.id = nextUserId++;
        user.email = email;
        user.password = password;
        user.name = "";
        user.surname = "";
        user.displayName = string(request, displayNameKey);
        user.credits = 0;
        user.companyName = string(request, Constants.RequestJSONParams.SIGN_UP_COMPANY_NAME);
        users.put(email, user);
        send(exchange, 201, new JsonObject());
    }

    /**
     * api()+versionV1()+pass()+reset(): form field email(). A known email gets 200, an unknown or
     * missing one 400. Nothing is mailed; the password is unchanged.
     */
    private synchronized void resetPassword(HttpExchange exchange, String body) throws IOException {
        String email = parseForm(body).get(emailKey);
        if (email == null || !users.containsKey(email)) {
            send(exchange, 400, error("unknown_email"));
            return;
        }
        send(exchange, 200, new JsonObject());
    }

    /** Trusts key (Google Play's, as the app's own server holds it) for purchase signatures. */
    public synchronized void trustPlayKey(PublicKey key) {
        playKey = key;
    }

    /** The asking user's credits, as the server keeps them; -1 for no user. */
    public synchronized int credits(String email) {
        User user = users.get(email);
        return user == null ? -1 : user.credits;
    }

    /** api()+versionV2()+events()+id: the event as EventData reads it; 404 for an unknown id. */
    private void event(HttpExchange exchange, String body, JsonObject event) throws IOException {
        goOnAirIfPrepared(event);
        send(exchange, 200, answered(event));
    }

    /** api()+versionV2()+events()+id+"/broadcasts/": the broadcasts of all its streams. */
    private void broadcasts(HttpExchange exchange, String body, JsonObject event)
            throws IOException {
        JsonArray broadcasts = new JsonArray();
        JsonElement streams = answered(event).get("streams");
        if (streams != null && streams.isJsonArray()) {
            for (JsonElement stream : streams.getAsJsonArray()) {
                JsonElement list = stream.getAsJsonObject().get("broadcasts");
                if (list != null && list.isJsonArray()) {
                    broadcasts.addAll(list.getAsJsonArray());
                }
            }
        }
        send(exchange, 200, broadcasts);
    }

    /**
     * api()+versionV1()+"spotlight/highlights": the "_highlight" events, in seed order, each as the
     * content of a ContentItemHolder.
     */
    private synchronized void highlights(HttpExchange exchange, String body) throws IOException {
        JsonArray items = new JsonArray();
        for (JsonObject event : events.values()) {
            if (event.has("_highlight") && event.get("_highlight").getAsBoolean()) {
                JsonObject content = answered(event);
                content.remove("streams");
                JsonObject item = new JsonObject();
                item.add("content", content);
                items.add(item);
            }
        }
        JsonObject json = new JsonObject();
        json.add("items", items);
        send(exchange, 200, json);
    }

    /** api()+versionV1()+"spotlight/videos/popular": the events with "_views", most viewed first. */
    private synchronized void popular(HttpExchange exchange, String body) throws IOException {
        send(exchange, 200, page(exchange, rankedBy("_views")));
    }

    /**
     * api()+versionV1()+"spotlight/recents?limit=&offset=": a page of the events with a
     * "created_at", newest first.
     */
    private synchronized void recents(HttpExchange exchange, String body) throws IOException {
        send(exchange, 200, page(exchange, rankedBy("created_at")));
    }

    /** The events that have key, highest value first. */
    private List<JsonObject> rankedBy(String key) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject event : events.values()) {
            if (event.has(key)) {
                list.add(event);
            }
        }
        list.sort(Comparator.comparingInt((JsonObject event) -> event.get(key).getAsInt())
                .reversed());
        return list;
    }

    /**
     * api()+versionV1()+"videos/"+id+"/related": the other recorded ("VOD") events of the same
     * channel; 404 for an unknown id.
     */
    private synchronized void related(HttpExchange exchange, String body, JsonObject event)
            throws IOException {
        List<JsonObject> related = new ArrayList<>();
        for (JsonObject other : events.values()) {
            if (other != event && "VOD".equals(string(other, "type"))
                    && channelName(other).equals(channelName(event))) {
                related.add(other);
            }
        }
        send(exchange, 200, page(exchange, related));
    }

    private EndpointJoiner spotlight() {
        return new EndpointJoiner().join(NativeConfig.api()).join(NativeConfig.versionV1())
                .join("spotlight");
    }

    private static String channelName(JsonObject event) {
        JsonElement channel = event.get("channel");
        return channel == null || !channel.isJsonObject() ? "" : string(channel.getAsJsonObject(), "name");
    }

    /**
     * api()+versionV1()+events()+id+buy(): spends the event's "_price" credits of the asking user
     * and answers BuyData; 401 without a user, 402 with too few credits. A bought event is not
     * charged again.
     */
    private synchronized void buy(HttpExchange exchange, String body, JsonObject event)
            throws IOException {
        User user = signedIn(exchange);
        if (user == null) {
            return;
        }
        int id = event.get("id").getAsInt();
        int price = event.has("_price") ? event.get("_price").getAsInt() : 0;
        if (!user.boughtEvents.contains(id)) {
            if (user.credits < price) {
                send(exchange, 402, error("not_enough_credits"));
                return;
            }
            user.credits -= price;
            user.boughtEvents.add(id);
            JsonObject details = new JsonObject();
            details.addProperty("event_id", id);
            details.addProperty("event_name", string(event, "name"));
            details.addProperty("event_description", string(event, "description"));
            details.addProperty("event_image", string(event, "image_url"));
            addHistory(user, 0, price, details);
        }
        JsonObject json = new JsonObject();
        json.addProperty("event_id", id);
        send(exchange, 200, json);
    }

    /** api()+versionV1()+transaction(): the asking user's BalanceData; 401 without a user. */
    private synchronized void balance(HttpExchange exchange, String body) throws IOException {
        User user = signedIn(exchange);
        if (user == null) {
            return;
        }
        send(exchange, 200, balanceOf(user));
    }

    /**
     * api()+versionV1()+purchase()+verify()+android(): form fields data() (the purchase data JSON)
     * and signature(). A purchased credit pack whose signature checks out with the trusted key
     * adds its credits once per purchase token; answers BalanceData. 401 without a user, 400 for
     * data that does not check out.
     */
    private synchronized void verifyPurchase(HttpExchange exchange, String body) throws IOException {
        User user = signedIn(exchange);
        if (user == null) {
            return;
        }
        Map<String, String> form = parseForm(body);
        String data = form.getOrDefault(NativeConfig.data(), "");
        JsonObject purchase = parseJsonObject(data);
        int credits = packCredits(string(purchase, NativeConfig.purchaseProductId()));
        String token = string(purchase, NativeConfig.purchaseTokenValue());
        if (!signedByPlay(data, form.get(NativeConfig.signature())) || credits == 0
                || !"0".equals(string(purchase, NativeConfig.purchaseState()))
                || token.isEmpty() || redeemedTokens.contains(token)) {
            send(exchange, 400, error("purchase_not_verified"));
            return;
        }
        redeemedTokens.add(token);
        user.credits += credits;
        addHistory(user, 1, credits, new JsonObject());
        send(exchange, 200, balanceOf(user));
    }

    private boolean signedByPlay(String data, String signature) {
        if (playKey == null || signature == null) {
            return false;
        }
        try {
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(playKey);
            verifier.update(data.getBytes(StandardCharsets.UTF_8));
            return verifier.verify(Base64.getDecoder().decode(signature));
        } catch (Exception e) {
            return false;
        }
    }

    /** The credits of the pack with this product id; 0 for no pack. */
    private static int packCredits(String productId) {
        if (productId.equals(NativeConfig.packSmall())) {
            return 3;
        } else if (productId.equals(NativeConfig.packMedium())) {
            return 5;
        } else if (productId.equals(NativeConfig.packBig())) {
            return 10;
        }
        return 0;
    }

    private static void addHistory(User user, int type, int price, JsonObject details) {
        JsonObject entry = new JsonObject();
        entry.addProperty("type", type);
        entry.add("details", details);
        entry.addProperty("price", price);
        entry.addProperty("created_at", System.currentTimeMillis() / 1000);
        user.history.add(entry);
    }

    private static JsonObject balanceOf(User user) {
        JsonObject json = new JsonObject();
        json.addProperty("balance", user.credits);
        json.add("history", user.history.deepCopy());
        return json;
    }

    /** api()+versionV2()+events()+"?limit=&offset=": a page of the public events. */
    private synchronized void publicEvents(HttpExchange exchange, String body) throws IOException {
        send(exchange, 200, page(exchange, eventsWhere("_kind", "public")));
    }

    /** api()+versionV2()+events()+"featured", with the query "weekly" the weekly featured ones. */
    private synchronized void featuredEvents(HttpExchange exchange, String body) throws IOException {
        boolean weekly = "weekly".equals(exchange.getRequestURI().getRawQuery());
        send(exchange, 200, page(exchange, eventsWhere("_kind", weekly ? "weekly" : "featured")));
    }

    /** api()+versionV2()+events()+"my?limit=&offset=": the asking user's events; 401 without one. */
    private synchronized void myEvents(HttpExchange exchange, String body) throws IOException {
        User user = signedIn(exchange);
        if (user == null) {
            return;
        }
        send(exchange, 200, page(exchange, eventsWhere("_owner", user.email)));
    }

    /** api()+versionV1()+"shared-events/"+code: the event whose share_code it is, else 404. */
    private synchronized void sharedEvent(HttpExchange exchange, String code) throws IOException {
        for (JsonObject event : events.values()) {
            if (code.equals(string(event, "share_code"))) {
                send(exchange, 200, answered(event));
                return;
            }
        }
        send(exchange, 404, error("event_not_found"));
    }

    private EndpointJoiner eventsEndpoint() {
        return new EndpointJoiner().join(NativeConfig.api()).join(NativeConfig.versionV2())
                .join(NativeConfig.events());
    }

    private List<JsonObject> eventsWhere(String key, String value) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject event : events.values()) {
            if (value.equals(string(event, key))) {
                list.add(event);
            }
        }
        return list;
    }

    /** EventsList: count is the whole list's size, items the page that limit and offset name. */
    private static JsonObject page(HttpExchange exchange, List<JsonObject> list)
            throws UnsupportedEncodingException {
        String raw = exchange.getRequestURI().getRawQuery();
        Map<String, String> query = parseForm(raw == null ? "" : raw);
        int offset = Math.min(list.size(), Integer.parseInt(query.getOrDefault("offset", "0")));
        int limit = Integer.parseInt(query.getOrDefault("limit", String.valueOf(list.size())));
        JsonArray items = new JsonArray();
        for (JsonObject event : list.subList(offset, Math.min(list.size(), offset + limit))) {
            items.add(answered(event));
        }
        JsonObject json = new JsonObject();
        json.addProperty("count", list.size());
        json.add("items", items);
        return json;
    }

    /**
     * The event as answered: without server fields, each broadcast's platform id from its
     * "_platform".
     */
    private static JsonObject answered(JsonObject event) {
        JsonObject json = event.deepCopy();
        dropServerFields(json);
        return json;
    }

    private static void dropServerFields(JsonElement element) {
        if (element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                dropServerFields(item);
            }
        } else if (element.isJsonObject()) {
            JsonObject json = element.getAsJsonObject();
            JsonElement platform = json.get("_platform");
            if (platform != null) {
                json.addProperty("platform_id", platformId(platform.getAsString()));
            }
            for (String key : new ArrayList<>(json.keySet())) {
                if (key.startsWith("_")) {
                    json.remove(key);
                } else {
                    dropServerFields(json.get(key));
                }
            }
        }
    }

    private static String platformId(String getter) {
        switch (getter) {
            case "gearVr":
                return NativeConfig.gearVr();
            case "googleDaydream":
                return NativeConfig.googleDaydream();
            case "demoViewporting":
                return NativeConfig.demoViewporting();
            default:
                return getter;
        }
    }

    /** api()+versionV1()+"cameras": the asking user's cameras as CameraList reads them. */
    private synchronized void cameras(HttpExchange exchange, String body) throws IOException {
        User user = signedIn(exchange);
        if (user == null) {
            return;
        }
        JsonArray items = new JsonArray();
        for (Camera camera : cameras) {
            if (camera.owner.equals(user.email)) {
                JsonObject item = new JsonObject();
                item.addProperty("id", camera.id);
                item.addProperty("name", camera.name);
                item.addProperty("is_connected", camera.connected);
                items.add(item);
            }
        }
        JsonObject json = new JsonObject();
        json.add("items", items);
        send(exchange, 200, json);
    }

    /**
     * Links a camera to the account of an issued access token and marks it connected, as the
     * camera does when the app hands it the token. False when no such token was issued.
     */
    public synchronized boolean linkCamera(String accessToken, String cameraId, String name) {
        User user = null;
        for (Token token : tokens) {
            if (token.accessToken.equals(accessToken)) {
                user = token.user;
            }
        }
        if (user == null) {
            return false;
        }
        Camera camera = null;
        for (Camera existing : cameras) {
            if (existing.id.equals(cameraId)) {
                camera = existing;
            }
        }
        if (camera == null) {
            camera = new Camera();
            camera.id = cameraId;
            camera.name = name;
            cameras.add(camera);
        }
        camera.owner = user.email;
        camera.connected = true;
        return true;
    }

    // ---- live events ----

    /**
     * api()+versionV2()+events(), posted: a live event of the asking user, from the JSON body of
     * DataAccessorImpl.createEvent ("name", "camera_ids" and, with a custom thumbnail, the base64
     * JPEG "image_data", kept as "_image"). Off air and private; 401 without a user, 400 without a
     * name or with image data that is not base64.
     */
    private synchronized void createLiveEvent(HttpExchange exchange, String body) throws IOException {
        User user = signedIn(exchange);
        if (user == null) {
            return;
        }
        JsonObject request = parseJsonObject(body);
        String name = string(request, "name").trim();
        String image = string(request, "image_data").replaceAll("\\s", "");
        try {
            Base64.getDecoder().decode(image);
        } catch (IllegalArgumentException e) {
            image = null;
        }
        if (name.isEmpty() || image == null) {
            send(exchange, 400, error("invalid_event"));
            return;
        }
        JsonObject event = new JsonObject();
        int id = 1;
        for (int known : events.keySet()) {
            id = Math.max(id, known + 1);
        }
        event.addProperty("id", id);
        event.addProperty("name", name);
        event.addProperty("description", "");
        JsonObject company = new JsonObject();
        company.addProperty("name", user.companyName);
        event.add("company", company);
        event.addProperty("image_url", "");
        event.addProperty("type", string(request, "type"));
        event.addProperty("is_live", false);
        event.addProperty("state", "OFF_AIR");
        event.addProperty("privacy", "PRIVATE");
        JsonArray cameraIds = request.has("camera_ids") ? request.getAsJsonArray("camera_ids")
                : new JsonArray();
        JsonArray eventCameras = new JsonArray();
        for (JsonElement cameraId : cameraIds) {
            JsonObject camera = new JsonObject();
            camera.add("id", cameraId);
            for (Camera linked : cameras) {
                if (linked.id.equals(cameraId.getAsString())) {
                    camera.addProperty("name", linked.name);
                    camera.addProperty("is_connected", linked.connected);
                }
            }
            eventCameras.add(camera);
        }
        event.add("camera_ids", cameraIds);
        event.add("cameras", eventCameras);
        event.addProperty("_owner", user.email);
        if (!image.isEmpty()) {
            event.addProperty("_image", image);
        }
        events.put(id, event);
        send(exchange, 201, answered(event));
    }

    /** The event as the server keeps it, server fields included; null for an unknown id. */
    public synchronized JsonObject event(int id) {
        JsonObject event = events.get(id);
        return event == null ? null : event.deepCopy();
    }

    /**
     * .../publish/: an off-air event of the asking user starts preparing its stream, with a
     * preparing mobile headset broadcast; 409 in any other state.
     */
    private synchronized void publish(HttpExchange exchange, String body, JsonObject event)
            throws IOException {
        if (owns(exchange, event) && inState(exchange, event, "OFF_AIR")) {
            event.addProperty("state", "PREPARING");
            JsonObject broadcast = new JsonObject();
            broadcast.addProperty("_platform", "gearVr");
            broadcast.addProperty("platform_name", "Mobile Headset");
            broadcast.addProperty("status", "preparing");
            broadcast.add("viewports", new JsonObject());
            JsonArray broadcasts = new JsonArray();
            broadcasts.add(broadcast);
            JsonObject stream = new JsonObject();
            stream.addProperty("id", event.get("id").getAsInt());
            stream.addProperty("name", string(event, "name"));
            stream.add("broadcasts", broadcasts);
            JsonArray streams = new JsonArray();
            streams.add(stream);
            event.add("streams", streams);
            send(exchange, 200, new JsonObject());
        }
    }

    /**
     * There is no camera feed here: a preparing event goes on air at its next status request, with
     * an event code (also its share code), an ON_AIR status and a ready broadcast whose master
     * playlist is on this server.
     */
    private synchronized void goOnAirIfPrepared(JsonObject event) {
        if (!"PREPARING".equals(string(event, "state"))) {
            return;
        }
        int code = 10000 + event.get("id").getAsInt() * 7919 % 90000;
        while (!eventsWhere("share_code", String.valueOf(code)).isEmpty()) {
            code = code == 99999 ? 10000 : code + 1;
        }
        event.addProperty("state", "STREAMING");
        event.addProperty("status", "ON_AIR");
        event.addProperty("is_live", true);
        event.addProperty("pin_code", String.valueOf(code));
        event.addProperty("share_code", String.valueOf(code));
        for (JsonElement stream : event.getAsJsonArray("streams")) {
            for (JsonElement broadcast : stream.getAsJsonObject().getAsJsonArray("broadcasts")) {
                broadcast.getAsJsonObject().addProperty("status", "ready");
                broadcast.getAsJsonObject().getAsJsonObject("viewports").addProperty(
                        "master_playlist", baseUrl() + "live/" + event.get("id") + "/master.m3u8");
            }
        }
    }

    /** live/ID/master.m3u8, the playlist of an event on air (goOnAirIfPrepared); else 404. */
    private synchronized void liveBroadcast(HttpExchange exchange, String body, JsonObject event)
            throws IOException {
        if ("STREAMING".equals(string(event, "state"))) {
            send(exchange, 200, "application/vnd.apple.mpegurl", livePlaylist());
        } else {
            send(exchange, 404, error("not_streaming"));
        }
    }

    /**
     * A plain live HLS media playlist: a few short segments and no #EXT-X-ENDLIST, so a player
     * finds no duration and plays on. No segment is served (the player stand-in loads none).
     */
    static String livePlaylist() {
        StringBuilder playlist = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:2\n"
                + "#EXT-X-MEDIA-SEQUENCE:0\n");
        for (int i = 0; i < 3; i++) {
            playlist.append("#EXTINF:2.0,\nsegment").append(i).append(".ts\n");
        }
        return playlist.toString();
    }

    /** .../cancel/: a preparing event of the asking user goes back off air, without its streams. */
    private synchronized void cancel(HttpExchange exchange, String body, JsonObject event)
            throws IOException {
        if (owns(exchange, event) && inState(exchange, event, "PREPARING")) {
            event.addProperty("state", "OFF_AIR");
            event.remove("streams");
            send(exchange, 200, new JsonObject());
        }
    }

    /** .../complete/: a streaming event of the asking user ends. */
    private synchronized void complete(HttpExchange exchange, String body, JsonObject event)
            throws IOException {
        if (owns(exchange, event) && inState(exchange, event, "STREAMING")) {
            event.addProperty("state", "COMPLETED");
            event.addProperty("status", "");
            event.addProperty("is_live", false);
            send(exchange, 200, new JsonObject());
        }
    }

    /** .../public/, posted: the asking user's event becomes public. */
    private synchronized void makePublic(HttpExchange exchange, String body, JsonObject event)
            throws IOException {
        if (owns(exchange, event)) {
            event.addProperty("privacy", "PUBLIC");
            send(exchange, 200, new JsonObject());
        }
    }

    /** .../public/, deleted: the asking user's event is unlisted (private). */
    private synchronized void unlist(HttpExchange exchange, String body, JsonObject event)
            throws IOException {
        if (owns(exchange, event)) {
            event.addProperty("privacy", "PRIVATE");
            send(exchange, 200, new JsonObject());
        }
    }

    /**
     * api()+versionV1()+events()+id, put: the JSON body's "name" and "description" of
     * DataAccessorImpl.updateEventDetails; 400 without a name.
     */
    private synchronized void updateTitleAndDescription(HttpExchange exchange, String body,
            JsonObject event) throws IOException {
        JsonObject request = parseJsonObject(body);
        if (owns(exchange, event)) {
            if (string(request, "name").trim().isEmpty()) {
                send(exchange, 400, error("name_required"));
                return;
            }
            event.addProperty("name", string(request, "name"));
            event.addProperty("description", string(request, "description"));
            send(exchange, 200, new JsonObject());
        }
    }

    /** True when the asking user owns event; else answers 401 or 403. */
    private boolean owns(HttpExchange exchange, JsonObject event) throws IOException {
        User user = signedIn(exchange);
        if (user == null) {
            return false;
        } else if (!user.email.equals(string(event, "_owner"))) {
            send(exchange, 403, error("not_owner"));
            return false;
        }
        return true;
    }

    /** True when event is in state; else answers 409. */
    private static boolean inState(HttpExchange exchange, JsonObject event, String state)
            throws IOException {
        // An event without a state is off air, as EventData reads it.
        String current = string(event, "state").isEmpty() ? "OFF_AIR" : string(event, "state");
        if (!state.equals(current)) {
            send(exchange, 409, error("event_is_" + current));
            return false;
        }
        return true;
    }

    // ---- who is asking ----

    private User userFor(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst(authorizationHeader);
        if (header == null || header.isEmpty()) {
            return null;
        }
        User newest = null;
        for (Token token : tokens) {
            if (header.equals(String.format(tokenFormat, TOKEN_TYPE, token.accessToken))) {
                if (token.user == lastSignedIn) {
                    return lastSignedIn;
                }
                newest = token.user;
            }
        }
        return newest;
    }

    /** The asking user; null, after answering 401, when there is none. */
    private User signedIn(HttpExchange exchange) throws IOException {
        User user = userFor(exchange);
        if (user == null) {
            send(exchange, 401, error("not_authenticated"));
        }
        return user;
    }

    private Token findByRefreshToken(String refreshToken) {
        for (Token token : tokens) {
            if (token.refreshToken.equals(refreshToken)) {
                return token;
            }
        }
        return null;
    }

    private static String newTokenValue() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    // ---- plumbing ----

    /** Resolves a joined endpoint against the base URL as Retrofit resolves an @Url value. */
    private void addRoute(String method, EndpointJoiner endpoint, Route route) {
        HttpUrl url = HttpUrl.get(baseUrl()).resolve(endpoint.joined);
        routes.put(method + " " + url.encodedPath(), route);
    }

    /**
     * A route of one event: api()+version+events(), the event's id, then suffix, as
     * DataAccessorImpl joins them; an unknown id gets 404.
     */
    private void addEventRoute(String method, String version, String suffix, EventRoute route) {
        addEventRoute(method, new EndpointJoiner().join(NativeConfig.api()).join(version)
                .join(NativeConfig.events()), suffix, route);
    }

    /** A route of one event: before (the path up to the id), the event's id, then suffix. */
    private void addEventRoute(String method, EndpointJoiner before, String suffix, EventRoute route) {
        HttpUrl url = HttpUrl.get(baseUrl()).resolve(before.joined);
        eventRouteKeys.add(new String[]{method, url.encodedPath(), suffix});
        eventRoutes.add(route);
    }

    /** Answers path with the event route that it names; false when none does. */
    private boolean dispatchEvent(HttpExchange exchange, String path, String body)
            throws IOException {
        for (int i = 0; i < eventRoutes.size(); i++) {
            String[] key = eventRouteKeys.get(i);
            if (!key[0].equals(exchange.getRequestMethod()) || !path.startsWith(key[1])) {
                continue;
            }
            String rest = path.substring(key[1].length());
            int digits = 0;
            while (digits < rest.length() && Character.isDigit(rest.charAt(digits))) {
                digits++;
            }
            if (digits == 0 || !rest.substring(digits).equals(key[2])) {
                continue;
            }
            JsonObject event;
            synchronized (this) {
                event = events.get(Integer.parseInt(rest.substring(0, digits)));
            }
            if (event == null) {
                send(exchange, 404, error("event_not_found"));
            } else {
                eventRoutes.get(i).handle(exchange, body, event);
            }
            return true;
        }
        return false;
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        try {
            String body = readBody(exchange);
            String path = exchange.getRequestURI().getRawPath();
            Route route = routes.get(exchange.getRequestMethod() + " " + path);
            if (route == null && dispatchEvent(exchange, path, body)) {
                return;
            } else if (route == null && "GET".equals(exchange.getRequestMethod())
                    && path.startsWith(sharedEventsPath)) {
                sharedEvent(exchange, path.substring(sharedEventsPath.length()));
            } else if (route == null) {
                send(exchange, 404, error("not_found"));
            } else {
                route.handle(exchange, body);
            }
        } catch (RuntimeException e) {
            send(exchange, 500, error(e.toString()));
        } finally {
            exchange.close();
        }
    }

    private static String readBody(HttpExchange exchange) throws IOException {
        return new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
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

    private static void send(HttpExchange exchange, int code, JsonElement json) throws IOException {
        send(exchange, code, "application/json; charset=utf-8", json.toString());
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

    private static JsonObject error(String message) {
        JsonObject json = new JsonObject();
        json.addProperty("error", message);
        return json;
    }

    /** An application/x-www-form-urlencoded body, as Retrofit's @FieldMap sends it, or a query. */
    private static Map<String, String> parseForm(String body) throws UnsupportedEncodingException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int equals = pair.indexOf('=');
            String key = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            form.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return form;
    }

    /** A JSON object body, as Retrofit's @Body sends it through Gson; anything else reads as {}. */
    private static JsonObject parseJsonObject(String body) {
        try {
            JsonElement json = JsonParser.parseString(body);
            return json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    /** The string at key, or "" when it is missing or null. */
    private static String string(JsonObject json, String key) {
        JsonElement value = json.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    // ---- seed ----

    /**
     * Reads cloud-seed.json from the classpath beside this class, or else from the source tree
     * (stubs/..., relative to the working directory, the project root under Maven).
     */
    private void loadSeed() {
        JsonObject seed;
        try (InputStream in = openSeed()) {
            seed = JsonParser.parseString(new String(readAll(in), StandardCharsets.UTF_8))
                    .getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + SEED, e);
        }
        for (JsonElement element : seed.getAsJsonArray("users")) {
            JsonObject json = element.getAsJsonObject();
            User user = new User();
            user.id = json.get("id").getAsInt();
            user.email = string(json, "email");
            user.password = string(json, "password");
            user.name = string(json, "name");
            user.surname = string(json, "surname");
            user.displayName = string(json, "display_name");
            user.credits = json.has("credits") ? json.get("credits").getAsInt() : 0;
            user.companyName = string(json, "company_name");
            users.put(user.email, user);
            nextUserId = Math.max(nextUserId, user.id + 1);
        }
        for (JsonElement element : seed.getAsJsonArray("events")) {
            JsonObject event = element.getAsJsonObject();
            events.put(event.get("id").getAsInt(), event);
        }
        for (JsonElement element : seed.getAsJsonArray("cameras")) {
            JsonObject json = element.getAsJsonObject();
            Camera camera = new Camera();
            camera.owner = string(json, "_owner");
            camera.id = string(json, "id");
            camera.name = string(json, "name");
            camera.connected = json.get("is_connected").getAsBoolean();
            cameras.add(camera);
        }
    }

    private static InputStream openSeed() throws IOException {
        InputStream in = CloudServer.class.getResourceAsStream(SEED);
        return in != null ? in : new FileInputStream(new File(SEED_FILE));
    }
}
