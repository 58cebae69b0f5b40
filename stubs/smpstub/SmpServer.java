/*
 * Stand-in for the SMP (the subscriber server) and the captive portal in front of it; neither can be
 * had here. A small HTTP server on 127.0.0.1 that keeps subscribers, PINs and sessions in memory and
 * computes every answer from what it is sent. It reads the names it uses from the app's
 * elitesmp.properties. JDK only:
 *   java stubs/smpstub/SmpServer.java [--port 8089] [--mac AA:BB:CC:DD:EE:01] [--seed file] [--otp-seconds 300]
 * --mac is the device MAC that the portal sees. A seed file has one subscriber a line:
 *   number,password,expiry (dd-MMM-yyyy HH:mm:ss),mac[,session MACs separated by ;]
 */
package smpstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class SmpServer {
    private static final long DAY = 24L * 3600 * 1000;
    private final SimpleDateFormat expiryFormat = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss", Locale.ENGLISH);
    private final SecureRandom random = new SecureRandom();
    private final Properties keys;
    private final String deviceMac;
    private final long otpMillis;
    private final Map<String, Subscriber> subscribers = new LinkedHashMap<>();
    private final Map<String, String[]> pins = new HashMap<>();
    private final Map<String, String> verifiedPins = new HashMap<>();
    private final Map<String, Set<String>> sessions = new HashMap<>();
    private HttpServer server;
    private int nextId = 1;

    private static class Subscriber {
        String id, number, password, mac, name, email, packageId;
        long expiry;
    }

    /** keys: the app's elitesmp.properties; deviceMac: the MAC the portal sees. */
    public SmpServer(Properties keys, String deviceMac, long otpMillis) {
        this.keys = keys;
        this.deviceMac = deviceMac;
        this.otpMillis = otpMillis;
    }

    public synchronized void seed(Reader seed) throws IOException, ParseException {
        BufferedReader lines = new BufferedReader(seed);
        for (String line; (line = lines.readLine()) != null; ) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split(",", -1);
            Subscriber s = add(f[0].trim(), f[1].trim(), normalise(f[3]), expiryFormat.parse(f[2].trim()).getTime());
            for (String mac : f.length > 4 ? f[4].split(";") : new String[0]) {
                if (!mac.isBlank()) {
                    sessions.computeIfAbsent(s.number, k -> new LinkedHashSet<>()).add(normalise(mac));
                }
            }
        }
    }

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The PIN last sent to the number: what the SMS would carry. */
    public synchronized String pinOf(String number) {
        String[] pin = pins.get(number);
        return pin == null ? null : pin[0];
    }

    private String key(String name) {
        return keys.getProperty(name);
    }

    private static String normalise(String mac) {
        return mac == null ? "" : mac.trim().replace(":", "").replace("-", "").toLowerCase(Locale.ENGLISH);
    }

    private Subscriber add(String number, String password, String mac, long expiry) {
        Subscriber s = new Subscriber();
        s.id = String.valueOf(nextId++);
        s.number = number;
        s.password = password;
        s.mac = mac;
        s.expiry = expiry;
        subscribers.put(number, s);
        return s;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            URI uri = exchange.getRequestURI();
            String path = uri.getPath();
            if (path.endsWith("/generate_204")) {
                if (hasSession(normalise(deviceMac))) {
                    exchange.sendResponseHeaders(204, -1);
                } else {
                    int port = server.getAddress().getPort();
                    exchange.getResponseHeaders().set("Location", "http://127.0.0.1:" + port + "/portal?" + key("KEY_MAC") + "="
                            + URLEncoder.encode(deviceMac, StandardCharsets.UTF_8) + "&Brand=GTPL_TestEnv&packId=40&MaxLoginCount=3");
                    exchange.sendResponseHeaders(302, -1);
                }
            } else if (path.startsWith("/smp/")) {
                Map<String, String> reply;
                synchronized (this) {
                    reply = answer(path.substring(5), parseQuery(uri.getRawQuery()), parseJson(read(exchange.getRequestBody())));
                }
                send(exchange, 200, "application/json", toJson(reply));
            } else {
                send(exchange, 200, "text/html", "<html><body><h1>GTPL WiFi</h1><p>Sign in with the GTPL WiFi app.</p></body></html>");
            }
        } finally {
            exchange.close();
        }
    }

    private synchronized boolean hasSession(String mac) {
        for (Set<String> macs : sessions.values()) {
            if (macs.contains(mac)) {
                return true;
            }
        }
        return false;
    }

    private Map<String, String> reply(String code, String message) {
        Map<String, String> reply = new LinkedHashMap<>();
        reply.put("ResultCode", code);
        reply.put("ReplyMessage", message);
        return reply;
    }

    private Map<String, String> success() {
        return reply("200", key("WEBSERVICES_RESPONSE_SUCCESS"));
    }

    private Subscriber byMac(String mac) {
        for (Subscriber s : subscribers.values()) {
            if (!mac.isEmpty() && mac.equals(s.mac)) {
                return s;
            }
        }
        return null;
    }

    private Map<String, String> answer(String ws, Map<String, String> query, Map<String, String> body) {
        long now = System.currentTimeMillis();
        Subscriber s;
        Map<String, String> reply;
        switch (ws) {
            case "wsSendOTP":
                String number = query.get(key("KEY_MOBILENUMBER"));
                String pin = String.format("%04d", random.nextInt(10000));
                pins.put(number, new String[]{pin, String.valueOf(now + otpMillis)});
                System.out.println("OTP for " + number + ": " + pin);
                return success();
            case "wsVerifyOTP":
                number = query.get(key("KEY_VERIFYOTP_MOBILENUMBER"));
                String[] sent = pins.get(number);
                if (sent == null || !sent[0].equals(query.get(key("KEY_VERIFYOTP_OTP")))) {
                    return reply("480", "Invalid PIN");
                }
                if (now > Long.parseLong(sent[1])) {
                    return reply("486", "PIN expired");
                }
                pins.remove(number);
                verifiedPins.put(number, sent[0]);
                return success();
            case "wsGetSubscriberData":
                s = subscribers.get(query.get(key("KEY_USERIDENTITY")));
                if (s == null) {
                    return reply("404", "Not found");
                }
                reply = success();
                reply.put(key("WEBSERVICES_SUBSCRIBER_EXPIRYDATE"), expiryFormat.format(s.expiry));
                reply.put(key("KEY_SUB_PASSWORD"), s.password);
                return reply;
            case "wsRegisterAccount":
                s = add(body.get("Sub.UserName"), body.get(key("KEY_PASSWORD")), normalise(body.get(key("KEY_MAC"))), now + 30 * DAY);
                s.name = body.get("FirstName");
                s.email = body.get("Email");
                s.packageId = body.get("Package.ID");
                return success();
            case "wsRenewAccount":
                s = subscribers.get(body.get("Sub.UserName"));
                if (s == null) {
                    return reply("404", "Not found");
                }
                s.expiry = now + 30 * DAY;
                return success();
            case "wsLogin":
                number = query.get(key("KEY_USERIDENTITY"));
                s = subscribers.get(number);
                if (s == null) {
                    return reply("404", "Not found");
                }
                String password = body.get(key("KEY_PASSWORD"));
                if (password == null || !(password.equals(s.password) || password.equals(verifiedPins.get(number)))) {
                    return reply("401", "Login failed");
                }
                sessions.computeIfAbsent(number, k -> new LinkedHashSet<>()).add(normalise(body.get(key("KEY_MAC"))));
                return success();
            case "wsDBScanSessions":
                s = subscribers.get(query.get(key("KEY_USERIDENTITY")));
                reply = success();
                reply.put("SubscriberId", s == null ? "" : s.id);
                reply.put("ActiveSessions", String.valueOf(s == null ? 0 : sessions.getOrDefault(s.number, Set.of()).size()));
                return reply;
            case "wsDBScanSubscriber":
                String byNumber = query.get(key("KEY_USERIDENTITY"));
                s = byNumber != null ? subscribers.get(byNumber) : byMac(normalise(query.get(key("KEY_MAC"))));
                reply = success();
                reply.put("SubscriberId", s == null ? "" : s.id);
                reply.put(key("KEY_USERIDENTITY"), s == null ? "" : s.number);
                reply.put(key("KEY_MAC"), s == null ? "" : s.mac);
                return reply;
            case "wsDBScanUpdateMAC":
                for (Subscriber each : subscribers.values()) {
                    if (each.id.equals(query.get("SubscriberId"))) {
                        each.mac = normalise(query.get(key("KEY_MAC")));
                        return success();
                    }
                }
                return reply("404", "Not found");
            default:
                return reply("404", "Unknown service " + ws);
        }
    }

    private static String read(InputStream in) throws IOException {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int code, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parseQuery(String query) {
        Map<String, String> params = new HashMap<>();
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    /** Reads a flat JSON object; its values as text. */
    static Map<String, String> parseJson(String json) {
        Map<String, String> map = new HashMap<>();
        int[] at = {json.indexOf('{') + 1};
        while (true) {
            skip(json, at);
            if (at[0] >= json.length() || json.charAt(at[0]) == '}') {
                return map;
            }
            String name = string(json, at);
            skip(json, at);
            at[0]++;
            skip(json, at);
            String value;
            if (json.charAt(at[0]) == '"') {
                value = string(json, at);
            } else {
                int start = at[0];
                while (at[0] < json.length() && ",}".indexOf(json.charAt(at[0])) < 0) {
                    at[0]++;
                }
                value = json.substring(start, at[0]).trim();
            }
            map.put(name, value);
        }
    }

    private static void skip(String json, int[] at) {
        while (at[0] < json.length() && (Character.isWhitespace(json.charAt(at[0])) || json.charAt(at[0]) == ',')) {
            at[0]++;
        }
    }

    private static String string(String json, int[] at) {
        StringBuilder text = new StringBuilder();
        for (int i = at[0] + 1; ; i++) {
            char c = json.charAt(i);
            if (c == '"') {
                at[0] = i + 1;
                return text.toString();
            }
            if (c == '\\') {
                c = json.charAt(++i);
                if (c == 'u') {
                    c = (char) Integer.parseInt(json.substring(i + 1, i + 5), 16);
                    i += 4;
                } else {
                    c = c == 'n' ? '\n' : c == 't' ? '\t' : c == 'r' ? '\r' : c == 'b' ? '\b' : c == 'f' ? '\f' : c;
                }
            }
            text.append(c);
        }
    }

    private static String toJson(Map<String, String> map) {
        StringBuilder json = new StringBuilder("{");
        for (Map.Entry<String, String> e : map.entrySet()) {
            json.append(json.length() > 1 ? "," : "").append(quote(e.getKey())).append(':').append(quote(e.getValue()));
        }
        return json.append('}').toString();
    }

    private static String quote(String text) {
        StringBuilder quoted = new StringBuilder("\"");
        for (char c : String.valueOf(text).toCharArray()) {
            if (c == '"' || c == '\\') {
                quoted.append('\\').append(c);
            } else if (c < 0x20) {
                quoted.append(String.format("\\u%04x", (int) c));
            } else {
                quoted.append(c);
            }
        }
        return quoted.append('"').toString();
    }

    public static void main(String[] args) throws Exception {
        Map<String, String> options = new HashMap<>();
        for (int i = 0; i + 1 < args.length; i += 2) {
            options.put(args[i], args[i + 1]);
        }
        Properties keys = new Properties();
        try (InputStream in = new FileInputStream(options.getOrDefault("--properties", "src/main/res/raw/elitesmp.properties"))) {
            keys.load(in);
        }
        int port = Integer.parseInt(options.getOrDefault("--port", String.valueOf(URI.create(keys.getProperty("SMP_URL")).getPort())));
        SmpServer smp = new SmpServer(keys, options.getOrDefault("--mac", "AA:BB:CC:DD:EE:01"),
                Long.parseLong(options.getOrDefault("--otp-seconds", "300")) * 1000);
        if (options.containsKey("--seed")) {
            try (Reader seed = new FileReader(options.get("--seed"))) {
                smp.seed(seed);
            }
        }
        smp.start(port);
        System.out.println("SMP and portal stand-in on http://127.0.0.1:" + port + " (device MAC " + smp.deviceMac + ")");
    }
}
