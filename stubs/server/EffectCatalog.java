package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The effect platform's part of the API server replacement (ApiServer sends it every path under
 * /effect/api/): panels of effects by category, as the effect-manager stand-in (o.t.a.o.a.j_2)
 * asks for them. GET /effect/api/v3/effects?panel=P answers the panel's effects, all and by
 * category; GET /effect/api/v3/effect/list?effect_ids=["id",...] answers those effects. Answers
 * come in the platform's envelope {status_code, message, data}; an unknown panel has no effects.
 * It starts with two photo tools (panel "effect") and two movie templates (panel "synorio", and
 * by category in the template browser's panel ""); add() puts more in.
 */
public final class EffectCatalog {
    private final Map<String, Map<String, List<JsonObject>>> panels = new LinkedHashMap<>();
    private final Map<String, JsonObject> byId = new LinkedHashMap<>();

    EffectCatalog() {
        add("effect", "", "tool-1", "Cartoon", "{\"select_photo_tips\":\"Pick a portrait\",\"input_width\":720,\"input_height\":1280,\"pic_fill_mode\":\"fill\"}");
        add("effect", "", "tool-2", "Old photo", "{\"select_photo_tips\":\"Pick a photo\",\"input_width\":1080,\"input_height\":1080,\"pic_fill_mode\":\"fit\"}");
        String travel = "{\"photo_min\":3,\"photo_max\":9,\"input_width\":1080,\"input_height\":1920,\"pic_fill_mode\":\"fill\",\"select_photo_tips\":\"Pick 3-9 photos\"}";
        String family = "{\"photo_min\":1,\"photo_max\":6,\"input_width\":1920,\"input_height\":1080,\"pic_fill_mode\":\"fit\",\"select_photo_tips\":\"Pick 1-6 photos\"}";
        add("synorio", "", "movie-1", "Journey", travel);
        add("synorio", "", "movie-2", "Home", family);
        add("", "Travel", "movie-1", "Journey", travel);
        add("", "Family", "movie-2", "Home", family);
    }

    /** Puts an effect into a panel's category ("" for none) and returns it. */
    public synchronized JsonObject add(String panel, String category, String effectId, String name, String extraJson) {
        JsonObject e = new JsonObject();
        e.addProperty("id", effectId);
        e.addProperty("effect_id", effectId);
        e.addProperty("name", name);
        e.addProperty("extra", extraJson);
        JsonObject icon = new JsonObject();
        icon.addProperty("uri", "effect/icon/" + effectId);
        JsonArray urls = new JsonArray();
        urls.add("/effect/icon/" + effectId + ".png");
        icon.add("url_list", urls);
        e.add("icon_url", icon);
        panels.computeIfAbsent(panel, p -> new LinkedHashMap<>()).computeIfAbsent(category, c -> new ArrayList<>()).add(e);
        byId.put(effectId, e);
        return e;
    }

    void serve(HttpExchange ex, String path, Map<String, String> query, String baseUrl) throws IOException {
        byte[] bytes = answer(path, query, baseUrl).toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    synchronized JsonObject answer(String path, Map<String, String> query, String baseUrl) {
        JsonObject out = new JsonObject();
        if (path.endsWith("/v3/effects")) {
            String panel = query.getOrDefault("panel", "");
            JsonObject data = new JsonObject();
            JsonArray all = new JsonArray();
            JsonArray categories = new JsonArray();
            for (Map.Entry<String, List<JsonObject>> c : panels.getOrDefault(panel, Map.of()).entrySet()) {
                JsonArray effects = new JsonArray();
                for (JsonObject e : c.getValue()) {
                    effects.add(withHost(e, baseUrl));
                    if (!contains(all, e)) all.add(withHost(e, baseUrl));
                }
                if (c.getKey().isEmpty()) continue;
                JsonObject category = new JsonObject();
                category.addProperty("id", c.getKey());
                category.addProperty("name", c.getKey());
                category.add("total_effects", effects);
                categories.add(category);
            }
            data.addProperty("panel", panel);
            data.add("all_category_effects", all);
            data.add("category_responses", categories);
            out.addProperty("status_code", 0);
            out.addProperty("message", "success");
            out.add("data", data);
        } else if (path.endsWith("/v3/effect/list")) {
            JsonArray data = new JsonArray();
            for (var id : JsonParser.parseString(query.getOrDefault("effect_ids", "[]")).getAsJsonArray()) {
                JsonObject e = byId.get(id.getAsString());
                if (e != null) data.add(withHost(e, baseUrl));
            }
            out.addProperty("status_code", 0);
            out.addProperty("message", "success");
            out.add("data", data);
        } else {
            out.addProperty("status_code", 2001);
            out.addProperty("message", "no such api: " + path);
        }
        return out;
    }

    private static boolean contains(JsonArray all, JsonObject e) {
        for (var x : all) {
            if (x.getAsJsonObject().get("id").equals(e.get("id"))) return true;
        }
        return false;
    }

    private static JsonObject withHost(JsonObject e, String baseUrl) {
        JsonObject copy = e.deepCopy();
        JsonArray urls = new JsonArray();
        for (var u : e.getAsJsonObject("icon_url").getAsJsonArray("url_list")) urls.add(baseUrl + u.getAsString());
        copy.getAsJsonObject("icon_url").add("url_list", urls);
        return copy;
    }
}
