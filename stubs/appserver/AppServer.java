// Stand-in for the app's own server, which can't be had here: takes location uploads and answers the update check.
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Run beside the app: java stubs/appserver/AppServer.java PORT [VERSION_NAME]
 */
public class AppServer {
    /** Each upload taken, as printed. */
    public static final List<String> UPLOADS = Collections.synchronizedList(new ArrayList<String>());

    public static HttpServer start(int port, final String versionName) throws IOException {
        final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/upload", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String upload = "upload headers=" + exchange.getRequestHeaders().entrySet() + " body=" + body;
            UPLOADS.add(upload);
            System.out.println(upload);
            answer(exchange, "{\"status\":\"0\",\"msg\":\"成功\"}");
        });
        server.createContext("/version", exchange -> answer(exchange, "{\"versionName\":\"" + versionName
                + "\",\"downloadUrl\":\"http://127.0.0.1:" + server.getAddress().getPort() + "/wccyr-" + versionName + ".apk\"}"));
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), args.length > 1 ? args[1] : "1.0.0");
        System.out.println("app server on 127.0.0.1:" + server.getAddress().getPort());
    }
}
