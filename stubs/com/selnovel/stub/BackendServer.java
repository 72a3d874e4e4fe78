/*
 * Stand-in for the Athena backend (the game's server side of the SDK): login verify, order id,
 * order receipt, pay notify and the "other" url that receives the stats events. A small JDK http
 * server on 127.0.0.1:18080 (the config's "urls" point the app at it) that answers from the
 * request's form fields, prints each request and keeps it so that tests and runs can read it.
 */
package com.selnovel.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BackendServer {
    public static final int PORT = 18080;
    /** JVM-wide slot of the received requests: each Robolectric sandbox loads this class anew. */
    private static final String SHARED = "stub.backend.requests";

    /** Every request so far: {path, form fields}. */
    private static List<Object[]> requests;

    /**
     * Starts the server once per JVM; a busy port is retried for up to two minutes.
     */
    @SuppressWarnings("unchecked")
    public static synchronized void start() throws Exception {
        Object shared = System.getProperties().get(SHARED);
        if (shared != null) {
            requests = (List<Object[]>) shared;
            return;
        }
        List<Object[]> received = Collections.synchronizedList(new ArrayList<Object[]>());
        HttpServer server = null;
        long deadline = System.currentTimeMillis() + 120000;
        while (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            } catch (BindException e) {
                if (System.currentTimeMillis() > deadline) {
                    throw e;
                }
                System.out.println("[Backend] port " + PORT + " busy, retrying");
                Thread.sleep(1000);
            }
        }
        server.createContext("/", new Handler(received));
        server.start();
        requests = received;
        System.getProperties().put(SHARED, received);
        System.out.println("[Backend] listening on http://127.0.0.1:" + PORT);
    }

    /**
     * The form fields of each request received on path, oldest first.
     */
    @SuppressWarnings("unchecked")
    public static List<Map<String, String>> requests(String path) {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        if (requests != null) {
            synchronized (requests) {
                for (Object[] request : requests) {
                    if (path.equals(request[0])) {
                        list.add((Map<String, String>) request[1]);
                    }
                }
            }
        }
        return list;
    }

    private static class Handler implements HttpHandler {
        private final List<Object[]> received;
        private int orders = 0;

        Handler(List<Object[]> received) {
            this.received = received;
        }

        @Override
        public void handle(HttpExchange exchange) {
            try {
                String path = exchange.getRequestURI().getPath();
                InputStream in = exchange.getRequestBody();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) > 0) {
                    body.write(buf, 0, n);
                }
                String form = body.toString("UTF-8");
                String query = exchange.getRequestURI().getRawQuery();
                if (query != null) {
                    form = form.isEmpty() ? query : form + "&" + query;
                }
                Map<String, String> params = parse(form);
                System.out.println("[Backend] " + exchange.getRequestMethod() + " " + path + " " + params);
                received.add(new Object[] { path, params });

                String answer = answer(path, params);
                int code = answer == null ? 404 : 200;
                byte[] bytes = (answer == null ? "not found" : answer).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(code, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                exchange.close();
            }
        }

        private String answer(String path, Map<String, String> p) {
            // A user id that is not one word gets a plain-text error page, as a web server answers
            // a bad request, not JSON.
            if (!value(p, "user_id").matches("[\\w.-]*")) {
                return "bad request: user_id";
            }
            if ("/login/verify".equals(path)) {
                String userId = value(p, "user_id");
                if (userId.isEmpty() || value(p, "token").isEmpty()) {
                    return status(0, "user_id or token is empty");
                }
                String ticket = "{\"user_id\":\"" + userId + "\",\"osdk_user_id\":\"" + userId + "\"}";
                return "{\"status\":1,\"msg\":\"login verified\",\"user_id\":\"" + json(userId)
                        + "\",\"data\":\"\",\"osdk_ticket\":\""
                        + Base64.getEncoder().encodeToString(ticket.getBytes(StandardCharsets.UTF_8)) + "\"}";
            } else if ("/order/id".equals(path)) {
                if (value(p, "product_id").isEmpty() || value(p, "amount").isEmpty()) {
                    return status(0, "product_id or amount is empty");
                }
                String orderId;
                synchronized (this) {
                    orders++;
                    orderId = value(p, "osdk_conf_id") + "-" + value(p, "product_id") + "-" + value(p, "time") + "-" + orders;
                }
                return "{\"status\":1,\"msg\":\"order created\",\"orderId\":\"" + json(orderId) + "\"}";
            } else if ("/order/receipt".equals(path) || "/notify".equals(path)) {
                String orderId = value(p, "order_id");
                return orderId.isEmpty() ? status(0, "order_id is empty") : status(1, "received " + orderId);
            } else if ("/other".equals(path)) {
                String eventId = value(p, "event_id");
                return eventId.isEmpty() ? status(0, "event_id is empty") : status(1, "received " + eventId);
            }
            return null;
        }

        private static String value(Map<String, String> p, String key) {
            String v = p.get(key);
            return v == null ? "" : v;
        }

        private static String status(int status, String msg) {
            return "{\"status\":" + status + ",\"msg\":\"" + json(msg) + "\"}";
        }

        private static String json(String s) {
            return s.replace("\\", "\\\\").replace("\"", "\\\"");
        }

        private static Map<String, String> parse(String form) throws Exception {
            Map<String, String> params = new LinkedHashMap<String, String>();
            for (String pair : form.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
            return params;
        }
    }
}
