/*
 * Part of the server replacement (see AppServer): the catalog it serves, read from
 * stubs/server/data/catalog.json (emoticon packs, cartoons, themes, dressing, keywords, products,
 * and the first users and posts), and the store of what users send, kept in memory as tables of
 * JSON rows.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

public class Store {
    public final JSONObject catalog;
    private final Map<String, List<JSONObject>> tables = new HashMap<>();
    private int lastId = 1000;

    Store(File catalogFile) throws IOException {
        catalog = JSON.parseObject(new String(Files.readAllBytes(catalogFile.toPath()), StandardCharsets.UTF_8));
        JSONObject seed = catalog.getJSONObject("store");
        for (String table : seed.keySet()) {
            for (Object row : seed.getJSONArray(table)) {
                JSONObject r = (JSONObject) row;
                lastId = Math.max(lastId, r.getIntValue("id"));
                table(table).add(r);
            }
        }
    }

    /** Rows of a catalog section. */
    public List<JSONObject> cat(String section) {
        List<JSONObject> rows = new ArrayList<>();
        JSONArray a = catalog.getJSONArray(section);
        for (int i = 0; a != null && i < a.size(); i++) {
            rows.add(a.getJSONObject(i));
        }
        return rows;
    }

    public synchronized int nextId() {
        return ++lastId;
    }

    public synchronized List<JSONObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** Adds a row with a new id and its creation time, and returns it. */
    public synchronized JSONObject insert(String table, JSONObject row) {
        row.put("id", nextId());
        row.put("createTimeUtc", System.currentTimeMillis());
        table(table).add(row);
        return row;
    }

    /** Matching rows, newest first. */
    public synchronized List<JSONObject> where(String table, Predicate<JSONObject> test) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : table(table)) {
            if (test.test(row)) {
                out.add(row);
            }
        }
        out.sort(Comparator.comparingInt((JSONObject r) -> r.getIntValue("id")).reversed());
        return out;
    }

    public synchronized JSONObject first(String table, Predicate<JSONObject> test) {
        List<JSONObject> rows = where(table, test);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public synchronized JSONObject byId(String table, int id) {
        return first(table, r -> r.getIntValue("id") == id);
    }

    public synchronized int count(String table, Predicate<JSONObject> test) {
        return where(table, test).size();
    }

    public synchronized boolean remove(String table, Predicate<JSONObject> test) {
        return table(table).removeIf(test);
    }

    /** The user of a session token, or null. */
    public synchronized JSONObject user(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        JSONObject session = first("sessions", s -> token.equals(s.getString("token")));
        return session == null ? null : byId("users", session.getIntValue("userId"));
    }

    /** Opens a session for a user and returns its token. */
    public synchronized String login(JSONObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        insert("sessions", new JSONObject().fluentPut("token", token).fluentPut("userId", user.getIntValue("id")));
        return token;
    }

    /** The account for a login name of a kind, made on its first sign-in. */
    public synchronized JSONObject account(String loginType, String userName) {
        JSONObject user = first("users", u -> userName.equalsIgnoreCase(u.getString("userName"))
                && loginType.equalsIgnoreCase(u.getString("loginType")));
        if (user == null) {
            user = insert("users", new JSONObject().fluentPut("loginType", loginType).fluentPut("userName", userName)
                    .fluentPut("nickName", userName).fluentPut("gender", "").fluentPut("vip", 0));
        }
        return user;
    }
}
