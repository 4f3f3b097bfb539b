/*
 * Stand-in for the API proxy server, which is not part of this project. It answers the store
 * look-ups with the cart URL that stubs/stores.properties holds for that store, and 404 for what
 * it doesn't hold. Run from the project root: java stubs/apiproxy/ApiProxyStub.java [port]
 */
package apiproxy;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiProxyStub {
    // {base}/2/app/{applicationID}/module/{moduleID}/store/{web|volusion}
    private static final Pattern STORE_LOOKUP = Pattern.compile("/2/app/(\\d+)/module/(\\w+)/store/(web|volusion)/?");

    public static HttpServer start(int port, Path dataFile) throws IOException {
        Properties cartUrls = new Properties();
        try (Reader reader = Files.newBufferedReader(dataFile)) {
            cartUrls.load(reader);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            Matcher lookup = STORE_LOOKUP.matcher(exchange.getRequestURI().getPath());
            String cartUrl = lookup.matches()
                    ? cartUrls.getProperty(lookup.group(3) + "." + lookup.group(1) + "." + lookup.group(2)) : null;
            if (cartUrl == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                byte[] body = ("{\"cartUrl\":\"" + cartUrl + "\"}").getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        start(port, Path.of("stubs/stores.properties"));
        System.out.println("API proxy stand-in on 127.0.0.1:" + port);
    }
}
