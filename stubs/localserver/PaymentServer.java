// Stand-in for the payment and account web API (orders, verification, SMS code, login, restore,
// CD keys, TV login): a small HTTP server on 127.0.0.1 keeping in memory what is posted to it.
// Requests send their values as query or form parameters; answers are JSON, and a refusal is an
// HTTP 4xx whose body is {"code":..,"message":..}. Nothing is ever paid through the API: only a
// test's own call to markPaid (or issueCdkey, redeemCdkey, confirmTvLogin) changes that. A product
// whose catalog entry has "cdkeys": n comes with n new CD keys for the buyer when it is paid.
// Run alone: java localserver.PaymentServer [port]
package localserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PaymentServer {

    /** The port EnvironmentConfig.setEnvironment("local") points apiUrl at (http://127.0.0.1:18080/api). */
    public static final int DEFAULT_PORT = 18080;
    public static final String CATALOG = "stubs/localserver/products.json";

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private HttpServer server;
    /** order id -> order fields, including "status" (unpaid or paid) */
    private final Map<String, Map<String, Object>> orders = new ConcurrentHashMap<>();
    /** user id -> product ids paid */
    private final Map<String, List<String>> purchases = new ConcurrentHashMap<>();
    /** phone -> codes texted to it, newest last */
    private final Map<String, List<String>> smsOutbox = new ConcurrentHashMap<>();
    /** phone -> user id */
    private final Map<String, Long> accounts = new ConcurrentHashMap<>();
    /** session token -> user id */
    private final Map<String, Long> sessions = new ConcurrentHashMap<>();
    /** CD key -> true once redeemed */
    private final Map<String, Boolean> cdkeys = new ConcurrentHashMap<>();
    /** user id -> the CD keys their purchases came with, as listed to them */
    private final Map<String, List<Map<String, Object>>> userCdkeys = new ConcurrentHashMap<>();
    /** TV login token -> phone that confirmed it (absent while waiting) */
    private final Map<String, String> tvTokens = new ConcurrentHashMap<>();
    private final List<String> log = new ArrayList<>();

    /** The products on sale, as the file holds them. */
    private final List<Map<String, Object>> catalog;

    /** catalogFile: a JSON list of products (moduleId, productId, name, prices ...). */
    public PaymentServer(String catalogFile) throws IOException {
        catalog = gson.fromJson(Files.readString(Paths.get(catalogFile)),
                new TypeToken<List<Map<String, Object>>>() {}.getType());
    }

    /** Serves the API alone, on 127.0.0.1:port. */
    public PaymentServer(int port, String catalogFile) throws IOException {
        this(catalogFile);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mount(server);
    }

    /** Serves the API under /api/account and /api/payment of a server that serves other paths too. */
    public void mount(HttpServer host) {
        host.createContext("/api/account", this::handle);
        host.createContext("/api/payment", this::handle);
    }

    public static void main(String[] args) throws IOException {
        new PaymentServer(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT, CATALOG).start();
    }

    public PaymentServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String getUrl() {
        return "http://127.0.0.1:" + (server == null ? DEFAULT_PORT : server.getAddress().getPort()) + "/api";
    }

    // ---- calls only a test makes ----

    /** Marks every order of the user for the product paid, as the payment provider would. */
    public synchronized void markPaid(String userId, String productId) {
        for (Map<String, Object> order : orders.values()) {
            if (userId.equals(order.get("user_id")) && productId.equals(order.get("product_id"))) {
                order.put("status", "paid");
            }
        }
        List<String> list = purchases.computeIfAbsent(userId, k -> new ArrayList<>());
        if (!list.contains(productId)) {
            list.add(productId);
        }
        for (Map<String, Object> product : catalog) {
            if (productId.equals(product.get("productId")) && product.get("cdkeys") != null) {
                for (int i = 0; i < ((Number) product.get("cdkeys")).intValue(); i++) {
                    String key = String.format("%016X", random.nextLong());
                    cdkeys.put(key, false);
                    userCdkeys.computeIfAbsent(userId, k -> new ArrayList<>()).add(map("cdkey", key,
                            "productId", productId, "promotionId", product.get("note"), "consumerId", 0));
                }
            }
        }
    }

    /** The user id the phone logs in as; the account is made if the phone has none yet. */
    public synchronized String accountOf(String phone) {
        return String.valueOf(accounts.computeIfAbsent(phone, k -> (long) (accounts.size() + 1)));
    }

    /** Issues a CD key that waits to be redeemed. */
    public void issueCdkey(String cdkey) {
        cdkeys.put(cdkey, false);
    }

    /** The user redeemed the key: it is used up, and its buyer's list names who used it. */
    public synchronized void redeemCdkey(String cdkey, String consumerId) {
        cdkeys.replace(cdkey, true);
        for (List<Map<String, Object>> keys : userCdkeys.values()) {
            for (Map<String, Object> key : keys) {
                if (cdkey.equals(key.get("cdkey"))) {
                    key.put("consumerId", Long.parseLong(consumerId));
                }
            }
        }
    }

    /** The last code texted to the phone, or null. */
    public String lastSmsCode(String phone) {
        List<String> codes = smsOutbox.get(phone);
        return codes == null || codes.isEmpty() ? null : codes.get(codes.size() - 1);
    }

    /** A phone that scanned the TV code confirms the login; the TV then logs in with the token. */
    public void confirmTvLogin(String token, String phone) {
        tvTokens.put(token, phone);
    }

    /** "METHOD path" of every request received, oldest first. */
    public synchronized List<String> getLog() {
        return new ArrayList<>(log);
    }

    // ---- the API ----

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("/+$", "").replaceFirst("^/api", "");
        Map<String, String> p = params(ex);
        synchronized (this) {
            log.add(ex.getRequestMethod() + " " + path);
        }
        try {
            Object answer = route(path, p);
            if (answer == null) {
                send(ex, 404, error(404, "no such path: " + path));
            } else {
                send(ex, 200, answer instanceof String ? (String) answer : gson.toJson(answer));
            }
        } catch (Refusal r) {
            send(ex, r.status, error(r.code, r.getMessage()));
        }
    }

    private synchronized Object route(String path, Map<String, String> p) {
        switch (path) {
            case "/account/sms-code": {
                String phone = require(p, "phone");
                String code = String.format("%06d", random.nextInt(1000000));
                smsOutbox.computeIfAbsent(phone, k -> new ArrayList<>()).add(code);
                return map("status", 0);
            }
            case "/account/login": {
                String phone = require(p, "account");
                String code = require(p, "password");
                String tvPhone = tvTokens.remove(phone);
                if (tvPhone != null && code.equals(phone)) {
                    return login(tvPhone);
                }
                if (!code.equals(lastSmsCode(phone))) {
                    throw new Refusal(401, 201, "wrong SMS code");
                }
                smsOutbox.remove(phone);
                return login(phone);
            }
            case "/account/logout":
                sessions.remove(require(p, "token"));
                return map("status", 0);
            case "/account/session":
                if (!sessions.containsKey(require(p, "token"))) {
                    throw new Refusal(401, 401, "session expired");
                }
                return map("status", 0);
            case "/payment/cdkeys": {
                Long userId = sessions.get(p.getOrDefault("token", ""));
                return userId == null ? new ArrayList<>()
                        : userCdkeys.getOrDefault(String.valueOf(userId), new ArrayList<>());
            }
            case "/account/tv-login/token": {
                String token = Long.toHexString(random.nextLong());
                return map("errorCode", 0, "string", token);
            }
            case "/account/tv-login/poll": {
                String token = require(p, "token");
                return tvTokens.containsKey(token) ? map("errorCode", 0, "string", token) : map("errorCode", 1);
            }
            case "/payment/alipay/order":
            case "/payment/alipay/qr-order":
            case "/payment/wechat/order":
            case "/payment/wechat/qr-order":
                return order(path, p);
            case "/payment/order": {
                Map<String, Object> order = orders.get(require(p, "order_id"));
                if (order == null) {
                    throw new Refusal(404, 404, "no such order");
                }
                return order;
            }
            case "/payment/products": {
                List<String> paid = purchases.getOrDefault(p.getOrDefault("user_id", ""), new ArrayList<>());
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> product : catalog) {
                    Map<String, Object> copy = new LinkedHashMap<>(product);
                    copy.put("isPurchased", paid.contains(product.get("productId")));
                    list.add(copy);
                }
                return list;
            }
            case "/payment/cdkey": {
                Boolean redeemed = cdkeys.get(require(p, "cdkey"));
                if (redeemed == null) {
                    throw new Refusal(404, -1, "unknown CD key");
                }
                return map("errorCode", redeemed ? -2 : 0, "string", p.get("cdkey"));
            }
            default:
                return null;
        }
    }

    private Map<String, Object> login(String phone) {
        Long userId = Long.valueOf(accountOf(phone));
        String token = Long.toHexString(random.nextLong());
        sessions.put(token, userId);
        return map("userId", userId, "account", phone, "accountType", "tel", "token", token);
    }

    private Object order(String path, Map<String, String> p) {
        String userId = require(p, "user_id");
        String id = Long.toHexString(random.nextLong());
        Map<String, Object> order = new LinkedHashMap<>(p);
        order.put("order_id", id);
        order.put("status", "unpaid");
        orders.put(id, order);
        String url = getUrl() + "/payment/order?order_id=" + id;
        switch (path) {
            case "/payment/alipay/order":
                return "out_trade_no=" + id + "&user_id=" + userId + "&subject=" + p.get("subject")
                        + "&total_fee=" + p.get("total_fee");
            case "/payment/alipay/qr-order":
                return map("orderId", id, "codeUrl", url);
            case "/payment/wechat/order":
                return map("appid", p.get("app_id"), "partnerid", "local", "prepayid", id,
                        "packageValue", "Sign=WXPay", "noncestr", Long.toHexString(random.nextLong()),
                        "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", id);
            default:
                return map("orderId", id, "qrCode", url, "productName", p.get("product_id"));
        }
    }

    private static String require(Map<String, String> p, String name) {
        String value = p.get(name);
        if (value == null || value.isEmpty()) {
            throw new Refusal(400, 400, name + " is required");
        }
        return value;
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private String error(int code, String message) {
        return gson.toJson(map("code", code, "message", message));
    }

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            parse(body.toString(StandardCharsets.UTF_8), p);
        }
        return p;
    }

    private static void parse(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private static void send(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static class Refusal extends RuntimeException {
        final int status;
        final int code;

        Refusal(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }
}
