// Replacement of the company's backend, written for this project (the real backend can't be had).
// Store: in-memory tables of JSON rows, loaded from the plain data file start-data.json beside the
// code; also the SMS codes it sent, the tokens it handed out and the files uploaded to it.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The backend replacement's data. A top-level array of the data file is a table (rows are JSON
 * objects); a top-level object is a document served as it is (e.g. "city"). Tables not in the file
 * start empty when something is added to them. Every method returns copies, so callers can't
 * change the store behind its back.
 */
public final class Store {
    /** Path of the data file, relative to the working directory (the repository root under Maven). */
    public static final String DATA_FILE = "stubs/backend/start-data.json";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final SecureRandom RANDOM = new SecureRandom();

    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    private final Map<String, JsonElement> docs = new LinkedHashMap<>();
    private final Map<String, String> idFields = new HashMap<>();
    private final Map<String, Set<String>> hidden = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Object> tokens = new HashMap<>();
    private final Set<String> uploadTokens = new LinkedHashSet<>();
    private final Map<String, byte[]> files = new LinkedHashMap<>();

    Store() {
        reset();
    }

    // ---- table description (set by the route table) ----

    /** Names the id field of a table ("id" when not named) and fields never sent out (passwords). */
    synchronized void describe(String table, String idField, String... hiddenFields) {
        idFields.put(table, idField);
        Set<String> set = new LinkedHashSet<>();
        Collections.addAll(set, hiddenFields);
        hidden.put(table, set);
    }

    public synchronized String idField(String table) {
        String f = idFields.get(table);
        return f == null ? "id" : f;
    }

    synchronized Set<String> hiddenFields(String table) {
        Set<String> set = hidden.get(table);
        return set == null ? Collections.<String>emptySet() : set;
    }

    // ---- loading ----

    /** Drops everything (rows, codes, tokens, files) and loads the start data again. */
    public synchronized void reset() {
        tables.clear();
        docs.clear();
        codes.clear();
        tokens.clear();
        uploadTokens.clear();
        files.clear();
        JsonObject root = JsonParser.parseString(withDates(readStartData())).getAsJsonObject();
        for (Path area : areaData()) {
            JsonObject more = JsonParser.parseString(withDates(read(area))).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : more.entrySet()) {
                JsonElement have = root.get(e.getKey());
                if (have != null && have.isJsonArray() && e.getValue().isJsonArray()) {
                    have.getAsJsonArray().addAll(e.getValue().getAsJsonArray()); // more rows of a table
                } else {
                    root.add(e.getKey(), e.getValue());
                }
            }
        }
        for (Map.Entry<String, JsonElement> e : root.entrySet()) {
            if (e.getKey().startsWith("_")) {
                continue; // notes for the reader of the file
            }
            if (e.getValue().isJsonArray()) {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonElement row : e.getValue().getAsJsonArray()) {
                    rows.add(row.getAsJsonObject());
                }
                tables.put(e.getKey(), rows);
            } else {
                docs.put(e.getKey(), e.getValue());
            }
        }
    }

    /** The areas' own start data beside the data file (start-data-<area>.json, in name order): new tables, or more rows of a table. */
    private static List<Path> areaData() {
        List<Path> found = new ArrayList<>();
        Path dir = Paths.get(DATA_FILE).getParent();
        if (Files.isDirectory(dir)) {
            try (java.nio.file.DirectoryStream<Path> files = Files.newDirectoryStream(dir, "start-data-*.json")) {
                files.forEach(found::add);
            } catch (IOException e) {
                throw new IllegalStateException("backend: can't list " + dir, e);
            }
        }
        Collections.sort(found);
        return found;
    }

    private static String read(Path path) {
        try {
            return new String(Files.readAllBytes(path), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("backend: can't read " + path, e);
        }
    }

    private static String readStartData() {
        Path path = Paths.get(DATA_FILE);
        try {
            if (Files.isRegularFile(path)) {
                return new String(Files.readAllBytes(path), StandardCharsets.UTF_8);
            }
            InputStream in = Store.class.getResourceAsStream("/start-data.json");
            if (in == null) {
                in = Store.class.getResourceAsStream("start-data.json");
            }
            if (in == null) {
                throw new IllegalStateException("backend: no " + DATA_FILE + " under "
                        + Paths.get("").toAbsolutePath() + " and no start-data.json on the class path");
            }
            try (InputStream is = in) {
                return new String(readAll(is), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new IllegalStateException("backend: can't read the start data", e);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** "${today}" and "${today-3}" in the data file become dates, so "this month" has data. */
    private static String withDates(String text) {
        Matcher m = Pattern.compile("\\$\\{today(?:-(\\d+))?\\}").matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            int back = m.group(1) == null ? 0 : Integer.parseInt(m.group(1));
            m.appendReplacement(sb, LocalDate.now().minusDays(back).toString());
        }
        m.appendTail(sb);
        return sb.toString();
    }

    // ---- tables ----

    /** Copies of a table's rows in stored order (empty for an unknown table). */
    public synchronized List<JsonObject> rows(String table) {
        List<JsonObject> out = new ArrayList<>();
        List<JsonObject> rows = tables.get(table);
        if (rows != null) {
            for (JsonObject row : rows) {
                out.add(row.deepCopy());
            }
        }
        return out;
    }

    /** The row whose id field equals id (a number or a string), or null. */
    public synchronized JsonObject row(String table, Object id) {
        JsonObject row = find(table, id);
        return row == null ? null : row.deepCopy();
    }

    /** The first row whose field equals value, or null. */
    public synchronized JsonObject rowWhere(String table, String field, Object value) {
        for (JsonObject row : table(table)) {
            if (text(value).equals(text(row.get(field)))) {
                return row.deepCopy();
            }
        }
        return null;
    }

    /** Adds a row; a missing id gets the next free number. Returns the stored row. */
    public synchronized JsonObject insert(String table, JsonObject row) {
        JsonObject copy = row.deepCopy();
        String idField = idField(table);
        List<JsonObject> rows = table(table);
        if (!copy.has(idField) || text(copy.get(idField)).isEmpty()) {
            long max = 0;
            for (JsonObject r : rows) {
                try {
                    max = Math.max(max, new BigDecimal(text(r.get(idField))).longValue());
                } catch (NumberFormatException e) {
                    // a non-numeric id: not counted
                }
            }
            copy.addProperty(idField, max + 1);
        }
        rows.add(copy);
        return copy.deepCopy();
    }

    /** Sets the given fields on the row with this id; null when there is none. */
    public synchronized JsonObject update(String table, Object id, JsonObject fields) {
        JsonObject row = find(table, id);
        if (row == null) {
            return null;
        }
        String idField = idField(table);
        for (Map.Entry<String, JsonElement> e : fields.entrySet()) {
            if (!e.getKey().equals(idField)) {
                row.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        return row.deepCopy();
    }

    public synchronized boolean delete(String table, Object id) {
        JsonObject row = find(table, id);
        return row != null && table(table).remove(row);
    }

    /** A document of the data file (a top-level object), e.g. "city". */
    public synchronized JsonElement doc(String name) {
        JsonElement doc = docs.get(name);
        return doc == null ? null : doc.deepCopy();
    }

    private List<JsonObject> table(String table) {
        List<JsonObject> rows = tables.get(table);
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(table, rows);
        }
        return rows;
    }

    private JsonObject find(String table, Object id) {
        String want = text(id);
        String idField = idField(table);
        for (JsonObject row : table(table)) {
            if (want.equals(text(row.get(idField)))) {
                return row;
            }
        }
        return null;
    }

    // ---- codes, tokens, files ----

    /** Makes and keeps a 6-digit code for the phone (what an SMS would carry); returns it. */
    public synchronized String sendCode(String phone) {
        String code = String.valueOf(100000 + RANDOM.nextInt(900000));
        codes.put(phone, code);
        JsonObject sms = new JsonObject();
        sms.addProperty("mobile_phone", phone);
        sms.addProperty("code", code);
        sms.addProperty("create_time", now());
        table("sms").add(sms);
        return code;
    }

    /** The last code sent to this phone and not used yet, or null. */
    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    /** True when code is the one sent to phone (and not used yet); leaves it good. */
    synchronized boolean isCode(String phone, String code) {
        String sent = codes.get(phone);
        return sent != null && !code.isEmpty() && sent.equals(code);
    }

    /** True when code is the one sent to phone; a code is good for one use. */
    synchronized boolean useCode(String phone, String code) {
        String sent = codes.get(phone);
        if (sent != null && !code.isEmpty() && sent.equals(code)) {
            codes.remove(phone);
            return true;
        }
        return false;
    }

    /** Hands out a login token for the staff member with this id. */
    synchronized String newToken(Object staffId) {
        String token = randomHex();
        tokens.put(token, staffId);
        return token;
    }

    /** Logs the staff member with this phone in, as a test's shortcut: returns the token. */
    public synchronized String tokenFor(String phone) {
        JsonObject staff = rowWhere("staff", "mobile_phone", phone);
        if (staff == null) {
            throw new IllegalArgumentException("no staff with phone " + phone);
        }
        return newToken(text(staff.get(idField("staff"))));
    }

    /** The staff row a token belongs to, or null when the token is unknown. */
    public synchronized JsonObject staffOf(String token) {
        Object id = token == null ? null : tokens.get(token);
        return id == null ? null : row("staff", id);
    }

    public synchronized String newUploadToken() {
        String token = "up-" + randomHex();
        uploadTokens.add(token);
        return token;
    }

    public synchronized boolean isUploadToken(String token) {
        return token != null && uploadTokens.contains(token);
    }

    synchronized void putFile(String key, String name, byte[] bytes) {
        files.put(key, bytes.clone());
        JsonObject row = new JsonObject();
        row.addProperty("key", key);
        row.addProperty("name", name);
        row.addProperty("size", bytes.length);
        row.addProperty("create_time", now());
        table("files").add(row);
    }

    /** The bytes uploaded under key, or null. */
    public synchronized byte[] file(String key) {
        byte[] bytes = files.get(key);
        return bytes == null ? null : bytes.clone();
    }

    // ---- values ----

    /** A value as the text it is compared by: numbers without trailing zeros, null as "". */
    static String text(Object value) {
        if (value == null) {
            return "";
        }
        if (value instanceof JsonElement) {
            JsonElement e = (JsonElement) value;
            if (e.isJsonNull()) {
                return "";
            }
            if (e.isJsonPrimitive()) {
                JsonPrimitive p = e.getAsJsonPrimitive();
                if (p.isNumber()) {
                    return number(p.getAsString());
                }
                return p.getAsString();
            }
            return e.toString();
        }
        if (value instanceof Number) {
            return number(value.toString());
        }
        return value.toString();
    }

    private static String number(String s) {
        try {
            BigDecimal d = new BigDecimal(s).stripTrailingZeros();
            return d.scale() < 0 ? d.setScale(0).toPlainString() : d.toPlainString();
        } catch (NumberFormatException e) {
            return s;
        }
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    private static String randomHex() {
        byte[] b = new byte[16];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }
}
