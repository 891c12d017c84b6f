/*
 * A stand-in for the app's backend server, for tests and local runs. It serves exactly the paths
 * the app calls, answering from the data files it is given; it keeps what the app sends (accounts,
 * feedback, reports, the inviter code, free counts) in memory; and it never grants VIP: the VIP
 * check always fails, there is never any VIP info, and nothing ever marks a pay order paid.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

public class BackendServer {

    static final String APP_PREFIX = "app-0.0.1-SNAPSHOT/";
    static final Set<String> DATA_PATHS = Set.of("version/update", "version/select", "get/getnewsearch",
            "syscof/getsysdata", "need/regard", "need/statement", "vip/getCardMoney");
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** username → password, exactly as the app sent it (already encoded by the app). */
    public final Map<String, String> users = new ConcurrentHashMap<>();
    /** The form fields of every help/feedback request. */
    public final List<Map<String, String>> feedbacks = Collections.synchronizedList(new ArrayList<>());
    /** The form fields of every report/addReport request. */
    public final List<Map<String, String>> reports = Collections.synchronizedList(new ArrayList<>());
    /** The inviter code set through inviteuser/setinviter, or null. */
    public volatile String inviterCode;
    /** user_id → sum of the counts sent to vip/addfreecount (recorded only; grants nothing). */
    public final Map<String, Integer> freeCounts = new ConcurrentHashMap<>();

    final File dataDir;
    final String ownInviteCode = newInviteCode();
    final AtomicLong orderSeq = new AtomicLong();
    HttpServer server;
    ExecutorService executor;

    BackendServer(File dataDir) {
        this.dataDir = dataDir;
    }

    /** Starts serving dataDir on 127.0.0.1:port (0 = any free port). */
    public static BackendServer start(File dataDir, int port) {
        BackendServer backend = new BackendServer(dataDir);
        try {
            backend.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        backend.executor = Executors.newFixedThreadPool(8);
        backend.server.setExecutor(backend.executor);
        backend.server.createContext("/", backend::handle);
        backend.server.start();
        return backend;
    }

    /** "http://127.0.0.1:<port>/", the value for the app's system property server.root. */
    public String root() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        if (args.length < 1) {
            System.err.println("usage: BackendServer <data folder> [port]");
            System.exit(2);
        }
        BackendServer backend = start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println(backend.root());
    }

    void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> params = params(ex);
            if (path.equals("/") || path.equals("/pay")) {
                payPlatform(ex, params);
                return;
            }
            int at = path.lastIndexOf(APP_PREFIX);
            String route = at >= 0 ? path.substring(at + APP_PREFIX.length()) : path.substring(1);
            if (route.startsWith("apk/")) {
                apk(ex, route.substring(4));
                return;
            }
            Map<String, Object> result = answer(route, params);
            if (result == null) {
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(result).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** The Result for an app path, or null for a path the app does not call. */
    Map<String, Object> answer(String route, Map<String, String> p) throws IOException {
        if (DATA_PATHS.contains(route)) {
            return result(200, "成功", dataFile(route));
        }
        switch (route) {
            case "saveFile/get":
                return result(200, "成功", saveFile(p.getOrDefault("id", "")));
            case "userlogin/register": {
                String username = p.getOrDefault("username", "");
                if (username.isEmpty()) {
                    return result(500, "参数错误", "");
                }
                if (users.putIfAbsent(username, p.getOrDefault("password", "")) != null) {
                    return result(500, "该邮箱已注册", "");
                }
                return result(200, "注册成功", "");
            }
            case "userlogin/login": {
                String stored = users.get(p.getOrDefault("username", ""));
                if (stored == null) {
                    return result(500, "用户不存在", "");
                }
                if (!stored.equals(p.getOrDefault("password", ""))) {
                    return result(500, "密码错误", "");
                }
                return result(200, "登录成功", "");
            }
            case "userlogin/queryPwd":
                return users.containsKey(p.getOrDefault("username", ""))
                        ? result(200, "密码已发送到您的邮箱", "")
                        : result(500, "该邮箱未注册", "");
            case "vip/isthrough":
                return result(403, "试用次数已用完", "");
            case "vip/addfreecount":
                freeCounts.merge(p.getOrDefault("user_id", ""), parseInt(p.get("count")), Integer::sum);
                return result(200, "成功", "");
            case "vip/getvipinfo":
                return result(404, "暂无会员信息", "");
            case "vip/getKey": {
                String orderId = p.getOrDefault("order_id", "");
                if (orderId.isEmpty()) {
                    orderId = "BT" + System.currentTimeMillis() + "-" + orderSeq.incrementAndGet();
                }
                String price = cardPrice(p.get("goods_name"));
                String hint = "请在支付后返回本页asdf支付完成后自动开通";
                return result(200, "成功", String.join("-----.__", sha1Hex(orderId + price), orderId, price, hint));
            }
            case "help/feedback":
                feedbacks.add(p);
                return result(200, "提交成功", "");
            case "report/addReport":
                reports.add(p);
                return result(200, "举报成功", "");
            case "inviteuser/getinvite": {
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("own_invite_code", ownInviteCode);
                info.put("inviter_code", inviterCode);
                info.put("invite_count", 0);
                return result(200, "成功", GSON.toJson(info));
            }
            case "inviteuser/setinviter":
                synchronized (this) {
                    String code = p.getOrDefault("get_type", "").trim();
                    if (code.isEmpty() || code.equals(ownInviteCode) || inviterCode != null) {
                        return result(500, "邀请人设置失败", "");
                    }
                    inviterCode = code;
                    return result(200, "成功", "");
                }
            default:
                return null;
        }
    }

    /** The content of <dataDir>/<route> with {server.root} filled in; "" when missing. */
    String dataFile(String route) throws IOException {
        File file = new File(dataDir, route);
        if (!file.isFile()) {
            return "";
        }
        return Files.readString(file.toPath(), StandardCharsets.UTF_8).trim().replace("{server.root}", root());
    }

    /** A folder gives its files as SaveFile JSON; a file is the answer as written; else "[]". */
    String saveFile(String id) throws IOException {
        if (!plainName(id)) {
            return "[]";
        }
        File target = new File(new File(dataDir, "saveFile"), id);
        if (target.isFile()) {
            return Files.readString(target.toPath(), StandardCharsets.UTF_8);
        }
        List<Map<String, Object>> list = new ArrayList<>();
        File[] files = target.listFiles(File::isFile);
        if (files != null) {
            Arrays.sort(files);
            for (File f : files) {
                Map<String, Object> entry = new LinkedHashMap<>();
                entry.put("file_name", f.getName());
                entry.put("file_content", Files.readAllBytes(f.toPath()));
                list.add(entry);
            }
        }
        return GSON.toJson(list);
    }

    /** The price of the card from vip/getCardMoney, or "0". */
    String cardPrice(String goodsName) {
        try {
            JsonElement cards = JsonParser.parseString(dataFile("vip/getCardMoney"));
            if (goodsName != null && cards.isJsonObject()) {
                JsonObject map = cards.getAsJsonObject();
                if (map.has(goodsName) && map.get(goodsName).isJsonPrimitive()) {
                    return map.get(goodsName).getAsString();
                }
            }
        } catch (Exception e) {
            // a missing or bad price file leaves the price at "0"
        }
        return "0";
    }

    /** The pay platform ("/", and "/pay" its QR codes point at): a JSON order for ?format=json, else the order's page. Never paid. */
    void payPlatform(HttpExchange ex, Map<String, String> p) throws IOException {
        String orderId = p.getOrDefault("orderid", "");
        String price = p.getOrDefault("price", "");
        if ("json".equals(p.get("format"))) {
            Map<String, String> data = new LinkedHashMap<>();
            data.put("realprice", price);
            data.put("qrcode", root() + "pay?orderid=" + URLEncoder.encode(orderId, StandardCharsets.UTF_8));
            String json = GSON.toJson(Map.of("data", data));
            send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
            return;
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>支付</title></head><body>"
                + "<p>订单号：" + escapeHtml(orderId) + "</p>"
                + "<p>金额：" + escapeHtml(price) + " 元</p>"
                + "<p>状态：待支付</p></body></html>";
        send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** The raw bytes of <dataDir>/apk/<name>, with Content-Length; 404 when missing. */
    void apk(HttpExchange ex, String name) throws IOException {
        File file = new File(new File(dataDir, "apk"), name);
        if (!plainName(name) || !file.isFile()) {
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 200, "application/vnd.android.package-archive", Files.readAllBytes(file.toPath()));
    }

    /** A file name that stays inside its folder. */
    static boolean plainName(String name) {
        return !name.isEmpty() && !name.contains("/") && !name.contains("\\") && !name.contains("..");
    }

    static Map<String, Object> result(int code, String message, String data) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("code", code);
        result.put("message", message);
        result.put("data", data);
        return result;
    }

    /** Query-string parameters, then those of a form-urlencoded body. */
    static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (body.length > 0 && (type == null || type.contains("application/x-www-form-urlencoded"))) {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        return params;
    }

    static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    static int parseInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static String sha1Hex(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String newInviteCode() {
        String letters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        SecureRandom random = new SecureRandom();
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            code.append(letters.charAt(random.nextInt(letters.length())));
        }
        return code.toString();
    }

    static String escapeHtml(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
