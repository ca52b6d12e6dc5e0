/*
 * Stand-in for the news server at http://www.novosti-server.example/listanovosti (NovostiActivity.URL),
 * which can't be had here. GET /listanovosti answers with the JSON array of news in the given file,
 * read anew on each request, so items can be added while it runs; every other request gets 404.
 * It listens on 127.0.0.1 port 80 (the URL has no port); stubs/hosts points the name here.
 *
 * Start: java stubs/novostiserver/NovostiServer.java [file]   (default stubs/novosti.json)
 */
package novostiserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class NovostiServer {

    public static HttpServer pokreni(Path fajl) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
        server.createContext("/", razmena -> {
            boolean lista = "GET".equals(razmena.getRequestMethod())
                    && "/listanovosti".equals(razmena.getRequestURI().getPath());
            byte[] telo = lista ? Files.readAllBytes(fajl) : "Nije pronadjeno".getBytes(StandardCharsets.UTF_8);
            razmena.getResponseHeaders().set("Content-Type", lista ? "application/json" : "text/plain");
            razmena.sendResponseHeaders(lista ? 200 : 404, telo.length);
            try (OutputStream izlaz = razmena.getResponseBody()) {
                izlaz.write(telo);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        Path fajl = Paths.get(args.length > 0 ? args[0] : "stubs/novosti.json");
        pokreni(fajl);
        System.out.println("Novosti server: http://127.0.0.1/listanovosti iz " + fajl);
    }
}
