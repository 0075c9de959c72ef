// Stand-in for the app's web server, which can't be had here: serves the six /app/*.php
// endpoints that the screens POST JSON to, from the projects in stubs/projects.json.
package server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Filters the projects on the posted fields (an empty or missing field matches all) and answers
 * Status "1" with the rows, or Status "0" when nothing matches. Enquiries sent to app_mail.php
 * are kept in {@link #enquiries}.
 */
public class StubServer {
    private static final Gson GSON = new Gson();

    public final List<Map<String, String>> enquiries = new CopyOnWriteArrayList<>();
    /** How many requests have been answered. */
    public final AtomicInteger answered = new AtomicInteger();
    /** While a test holds this lock, each request waits for it before it is answered. */
    public final ReentrantLock replies = new ReentrantLock();
    private final List<Map<String, String>> projects;
    private final HttpServer server;

    private StubServer() throws IOException {
        String json = new String(Files.readAllBytes(Paths.get("stubs", "projects.json")), StandardCharsets.UTF_8);
        projects = GSON.fromJson(json, new TypeToken<List<Map<String, String>>>() {}.getType());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app/", this::handle);
    }

    /** Starts a server on a free loopback port. */
    public static StubServer start() throws IOException {
        StubServer stub = new StubServer();
        stub.server.start();
        return stub;
    }

    /** What the app's plc.server setting is set to. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        replies.lock();
        replies.unlock();
        Map<String, String> posted = GSON.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8),
                new TypeToken<Map<String, String>>() {}.getType());
        Map<String, Object> reply = answer(exchange.getRequestURI().getPath(), posted == null ? new HashMap<>() : posted);
        byte[] body = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply == null ? 404 : 200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
        answered.incrementAndGet();
    }

    private Map<String, Object> answer(String path, Map<String, String> posted) {
        switch (path) {
            case "/app/project_category.php":
                return distinct(match(posted, "category", "category"), "language");
            case "/app/project_domain_hard.php":
                posted.put("category", "Hardware");
                return distinct(match(posted, "category", "language", "type"), "domain");
            case "/app/project_domain_soft.php":
                posted.put("category", "Software");
                return distinct(match(posted, "category", "language", "type"), "domain");
            case "/app/project_title_hard.php":
                return reply(match(posted, "language", "domain", "type"));
            case "/app/project_abstract.php":
                posted.put("proj_id", posted.get("project_id"));
                List<Map<String, String>> found = match(posted, "proj_id");
                Map<String, Object> reply = status(!found.isEmpty());
                if (!found.isEmpty()) reply.put("abstract", found.get(0).get("abstract"));
                return reply;
            case "/app/app_mail.php":
                enquiries.add(posted);
                boolean complete = true;
                for (String field : new String[] {"name", "phone", "email", "mess"}) {
                    complete &= posted.get(field) != null && !posted.get(field).isEmpty();
                }
                return status(complete);
            default:
                return null;
        }
    }

    /** The projects whose given fields equal the posted ones; an empty or missing field matches all. */
    private List<Map<String, String>> match(Map<String, String> posted, String... fields) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> project : projects) {
            boolean matches = true;
            for (String field : fields) {
                String wanted = posted.get(field);
                matches &= wanted == null || wanted.isEmpty() || wanted.equals(project.get(field));
            }
            if (matches) found.add(project);
        }
        return found;
    }

    /** One row for each distinct value of the field, in the data file's order. */
    private static Map<String, Object> distinct(List<Map<String, String>> found, String field) {
        Set<String> values = new LinkedHashSet<>();
        for (Map<String, String> project : found) values.add(project.get(field));
        List<Map<String, String>> rows = new ArrayList<>();
        for (String value : values) rows.add(Map.of(field, value));
        return reply(rows);
    }

    private static Map<String, Object> reply(List<Map<String, String>> rows) {
        Map<String, Object> reply = status(!rows.isEmpty());
        reply.put("message", rows);
        return reply;
    }

    private static Map<String, Object> status(boolean ok) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("Status", ok ? "1" : "0");
        return reply;
    }
}
