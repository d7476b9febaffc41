/*
 * Runs an HTTP server on a free loopback port whose four form-posted endpoints share in-memory
 * maps, each answering JSON {code, desc, data} with HTTP 200 and code 100 on success. initMobApp
 * issues a key id and a random 16-character AES key; login needs that id and maps an email, code
 * or access token to an account made on first use, with ids counting up from 1. It then stores a
 * new session and returns accountId and sessionId, AES/ECB-encrypted as hex. An email's first
 * password is kept, and a later one that differs gives -2. user_info and user_partModify look up
 * the session, and an unknown one gives -3.
 */
package usercentre;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.codehaus.jackson.map.ObjectMapper;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the user-centre server (a sign-in server, not rebuilt): a plain in-memory server on
 * loopback, answering the four APIs that the plug-in calls.
 */
public class UserCentreServer {
    private static final String KEY_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    private final SecureRandom random = new SecureRandom();
    private final ObjectMapper mapper = new ObjectMapper();
    /** AES key id to key */
    private final Map<String, String> aesKeys = new HashMap<>();
    /** email username to password hash */
    private final Map<String, String> passwords = new HashMap<>();
    /** login name (username, code or access token) to account id */
    private final Map<String, String> accounts = new HashMap<>();
    /** session id to account id */
    private final Map<String, String> sessions = new HashMap<>();
    /** account id to its user info */
    private final Map<String, Map<String, String>> userInfos = new HashMap<>();
    private HttpServer server;

    /**
     * @return the server's address with its scheme, for DataRequest.ucHostWithScheme
     */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/initMobApp.html", exchange -> answer(exchange, initMobApp()));
        server.createContext("/api/login.html", exchange -> answer(exchange, login(form(exchange))));
        server.createContext("/api/user_info.html", exchange -> answer(exchange, userInfo(form(exchange))));
        server.createContext("/api/user_partModify.html", exchange -> answer(exchange, partModify(form(exchange))));
        server.start();
        return "http://localhost:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized Map<String, Object> initMobApp() {
        String id = UUID.randomUUID().toString();
        StringBuilder key = new StringBuilder();
        while (key.length() < 16) {
            key.append(KEY_CHARS.charAt(random.nextInt(KEY_CHARS.length())));
        }
        aesKeys.put(id, key.toString());
        Map<String, String> data = new LinkedHashMap<>();
        data.put("id", id);
        data.put("key", key.toString());
        return result(100, null, data);
    }

    private synchronized Map<String, Object> login(Map<String, String> form) {
        String key = aesKeys.get(form.get("aesId"));
        if (key == null) {
            return result(-321, "The app must be initialised again", null);
        }
        String name;
        switch (String.valueOf(form.get("source"))) {
            case "2":
                name = form.get("username");
                String known = passwords.putIfAbsent(name, form.get("password"));
                if (known != null && !known.equals(form.get("password"))) {
                    return result(-2, "Wrong email or password", null);
                }
                break;
            case "0":
                name = "code " + form.get("code");
                break;
            case "1":
                name = "token " + form.get("accessToken");
                break;
            default:
                return result(-1, "Unknown login source", null);
        }
        String accountId = accounts.computeIfAbsent(name, this::newAccount);
        String sessionId = UUID.randomUUID().toString();
        sessions.put(sessionId, accountId);
        return result(100, null, encryptHex(key, "accountId=" + accountId + "&sessionId=" + sessionId));
    }

    private String newAccount(String name) {
        String accountId = String.valueOf(userInfos.size() + 1);
        Map<String, String> info = new LinkedHashMap<>();
        info.put("nickname", name);
        info.put("avatarUrl", "avatar/" + accountId + ".png");
        info.put("name", name);
        info.put("mobile", "");
        info.put("sex", "0");
        info.put("useDays", "1");
        userInfos.put(accountId, info);
        return accountId;
    }

    private synchronized Map<String, Object> userInfo(Map<String, String> form) {
        Map<String, String> info = userInfos.get(sessions.get(form.get("session")));
        return info == null ? result(-3, "Please log in again", null) : result(100, null, info);
    }

    private synchronized Map<String, Object> partModify(Map<String, String> form) {
        Map<String, String> info = userInfos.get(sessions.get(form.get("session")));
        if (info == null) {
            return result(-3, "Please log in again", null);
        }
        if (form.containsKey("nickName")) {
            info.put("nickname", form.get("nickName"));
        }
        if (form.containsKey("sex")) {
            info.put("sex", form.get("sex"));
        }
        return result(100, null, null);
    }

    private static Map<String, Object> result(int code, String desc, Object data) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("code", code);
        result.put("desc", desc);
        result.put("data", data);
        return result;
    }

    private static String encryptHex(String key, String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return HexFormat.of().formatHex(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                form.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"),
                        URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
        return form;
    }

    private void answer(HttpExchange exchange, Map<String, Object> result) throws IOException {
        byte[] body = mapper.writeValueAsBytes(result);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
