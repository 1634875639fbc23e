// Stand-in for the OneSignal REST API (https://onesignal.com/api/v1/notifications), which can't be reached here.
// It serves HTTPS on 127.0.0.1:443 with the key of the trust store that the JVM is given, and sends to the
// players of the one app in app.json beside that key.
package onesignal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class OneSignalServer {

  private static final Map<String, JSONObject> notifications = new ConcurrentHashMap<>();
  private static JSONObject app;

  private OneSignalServer() {
  }

  // Starts the server, once per JVM.
  public static synchronized void start() throws Exception {
    if (app != null) {
      return;
    }
    Path keyFile = Paths.get(System.getProperty("javax.net.ssl.trustStore"));
    char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
    KeyStore keys = KeyStore.getInstance("PKCS12");
    try (InputStream in = new FileInputStream(keyFile.toFile())) {
      keys.load(in, password);
    }
    KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    keyManagers.init(keys, password);
    SSLContext ssl = SSLContext.getInstance("TLS");
    ssl.init(keyManagers.getKeyManagers(), null, null);
    HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
    server.setHttpsConfigurator(new HttpsConfigurator(ssl));
    server.createContext("/api/v1/notifications", OneSignalServer::handle);
    app = new JSONObject(new String(Files.readAllBytes(keyFile.resolveSibling("app.json")), StandardCharsets.UTF_8));
    server.start();
  }

  // The accepted notification of that id, as it was posted.
  public static JSONObject notification(String id) {
    return notifications.get(id);
  }

  private static void handle(HttpExchange exchange) throws IOException {
    int status = 200;
    JSONObject answer = new JSONObject();
    try {
      JSONObject body = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
      if (!("Basic " + app.getString("rest_api_key")).equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
        status = 403;
        answer.put("errors", new JSONArray().put("Please include a case-sensitive header of Authorization: Basic <YOUR-REST-API-KEY-HERE> with a valid REST API key."));
      } else if (!app.getString("id").equals(body.optString("app_id"))) {
        status = 400;
        answer.put("errors", new JSONArray().put("app_id not found. You may be missing a Content-Type: application/json header."));
      } else {
        JSONArray players = app.getJSONArray("players");
        int recipients = 0;
        for (int i = 0; i < players.length(); i++) {
          if (receives(players.getJSONObject(i), body)) {
            recipients++;
          }
        }
        String id = recipients == 0 ? "" : UUID.randomUUID().toString();
        answer.put("id", id).put("recipients", recipients);
        if (recipients == 0) {
          answer.put("errors", new JSONArray().put("All included players are not subscribed"));
        } else {
          notifications.put(id, body);
        }
      }
    } catch (JSONException | RuntimeException e) {
      status = 400;
      answer = new JSONObject(Map.of("errors", new JSONArray().put(String.valueOf(e.getMessage()))));
    }
    byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
    exchange.sendResponseHeaders(status, out.length);
    try (OutputStream stream = exchange.getResponseBody()) {
      stream.write(out);
    }
  }

  private static boolean receives(JSONObject player, JSONObject body) throws JSONException {
    JSONArray segments = body.optJSONArray("included_segments");
    if (segments != null) {
      JSONArray own = player.getJSONArray("segments");
      for (int i = 0; i < own.length(); i++) {
        if (contains(segments, own.getString(i))) {
          return true;
        }
      }
      return false;
    }
    JSONArray ids = body.optJSONArray("include_player_ids");
    if (ids != null) {
      return contains(ids, player.getString("id"));
    }
    JSONArray filters = body.optJSONArray("filters");
    return filters != null && matches(player.getJSONObject("tags"), filters);
  }

  private static boolean contains(JSONArray values, String value) throws JSONException {
    for (int i = 0; i < values.length(); i++) {
      if (value.equals(values.getString(i))) {
        return true;
      }
    }
    return false;
  }

  // Consecutive filters are ANDed; {"operator": "OR"} separates the groups.
  private static boolean matches(JSONObject tags, JSONArray filters) throws JSONException {
    boolean group = true;
    for (int i = 0; i < filters.length(); i++) {
      JSONObject filter = filters.getJSONObject(i);
      if ("OR".equals(filter.optString("operator"))) {
        if (group) {
          return true;
        }
        group = true;
      } else {
        group &= matches(tags, filter);
      }
    }
    return group;
  }

  private static boolean matches(JSONObject tags, JSONObject filter) throws JSONException {
    // Only tag filters are handled in this stub; any other field fails the request with status
    // 400, whereas OneSignal also filters on fields other than tags.
    if (!"tag".equals(filter.optString("field"))) {
      throw new JSONException("Unsupported filter field: " + filter.optString("field"));
    }
    String tag = tags.optString(filter.getString("key"), null);
    String value = filter.getString("value");
    switch (filter.getString("relation")) {
      case "=":
        return value.equals(tag);
      case "!=":
        return tag != null && !value.equals(tag);
      case ">":
        return tag != null && Double.parseDouble(tag) > Double.parseDouble(value);
      case "<":
        return tag != null && Double.parseDouble(tag) < Double.parseDouble(value);
      // Relations other than =, !=, > and < fail with 400 in this stub, while OneSignal also
      // accepts exists and not_exists for tags.
      default:
        throw new JSONException("Unsupported relation: " + filter.getString("relation"));
    }
  }
}
