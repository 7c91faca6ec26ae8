// Stand-in for Instagram (its servers can't be had here): a small server computing answers from stubs/server/data.json.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Instagram stand-in on 127.0.0.1: answers the requests of src/main/assets/Story (same paths, same JSON
 * shapes) from a data file that is read again for every request, and serves the images and videos its
 * answers point to under /media/. The viewer is the user whose "sessionid" is the sessionid cookie.
 * <p>
 * Run: java -cp gson-2.8.9.jar stubs/server/java/standin/InstagramStandIn.java [port] [data file]
 */
public class InstagramStandIn {
    /** Items per page of posts, IGTV and the web feed. */
    public static final int PAGE = 3;
    private static final Gson GSON = new Gson();
    private final File data;
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private InstagramStandIn(int port, File data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    /** Serves stubs/server/data.json (relative to the working directory); port 0 picks a free port. */
    public static InstagramStandIn start(int port) throws IOException {
        return start(port, new File("stubs/server/data.json"));
    }

    public static InstagramStandIn start(int port, File data) throws IOException {
        return new InstagramStandIn(port, data);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Base URL, the value for the app's system property instastorysaver.api. */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        InstagramStandIn server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765,
                new File(args.length > 1 ? args[1] : "stubs/server/data.json"));
        System.out.println("Instagram stand-in at " + server.url() + " serving " + server.data
                + "; point the app at it with -Dinstastorysaver.api=" + server.url());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/media/")) {
                media(exchange, path.substring("/media/".length()));
                return;
            }
            Map<String, String> query = new HashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                int eq = pair.indexOf('=');
                query.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
            // Answers come from the data file, parsed anew on every request, so edits to it show
            // in the next answer without a restart.
            JsonObject db = JsonParser.parseString(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            Answers answers = new Answers(db, "http://" + exchange.getRequestHeaders().getFirst("Host"),
                    exchange.getRequestHeaders().getFirst("Cookie"));
            // The viewer is whoever has a sessionid field equal to the cookie value in the data
            // file. No other login check is made, unlike Instagram's server-side sessions.
            if (answers.viewer == null) {
                // logged out: the web feed has no user, the API refuses
                if (path.equals("/graphql/query/")) {
                    send(exchange, 200, obj("data", obj("user", null), "status", "ok"));
                } else {
                    send(exchange, 403, obj("message", "login_required", "error_type", "login_required", "status", "fail"));
                }
                return;
            }
            JsonObject answer = answers.route(path, query);
            if (answer == null) {
                send(exchange, 404, obj("message", "Page not found", "status", "fail"));
            } else {
                send(exchange, 200, answer);
            }
        } catch (IllegalArgumentException e) {
            send(exchange, 404, obj("message", e.getMessage(), "status", "fail"));
        } catch (Exception e) {
            send(exchange, 500, obj("message", String.valueOf(e), "status", "fail"));
        }
    }

    /** The answers for one request: the data as read now, the base URL of the media, the viewer. */
    private static final class Answers {
        final JsonObject db;
        final String base;
        final JsonObject viewer;

        Answers(JsonObject db, String base, String cookie) {
            this.db = db;
            this.base = base;
            String session = null;
            for (String part : cookie == null ? new String[0] : cookie.split(";")) {
                if (part.trim().startsWith("sessionid=")) {
                    session = part.trim().substring("sessionid=".length());
                }
            }
            JsonObject found = null;
            for (JsonObject user : all("users")) {
                if (user.has("sessionid") && user.get("sessionid").getAsString().equals(session)) {
                    found = user;
                }
            }
            viewer = found;
        }

        JsonObject route(String path, Map<String, String> query) {
            Matcher m;
            if (path.equals("/api/v1/feed/reels_tray/")) {
                return tray();
            } else if (path.equals("/api/v1/accounts/current_user/")) {
                return obj("user", user(viewer), "status", "ok");
            } else if (path.equals("/api/v1/users/search/")) {
                return search(query.get("q"));
            } else if ((m = match("/api/v1/feed/user/(\\d+)/", path)) != null) {
                return posts(m.group(1), query.get("max_id"));
            } else if ((m = match("/api/v1/feed/user/(\\d+)/reel_media/", path)) != null) {
                return ok(reel(m.group(1)));
            } else if ((m = match("/api/v1/highlights/(\\d+)/highlights_tray/", path)) != null) {
                return highlights(m.group(1));
            } else if (path.equals("/api/v1/igtv/channel/")) {
                return ok(igtv(query.get("id").substring("user_".length()), query.get("max_id")));
            } else if (path.equals("/api/v1/feed/reels_media/")) {
                return reels(query.get("user_ids"));
            } else if (path.equals("/graphql/query/")) {
                return feed(JsonParser.parseString(query.get("variables")).getAsJsonObject());
            } else if ((m = match("/p/([^/]+)/", path)) != null) {
                for (JsonObject post : all("posts")) {
                    if (post.get("code").getAsString().equals(m.group(1))) {
                        return obj("graphql", obj("shortcode_media", node(post)));
                    }
                }
            }
            return null;
        }

        /** Users the viewer follows who have stories, with the time of their latest story. */
        JsonObject tray() {
            JsonArray tray = new JsonArray();
            for (JsonObject user : all("users")) {
                if (follows(viewer, id(user)) && latest(id(user)) > 0) {
                    tray.add(obj("id", Long.parseLong(id(user)), "latest_reel_media", latest(id(user)), "seen", 0, "user", user(user)));
                }
            }
            return obj("tray", tray, "status", "ok");
        }

        JsonObject search(String text) {
            JsonArray users = new JsonArray();
            for (JsonObject user : all("users")) {
                String name = user.get("username").getAsString() + " " + user.get("full_name").getAsString();
                if (name.toLowerCase().contains(text.toLowerCase())) {
                    users.add(user(user));
                }
            }
            return obj("num_results", users.size(), "users", users, "has_more", false, "status", "ok");
        }

        JsonObject posts(String userId, String maxId) {
            userById(userId);
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject post : newestFirst(of("posts", userId))) {
                items.add(post(post));
            }
            List<JsonObject> page = page(items, maxId);
            String next = next(items, page);
            return obj("items", page, "num_results", page.size(), "more_available", next != null, "next_max_id", next, "status", "ok");
        }

        /** The user's stories, oldest first. */
        JsonObject reel(String userId) {
            JsonArray items = new JsonArray();
            List<JsonObject> stories = of("stories", userId);
            stories.sort(Comparator.comparingLong(s -> s.get("taken_at").getAsLong()));
            for (JsonObject story : stories) {
                items.add(item(story, userId, "s" + id(story), story.get("video").getAsBoolean()));
            }
            return obj("id", Long.parseLong(userId), "latest_reel_media", latest(userId), "user", user(userById(userId)),
                    "items", items, "media_count", items.size());
        }

        JsonObject highlights(String userId) {
            JsonArray tray = new JsonArray();
            for (JsonObject highlight : of("highlights", userId)) {
                String cover = image("h" + id(highlight.getAsJsonArray("items").get(0).getAsJsonObject()));
                tray.add(obj("id", "highlight:" + id(highlight), "title", highlight.get("title"),
                        "media_count", highlight.getAsJsonArray("items").size(),
                        "cover_media", obj("cropped_image_version", obj("url", cover, "width", 150, "height", 150)),
                        "user", user(userById(userId))));
            }
            return obj("tray", tray, "tv_channel", igtv(userId, null), "status", "ok");
        }

        /** One page of the user's IGTV videos, newest first, after the video max_id. */
        JsonObject igtv(String userId, String maxId) {
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject video : newestFirst(of("igtv", userId))) {
                JsonObject item = item(video, userId, "t" + id(video), true);
                // a video without a caption in the data has none in the answer, as Instagram's is null
                item.add("caption", video.has("caption") ? obj("text", video.get("caption")) : null);
                items.add(item);
            }
            List<JsonObject> page = page(items, maxId);
            String next = next(items, page);
            return obj("id", "user_" + userId, "type", "user", "title", userById(userId).get("username"),
                    "items", page, "more_available", next != null, "max_id", next);
        }

        /** Reels by id: "highlight:<id>" is a highlight's items, a user id is that user's stories. */
        JsonObject reels(String ids) {
            JsonObject reels = new JsonObject();
            for (String reelId : ids.split(",")) {
                if (!reelId.startsWith("highlight:")) {
                    reels.add(reelId, reel(reelId));
                }
                for (JsonObject highlight : all("highlights")) {
                    if (reelId.equals("highlight:" + id(highlight))) {
                        String owner = highlight.get("user").getAsString();
                        JsonArray items = new JsonArray();
                        for (JsonElement item : highlight.getAsJsonArray("items")) {
                            JsonObject story = item.getAsJsonObject();
                            items.add(item(story, owner, "h" + id(story), story.get("video").getAsBoolean()));
                        }
                        reels.add(reelId, obj("id", reelId, "title", highlight.get("title"), "items", items,
                                "user", user(userById(owner)), "media_count", items.size()));
                    }
                }
            }
            return obj("reels", reels, "status", "ok");
        }

        /** The viewer's web feed: posts of the users the viewer follows, newest first, paged by cursor. */
        JsonObject feed(JsonObject variables) {
            List<JsonObject> nodes = new ArrayList<>();
            for (JsonObject post : newestFirst(all("posts"))) {
                if (follows(viewer, post.get("user").getAsString())) {
                    nodes.add(node(post));
                }
            }
            List<JsonObject> page = page(nodes, variables.has("fetch_media_item_cursor") ? variables.get("fetch_media_item_cursor").getAsString() : null);
            String next = next(nodes, page);
            JsonArray edges = new JsonArray();
            for (JsonObject node : page) {
                edges.add(obj("node", node));
            }
            JsonObject user = obj("id", id(viewer), "username", viewer.get("username"), "profile_pic_url", image("u" + id(viewer)),
                    "edge_web_feed_timeline", obj("page_info", obj("has_next_page", next != null, "end_cursor", next), "edges", edges));
            return obj("data", obj("user", user), "status", "ok");
        }

        /** A post in the shape of the private API (feed/user); media_type 8 with carousel_media for several files. */
        JsonObject post(JsonObject post) {
            String userId = post.get("user").getAsString();
            JsonArray kinds = post.getAsJsonArray("media");
            JsonObject item = item(post, userId, "p" + id(post), kinds.get(0).getAsString().equals("video"));
            if (kinds.size() > 1) {
                JsonArray children = new JsonArray();
                for (int i = 0; i < kinds.size(); i++) {
                    boolean video = kinds.get(i).getAsString().equals("video");
                    children.add(versions(obj("id", id(post) + i + "_" + userId, "media_type", video ? 2 : 1), "p" + id(post) + "_" + i, video));
                }
                item.addProperty("media_type", 8);
                item.remove("image_versions2");
                item.remove("video_versions");
                item.add("carousel_media", children);
            }
            item.add("code", post.get("code"));
            item.add("caption", obj("text", post.get("caption")));
            return item;
        }

        /** A story, highlight item, IGTV video or post with one file; key names its media files. */
        JsonObject item(JsonObject source, String userId, String key, boolean video) {
            return versions(obj("id", id(source) + "_" + userId, "pk", Long.parseLong(id(source)), "taken_at", source.get("taken_at"),
                    "media_type", video ? 2 : 1, "user", user(userById(userId))), key, video);
        }

        JsonObject versions(JsonObject item, String key, boolean video) {
            item.add("image_versions2", obj("candidates", new Object[]{obj("url", image(key), "width", 320, "height", 320)}));
            if (video) {
                item.add("video_versions", GSON.toJsonTree(new Object[]{obj("type", 101, "url", video(key), "width", 320, "height", 320)}));
            }
            return item;
        }

        /** A post in the shape of the web GraphQL (feed node, shortcode_media). */
        JsonObject node(JsonObject post) {
            JsonArray kinds = post.getAsJsonArray("media");
            JsonArray children = new JsonArray();
            for (int i = 0; i < kinds.size(); i++) {
                boolean video = kinds.get(i).getAsString().equals("video");
                String key = "p" + id(post) + (kinds.size() > 1 ? "_" + i : "");
                children.add(obj("node", obj("__typename", video ? "GraphVideo" : "GraphImage", "id", id(post) + i,
                        "display_url", image(key), "display_resources", new Object[]{obj("src", image(key), "config_width", 320, "config_height", 320)},
                        "is_video", video, "video_url", video ? video(key) : null)));
            }
            JsonObject node = children.get(0).getAsJsonObject().getAsJsonObject("node").deepCopy();
            if (kinds.size() > 1) {
                node.addProperty("__typename", "GraphSidecar");
                node.addProperty("is_video", false);
                node.remove("video_url");
                node.add("edge_sidecar_to_children", obj("edges", children));
            }
            JsonObject owner = userById(post.get("user").getAsString());
            String caption = post.get("caption").getAsString();
            node.addProperty("id", id(post));
            node.add("shortcode", post.get("code"));
            node.add("taken_at_timestamp", post.get("taken_at"));
            node.add("owner", obj("id", id(owner), "username", owner.get("username"), "full_name", owner.get("full_name"),
                    "profile_pic_url", image("u" + id(owner)), "is_private", owner.get("is_private")));
            node.add("edge_media_to_caption", obj("edges", caption.isEmpty() ? new Object[0] : new Object[]{obj("node", obj("text", caption))}));
            return node;
        }

        String image(String key) {
            return base + "/media/" + key + ".png";
        }

        String video(String key) {
            return base + "/media/" + key + ".mp4";
        }

        /** The user as the API shows it to the viewer. */
        JsonObject user(JsonObject user) {
            return obj("pk", Long.parseLong(id(user)), "username", user.get("username"), "full_name", user.get("full_name"),
                    "profile_pic_url", image("u" + id(user)), "is_private", user.get("is_private"), "latest_reel_media", latest(id(user)),
                    "friendship_status", obj("following", follows(viewer, id(user)), "is_private", user.get("is_private"),
                            "incoming_request", false, "outgoing_request", false));
        }

        JsonObject userById(String userId) {
            for (JsonObject user : all("users")) {
                if (id(user).equals(userId)) {
                    return user;
                }
            }
            throw new IllegalArgumentException("User not found");
        }

        boolean follows(JsonObject user, String userId) {
            JsonArray followed = db.getAsJsonObject("follows").getAsJsonArray(id(user));
            return followed != null && followed.contains(GSON.toJsonTree(userId));
        }

        /** taken_at of the user's newest story, 0 without stories. */
        long latest(String userId) {
            long latest = 0;
            for (JsonObject story : of("stories", userId)) {
                latest = Math.max(latest, story.get("taken_at").getAsLong());
            }
            return latest;
        }

        List<JsonObject> all(String name) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement element : db.getAsJsonArray(name)) {
                list.add(element.getAsJsonObject());
            }
            return list;
        }

        List<JsonObject> of(String name, String userId) {
            List<JsonObject> list = all(name);
            list.removeIf(o -> !o.get("user").getAsString().equals(userId));
            return list;
        }
    }

    private static List<JsonObject> newestFirst(List<JsonObject> list) {
        list.sort(Comparator.comparingLong((JsonObject o) -> o.get("taken_at").getAsLong()).reversed());
        return list;
    }

    /** The PAGE items that follow the item whose id is after (from the first when after is null or unknown). */
    private static List<JsonObject> page(List<JsonObject> items, String after) {
        int from = 0;
        for (int i = 0; i < items.size(); i++) {
            if (id(items.get(i)).equals(after)) {
                from = i + 1;
            }
        }
        // Pages hold PAGE, that is 3, items, far fewer than Instagram returns per page. This lets
        // small data files reach the paging paths.
        return items.subList(from, Math.min(from + PAGE, items.size()));
    }

    /** Id of the last item of the page when more items follow it, else null. */
    private static String next(List<JsonObject> items, List<JsonObject> page) {
        if (page.isEmpty() || page.get(page.size() - 1) == items.get(items.size() - 1)) {
            return null;
        }
        return id(page.get(page.size() - 1));
    }

    private static JsonObject ok(JsonObject answer) {
        answer.addProperty("status", "ok");
        return answer;
    }

    private static String id(JsonObject o) {
        return o.get("id").getAsString();
    }

    private static Matcher match(String regex, String path) {
        Matcher m = Pattern.compile(regex).matcher(path);
        return m.matches() ? m : null;
    }

    private static String decode(String s) throws IOException {
        return URLDecoder.decode(s, "UTF-8");
    }

    /** A JSON object from name/value pairs; null values are left out of the answer. */
    private static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            o.add((String) pairs[i], pairs[i + 1] instanceof JsonElement ? (JsonElement) pairs[i + 1] : GSON.toJsonTree(pairs[i + 1]));
        }
        return o;
    }

    private static void send(HttpExchange exchange, int code, JsonObject answer) throws IOException {
        send(exchange, code, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    /** A generated file: key.png a 320x320 image of one colour picked by the key, key.mp4 a few video bytes; empty.png an answer with no content. */
    private static void media(HttpExchange exchange, String file) throws IOException {
        String key = file.substring(0, Math.max(0, file.lastIndexOf('.')));
        if (file.equals("empty.png")) {
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        } else if (file.endsWith(".png")) {
            BufferedImage image = new BufferedImage(320, 320, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 320; x++) {
                for (int y = 0; y < 320; y++) {
                    // Every pixel gets one colour taken from the key's hash, so files differ from
                    // each other but show no picture, unlike Instagram, which serves the photo
                    // itself.
                    image.setRGB(x, y, key.hashCode() & 0xffffff);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            send(exchange, 200, "image/png", png.toByteArray());
        } else if (file.endsWith(".mp4")) {
            ByteArrayOutputStream mp4 = new ByteArrayOutputStream();
            // The body is a few fixed bytes followed by a text naming the key, unlike Instagram,
            // which serves the real video file.
            mp4.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'});
            mp4.write(("stand-in video " + key).getBytes(StandardCharsets.UTF_8));
            send(exchange, 200, "video/mp4", mp4.toByteArray());
        } else {
            send(exchange, 404, obj("message", "no such media", "status", "fail"));
        }
    }
}
