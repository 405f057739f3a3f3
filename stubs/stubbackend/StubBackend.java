/*
 * Serves each request through handle. Images and article pages go straight back, and every other
 * path is routed to call under the object's lock, so the in-memory lists of users, posts and
 * notices change one request at a time. call first resolves the token to a user; the admin token
 * leaves the user null, and signedIn then refuses the calls that need one. It then picks a handler
 * by method and path. Handlers answer by returning JSON or by throwing Refused, which handle turns
 * into an error body with that status; runtime and JSON errors become status 400. Ids come from
 * list sizes, and posts are only marked flagged or deleted, never removed.
 */
package stubbackend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the app's backend, which can't be had here: a small working HTTP server (plain JDK
 * com.sun.net.httpserver, all state in memory) on a free loopback port. It answers every GET and
 * form POST the app makes from the request itself: users and their tokens (the admin token acts
 * for a signed-out app), sign-up, username check, login, password reset, account registration,
 * profiles, posts and comments with hearts, flags and deletes, similarity, notification filters,
 * comment notifications, trophies earned from the user's own activity and report export. Mail it
 * would send (reset tokens, reports) lands in outbox. Seed data is only the catalogues: dojos,
 * avatars, social images of types 1 to 4, trophies and one curated post. Every image URL it hands
 * out points at itself and serves a small placeholder PNG.
 */
public class StubBackend {
    /** Filter id of the "new comment" notifications, as the settings screen numbers them. */
    static final int NEW_COMMENT = 2;
    static final String[] DOJOS = {"Diabetes", "Asthma", "Arthritis", "Migraine", "Depression", "Heart Disease"};
    static final String[] TROPHIES = {"First Step", "First Post", "First Comment", "First Heart"};
    static final long SEEDED = 1500000000L;

    public final String baseUrl;
    /** Mail sent: {to, subject, body}. */
    public final List<String[]> outbox = new ArrayList<>();
    final String adminToken;
    final HttpServer server;
    final List<User> users = new ArrayList<>();
    final List<Post> posts = new ArrayList<>();
    final List<Notice> notices = new ArrayList<>();
    final Map<String, byte[]> images = new HashMap<>();

    static class User {
        int id, age_id, gender_id, avatar_id, user_test_friend;
        String uuid, token, username, first_name = "", last_name = "", email = "", password = "";
        String device_token, reset_token = "";
        long created_at, updated_at;
        Set<Integer> dojos = new LinkedHashSet<>(), filters = new LinkedHashSet<>();
    }

    static class Post {
        int id, user_id, type_id, parent_post_id;
        String message, media_url, link_url = "";
        boolean username_hidden, flagged, deleted;
        long created_at, updated_at;
        Set<Integer> hearts = new LinkedHashSet<>();
    }

    static class Notice {
        int user_id, post_id;
        String media_url, text;
        long time;
    }

    /** Thrown by a call to answer with that status and message. */
    static class Refused extends Exception {
        final int status;

        Refused(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    public StubBackend(String adminToken) throws IOException {
        this.adminToken = adminToken;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        Post curated = new Post();
        curated.id = 1;
        curated.type_id = 10;
        curated.message = "Five small habits that help you sleep better";
        curated.media_url = image("article-1");
        curated.link_url = baseUrl + "articles/1";
        curated.created_at = SEEDED;
        posts.add(curated);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    String image(String name) {
        return baseUrl + "images/" + name + ".png";
    }

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        int status = 200;
        byte[] body;
        String type = "application/json; charset=utf-8";
        try {
            if (path.startsWith("images/")) {
                type = "image/png";
                body = png(path.substring(7));
            } else if (path.startsWith("articles/")) {
                type = "text/html; charset=utf-8";
                body = "<html><body><h1>Five small habits that help you sleep better</h1></body></html>"
                        .getBytes(StandardCharsets.UTF_8);
            } else {
                Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
                if (exchange.getRequestMethod().equals("POST")) {
                    params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
                }
                synchronized (this) {
                    body = String.valueOf(call(exchange.getRequestMethod(), path, params)).getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Refused e) {
            status = e.status;
            body = error(e.getMessage());
        } catch (RuntimeException | JSONException e) {
            status = 400;
            body = error(String.valueOf(e));
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static byte[] error(String message) {
        return ("{\"error\":" + JSONObject.quote(message) + "}").getBytes(StandardCharsets.UTF_8);
    }

    static Map<String, String> parse(String encoded) {
        Map<String, String> params = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return params;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    Object call(String method, String path, Map<String, String> p) throws Refused, JSONException {
        String token = p.getOrDefault("token", "");
        User viewer = null;
        if (!token.equals(adminToken)) {
            viewer = users.stream().filter(u -> u.token.equals(token)).findFirst()
                    .orElseThrow(() -> new Refused(401, "unknown token"));
        }
        if (method.equals("GET")) {
            switch (path) {
                case "dojos": return dojos();
                case "avatars": return avatars();
                case "social/images": return socialImages(number(p.get("type")));
                case "checkusername": return new JSONObject().put("check_username", byName(p.get("username")) != null ? 1 : 0);
                case "userfeed/v2": return postList(viewer, 0);
                case "user": return userJson(signedIn(viewer));
                case "usernotifications": return notifications(signedIn(viewer));
                case "trophycase": return trophies(signedIn(viewer));
                case "notificationsfilters": return filters(signedIn(viewer));
                case "export": return export(signedIn(viewer));
                default:
                    if (path.startsWith("comments/")) {
                        return postList(viewer, number(path.substring(9)));
                    }
            }
        } else {
            switch (path) {
                case "signup": return signup(p);
                case "login": return login(p);
                case "password/reset": return passwordReset(p);
                case "password/update": return passwordUpdate(p);
                case "register": return register(signedIn(viewer), p);
                case "user/update": return updateUser(signedIn(viewer), p);
                case "post": return addPost(signedIn(viewer), p);
                case "post/flag": return flag(signedIn(viewer), p);
                case "post/delete": return delete(signedIn(viewer), p);
                case "reactions": return react(signedIn(viewer), p, true);
                case "reactions/delete": return react(signedIn(viewer), p, false);
                case "notificationsfilters": return setFilters(signedIn(viewer), p);
            }
        }
        throw new Refused(404, "no such call: " + method + " " + path);
    }

    static User signedIn(User viewer) throws Refused {
        if (viewer == null) {
            throw new Refused(403, "sign in first");
        }
        return viewer;
    }

    static int number(String s) {
        return s == null || s.trim().isEmpty() ? 0 : Integer.parseInt(s.trim());
    }

    static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    /** Reads "1,3", "{1,3}" or "[1,3]". */
    static Set<Integer> ids(String list) {
        Set<Integer> ids = new LinkedHashSet<>();
        for (String id : String.valueOf(list).replaceAll("[\\[\\]{}\\s]|null", "").split(",")) {
            if (!id.isEmpty()) {
                ids.add(Integer.parseInt(id));
            }
        }
        return ids;
    }

    static String bracketed(Set<Integer> ids) {
        return String.valueOf(ids).replace(" ", "");
    }

    User byName(String username) {
        return users.stream().filter(u -> u.username.equalsIgnoreCase(String.valueOf(username).trim()))
                .findFirst().orElse(null);
    }

    User byEmail(String email) {
        return users.stream().filter(u -> !u.email.isEmpty() && u.email.equalsIgnoreCase(String.valueOf(email).trim()))
                .findFirst().orElse(null);
    }

    User user(int id) {
        return users.stream().filter(u -> u.id == id).findFirst().orElse(null);
    }

    Post find(int id) {
        return posts.stream().filter(q -> q.id == id && !q.deleted).findFirst().orElse(null);
    }

    Post post(String id) throws Refused {
        Post q = find(number(id));
        if (q == null) {
            throw new Refused(404, "no such post");
        }
        return q;
    }

    JSONArray dojos() throws JSONException {
        JSONArray list = new JSONArray();
        for (int i = 0; i < DOJOS.length; i++) {
            list.put(new JSONObject().put("id", i + 1).put("name", DOJOS[i])
                    .put("description", "People living with " + DOJOS[i].toLowerCase())
                    .put("created_at", SEEDED).put("on_icon_url", image("dojo-" + (i + 1) + "-on"))
                    .put("off_icon_url", image("dojo-" + (i + 1) + "-off")).put("active", true).put("list_order", i + 1));
        }
        return list;
    }

    JSONArray avatars() throws JSONException {
        JSONArray list = new JSONArray();
        for (int id = 1; id <= 6; id++) {
            list.put(new JSONObject().put("id", id).put("media_url", image("avatar-" + id)));
        }
        return list;
    }

    /** Three images of each type 1 to 3; type 4 holds the stickers. */
    JSONArray socialImages(int type) throws JSONException {
        JSONArray list = new JSONArray();
        for (int i = 1; type >= 1 && type <= 4 && i <= 3; i++) {
            int id = (type - 1) * 3 + i;
            list.put(new JSONObject().put("id", id).put("type", type).put("media_url", image("social-" + id))
                    .put("description", (type == 4 ? "Sticker " : "Image ") + id));
        }
        return list;
    }

    JSONObject userJson(User u) throws JSONException {
        return new JSONObject().put("id", u.id).put("uuid", u.uuid).put("token", u.token).put("username", u.username)
                .put("created_at", u.created_at).put("active", true).put("flagged", false).put("age_id", u.age_id)
                .put("gender_id", u.gender_id).put("updated_at", u.updated_at).put("dojos", bracketed(u.dojos))
                .put("first_name", u.first_name).put("last_name", u.last_name).put("email", u.email)
                .put("avatar_id", u.avatar_id).put("user_test_friend", u.user_test_friend)
                .put("avatar_media_url", avatarUrl(u));
    }

    String avatarUrl(User u) {
        return u == null || u.avatar_id == 0 ? "" : image("avatar-" + u.avatar_id);
    }

    List<Post> visibleChildren(int parent) {
        List<Post> list = new ArrayList<>();
        for (Post q : posts) {
            if (q.parent_post_id == parent && !q.flagged && !q.deleted) {
                list.add(q);
            }
        }
        return list;
    }

    /** The feed (parent 0, newest first) or a post's comments (oldest first). */
    JSONArray postList(User viewer, int parent) throws JSONException {
        List<Post> list = visibleChildren(parent);
        if (parent == 0) {
            list.sort((a, b) -> b.id - a.id);
        }
        JSONArray array = new JSONArray();
        for (Post q : list) {
            array.put(postJson(q, viewer));
        }
        return array;
    }

    JSONObject postJson(Post q, User viewer) throws JSONException {
        User author = user(q.user_id);
        List<Post> children = visibleChildren(q.id);
        long lastComment = q.created_at;
        for (Post c : children) {
            lastComment = Math.max(lastComment, c.created_at);
        }
        JSONObject json = new JSONObject().put("id", q.id).put("username", author == null ? "Editors" : author.username)
                .put("created_at", q.created_at).put("most_recent_comment_time", lastComment)
                .put("user_similarity", similarity(viewer, author)).put("message", q.message)
                .put("heart", q.hearts.size()).put("number_comments", children.size())
                .put("avatar_media_url", avatarUrl(author)).put("media_url", q.media_url).put("user_id", q.user_id)
                .put("is_users", viewer != null && viewer.id == q.user_id ? 1 : 0).put("parent_post_id", q.parent_post_id)
                .put("type_id", q.type_id).put("source_url", q.link_url).put("link_url", q.link_url)
                .put("has_reaction", viewer != null && q.hearts.contains(viewer.id)).put("angry", false)
                .put("surprised", false).put("deleted", q.deleted).put("tags", "")
                .put("dojos", author == null ? "[]" : bracketed(author.dojos));
        return q.username_hidden ? json.put("username_hidden", "true") : json;
    }

    /** The share, in percent, of the viewer's conditions that the poster has too. */
    static int similarity(User viewer, User poster) {
        if (viewer == null || poster == null || viewer.dojos.isEmpty()) {
            return 0;
        }
        int shared = 0;
        for (int dojo : viewer.dojos) {
            shared += poster.dojos.contains(dojo) ? 1 : 0;
        }
        return Math.round(100f * shared / viewer.dojos.size());
    }

    JSONObject signup(Map<String, String> p) throws Refused, JSONException {
        String username = p.getOrDefault("username", "").trim();
        if (username.isEmpty() || byName(username) != null) {
            throw new Refused(409, "username taken");
        }
        User u = new User();
        u.id = users.size() + 1;
        u.token = UUID.randomUUID().toString();
        u.username = username;
        u.uuid = p.get("uuid");
        u.device_token = p.get("device_token");
        u.user_test_friend = number(p.get("user_test_friend"));
        u.created_at = u.updated_at = now();
        u.age_id = number(p.get("age_id"));
        String gender = p.getOrDefault("gender_id", "");
        u.gender_id = gender.equals("Male") ? 1 : gender.equals("Female") ? 2 : number(gender);
        u.dojos = ids(p.get("dojos"));
        users.add(u);
        return new JSONObject().put("token", u.token);
    }

    JSONObject login(Map<String, String> p) throws Refused, JSONException {
        User u = byEmail(p.get("email"));
        if (u == null || u.password.isEmpty() || !u.password.equals(p.get("password"))) {
            throw new Refused(401, "wrong email or password");
        }
        return new JSONObject().put("token", u.token);
    }

    JSONObject passwordReset(Map<String, String> p) throws Refused, JSONException {
        User u = byEmail(p.get("email"));
        if (u == null) {
            throw new Refused(404, "no account with that email");
        }
        u.reset_token = UUID.randomUUID().toString().substring(0, 8);
        outbox.add(new String[] {u.email, "Password reset", u.reset_token});
        return new JSONObject().put("token", u.reset_token);
    }

    JSONObject passwordUpdate(Map<String, String> p) throws JSONException {
        User u = byEmail(p.get("email"));
        String password = p.getOrDefault("password", "");
        if (u == null || u.reset_token.isEmpty() || !u.reset_token.equals(p.get("reset_token")) || password.isEmpty()) {
            return new JSONObject().put("login_id", 0);
        }
        u.password = password;
        u.reset_token = "";
        return new JSONObject().put("login_id", u.id);
    }

    JSONObject register(User u, Map<String, String> p) throws JSONException {
        String email = p.getOrDefault("email", "").trim();
        String password = p.getOrDefault("password", "");
        User owner = byEmail(email);
        if (owner != null && owner != u) {
            return new JSONObject().put("register_id", -1);
        }
        if (email.isEmpty() || password.isEmpty()) {
            return new JSONObject().put("register_id", 0);
        }
        u.email = email;
        u.password = password;
        return new JSONObject().put("register_id", u.id);
    }

    JSONObject updateUser(User u, Map<String, String> p) throws Refused, JSONException {
        User owner = byEmail(p.get("email"));
        if (owner != null && owner != u) {
            throw new Refused(409, "email already in use");
        }
        u.first_name = p.getOrDefault("first_name", u.first_name);
        u.last_name = p.getOrDefault("last_name", u.last_name);
        u.email = p.getOrDefault("email", u.email).trim();
        u.age_id = p.containsKey("age_id") ? number(p.get("age_id")) : u.age_id;
        u.gender_id = p.containsKey("gender_id") ? number(p.get("gender_id")) : u.gender_id;
        u.avatar_id = p.containsKey("avatar_id") ? number(p.get("avatar_id")) : u.avatar_id;
        u.dojos = p.containsKey("dojos") ? ids(p.get("dojos")) : u.dojos;
        u.updated_at = now();
        return userJson(u);
    }

    JSONObject addPost(User u, Map<String, String> p) throws Refused, JSONException {
        Post q = new Post();
        q.parent_post_id = number(p.get("parent_post_id"));
        Post parent = q.parent_post_id == 0 ? null : post(p.get("parent_post_id"));
        q.id = posts.size() + 1;
        q.user_id = u.id;
        q.message = p.getOrDefault("message", "");
        q.media_url = p.getOrDefault("media_url", "");
        q.type_id = number(p.get("type_id"));
        q.username_hidden = Boolean.parseBoolean(p.get("username_hidden"));
        q.created_at = q.updated_at = now();
        posts.add(q);
        User author = parent == null ? null : user(parent.user_id);
        if (author != null && author != u && !author.filters.contains(NEW_COMMENT)) {
            Notice n = new Notice();
            n.user_id = author.id;
            n.post_id = parent.id;
            n.media_url = u.avatar_id == 0 ? image("notification") : avatarUrl(u);
            n.text = (q.username_hidden ? "Someone" : u.username) + " commented on your post";
            n.time = q.created_at;
            notices.add(n);
        }
        return postJson(q, u);
    }

    JSONObject flag(User u, Map<String, String> p) throws Refused, JSONException {
        Post q = post(p.get("post_id"));
        q.flagged = true;
        q.updated_at = now();
        return new JSONObject().put("post_id", q.id);
    }

    JSONObject delete(User u, Map<String, String> p) throws Refused, JSONException {
        Post q = post(p.get("post_id"));
        if (q.user_id != u.id) {
            throw new Refused(403, "only the author may delete a post");
        }
        q.deleted = true;
        q.updated_at = now();
        return new JSONObject().put("post_id", q.id);
    }

    JSONObject react(User u, Map<String, String> p, boolean add) throws Refused, JSONException {
        Post q = post(p.get("post_id"));
        if (add) {
            q.hearts.add(u.id);
        } else {
            q.hearts.remove(u.id);
        }
        return new JSONObject().put("post_id", q.id).put("heart", q.hearts.size());
    }

    JSONArray notifications(User u) throws JSONException {
        JSONArray list = new JSONArray();
        for (int i = notices.size() - 1; i >= 0; i--) {
            Notice n = notices.get(i);
            Post q = find(n.post_id);
            if (n.user_id == u.id && q != null) {
                list.put(new JSONObject().put("media_url", n.media_url).put("notification_text", n.text)
                        .put("notification_time", n.time).put("post_id", n.post_id)
                        .put("post_json", postJson(q, u).toString())
                        .put("type", "comment thread"));
            }
        }
        return list;
    }

    JSONArray trophies(User u) throws JSONException {
        boolean[] earned = {true, false, false, false};
        for (Post q : posts) {
            earned[1] |= q.user_id == u.id && q.parent_post_id == 0;
            earned[2] |= q.user_id == u.id && q.parent_post_id != 0;
            earned[3] |= q.hearts.contains(u.id);
        }
        JSONArray list = new JSONArray();
        for (int i = 0; i < TROPHIES.length; i++) {
            list.put(new JSONObject().put("id", i + 1).put("name", TROPHIES[i])
                    .put("media_url", image("trophy-" + (i + 1))).put("hidden", !earned[i]));
        }
        return list;
    }

    JSONObject filters(User u) throws JSONException {
        return new JSONObject().put("filtered_out_notifications", bracketed(u.filters));
    }

    JSONObject setFilters(User u, Map<String, String> p) throws JSONException {
        u.filters = ids(p.get("filters"));
        return filters(u);
    }

    JSONObject export(User u) throws Refused, JSONException {
        if (u.email.isEmpty()) {
            throw new Refused(409, "no email address");
        }
        StringBuilder report = new StringBuilder("Posts and comments by " + u.username + ":\n");
        for (Post q : posts) {
            if (q.user_id == u.id && !q.deleted) {
                report.append(q.created_at).append(' ').append(q.message).append('\n');
            }
        }
        outbox.add(new String[] {u.email, "Your report", report.toString()});
        return new JSONObject().put("export", u.email);
    }

    /** A small square PNG whose colour comes from the file name. */
    synchronized byte[] png(String name) throws IOException {
        byte[] bytes = images.get(name);
        if (bytes == null) {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(new Color(Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.6f, 0.85f)));
            g.fillRect(0, 0, 64, 64);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            bytes = out.toByteArray();
            images.put(name, bytes);
        }
        return bytes;
    }
}
