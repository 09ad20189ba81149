/*
 * Runs a local HTTP server on a free port and answers the login SDK's endpoints with JSON. handle
 * records each path and parses the body, then route picks the endpoint by path. The login and
 * keepalive endpoints go through issue, which records a session; code/new and __code2key/ use only
 * the newest session, so they succeed only after a ticket has been issued. The constructor points
 * the itlogin.server system property at the server and close clears it, so the server fits
 * try-with-resources.
 */
package com.tencent.itlogin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import crypto.Crypto;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the company login service on 127.0.0.1 (the SDK reaches it through the system
 * property itlogin.server). It keeps an X25519 key pair, agrees the "main" up/down keys with each
 * client public key, issues JWT tickets whose signature is sealed with the down key, checks the
 * codes the SDK derives from them (code2key) and issues server codes for web authentication.
 */
public final class LoginServerStandIn implements AutoCloseable {
  public static final String PASSWORD = "secret";
  public static final String CAPTCHA = "123456";

  private final HttpServer server;
  private final String serverPrivate;
  public final String serverPublic;
  private final Gson gson = new Gson();
  /** SSO codes handed out by get_code, to the device UUID they were asked for. */
  public final Map<String, String> ssoCodes = new ConcurrentHashMap<>();
  /** Tickets issued, with the up/down keys agreed for them. */
  private final List<String[]> sessions = new ArrayList<>();
  /**
   * Every request path in arrival order; handle appends under a lock on this list, so readers
   * should hold the same lock.
   */
  public final List<String> paths = new ArrayList<>();
  /**
   * A nonzero value makes the keepalive endpoint answer with that code instead of a new ticket; it
   * is volatile because it is written from outside while the server's handler thread reads it.
   */
  public volatile int keepAliveCode = 0;

  public LoginServerStandIn() throws Exception {
    // Crypto.newX25519KeyPair answers a JSON object from which private_key and public_key are
    // taken.
    JsonObject kp = gson.fromJson(Crypto.newX25519KeyPair(), JsonObject.class);
    serverPrivate = kp.get("private_key").getAsString();
    serverPublic = kp.get("public_key").getAsString();
    // Port 0 lets the system choose a free port; url() reads it back after binding, which is why
    // the property is set last.
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", this::handle);
    server.start();
    System.setProperty("itlogin.server", url());
  }

  public String url() {
    return "http://127.0.0.1:" + server.getAddress().getPort();
  }

  @Override
  public void close() {
    System.clearProperty("itlogin.server");
    server.stop(0);
  }

  private void handle(HttpExchange ex) throws IOException {
    String path = ex.getRequestURI().getPath();
    synchronized (paths) {
      paths.add(path);
    }
    JsonObject body = new JsonObject();
    byte[] in = ex.getRequestBody().readAllBytes();
    // An empty body leaves an empty JsonObject, so a route that reads a field gets null from get
    // and throws, which ends as a 404 below.
    if (in.length > 0) body = gson.fromJson(new String(in, StandardCharsets.UTF_8), JsonObject.class);
    Object reply;
    try {
      reply = route(path, ex.getRequestURI().getRawQuery(), body);
    } catch (Exception e) {
      // Any exception while routing, such as a missing field or a bad number, gets the same 404 as
      // an unknown path.
      reply = null;
    }
    if (reply == null) {
      ex.sendResponseHeaders(404, -1);
      ex.close();
      return;
    }
    byte[] out = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
    ex.getResponseHeaders().add("Content-Type", "application/json");
    ex.sendResponseHeaders(200, out.length);
    try (OutputStream os = ex.getResponseBody()) {
      os.write(out);
    }
  }

  private Object route(String path, String query, JsonObject body) throws Exception {
    switch (path) {
      case "/get_code": {
        String code = "sso-" + Long.toHexString(System.nanoTime());
        ssoCodes.put(code, body.get("UUID").getAsString());
        return Map.of("Ret", 0, "Msg", "", "Data", Map.of("Code", code));
      }
      case "/get_ticket": {
        if (!ssoCodes.containsKey(body.get("code").getAsString())) {
          return Map.of("Ret", 1003, "Msg", "invalid sso code", "Data", Map.of());
        }
        return Map.of("Ret", 0, "Msg", "", "Data", issue("zhangsan", body.get("public_key").getAsString()));
      }
      case "/itlogin/auth/login": {
        if (!PASSWORD.equals(body.get("password").getAsString())) {
          return Map.of("code", 1001, "message", "wrong password", "data", Map.of());
        }
        return Map.of("code", 0, "message", "", "data",
            issue(body.get("username").getAsString(), body.get("public_key").getAsString()));
      }
      case "/auth/login_flow/login_code": {
        if (!PASSWORD.equals(body.get("password").getAsString())) {
          return Map.of("code", 1001, "message", "wrong password", "data", Map.of("tip", "", "guid", ""));
        }
        // The guid g-1 is the value captcha_login checks, so this call must come first and its
        // guid must be passed on.
        return Map.of("code", 0, "message", "", "data", Map.of("tip", "Code sent to +86 *** 1234", "guid", "g-1"));
      }
      case "/auth/login_flow/captcha_login": {
        if (!CAPTCHA.equals(body.get("code").getAsString()) || !"g-1".equals(body.get("guid").getAsString())) {
          return Map.of("code", 1002, "message", "wrong code", "data", Map.of());
        }
        Map<String, String> issued = issue(body.get("username").getAsString(), body.get("public_key").getAsString());
        // This reply has its own shape: the access token sits under access_tokens.main and the
        // server public key under server_pub.
        return Map.of("code", 0, "message", "", "data", Map.of(
            "ckey", "", "username", issued.get("username"), "user_id", "u-1", "ticket", issued.get("ticket"),
            "access_tokens", Map.of("main", issued.get("access_token"), "web", ""), "server_pub", serverPublic));
      }
      case "/itlogin/auth/keepalive": {
        if (keepAliveCode != 0) return Map.of("code", keepAliveCode, "message", "session expired", "data", Map.of());
        return Map.of("code", 0, "message", "", "data",
            issue(body.get("username").getAsString(), body.get("public_key").getAsString()));
      }
      case "/auth/ntp": {
        long now = System.currentTimeMillis();
        return Map.of("code", 0, "message", "", "data", Map.of("t2", now, "t3", now));
      }
      case "/itlogin/code/new": {
        String[] s = session();
        if (s == null) return Map.of("code", 401, "msg", "not logged in");
        // s[2] is the newest session's down key, and the sealed text is "server-code:" followed by
        // sys_id; this endpoint answers msg rather than message.
        String sealed = Crypto.aesGCMEncryptData("server-code:" + body.get("sys_id").getAsString(), s[2]);
        return Map.of("code", 0, "msg", "", "data", Map.of("code", sealed));
      }
      case "/__code2key/": {
        Map<String, String> q = query(query);
        String code = q.get("code");
        String[] s = session();
        if (s == null || code == null || !code.startsWith("v1.")) return Map.of();
        // The code is split on dots and its second part is read as the timestamp; for "v1.123.x",
        // ts is 123.
        long ts = Long.parseLong(code.split("\\.")[1]);
        // the code the SDK derives from this session's ticket for the app and this endpoint
        String expected = ticket.Ticket.derive(s[0], s[2], s[1], q.get("app"), url() + "/__code2key", "main", ts);
        if (!code.equals(expected)) return Map.of();
        return Map.of("key", "key-" + q.get("app") + "-" + s[3], "staffID", "1", "engName", s[3], "openID", "o-" + s[3]);
      }
      default:
        return null;
    }
  }

  /**
   * Splits a raw query on & and decodes only the values; a pair with no = or with = first is
   * dropped. "app=a%20b&x" gives {app=a b}, and null gives an empty map.
   */
  private static Map<String, String> query(String raw) {
    Map<String, String> q = new HashMap<>();
    if (raw == null) return q;
    for (String kv : raw.split("&")) {
      int i = kv.indexOf('=');
      if (i > 0) q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
    }
    return q;
  }

  private synchronized String[] session() {
    return sessions.isEmpty() ? null : sessions.get(sessions.size() - 1);
  }

  /** A JWT ticket for the user; its signature sealed with the down key agreed with the client. */
  private synchronized Map<String, String> issue(String username, String clientPublic) throws Exception {
    // X25519 agreement of the server's private key with the client's public key gives the secret
    // that both sub-keys are derived from.
    String shared = Crypto.x25519SharedKey(serverPrivate, clientPublic);
    JsonObject req = new JsonObject();
    req.addProperty("main_label", "moa");
    req.addProperty("master_key_label", "derive shared key");
    req.addProperty("shared_key", shared);
    com.google.gson.JsonArray tags = new com.google.gson.JsonArray();
    tags.add("main_up");
    tags.add("main_down");
    req.add("tags", tags);
    // deriveKeys takes the request as JSON text and answers JSON whose sub_keys object holds
    // main_up and main_down.
    JsonObject keys = gson.fromJson(Crypto.deriveKeys(req.toString()), JsonObject.class).getAsJsonObject("sub_keys");
    String up = keys.get("main_up").getAsString();
    String down = keys.get("main_down").getAsString();
    Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
    String header = b64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
    String payload = b64.encodeToString(("{\"sub\":\"" + username + "\",\"iat\":" + System.currentTimeMillis() / 1000 + "}").getBytes(StandardCharsets.UTF_8));
    // The HMAC is keyed with the bytes of the server's private key string and covers
    // header.payload.
    String signature = b64.encodeToString(Crypto.hmac(serverPrivate.getBytes(StandardCharsets.UTF_8), header + "." + payload));
    // The ticket and the access token share header and payload and differ only in the third part:
    // the sealed signature, or "token-" plus the signature, both sealed under the down key.
    String ticket = header + "." + payload + "." + Crypto.aesGCMEncryptData(signature, down);
    String token = header + "." + payload + "." + Crypto.aesGCMEncryptData("token-" + signature, down);
    // session() callers read this array by index, in the order ticket, up, down, username.
    sessions.add(new String[] {ticket, up, down, username});
    Map<String, String> data = new HashMap<>();
    data.put("ticket", ticket);
    data.put("access_token", token);
    data.put("public_key", serverPublic);
    data.put("username", username);
    return data;
  }
}
