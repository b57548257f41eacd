// Stand-in for the vendor's checklists API, which can't be had here; run on this machine only.
// Start: java stubs/ChecklistsApiStub.java PORT   (then the app's base URL is http://localhost:PORT/api/)
// POST /api/auth/login is a plain sign-in stand-in: 401 for an empty username or password, else a
// new random token. GET /api/checklists and /api/checklist_items need "Bearer <a token it issued>"
// and answer the JSON arrays in checklists.json and checklist_items.json beside this file.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

public class ChecklistsApiStub {
    private static final Set<String> TOKENS = ConcurrentHashMap.newKeySet();

    public static void main(String[] args) throws Exception {
        Path dir = Path.of(ChecklistsApiStub.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getParent();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/api/auth/login", exchange -> login(exchange));
        server.createContext("/api/checklists", exchange -> data(exchange, dir.resolve("checklists.json")));
        server.createContext("/api/checklist_items", exchange -> data(exchange, dir.resolve("checklist_items.json")));
        server.start();
        System.out.println("Checklists API stand-in on http://localhost:" + args[0] + "/api/");
    }

    private static void login(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestMethod().equals("POST")) {
            send(exchange, 405, "{}");
            return;
        }
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (field(body, "username").isEmpty() || field(body, "password").isEmpty()) {
            send(exchange, 401, "{\"error\":\"username and password are required\"}");
            return;
        }
        String token = UUID.randomUUID().toString();
        TOKENS.add(token);
        send(exchange, 200, "{\"token\":\"" + token + "\"}");
    }

    private static void data(HttpExchange exchange, Path file) throws IOException {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.startsWith("Bearer ") || !TOKENS.contains(auth.substring(7))) {
            send(exchange, 401, "{\"error\":\"a valid bearer token is required\"}");
            return;
        }
        send(exchange, 200, Files.readString(file));
    }

    private static String field(String json, String name) {
        var matcher = Pattern.compile("\"" + name + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        return matcher.find() ? matcher.group(1).trim() : "";
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
