package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.imageio.ImageIO;

/**
 * Stand-in for the app's own server (a.update-host.example): upload/avatar.php keeps the avatar
 * sent with a token, upload/publish.php keeps a post (its text, the page's parameters and its
 * pictures). Pictures arrive as Base64 text and are kept decoded. It answers JSON: status 1 with
 * what it stored, or status 0 and msg when it refuses the request.
 */
public final class AppServer {

    /** A post as stored: every parameter but the pictures, and the pictures decoded. */
    public static final class Post {
        public final Map<String, String> fields;
        public final List<BufferedImage> pictures;

        Post(Map<String, String> fields, List<BufferedImage> pictures) {
            this.fields = fields;
            this.pictures = pictures;
        }
    }

    private static final Map<String, BufferedImage> AVATARS = new ConcurrentHashMap<>();
    private static final List<Post> POSTS = new CopyOnWriteArrayList<>();

    private AppServer() {
    }

    /** The avatar stored for a token, or null. */
    public static BufferedImage avatar(String token) {
        return AVATARS.get(token);
    }

    /** The posts stored, oldest first. */
    public static List<Post> posts() {
        return POSTS;
    }

    /** The server's paths, starting with nothing stored. */
    public static Map<String, HttpHandler> handlers() {
        AVATARS.clear();
        POSTS.clear();
        Map<String, HttpHandler> handlers = new LinkedHashMap<>();
        handlers.put("/upload/avatar.php", exchange -> {
            Map<String, String> p = StubHttpServer.params(exchange);
            String token = p.getOrDefault("token", "");
            BufferedImage picture = decode(p.get("avatar"));
            if (token.isEmpty()) {
                refuse(exchange, "token无效");
            } else if (picture == null) {
                refuse(exchange, "没有图片");
            } else {
                AVATARS.put(token, picture);
                answer(exchange, "{\"status\":1,\"width\":" + picture.getWidth() + ",\"height\":" + picture.getHeight() + "}");
            }
        });
        handlers.put("/upload/publish.php", exchange -> {
            Map<String, String> p = StubHttpServer.params(exchange);
            List<BufferedImage> pictures = new ArrayList<>();
            for (int i = 0; p.containsKey("pic" + i); i++) {
                pictures.add(decode(p.remove("pic" + i)));
            }
            if (p.getOrDefault("access_token", "").isEmpty()) {
                refuse(exchange, "access_token无效");
            } else if (p.getOrDefault("content", "").isEmpty()) {
                refuse(exchange, "没有内容");
            } else if (pictures.contains(null)) {
                refuse(exchange, "图片无法解码");
            } else {
                POSTS.add(new Post(p, pictures));
                answer(exchange, "{\"status\":1,\"id\":" + POSTS.size() + ",\"pictures\":" + pictures.size() + "}");
            }
        });
        return handlers;
    }

    private static BufferedImage decode(String base64) throws IOException {
        if (base64 == null) {
            return null;
        }
        return ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(base64)));
    }

    private static void refuse(HttpExchange exchange, String msg) throws IOException {
        answer(exchange, "{\"status\":0,\"msg\":\"" + msg + "\"}");
    }

    private static void answer(HttpExchange exchange, String json) throws IOException {
        StubHttpServer.send(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }
}
