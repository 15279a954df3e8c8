/*
 * Stand-in for the app's backend (https://data.example/, https://www.service.example/app/ and
 * https://search.service.example): an HTTP server on 127.0.0.1 that answers every request class of the app from
 * data it keeps in memory, loaded from stubs/server/seed.json. It writes only into the data folder it is given
 * (uploaded images). Run by itself: StubServer [port [dataFolder]] prints its address.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class StubServer {

    /** app.util.UserSession.SIGN_KEY: TokenApi's token is the current seconds under this key. */
    static final String SIGN_KEY = "YOUR_AES_KEY_16B";
    /** The reply code for an access token the server did not hand out (the app toasts the message). */
    public static final int TOKEN_ERROR = -2;
    /** Root category of the questions and answers. */
    static final String QA = "19";
    static final Gson GSON = new Gson();
    static final byte[] GIF = Base64.getDecoder().decode("R0lGODlhAQABAIAAAP///wAAACH5BAEAAAAALAAAAAABAAEAAAICRAEAOw==");

    interface H { Object on(Req r) throws Exception; }

    /** A request: its path and its fields (query or form body); user is set when userid and pwd match. */
    static final class Req {
        String path;
        final Map<String, String> p = new HashMap<>();
        JsonObject user;

        String s(String k) {
            String v = p.get(k);
            return v == null || v.isEmpty() ? null : v;
        }

        int i(String k) {
            try {
                return Integer.parseInt(s(k));
            } catch (RuntimeException e) {
                return 0;
            }
        }

        int uid() {
            return num(user, "userid");
        }
    }

    private final HttpServer http;
    private final Path dir;
    private final Map<String, H> routes = new HashMap<>();
    private final Set<String> open = new HashSet<>(), needUser = new HashSet<>();
    private final Set<String> tokens = new HashSet<>(), captchaTokens = new HashSet<>();
    private final Map<String, String> captchas = new HashMap<>(), sms = new HashMap<>(), pictures = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private JsonObject db;
    private String lastCaptcha;

    private StubServer(int port, Path dataDir) throws IOException {
        dir = Files.createDirectories(dataDir);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        reset();
        routes();
        http.createContext("/", x -> {
            try (x) {
                serve(x);
            }
        });
        http.start();
    }

    /** Starts the server on the port (0 = any free one), writing only into dataDir. */
    public static StubServer start(int port, Path dataDir) throws IOException {
        return new StubServer(port, dataDir);
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0,
                Paths.get(args.length > 1 ? args[1] : "target/stub-data"));
        System.out.println("StubServer at " + s.address());
    }

    public String address() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Set by a test: every request fails (HTTP 503), as on a lost connection, until reset. */
    public volatile boolean down;

    public void stop() {
        http.stop(0);
    }

    /** Reloads the seed data ({server} in it = this server's address; tokens handed out stay valid). */
    public synchronized void reset() {
        down = false;
        try {
            db = JsonParser.parseString(Files.readString(Paths.get("stubs/server/seed.json"))
                    .replace("{server}", address())).getAsJsonObject();
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        for (JsonObject u : rows("users")) u.addProperty("pwd", cred(str(u, "password")));
        sms.clear();
        captchas.clear();
    }

    /** All data, live: tests may read and change it (tables such as users, articles, favorites, letters, feedback). */
    public synchronized JsonObject db() {
        return db;
    }

    public synchronized JsonArray table(String name) {
        if (!db.has(name)) db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }

    public synchronized JsonObject user(int userid) {
        return first("users", u -> num(u, "userid") == userid);
    }

    /** The last SMS code sent to the phone. */
    public synchronized String smsCode(String phone) {
        return sms.get(phone);
    }

    /** The text of the last captcha image handed out. */
    public synchronized String captcha() {
        return lastCaptcha;
    }

    /** Hands out an access token, as the reply to TokenApi does. */
    public synchronized String issueToken() {
        return issue(tokens);
    }

    // ---- HTTP ----

    private void serve(HttpExchange x) throws IOException {
        if (down) {
            x.sendResponseHeaders(503, -1);
            return;
        }
        Req r = new Req();
        r.path = x.getRequestURI().getPath().replaceFirst("^/+", "");
        fields(new String(x.getRequestBody().readAllBytes(), UTF_8).trim(), r.p);
        fields(x.getRequestURI().getRawQuery(), r.p);
        Object reply;
        try {
            synchronized (this) {
                reply = reply(r);
            }
        } catch (Exception e) {
            reply = fail(0, String.valueOf(e));
        }
        byte[] out = reply instanceof byte[] ? (byte[]) reply : (reply instanceof String ? (String) reply : GSON.toJson(reply)).getBytes(UTF_8);
        x.getResponseHeaders().set("Content-Type", reply instanceof byte[] ? "image/gif"
                : reply instanceof String && ((String) reply).startsWith("<") ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
        x.sendResponseHeaders(reply == null ? 403 : 200, out.length == 0 ? -1 : out.length);
        x.getResponseBody().write(out);
    }

    private static void fields(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int at = kv.indexOf('=');
            if (at > 0) into.putIfAbsent(URLDecoder.decode(kv.substring(0, at), UTF_8), URLDecoder.decode(kv.substring(at + 1), UTF_8));
        }
    }

    private Object reply(Req r) throws Exception {
        if (r.path.startsWith("img/")) return GIF;
        if (r.path.startsWith("upload/")) {
            Path f = dir.resolve(r.path.substring(7)).normalize();
            return f.startsWith(dir) && Files.isRegularFile(f) ? Files.readAllBytes(f) : null;
        }
        H h = routes.get(r.path);
        if (h == null) return fail(0, "unknown request: " + r.path);
        if (!open.contains(r.path) && !tokens.contains(r.s("accesstoken"))) return fail(TOKEN_ERROR, "accesstoken 无效");
        String pwd = r.s("pwd");
        if (pwd != null) r.user = first("users", u -> num(u, "userid") == r.i("userid") && pwd.equals(str(u, "pwd")));
        if (needUser.contains(r.path) && r.user == null) return fail(0, "请先登录");
        return h.on(r);
    }

    private void on(String paths, H h) {
        for (String p : paths.split(" ")) routes.put(p, h);
    }

    /** Requests that need a signed-in user (userid + pwd). */
    private void user(String paths, H h) {
        on(paths, h);
        needUser.addAll(List.of(paths.split(" ")));
    }

    private void routes() {
        // launch image and update check run before (or beside) the first token request
        open.addAll(List.of("token/", "data/captcha/img/", "app/", "data/launch/", "data/update/"));
        on("token/", r -> validSeconds(r.s("token")) ? issueToken() : null);
        on("app/", r -> "<html><head><meta name=\"description\" content=\"" + str(db, "share") + "\"></head><body></body></html>");
        on("data/launch/", r -> config("launch", "launch"));
        // code 1 only for an update record newer than the version the app sends
        on("data/update/", r -> {
            String has = db.get("update") instanceof JsonObject ? str(db.getAsJsonObject("update"), "version") : null;
            return has == null || r.s("version") == null || java.lang.module.ModuleDescriptor.Version.parse(has)
                    .compareTo(java.lang.module.ModuleDescriptor.Version.parse(r.s("version"))) > 0 ? config("update", "result") : fail(0, "");
        });

        // articles and categories
        on("data/index/", r -> {
            JsonObject data = new JsonObject();
            JsonArray index = db.getAsJsonArray("index");
            for (int n = 0; n < index.size(); n++) {
                JsonObject f = index.get(n).getAsJsonObject();
                List<JsonObject> list = rows(str(f, "table")).stream().filter(o -> matches(o, f))
                        .map(o -> "articles".equals(str(f, "table")) ? art(o) : o.deepCopy()).collect(Collectors.toList());
                for (JsonObject o : list) o.addProperty("type", n + 1);
                data.add("list" + (n + 1), tree(list));
            }
            JsonObject o = read(data);
            o.add("notices", table("notices"));
            return o;
        });
        on("data/list/ data/category/area/ data/category/topic/ data/classroom/ data/user/article/list/", r -> {
            String type = r.path.equals("data/classroom/") ? "v" : r.s("type"), order = r.s("order");
            List<JsonObject> list = arts(a -> (type == null || type.equals(str(a, "type"))) && under(a, r.s("id"))
                    && (r.s("typeid") == null || under(a, r.s("typeid")))
                    && (!r.path.equals("data/user/article/list/") || r.user != null && num(a, "mid") == r.uid())
                    && (!"undo".equals(order) || replies(a) == 0), "hot".equals(order));
            return page(list, r, "list");
        });
        needUser.add("data/user/article/list/");
        on("data/b/new/ data/b/hot/ data/b/zhuan/new/", r -> page(arts(a -> "b".equals(str(a, "type"))
                && (r.s("typeid") == null || under(a, r.s("typeid"))) && (!r.path.contains("zhuan") || num(a, "zhuan") == 1),
                r.path.contains("hot")), r, null));
        on("data/category/ data/user/article/category/", r -> {
            String type = r.s("type"), parent = r.s("id") != null ? r.s("id") : type != null && type.matches("\\d+") ? type : "0";
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : rows("categories"))
                if (String.valueOf(num(c, "parent")).equals(parent) && (type == null || !type.matches("[a-z]+") || type.equals(str(c, "type")))) {
                    JsonObject o = c.deepCopy();
                    o.add("childList", tree(arts(a -> under(a, str(c, "id")), false).stream().limit(6).collect(Collectors.toList())));
                    list.add(o);
                }
            return page(list, r, "list");
        });
        on("data/article/", r -> {
            JsonObject a = first("articles", o -> str(o, "id").equals(r.s("id")));
            if (a == null) return fail(0, "文章不存在");
            a.addProperty("hits", num(a, "hits") + 1);
            JsonArray reply = new JsonArray();
            for (JsonObject o : rows("replies"))
                if (str(o, "aid").equals(str(a, "id"))) {
                    JsonObject x = o.deepCopy(), u = user(num(o, "userid"));
                    x.addProperty("username", u == null ? "" : str(u, "nickname"));
                    x.addProperty("publishDateStr", str(o, "pubdate"));
                    reply.add(x);
                }
            JsonObject data = new JsonObject();
            data.add("list", tree(List.of(art(a))));
            data.add("reply", reply);
            return read(data);
        });
        on("data/search/ data/search/dropdown/zt/ data/search/dropdown/gf/ m/app_search/", r -> {
            String k = r.s("keywords") == null ? "" : r.s("keywords");
            String type = r.path.endsWith("gf/") || r.path.startsWith("m/") ? "gf" : r.path.endsWith("zt/") ? "b" : r.s("type");
            String cat = r.path.endsWith("zt/") ? "57" : r.i("typeid") > 0 ? r.s("typeid") : r.s("id");
            boolean full = r.i("fulltext") == 1 || r.path.startsWith("m/");
            return page(arts(a -> (type == null || type.equals(str(a, "type"))) && under(a, cat)
                    && (str(a, "title").contains(k) || full && (str(a, "description") + str(a, "body")).contains(k)), false), r, "list");
        });
        on("data/question/", r -> page(rows("questions").stream().filter(q -> r.i("type") == 0 || num(q, "type") == r.i("type"))
                .collect(Collectors.toList()), r, "list"));
        on("data/b/rank/", r -> {
            JsonObject data = new JsonObject();
            int[] days = {1, 7, 30, 100000};
            for (int n = 0; n < 4; n++) {
                LocalDate from = LocalDate.now().minusDays(days[n]);
                Map<Integer, Integer> count = new HashMap<>();
                for (JsonObject o : rows("replies"))
                    if (!LocalDate.parse(str(o, "pubdate")).isBefore(from)) count.merge(num(o, "userid"), 1, Integer::sum);
                List<JsonObject> list = new ArrayList<>();
                count.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).forEach(e -> {
                    JsonObject u = userBean(user(e.getKey()));
                    u.addProperty("count", e.getValue());
                    list.add(u);
                });
                data.add("list" + n, tree(list));
            }
            return read(data);
        });
        user("data/b/like/", r -> {
            JsonObject a = first("articles", o -> str(o, "id").equals(r.s("id")));
            if (a == null) return fail(0, "文章不存在");
            a.addProperty("goodpost", num(a, "goodpost") + 1);
            return ok(null);
        });

        // a user's public pages
        on("data/b/profile/", r -> {
            JsonObject o = userInfo(user(r.i("userid")));
            o.remove("pwd");
            o.remove("phone");
            return o;
        });
        on("data/person/question/ data/person/article/", r -> page(arts(a -> num(a, "mid") == r.i("userid") && "b".equals(str(a, "type"))
                && under(a, QA) == r.path.contains("question"), false), r, "list"));
        on("data/person/answer/", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject o : rows("replies")) {
                JsonObject q = first("articles", a -> str(a, "id").equals(str(o, "aid")));
                if (num(o, "userid") != r.i("userid") || q == null) continue;
                JsonObject x = art(q), u = user(num(o, "userid"));
                x.addProperty("description", str(o, "msg"));
                x.addProperty("nickname", str(u, "nickname"));
                x.addProperty("face", str(u, "face"));
                x.addProperty("goodpost", num(o, "good"));
                x.addProperty("badpost", num(o, "bad"));
                x.addProperty("publishDateStr", str(o, "pubdate"));
                list.add(x);
            }
            return page(list, r, "list");
        });
        on("data/person/fans/ data/user/fans/list/ data/user/follow/list/", r -> {
            boolean fans = !r.path.contains("follow");
            return page(rows("follows").stream().filter(f -> num(f, fans ? "toid" : "fromid") == r.i("userid"))
                    .map(f -> userBean(user(num(f, fans ? "fromid" : "toid")))).collect(Collectors.toList()), r, "list");
        });
        on("data/user/fans/state/", r -> state(first("follows", f -> num(f, "fromid") == r.i("fromid") && num(f, "toid") == r.i("mid"))));
        user("data/user/fans/", r -> {
            if (r.i("toid") == r.uid() || user(r.i("toid")) == null) return fail(0, "不能关注该用户");
            JsonObject f = new JsonObject();
            f.addProperty("fromid", r.uid());
            f.addProperty("toid", r.i("toid"));
            return toggle("follows", f, "已关注", "已取消关注");
        });

        // account
        on("data/captcha/token/", r -> issue(captchaTokens));
        on("data/captcha/img/", r -> {
            // a captcha token stays good for new pictures until one is used for an SMS; each picture replaces the last
            if (!captchaTokens.contains(r.s("token"))) return fail(0, "验证码已失效");
            String smsToken = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
            lastCaptcha = String.format("%04d", random.nextInt(10000));
            captchas.remove(pictures.put(r.s("token"), smsToken));
            captchas.put(smsToken, lastCaptcha);
            System.out.println("captcha " + smsToken + ": " + lastCaptcha);
            return address() + "/img/captcha.gif?token=" + smsToken;
        });
        on("data/user/sms/", r -> {
            String phone = r.s("phone"), token = r.s("token");
            if (token == null || r.s("captcha") == null || !r.s("captcha").equalsIgnoreCase(captchas.get(token))) return GSON.toJson(fail(0, "图形验证码错误"));
            boolean known = byPhone(phone) != null;
            if (r.i("register") == 1 && known) return GSON.toJson(fail(-4, "手机号已注册"));
            if (r.i("register") != 1 && !known) return GSON.toJson(fail(-3, "手机号未注册"));
            captchas.remove(token);
            captchaTokens.removeIf(t -> token.equals(pictures.get(t)));
            String code = String.format("%06d", random.nextInt(1000000));
            sms.put(phone, code);
            System.out.println("SMS to " + phone + ": " + code);
            return GSON.toJson(ok(null));
        });
        on("data/user/login/userid/", r -> {
            JsonObject u = byPhone(r.s("phone"));
            if (u == null) return fail(-3, "手机号未注册");
            return cred(r.s("password")).equals(str(u, "pwd")) ? userInfo(u) : fail(0, "密码错误");
        });
        on("data/user/login/sms/ data/user/logout/", r -> {
            JsonObject u = byPhone(r.s("phone"));
            if (u == null) return fail(-3, "手机号未注册");
            if (r.s("code") == null || !r.s("code").equals(sms.remove(r.s("phone")))) return fail(0, "短信验证码错误");
            if (r.path.endsWith("logout/")) table("users").remove(u);
            return userInfo(u);
        });
        on("data/user/register/", r -> {
            String phone = r.s("phone");
            if (byPhone(phone) != null) return fail(-4, "手机号已注册");
            if (r.s("code") == null || !r.s("code").equals(sms.remove(phone))) return fail(0, "短信验证码错误");
            if (r.s("password") == null || r.s("nickname") == null) return fail(0, "请填写密码和昵称");
            JsonObject u = new JsonObject();
            u.addProperty("userid", nextId("users", "userid"));
            u.addProperty("phone", phone);
            u.addProperty("pwd", cred(r.s("password")));
            for (String k : List.of("name", "nickname", "unit", "job", "face", "intro", "level", "dynamic")) u.addProperty(k, r.s(k) == null ? "" : r.s(k));
            u.addProperty("points", 0);
            table("users").add(u);
            return userInfo(u);
        });
        user("data/user/profile/", r -> userInfo(r.user));
        user("data/user/modify/", r -> {
            for (String k : List.of("face", "name", "unit", "job", "nickname", "intro")) if (r.s(k) != null) r.user.addProperty(k, r.s(k));
            return userInfo(r.user);
        });
        user("data/user/password/", r -> {
            if (!cred(r.s("password")).equals(str(r.user, "pwd"))) return fail(0, "旧密码错误");
            if (r.s("new_pwd") == null || r.s("new_pwd").length() < 6) return fail(0, "新密码至少 6 位");
            r.user.addProperty("pwd", cred(r.s("new_pwd")));
            return userInfo(r.user);
        });
        user("data/upload/", r -> {
            String name = "u" + r.uid() + "-" + System.currentTimeMillis() + ".png";
            Files.write(dir.resolve(name), Base64.getMimeDecoder().decode(r.s("file") == null ? "" : r.s("file")));
            JsonObject o = ok(null);
            o.addProperty("url", address() + "/upload/" + name);
            return o;
        });
        user("data/user/state/ data/user/state_unread_sms/", r -> {
            JsonObject o = userInfo(r.user);
            o.addProperty("favs", count("favorites", f -> num(f, "userid") == r.uid()));
            o.addProperty("unread_sms", count("letters", l -> num(l, "toid") == r.uid() && num(l, "isread") == 0));
            o.addProperty("description", str(r.user, "intro"));
            return o;
        });
        user("data/index/userinfo/", r -> {
            JsonObject d = new JsonObject();
            for (String k : List.of("mac", "ip", "model", "os", "port")) d.addProperty(k, r.s(k));
            r.user.add("device", d);
            return ok(null);
        });

        // what a user writes
        user("data/user/article/edit/", r -> {
            JsonObject a = r.s("id") == null ? new JsonObject() : first("articles", o -> str(o, "id").equals(r.s("id")) && num(o, "mid") == r.uid());
            if (a == null) return fail(0, "文章不存在");
            if (r.s("title") == null || r.s("content") == null) return fail(0, "请填写标题和内容");
            if (!a.has("id")) {
                a.addProperty("id", String.valueOf(nextId("articles", "id")));
                a.addProperty("type", "b");
                a.addProperty("mid", r.uid());
                a.addProperty("pubdate", LocalDate.now().toString());
                table("articles").add(a);
            }
            a.addProperty("title", r.s("title"));
            a.addProperty("body", r.s("content"));
            a.addProperty("description", r.s("content"));
            for (String k : List.of("typeid", "toid", "tag1", "arcrank")) if (r.s(k) != null) a.addProperty(k, r.s(k));
            JsonObject o = ok(null);
            o.addProperty("data", str(a, "id"));
            return o;
        });
        user("data/user/article/delete/", r -> {
            JsonObject a = first("articles", o -> str(o, "id").equals(r.s("id")) && num(o, "mid") == r.uid());
            if (a == null) return fail(0, "文章不存在");
            table("articles").remove(a);
            return ok(null);
        });
        user("data/user/reply/edit/", r -> {
            if (first("articles", o -> str(o, "id").equals(r.s("aid"))) == null || r.s("content") == null) return fail(0, "请填写回答");
            JsonObject o = new JsonObject();
            o.addProperty("id", nextId("replies", "id"));
            o.addProperty("aid", r.s("aid"));
            o.addProperty("userid", r.uid());
            o.addProperty("msg", r.s("content"));
            o.addProperty("pubdate", LocalDate.now().toString());
            table("replies").add(o);
            return ok(null);
        });
        user("data/user/feedback/ data/user/expert/", r -> {
            String text = r.s(r.path.contains("expert") ? "content" : "description");
            if (text == null) return fail(0, "请填写内容");
            JsonObject o = new JsonObject();
            o.addProperty("userid", r.uid());
            for (String k : List.of("aid", "type", "description", "content")) if (r.s(k) != null) o.addProperty(k, r.s(k));
            table(r.path.contains("expert") ? "experts" : "feedback").add(o);
            return ok(null);
        });
        user("data/user/favorites/", r -> {
            if (r.s("aid") == null) return fail(0, "缺少文章");
            JsonObject f = new JsonObject();
            f.addProperty("userid", r.uid());
            for (String k : List.of("aid", "type", "title", "description")) f.addProperty(k, r.s(k));
            return toggle("favorites", f, "收藏成功", "已取消收藏");
        });
        on("data/user/favorites/state/", r -> state(first("favorites", f -> num(f, "userid") == r.i("userid")
                && String.valueOf(r.s("aid")).equals(str(f, "aid")) && String.valueOf(r.s("type")).equals(str(f, "type")))));
        user("data/user/favorites/list/", r -> page(rows("favorites").stream().filter(f -> num(f, "userid") == r.uid()
                && (r.s("type") == null || r.s("type").equals(str(f, "type"))))
                // the backend answers the type's name: "讲堂" for a classroom video ("v")
                .map(f -> { JsonObject o = f.deepCopy(); if ("v".equals(str(o, "type"))) o.addProperty("type", "讲堂"); return o; })
                .collect(Collectors.toList()), r, "list"));

        // help
        on("data/user/help/category/ data/user/help/list/ data/user/help/article/", r -> page(rows("help").stream().filter(h ->
                r.path.endsWith("article/") ? num(h, "id") == r.i("id") : (r.s("type") == null || num(h, "type") == r.i("type"))
                        && (r.path.endsWith("category/") ? num(h, "typeid") == 0 : r.s("typeid") == null || num(h, "typeid") == r.i("typeid")))
                .collect(Collectors.toList()), r, "list"));

        // private letters
        user("data/user/pm/list/", r -> page(rows("letters").stream().filter(l -> num(l, "toid") == r.uid()).map(this::letter)
                .collect(Collectors.toList()), r, "list"));
        user("data/user/pm/chat/", r -> page(rows("letters").stream().filter(l -> num(l, "toid") == r.uid() && num(l, "fromid") == r.i("toid")
                || num(l, "fromid") == r.uid() && num(l, "toid") == r.i("toid")).map(l -> {
                    if (num(l, "toid") == r.uid()) l.addProperty("isread", 1);
                    return letter(l);
                }).collect(Collectors.toList()), r, "list"));
        user("data/user/pm/post/", r -> {
            if (user(r.i("toid")) == null || r.s("content") == null) return fail(0, "请填写私信内容");
            JsonObject l = new JsonObject();
            l.addProperty("id", nextId("letters", "id"));
            l.addProperty("fromid", r.uid());
            l.addProperty("toid", r.i("toid"));
            l.addProperty("msg", r.s("content"));
            l.addProperty("isread", 0);
            l.addProperty("pubdate", LocalDate.now().toString());
            table("letters").add(l);
            return ok(null);
        });
        user("data/user/pm/detail/ data/user/pm/read/ data/user/pm/delete/", r -> {
            JsonObject l = first("letters", o -> num(o, "id") == r.i("id") && (num(o, "toid") == r.uid() || num(o, "fromid") == r.uid()));
            if (l == null) return fail(0, "私信不存在");
            if (r.path.endsWith("delete/")) table("letters").remove(l);
            else if (num(l, "toid") == r.uid()) l.addProperty("isread", 1);
            return ok(letter(l));
        });
    }

    // ---- replies ----

    static JsonObject ok(Object data) {
        JsonObject o = fail(1, "成功");
        if (data != null) o.add("data", tree(data));
        return o;
    }

    /** A plain read's reply: no message (the app shows a reply's message, which only an action's result carries). */
    static JsonObject read(Object data) {
        JsonObject o = ok(data);
        o.addProperty("message", "");
        return o;
    }

    static JsonObject fail(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return o;
    }

    static JsonElement tree(Object o) {
        return o instanceof JsonElement ? (JsonElement) o : GSON.toJsonTree(o);
    }

    /** One page (fields page, pagesize; 12 by default) of the rows, under data.{listField} or, when null, result; and total. */
    static JsonObject page(List<JsonObject> rows, Req r, String listField) {
        int size = r.i("pagesize") > 0 ? r.i("pagesize") : 12, from = Math.min((Math.max(1, r.i("page")) - 1) * size, rows.size());
        JsonElement part = tree(rows.subList(from, Math.min(from + size, rows.size())));
        JsonObject o = read(null);
        if (listField == null) {
            o.add("result", part);
        } else {
            JsonObject data = new JsonObject();
            data.add(listField, part);
            o.add("data", data);
        }
        o.addProperty("total", rows.size());
        return o;
    }

    private Object config(String key, String field) {
        JsonObject o = fail(db.has(key) && !db.get(key).isJsonNull() ? 1 : 0, "");
        if (num(o, "code") == 1) o.add(field, db.get(key));
        return o;
    }

    private static JsonObject state(JsonObject found) {
        return found != null ? fail(1, "是") : fail(0, "否");
    }

    private JsonObject toggle(String table, JsonObject row, String added, String removed) {
        JsonObject had = first(table, o -> row.entrySet().stream().allMatch(e -> !Set.of("fromid", "toid", "userid", "aid", "type").contains(e.getKey())
                || String.valueOf(str(row, e.getKey())).equals(str(o, e.getKey()))));
        if (had != null) table(table).remove(had);
        else table(table).add(row);
        return fail(1, had != null ? removed : added);
    }

    private JsonObject userInfo(JsonObject u) {
        if (u == null) return fail(0, "用户不存在");
        JsonObject o = u.deepCopy();
        o.remove("password");
        o.remove("device");
        o.addProperty("code", 1);
        o.addProperty("message", "成功");
        o.addProperty("uname", str(u, "name"));
        int id = num(u, "userid");
        o.addProperty("questions", count("articles", a -> num(a, "mid") == id && under(a, QA)));
        o.addProperty("articles", count("articles", a -> num(a, "mid") == id && "b".equals(str(a, "type")) && !under(a, QA)));
        o.addProperty("answers", count("replies", a -> num(a, "userid") == id));
        o.addProperty("follows", count("follows", f -> num(f, "fromid") == id));
        o.addProperty("fans", count("follows", f -> num(f, "toid") == id));
        return o;
    }

    private static JsonObject userBean(JsonObject u) {
        JsonObject o = new JsonObject();
        o.addProperty("userid", num(u, "userid"));
        o.addProperty("mid", num(u, "userid"));
        for (String k : List.of("nickname", "face", "intro")) o.addProperty(k, str(u, k));
        return o;
    }

    private JsonObject letter(JsonObject l) {
        JsonObject o = l.deepCopy(), u = user(num(l, "fromid"));
        o.addProperty("fromname", u == null ? "" : str(u, "nickname"));
        return o;
    }

    /** An article as the lists show it: with its writer, date, category name and reply count. */
    private JsonObject art(JsonObject a) {
        JsonObject o = a.deepCopy(), u = user(num(a, "mid"));
        if (u != null) {
            o.addProperty("writer", str(u, "nickname"));
            o.addProperty("nickname", str(u, "nickname"));
            o.addProperty("face", str(u, "face"));
        }
        o.addProperty("userid", num(a, "mid"));
        o.addProperty("publishDateStr", str(a, "pubdate"));
        o.addProperty("replys", replies(a));
        JsonObject c = first("categories", k -> num(k, "id") == num(a, "typeid"));
        if (c != null) o.addProperty("typename", str(c, "title"));
        return o;
    }

    private List<JsonObject> arts(Predicate<JsonObject> p, boolean hot) {
        return rows("articles").stream().filter(p).sorted(hot ? Comparator.comparingInt((JsonObject a) -> -num(a, "hits"))
                : Comparator.comparing((JsonObject a) -> str(a, "pubdate")).reversed()).map(this::art).collect(Collectors.toList());
    }

    // ---- data ----

    private List<JsonObject> rows(String name) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : table(name)) list.add(e.getAsJsonObject());
        return list;
    }

    private JsonObject first(String table, Predicate<JsonObject> p) {
        return rows(table).stream().filter(p).findFirst().orElse(null);
    }

    private int count(String table, Predicate<JsonObject> p) {
        return (int) rows(table).stream().filter(p).count();
    }

    private int nextId(String table, String key) {
        return rows(table).stream().mapToInt(o -> num(o, key)).max().orElse(0) + 1;
    }

    private JsonObject byPhone(String phone) {
        return phone == null ? null : first("users", u -> phone.equals(str(u, "phone")));
    }

    private int replies(JsonObject a) {
        return count("replies", o -> str(o, "aid").equals(str(a, "id")));
    }

    /** Whether the article's category is root or one below it (root null = any). */
    private boolean under(JsonObject a, String root) {
        if (root == null) return true;
        for (int c = num(a, "typeid"), n = 0; c != 0 && n < 20; n++) {
            if (String.valueOf(c).equals(root)) return true;
            int id = c;
            JsonObject k = first("categories", o -> num(o, "id") == id);
            c = k == null ? 0 : num(k, "parent");
        }
        return false;
    }

    /** Whether the row has every field of the filter (but "table"; typeid = in that category). */
    private boolean matches(JsonObject row, JsonObject filter) {
        return filter.entrySet().stream().allMatch(e -> e.getKey().equals("table") || (e.getKey().equals("typeid")
                ? under(row, e.getValue().getAsString()) : e.getValue().getAsString().equals(str(row, e.getKey()))));
    }

    private String issue(Set<String> into) {
        String t = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        into.add(t);
        return t;
    }

    /** TokenApi's token: Base64 ('+' written '|') of AES/ECB(current seconds, SIGN_KEY), within ten minutes of now. */
    static boolean validSeconds(String token) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(SIGN_KEY.getBytes(UTF_8), "AES"));
            long t = Long.parseLong(new String(c.doFinal(Base64.getDecoder().decode(token.replace('|', '+'))), UTF_8));
            return Math.abs(System.currentTimeMillis() / 1000 - t) < 600;
        } catch (Exception e) {
            return false;
        }
    }

    /** The credential (pwd) the app keeps for a password. */
    static String cred(String password) {
        byte[] h;
        try {
            h = MessageDigest.getInstance("SHA-256").digest(String.valueOf(password).getBytes(UTF_8));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        StringBuilder s = new StringBuilder();
        for (int n = 0; n < 12; n++) s.append(String.format("%02x", h[n]));
        return s.toString();
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int num(JsonObject o, String k) {
        try {
            return Integer.parseInt(str(o, k));
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
