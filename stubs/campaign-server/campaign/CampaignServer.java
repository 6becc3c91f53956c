/*
 * Stand-in for the campaign server that CONTAIN.apiAds names, which cannot be had here: a small
 * working replacement on the JDK's own HTTP server.
 *
 *   GET <base>/api/getads/users/<id>   {"data":{"pushs":[...]}} with the campaigns stored for that user
 *                                      in <data>/<id>.json (a JSON array); an unknown user gets 404.
 *   GET <base>/images/<name>           the campaigns' placeholder images, from <data>/images.
 *
 * "${base}" in a stored campaign becomes this server's own address as the client reached it, so the
 * icon and image links point back here. Start: java stubs/campaign-server/campaign/CampaignServer.java <port> [data dir]
 */
package campaign;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class CampaignServer {
    private static final String USERS = "/api/getads/users/";
    private static final String IMAGES = "/images/";

    private final HttpServer server;
    private final Path data;

    /** Listens on the loopback address; port 0 takes a free port. */
    public CampaignServer(int port, Path data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The address to put before "/api/getads/users/<id>". */
    public String base() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Path file = null;
        String type = "application/json; charset=utf-8";
        if (path.startsWith(USERS)) {
            file = data.resolve(path.substring(USERS.length()) + ".json");
        } else if (path.startsWith(IMAGES)) {
            file = data.resolve("images").resolve(path.substring(IMAGES.length()));
            type = "image/png";
        }
        if (!"GET".equals(exchange.getRequestMethod()) || file == null || !Files.isRegularFile(file)) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] body = Files.readAllBytes(file);
        if (path.startsWith(USERS)) {
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
            String pushs = new String(body, StandardCharsets.UTF_8).replace("${base}", base);
            body = ("{\"data\":{\"pushs\":" + pushs + "}}").getBytes(StandardCharsets.UTF_8);
        }
        send(exchange, 200, type, body);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/campaign-server/data");
        CampaignServer server = new CampaignServer(port, data);
        System.out.println("Campaign server on " + server.base() + USERS + "<user id>, data in " + data);
    }
}
