/*
 * Backend stand-in (not part of the app): one small in-memory server for the three services the app
 * calls, the mall (/beemall-services/, port 8086), the member service (/member-services/, 8086) and the
 * pay gateway (/pay-gateway, 8087). Plain JDK HttpServer and Gson. The tests start it in-process;
 * `Backend.main` runs it on its own. Each module (MallAccounts, MallGoods, MallOrders, MemberService,
 * PayGateway) registers its routes in install() and keeps its own state, which reset() drops.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class Backend {
    public static final int MALL_PORT = Integer.getInteger("backend.mallPort", 8086);
    public static final int PAY_PORT = Integer.getInteger("backend.payPort", 8087);
    /** The loopback address it listens on: the app's host setting, 127.0.0.1 by default. */
    public static final String HOST = System.getProperty("smallbee.host", "127.0.0.1");
    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** Answers one request: a String or byte[] goes out as it is, anything else as JSON. */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    private static final Map<String, Handler> ROUTES = new ConcurrentHashMap<>();
    private static HttpServer mall;
    private static HttpServer pay;

    private Backend() {
    }

    /** Registers a handler for a full path, e.g. "/beemall-services/wx/auth/login". */
    public static void route(String path, Handler handler) {
        ROUTES.put(path, handler);
    }

    public static synchronized void start() throws IOException {
        if (mall != null) {
            return;
        }
        install();
        mall = serve(MALL_PORT);
        pay = serve(PAY_PORT);
    }

    /** Drops every module's state and loads the seed data again. */
    public static synchronized void reset() {
        ROUTES.clear();
        install();
    }

    private static void install() {
        Codes.clear();
        MallAccounts.install();
        MallGoods.install();
        MallOrders.install();
        MemberService.install();
        PayGateway.install();
    }

    private static HttpServer serve(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(HOST, port), 0);
        server.createContext("/", Backend::dispatch);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        return server;
    }

    private static void dispatch(HttpExchange exchange) throws IOException {
        Req req = new Req(exchange);
        Handler handler = ROUTES.get(req.path);
        int status = 200;
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            Object answer = handler == null ? null : handler.handle(req);
            if (handler == null) {
                status = 404;
                out = ("{\"error\":\"no route " + req.path + "\"}").getBytes(StandardCharsets.UTF_8);
            } else if (answer instanceof byte[]) {
                out = (byte[]) answer;
                type = "application/octet-stream";
            } else if (answer instanceof String) {
                out = ((String) answer).getBytes(StandardCharsets.UTF_8);
            } else {
                out = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = ("{\"error\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8);
        }
        System.out.println("[backend] " + req.method + " " + req.path + " -> " + status);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** Reads a seed file from stubs/server/seed (or the folder the property backend.seed names). */
    public static com.google.gson.JsonElement seed(String name) {
        java.io.File file = new java.io.File(System.getProperty("backend.seed", "stubs/server/seed"), name);
        try (java.io.Reader in = new java.io.InputStreamReader(new java.io.FileInputStream(file), StandardCharsets.UTF_8)) {
            return com.google.gson.JsonParser.parseReader(in);
        } catch (IOException e) {
            throw new IllegalStateException("seed file " + file, e);
        }
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("[backend] listening on " + HOST + ":" + MALL_PORT + " and " + HOST + ":" + PAY_PORT);
    }
}
