/*
 * Stand-in for the image feed server (image.baidu.com's channel/listjson) that FeedLoadRunnable
 * calls, which can't be had here. It lists the image files of one folder, sorted by name and paged
 * by pn and rn, and serves each thumbnail scaled to THUMB_WIDTH and each full file as it is. It
 * listens on 127.0.0.1 port 80; the JVM setting -Djdk.net.hosts.file=stubs/hosts sends
 * image.baidu.com there. Tests and the start run it in-process.
 */
package feedstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Records every request in requests, then routes by path: /channel/listjson answers pn and rn with
 * a JSON page over the sorted images() list (a missing pn or rn counts as 0, so no rn gives an
 * empty data array), and a /first/name path serves that folder file, scaled when first is thumb,
 * else 404. While cutAfter is above 0 it is checked first, so even thumbnail requests get the raw
 * file cut short. Thumbnail height keeps the aspect ratio, at least 1: a 400x300 image gives 150.
 */
public final class FeedServer {
    public static final String HOST = "http://image.baidu.com";
    public static final int THUMB_WIDTH = 200;

    /** Each request's path and query, in the order they came. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    /** Above 0, a picture's body breaks off after this many bytes, as when the network drops. */
    public volatile int cutAfter;
    private final File folder;
    private final HttpServer server;

    public FeedServer(File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requests.add(exchange.getRequestURI().toString());
        String[] parts = path.split("/");
        File file = parts.length == 3 ? new File(folder, parts[2]) : null;
        if (cutAfter > 0 && file != null && file.isFile()) {
            // Chunked and left unfinished, so the client's read fails when the connection closes.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(Files.readAllBytes(file.toPath()), 0, cutAfter);
            exchange.getResponseBody().flush();
            throw new IOException("connection dropped");
        }
        try {
            if (path.equals("/channel/listjson")) {
                String query = exchange.getRequestURI().getRawQuery();
                byte[] body = list(param(query, "pn"), param(query, "rn")).getBytes(StandardCharsets.UTF_8);
                send(exchange, 200, "application/json; charset=utf-8", body);
                return;
            }
            if (file == null || !file.isFile()) {
                send(exchange, 404, "text/plain", new byte[0]);
            } else if (parts[1].equals("thumb")) {
                send(exchange, 200, "image/png", thumbnail(file));
            } else {
                send(exchange, 200, URLConnection.guessContentTypeFromName(file.getName()),
                        Files.readAllBytes(file.toPath()));
            }
        } finally {
            exchange.close();
        }
    }

    private static int param(String query, String name) {
        Matcher m = Pattern.compile("(?:^|&)" + name + "=(\\d+)").matcher(query == null ? "" : query);
        return m.find() ? Integer.parseInt(m.group(1)) : 0;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body)
            throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private File[] images() {
        File[] files = folder.listFiles((dir, name) -> name.matches("(?i).+\\.(png|jpe?g|gif)"));
        files = files == null ? new File[0] : files;
        Arrays.sort(files);
        return files;
    }

    private String list(int pn, int rn) throws IOException {
        File[] files = images();
        StringBuilder json = new StringBuilder("{\"data\":[");
        for (int i = pn; i < Math.min(files.length, pn + rn); i++) {
            File file = files[i];
            BufferedImage image = ImageIO.read(file);
            String name = file.getName();
            if (i > pn) {
                json.append(',');
            }
            json.append("{\"abs\":\"").append(name.substring(0, name.lastIndexOf('.')))
                    .append("\",\"thumbnail_url\":\"").append(HOST).append("/thumb/").append(name)
                    .append("\",\"thumbnail_height\":").append(thumbHeight(image))
                    .append(",\"obj_url\":\"").append(HOST).append("/obj/").append(name)
                    .append("\",\"image_url\":\"").append(HOST).append("/image/").append(name)
                    .append("\",\"image_width\":").append(image.getWidth())
                    .append(",\"image_height\":").append(image.getHeight()).append('}');
        }
        return json.append("]}").toString();
    }

    private static int thumbHeight(BufferedImage image) {
        return Math.max(1, Math.round(image.getHeight() * (float) THUMB_WIDTH / image.getWidth()));
    }

    private static byte[] thumbnail(File file) throws IOException {
        BufferedImage image = ImageIO.read(file);
        BufferedImage thumb = new BufferedImage(THUMB_WIDTH, thumbHeight(image),
                BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = thumb.createGraphics();
        g.drawImage(image, 0, 0, thumb.getWidth(), thumb.getHeight(), null);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(thumb, "png", out);
        return out.toByteArray();
    }
}
