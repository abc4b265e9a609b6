/*
 * Stand-in for the feed server, which can't be had here: answers on 127.0.0.1:8012 from feed.txt.
 * /location?zip=Z gives that zip's places as [{"id","name"}]; /weather?city=ID that place's page.
 */
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class FeedServer {

    public static void start() throws IOException {
        List<String> rows = Files.readAllLines(Paths.get("stubs/feed.txt"));
        HttpServer server;
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8012), 0);
        } catch (BindException running) {
            return;
        }
        server.createContext("/", exchange -> {
            boolean location = exchange.getRequestURI().getPath().equals("/location");
            String key = (location ? "L\t" : "W\t") + exchange.getRequestURI().getQuery().replaceFirst(".*=", "") + "\t";
            List<String> found = new ArrayList<String>();
            for (String row : rows) {
                String[] cell = row.split("\t");
                if (row.startsWith(key)) {
                    found.add(location ? "{\"id\":\"" + cell[2] + "\",\"name\":\"" + cell[3] + "\"}" : cell[2]);
                }
            }
            String body = location ? "[" + String.join(",", found) + "]" : found.isEmpty() ? null : found.get(0);
            byte[] bytes = (body == null ? "not found" : body).getBytes("UTF-8");
            exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
    }
}
