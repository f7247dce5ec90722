/*
 * Stand-in for the vendor's update server, which cannot be had here. It serves the files of one
 * folder over HTTP on 127.0.0.1, each by the last part of the requested path, with a
 * Content-Length. The app's fixed URLs reach it through the JVM's proxy setting:
 * -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT.
 *
 * Start it beside the app: java stubs/server/updateserver/UpdateServer.java stubs/update 8080
 */
package updateserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

public class UpdateServer {

    /** Starts serving folder on 127.0.0.1:port (0 picks a free port); the caller stops it. */
    public static HttpServer start(Path folder, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            Path file = folder.resolve(path.substring(path.lastIndexOf('/') + 1));
            if (Files.isRegularFile(file)) {
                byte[] body = Files.readAllBytes(file);
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Path.of(args[0]), Integer.parseInt(args[1]));
        System.out.println("serving " + args[0] + " on 127.0.0.1:" + server.getAddress().getPort());
    }
}
