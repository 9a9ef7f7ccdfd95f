/*
 * Stand-in for the online wallpaper server, which cannot be had: a small HTTP server on 127.0.0.1
 * that lists the image files of a folder in pages (the JSON LiveWallpaperLoader parses), serves each
 * image and its "_320x480.jpg" thumbnail, and records the download-record POSTs (printed and kept
 * in RECORDS). Run: java wallpaperserver.WallpaperServer FOLDER [PORT] (default port 8090, the
 * app's default wallpaper_server_url).
 */
package wallpaperserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

public class WallpaperServer implements HttpHandler {

    /** The names whose download was recorded, in order. */
    public static final List<String> RECORDS = Collections.synchronizedList(new ArrayList<String>());

    private static final String THUMB = "_320x480.jpg";

    private final File folder;

    private WallpaperServer(File folder) {
        this.folder = folder;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8090;
        start(new File(args[0]), port);
        System.out.println("Wallpaper server on http://127.0.0.1:" + port + "/ serving " + args[0]);
    }

    /** Starts the server on 127.0.0.1:port; stop it with stop(0). */
    public static HttpServer start(File folder, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new WallpaperServer(folder));
        server.start();
        return server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String host = exchange.getRequestHeaders().getFirst("Host");
        try {
            if (path.equals("/wallpapers")) {
                sendList(exchange, "http://" + host + "/");
            } else if (path.startsWith("/images/")) {
                sendImage(exchange, path.substring("/images/".length()));
            } else if (path.startsWith("/record/") && "POST".equals(exchange.getRequestMethod())) {
                String name = path.substring("/record/".length());
                RECORDS.add(name);
                System.out.println("download recorded: " + name);
                send(exchange, 200, "text/plain", "ok".getBytes("UTF-8"));
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
            }
        } finally {
            exchange.close();
        }
    }

    /** Page "page" (from 1) of "size" images: {"wallpapers":[{"url","prefix","record"}...]}. */
    private void sendList(HttpExchange exchange, String base) throws IOException {
        int page = 1;
        int size = 21;
        String query = exchange.getRequestURI().getQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv[0].equals("page")) page = Integer.parseInt(kv[1]);
                if (kv[0].equals("size")) size = Integer.parseInt(kv[1]);
            }
        }
        List<String> names = imageNames();
        StringBuilder json = new StringBuilder("{\"wallpapers\":[");
        for (int i = (page - 1) * size; i < Math.min(page * size, names.size()); i++) {
            String name = names.get(i);
            String encoded = URLEncoder.encode(name, "UTF-8").replace("+", "%20");
            String url = base + "images/" + encoded;
            if (json.charAt(json.length() - 1) == '}') json.append(',');
            json.append("{\"url\":\"").append(url)
                    .append("\",\"prefix\":\"").append(url.substring(0, url.lastIndexOf('.')))
                    .append("\",\"record\":\"").append(base).append("record/").append(encoded).append("\"}");
        }
        json.append("]}");
        send(exchange, 200, "application/json; charset=utf-8", json.toString().getBytes("UTF-8"));
    }

    private List<String> imageNames() {
        List<String> names = new ArrayList<String>();
        String[] files = folder.list();
        if (files != null) {
            Arrays.sort(files);
            for (String name : files) {
                String lower = name.toLowerCase();
                if ((lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png")) && !name.endsWith(THUMB)) {
                    names.add(name);
                }
            }
        }
        return names;
    }

    /** The image itself, or for NAME_320x480.jpg the image NAME.* scaled to 320x480. */
    private void sendImage(HttpExchange exchange, String name) throws IOException {
        File file = new File(folder, name);
        if (imageNames().contains(name)) {
            send(exchange, 200, name.toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg", Files.readAllBytes(file.toPath()));
            return;
        }
        if (name.endsWith(THUMB)) {
            String base = name.substring(0, name.length() - THUMB.length());
            for (String image : imageNames()) {
                if (image.substring(0, image.lastIndexOf('.')).equals(base)) {
                    BufferedImage source = ImageIO.read(new File(folder, image));
                    BufferedImage thumb = new BufferedImage(320, 480, BufferedImage.TYPE_INT_RGB);
                    thumb.createGraphics().drawImage(source, 0, 0, 320, 480, null);
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    ImageIO.write(thumb, "jpg", out);
                    send(exchange, 200, "image/jpeg", out.toByteArray());
                    return;
                }
            }
        }
        send(exchange, 404, "text/plain", new byte[0]);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
    }
}
