// Stand-in for the content server, which can't be had here.
package server;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

public class ContentServer {

    public static HttpServer start(int port, String address) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/content.php", exchange -> {
            if ("id=images".equals(exchange.getRequestURI().getQuery())) {
                byte[] body = address.getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws Exception {
        start(Integer.parseInt(args[0]), args[1]);
    }
}
