/*
 * A plain stand-in for the product's cloud server (the app's own API with sign-in), written for
 * runs and tests on this machine. It is not the server's code: it only answers, in memory, the
 * requests that DataAccessorImpl sends, with the JSON that the app's models read.
 */
package net.lanlavia.stubs;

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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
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
 * password reset.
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
    private User lastSignedIn;
    private int nextUserId = 1;

    private final Map<String, Route> routes = new HashMap<>();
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

    private static class User {
        int id;
        String email;
        String password;
        String name;
        String surname;
        String displayName;
        int credits;
        String companyName;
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
        User user = userFor(exchange);
        if (user == null) {
            send(exchange, 401, error("not_authenticated"));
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

    private void dispatch(HttpExchange exchange) throws IOException {
        try {
            String body = readBody(exchange);
            Route route = routes.get(exchange.getRequestMethod() + " "
                    + exchange.getRequestURI().getRawPath());
            if (route == null) {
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
        byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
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

    /** An application/x-www-form-urlencoded body, as Retrofit's @FieldMap sends it. */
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
    }

    private static InputStream openSeed() throws IOException {
        InputStream in = CloudServer.class.getResourceAsStream(SEED);
        return in != null ? in : new FileInputStream(new File(SEED_FILE));
    }
}
