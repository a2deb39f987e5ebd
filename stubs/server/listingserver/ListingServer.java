// Replacement for the listing server that WebServices.BASE_URL names (index.php?action=...), which
// can't be reached here: see README. It answers the app's form posts on 127.0.0.1 from its own
// store, loaded from listings.json beside it, and serves the store's images and the uploaded ones.
package listingserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListingServer {

    private static final String[] IMAGE_KEYS = {"cat_image", "b_image", "b_image1", "b_image2", "b_image3", "b_image4"};
    private static final String[] POST_REQUIRED = {"user_id", "name", "phone_no", "email", "business_name", "cat_id",
            "b_address", "b_image1", "description"};

    private final HttpServer server;
    private final String address;
    private final JsonObject store;
    private final Path uploads;

    private ListingServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        address = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        uploads = Files.createTempDirectory("listing-uploads");
        try (InputStream in = ListingServer.class.getResourceAsStream("/listings.json")) {
            store = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        for (String table : new String[]{"categories", "ads", "slider", "items"}) {
            for (JsonElement row : store.getAsJsonArray(table)) {
                for (String key : IMAGE_KEYS) {
                    JsonObject object = row.getAsJsonObject();
                    if (object.has(key) && !object.get(key).getAsString().isEmpty()) {
                        object.addProperty(key, address + "images/" + object.get(key).getAsString());
                    }
                }
            }
        }
        server.createContext("/", this::handle);
    }

    /**
     * Starts a server with a fresh store on the given port of 127.0.0.1 (0: any free one).
     */
    public static ListingServer start(int port) throws IOException {
        ListingServer listingServer = new ListingServer(port);
        listingServer.server.start();
        return listingServer;
    }

    /**
     * The address for the app's ssrestates.base_url setting.
     */
    public String baseUrl() {
        return address + "index.php?";
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The store's row of a table whose key holds the value (in any case), or null.
     */
    private JsonObject find(String table, String key, String value) {
        for (JsonElement row : store.getAsJsonArray(table)) {
            if (row.getAsJsonObject().get(key).getAsString().equalsIgnoreCase(value)) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        String type = "image/png";
        if (path.startsWith("/images/")) {
            try (InputStream in = ListingServer.class.getResourceAsStream(path)) {
                body = in == null ? null : in.readAllBytes();
            }
        } else if (path.startsWith("/uploads/")) {
            Path file = uploads.resolve(path.substring("/uploads/".length()));
            body = Files.exists(file) ? Files.readAllBytes(file) : null;
        } else {
            type = "application/json; charset=utf-8";
            String query = exchange.getRequestURI().getRawQuery();
            Map<String, String> params = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            JsonObject answer;
            try {
                answer = answer(parseForm(query == null ? "" : query).get("action"), params);
            } catch (RuntimeException e) {
                answer = refuse("Bad request: " + e);
            }
            body = answer.toString().getBytes(StandardCharsets.UTF_8);
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private JsonObject answer(String action, Map<String, String> p) throws IOException {
        switch (String.valueOf(action)) {
            case "register": {
                if (p("name", p).isEmpty() || p("phone_no", p).isEmpty()) {
                    return refuse("Please give a name and a phone number");
                }
                if (find("users", "name", p("name", p)) != null) {
                    return refuse("This user name is already taken");
                }
                JsonObject user = new JsonObject();
                user.addProperty("id", nextId("users", "id"));
                user.addProperty("name", p("name", p));
                user.addProperty("phone_no", p("phone_no", p));
                user.addProperty("email", "");
                user.addProperty("status", "1");
                user.addProperty("created_on", now());
                store.getAsJsonArray("users").add(user);
                return ok("Registered successfully", list(user));
            }
            case "login": {
                JsonObject user = find("users", "name", p("usename", p));
                if (user == null || !user.get("phone_no").getAsString().equals(p("password", p))) {
                    return refuse("Invalid user name or password");
                }
                return ok("Logged in successfully", list(user));
            }
            case "forgot_pass":
                if (p("email", p).isEmpty() || find("users", "email", p("email", p)) == null) {
                    return refuse("No user has this e-mail address");
                }
                // No e-mail is sent here: the stub only checks that some stored user has the
                // address and then answers as though the password had been mailed.
                return ok("Your password has been sent to " + p("email", p), new JsonArray());
            case "get_dist":
                return ok("Districts", store.getAsJsonArray("districts"));
            case "get_cat": {
                List<JsonObject> matches = new ArrayList<>();
                for (JsonElement row : store.getAsJsonArray("categories")) {
                    if (row.getAsJsonObject().get("cat_name").getAsString().toLowerCase()
                            .contains(p("search_string", p).toLowerCase())) {
                        matches.add(row.getAsJsonObject());
                    }
                }
                JsonObject answer = page(matches, p, "No categories found");
                answer.add("ads", store.getAsJsonArray("ads"));
                answer.add("slider", store.getAsJsonArray("slider"));
                return answer;
            }
            case "get_items": {
                List<JsonObject> matches = new ArrayList<>();
                for (JsonElement row : store.getAsJsonArray("items")) {
                    JsonObject item = row.getAsJsonObject();
                    if (item.get("status").getAsString().equals("1") && item.get("cat_id").getAsString().equals(p("cat_id", p))
                            && item.get("dist_idde").getAsString().equals(p("d_id", p))) {
                        matches.add(item);
                    }
                }
                return page(matches, p, "No items found");
            }
            case "post_item": {
                for (String key : POST_REQUIRED) {
                    if (p(key, p).isEmpty()) {
                        return refuse("Missing " + key);
                    }
                }
                JsonObject item = new JsonObject();
                String id = nextId("items", "i_id");
                item.addProperty("i_id", id);
                for (String key : new String[]{"user_id", "cat_id", "dist_idde", "phone_no", "email", "business_name",
                        "b_address", "description", "latitude", "longitude"}) {
                    item.addProperty(key, p(key, p));
                }
                item.addProperty("item_name", p("name", p));
                for (int i = 1; i <= 4; i++) {
                    String url = "";
                    if (!p("b_image" + i, p).isEmpty()) {
                        Files.write(uploads.resolve(id + "_" + i + ".png"), Base64.getDecoder().decode(p("b_image" + i, p)));
                        url = address + "uploads/" + id + "_" + i + ".png";
                    }
                    item.addProperty("b_image" + i, url);
                }
                item.addProperty("b_image", item.get("b_image1").getAsString());
                item.addProperty("status", "0");
                item.addProperty("amount", "");
                item.addProperty("payment_status", "N");
                item.addProperty("created_on", now());
                store.getAsJsonArray("items").add(item);
                return ok("Your item is posted and waits for approval", list(item));
            }
            case "my_posts": {
                JsonArray posts = new JsonArray();
                for (JsonElement row : store.getAsJsonArray("items")) {
                    if (row.getAsJsonObject().get("user_id").getAsString().equals(p("user_id", p))) {
                        JsonObject post = row.getAsJsonObject().deepCopy();
                        JsonObject category = find("categories", "cid", post.get("cat_id").getAsString());
                        post.addProperty("cat_name", category == null ? "" : category.get("cat_name").getAsString());
                        posts.add(post);
                    }
                }
                return posts.size() == 0 ? refuse("You have no posts yet") : ok("Your posts", posts);
            }
            case "payment_status": {
                JsonObject item = find("items", "i_id", p("i_id", p));
                String code = p("paymet_success_code ", p);
                if (item == null) {
                    return refuse("No such item");
                }
                if (p("payment_status", p).equals("Y") && code.isEmpty()) {
                    return refuse("A payment without its success code is not recorded");
                }
                item.addProperty("payment_status", p("payment_status", p));
                item.addProperty("payment_code", code);
                return ok("Payment status recorded", new JsonArray());
            }
            default:
                return refuse("Unknown action " + action);
        }
    }

    /**
     * Page "start" (from 1) of "limit" rows, or all of them when both are empty, with "count" the
     * number of matches; an empty page is refused.
     */
    private static JsonObject page(List<JsonObject> matches, Map<String, String> p, String none) {
        int from = 0, to = matches.size();
        if (!p("start", p).isEmpty() || !p("limit", p).isEmpty()) {
            int limit = Integer.parseInt(p("limit", p));
            from = (Integer.parseInt(p("start", p)) - 1) * limit;
            to = Math.min(from + limit, matches.size());
        }
        if (from < 0 || from >= to) {
            return refuse(none);
        }
        JsonArray data = new JsonArray();
        for (JsonObject row : matches.subList(from, to)) {
            data.add(row);
        }
        JsonObject answer = ok("Found " + matches.size(), data);
        answer.addProperty("count", String.valueOf(matches.size()));
        return answer;
    }

    private static String p(String key, Map<String, String> params) {
        String value = params.get(key);
        return value == null ? "" : value.trim();
    }

    private String nextId(String table, String key) {
        int max = 0;
        for (JsonElement row : store.getAsJsonArray(table)) {
            max = Math.max(max, row.getAsJsonObject().get(key).getAsInt());
        }
        return String.valueOf(max + 1);
    }

    private static JsonArray list(JsonObject row) {
        JsonArray array = new JsonArray();
        array.add(row);
        return array;
    }

    private static JsonObject ok(String message, JsonArray data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "200");
        answer.addProperty("message", message);
        answer.add("data", data);
        return answer;
    }

    private static JsonObject refuse(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "400");
        answer.addProperty("message", message);
        return answer;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static Map<String, String> parseForm(String form) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : form.split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }
}
