// Stand-in for the maker's store server: serves the feed, list, home, detail, pack (.7z) and image
// requests of the store loaders from store.json, on 127.0.0.1 only; it also stands in for the age
// server's upload.
package storeserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZOutputFile;
import org.json.JSONArray;
import org.json.JSONObject;

public final class StoreServer {

    private final HttpServer server;
    private final JSONArray items;

    private StoreServer(int port, String data) throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        String host = "http://127.0.0.1:" + server.getAddress().getPort();
        items = new JSONObject(data.replace("{host}", host)).getJSONArray("items");
        server.createContext("/", this::handle);
        server.createContext("/age/upload", StoreServer::ageUpload);
        server.start();
    }

    /** Starts the server on the port (0: any free one) with the data file shipped beside this class. */
    public static StoreServer start(int port) throws Exception {
        try (InputStream in = StoreServer.class.getResourceAsStream("store.json")) {
            return new StoreServer(port, new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Stands in for the age server's upload: the answer's data is an age and the sign worked out
     * from the form's picture; a form without a picture gets error code 1.
     */
    private static void ageUpload(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        int part = body.indexOf("name=\"pic\"");
        int start = body.indexOf("\r\n\r\n", part) + 4;
        String end = "\r\n--" + type.substring(type.indexOf("boundary=") + 9);
        byte[] pic = part < 0 ? new byte[0] : body.substring(start, body.indexOf(end, start)).getBytes(StandardCharsets.ISO_8859_1);
        JSONObject answer = new JSONObject();
        try {
            if (pic.length == 0) {
                answer.put("error_code", 1).put("data", "");
            } else {
                answer.put("error_code", 0).put("data", new JSONObject().put("size", pic.length).put("sign", md5(pic))
                        .put("age", 10 + Math.floorMod(java.util.Arrays.hashCode(pic), 60)).toString());
            }
        } catch (Exception e) {
            throw new IOException(e);
        }
        byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream response = exchange.getResponseBody()) {
            response.write(out);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] out;
        String contentType = "application/json";
        try {
            if (path.startsWith("/res/")) {
                String[] parts = path.substring(5).replace(".7z", "").split("/");
                out = pack(find(Integer.parseInt(parts[0]), Integer.parseInt(parts[1])));
                contentType = "application/x-7z-compressed";
            } else if (path.startsWith("/img/")) {
                out = png(path.hashCode());
                contentType = "image/png";
            } else {
                JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                out = answer(path, request).toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream body = exchange.getResponseBody()) {
            body.write(out);
        }
    }

    private JSONObject answer(String path, JSONObject request) throws Exception {
        JSONObject data;
        if (path.endsWith("/feed") || path.endsWith("/active") || path.endsWith("/list")) {
            int type = path.endsWith("/list") ? request.getInt("type") : 0;
            data = page(type, request.getInt("currentPage"), request.getInt("pageSize"));
        } else if (path.endsWith("/home")) {
            data = new JSONObject();
            String[] names = {"sticker", "filter", "collage", "poster", "pip", "beauty"};
            String[] counts = {"stickerCount", "filterCount", "collageCount", "posterCount", "pipCount", "beautyCount"};
            for (int t = 0; t < names.length; t++) {
                data.put(names[t], page((t < 2 ? t + 1 : t + 2) * 100000, 1, request.optInt(counts[t])).getJSONArray("dataList"));
            }
        } else if (path.contains("/detail/")) {
            String[] names = {"sticker", "filter", "", "collage", "poster", "pip", "makeup"};
            int type = (java.util.Arrays.asList(names).indexOf(path.substring(path.lastIndexOf('/') + 1)) + 1) * 100000;
            JSONObject item = find(type, request.getInt("id"));
            if (item == null) {
                return new JSONObject().put("code", 44004).put("message", "no such item");
            }
            data = new JSONObject(item.toString()).put("md5", md5(pack(item)));
        } else {
            return new JSONObject().put("code", 44004).put("message", "unknown request");
        }
        return new JSONObject().put("code", 1).put("message", "ok").put("data", data);
    }

    /** One page (from 1) of the items of a type, or of all items for type 0. */
    private JSONObject page(int type, int page, int size) throws Exception {
        JSONArray matching = new JSONArray();
        for (int i = 0; i < items.length(); i++) {
            if (type == 0 || items.getJSONObject(i).getInt("type") == type) {
                matching.put(items.getJSONObject(i));
            }
        }
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * size; i >= 0 && i < page * size && i < matching.length(); i++) {
            list.put(matching.get(i));
        }
        int pages = size <= 0 ? 0 : (matching.length() + size - 1) / size;
        return new JSONObject().put("totalCount", matching.length()).put("totalPageCount", pages)
                .put("currentPageNo", page).put("time", System.currentTimeMillis() / 1000).put("dataList", list);
    }

    private JSONObject find(int type, int id) throws Exception {
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            if (item.getInt("type") == type && item.getInt("id") == id) {
                return item;
            }
        }
        return null;
    }

    /** The item's pack: a 7z archive holding its placeholder picture; a filter's also its title and setting. */
    private static byte[] pack(JSONObject item) throws Exception {
        File file = File.createTempFile("pack", ".7z");
        try {
            try (SevenZOutputFile out = new SevenZOutputFile(file)) {
                entry(out, item.getInt("id") + ".png", png(item.getInt("id")));
                if (item.getInt("type") == 200000) {
                    String[] keys = {"title", "brightness", "contrast", "saturation"};
                    entry(out, "filter.json", new JSONObject(item, keys).toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            return Files.readAllBytes(file.toPath());
        } finally {
            file.delete();
        }
    }

    private static void entry(SevenZOutputFile out, String name, byte[] data) throws IOException {
        SevenZArchiveEntry entry = new SevenZArchiveEntry();
        entry.setName(name);
        out.putArchiveEntry(entry);
        out.write(data);
        out.closeArchiveEntry();
    }

    /** A 16x16 PNG of one colour picked from the seed. */
    private static byte[] png(int seed) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            for (int y = 0; y < 16; y++) {
                z.write(0);
                for (int x = 0; x < 16; x++) {
                    z.write(new byte[]{(byte) (seed >> 16), (byte) (seed >> 8), (byte) seed});
                }
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        chunk(png, "IHDR", new byte[]{0, 0, 0, 16, 0, 0, 0, 16, 8, 2, 0, 0, 0});
        chunk(png, "IDAT", raw.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        DataOutputStream out = new DataOutputStream(png);
        out.writeInt(data.length);
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        out.write(name);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.writeInt((int) crc.getValue());
    }

    private static String md5(byte[] data) throws Exception {
        return String.format("%032x", new java.math.BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
    }

    /** Runs the server until the process ends: java storeserver.StoreServer [port]. */
    public static void main(String[] args) throws Exception {
        StoreServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("store server on http://127.0.0.1:" + server.port());
    }
}
