// Stand-in for the app's own web API (not obtainable): JDK-only HTTP server, data in loop-data.json beside it.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's own web API, which can't be had: a JDK-only HTTP server on loopback that
 * answers every call the app makes (Retrofit api.ApiService, the Volley/URLConnection calls, the
 * Parse.ly-style top posts and the legacy webservices/api.php actions) from loop-data.json beside it.
 * Run: java stubs/server/LoopServer.java [port] [datafile]; in tests: LoopServer.start(0).
 * State (tokens, lists, history, profiles...) lives in memory only.
 */
public class LoopServer {

    public static final String DEFAULT_DATA = "stubs/server/loop-data.json";
    private static final Map<String, Object> UNAUTHENTICATED =
            obj("message", "Unauthenticated.", "authenticated", false, "success", "false");

    private final HttpServer http;
    private final Map<String, Object> data;
    private final List<Map<String, Object>> users = new ArrayList<>();
    private final List<Map<String, Object>> saved = new ArrayList<>();
    private final List<Map<String, Object>> history = new ArrayList<>();
    private final List<Map<String, Object>> notifications = new ArrayList<>();
    private final Set<String> deletedNotifications = new HashSet<>();
    private final Map<String, Object> tokens = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Object>> devices = new HashMap<>();
    private final List<Map<String, Object>> messages = new ArrayList<>();
    private final List<Map<String, Object>> campaign = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    /** When true every call answers 503 (the app's maintenance path). */
    public volatile boolean maintenance;

    @SuppressWarnings("unchecked")
    private LoopServer(int port, String dataFile) throws IOException {
        data = (Map<String, Object>) new Json(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)).value();
        for (Object u : list(data.get("users"))) users.add(new LinkedHashMap<>(map(u)));
        for (Object o : list(data.get("saved"))) saved.add(map(o));
        for (Object o : list(data.get("history"))) history.add(map(o));
        for (Object o : list(data.get("notifications"))) notifications.add(map(o));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static LoopServer start(int port) throws IOException {
        return start(port, DEFAULT_DATA);
    }

    public static LoopServer start(int port, String dataFile) throws IOException {
        return new LoopServer(port, dataFile);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Base URL to hand to WebServiceURL.setServer(..), e.g. http://127.0.0.1:8080/ */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        LoopServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? args[1] : DEFAULT_DATA);
        System.out.println("Loop API stand-in listening on " + s.url());
    }

    // ---------------------------------------------------------------- dispatch

    private static final class Req {
        String method, path, body, base;
        Map<String, String> p = new HashMap<>();
        String auth;
        String get(String k) { String v = p.get(k); return v == null ? "" : v.trim(); }
    }

    private static final class Reply {
        final int status; final Object body; final String type;
        Reply(int status, Object body, String type) { this.status = status; this.body = body; this.type = type; }
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply r;
        try {
            Req q = new Req();
            q.method = ex.getRequestMethod();
            URI uri = ex.getRequestURI();
            q.path = uri.getPath().replaceAll("^/+", "").replaceAll("/+$", "");
            String host = ex.getRequestHeaders().getFirst("Host");
            q.base = "http://" + (host != null ? host : "127.0.0.1:" + port()) + "/";
            q.auth = ex.getRequestHeaders().getFirst("Authorization");
            parseForm(uri.getRawQuery(), q.p);
            try (InputStream in = ex.getRequestBody()) {
                q.body = new String(readAll(in), StandardCharsets.UTF_8);
            }
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (ct != null && ct.startsWith("application/x-www-form-urlencoded")) parseForm(q.body, q.p);
            synchronized (this) {
                r = maintenance ? json(503, obj("success", false, "message", "Down for maintenance."))
                        : route(q);
            }
        } catch (RuntimeException e) {
            r = json(500, obj("success", false, "message", String.valueOf(e)));
        }
        byte[] out = r.body instanceof byte[] ? (byte[]) r.body : String.valueOf(r.body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", r.type);
        ex.sendResponseHeaders(r.status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Reply route(Req q) {
        String[] s = q.path.split("/");
        String p = q.path;
        if (p.equals("webservices/api.php")) return legacy(q);
        if (p.equals("v2/analytics/posts")) return parselyPosts(q);
        if (p.startsWith("images/")) return image(s[s.length - 1]);
        if (p.startsWith("api/email/verify/")) return verifyEmail(s[3]);
        if (p.equals("pages/register")) return register(q);
        if (p.equals("pages/forgot-password")) return forgotPassword(q);
        if (p.startsWith("pages/")) return new Reply(200, "<html><body><h1>" + esc(s[s.length - 1]) + "</h1></body></html>", "text/html; charset=utf-8");
        if (p.startsWith("feeds/")) return jwFeed(s[1].replace(".json", ""), q);
        if (!p.startsWith("api/v1/")) return notFound();
        String a = s.length > 2 ? s[2] : "";
        String x = s.length > 3 ? s[3] : "", y = s.length > 4 ? s[4] : "";
        switch (a) {
            case "update-market": return updateMarket(q);
            case "link-device": return withUser(q, u -> { device(q.get("device_id")).put("user_id", u.get("id")); return ok(obj("success", true)); });
            case "menu": return menu(x, q);
            case "ads": return ads(x);
            case "latest": return listing(q, x, sorted(articles(x, null), "created"), true);
            case "popular": return listing(q, x, sorted(articles(x, null), "views"), false);
            case "videos": return listing(q, x, sorted(filter(articles(x, null), "type", "video_article"), "created"), false);
            case "category": return listing(q, x, sorted(articles(x, y), "created"), false);
            case "search": return search(q, x);
            case "myfeed": return myFeed(q, x);
            case "article-details": return articleDetails(q, x, y);
            case "article": return withUser(q, u -> articleDetails(q, q.get("market"), q.get("nid")));
            case "login": return login(q);
            case "mylist": return "remove".equals(x) ? withUser(q, u -> remove(q, u, saved)) : withUser(q, u -> sync(q, u, saved));
            case "reading-history": return "remove".equals(x) ? withUser(q, u -> remove(q, u, history)) : withUser(q, u -> sync(q, u, history));
            case "notifications": return "delete".equals(x) ? withUser(q, u -> deleteNotification(q, u)) : withUser(q, u -> notificationList(q, u));
            case "profile": return withUser(q, u -> "POST".equals(q.method) ? updateProfile(q, u) : ok(obj("success", true, "data", profile(u))));
            case "account": return withUser(q, this::deleteAccount);
            case "storeprivacypolicy": return privacy(x, y);
            case "contact": return contact(q);
            case "geturldata": return urlData(q);
            case "carnival-events-list": return carnival(q, x);
            case "campaign-form": return campaignForm(q);
            default: return notFound();
        }
    }

    // ---------------------------------------------------------------- endpoints

    private Reply updateMarket(Req q) {
        Map<String, Object> m = market(q.get("market"));
        if (m == null) return invalid("market", "The selected market is invalid.");
        Map<String, Object> d = device(q.get("device_id"));
        d.put("market", m.get("id"));
        d.put("push_token", q.get("push_token"));
        return ok(obj("success", true, "data", obj("data",
                obj("forgot", q.base + "pages/forgot-password", "register", q.base + "pages/register"))));
    }

    private Reply menu(String marketId, Req q) {
        Map<String, Object> m = market(marketId);
        if (m == null) return invalid("market", "The selected market is invalid.");
        List<Object> parents = new ArrayList<>(), children = new ArrayList<>(), dynamic = new ArrayList<>();
        for (Object o : list(data.get("categories"))) {
            Map<String, Object> c = map(o);
            long parent = num(c.get("parent_id"));
            // A parent carries its own id as parent_id: the drawer lists each parent's children by equal parent_id.
            Map<String, Object> item = obj("cat_id", c.get("cat_id"), "title", c.get("title"), "menu_name", c.get("title"),
                    "link__uri", str(c.get("link")).isEmpty() ? "category/" + c.get("slug") : c.get("link"),
                    "childid", parent == 0 ? 0 : c.get("cat_id"), "parsly_title", c.get("parsly_title"),
                    "is_cat", str(c.get("link")).isEmpty(), "parent_id", parent == 0 ? c.get("cat_id") : parent);
            (parent == 0 ? parents : children).add(item);
            if (num(c.get("cat_id")) == num(m.get("dynamic_category")))
                dynamic.add(obj("cat_id", String.valueOf(c.get("cat_id")), "category_name", c.get("title")));
        }
        return ok(obj("success", true, "data", obj("parent", parents, "child", children, "category", dynamic)));
    }

    private Reply ads(String marketId) {
        Map<String, Object> m = market(marketId);
        if (m == null) return invalid("market", "The selected market is invalid.");
        return ok(obj("success", true, "data", Collections.singletonList(obj("interstrial_ads", map(m.get("ads")).get("interstrial_ads")))));
    }

    /** Latest, popular, videos and category pages: {success, data:{sponsored_article, item{last_page,data}, ...}}. */
    private Reply listing(Req q, String marketId, List<Map<String, Object>> all, boolean front) {
        Map<String, Object> m = market(marketId);
        if (m == null) return invalid("market", "The selected market is invalid.");
        int page = page(q);
        List<Map<String, Object>> plain = new ArrayList<>(), sponsored = new ArrayList<>();
        for (Map<String, Object> a : all) (truthy(a.get("sponsored")) ? sponsored : plain).add(a);
        Map<String, Object> d = obj("sponsored_article", page == 1 ? cards(sponsored, q) : new ArrayList<>(),
                "item", paged(plain, page, q), "android_ads", androidAds(m), "weather", m.get("weather"));
        if (front) d.put("myfeed", page == 1 ? cards(filter(articles(marketId, null), "featured", true), q) : new ArrayList<>());
        return ok(obj("success", true, "data", d));
    }

    private Reply search(Req q, String marketId) {
        if (market(marketId) == null) return invalid("market", "The selected market is invalid.");
        String query = q.get("q").toLowerCase(Locale.ROOT);
        if (query.isEmpty()) return invalid("q", "The search text is required.");
        List<Map<String, Object>> hits = new ArrayList<>();
        for (Map<String, Object> a : sorted(articles(marketId, null), "created")) {
            String text = (a.get("title") + " " + a.get("sub_dec") + " " + a.get("body")).replaceAll("<[^>]*>", " ").toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String w : query.split("\\s+")) all &= text.contains(w);
            if (all) hits.add(a);
        }
        return ok(obj("success", true, "data", obj("item", paged(hits, page(q), q))));
    }

    private Reply myFeed(Req q, String marketId) {
        Map<String, Object> m = market(marketId);
        if (m == null) return invalid("market", "The selected market is invalid.");
        Map<String, Object> parsely = map(m.get("parsely"));
        return ok(obj("success", true, "data", obj(
                "myfeed", cards(filter(articles(marketId, null), "featured", true), q),
                "parselyConfig", Collections.singletonList(obj("site_id", parsely.get("site_id"), "secret", parsely.get("secret"))),
                "android_ads", androidAds(m), "weather", m.get("weather"), "contact_us", m.get("contact_us"))));
    }

    private Reply articleDetails(Req q, String marketId, String nid) {
        Map<String, Object> a = article(nid);
        if (a == null || !a.get("market").equals(marketId))
            return json(404, obj("success", false, "error", obj("nid", arr("No article with this id."))));
        Map<String, Object> d = card(a, q);
        String body = str(a.get("body"));
        d.put("body_value", body);
        d.put("blocks", withImageUrls(a.get("blocks") == null ? new ArrayList<>() : a.get("blocks"), q));
        d.put("reaing_time", Math.max(1, body.replaceAll("<[^>]*>", " ").trim().split("\\s+").length / 200) + " min read");
        d.put("username", a.get("author"));
        String video = str(a.get("video_url"));
        d.put("video_url", video.isEmpty() || video.startsWith("https:") ? video : q.base + video);
        d.put("alias", a.get("slug"));
        d.put("cat_id", a.get("cat_id"));
        d.put("comment_status", 0);
        d.put("field_news_update_value", 0);
        d.put("field_feature_thumbnail_alt", a.get("title"));
        d.put("field_keyword_targeting_value", a.get("keywords") == null ? "" : a.get("keywords"));
        return ok(obj("success", true, "data", d));
    }

    /** An article's content blocks as stored, each "image" file name also given as its "img_url". */
    private Object withImageUrls(Object o, Req q) {
        if (o instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object x : list(o)) out.add(withImageUrls(x, q));
            return out;
        }
        if (!(o instanceof Map)) return o;
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : map(o).entrySet()) out.put(e.getKey(), withImageUrls(e.getValue(), q));
        if (out.containsKey("image")) out.put("img_url", q.base + "images/" + out.get("image"));
        return out;
    }

    /** The link of the verification email: the user of that id may sign in from now on. */
    private Reply verifyEmail(String userId) {
        for (Map<String, Object> u : users) {
            if (String.valueOf(u.get("id")).equals(userId)) {
                u.put("verified", true);
                return new Reply(200, "<html><body><h1>Your email address is verified.</h1></body></html>", "text/html; charset=utf-8");
            }
        }
        return new Reply(404, "<html><body><h1>This link is not valid.</h1></body></html>", "text/html; charset=utf-8");
    }

    /** The register page: a form whose POST adds an unverified account and mails (prints) its verification link. */
    private Reply register(Req q) {
        String message = "";
        if ("POST".equals(q.method)) {
            Map<String, Object> missing = required(q, "name", "email", "password", "password_confirmation");
            long id = 0;
            for (Map<String, Object> u : users) {
                id = Math.max(id, num(u.get("id")));
                if (str(u.get("email")).equalsIgnoreCase(q.get("email"))) message = "The email has already been taken.";
            }
            if (!missing.isEmpty()) message = str(list(missing.values().iterator().next()).get(0));
            else if (!q.get("email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) message = "The email must be a valid email address.";
            else if (!q.p.get("password").equals(q.p.get("password_confirmation"))) message = "The password confirmation does not match.";
            else if (message.isEmpty()) {
                users.add(obj("id", id + 1, "name", q.get("name"), "email", q.get("email"), "password", q.p.get("password"),
                        "phone_no", "", "country_code", "", "country_code_int", "", "verified", false));
                System.out.println("Mail to " + q.get("email") + ": verify your email address at " + q.base + "api/email/verify/" + (id + 1));
                return page("Create an account", "<p>We have sent a verification link to " + esc(q.get("email")) + ". Open it, then sign in.</p>");
            }
        }
        return form("Create an account", message, q, "name", "Name", "text", "email", "Email", "email",
                "password", "Password", "password", "password_confirmation", "Confirm password", "password");
    }

    /** The forgot-password page: a form whose POST mails (prints) a note to a known email. */
    private Reply forgotPassword(Req q) {
        String message = "";
        if ("POST".equals(q.method)) {
            message = q.get("email").isEmpty() ? "The email field is required." : "We can't find a user with that email address.";
            for (Map<String, Object> u : users) {
                if (!q.get("email").isEmpty() && str(u.get("email")).equalsIgnoreCase(q.get("email"))) {
                    System.out.println("Mail to " + u.get("email") + ": a password reset was asked for your account.");
                    message = "We have emailed you about resetting your password.";
                }
            }
        }
        return form("Forgot password", message, q, "email", "Email", "email");
    }

    /** A page with the message and a POST form of (name, label, type) fields, text fields keeping what was sent. */
    private static Reply form(String title, String message, Req q, String... fields) {
        StringBuilder b = new StringBuilder(message.isEmpty() ? "" : "<p><b>" + esc(message) + "</b></p>").append("<form method=\"post\">");
        for (int i = 0; i < fields.length; i += 3)
            b.append("<p><label>").append(fields[i + 1]).append("<br><input name=\"").append(fields[i]).append("\" type=\"").append(fields[i + 2])
                    .append("\" value=\"").append(fields[i + 2].equals("password") ? "" : esc(q.get(fields[i]))).append("\"></label></p>");
        return page(title, b.append("<p><button type=\"submit\">Send</button></p></form>").toString());
    }

    private static Reply page(String title, String body) {
        return new Reply(200, "<html><head><meta name=\"viewport\" content=\"width=device-width\"></head><body><h1>" + esc(title) + "</h1>"
                + body + "</body></html>", "text/html; charset=utf-8");
    }

    private Reply login(Req q) {
        Map<String, Object> missing = required(q, "email", "password");
        if (!missing.isEmpty()) return json(422, obj("error", missing));
        for (Map<String, Object> u : users) {
            if (!str(u.get("email")).equalsIgnoreCase(q.get("email"))) continue;
            if (!str(u.get("password")).equals(q.p.get("password"))) break;
            if (Boolean.FALSE.equals(u.get("verified")))
                return json(401, obj("error", obj("varifymail", "Please verify your email address before signing in.")));
            byte[] b = new byte[24];
            random.nextBytes(b);
            StringBuilder token = new StringBuilder();
            for (byte x : b) token.append(String.format("%02x", x));
            tokens.put(token.toString(), u.get("id"));
            if (!q.get("device_id").isEmpty()) device(q.get("device_id")).put("user_id", u.get("id"));
            Map<String, Object> d = profile(u);
            d.put("country_code_int", u.get("country_code_int"));
            return ok(obj("success", obj("token", token.toString(), "message", "Signed in successfully.", "data", d)));
        }
        return json(401, obj("error", obj("username", "These credentials do not match our records.")));
    }

    /** My List / reading history: nodes = [{"user_id","node_id","domain"}] adds rows, then the user's list. */
    private Reply sync(Req q, Map<String, Object> u, List<Map<String, Object>> rows) {
        String marketId = q.get("market");
        if (market(marketId) == null) return invalid("market", "The selected market is invalid.");
        List<Object> nodes = nodes(q);
        if (nodes == null) return invalid("nodes", "The nodes must be a JSON array.");
        for (Object o : nodes) {
            Map<String, Object> n = map(o);
            String domain = n.get("domain") == null ? marketId : str(n.get("domain"));
            Map<String, Object> a = article(str(n.get("node_id")));
            if (a == null || !a.get("market").equals(domain) || find(rows, u, domain, a.get("nid")) != null) continue;
            rows.add(obj("user_id", u.get("id"), "nid", a.get("nid"), "domain", domain));
        }
        List<Map<String, Object>> items = new ArrayList<>();
        for (int i = rows.size() - 1; i >= 0; i--) {
            Map<String, Object> r = rows.get(i);
            if (num(r.get("user_id")) == num(u.get("id")) && marketId.equals(r.get("domain"))) {
                Map<String, Object> a = article(str(r.get("nid")));
                if (a != null) items.add(card(a, q));
            }
        }
        return ok(obj("success", true, "data", items));
    }

    private Reply remove(Req q, Map<String, Object> u, List<Map<String, Object>> rows) {
        if (q.get("nid").isEmpty()) return invalid("nid", "The nid field is required.");
        Map<String, Object> r = find(rows, u, q.get("market"), q.get("nid"));
        rows.remove(r);
        return ok(obj("success", true, "message", r == null ? "Not in the list." : "Removed."));
    }

    private Reply notificationList(Req q, Map<String, Object> u) {
        String marketId = q.get("market");
        if (market(marketId) == null) return invalid("market", "The selected market is invalid.");
        List<Object> nodes = nodes(q);
        if (nodes == null) return invalid("nodes", "The nodes must be a JSON array.");
        for (Object o : nodes) {
            Map<String, Object> a = article(str(map(o).get("node_id")));
            boolean known = false;
            for (Map<String, Object> n : notifications)
                known |= a != null && num(n.get("nid")) == num(a.get("nid")) && num(n.get("user_id")) == num(u.get("id"));
            if (a != null && a.get("market").equals(marketId) && !known)
                notifications.add(obj("nid", a.get("nid"), "market", marketId, "user_id", u.get("id")));
        }
        List<Object> items = new ArrayList<>();
        Set<Object> seen = new HashSet<>();
        for (int i = notifications.size() - 1; i >= 0; i--) {
            Map<String, Object> n = notifications.get(i);
            long to = num(n.get("user_id"));
            Map<String, Object> a = article(str(n.get("nid")));
            if (a == null || !marketId.equals(n.get("market")) || (to != 0 && to != num(u.get("id")))
                    || deletedNotifications.contains(u.get("id") + "/" + marketId + "/" + a.get("nid")) || !seen.add(a.get("nid"))) continue;
            Map<String, Object> c = card(a, q);
            items.add(obj("nid", c.get("nid"), "title", c.get("title"), "type", c.get("type"), "cat_name", c.get("cat_name"),
                    "img_url", c.get("img_url"), "changed", c.get("changed"), "sub_dec", c.get("sub_dec"),
                    "domain", marketId, "user_id", u.get("id")));
        }
        return ok(obj("success", true, "data", items));
    }

    private Reply deleteNotification(Req q, Map<String, Object> u) {
        if (q.get("nid").isEmpty()) return invalid("nid", "The nid field is required.");
        deletedNotifications.add(u.get("id") + "/" + q.get("market") + "/" + q.get("nid"));
        return ok(obj("success", true, "message", "Notification deleted."));
    }

    private Reply updateProfile(Req q, Map<String, Object> u) {
        Map<String, Object> err = required(q, "name", "phone_no", "country_code");
        if (!q.get("phone_no").matches("[0-9]*")) err.put("phone_no", arr("The phone number may only contain digits."));
        if (!err.isEmpty()) return json(422, obj("success", false, "error", err));
        u.put("name", q.get("name"));
        u.put("phone_no", q.get("phone_no"));
        u.put("country_code", q.get("country_code").toUpperCase(Locale.ROOT));
        if (q.get("dial_code").matches("[0-9]+")) u.put("country_code_int", Long.parseLong(q.get("dial_code")));
        return ok(obj("success", true, "message", "Profile updated.", "data", profile(u)));
    }

    private Reply deleteAccount(Map<String, Object> u) {
        users.remove(u);
        tokens.values().removeIf(id -> num(id) == num(u.get("id")));
        saved.removeIf(r -> num(r.get("user_id")) == num(u.get("id")));
        history.removeIf(r -> num(r.get("user_id")) == num(u.get("id")));
        return ok(obj("success", true, "message", "Your account has been deleted."));
    }

    private Reply privacy(String deviceId, String platform) {
        if (deviceId.isEmpty()) return invalid("device_id", "The device id is required.");
        device(deviceId).put("policy_status", "1");
        return ok(obj("success", true, "data", obj("device_id", deviceId, "platform", platform, "policy_status", "1")));
    }

    private Reply contact(Req q) {
        String type = q.get("form_type");
        Map<String, Object> err = "1".equals(type) ? required(q, "title", "message", "email", "market")
                : required(q, "phone", "message", "email", "topic", "subject", "market");
        if (!type.matches("[1-4]")) err.put("form_type", arr("The selected form type is invalid."));
        if (!q.get("email").isEmpty() && !q.get("email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
            err.put("email", arr("The email must be a valid email address."));
        if (!err.isEmpty()) return json(422, obj("success", false, "error", err));
        long now = System.currentTimeMillis(), recent = 0;
        for (Map<String, Object> m : messages)
            if (q.get("email").equalsIgnoreCase(str(m.get("email"))) && now - num(m.get("at")) < 600_000) recent++;
        if (recent >= 5) return json(429, obj("error", obj("message", "Too many messages. Please try again later.")));
        Map<String, Object> m = new LinkedHashMap<String, Object>(q.p);
        m.put("at", now);
        messages.add(m);
        return ok(obj("success", true, "data", obj("message", "Thank you, your message has been sent.")));
    }

    /** Deep link → what it names: the link's last path segment is an article or category slug. */
    private Reply urlData(Req q) {
        if (q.get("url").isEmpty()) return invalid("url", "The url field is required.");
        URI link;
        try {
            link = new URI(q.get("url"));
        } catch (Exception e) {
            return invalid("url", "The url format is invalid.");
        }
        String path = link.getPath() == null ? "" : link.getPath().replaceAll("/+$", "");
        String slug = path.substring(path.lastIndexOf('/') + 1);
        for (Object o : list(data.get("articles"))) {
            Map<String, Object> a = map(o);
            if (slug.equals(a.get("slug")))
                return ok(obj("success", true, "data", obj("type", a.get("type"), "id", String.valueOf(a.get("nid")),
                        "market", a.get("market"), "cat_name", catName(a))));
        }
        String marketId = str(map(list(data.get("markets")).get(0)).get("id"));
        for (Object o : list(data.get("markets")))
            if (str(map(o).get("host")).equalsIgnoreCase(link.getHost())) marketId = str(map(o).get("id"));
        for (Object o : list(data.get("categories"))) {
            Map<String, Object> c = map(o);
            if (slug.equals(c.get("slug")))
                return ok(obj("success", true, "data", obj("type", "category", "id", String.valueOf(c.get("cat_id")),
                        "market", marketId, "cat_name", c.get("title"))));
        }
        // A link to no article or category is another page of the site: the app opens its front page.
        return ok(obj("success", true, "data", obj("type", "page", "id", "", "market", marketId, "cat_name", "")));
    }

    private Reply carnival(Req q, String marketId) {
        Map<String, Object> m = market(marketId);
        if (m == null) return invalid("market", "The selected market is invalid.");
        Map<String, Object> c = map(data.get("carnival"));
        Map<String, Object> ads = map(m.get("ads"));
        Map<String, Map<String, Object>> months = new LinkedHashMap<>();
        List<Map<String, Object>> events = new ArrayList<>();
        for (Object o : list(c.get("events"))) if (marketId.equals(map(o).get("market"))) events.add(map(o));
        events.sort(Comparator.comparing(e -> str(e.get("date"))));
        for (Map<String, Object> e : events) {
            Date d = parseDate(str(e.get("date")), "yyyy-MM-dd");
            String month = new SimpleDateFormat("MMMM", Locale.ENGLISH).format(d);
            int day = Integer.parseInt(new SimpleDateFormat("d").format(d));
            String dayName = day + (day % 100 / 10 == 1 ? "th" : day % 10 == 1 ? "st" : day % 10 == 2 ? "nd" : day % 10 == 3 ? "rd" : "th") + " " + month;
            Map<String, Object> mo = months.computeIfAbsent(month, k -> obj("month_name", k, "items", new ArrayList<>(),
                    "advertisment", arr(obj("android_ads", ads.get("mobile_mpu_ads")))));
            List<Object> items = list(mo.get("items"));
            Map<String, Object> dayItem = null;
            for (Object i : items) if (dayName.equals(map(i).get("date"))) dayItem = map(i);
            if (dayItem == null) items.add(dayItem = obj("date", dayName, "date_items", new ArrayList<>()));
            list(dayItem.get("date_items")).add(obj("title", e.get("title"), "date_and_time", dayName + ", " + e.get("time"),
                    "venue", e.get("venue"), "url", q.base + "pages/" + e.get("page")));
        }
        Map<String, Object> sp = map(c.get("sponsored"));
        return ok(obj("success", true, "data", obj(
                "android_ads", arr(obj("mobile_lp_ads", ads.get("mobile_lp_ads"), "mobile_mpu_ads", ads.get("mobile_mpu_ads"), "interstrial_ads", ads.get("interstrial_ads"))),
                "events", new ArrayList<Object>(months.values()),
                "carnival_sponsored_data", obj("video_url", str(sp.get("video_url")), "img_url", sp.get("image") == null ? "" : q.base + "images/" + sp.get("image"),
                        "pdf_link", str(sp.get("pdf_link")), "sponsered_text", str(sp.get("text"))))));
    }

    private Reply campaignForm(Req q) {
        Map<String, Object> in;
        try {
            in = map(new Json(q.body).value());
        } catch (RuntimeException e) {
            return json(400, obj("success", false, "message", "The body must be JSON."));
        }
        Map<String, Object> err = new LinkedHashMap<>();
        for (String k : new String[]{"domain", "email_address", "first_name"})
            if (str(in.get(k)).trim().isEmpty()) err.put(k, arr("The " + k.replace('_', ' ') + " field is required."));
        if (!err.isEmpty()) return json(422, obj("success", false, "error", err));
        for (Map<String, Object> e : campaign)
            if (str(e.get("email_address")).equalsIgnoreCase(str(in.get("email_address"))) && e.get("domain").equals(in.get("domain")))
                return ok(obj("success", false, "data", obj("message", "This email address is already registered.")));
        campaign.add(in);
        return ok(obj("success", true, "data", obj("message", "Thank you " + in.get("first_name") + ", you are registered.")));
    }

    /** Parse.ly-style top posts of one section (= a category's parsly_title) of the site named by apikey. */
    private Reply parselyPosts(Req q) {
        Map<String, Object> m = null;
        for (Object o : list(data.get("markets"))) {
            Map<String, Object> p = map(map(o).get("parsely"));
            if (q.get("apikey").equals(p.get("site_id")) && q.get("secret").equals(p.get("secret"))) m = map(o);
        }
        if (m == null) return json(403, obj("success", false, "message", "Invalid apikey or secret."));
        String section = q.get("section");
        String catId = null;
        for (Object o : list(data.get("categories")))
            if (section.equalsIgnoreCase(str(map(o).get("parsly_title")))) catId = str(map(o).get("cat_id"));
        // Ranks only by each article's stored views total; the period and sort parameters that
        // Parse.ly's posts API accepts are ignored here, so every call gets the same order.
        List<Map<String, Object>> posts = catId == null ? new ArrayList<>() : sorted(articles(str(m.get("id")), catId), "views");
        int limit = q.get("limit").matches("[0-9]+") ? Integer.parseInt(q.get("limit")) : 10;
        List<Object> out = new ArrayList<>();
        int from = (page(q) - 1) * limit;
        for (int i = from; i < Math.min(posts.size(), from + limit); i++) {
            Map<String, Object> a = posts.get(i), c = card(a, q);
            String meta = Json.write(arr(obj("nid", a.get("nid"), "short_decsription", a.get("sub_dec"), "type", a.get("type"))));
            Date created = parseDate(str(a.get("created")), "yyyy-MM-dd HH:mm:ss");
            out.add(obj("title", a.get("title"), "url", q.base + "article/" + a.get("slug"), "uri", q.base + "article/" + a.get("slug"),
                    "image_url", c.get("img_url"), "pub_date", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(created),
                    "section", m.get("id") + " " + catName(a), "authors", arr(a.get("author")), "metadata", meta,
                    "desc", a.get("sub_dec"), "cat_name", catName(a), "count", a.get("views"), "_hits", a.get("views")));
        }
        return ok(obj("data", out));
    }

    private Reply jwFeed(String mediaId, Req q) {
        for (Object o : list(data.get("articles"))) {
            Map<String, Object> a = map(o);
            if (mediaId.equals(a.get("media_id"))) {
                String host = q.base.substring("http:".length());
                // Each feed holds one item with a single MP4 source; JW Player's own feeds list
                // several renditions and more metadata per item.
                return ok(obj("title", a.get("title"), "playlist", arr(obj("mediaid", mediaId, "title", a.get("title"),
                        "image", host + "images/" + a.get("image"), "sources", arr(obj("file", host + "media/" + mediaId + ".mp4", "type", "video/mp4"))))));
            }
        }
        return notFound();
    }

    /** The old webservices/api.php?action=... calls. */
    private Reply legacy(Req q) {
        String marketId = q.get("domain");
        Map<String, Object> m = market(marketId);
        String action = q.get("action");
        if (action.equals("mojilu_bav")) return ok(obj("result", "success"));
        if (action.equals("notification_is_on")) {
            Object on = device(q.get("device_id")).get("push_en");
            return ok(obj("data", obj("data", obj("push_en", on == null ? "1" : on))));
        }
        if (m == null) return ok(obj("result", "fail", "message", "Unknown domain."));
        Map<String, Object> ads = map(m.get("ads"));
        switch (action) {
            case "update_market":
                device(q.get("d_id")).put("market", marketId);
                return ok(obj("result", "success"));
            case "push_en":
                if (!q.get("push").matches("[01]")) return ok(obj("data", obj("result", "fail")));
                device(q.get("device_id")).put("push_en", q.get("push"));
                return ok(obj("data", obj("result", "success")));
            case "menus":
                return menu(marketId, q);
            case "interstitial_ad":
                return ok(obj("data", arr(obj("mobile_lp_ads", ads.get("interstrial_ads")))));
            case "video_gallery": {
                List<Object> v = new ArrayList<>();
                for (Map<String, Object> a : sorted(filter(articles(marketId, null), "type", "video_article"), "created"))
                    v.add(obj("field_iframe_video_value", a.get("media_id"), "title", a.get("title"), "nid", a.get("nid")));
                return ok(obj("data", obj("video", v, "vtag", arr(obj("hp_pre_roll", ads.get("video_pre_roll"), "hp_mid_roll", ads.get("video_mid_roll"))))));
            }
            case "article_details": {
                Reply r = articleDetails(q, marketId, q.get("nid"));
                return r.status == 200 ? ok(obj("result", "success", "data", arr(map(new Json(str(r.body)).value()).get("data")))) : r;
            }
            case "letest_posts": case "popular_posts": case "category_page": {
                boolean popular = action.equals("popular_posts");
                List<Map<String, Object>> all = sorted(articles(marketId, action.equals("category_page") ? q.get("cat_id") : null), popular ? "views" : "created");
                List<Map<String, Object>> plain = new ArrayList<>(), sponsored = new ArrayList<>(), header = new ArrayList<>();
                for (Map<String, Object> a : all) (truthy(a.get("sponsored")) ? sponsored : plain).add(a);
                if (!popular) for (Map<String, Object> a : plain) if (truthy(a.get("featured"))) header.add(a);
                Map<String, Object> item = paged(plain, page(q), q);
                Map<String, Object> d = obj("header", legacyItems(header, q), "page_items", legacyItems(list(item.get("data")), q),
                        "sponsored", legacyItems(sponsored, q));
                if (action.equals("category_page"))
                    d.put("category_ads", arr(obj("a_mpu_ads", ads.get("mobile_mpu_ads"), "a_lp_ads", ads.get("mobile_lp_ads"), "mobile_interstrial_ad", ads.get("interstrial_ads"))));
                else d.put("ads", arr(obj("mobile_mpu_ads", ads.get("mobile_mpu_ads"), "mobile_lp_ads", ads.get("mobile_lp_ads"))));
                return ok(obj("total_pages", item.get("last_page"), "total_items", item.get("total"), "data", d));
            }
            default:
                return ok(obj("result", "fail", "message", "Unknown action."));
        }
    }

    private List<Object> legacyItems(List<?> articles, Req q) {
        List<Object> out = new ArrayList<>();
        int w = 0;
        for (Object o : articles) {
            Map<String, Object> a = article(str(map(o).get("nid")));
            Map<String, Object> c = card(a, q);
            c.put("weight", w++);
            c.put("view_name", truthy(a.get("featured")) ? "top_story" : "latest");
            out.add(c);
        }
        return out;
    }

    private Reply image(String name) {
        // Any name gives a 64 by 48 PNG in one colour taken from the name's hash, not a stored
        // picture file as a real image server would send.
        BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        Color c = Color.getHSBColor((name.hashCode() & 0xffff) / 65535f, 0.45f, 0.75f);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 48; y++) img.setRGB(x, y, c.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return new Reply(200, out.toByteArray(), "image/png");
    }

    // ---------------------------------------------------------------- data helpers

    private interface UserCall { Reply run(Map<String, Object> user); }

    /** Runs the call for the bearer token's user; 401 when the token is unknown or names another user. */
    private Reply withUser(Req q, UserCall call) {
        String t = q.auth == null ? "" : q.auth.replaceFirst("^Bearer\\s+", "").trim();
        Object id = tokens.get(t);
        String claimed = q.get("user_id").replace("\"", "");
        for (Map<String, Object> u : users)
            if (id != null && num(u.get("id")) == num(id) && (claimed.isEmpty() || claimed.equals(String.valueOf(u.get("id")))))
                return call.run(u);
        return json(401, UNAUTHENTICATED);
    }

    /** The "nodes" field: a JSON array string [{"user_id","node_id","domain"}]; null when it is not one. */
    private static List<Object> nodes(Req q) {
        try {
            Object v = new Json(q.get("nodes").isEmpty() ? "[]" : q.get("nodes")).value();
            return v instanceof List ? list(v) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private Map<String, Object> profile(Map<String, Object> u) {
        return obj("id", u.get("id"), "name", u.get("name"), "email", u.get("email"), "phone_no", u.get("phone_no"),
                "country_code", u.get("country_code"));
    }

    private Map<String, Object> device(String id) {
        return devices.computeIfAbsent(id, k -> new LinkedHashMap<>());
    }

    private Map<String, Object> market(String id) {
        for (Object o : list(data.get("markets"))) if (map(o).get("id").equals(id)) return map(o);
        return null;
    }

    private Map<String, Object> category(Object catId) {
        for (Object o : list(data.get("categories"))) if (num(map(o).get("cat_id")) == num(catId)) return map(o);
        return null;
    }

    private String catName(Map<String, Object> a) {
        Map<String, Object> c = category(a.get("cat_id"));
        return c == null ? "" : str(c.get("title"));
    }

    private Map<String, Object> article(String nid) {
        for (Object o : list(data.get("articles"))) if (String.valueOf(map(o).get("nid")).equals(nid.trim())) return map(o);
        return null;
    }

    /** A market's articles; with catId only that category's and its children's. */
    private List<Map<String, Object>> articles(String marketId, String catId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object o : list(data.get("articles"))) {
            Map<String, Object> a = map(o);
            if (!a.get("market").equals(marketId)) continue;
            Map<String, Object> c = category(a.get("cat_id"));
            if (catId == null || String.valueOf(a.get("cat_id")).equals(catId)
                    || (c != null && String.valueOf(c.get("parent_id")).equals(catId))) out.add(a);
        }
        return out;
    }

    private static List<Map<String, Object>> filter(List<Map<String, Object>> in, String key, Object value) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : in) if (value.equals(a.get(key))) out.add(a);
        return out;
    }

    private static List<Map<String, Object>> sorted(List<Map<String, Object>> in, String key) {
        List<Map<String, Object>> out = new ArrayList<>(in);
        if (key.equals("views")) out.sort((x, y) -> Long.compare(num(y.get(key)), num(x.get(key))));
        else out.sort((x, y) -> str(y.get(key)).compareTo(str(x.get(key))));
        return out;
    }

    /** One list row; carries the field names of every list model the app reads (Article2/3, NotificationItem, ...). */
    private Map<String, Object> card(Map<String, Object> a, Req q) {
        String img = q.base + "images/" + a.get("image");
        Date created = parseDate(str(a.get("created")), "yyyy-MM-dd HH:mm:ss");
        Map<String, Object> c = category(a.get("cat_id"));
        return obj("nid", a.get("nid"), "title", a.get("title"), "type", a.get("type"),
                "created", a.get("created"), "changed", new SimpleDateFormat("MMM d, yyyy", Locale.ENGLISH).format(created),
                "cat_name", catName(a), "category_name", catName(a), "img_url", img, "node_image", img, "image_url", img,
                "sub_dec", a.get("sub_dec"), "field_big_in_mobile_value", truthy(a.get("featured")) ? "1" : "0",
                "field_sponsored_by_value", str(a.get("sponsor")), "field_sponsored_article_in_app_value", truthy(a.get("sponsored")) ? "1" : "0",
                "field_article_badge_target_id", truthy(a.get("breaking")) ? "1" : "", "breaking_news_badge", truthy(a.get("breaking")) ? "1" : "0",
                "mc_color_code", c == null ? "" : str(c.get("color")), "count", String.valueOf(a.get("views")), "domain", a.get("market"));
    }

    private List<Object> cards(List<Map<String, Object>> articles, Req q) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> a : articles) out.add(card(a, q));
        return out;
    }

    private Map<String, Object> paged(List<Map<String, Object>> all, int page, Req q) {
        int per = (int) num(data.get("per_page"));
        int last = Math.max(1, (all.size() + per - 1) / per);
        List<Map<String, Object>> slice = all.subList(Math.min(all.size(), (page - 1) * per), Math.min(all.size(), page * per));
        return obj("current_page", page, "last_page", last, "per_page", per, "total", all.size(), "data", cards(slice, q));
    }

    private static List<Object> androidAds(Map<String, Object> m) {
        Map<String, Object> ads = map(m.get("ads"));
        return arr(obj("mobile_mpu_ads", ads.get("mobile_mpu_ads"), "mobile_lp_ads", ads.get("mobile_lp_ads")));
    }

    private static Map<String, Object> find(List<Map<String, Object>> rows, Map<String, Object> u, String market, Object nid) {
        for (Map<String, Object> r : rows)
            if (num(r.get("user_id")) == num(u.get("id")) && market.equals(r.get("domain")) && String.valueOf(r.get("nid")).equals(String.valueOf(nid).trim()))
                return r;
        return null;
    }

    private static Map<String, Object> required(Req q, String... keys) {
        Map<String, Object> err = new LinkedHashMap<>();
        for (String k : keys) if (q.get(k).isEmpty()) err.put(k, arr("The " + k.replace('_', ' ') + " field is required."));
        return err;
    }

    private static int page(Req q) {
        return q.get("page").matches("[0-9]{1,6}") ? Math.max(1, Integer.parseInt(q.get("page"))) : 1;
    }

    private static Reply ok(Object body) { return json(200, body); }

    private static Reply json(int status, Object body) { return new Reply(status, Json.write(body), "application/json"); }

    private static Reply invalid(String field, String msg) {
        return json(422, obj("success", false, "error", obj(field, arr(msg))));
    }

    private static Reply notFound() { return json(404, obj("success", false, "message", "Not found.")); }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static List<Object> arr(Object... items) {
        List<Object> l = new ArrayList<>();
        Collections.addAll(l, items);
        return l;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> list(Object o) { return o instanceof List ? (List<Object>) o : new ArrayList<>(); }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object o) { return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<>(); }

    private static String str(Object o) { return o == null ? "" : String.valueOf(o); }

    private static long num(Object o) {
        if (o instanceof Number) return ((Number) o).longValue();
        String s = str(o).replace("\"", "").trim();
        return s.matches("-?[0-9]+") ? Long.parseLong(s) : Long.MIN_VALUE;
    }

    private static boolean truthy(Object o) { return Boolean.TRUE.equals(o) || "1".equals(str(o)); }

    private static Date parseDate(String s, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.ENGLISH).parse(s);
        } catch (java.text.ParseException e) {
            return new Date(0);
        }
    }

    private static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"); }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        return out.toByteArray();
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            try {
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                into.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (java.io.UnsupportedEncodingException | IllegalArgumentException ignored) {
                // a malformed pair is skipped
            }
        }
    }

    // ---------------------------------------------------------------- JSON

    /** Minimal JSON reader (objects → LinkedHashMap, arrays → List, numbers → Long/Double) and writer. */
    static final class Json {
        private final String s;
        private int i;

        Json(String s) { this.s = s; }

        Object value() {
            Object v = read();
            ws();
            if (i != s.length()) throw new IllegalArgumentException("JSON: trailing text at " + i);
            return v;
        }

        private void ws() { while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++; }

        private Object read() {
            ws();
            if (i >= s.length()) throw new IllegalArgumentException("JSON: unexpected end");
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++;
                ws();
                if (s.charAt(i) == '}') { i++; return m; }
                while (true) {
                    ws();
                    String k = string();
                    ws();
                    expect(':');
                    m.put(k, read());
                    ws();
                    if (s.charAt(i) == ',') { i++; continue; }
                    expect('}');
                    return m;
                }
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++;
                ws();
                if (s.charAt(i) == ']') { i++; return l; }
                while (true) {
                    l.add(read());
                    ws();
                    if (s.charAt(i) == ',') { i++; continue; }
                    expect(']');
                    return l;
                }
            }
            if (c == '"') return string();
            if (s.startsWith("true", i)) { i += 4; return Boolean.TRUE; }
            if (s.startsWith("false", i)) { i += 5; return Boolean.FALSE; }
            if (s.startsWith("null", i)) { i += 4; return null; }
            int st = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            String n = s.substring(st, i);
            if (n.isEmpty()) throw new IllegalArgumentException("JSON: unexpected '" + c + "' at " + st);
            return n.matches("-?[0-9]+") ? (Object) Long.parseLong(n) : (Object) Double.parseDouble(n);
        }

        private void expect(char c) {
            if (i >= s.length() || s.charAt(i) != c) throw new IllegalArgumentException("JSON: expected '" + c + "' at " + i);
            i++;
        }

        private String string() {
            expect('"');
            StringBuilder b = new StringBuilder();
            while (true) {
                char c = s.charAt(i++);
                if (c == '"') return b.toString();
                if (c != '\\') { b.append(c); continue; }
                char e = s.charAt(i++);
                switch (e) {
                    case 'n': b.append('\n'); break;
                    case 't': b.append('\t'); break;
                    case 'r': b.append('\r'); break;
                    case 'b': b.append('\b'); break;
                    case 'f': b.append('\f'); break;
                    case 'u': b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                    default: b.append(e);
                }
            }
        }

        static String write(Object v) {
            StringBuilder b = new StringBuilder();
            write(v, b);
            return b.toString();
        }

        private static void write(Object v, StringBuilder b) {
            if (v == null) b.append("null");
            else if (v instanceof Boolean || v instanceof Long || v instanceof Integer) b.append(v);
            else if (v instanceof Number) {
                double d = ((Number) v).doubleValue();
                b.append(d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d));
            } else if (v instanceof Map) {
                b.append('{');
                Iterator<? extends Map.Entry<?, ?>> it = ((Map<?, ?>) v).entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<?, ?> e = it.next();
                    write(String.valueOf(e.getKey()), b);
                    b.append(':');
                    write(e.getValue(), b);
                    if (it.hasNext()) b.append(',');
                }
                b.append('}');
            } else if (v instanceof List) {
                b.append('[');
                List<?> l = (List<?>) v;
                for (int k = 0; k < l.size(); k++) {
                    if (k > 0) b.append(',');
                    write(l.get(k), b);
                }
                b.append(']');
            } else {
                String s = String.valueOf(v);
                b.append('"');
                for (int k = 0; k < s.length(); k++) {
                    char c = s.charAt(k);
                    if (c == '"' || c == '\\') b.append('\\').append(c);
                    else if (c == '\n') b.append("\\n");
                    else if (c == '\r') b.append("\\r");
                    else if (c == '\t') b.append("\\t");
                    else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                    else b.append(c);
                }
                b.append('"');
            }
        }
    }
}
