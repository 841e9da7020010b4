// Stand-in for the app's backend, which can't be had: a small working replacement that listens on
// 127.0.0.1 and answers the endpoints the app calls from data kept in memory (Store, seeded from
// stubs/stubserver/seed.json or the file that the system property mizhi.seed names). Answers are
// the app's envelope {"flag":"001","content":...}; errors are {"flag":"203"|"401"|"402","content":
// text}. Each endpoint group is a class with a register method (SystemApi, UserApi ...).
// Run alone: java -cp <classes and gson> stubserver.StubServer [port]; the app finds it through
// the system properties mizhi.baseUrl / mizhi.ktvBaseUrl.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class StubServer implements HttpHandler {

    public interface Handler {
        /**
         * Returns the content of a "001" answer, a Reply for an answer with other fields, or the
         * bytes of an XML answer.
         */
        Object handle(Request request) throws ApiError;
    }

    /**
     * An error answer: the flag with its text as content.
     */
    public static class ApiError extends Exception {
        public final String flag;

        public ApiError(String flag, String text) {
            super(text);
            this.flag = flag;
        }
    }

    /**
     * A whole answer, for endpoints whose JSON has fields beside flag and content.
     */
    public static class Reply {
        final JsonObject body;

        public Reply(JsonObject body) {
            this.body = body;
        }
    }

    private static final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    public final Store store;
    private final HttpServer http;
    private final Map<String, Handler> routes = new HashMap<>();

    private StubServer(HttpServer http, Store store) {
        this.http = http;
        this.store = store;
    }

    /**
     * Starts on the given loopback port (0 picks a free one) with the seed data file.
     */
    public static StubServer start(int port) throws IOException {
        // TCP_NODELAY: the JDK server writes an answer's headers and body apart, and Nagle's
        // algorithm held the body back until the client's delayed ACK (40 ms and more).
        System.setProperty("sun.net.httpserver.nodelay", "true");
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        String seed = new String(Files.readAllBytes(Paths.get(System.getProperty("mizhi.seed", "stubs/stubserver/seed.json"))), StandardCharsets.UTF_8);
        StubServer server = new StubServer(http, new Store(seed, "http://127.0.0.1:" + http.getAddress().getPort()));
        SystemApi.register(server);
        UserApi.register(server);
        KtvApi.register(server);
        RongApi.register(server);
        LiveApi.register(server);
        HomeApi.register(server);
        MixApi.register(server);
        SearchApi.register(server);
        ClubApi.register(server);
        MineApi.register(server);
        MineExtraApi.register(server);
        UploadApi.register(server);
        MaterialUploadApi.register(server);
        MaterialApi.register(server);
        DubApi.register(server);
        WatchApi.register(server);
        CoopApi.register(server);
        HomeListsApi.register(server);
        KtvMaterialApi.register(server);
        MaterialDetailsApi.register(server);
        http.createContext("/", server);
        http.start();
        return server;
    }

    public String baseUrl() {
        return store.baseUrl;
    }

    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    public void stop() {
        http.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            Request request = new Request(exchange);
            if (request.path.startsWith("/files/")) {
                byte[] data = store.file(request.path.substring(7));
                if (data == null) {
                    send(exchange, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, request.path.endsWith(".png") ? "image/png" : "application/octet-stream", data);
                }
                return;
            }
            Handler handler = routes.get(request.path);
            if (handler == null) {
                send(exchange, 404, "text/plain", ("no endpoint " + request.path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject body;
            try {
                Object result = handler.handle(request);
                if (result instanceof byte[]) {
                    send(exchange, 200, "text/xml; charset=utf-8", (byte[]) result);
                    return;
                }
                if (result instanceof Reply) {
                    body = ((Reply) result).body;
                } else {
                    body = new JsonObject();
                    body.addProperty("flag", "001");
                    body.add("content", result instanceof JsonElement ? (JsonElement) result : gson.toJsonTree(result));
                }
            } catch (ApiError e) {
                body = new JsonObject();
                body.addProperty("flag", e.flag);
                body.addProperty("content", e.getMessage());
            }
            send(exchange, 200, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, data.length);
        OutputStream out = exchange.getResponseBody();
        out.write(data);
        out.close();
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.baseUrl());
    }
}
