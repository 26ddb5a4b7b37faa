// Stand-in for the POS application (EDI) that the updater downloads, tests and starts; it is no
// POS application. With the single argument "test" it prints "success" and ends. Otherwise it
// answers GET /ping on localhost:5656 with its own version (Implementation-Version of its jar)
// and the user name it runs as, and goes on running like a server.

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.jar.Manifest;

public class EdiStandIn {

    public static void main(String[] args) throws Exception {
        if (args.length == 1 && args[0].equals("test")) {
            System.out.println("success");
            return;
        }
        Manifest manifest = new Manifest(EdiStandIn.class.getResourceAsStream("/META-INF/MANIFEST.MF"));
        byte[] ping = String.format("{\"server_version\": \"%s\", \"username\": \"%s\"}",
                manifest.getMainAttributes().getValue("Implementation-Version"),
                System.getProperty("user.name")).getBytes(StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 5656), 0);
        server.createContext("/ping", exchange -> {
            exchange.sendResponseHeaders(200, ping.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(ping);
            }
        });
        server.start();
    }
}
