// Stand-in state of the tfbclient API server (part of the stand-in tfbstub.ApiServer): the records in
// memory, seeded from the classpath resource /tfbstub-seed.json, plus the issued tokens and SMS codes.
// Records are kept as Gson JsonObjects in the seed's shape; every table is a list, oldest first.
package tfbstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

final class Store {

    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private final Map<String, String> wxCodes = new HashMap<>();
    private final String smsCode;
    /** token -> user_id */
    private final Map<String, String> tokens = new HashMap<>();
    /** phone + "|" + type -> the last code issued */
    private final Map<String, String> smsIssued = new HashMap<>();
    private final Random random = new Random();
    private int orderSeq;

    Store(String resource) {
        JsonObject seed;
        try (InputStream in = Store.class.getResourceAsStream(resource)) {
            if (in == null) {
                throw new IllegalStateException("seed resource not found on the classpath: " + resource);
            }
            Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
            seed = JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + resource, e);
        }
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (e.getValue().isJsonArray()) {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonElement row : e.getValue().getAsJsonArray()) {
                    rows.add(row.getAsJsonObject());
                }
                tables.put(e.getKey(), rows);
            }
        }
        if (seed.has("wx_codes")) {
            for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("wx_codes").entrySet()) {
                wxCodes.put(e.getKey(), e.getValue().getAsString());
            }
        }
        smsCode = seed.has("sms_code") ? seed.get("sms_code").getAsString() : "";
        orderSeq = table("orders").size();
    }

    // ---- tables ----

    List<JsonObject> table(String name) {
        List<JsonObject> rows = tables.get(name);
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(name, rows);
        }
        return rows;
    }

    /** The first record of the table whose field key equals value, or null. */
    JsonObject find(String table, String key, String value) {
        if (value == null) {
            return null;
        }
        for (JsonObject row : table(table)) {
            if (value.equals(s(row, key))) {
                return row;
            }
        }
        return null;
    }

    /** The record with that key value that belongs to the user, or null. */
    JsonObject findOwn(String table, String key, String value, JsonObject user) {
        JsonObject row = find(table, key, value);
        return row != null && s(row, "user_id").equals(s(user, "user_id")) ? row : null;
    }

    /** The user's records, newest first. */
    List<JsonObject> ofUser(String table, JsonObject user) {
        return where(table, "user_id", s(user, "user_id"));
    }

    /** The records whose field key equals value, newest first. */
    List<JsonObject> where(String table, String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : table(table)) {
            if (s(row, key).equals(value)) {
                out.add(0, row);
            }
        }
        return out;
    }

    void removeOfUser(String table, JsonObject user) {
        for (Iterator<JsonObject> it = table(table).iterator(); it.hasNext(); ) {
            if (s(it.next(), "user_id").equals(s(user, "user_id"))) {
                it.remove();
            }
        }
    }

    /** One more than the largest numeric value of key in the table. */
    String nextId(String table, String key) {
        long max = 0;
        for (JsonObject row : table(table)) {
            try {
                max = Math.max(max, Long.parseLong(s(row, key)));
            } catch (NumberFormatException ignored) {
                // not a number: does not count
            }
        }
        return String.valueOf(max + 1);
    }

    String nextOrderId() {
        orderSeq++;
        return new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", orderSeq);
    }

    // ---- users, tokens, codes ----

    JsonObject newUser(String phone, String wxOpenid, String username) {
        JsonObject u = new JsonObject();
        String id = nextId("users", "user_id");
        u.addProperty("user_id", Integer.parseInt(id));
        u.addProperty("phone", phone);
        u.addProperty("username", username);
        u.addProperty("avatar", "");
        u.addProperty("resident", "");
        u.addProperty("sex", "0");
        u.addProperty("birthday", "");
        u.addProperty("account", "0.00");
        u.addProperty("integral", 0);
        u.addProperty("exp", 0);
        u.addProperty("type", "0");
        u.addProperty("wx_openid", wxOpenid);
        u.addProperty("uuid", UUID.randomUUID().toString());
        u.addProperty("easemob", "tfb_" + id);
        u.addProperty("easepas", Integer.toHexString(random.nextInt()));
        table("users").add(u);
        return u;
    }

    String issueToken(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, s(user, "user_id"));
        return token;
    }

    /** The user the token was issued to, or null for an unknown token. */
    JsonObject userOfToken(String token) {
        return find("users", "user_id", tokens.get(token));
    }

    void revokeTokens(JsonObject user) {
        tokens.values().removeIf(id -> id.equals(s(user, "user_id")));
    }

    /** The seed's fixed code when it has one, else a random 6-digit code; it replaces any earlier one. */
    String issueSms(String phone, String type) {
        String code = smsCode.isEmpty() ? String.format("%06d", random.nextInt(1000000)) : smsCode;
        smsIssued.put(phone + "|" + type, code);
        return code;
    }

    /** True when code is the one issued for phone and type; a matching code is used up. */
    boolean useSms(String phone, String type, String code) {
        String key = phone + "|" + type;
        if (code == null || !code.equals(smsIssued.get(key))) {
            return false;
        }
        smsIssued.remove(key);
        return true;
    }

    /** The seed's open id for a known code, else "wx_" + code (so one code is always one open id). */
    String wxOpenid(String code) {
        String openid = wxCodes.get(code);
        return openid != null ? openid : "wx_" + code;
    }

    // ---- values ----

    /** A field as text: "" when absent or null. */
    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int i(JsonObject o, String key) {
        try {
            return Integer.parseInt(s(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static BigDecimal money(String text) {
        try {
            return new BigDecimal(text.trim());
        } catch (RuntimeException e) {
            return BigDecimal.ZERO;
        }
    }

    static String fmt(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject row : rows) {
            a.add(row);
        }
        return a;
    }
}
