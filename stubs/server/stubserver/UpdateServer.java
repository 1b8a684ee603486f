package stubserver;

import com.sun.net.httpserver.HttpHandler;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the app's update server (a.update-host.example): it holds web bundles by CodeVer,
 * answers release/getver.php with the newest one's fields and getgfile.php with a bundle's css,
 * js or png (Base64). Every request it gets is kept, so a test can tell what was asked.
 */
public final class UpdateServer {

    private static final class Bundle {
        final String css;
        final String js;
        final byte[] png;

        Bundle(String css, String js, byte[] png) {
            this.css = css;
            this.js = js;
            this.png = png;
        }
    }

    private final TreeMap<String, Bundle> bundles = new TreeMap<>();
    private volatile String updateSet = "open";
    public final List<String> requests = new CopyOnWriteArrayList<>();

    /** Holds a bundle; png may be null (the bundle keeps the app's own picture). */
    public UpdateServer add(String codeVer, String css, String js, byte[] png) {
        bundles.put(codeVer, new Bundle(css, js, png));
        return this;
    }

    public UpdateServer updateSet(String updateSet) {
        this.updateSet = updateSet;
        return this;
    }

    public Map<String, HttpHandler> handlers() {
        Map<String, HttpHandler> handlers = new LinkedHashMap<>();
        handlers.put("/release/getver.php", exchange -> {
            requests.add(exchange.getRequestURI().toString());
            Map<String, String> q = StubHttpServer.params(exchange);
            Map.Entry<String, Bundle> newest = bundles.lastEntry();
            Bundle b = newest.getValue();
            String json = "{\"CodeVer\":\"" + newest.getKey() + "\",\"ver\":\"" + q.get("ver")
                    + "\",\"bigjsSize\":" + b.js.getBytes(StandardCharsets.UTF_8).length
                    + ",\"mycssSize\":" + b.css.getBytes(StandardCharsets.UTF_8).length
                    + ",\"mypngSize\":" + (b.png == null ? 0 : b.png.length)
                    + ",\"downloadUrl\":\"http://a.update-host.example/release/p5kj_" + q.get("ver") + ".apk\""
                    + ",\"updateDescription\":\"web bundle " + newest.getKey() + "\",\"updateSet\":\"" + updateSet + "\"}";
            StubHttpServer.send(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        });
        handlers.put("/getgfile.php", exchange -> {
            requests.add(exchange.getRequestURI().toString());
            Map<String, String> q = StubHttpServer.params(exchange);
            Bundle b = bundles.get(q.get("CodeVer"));
            if (b == null) {
                StubHttpServer.send(exchange, 404, "no bundle " + q.get("CodeVer"));
            } else if (q.containsKey("css")) {
                StubHttpServer.send(exchange, 200, b.css);
            } else if (q.containsKey("js")) {
                StubHttpServer.send(exchange, 200, b.js);
            } else if (q.containsKey("png") && b.png != null) {
                StubHttpServer.send(exchange, 200, Base64.getEncoder().encodeToString(b.png));
            } else {
                StubHttpServer.send(exchange, 400, "ask for css, js or png");
            }
        });
        return Collections.unmodifiableMap(handlers);
    }
}
