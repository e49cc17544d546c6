// Stand-in for the app's own API server, which can't be had: a single-file program on the JDK's
// HTTP server that answers every request KxHttpApi makes. It serves its clock, keeps a registry of
// the devices that register, prints each event, ad report and connection report as it comes, and
// serves the node list from nodes.json.
// Run from the project's root: java stubs/server/KxApiServer.java [port] [clock offset in seconds]
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class KxApiServer {
  private static final Pattern DEVICE_ID = Pattern.compile("\"deviceId\"\\s*:\\s*\"([^\"]*)\"");
  private static final Map<String, String> devices = new ConcurrentHashMap<>();

  public static void main(String[] args) throws IOException {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : 8731;
    long clockOffset = args.length > 1 ? Long.parseLong(args[1]) : 0;
    Path nodes = Path.of(System.getProperty("nodes", "stubs/server/nodes.json"));
    HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
    server.createContext("/api/time", exchange -> reply(exchange, "{\"code\":\"0\",\"msg\":\"ok\",\"result\":"
        + (System.currentTimeMillis() / 1000 + clockOffset) + "}"));
    server.createContext("/api/nodes", exchange -> reply(exchange,
        "{\"code\":0,\"msg\":\"ok\",\"result\":" + Files.readString(nodes) + "}"));
    server.createContext("/api/register", exchange -> {
      String body = body(exchange);
      Matcher id = DEVICE_ID.matcher(body);
      devices.put(id.find() ? id.group(1) : "unknown", body);
      log("register " + body + " (" + devices.size() + " devices)");
      reply(exchange, "{\"code\":\"0\",\"msg\":\"ok\"}");
    });
    for (String report : new String[] {"event", "ad", "connect"}) {
      server.createContext("/api/" + report, exchange -> {
        log(report + " " + body(exchange));
        reply(exchange, "{\"code\":\"0\",\"msg\":\"ok\"}");
      });
    }
    server.start();
    log("listening on http://localhost:" + port + "/");
  }

  private static String body(HttpExchange exchange) throws IOException {
    return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
  }

  private static void reply(HttpExchange exchange, String json) throws IOException {
    byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
    exchange.sendResponseHeaders(200, bytes.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(bytes);
    }
  }

  private static synchronized void log(String line) {
    System.out.println(line);
    System.out.flush();
  }
}
