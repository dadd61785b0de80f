/*
 * Stand-in for the profile-picture server (the server behind SIPProvider.profilePictureBaseUrl
 * that PictureUploader uploads to). A plain HTTP server on a loopback port, on the JDK's
 * com.sun.net.httpserver:
 *   PUT <url()>/<username>, body = the picture's bytes, header
 *     "Authorization: Basic base64(username:password)": stored as that user's picture when the
 *     credentials are the ones given at start and the path names that user (200); otherwise 401
 *     and nothing is stored.
 *   GET <url()>/<username>: the stored picture's bytes (200), or 404 when none was stored.
 * Tests create it, start() it, give url() as the base URL and read stored(user).
 */
package com.elvalio.itelmobiledialer.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

public final class PictureServerStandIn {
    private final String username;
    private final String password;
    private final Map<String, byte[]> pictures = new HashMap<String, byte[]>();
    private HttpServer server;

    public PictureServerStandIn(String username, String password) {
        this.username = username;
        this.password = password;
    }

    /** Listens on a free loopback port. */
    public synchronized void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                PictureServerStandIn.this.handle(exchange);
            }
        });
        server.start();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The base URL, without a trailing slash (e.g. "http://127.0.0.1:41234"). */
    public synchronized String url() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    /** The picture stored for user, or null when none was uploaded. */
    public synchronized byte[] stored(String user) {
        byte[] picture = pictures.get(user);
        return picture == null ? null : picture.clone();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String user = exchange.getRequestURI().getPath().substring(1);
        String method = exchange.getRequestMethod();
        byte[] body = exchange.getRequestBody().readAllBytes();
        if (method.equals("PUT")) {
            if (!user.equals(username) || !isAuthorized(exchange.getRequestHeaders().getFirst("Authorization"))) {
                respond(exchange, 401, new byte[0]);
                return;
            }
            synchronized (this) {
                pictures.put(user, body);
            }
            respond(exchange, 200, new byte[0]);
        } else {
            byte[] picture = stored(user);
            if (picture == null) {
                respond(exchange, 404, new byte[0]);
            } else {
                exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
                respond(exchange, 200, picture);
            }
        }
    }

    private boolean isAuthorized(String header) {
        if (header == null || !header.startsWith("Basic ")) {
            return false;
        }
        String given;
        try {
            given = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return false;
        }
        return given.equals(username + ":" + password);
    }

    private static void respond(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
