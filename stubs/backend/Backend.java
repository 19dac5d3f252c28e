// Stands in for the app's backend: keeps the user's wallet in memory, credits it with each task
// report (POST /task, form fields task and value) and counts the ad-click reports (POST /click).
// Start: java stubs/backend/Backend.java (port 8080)
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class Backend {

    static long balance;
    static int clicks;

    public static void main(String[] args) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8080), 0);
        server.createContext("/", exchange -> {
            Map<String, String> form = new HashMap<>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] field = pair.split("=", 2);
                form.put(field[0], URLDecoder.decode(field.length > 1 ? field[1] : "", StandardCharsets.UTF_8));
            }
            String answer;
            if (exchange.getRequestURI().getPath().equals("/task")) {
                long value = Long.parseLong(form.get("value"));
                balance += value;
                answer = value + " added to your wallet for task " + form.get("task") + ". Balance: " + balance;
            } else {
                answer = "Ad click reported. Clicks: " + ++clicks;
            }
            System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + form + " -> " + answer);
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("Backend stand-in on http://localhost:8080/");
    }
}
