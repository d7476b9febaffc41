package com.dradelia.tech.http;

import com.sydator.tech.service.AccountInfoService;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the host framework's request to the user-centre server: posts the params
 * form-encoded to path and reads the answer {"code": int, "desc": string, "data": ...}. It runs
 * on the calling thread.
 */
public abstract class DataRequest {
    /**
     * The user-centre server, a setting: the system property uc.host.
     */
    public static String ucHostWithScheme = System.getProperty("uc.host", "http://localhost:8080");

    protected static final ObjectMapper mapper = new ObjectMapper();

    protected String path;
    protected final Map<String, String> params = new HashMap<>();
    /**
     * A secure request also carries the AES key id and the session.
     */
    protected boolean isSecure;

    public void send() {
        if (isSecure) {
            params.put("aesId", AccountInfoService.getAESId());
            params.put("session", AccountInfoService.getSession());
        }
        JsonNode answer;
        try {
            answer = post();
        } catch (IOException e) {
            onAnswer(-1, e.getMessage(), null);
            return;
        }
        onAnswer(answer.path("code").getIntValue(), answer.path("desc").getTextValue(), answer.get("data"));
    }

    private JsonNode post() throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (param.getValue() != null) {
                form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(param.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(path).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return mapper.readTree(in);
        } finally {
            connection.disconnect();
        }
    }

    /**
     * @param data the answer's data, null when it has none
     */
    protected abstract void onAnswer(int code, String desc, JsonNode data);
}
