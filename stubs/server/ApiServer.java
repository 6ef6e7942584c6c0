/*
 * Each request goes through handle: GET paths of the form /kind/id are answered from the media
 * map, and /effect/api/ paths go to the effect catalog. Every other path becomes an operation
 * name, taken from its last segment or from a fixed path. That name picks a lambda registered in
 * registerOps, which runs under the server's lock after authenticate resolves the caller's uid.
 * The lambda's result is wrapped in the code/message/data envelope. Records are plain JsonObjects
 * in the instance maps, and the shared seq counter stamps every change so GetUpdates can return
 * what changed after a client's cursor.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Function;
import java.util.zip.GZIPInputStream;

/**
 * Stands in for the app's own HTTP API server and media host, which can't be had here
 * (`/sf/<sourceFrom>/v4/...`, `/v3/...`, `/v1/locations`, `/asset/upload`, `/users/self`, the
 * backend calls of app.network.api.BackendApi, and media under `/origin/<id>`, `/<q>p/<id>.webp`,
 * `/video/<id>`, `/avatar/<user_id>`). It binds 127.0.0.1 on the port in the system property `api.server.port`
 * (0 or unset: an ephemeral port), keeps in memory the state the calls build up during a run,
 * and answers in the envelope of cn.lorriren.network.response.NResponse
 * ({code, message, timestamp, data, pagination}) with the field names of the project's
 * request/response classes. start() returns the base URL and also puts it in the system property
 * `api.server.url`; whoever starts it points AppPrefs' apiHost/backupApiHost/resourceHost at it.
 * Errors: 20101 no or unknown token, 20104 expired token, 40001 bad input, 40003 not allowed,
 * 40004 not found. VIP and payment orders stay unpaid unless markOrderPaid is called.
 */
public final class ApiServer {
    public static final int OK = 0, NO_LOGIN = 20101, TOKEN_EXPIRED = 20104, BAD_REQUEST = 40001, FORBIDDEN = 40003, NOT_FOUND = 40004;

    private static ApiServer running;

    private final Gson gson = new Gson();
    private final HttpServer http;
    private final AtomicLong ids = new AtomicLong(1000);
    private final AtomicLong seq = new AtomicLong(0);
    private final Map<String, Function<Call, JsonElement>> ops = new HashMap<>();
    /** The effect platform's panels (paths under /effect/api/). */
    public final EffectCatalog effects = new EffectCatalog();

    // State built up by the calls.
    final Map<String, Long> sessions = new HashMap<>();          // token -> uid
    final Map<String, Boolean> expired = new HashMap<>();        // token -> expired
    final Map<String, Long> deviceUsers = new HashMap<>();       // device id -> uid
    final Map<String, Long> mobileUsers = new HashMap<>();       // mobile -> uid
    final Map<Long, String> passportSessions = new HashMap<>();  // uid -> the passport session it last signed in under
    final Map<Long, JsonObject> users = new LinkedHashMap<>();   // NUserSelfProfile fields
    final Map<Long, JsonObject> settings = new HashMap<>();
    final Map<Long, JsonObject> spaces = new LinkedHashMap<>();  // NPackSpace fields + "seq"
    final Map<Long, Map<Long, JsonObject>> members = new HashMap<>();  // space -> uid -> NSpaceMember
    final Map<Long, Map<Long, JsonObject>> joinRequests = new HashMap<>(); // space -> uid -> request
    final Map<String, Long> invites = new HashMap<>();           // invite code / token -> space
    final Map<Long, JsonObject> activities = new LinkedHashMap<>(); // NSpaceActivity + space_id, seq
    final Map<Long, JsonObject> assets = new LinkedHashMap<>();  // NAsset fields + owner, space_id, seq
    final Map<String, ByteArrayOutputStream> uploads = new HashMap<>(); // md5 -> bytes so far
    final Map<Long, byte[]> media = new HashMap<>();             // asset id -> bytes
    final List<JsonObject> messages = new ArrayList<>();         // NSpaceMessagePacker + to_user
    final Map<Long, Map<Long, JsonObject>> peopleMarks = new HashMap<>(); // uid -> local people id -> NPackedUserMarkedPeople + seq
    final Map<String, JsonObject> locations = new HashMap<>();   // hash -> NLocation
    final Map<Long, List<Long>> checkIns = new HashMap<>();      // uid -> days checked in
    final Map<Long, List<JsonObject>> feedbacks = new HashMap<>();
    final List<JsonObject> labReports = new ArrayList<>();       // the lab pages' reports + uid
    final Map<Long, JsonObject> realNames = new HashMap<>();
    final Map<String, JsonObject> orders = new LinkedHashMap<>(); // order id -> {uid, product_id, status}

    private ApiServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        registerOps();
    }

    /** Starts the server (once per process) and returns its base URL, e.g. http://127.0.0.1:PORT. */
    public static synchronized String start() {
        return start(Integer.getInteger("api.server.port", 0));
    }

    public static synchronized String start(int port) {
        if (running == null) {
            try {
                running = new ApiServer(port);
            } catch (IOException e) {
                throw new IllegalStateException("api server can't bind port " + port, e);
            }
            running.http.start();
            System.setProperty("api.server.url", running.baseUrl());
        }
        return running.baseUrl();
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running = null;
            System.clearProperty("api.server.url");
        }
    }

    /** The running server, for a test's own calls (expireToken, markOrderPaid). */
    public static synchronized ApiServer get() {
        return running;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** A token that has been given out stops being accepted, as when a login runs out. */
    public synchronized void expireToken(String token) {
        if (sessions.containsKey(token)) expired.put(token, true);
    }

    /** Only a test's own call marks an order paid; the server never does. */
    public synchronized boolean markOrderPaid(String orderId) {
        JsonObject o = orders.get(orderId);
        if (o == null) return false;
        o.addProperty("status", 1);
        JsonObject user = users.get(o.get("uid").getAsLong());
        user.addProperty("vip_level", o.get("vip_level").getAsLong());
        user.addProperty("member_till", now() + 86400L * o.get("duration").getAsLong());
        return true;
    }

    /** The lab reports received so far, for a test's own check. */
    public synchronized List<JsonObject> labReports() {
        return new ArrayList<>(labReports);
    }

    // ---------------------------------------------------------------- HTTP plumbing

    /** One request: the user it comes from, its JSON body, query and raw bytes. */
    final class Call {
        final String op;
        final JsonObject body;
        final Map<String, String> query;
        final byte[] raw;
        long uid;
        String token;   // the x-lorriren-token header

        Call(String op, JsonObject body, Map<String, String> query, byte[] raw) {
            this.op = op;
            this.body = body;
            this.query = query;
            this.raw = raw;
        }

        long num(String key) {
            JsonElement e = body.get(key);
            if (e == null || e.isJsonNull()) throw new ApiError(BAD_REQUEST, key + " is required");
            return e.getAsLong();
        }

        String str(String key) {
            JsonElement e = body.get(key);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        JsonObject user() {
            return users.get(uid);
        }
    }

    static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] raw = readBody(ex);
            if ("GET".equals(ex.getRequestMethod()) && serveMedia(ex, path)) return;
            if (path.startsWith("/effect/api/")) {
                effects.serve(ex, path, parseQuery(ex.getRequestURI().getRawQuery()), baseUrl());
                return;
            }
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            String op = opName(ex.getRequestMethod(), path);
            JsonObject out;
            synchronized (this) {
                out = answer(ex, op, raw, query);
            }
            byte[] bytes = out.toString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, bytes.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        } catch (RuntimeException e) {
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    private JsonObject answer(HttpExchange ex, String op, byte[] raw, Map<String, String> query) {
        JsonObject out = new JsonObject();
        out.addProperty("timestamp", now());
        Function<Call, JsonElement> handler = ops.get(op);
        try {
            if (handler == null) throw new ApiError(NOT_FOUND, "no such api: " + op);
            JsonObject body = new JsonObject();
            if (raw.length > 0 && !"UploadChunk".equals(op)) {
                JsonElement parsed = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
                if (parsed.isJsonObject()) body = parsed.getAsJsonObject();
                else if (parsed.isJsonPrimitive()) { // a body sent as a JSON string of JSON
                    JsonElement inner = JsonParser.parseString(parsed.getAsString());
                    if (inner.isJsonObject()) body = inner.getAsJsonObject();
                }
            }
            Call call = new Call(op, body, query, raw);
            call.token = ex.getRequestHeaders().getFirst("x-lorriren-token");
            if (!op.equals("AuthLogin")) call.uid = authenticate(ex, op);
            JsonElement data = handler.apply(call);
            out.addProperty("code", OK);
            out.addProperty("message", "success");
            if (data != null) out.add("data", data);
            if (data instanceof JsonObject && ((JsonObject) data).has("__pagination")) {
                out.add("pagination", ((JsonObject) data).remove("__pagination"));
                out.add("data", ((JsonObject) data).remove("__list"));
            }
        } catch (ApiError e) {
            out.addProperty("code", e.code);
            out.addProperty("message", e.getMessage());
        } catch (RuntimeException e) {
            out.addProperty("code", BAD_REQUEST);
            out.addProperty("message", String.valueOf(e.getMessage()));
        }
        return out;
    }

    /** Token header first (x-lorriren-token, then Authorization: Bearer), else the device id. */
    private long authenticate(HttpExchange ex, String op) {
        String token = ex.getRequestHeaders().getFirst("x-lorriren-token");
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (isEmpty(token) && auth != null && auth.startsWith("Bearer ") && !auth.equals("Bearer null")) {
            token = auth.substring(7);
        }
        if (!isEmpty(token)) {
            Long uid = sessions.get(token);
            if (uid == null && op.equals("SyncPassportUser")) { // a passport login brings a new token
                uid = newUser(null);
                sessions.put(token, uid);
            }
            if (uid == null) throw new ApiError(NO_LOGIN, "no login");
            if (expired.getOrDefault(token, false)) throw new ApiError(TOKEN_EXPIRED, "token expired");
            return uid;
        }
        String device = ex.getRequestHeaders().getFirst("x-device-id");
        if (isEmpty(device)) throw new ApiError(NO_LOGIN, "no login");
        return deviceUsers.computeIfAbsent(device, d -> newUser(null));
    }

    private static String opName(String method, String path) {
        if (path.equals("/asset/upload")) return "GET".equals(method) ? "ChunkInfo" : "UploadChunk";
        if (path.equals("/users/self")) return "PatchSelf";
        if (path.equals("/v1/locations")) return "Locations";
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private boolean serveMedia(HttpExchange ex, String path) throws IOException {
        String[] parts = path.split("/");
        if (parts.length != 3) return false;
        String kind = parts[1];
        if (!kind.equals("origin") && !kind.equals("video") && !kind.equals("avatar") && !kind.matches("\\d+p")) return false;
        String id = parts[2].replaceAll("\\.\\w+$", "");
        byte[] bytes;
        synchronized (this) {
            // a user's avatar (the app's template <host>/avatar/<user_id>): one plain grey square for every user
            if (kind.equals("avatar")) bytes = id.matches("\\d+") && users.containsKey(Long.parseLong(id)) ? java.util.Base64.getDecoder().decode(
                    "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAD0lEQVR4nGOYhwMwDC0JAE16doF3MWTkAAAAAElFTkSuQmCC") : null;
            else bytes = id.matches("\\d+") ? media.get(Long.parseLong(id)) : null;
        }
        if (bytes == null) {
            ex.sendResponseHeaders(404, -1);
        } else {
            ex.getResponseHeaders().set("Content-Type", kind.equals("video") ? "video/mp4" : kind.equals("origin") ? "application/octet-stream" : "image/webp");
            ex.sendResponseHeaders(200, bytes.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        }
        ex.close();
        return true;
    }

    private static byte[] readBody(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        if ("gzip".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Content-Encoding"))) in = new GZIPInputStream(in);
        return in.readAllBytes();
    }

    private static Map<String, String> parseQuery(String q) {
        Map<String, String> map = new HashMap<>();
        if (q == null) return map;
        for (String pair : q.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) map.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    // ---------------------------------------------------------------- helpers

    private long newUser(String mobile) {
        long uid = ids.incrementAndGet();
        JsonObject u = new JsonObject();
        u.addProperty("id", uid);
        u.addProperty("name", "user" + uid);
        u.addProperty("mobile", mobile);
        u.addProperty("usage", 0L);
        u.addProperty("quota", 10L * 1024 * 1024 * 1024);
        u.addProperty("vip_level", 0L);
        u.addProperty("member_till", 0L);
        u.addProperty("is_new", true);
        u.addProperty("trash_show_days", 30L); // how long the recycle bin shows what was deleted
        users.put(uid, u);
        settings.put(uid, new JsonObject());
        if (mobile != null) mobileUsers.put(mobile, uid);
        return uid;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private JsonObject space(Call c, long spaceId) {
        JsonObject s = spaces.get(spaceId);
        if (s == null || s.get("deleted").getAsBoolean()) throw new ApiError(NOT_FOUND, "space " + spaceId + " not found");
        return s;
    }

    private JsonObject member(long spaceId, long uid) {
        JsonObject m = members.getOrDefault(spaceId, Map.of()).get(uid);
        return m == null || m.get("deleted").getAsBoolean() ? null : m;
    }

    private JsonObject requireMember(Call c, long spaceId) {
        space(c, spaceId);
        JsonObject m = member(spaceId, c.uid);
        if (m == null) throw new ApiError(FORBIDDEN, "not a member of space " + spaceId);
        return m;
    }

    private void addMember(long spaceId, long uid, long level) {
        JsonObject m = new JsonObject();
        m.addProperty("space_id", spaceId);
        m.addProperty("user_id", uid);
        m.addProperty("nickname", users.get(uid).get("name").getAsString());
        m.addProperty("level", level);
        m.addProperty("vip_level", users.get(uid).get("vip_level").getAsLong());
        m.addProperty("created_at", now());
        m.addProperty("deleted", false);
        members.computeIfAbsent(spaceId, k -> new LinkedHashMap<>()).put(uid, m);
        touch(spaceId);
    }

    private void touch(long spaceId) {
        JsonObject s = spaces.get(spaceId);
        s.addProperty("seq", seq.incrementAndGet());
        s.addProperty("op_time", now());
    }

    /** NPackSpace as seen by the user: with the member count, assets and the user's own flags. */
    private JsonObject packSpace(long spaceId, long uid) {
        JsonObject s = spaces.get(spaceId).deepCopy();
        s.remove("seq");
        Map<Long, JsonObject> ms = members.getOrDefault(spaceId, Map.of());
        long count = ms.values().stream().filter(m -> !m.get("deleted").getAsBoolean()).count();
        s.addProperty("member_num", count);
        JsonArray preview = new JsonArray();
        long assetNum = 0, usage = 0;
        for (JsonObject a : assets.values()) {
            if (a.get("space_id").getAsLong() == spaceId && !a.get("deleted").getAsBoolean()) {
                assetNum++;
                usage += a.get("size").getAsLong();
                if (preview.size() < 4) {
                    JsonObject p = new JsonObject();
                    p.addProperty("id", a.get("id").getAsLong());
                    preview.add(p);
                }
            }
        }
        s.addProperty("asset_num", assetNum);
        s.addProperty("usage", usage);
        s.add("preview_assets", preview);
        JsonObject m = ms.get(uid);
        if (m != null) {
            s.addProperty("level", m.get("level").getAsLong());
            s.addProperty("pin", m.has("pin") && m.get("pin").getAsBoolean());
            s.addProperty("pin_at", m.has("pin_at") ? m.get("pin_at").getAsLong() : 0L);
            s.addProperty("mute", m.has("mute") && m.get("mute").getAsBoolean());
            if (m.has("space_nickname")) s.addProperty("nickname", m.get("space_nickname").getAsString());
        }
        long unread = messages.stream().filter(x -> x.get("space_id").getAsLong() == spaceId && x.get("to_user").getAsLong() == uid && !x.get("is_read").getAsBoolean()).count();
        s.addProperty("unread_message_number", unread);
        s.addProperty("unread_message_number_all", unread);
        return s;
    }

    private JsonObject packUser(long uid) {
        JsonObject u = users.get(uid);
        JsonObject o = new JsonObject();
        o.addProperty("id", uid);
        o.addProperty("name", u.get("name").getAsString());
        o.add("avatar_url", u.get("avatar_url"));
        return o;
    }

    /** Message types as the app numbers them (MessageType): 0 join request, 1 like, 2 comment, 3 post. */
    private void message(long spaceId, long to, long from, long type, long activityId, String content) {
        if (to == from) return;
        JsonObject m = new JsonObject();
        m.addProperty("space_id", spaceId);
        m.addProperty("message_id", ids.incrementAndGet());
        m.addProperty("message_type", type);
        m.addProperty("sent_at", now());
        m.addProperty("activity_id", activityId);
        m.addProperty("content", content);
        m.addProperty("is_read", false);
        m.addProperty("processed", 0L);
        m.add("from_user", packUser(from));
        m.addProperty("to_user", to);
        messages.add(m);
    }

    private JsonObject paged(JsonElement list, String next, boolean hasMore) {
        JsonObject o = new JsonObject();
        JsonObject p = new JsonObject();
        p.addProperty("next", next);
        p.addProperty("has_more", hasMore);
        o.add("__list", list);
        o.add("__pagination", p);
        return o;
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v == null) o.add((String) kv[i], JsonNull.INSTANCE);
            else if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
            else if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
            else if (v instanceof Boolean) o.addProperty((String) kv[i], (Boolean) v);
            else o.addProperty((String) kv[i], v.toString());
        }
        return o;
    }

    private JsonObject activity(long id) {
        JsonObject a = activities.get(id);
        if (a == null || a.get("is_deleted").getAsBoolean()) throw new ApiError(NOT_FOUND, "activity " + id + " not found");
        return a;
    }

    // ---------------------------------------------------------------- the calls

    private void registerOps() {
        Map<String, Function<Call, JsonElement>> o = ops;

        // Sign-in and the user.
        o.put("AuthLogin", c -> {
            String mobile = c.str("mobile");
            // Only a live passport session of that number signs in: the passport issues one on its
            // own check of the code, the password or the carrier's one-tap; a code or password sent
            // here is not checked again.
            boolean passportSession = ((c.str("country_code") == null ? "" : c.str("country_code")) + mobile).equals(sdk.account.passport.PassportService.get().numberOfSession(c.token));
            if (isEmpty(mobile) || !passportSession)
                throw new ApiError(BAD_REQUEST, "mobile and a passport session of it are required");
            long uid = mobileUsers.containsKey(mobile) ? mobileUsers.get(mobile) : newUser(mobile);
            users.get(uid).addProperty("country_code", c.str("country_code"));
            passportSessions.put(uid, c.token);
            String token = UUID.randomUUID().toString().replace("-", "");
            sessions.put(token, uid);
            return obj("token", token, "user_profile", users.get(uid).deepCopy());
        });
        o.put("SyncPassportUser", c -> {
            // The passport account this user signed in under (that session) passes on the nickname and
            // the number set there; the number is split as the app reads the carrier's (the last 11 digits).
            sdk.account.passport.PassportService passport = sdk.account.passport.PassportService.get();
            if (!passport.getSessionToken().equals(passportSessions.get(c.uid))) return null;
            Map<String, String> info = passport.getUserInfo();
            if (info.containsKey("name")) c.user().addProperty("name", info.get("name"));
            String number = info.get("mobile"), mobile = number.substring(Math.max(0, number.length() - 11));
            c.user().addProperty("country_code", number.substring(0, number.length() - mobile.length()));
            c.user().addProperty("mobile", mobile);
            mobileUsers.values().removeIf(uid -> uid == c.uid);
            mobileUsers.put(mobile, c.uid);
            return null;
        });
        o.put("GetSettings", c -> settings.get(c.uid).deepCopy());
        o.put("GetUserSelfProfile", c -> {
            JsonObject u = c.user().deepCopy();
            long usage = assets.values().stream().filter(a -> a.get("creator").getAsLong() == c.uid && !a.get("deleted").getAsBoolean()).mapToLong(a -> a.get("size").getAsLong()).sum();
            u.addProperty("usage", usage);
            u.remove("secret_digit");
            u.remove("deleted_stories");
            u.remove("checkin_push");
            return u;
        });
        o.put("GetUser", c -> {
            JsonObject u = c.user();
            JsonObject r = obj("lorriren_uid", c.uid, "usage", o.get("GetUserSelfProfile").apply(c).getAsJsonObject().get("usage").getAsLong(), "quota", u.get("quota").getAsLong(), "is_new", u.get("is_new").getAsBoolean());
            u.addProperty("is_new", false);
            return r;
        });
        o.put("PatchSelf", c -> {
            JsonObject u = c.user();
            String prev = u.has("secret_digit") ? u.get("secret_digit").getAsString() : null;
            if (prev != null && !prev.equals(c.str("secret_digit_prev"))) throw new ApiError(FORBIDDEN, "secret digit does not match");
            String digit = c.str("secret_digit");
            if (isEmpty(digit)) u.remove("secret_digit");
            else u.addProperty("secret_digit", digit);
            u.addProperty("secret_digit_enc", isEmpty(digit) ? null : md5(digit));
            return o.get("GetUserSelfProfile").apply(c);
        });

        // Spaces.
        o.put("CreateSpace", c -> {
            String name = c.str("name");
            if (isEmpty(name)) throw new ApiError(BAD_REQUEST, "name is required");
            long id = ids.incrementAndGet();
            JsonObject s = obj("id", id, "owner_id", c.uid, "name", name,
                    "type", c.body.has("type") && !c.body.get("type").isJsonNull() ? c.num("type") : 1L, "avatar_url", null,
                    "created_at", now(), "deleted", false, "permission_add_activity", 0L, "join_apply_permission", 0L);
            spaces.put(id, s);
            addMember(id, c.uid, 3L);
            return packSpace(id, c.uid);
        });
        Function<Call, JsonElement> update = c -> {
            long id = c.num("id");
            JsonObject s = space(c, id);
            JsonObject me = requireMember(c, id);
            long level = me.get("level").getAsLong();
            boolean owner = s.get("owner_id").getAsLong() == c.uid, manager = level >= 2;
            JsonObject b = c.body;
            if (b.has("name") && !b.get("name").isJsonNull()) { if (!manager) throw new ApiError(FORBIDDEN, "only managers rename"); s.add("name", b.get("name")); }
            if (b.has("avatar") && !b.get("avatar").isJsonNull()) s.add("avatar_url", b.get("avatar"));
            if (b.has("avatar_asset") && !b.get("avatar_asset").isJsonNull()) s.addProperty("avatar_url", "/240p/" + b.get("avatar_asset").getAsLong() + ".webp");
            if (b.has("pin") && !b.get("pin").isJsonNull()) { me.add("pin", b.get("pin")); me.addProperty("pin_at", now()); }
            if (b.has("mute") && !b.get("mute").isJsonNull()) me.add("mute", b.get("mute"));
            if (b.has("nickname") && !b.get("nickname").isJsonNull()) me.add("space_nickname", b.get("nickname"));
            for (String key : new String[]{"permission_add_activity", "join_apply_permission"}) {
                if (b.has(key) && !b.get(key).isJsonNull()) { if (!manager) throw new ApiError(FORBIDDEN, "only managers change permissions"); s.add(key, b.get(key)); }
            }
            if (b.has("remove_user_ids") && !b.get("remove_user_ids").isJsonNull()) {
                for (JsonElement e : b.getAsJsonArray("remove_user_ids")) {
                    JsonObject m = member(id, e.getAsLong());
                    if (m == null) continue;
                    if (e.getAsLong() != c.uid && !manager) throw new ApiError(FORBIDDEN, "only managers remove members");
                    m.addProperty("deleted", true);
                }
            }
            if (b.has("promote_admin_ids") && !b.get("promote_admin_ids").isJsonNull()) {
                if (!owner) throw new ApiError(FORBIDDEN, "only the owner sets managers");
                for (Map.Entry<Long, JsonObject> e : members.get(id).entrySet()) {
                    if (e.getKey() == c.uid) continue;
                    boolean promoted = false;
                    for (JsonElement x : b.getAsJsonArray("promote_admin_ids")) promoted |= x.getAsLong() == e.getKey();
                    e.getValue().addProperty("level", promoted ? 2L : 1L);
                }
            }
            if (b.has("transfer_owner_to") && !b.get("transfer_owner_to").isJsonNull()) {
                if (!owner) throw new ApiError(FORBIDDEN, "only the owner transfers the space");
                long to = b.get("transfer_owner_to").getAsLong();
                JsonObject target = member(id, to);
                if (target == null) throw new ApiError(NOT_FOUND, "user " + to + " is not a member");
                s.addProperty("owner_id", to);
                target.addProperty("level", 3L);
                me.addProperty("level", 1L);
            }
            // only the member's own flags (kept on the member): a new seq for the sync, the space's op_time stays
            if (b.entrySet().stream().allMatch(e -> e.getValue().isJsonNull() || List.of("id", "pin", "mute", "nickname").contains(e.getKey()))) s.addProperty("seq", seq.incrementAndGet());
            else touch(id);
            return packSpace(id, c.uid);
        };
        o.put("UpdateSpace", update);
        o.put("DeleteSpace", c -> {
            long id = c.num("id");
            JsonObject s = space(c, id);
            // the owner deletes the space; another member leaves it (the app's exit sends this call)
            if (s.get("owner_id").getAsLong() != c.uid) requireMember(c, id).addProperty("deleted", true);
            else s.addProperty("deleted", true);
            touch(id);
            return obj("succeeded", true);
        });
        o.put("GetInviteForSpace", c -> {
            long id = c.num("id");
            requireMember(c, id);
            String code = String.format("%08d", ids.incrementAndGet() % 100000000L); // the app reads #&&#<8 digits>#&&#
            String token = UUID.randomUUID().toString().replace("-", "");
            invites.put(code, id);
            invites.put(token, id);
            return obj("invite_code", code, "space_id", id, "token", token, "long_url", "/invite/" + token, "tiny_url", "/i/" + code,
                    "thumb_url", null, "h5_share_url", "/invite/" + token, "code_ttl", 7L * 86400);
        });
        Function<String, Long> inviteSpace = key -> {
            Long id = key == null ? null : invites.get(key);
            if (id == null) throw new ApiError(NOT_FOUND, "invite not found");
            return id;
        };
        o.put("GetSpacePreview", c -> {
            long id = inviteSpace.apply(c.str("invite_code"));
            JsonObject s = space(c, id);
            return obj("space", packSpace(id, c.uid), "owner", packUser(s.get("owner_id").getAsLong()));
        });
        o.put("GetSpaceTokenPreview", c -> {
            long id = inviteSpace.apply(c.str("token"));
            JsonObject s = packSpace(id, c.uid);
            space(c, id);
            return obj("id", id, "name", s.get("name"), "owner", users.get(s.get("owner_id").getAsLong()).get("name"), "create_at", s.get("created_at").getAsString(),
                    "members_count", s.get("member_num"), "medias_count", s.get("asset_num"), "cover_url", s.get("avatar_url"), "joined", member(id, c.uid) != null);
        });
        o.put("GetSpaceToken", c -> {
            long id = c.num("space_id");
            requireMember(c, id);
            String token = UUID.randomUUID().toString().replace("-", "");
            invites.put(token, id);
            return obj("token", token, "space_id", id, "end_time", now() + 7L * 86400);
        });
        // Joining: straight in when the space lets anyone join (join_apply_permission 0), else a request.
        Function<Call, JsonElement> join = c -> {
            String key = c.str("invite_code") != null ? c.str("invite_code") : c.str("token");
            long id = inviteSpace.apply(key);
            JsonObject s = space(c, id);
            if (member(id, c.uid) == null) {
                if (s.get("join_apply_permission").getAsLong() == 0) {
                    addMember(id, c.uid, 1L);
                } else {
                    joinRequests.computeIfAbsent(id, k -> new LinkedHashMap<>()).put(c.uid, obj("user_id", c.uid, "at", now()));
                    for (JsonObject m : members.get(id).values())
                        if (m.get("level").getAsLong() >= 2 && !m.get("deleted").getAsBoolean()) message(id, m.get("user_id").getAsLong(), c.uid, 0L, 0L, "join request");
                }
            }
            return packSpace(id, c.uid);
        };
        o.put("ApplyInviteForSpace", join);
        o.put("ApplyTokenForSpace", join);
        o.put("VerifyApplicationForSpace", c -> {
            long id = c.num("space_id"), from = c.num("from_user_id");
            JsonObject me = requireMember(c, id);
            if (me.get("level").getAsLong() < 2) throw new ApiError(FORBIDDEN, "only managers verify applications");
            JsonObject req = joinRequests.getOrDefault(id, new HashMap<>()).remove(from);
            if (req == null) throw new ApiError(NOT_FOUND, "no application from " + from);
            if (c.body.has("process_option") && c.body.get("process_option").getAsBoolean()) addMember(id, from, 1L);
            // the request is answered: its messages read as processed (MessageType: 0 join request)
            for (JsonObject m : messages)
                if (m.get("space_id").getAsLong() == id && m.get("message_type").getAsLong() == 0 && m.get("from_user").getAsJsonObject().get("id").getAsLong() == from) m.addProperty("is_read", true);
            return null;
        });

        // Feeds, likes, comments.
        o.put("PostSpaceActivity", c -> {
            long spaceId = c.num("space_id");
            JsonObject s = space(c, spaceId);
            JsonObject me = requireMember(c, spaceId);
            if (s.get("permission_add_activity").getAsLong() == 1 && me.get("level").getAsLong() < 2) throw new ApiError(FORBIDDEN, "only managers post here");
            JsonArray ids2 = c.body.has("asset_ids") && !c.body.get("asset_ids").isJsonNull() ? c.body.getAsJsonArray("asset_ids") : new JsonArray();
            JsonArray shared = new JsonArray();
            for (JsonElement e : ids2) {
                JsonObject a = assets.get(e.getAsLong());
                if (a == null) throw new ApiError(NOT_FOUND, "asset " + e + " not found");
                shared.add(copyAsset(a, spaceId, c.uid).get("id"));
            }
            long id = ids.incrementAndGet();
            JsonObject act = obj("id", id, "creator_id", c.uid, "created_at", now(), "caption", c.str("caption"), "type", c.body.has("type") && !c.body.get("type").isJsonNull() ? c.num("type") : 1L,
                    "asset_list", shared, "like_list", new JsonArray(), "comment_list", new JsonArray(), "is_deleted", false, "tag_id", null, "space_id", spaceId, "seq", seq.incrementAndGet());
            activities.put(id, act);
            for (JsonObject m : members.get(spaceId).values())
                if (!m.get("deleted").getAsBoolean()) message(spaceId, m.get("user_id").getAsLong(), c.uid, 3L, id, c.str("caption"));
            touch(spaceId);
            return obj("activity", strip(act));
        });
        o.put("PostSyncCommand", c -> {
            long spaceId = c.body.has("space_id") && !c.body.get("space_id").isJsonNull() ? c.num("space_id") : 0L;
            JsonArray results = new JsonArray();
            for (JsonElement e : c.body.has("commands") ? c.body.getAsJsonArray("commands") : new JsonArray()) {
                JsonObject cmd = e.getAsJsonObject();
                JsonObject p = cmd.has("param") && cmd.get("param").isJsonObject() ? cmd.getAsJsonObject("param") : new JsonObject();
                long code = 0;
                String msg = "ok";
                try {
                    runCommand(c, spaceId, cmd.get("command").getAsString(), p);
                } catch (ApiError err) {
                    code = err.code;
                    msg = err.getMessage();
                }
                results.add(obj("command_id", cmd.has("command_id") ? cmd.get("command_id").getAsLong() : 0L, "code", code, "msg", msg));
            }
            return obj("results", results);
        });
        o.put("GetSpaceMessages", c -> {
            long spaceId = c.num("id");
            requireMember(c, spaceId);
            long after = isEmpty(c.str("cursor")) ? 0 : Long.parseLong(c.str("cursor"));
            long limit = c.body.has("limit") && !c.body.get("limit").isJsonNull() ? c.num("limit") : 50;
            JsonArray list = new JsonArray();
            long last = after;
            for (JsonObject m : messages) {
                if (list.size() >= limit) break;
                if (m.get("space_id").getAsLong() == spaceId && m.get("to_user").getAsLong() == c.uid && m.get("message_id").getAsLong() > after) {
                    JsonObject x = m.deepCopy();
                    x.remove("to_user");
                    if (x.get("activity_id").getAsLong() != 0 && activities.containsKey(x.get("activity_id").getAsLong())) {
                        JsonObject act = strip(activities.get(x.get("activity_id").getAsLong()));
                        // The message list shows the activity's first image (NMessageActivity.activity_image_url).
                        JsonArray shown = act.getAsJsonArray("asset_list");
                        act.addProperty("activity_image_url", shown.size() == 0 ? null : "/240p/" + shown.get(0).getAsLong() + ".webp");
                        x.add("activity", act);
                    }
                    list.add(x);
                    last = m.get("message_id").getAsLong();
                }
            }
            return obj("messages", list);
        });

        // Sync.
        o.put("GetUpdates", c -> {
            long cursor = isEmpty(c.str("cursor")) ? 0 : Long.parseLong(c.str("cursor"));
            long spaceId = c.body.has("space_id") && !c.body.get("space_id").isJsonNull() ? c.num("space_id") : 0L;
            JsonObject data = new JsonObject();
            long top = seq.get();
            if (spaceId == 0) {
                JsonArray spaceList = new JsonArray(), assetList = new JsonArray();
                for (JsonObject s : spaces.values()) {
                    long id = s.get("id").getAsLong();
                    if (members.getOrDefault(id, Map.of()).containsKey(c.uid) && s.get("seq").getAsLong() > cursor) {
                        JsonObject p = packSpace(id, c.uid);
                        if (member(id, c.uid) == null) p.addProperty("deleted", true); // the user left it
                        spaceList.add(p);
                    }
                }
                for (JsonObject a : assets.values())
                    if (a.get("creator").getAsLong() == c.uid && a.get("space_id").getAsLong() == 0 && a.get("seq").getAsLong() > cursor) assetList.add(strip(a));
                JsonArray tagList = new JsonArray(); // the user's privacy tag (type 101), which asset_encrypt puts on an asset
                if (cursor == 0) tagList.add(obj("id", PRIVACY_TAG, "type", 101L, "display_name", "私密", "deleted", false));
                JsonArray peopleList = new JsonArray(); // the user's people marks (unmarked ones with status 404)
                for (JsonObject m : peopleMarks.getOrDefault(c.uid, Map.of()).values()) if (m.get("seq").getAsLong() > cursor) peopleList.add(strip(m));
                data.add("user_data", obj("asset_list", assetList, "tag_list", tagList, "space_list", spaceList, "people_list", peopleList, "package_list", new JsonArray()));
            } else {
                requireMember(c, spaceId);
                JsonArray memberList = new JsonArray(), assetList = new JsonArray(), activityList = new JsonArray();
                for (JsonObject m : members.get(spaceId).values()) memberList.add(m.deepCopy());
                for (JsonObject a : assets.values())
                    if (a.get("space_id").getAsLong() == spaceId && a.get("seq").getAsLong() > cursor) assetList.add(strip(a));
                for (JsonObject a : activities.values())
                    if (a.get("space_id").getAsLong() == spaceId && a.get("seq").getAsLong() > cursor) activityList.add(strip(a));
                data.add("space_data", obj("space", packSpace(spaceId, c.uid), "member_list", memberList, "asset_list", assetList, "activity_list", activityList,
                        "tag_list", new JsonArray(), "edit_records", new JsonArray(), "people_list", new JsonArray()));
            }
            // the albums the tag commands keep, of the user's own space or of the shared space, changed since the cursor
            for (JsonObject t : tags.values())
                if (t.get("space_id").getAsLong() == spaceId && (spaceId != 0 || t.get("creator_id").getAsLong() == c.uid) && t.get("seq").getAsLong() > cursor)
                    data.getAsJsonObject(spaceId == 0 ? "user_data" : "space_data").getAsJsonArray("tag_list").add(strip(t));
            return paged(data, Long.toString(top), false);
        });

        // Assets, chunks and media.
        o.put("ChunkInfo", c -> {
            String md5 = c.query.get("md5");
            if (isEmpty(md5)) throw new ApiError(BAD_REQUEST, "md5 is required");
            ByteArrayOutputStream got = uploads.get(md5 + "@" + c.uid);
            return obj("offset", got == null ? 0L : (long) got.size());
        });
        o.put("UploadChunk", c -> {
            String md5 = c.query.get("md5");
            if (isEmpty(md5) || !c.query.containsKey("offset")) throw new ApiError(BAD_REQUEST, "md5 and offset are required");
            long offset = Long.parseLong(c.query.get("offset"));
            ByteArrayOutputStream got = uploads.computeIfAbsent(md5 + "@" + c.uid, k -> new ByteArrayOutputStream());
            if (offset != got.size()) throw new ApiError(BAD_REQUEST, "offset " + offset + " but " + got.size() + " bytes received");
            got.write(c.raw, 0, c.raw.length);
            return obj("offset", (long) got.size());
        });
        o.put("AssetUpload", c -> {
            String md5 = c.str("md5");
            long size = c.num("size");
            ByteArrayOutputStream got = uploads.get(md5 + "@" + c.uid);
            if (got == null || got.size() != size) throw new ApiError(BAD_REQUEST, "upload of " + md5 + " is not complete");
            long spaceId = c.body.has("space_id") && !c.body.get("space_id").isJsonNull() ? c.num("space_id") : 0L;
            if (spaceId != 0) requireMember(c, spaceId);
            long id = ids.incrementAndGet();
            boolean video = "video".equals(c.str("file_type")) || String.valueOf(c.str("format")).startsWith("video");
            JsonObject res = obj("md5", md5, "size", size, "mime", c.str("format"));
            JsonArray tagIds = new JsonArray(); // the album tags sent (tags_v2), kept by id as asset_add_to_tag keeps them
            if (c.body.has("tags_v2")) for (JsonElement t : c.body.getAsJsonArray("tags_v2")) tagIds.add(t.getAsJsonObject().get("id"));
            JsonObject a = obj("id", id, "mime", c.str("format"), "width", c.body.get("width"), "height", c.body.get("height"), "orientation", c.body.get("orientation"),
                    "status", 0, "generated_at", c.str("taken"), "uploaded_at", java.time.Instant.now().toString(), "deleted_at", 0,
                    "gps", c.body.has("latitude") ? obj("latitude", c.body.get("latitude"), "longitude", c.body.get("longitude")) : null,
                    video ? "video" : "photo", obj("resource", res, "meta", obj("originUrl", "/origin/" + id)),
                    "size", size, "creator", c.uid, "space_id", spaceId, "deleted", false, "seq", seq.incrementAndGet(),
                    "tags", tagIds, "business_info", c.body.get("business_info"));
            assets.put(id, a);
            media.put(id, got.toByteArray());
            uploads.remove(md5 + "@" + c.uid);
            return strip(a);
        });
        o.put("ShareAssets", c -> {
            long to = c.num("to_id");
            requireMember(c, to);
            JsonArray ok = new JsonArray(), failed = new JsonArray();
            for (JsonElement e : c.body.getAsJsonArray("asset_ids")) {
                JsonObject a = assets.get(e.getAsLong());
                if (a == null || a.get("deleted").getAsBoolean()) failed.add(e);
                else ok.add(obj("id", e.getAsLong(), "asset", strip(copyAsset(a, to, c.uid))));
            }
            touch(to);
            return obj("success_items", ok, "failed_ids", failed, "message", failed.size() == 0 ? "ok" : failed.size() + " failed");
        });
        o.put("MGetAssetEnc", c -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : c.body.getAsJsonArray("asset_ids")) {
                JsonObject a = assets.get(e.getAsLong());
                if (a != null) list.add(obj("id", e.getAsLong(), "key", java.util.Base64.getEncoder().encodeToString(md5("key" + e.getAsLong()).substring(0, 16).getBytes(StandardCharsets.UTF_8)), "size", a.get("size"),
                        "chunks", new JsonArray()));
            }
            return obj("assets", list);
        });
        o.put("GetAssetCvInfo", c -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : c.body.getAsJsonArray("asset_ids")) if (assets.containsKey(e.getAsLong())) list.add(obj("asset_id", e.getAsLong(), "ocr", null));
            return obj("assets", list);
        });
        o.put("GetAssetFaceFeature", c -> obj("assets", new JsonArray()));
        o.put("Locations", c -> {
            JsonObject idToHash = new JsonObject(), locs = new JsonObject();
            for (Map.Entry<String, JsonElement> e : c.body.entrySet()) {
                JsonObject ll = e.getValue().getAsJsonObject();
                double lat = (ll.has("latitude") ? ll.get("latitude") : ll.get("lat")).getAsDouble();
                double lng = (ll.has("longitude") ? ll.get("longitude") : ll.get("lng")).getAsDouble();
                String hash = String.format(java.util.Locale.ROOT, "%.1f,%.1f", lat, lng);
                JsonObject loc = locations.computeIfAbsent(hash, h -> obj("country", lat >= 18 && lat <= 54 && lng >= 73 && lng <= 135 ? "中国" : "other",
                        "province", "grid " + Math.round(lat) + "," + Math.round(lng), "city", "cell " + h, "business", new JsonArray()));
                idToHash.addProperty(e.getKey(), hash);
                locs.add(hash, loc.deepCopy());
            }
            return obj("id_to_hash", idToHash, "locations", locs);
        });

        // Backend: check-in, feedback, messages, real name, stories.
        o.put("GetCheckIn", c -> {
            long today = now() / 86400;
            List<Long> days = checkIns.getOrDefault(c.uid, List.of());
            JsonArray rules = new JsonArray();
            for (int i = 1; i <= 7; i++) rules.add(obj("continuity", i + "", "reward", (i * 10) + ""));
            JsonArray levels = new JsonArray();
            levels.add(obj("level", "0", "privilege", "10G"));
            levels.add(obj("level", "1", "privilege", "2T"));
            return obj("can_checkin", !days.contains(today), "reward_rule_title", "check-in rewards", "reward_rule_content", "reward grows with each day in a row",
                    "reward_rule_list", rules, "member_list_title", "members", "member_list_data", levels);
        });
        o.put("PostCheckIn", c -> {
            long today = now() / 86400;
            List<Long> days = checkIns.computeIfAbsent(c.uid, k -> new ArrayList<>());
            boolean done = !days.contains(today);
            if (done) days.add(today);
            long run = 0;
            while (days.contains(today - run)) run++;
            long total = 0, mb = 1024L * 1024; // rewards are 10-70 MB a day, answered in bytes as the app reads them
            for (int i = 1; i <= run; i++) total += Math.min(i, 7) * 10L * mb;
            return obj("checkin_result", done, "continuity", run, "total_reward", total, "tomorrow_reward", Math.min(run + 1, 7) * 10L * mb,
                    "cache_time", 86400L - now() % 86400,
                    "checkin_push", c.user().has("checkin_push") && c.user().get("checkin_push").getAsBoolean() ? 1L : 0L, "reward", done ? Math.min(run, 7) * 10L * mb : 0L, "promtp", done ? "checked in" : "already checked in today");
        });
        // A lab evaluation page's report (labdemo ReportService), kept as sent.
        o.put("SpiralReport", c -> {
            c.num("id");
            JsonObject report = c.body.deepCopy();
            report.addProperty("uid", c.uid);
            labReports.add(report);
            return null;
        });
        o.put("PostUserFeedback", c -> {
            if (isEmpty(c.str("content"))) throw new ApiError(BAD_REQUEST, "content is required");
            List<JsonObject> list = feedbacks.computeIfAbsent(c.uid, k -> new ArrayList<>());
            list.add(obj("id", ids.incrementAndGet(), "app_key", c.str("app_key"), "pub_date", Long.toString(now()), "content", c.str("content"), "type", 0L,
                    "image_info", isEmpty(c.str("image_url")) ? null : obj("image_url", c.str("image_url"), "image_width", 0L, "image_height", 0L)));
            return null;
        });
        // The FAQ tree of the feedback page: categories, each holding its questions (value = answer).
        o.put("GetCommonFeedback", c -> {
            JsonArray categories = new JsonArray();
            String[][] faqs = {{"备份", "照片没有备份怎么办？", "打开自动备份，连上 Wi-Fi 后会继续备份。"}, {"空间", "如何邀请家人加入共享空间？", "在共享空间页点邀请，把链接发给对方。"}};
            for (int i = 0; i < faqs.length; i++) {
                JsonArray questions = new JsonArray();
                questions.add(obj("id", 100L + i, "name", faqs[i][1], "value", faqs[i][2], "beta", 0L, "delete_account", 0L, "children", new JsonArray(), "faq_imgs", new JsonArray()));
                categories.add(obj("id", 10L + i, "name", faqs[i][0], "value", "", "beta", 0L, "delete_account", 0L, "children", questions, "faq_imgs", new JsonArray()));
            }
            return obj("id", 1L, "name", "faq", "value", "", "beta", 0L, "delete_account", 0L, "children", categories, "faq_imgs", new JsonArray());
        });
        o.put("GetUserFeedback", c -> {
            JsonArray list = new JsonArray();
            String appKey = c.str("app_key");
            for (JsonObject f : feedbacks.getOrDefault(c.uid, List.of())) if (appKey == null || appKey.equals(f.get("app_key").getAsString())) list.add(f.deepCopy());
            return obj("feedbacks", list, "has_new_message", false);
        });
        o.put("IgnoreAllMessage", c -> {
            long latest = c.body.has("latest_message_id") && !c.body.get("latest_message_id").isJsonNull() ? c.num("latest_message_id") : Long.MAX_VALUE;
            for (JsonObject m : messages) if (m.get("to_user").getAsLong() == c.uid && m.get("message_id").getAsLong() <= latest) m.addProperty("is_read", true);
            return null;
        });
        o.put("MarkMessageAsRead", c -> {
            long id = c.num("message_id");
            boolean found = false;
            for (JsonObject m : messages) {
                if (m.get("to_user").getAsLong() == c.uid && m.get("message_id").getAsLong() == id) {
                    m.addProperty("is_read", true);
                    found = true;
                }
            }
            if (!found) throw new ApiError(NOT_FOUND, "message " + id + " not found");
            return null;
        });
        o.put("RealNameVerify", c -> {
            String code = c.str("identity_code"), name = c.str("identity_name");
            if (isEmpty(code) || isEmpty(name) || code.length() < 15) throw new ApiError(BAD_REQUEST, "identity code or name is not valid");
            realNames.put(c.uid, obj("auth_status", 1L, "identity_code_mask", code.charAt(0) + "****" + code.charAt(code.length() - 1), "identity_name_mask", name.charAt(0) + "*"));
            return null;
        });
        o.put("QueryRealNameAuth", c -> realNames.getOrDefault(c.uid, obj("auth_status", 0L, "identity_code_mask", null, "identity_name_mask", null)).deepCopy());
        o.put("GetStories", c -> {
            long from = isEmpty(c.str("pagination")) ? 0 : Long.parseLong(c.str("pagination"));
            long count = c.body.has("count") && !c.body.get("count").isJsonNull() ? c.num("count") : 20;
            JsonArray list = new JsonArray();
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject a : assets.values()) if (a.get("creator").getAsLong() == c.uid && !a.get("deleted").getAsBoolean()) mine.add(a);
            // One story per ten of the user's own assets, in upload order.
            int stories = mine.size() / 10;
            JsonArray hidden = c.user().has("deleted_stories") ? c.user().getAsJsonArray("deleted_stories") : new JsonArray();
            for (long i = from; i < Math.min(stories, from + count); i++) {
                if (hidden.contains(new com.google.gson.JsonPrimitive(i + 1))) continue;
                JsonArray res = new JsonArray();
                for (int k = 0; k < 10; k++) res.add(obj("asset_id", mine.get((int) i * 10 + k).get("id")));
                long cover = mine.get((int) i * 10).get("id").getAsLong();
                list.add(obj("story_id", i + 1, "theme_id", "default", "bgm_id", 0L, "title", "story " + (i + 1), "subtitle", null, "share_url", null,
                        "cover_url", "/240p/" + cover + ".webp", "cover_url_shared", null, "story_resources", res));
            }
            boolean more = from + count < stories;
            return paged(list, Long.toString(from + list.size()), more);
        });

        o.put("CheckInPush", c -> {
            c.user().addProperty("checkin_push", c.body.has("checkin_push") && c.body.get("checkin_push").getAsBoolean());
            return null;
        });
        o.put("DeleteStory", c -> {
            long id = c.num("story_id");
            JsonObject u = c.user();
            if (!u.has("deleted_stories")) u.add("deleted_stories", new JsonArray());
            u.getAsJsonArray("deleted_stories").add(id);
            return null;
        });
        o.put("PreCancelUser", c -> {
            for (JsonObject s : spaces.values()) {
                long id = s.get("id").getAsLong();
                boolean others = members.getOrDefault(id, Map.of()).values().stream().anyMatch(m -> m.get("user_id").getAsLong() != c.uid && !m.get("deleted").getAsBoolean());
                if (s.get("owner_id").getAsLong() == c.uid && !s.get("deleted").getAsBoolean() && others)
                    throw new ApiError(FORBIDDEN, "space " + id + " still has members; transfer or delete it first");
            }
            c.user().addProperty("cancelling", true); // the AuthDelete that ends the cancellation releases the account
            return null;
        });
        o.put("AuthDelete", c -> {
            sessions.remove(c.token); // a logout ends this session only
            if (!c.user().has("cancelling")) return null;
            sessions.values().removeIf(uid -> uid == c.uid);
            deviceUsers.values().removeIf(uid -> uid == c.uid);
            mobileUsers.values().removeIf(uid -> uid == c.uid);
            for (Map<Long, JsonObject> ms : members.values()) if (ms.containsKey(c.uid)) ms.get(c.uid).addProperty("deleted", true);
            return null;
        });

        // VIP and payment: orders are made here and stay unpaid.
        o.put("GetVipPrices", c -> {
            JsonArray list = new JsonArray();
            JsonArray prices = new JsonArray();
            for (Object[] p : PRODUCTS) prices.add(obj("product_id", p[0], "name", p[1], "current_price", p[2], "origin_price", p[2], "duration", p[3], "promotion_price", null, "promotion_desc", null));
            JsonObject u = c.user();
            long till = u.get("member_till").getAsLong();
            list.add(obj("id", 1L, "vip_level", 1L, "type", "vip", "title", "VIP", "description", "more space", "benefits", new JsonArray(), "prices", prices,
                    "subscribe_prices", new JsonArray(), "vip_ad", null, "vip_action", obj("name", "立即开通", "action", "buy"), "vip_remain_days", till > now() ? Long.toString((till - now()) / 86400) : null, "hide_subscription", true));
            return list;
        });
        Function<Call, JsonObject> order = c -> {
            String product = c.str("product_id");
            Object[] p = null;
            for (Object[] x : PRODUCTS) if (x[0].equals(product)) p = x;
            if (p == null) throw new ApiError(NOT_FOUND, "no product " + product);
            String id = Long.toString(ids.incrementAndGet());
            JsonObject ord = obj("order_id", id, "uid", c.uid, "product_id", product, "status", 0L, "vip_level", 1L, "duration", p[3]);
            orders.put(id, ord);
            return ord;
        };
        o.put("CreateWeixinPayOrder", c -> {
            JsonObject ord = order.apply(c);
            String nonce = md5(ord.get("order_id").getAsString());
            return obj("appid", "local", "partnerid", "local", "noncestr", nonce, "prepayid", "prepay" + ord.get("order_id").getAsString(), "timestamp", Long.toString(now()),
                    "package0", "Sign=WXPay", "paysign", md5(nonce + ord.get("order_id").getAsString()), "order_id", ord.get("order_id").getAsString());
        });
        o.put("CreateAliPayOrder", c -> {
            JsonObject ord = order.apply(c);
            return obj("encoded_order", "order_id=" + ord.get("order_id").getAsString() + "&product_id=" + ord.get("product_id").getAsString());
        });
        o.put("GetVipOrderStatus", c -> {
            JsonObject ord = orders.get(c.str("order_id"));
            if (ord == null || ord.get("uid").getAsLong() != c.uid) throw new ApiError(NOT_FOUND, "order not found");
            return obj("order_id", ord.get("order_id").getAsLong(), "status", ord.get("status").getAsLong());
        });
        o.put("VipUpgrade", c -> {
            long level = c.num("upgrade_level");
            if (c.user().get("vip_level").getAsLong() < level || c.user().get("member_till").getAsLong() < now())
                throw new ApiError(FORBIDDEN, "no paid order for level " + level);
            return new JsonArray();
        });
    }

    /** The id of the privacy tag that the app's secure space lists (its default secret album). */
    private static final long PRIVACY_TAG = 322L;
    /** The albums (tags) the tag commands keep, by the id the app made: NPackTag fields + space_id, seq. */
    final Map<Long, JsonObject> tags = new LinkedHashMap<>();
    private static final Object[][] PRODUCTS = {{"vip_month", "1 month", "15.00", 30L}, {"vip_year", "1 year", "150.00", 365L}};

    private JsonObject copyAsset(JsonObject a, long spaceId, long uid) {
        long id = ids.incrementAndGet();
        JsonObject copy = a.deepCopy();
        copy.addProperty("id", id);
        copy.addProperty("space_id", spaceId);
        copy.addProperty("creator", uid);
        copy.addProperty("seq", seq.incrementAndGet());
        assets.put(id, copy);
        media.put(id, media.get(a.get("id").getAsLong()));
        return copy;
    }

    /** The stored record less the server's own bookkeeping fields. */
    private static JsonObject strip(JsonObject a) {
        JsonObject x = a.deepCopy();
        x.remove("seq");
        x.remove("size");
        x.remove("creator");
        return x;
    }

    private void runCommand(Call c, long spaceId, String command, JsonObject p) {
        switch (command) {
            case "activity_like":
            case "activity_de_like": {
                JsonObject act = activity(p.get("activity_id").getAsLong());
                requireMember(c, act.get("space_id").getAsLong());
                JsonArray likes = act.getAsJsonArray("like_list");
                JsonArray next = new JsonArray();
                for (JsonElement e : likes) if (e.getAsLong() != c.uid) next.add(e);
                if (command.equals("activity_like")) {
                    next.add(c.uid);
                    message(act.get("space_id").getAsLong(), act.get("creator_id").getAsLong(), c.uid, 1L, act.get("id").getAsLong(), "like");
                }
                act.add("like_list", next);
                act.addProperty("seq", seq.incrementAndGet());
                break;
            }
            case "activity_comment": {
                JsonObject act = activity(p.get("activity_id").getAsLong());
                long sid = act.get("space_id").getAsLong();
                requireMember(c, sid);
                long id = ids.incrementAndGet();
                act.getAsJsonArray("comment_list").add(obj("id", id, "activity_id", act.get("id"), "space_id", sid, "creator_id", c.uid, "reply_to", p.get("reply_to"), "content", p.get("content")));
                act.addProperty("seq", seq.incrementAndGet());
                message(sid, act.get("creator_id").getAsLong(), c.uid, 2L, act.get("id").getAsLong(), p.has("content") ? p.get("content").getAsString() : "");
                break;
            }
            case "activity_delete_comment": {
                JsonObject act = activity(p.get("activity_id").getAsLong());
                JsonArray next = new JsonArray();
                boolean found = false;
                for (JsonElement e : act.getAsJsonArray("comment_list")) {
                    JsonObject cm = e.getAsJsonObject();
                    if (cm.get("id").getAsLong() == p.get("id").getAsLong()) {
                        if (cm.get("creator_id").getAsLong() != c.uid && act.get("creator_id").getAsLong() != c.uid) throw new ApiError(FORBIDDEN, "not your comment");
                        found = true;
                    } else next.add(cm);
                }
                if (!found) throw new ApiError(NOT_FOUND, "comment not found");
                act.add("comment_list", next);
                act.addProperty("seq", seq.incrementAndGet());
                break;
            }
            case "activity_delete": {
                JsonObject act = activity(p.get("id").getAsLong());
                JsonObject me = requireMember(c, act.get("space_id").getAsLong());
                if (act.get("creator_id").getAsLong() != c.uid && me.get("level").getAsLong() < 2) throw new ApiError(FORBIDDEN, "not your post");
                act.addProperty("is_deleted", true);
                act.addProperty("seq", seq.incrementAndGet());
                if (p.has("is_sync_delete_media") && p.get("is_sync_delete_media").getAsBoolean())
                    for (JsonElement e : act.getAsJsonArray("asset_list")) deleteAsset(c, e.getAsLong());
                break;
            }
            case "asset_delete": {
                JsonElement list = p.has("asset_ids") ? p.get("asset_ids") : p.get("ids");
                if (list != null && list.isJsonArray()) for (JsonElement e : list.getAsJsonArray()) deleteAsset(c, e.getAsLong());
                else if (p.has("id")) deleteAsset(c, p.get("id").getAsLong());
                break;
            }
            case "asset_restore":
            case "asset_delete_forever": {
                // out of the recycle bin: back to normal, or gone for good (status 999)
                boolean restore = command.equals("asset_restore");
                for (JsonElement e : p.getAsJsonArray("asset_ids")) {
                    JsonObject a = assets.get(e.getAsLong());
                    if (a == null) throw new ApiError(NOT_FOUND, "asset " + e + " not found");
                    if (a.get("creator").getAsLong() != c.uid) throw new ApiError(FORBIDDEN, "not your asset");
                    a.addProperty("status", restore ? 0 : 999);
                    a.addProperty("deleted", !restore);
                    if (restore) a.addProperty("deleted_at", 0);
                    a.addProperty("seq", seq.incrementAndGet());
                }
                break;
            }
            case "asset_encrypt":
            case "asset_decrypt": {
                // into the secure space and out of it: the asset carries the privacy tag or not
                for (JsonElement e : p.getAsJsonArray("asset_ids")) {
                    JsonObject a = assets.get(e.getAsLong());
                    if (a == null) throw new ApiError(NOT_FOUND, "asset " + e + " not found");
                    if (a.get("creator").getAsLong() != c.uid) throw new ApiError(FORBIDDEN, "not your asset");
                    JsonArray tags = new JsonArray();
                    if (a.has("tags")) for (JsonElement t : a.getAsJsonArray("tags")) if (t.getAsLong() != PRIVACY_TAG) tags.add(t);
                    if (command.equals("asset_encrypt")) tags.add(PRIVACY_TAG);
                    a.add("tags", tags);
                    a.addProperty("seq", seq.incrementAndGet());
                }
                break;
            }
            case "tag_create": {
                // an album of the user's own space or of the shared space, under the id the app made
                long id = p.get("tag_id").getAsLong();
                if (spaceId != 0) requireMember(c, spaceId);
                if (tags.containsKey(id) && tags.get(id).get("creator_id").getAsLong() != c.uid) throw new ApiError(FORBIDDEN, "not your album");
                String created = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZ").format(new java.util.Date(p.has("created_at") ? p.get("created_at").getAsLong() : now() * 1000));
                tags.put(id, obj("id", id, "tag_id_type", 1L, "type", p.get("type"), "display_name", p.get("tag_name"), "cover_md5", p.get("cover_md5"), "created_at", created,
                        "modified_time", now(), "creator_id", c.uid, "deleted", false, "space_id", spaceId, "seq", seq.incrementAndGet()));
                break;
            }
            case "tag_update":
            case "tag_delete": {
                // a new name or cover (only the fields sent), or the album deleted
                JsonObject t = tags.get(p.get("tag_id").getAsLong());
                if (t == null) throw new ApiError(NOT_FOUND, "album " + p.get("tag_id") + " not found");
                long sid = t.get("space_id").getAsLong();
                if (sid != 0) requireMember(c, sid);
                else if (t.get("creator_id").getAsLong() != c.uid) throw new ApiError(FORBIDDEN, "not your album");
                if (command.equals("tag_delete")) t.addProperty("deleted", true);
                if (p.has("tag_name") && !p.get("tag_name").isJsonNull()) t.add("display_name", p.get("tag_name"));
                if (p.has("cover_md5") && !p.get("cover_md5").isJsonNull()) t.add("cover_md5", p.get("cover_md5"));
                t.addProperty("modified_time", now());
                t.addProperty("seq", seq.incrementAndGet());
                break;
            }
            case "asset_add_to_tag":
            case "asset_remove_from_tag": {
                // the assets carry the tag id (an album's, or a built-in tag's such as the favourites) or not
                long tag = p.get("tag_id").getAsLong();
                JsonArray list = p.has("asset_ids") && p.get("asset_ids").isJsonArray() ? p.getAsJsonArray("asset_ids") : new JsonArray();
                if (p.has("asset_id") && !p.get("asset_id").isJsonNull()) list.add(p.get("asset_id"));
                for (JsonElement e : list) {
                    JsonObject a = assets.get(e.getAsLong());
                    if (a == null) throw new ApiError(NOT_FOUND, "asset " + e + " not found");
                    long sid = a.get("space_id").getAsLong();
                    if (sid == 0 ? a.get("creator").getAsLong() != c.uid : member(sid, c.uid) == null) throw new ApiError(FORBIDDEN, "not your asset");
                    JsonArray next = new JsonArray();
                    if (a.has("tags")) for (JsonElement t : a.getAsJsonArray("tags")) if (t.getAsLong() != tag) next.add(t);
                    if (command.equals("asset_add_to_tag")) next.add(tag);
                    a.add("tags", next);
                    a.addProperty("seq", seq.incrementAndGet());
                }
                break;
            }
            case "asset_add_business_tag": {
                // the category tags the photo analysis found, kept where the app's pull reads them (business_info.tags)
                for (JsonElement e : p.getAsJsonArray("asset_ids")) {
                    JsonObject a = assets.get(e.getAsLong());
                    if (a == null) throw new ApiError(NOT_FOUND, "asset " + e + " not found");
                    long sid = a.get("space_id").getAsLong();
                    if (sid == 0 ? a.get("creator").getAsLong() != c.uid : member(sid, c.uid) == null) throw new ApiError(FORBIDDEN, "not your asset");
                    if (!a.has("business_info")) a.add("business_info", obj("tags", new JsonArray()));
                    JsonArray got = a.getAsJsonObject("business_info").getAsJsonArray("tags");
                    for (JsonElement t : p.getAsJsonArray("tags")) if (!got.contains(t)) got.add(t);
                    a.addProperty("seq", seq.incrementAndGet());
                }
                break;
            }
            case "post_asset_supplement": {
                // the memo of the user's assets (of the space sent) with that md5
                boolean found = false;
                for (JsonObject a : assets.values()) {
                    JsonObject file = a.has("photo") ? a.getAsJsonObject("photo") : a.getAsJsonObject("video");
                    if (a.get("creator").getAsLong() != c.uid || a.get("space_id").getAsLong() != spaceId || !file.getAsJsonObject("resource").get("md5").equals(p.get("md5"))) continue;
                    a.add("memo", p.get("memo"));
                    a.addProperty("seq", seq.incrementAndGet());
                    found = true;
                }
                if (!found) throw new ApiError(NOT_FOUND, "asset " + p.get("md5") + " not found");
                break;
            }
            case "create_user_marked_people":
            case "update_user_marked_people": {
                // the user's people marks, by the app's local people id; a cover comes as base64 and is served under /origin/
                Map<Long, JsonObject> marks = peopleMarks.computeIfAbsent(c.uid, k -> new LinkedHashMap<>());
                long localId = p.get("local_people_id").getAsLong();
                JsonObject m = marks.get(localId);
                if (command.equals("create_user_marked_people")) {
                    m = obj("user_id", c.uid, "space_id", spaceId, "local_people_id", localId, "name", null, "relation", null, "smash_centers", new JsonArray(), "cover_url", null, "status", 0L);
                    marks.put(localId, m);
                } else if (m == null) throw new ApiError(NOT_FOUND, "people " + localId + " not found");
                for (String key : new String[] {"name", "relation", "status", "smash_centers"})
                    if (p.has(key) && !p.get(key).isJsonNull()) m.add(key, p.get(key));
                if (p.has("cover_image") && !p.get("cover_image").isJsonNull()) {
                    long coverId = ids.incrementAndGet();
                    media.put(coverId, java.util.Base64.getMimeDecoder().decode(p.get("cover_image").getAsString()));
                    m.addProperty("cover_url", baseUrl() + "/origin/" + coverId);
                }
                if (p.has("smash_centers_to_add") && !p.get("smash_centers_to_add").isJsonNull()) m.getAsJsonArray("smash_centers").addAll(p.getAsJsonArray("smash_centers_to_add"));
                if (p.has("smash_centers_to_del") && !p.get("smash_centers_to_del").isJsonNull())
                    for (JsonElement e : p.getAsJsonArray("smash_centers_to_del")) m.getAsJsonArray("smash_centers").remove(e);
                m.addProperty("seq", seq.incrementAndGet());
                break;
            }
            default:
                throw new ApiError(BAD_REQUEST, "unknown command " + command);
        }
        if (spaceId != 0 && spaces.containsKey(spaceId)) touch(spaceId);
    }

    private void deleteAsset(Call c, long id) {
        JsonObject a = assets.get(id);
        if (a == null) throw new ApiError(NOT_FOUND, "asset " + id + " not found");
        long sid = a.get("space_id").getAsLong();
        boolean manager = sid != 0 && member(sid, c.uid) != null && member(sid, c.uid).get("level").getAsLong() >= 2;
        if (a.get("creator").getAsLong() != c.uid && !manager) throw new ApiError(FORBIDDEN, "not your asset");
        a.addProperty("deleted", true);
        a.addProperty("status", 404); // in the recycle bin
        a.addProperty("deleted_at", (int) now());
        a.addProperty("seq", seq.incrementAndGet());
    }

    /** `java server.ApiServer [port]` runs the server until the process is stopped. */
    public static void main(String[] args) throws InterruptedException {
        String url = args.length > 0 ? start(Integer.parseInt(args[0])) : start();
        System.out.println("api server at " + url);
        Thread.currentThread().join();
    }
}
