// Stand-in for the app's backend (see StubServer): its data, kept in memory. Seeded from a plain
// JSON file: each array is a table of rows (users, opus, materials, ...), each object a setting
// (app, loginSecrets, media). "{base}" in the seed becomes the server's own base URL, so the image
// and video URLs it hands out point back at it. Login tickets and uploaded files live here too.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class Store {

    public final String baseUrl;
    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private final Map<String, JsonObject> settings = new HashMap<>();
    private final Map<String, String> tickets = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long nextId = 1;

    Store(String seedText, String baseUrl) {
        this.baseUrl = baseUrl;
        JsonObject seed = JsonParser.parseString(seedText.replace("{base}", baseUrl)).getAsJsonObject();
        for (Entry<String, JsonElement> entry : seed.entrySet()) {
            if (entry.getValue().isJsonArray()) {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonElement row : entry.getValue().getAsJsonArray()) {
                    rows.add(row.getAsJsonObject());
                    for (String key : new String[]{"id", "uid"}) {
                        if (row.getAsJsonObject().has(key)) {
                            nextId = Math.max(nextId, Long.parseLong(row.getAsJsonObject().get(key).getAsString()) + 1);
                        }
                    }
                }
                tables.put(entry.getKey(), rows);
            } else {
                settings.put(entry.getKey(), entry.getValue().getAsJsonObject());
            }
        }
    }

    public synchronized List<JsonObject> table(String name) {
        List<JsonObject> rows = tables.get(name);
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(name, rows);
        }
        return rows;
    }

    public JsonObject setting(String name) {
        JsonObject value = settings.get(name);
        return value == null ? new JsonObject() : value;
    }

    /**
     * The rows of a table whose fields hold the given values, given as key, value, key, value ...
     */
    public synchronized List<JsonObject> where(String table, String... keyValues) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : table(table)) {
            if (matches(row, keyValues)) found.add(row);
        }
        return found;
    }

    public synchronized JsonObject find(String table, String... keyValues) {
        List<JsonObject> found = where(table, keyValues);
        return found.isEmpty() ? null : found.get(0);
    }

    public synchronized int count(String table, String... keyValues) {
        return where(table, keyValues).size();
    }

    public synchronized void insert(String table, JsonObject row) {
        if (!row.has("time")) row.addProperty("time", String.valueOf(now()));
        table(table).add(row);
    }

    public synchronized int delete(String table, String... keyValues) {
        List<JsonObject> found = where(table, keyValues);
        table(table).removeAll(found);
        return found.size();
    }

    public synchronized String newId() {
        return String.valueOf(nextId++);
    }

    private static boolean matches(JsonObject row, String[] keyValues) {
        for (int i = 0; i < keyValues.length; i += 2) {
            if (!keyValues[i + 1].equals(text(row, keyValues[i]))) return false;
        }
        return true;
    }

    public static String text(JsonObject row, String key) {
        JsonElement value = row.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /**
     * A copy of the row with only the named fields; absent ones are left out.
     */
    public static JsonObject pick(JsonObject row, String... keys) {
        JsonObject copy = new JsonObject();
        for (String key : keys) {
            if (row.has(key)) copy.add(key, row.get(key).deepCopy());
        }
        return copy;
    }

    /**
     * The request's page (1-based "page", "size" rows, defaultSize when absent) of rows.
     */
    public static List<JsonObject> page(List<JsonObject> rows, Request request, int defaultSize) {
        int size = Math.max(1, request.intParam("size", defaultSize));
        int from = (Math.max(1, request.intParam("page", 1)) - 1) * size;
        return from >= rows.size() ? new ArrayList<JsonObject>() : rows.subList(from, Math.min(rows.size(), from + size));
    }

    public static int pageCount(int rows, Request request, int defaultSize) {
        int size = Math.max(1, request.intParam("size", defaultSize));
        return (rows + size - 1) / size;
    }

    public static JsonArray array(List<JsonObject> rows) {
        JsonArray array = new JsonArray();
        for (JsonObject row : rows) array.add(row);
        return array;
    }

    public static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /* ============== 登录票据 ============== */

    public synchronized String issueTicket(String uid) {
        String ticket = String.format("%032x", new java.math.BigInteger(128, random));
        tickets.put(ticket, uid);
        return ticket;
    }

    public synchronized void revokeTicket(String ticket) {
        tickets.remove(ticket);
    }

    /**
     * The user the request's ticket belongs to, or null when it sends none. A ticket that was never
     * issued or was revoked answers "203", which makes the app log out.
     */
    public synchronized JsonObject user(Request request) throws StubServer.ApiError {
        String ticket = request.ticket();
        if (ticket.isEmpty()) return null;
        String uid = tickets.get(ticket);
        JsonObject user = uid == null ? null : find("users", "uid", uid);
        if (user == null) throw new StubServer.ApiError("203", "登录已过期，请重新登录");
        return user;
    }

    public JsonObject requireUser(Request request) throws StubServer.ApiError {
        JsonObject user = user(request);
        if (user == null) throw new StubServer.ApiError("401", "请先登录");
        return user;
    }

    /* ============== 文件 ============== */

    /**
     * Keeps an uploaded file and returns the URL it is served back under.
     */
    public synchronized String saveFile(String fileName, byte[] data) {
        String name = newId() + "_" + fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(name, data);
        return baseUrl + "/files/" + name;
    }

    /**
     * Serves the data under the file name of a URL that the seed hands out on this server's
     * /files/, unless a file is kept under that name already.
     */
    public synchronized void placeholder(String url, byte[] data) {
        String prefix = baseUrl + "/files/";
        if (url.startsWith(prefix) && !files.containsKey(url.substring(prefix.length()))) files.put(url.substring(prefix.length()), data);
    }

    /**
     * A placeholder MP4 as long as the given seconds: an ftyp box, then a moov box that holds only
     * the movie header (mvhd, where players read the length); no tracks, since nothing decodes here.
     */
    static byte[] mp4(int seconds) {
        java.nio.ByteBuffer box = java.nio.ByteBuffer.allocate(16 + 8 + 108);
        box.putInt(16).put("ftypisom".getBytes(StandardCharsets.US_ASCII)).putInt(0);
        box.putInt(8 + 108).put("moov".getBytes(StandardCharsets.US_ASCII));
        box.putInt(108).put("mvhd".getBytes(StandardCharsets.US_ASCII)).putInt(0).putInt(0).putInt(0);
        box.putInt(1000).putInt(seconds * 1000).putInt(0x00010000).putShort((short) 0x0100).put(new byte[10]);
        for (int matrix : new int[]{0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000}) box.putInt(matrix);
        box.put(new byte[24]).putInt(1);
        return box.array();
    }

    /**
     * An uploaded file, or a picture the seed's "media" setting describes ("name": "#RRGGBB" or
     * {"color", "width", "height"}), drawn as one solid rectangle; null when neither has it.
     */
    public synchronized byte[] file(String name) {
        byte[] data = files.get(name);
        JsonElement media = setting("media").get(name);
        if (data == null && media != null) {
            JsonObject spec = media.isJsonObject() ? media.getAsJsonObject() : new JsonObject();
            String color = media.isJsonObject() ? text(spec, "color") : media.getAsString();
            int width = spec.has("width") ? spec.get("width").getAsInt() : 64;
            int height = spec.has("height") ? spec.get("height").getAsInt() : 64;
            data = solidPng(width, height, Integer.parseInt(color.substring(1), 16));
            files.put(name, data);
        }
        return data;
    }

    static byte[] solidPng(int width, int height, int rgb) {
        try {
            ByteArrayOutputStream pixels = new ByteArrayOutputStream();
            DeflaterOutputStream deflater = new DeflaterOutputStream(pixels);
            for (int y = 0; y < height; y++) {
                deflater.write(0); // filter type: none
                for (int x = 0; x < width; x++) {
                    deflater.write(rgb >> 16);
                    deflater.write(rgb >> 8);
                    deflater.write(rgb);
                }
            }
            deflater.close();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            DataOutputStream headerData = new DataOutputStream(header);
            headerData.writeInt(width);
            headerData.writeInt(height);
            headerData.write(new byte[]{8, 2, 0, 0, 0}); // 8-bit RGB
            chunk(png, "IHDR", header.toByteArray());
            chunk(png, "IDAT", pixels.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        DataOutputStream out = new DataOutputStream(png);
        out.writeInt(data.length);
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        out.write(typeBytes);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.writeInt((int) crc.getValue());
    }

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new java.math.BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
