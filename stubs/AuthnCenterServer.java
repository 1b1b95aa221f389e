/*
 * A plain stand-in of the authentication server, not the real one: it lets the SDK run in tests and in the
 * example. JDK only, so that `java stubs/AuthnCenterServer.java PORT` starts it; the tests start it in-process.
 * Users come from stubs/users.csv; sessions, captchas and SMS verify codes live in memory. Every answer is JSON
 * with code and message, HTTP 200; code "0" is SDKCodeType.SDK_SUCCESS, and a plain success has the status
 * "Success". The SMS is a line on standard output.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public class AuthnCenterServer {

    static final String SUCCESS = "0";
    static final int WIDTH = 310, HEIGHT = 155, PIECE = 50, TOLERANCE = 4;
    static final String[][] COUNTRIES = {
            {"+852", "中国香港", "^(\\+852){0,1}\\-?[569]\\d{7}$"},
            {"+86", "中国大陆", "^(\\+86){0,1}\\-?1\\d{10}$"},
            {"+886", "中国台湾", "^(\\+886){0,1}\\-?9\\d{8}$"},
            {"+1", "美国", "^(\\+1){0,1}\\-?\\d{10}$"},
            {"+44", "英国", "^(\\+44){0,1}\\-?7\\d{9}$"}};
    static final Pattern MEMBER = Pattern.compile("\"(\\w+)\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"");
    static final Pattern ESCAPE = Pattern.compile("\\\\(u[0-9a-fA-F]{4}|.)");
    static final Pattern POINT_X = Pattern.compile("\"x\"\\s*:\\s*(-?[\\d.]+)");

    /** One user: user_name, password, mobile, email, status. */
    private final List<String[]> users = new ArrayList<>();
    private final Map<String, String[]> sessions = new ConcurrentHashMap<>();
    /** The gap's x of each captcha, by token. */
    public final Map<String, Integer> captchas = new ConcurrentHashMap<>();
    /** The last verify code sent to each mobile. */
    public final Map<String, String> verifyCodes = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;

    public AuthnCenterServer(int port) throws IOException {
        for (String line : Files.readAllLines(Paths.get("stubs/users.csv"))) {
            if (!line.startsWith("#") && !line.isBlank()) {
                users.add(line.split(","));
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/v2/sdk/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        AuthnCenterServer server = new AuthnCenterServer(Integer.parseInt(args[0]));
        server.start();
        System.out.println("stand-in authentication server on " + server.url());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/api/v2/sdk/".length());
        Map<String, String> body = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String[] session = sessions.get(String.valueOf(exchange.getRequestHeaders().getFirst("X-state-token")));
        String answer;
        synchronized (this) {
            answer = answer(path, body, session);
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String answer(String path, Map<String, String> body, String[] session) throws IOException {
        switch (path) {
            case "login":
            case "login/auth":
                return login(find(0, body.get("user_name")), body.get("password"));
            case "login/mobile-pwd":
                return login(find(2, body.get("mobile")), body.get("password"));
            case "login/email-pwd":
                return login(find(3, body.get("email")), body.get("password"));
            case "register/mobile-verify-code": {
                String mobile = body.get("mobile");
                if (!verified(mobile, body.get("verify_code"))) {
                    return error("20002", "短信验证码错误");
                }
                if (find(2, mobile) != null) {
                    return error("20003", "手机号已注册");
                }
                String[] user = {mobile, body.get("password"), mobile, "", "Success"};
                users.add(user);
                return login(user, user[1]);
            }
            case "pwd/update-by-mobile": {
                String[] user = find(2, body.get("mobile"));
                if (user == null || !verified(user[2], body.get("verify_code"))) {
                    return error("20002", "短信验证码错误");
                }
                user[1] = body.get("new_password");
                return login(user, user[1]);
            }
            case "pwd/update":
                if (session == null) {
                    return error("20004", "会话已失效");
                }
                if (!session[1].equals(body.get("old_password"))) {
                    return error("20001", "原密码错误");
                }
                session[1] = body.get("new_password");
                return success("\"status\":\"Success\"");
            case "pwd/skip-update":
                return session == null ? error("20004", "会话已失效") : success("\"status\":\"Success\"");
            case "country-code":
                return countryCodes();
            case "captcha/get":
                return captcha();
            case "captcha/check":
                return checkCaptcha(body);
            default:
                return error("404", "未知接口 " + path);
        }
    }

    private String[] find(int column, String value) {
        for (String[] user : users) {
            if (user[column].equals(value)) {
                return user;
            }
        }
        return null;
    }

    private boolean verified(String mobile, String code) {
        return code != null && code.equals(verifyCodes.remove(mobile));
    }

    private String login(String[] user, String password) {
        if (user == null || !user[1].equals(password)) {
            return error("20001", "账号或密码错误");
        }
        String token = UUID.randomUUID().toString();
        sessions.put(token, user);
        return success("\"status\":" + quote(user[4]) + ",\"session_token\":" + quote(token));
    }

    private String countryCodes() {
        StringBuilder list = new StringBuilder();
        for (String[] country : COUNTRIES) {
            list.append(list.length() == 0 ? "" : ",").append("{\"areaCode\":").append(quote(country[0]))
                    .append(",\"displayMapping\":{\"zh_CN\":").append(quote(country[1]))
                    .append("},\"mobileRegex\":").append(quote(country[2])).append("}");
        }
        return success("\"preferredAreaCode\":\"+86\",\"phoneAreaCodeDefinitions\":[" + list + "]");
    }

    /** A background with a dark gap at a random place, and the piece cut from it, as tall as the background. */
    private String captcha() throws IOException {
        int gapX = PIECE + random.nextInt(WIDTH - 2 * PIECE), gapY = random.nextInt(HEIGHT - PIECE);
        BufferedImage background = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
        BufferedImage piece = new BufferedImage(PIECE, HEIGHT, BufferedImage.TYPE_INT_ARGB);
        float hue = random.nextFloat();
        for (int x = 0; x < WIDTH; x++) {
            for (int y = 0; y < HEIGHT; y++) {
                int rgb = Color.HSBtoRGB(hue + x / (float) WIDTH / 3, 0.5f, 0.6f + 0.4f * y / HEIGHT);
                boolean inGap = x >= gapX && x < gapX + PIECE && y >= gapY && y < gapY + PIECE;
                background.setRGB(x, y, inGap ? new Color(rgb).darker().darker().getRGB() : rgb);
                if (inGap) {
                    piece.setRGB(x - gapX, y, rgb);
                }
            }
        }
        String token = UUID.randomUUID().toString();
        captchas.put(token, gapX);
        return success("\"originalImageBase64\":" + quote(png(background)) + ",\"jigsawImageBase64\":"
                + quote(png(piece)) + ",\"token\":" + quote(token) + ",\"secretKey\":"
                + quote(Long.toHexString(random.nextLong())));
    }

    private String checkCaptcha(Map<String, String> body) {
        Integer gapX = captchas.get(String.valueOf(body.get("token")));
        if (gapX == null) {
            return error("30002", "验证码已失效，请刷新");
        }
        Matcher x = POINT_X.matcher(String.valueOf(body.get("point_json")));
        if (!x.find() || Math.abs(Double.parseDouble(x.group(1)) - gapX) > TOLERANCE) {
            return error("30001", "验证失败，请重试");
        }
        captchas.remove(body.get("token"));
        String code = String.format("%06d", random.nextInt(1000000));
        verifyCodes.put(body.get("sender"), code);
        System.out.println("SMS to " + body.get("sender") + ": verify code " + code);
        return success("\"captchaToken\":" + quote(UUID.randomUUID().toString()));
    }

    private static String png(BufferedImage image) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    private static String success(String fields) {
        return "{\"code\":\"" + SUCCESS + "\",\"message\":\"成功\"," + fields + "}";
    }

    private static String error(String code, String message) {
        return "{\"code\":" + quote(code) + ",\"message\":" + quote(message) + "}";
    }

    private static String quote(String value) {
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    /** The string members of a flat JSON object, unescaped. */
    static Map<String, String> parse(String json) {
        Map<String, String> members = new HashMap<>();
        Matcher member = MEMBER.matcher(json);
        while (member.find()) {
            Matcher escape = ESCAPE.matcher(member.group(2));
            StringBuilder value = new StringBuilder();
            while (escape.find()) {
                String e = escape.group(1);
                String c = e.length() == 5 ? String.valueOf((char) Integer.parseInt(e.substring(1), 16))
                        : e.equals("n") ? "\n" : e.equals("t") ? "\t" : e;
                escape.appendReplacement(value, Matcher.quoteReplacement(c));
            }
            escape.appendTail(value);
            members.put(member.group(1), value.toString());
        }
        return members;
    }
}
