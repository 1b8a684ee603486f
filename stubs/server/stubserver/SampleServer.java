package stubserver;

import com.sun.net.httpserver.HttpHandler;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the ad service a.sample.example (stubs/hosts points it at 127.0.0.1):
 * /I/ answers a report with JSON that echoes the parameters it received; /apk/<name> serves the
 * files it holds by name (404 for others), as the page's apk download links do.
 */
public final class SampleServer {

    private SampleServer() {
    }

    public static Map<String, HttpHandler> handlers(Map<String, byte[]> apks) {
        Map<String, HttpHandler> handlers = new LinkedHashMap<>();
        handlers.put("/I/", exchange -> {
            StringBuilder json = new StringBuilder("{");
            for (Map.Entry<String, String> e : StubHttpServer.params(exchange).entrySet()) {
                json.append(json.length() > 1 ? "," : "").append(quote(e.getKey())).append(':').append(quote(e.getValue()));
            }
            StubHttpServer.send(exchange, 200, "application/json; charset=utf-8",
                    json.append('}').toString().getBytes(StandardCharsets.UTF_8));
        });
        handlers.put("/apk/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] apk = apks.get(path.substring("/apk/".length()));
            if (apk == null) {
                StubHttpServer.send(exchange, 404, "no such file: " + path);
            } else {
                StubHttpServer.send(exchange, 200, "application/vnd.android.package-archive", apk);
            }
        });
        return handlers;
    }

    private static String quote(String s) {
        return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }
}
