package stub;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's backend: the property server (http://HOST/<module>/<method>, replies
 * {"code":200,"msg":"...","data":{...}}) and the door-access cloud (/ci/..., replies
 * {"code":200,"msg":"...","result":...}). Plain JDK HttpServer on the loopback, state in memory,
 * seed data from "seed.json" on the class path. No SMS gateway: codes are printed to the console.
 * Also serves /files/<name>: uploads, pictures (a small PNG made here) and the update APK.
 */
public class StubServer {

    private final HttpServer server;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Store store;
    private final Map<String, byte[]> pictures = new HashMap<String, byte[]>();
    private byte[] apk;

    private StubServer(int port) throws IOException {
        InputStream in = StubServer.class.getResourceAsStream("/seed.json");
        if (in == null) {
            throw new IOException("seed.json not on the class path");
        }
        try {
            store = new Store(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
        } finally {
            in.close();
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                try {
                    serve(ex);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    send(ex, 500, "application/json;charset=UTF-8",
                            "{\"code\":500,\"msg\":\"服务器内部错误\"}".getBytes(StandardCharsets.UTF_8));
                } finally {
                    ex.close();
                }
            }
        });
        server.setExecutor(pool);
        server.start();
    }

    /** Starts on the loopback; port 0 takes a free port. */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    // 测试用：最近一次发给该手机号和类型的验证码，没有则为 null
    public String smsCode(String phone, String type) {
        synchronized (store) {
            return store.sms.get(phone + "|" + type);
        }
    }

    // 测试用：收到的投诉和意见（表单字段，files 为上传图片的地址，逗号分隔）
    public List<Map<String, String>> messages() {
        synchronized (store) {
            return new ArrayList<Map<String, String>>(store.messages);
        }
    }

    // 测试用：按手机号取存储的用户（含 password），没有则为 null
    public JsonObject user(String phone) {
        synchronized (store) {
            JsonObject u = store.find("users", "mobilePhone", phone);
            return u == null ? null : u.deepCopy();
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8100;
        StubServer s = start(port);
        System.out.println("Stub server listening on " + s.baseUrl());
    }

    private void serve(HttpExchange ex) throws IOException {
        // 按原样取路径（"//user/..." 会被 URI 当成主机名），多个斜杠合成一个
        String path = ex.getRequestURI().toString().replaceFirst("^[a-zA-Z]+://[^/]*", "")
                .replaceFirst("[?#].*", "").replaceAll("/+", "/");
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null || host.isEmpty()) {
            host = "127.0.0.1:" + getPort();
        }
        if (path.startsWith("/files/")) {
            serveFile(ex, path.substring(7));
            return;
        }
        Map<String, String> form = new HashMap<String, String>();
        List<String> uploads = new ArrayList<String>();
        parseForm(ex.getRequestURI().getRawQuery(), form);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
            parseMultipart(body, type, form, uploads);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), form);
        }
        JsonObject reply;
        synchronized (store) {
            reply = store.call(path.length() > 0 ? path.substring(1) : path, form, uploads);
        }
        int status = reply.get("code").getAsInt() == 404 ? 404 : 200;
        byte[] out = Store.out(reply, "http://" + host).toString().getBytes(StandardCharsets.UTF_8);
        send(ex, status, "application/json;charset=UTF-8", out);
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        byte[] data;
        String type = "image/png";
        synchronized (store) {
            data = store.files.get(name);
        }
        if (data != null) {
            type = name.endsWith(".png") ? "image/png" : "image/jpeg";
        } else if (name.equals("property_" + store.version.get("versionCode").getAsInt() + ".apk")) {
            data = apk();
            type = "application/vnd.android.package-archive";
        } else if (name.matches(".*\\.(png|jpg|jpeg)")) {
            data = picture(name);
        } else {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        // 断点续传：Range: bytes=N- 或 bytes=N-M
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range);
        if (m != null && m.matches()) {
            int from = Integer.parseInt(m.group(1));
            int to = m.group(2).isEmpty() ? data.length - 1 : Math.min(Integer.parseInt(m.group(2)), data.length - 1);
            if (from >= data.length || from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
                send(ex, 416, type, new byte[0]);
                return;
            }
            byte[] part = new byte[to - from + 1];
            System.arraycopy(data, from, part, 0, part.length);
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
            send(ex, 206, type, part);
            return;
        }
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        send(ex, 200, type, data);
    }

    // 占位图片：按名字取色的纯色 PNG
    private synchronized byte[] picture(String name) throws IOException {
        byte[] data = pictures.get(name);
        if (data == null) {
            BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.4f, 0.9f);
            for (int x = 0; x < 96; x++) {
                for (int y = 0; y < 96; y++) {
                    image.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            ImageIO.write(image, "png", bout);
            data = bout.toByteArray();
            pictures.put(name, data);
        }
        return data;
    }

    // 更新包：固定内容的字节（不是真正的 APK）
    private synchronized byte[] apk() {
        if (apk == null) {
            apk = new byte[64 * 1024];
            byte[] head = "PK\u0003\u0004property-stub-apk".getBytes(StandardCharsets.ISO_8859_1);
            for (int i = 0; i < apk.length; i++) {
                apk[i] = i < head.length ? head[i] : (byte) (i * 31);
            }
        }
        return apk;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            OutputStream os = ex.getResponseBody();
            os.write(data);
            os.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            bout.write(buffer, 0, len);
        }
        return bout.toByteArray();
    }

    private static void parseForm(String text, Map<String, String> form) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int i = pair.indexOf('=');
            String key = i < 0 ? pair : pair.substring(0, i);
            String value = i < 0 ? "" : pair.substring(i + 1);
            form.put(decode(key), decode(value));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            // 解不开的 % 转义原样保留
            return s;
        }
    }

    // multipart/form-data：文本字段进 form，文件存入 store，地址按顺序进 uploads
    private void parseMultipart(byte[] body, String type, Map<String, String> form, List<String> uploads) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (!b.find()) {
            return;
        }
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(Pattern.quote("--" + b.group(1)))) {
            int h = part.indexOf("\r\n\r\n");
            if (part.startsWith("--") || h < 0) {
                continue;
            }
            String head = part.substring(0, h);
            String content = part.substring(h + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            String name = attr(head, "name");
            String fileName = attr(head, "filename");
            byte[] data = content.getBytes(StandardCharsets.ISO_8859_1);
            if (fileName == null) {
                if (name != null) {
                    form.put(name, new String(data, StandardCharsets.UTF_8));
                }
            } else if (data.length > 0) {
                synchronized (store) {
                    uploads.add(store.saveFile(fileName, data));
                }
            }
        }
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("\\b" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }
}
