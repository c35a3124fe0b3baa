package com.mivivel.voice.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stands in for the app's backend (NetWork.HTTP_HEADER), which cannot be reached here. JDK only:
 * java stubs/com/mivivel/voice/stub/ApiServer.java PORT
 * then start the app with -Dmivivel.voice.http_header=http://localhost:PORT/
 * POST locating/User/login  -> {"data":{"accessToken","tokenType"}}, a fresh token each time
 * POST locating/User/info   -> {"data":{"name","id"}} only with Authorization "Bearer token"
 * POST locating/config/update -> {"message": ...}
 */
public class ApiServer {

    private static final String TOKEN_TYPE = "Bearer";

    /** 已发出的 token 与对应的用户编号 */
    private final Map<String, Integer> tokens = new ConcurrentHashMap<>();
    private final AtomicInteger nextUser = new AtomicInteger(10001);

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        ApiServer api = new ApiServer();
        server.createContext("/locating/User/login", api::login);
        server.createContext("/locating/User/info", api::info);
        server.createContext("/locating/config/update", api::update);
        server.start();
        System.out.println("ApiServer on port " + port);
    }

    private void login(HttpExchange exchange) throws IOException {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, nextUser.getAndIncrement());
        reply(exchange, 200, "{\"code\":200,\"data\":{\"accessToken\":\"" + token
                + "\",\"tokenType\":\"" + TOKEN_TYPE + "\"}}");
    }

    private void info(HttpExchange exchange) throws IOException {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        Integer id = null;
        if (auth != null && auth.startsWith(TOKEN_TYPE + " ")) {
            id = tokens.get(auth.substring(TOKEN_TYPE.length() + 1));
        }
        if (id == null) {
            reply(exchange, 401, "{\"code\":401,\"message\":\"unauthorized\"}");
            return;
        }
        reply(exchange, 200, "{\"code\":200,\"data\":{\"name\":\"voice" + id + "\",\"id\":\"" + id + "\"}}");
    }

    private void update(HttpExchange exchange) throws IOException {
        reply(exchange, 200, "{\"code\":200,\"message\":\"当前已是最新版本\"}");
    }

    private static void reply(HttpExchange exchange, int status, String json) throws IOException {
        // 请求体不需要
        exchange.getRequestBody().close();
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
