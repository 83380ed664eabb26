/*
 * A plain stand-in for the app's server, which commands phones and is not rebuilt here. It keeps
 * its state in memory and answers POSTs of JSON at /<api-name> with {"result":"ok", ...} or
 * {"result":"error","ecode":"E_...","error":"..."}.
 *
 * Start: java stubs/ApiServer.java PORT   (the app reaches it through its api-url setting)
 *
 * The app's calls: set-handset-details, identify-number-init, identify-number-check,
 * get-destination-messages and ping. Two doors of its own: /sms, where the phone network hands
 * over an SMS that reached the server ("from", "to", "text"), and /admin/ping-reply, where an
 * operator queues settings, schedules or actions for an install's next ping.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ApiServer {

    /** The numbers that identification SMS are sent to. */
    private static final List<String> SERVER_NUMBERS = Arrays.asList("447700900900", "447700900901");

    /** Dialling codes the server can tell a sender's country by. */
    private static final Map<String, String> DIALLING_CODES = Map.of(
            "1", "US", "33", "FR", "44", "GB", "49", "DE", "61", "AU", "353", "IE");

    /** The app's SMS substitution (com.callerex.Utility), read backwards. */
    private static final String PLAIN = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final String CIPHER = "qA7mZ0cLwT3xKe9RbN5uHg1VjP8sYo2FiD4tMl6EaQzXnWkCvGyUrJhSdOpBfI";

    private final Map<String, Map<String, Object>> handsets = new HashMap<>();
    /** Identification tokens that arrived by SMS: token to {installId, from}. */
    private final Map<String, String[]> tokens = new HashMap<>();
    private final List<Map<String, Object>> messages = new ArrayList<>();
    private final Map<String, Map<String, Object>> lastPings = new HashMap<>();
    private final Map<String, Map<String, Object>> pingReplies = new HashMap<>();

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        ApiServer server = new ApiServer();
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", server::handle);
        http.start();
        System.out.println("ApiServer listening on 127.0.0.1:" + port);
    }

    private synchronized void handle(HttpExchange exchange) throws java.io.IOException {
        Map<String, Object> reply;
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            @SuppressWarnings("unchecked")
            Map<String, Object> request = (Map<String, Object>) new Json(body.toString(StandardCharsets.UTF_8)).value();
            reply = answer(exchange.getRequestURI().getPath(), request);
        } catch (RuntimeException e) {
            reply = error("E_INVALID_REQUEST", String.valueOf(e.getMessage()));
        }
        byte[] bytes = Json.write(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Map<String, Object> answer(String path, Map<String, Object> request) {
        String installId = string(request, "installId");
        switch (path) {
            case "/set-handset-details":
                handsets.put(installId, request);
                return ok();
            case "/identify-number-init": {
                if (!handsets.containsKey(installId)) {
                    return error("E_IDENTIFY_NUMBER_NO_HANDSET", "no handset details for this install");
                }
                int index = Math.max(0, SERVER_NUMBERS.indexOf(string(request, "destination")));
                if (Boolean.TRUE.equals(request.get("next"))) {
                    index = (index + 1) % SERVER_NUMBERS.size();
                }
                Map<String, Object> reply = ok();
                reply.put("destination", SERVER_NUMBERS.get(index));
                return reply;
            }
            case "/identify-number-check": {
                String[] sender = tokens.get(string(request, "token"));
                if (sender == null || !sender[0].equals(installId)) {
                    return error("E_IDENTIFY_NUMBER_NO_TOKEN", "no SMS with this token has arrived");
                }
                Map<String, Object> reply = ok();
                for (int length = 1; length <= 3 && length < sender[1].length(); length++) {
                    String country = DIALLING_CODES.get(sender[1].substring(0, length));
                    if (country != null) {
                        reply.put("msisdnCountry", country);
                        reply.put("msisdn", sender[1].substring(length));
                    }
                }
                if (!reply.containsKey("msisdn")) {
                    return error("E_IDENTIFY_NUMBER_UNKNOWN_COUNTRY", "unknown dialling code of " + sender[1]);
                }
                return reply;
            }
            case "/get-destination-messages": {
                List<String> pair = Arrays.asList(string(request, "myNumber"), string(request, "destination"));
                long maxid = ((Number) request.getOrDefault("maxid", 0)).longValue();
                List<Object> chat = new ArrayList<>();
                for (Map<String, Object> message : messages) {
                    if (((Number) message.get("id")).longValue() > maxid
                            && pair.contains(message.get("source")) && pair.contains(message.get("destination"))
                            && !message.get("source").equals(message.get("destination"))) {
                        chat.add(message);
                    }
                }
                Map<String, Object> reply = ok();
                reply.put("chat", chat);
                return reply;
            }
            case "/ping": {
                lastPings.put(installId, request);
                Map<String, Object> reply = ok();
                Map<String, Object> queued = pingReplies.remove(installId);
                if (queued != null) {
                    reply.putAll(queued);
                }
                return reply;
            }
            case "/sms":
                return receiveSms(string(request, "from"), string(request, "to"), string(request, "text"));
            case "/admin/ping-reply": {
                // Queued parts merge: actions add up, the other parts replace what was queued.
                Map<String, Object> queued = pingReplies.computeIfAbsent(installId, k -> new LinkedHashMap<>());
                for (String key : new String[] {"settings", "schedules", "schedulesUpdate"}) {
                    if (request.containsKey(key)) {
                        queued.put(key, request.get(key));
                    }
                }
                if (request.get("actions") instanceof List) {
                    @SuppressWarnings("unchecked")
                    List<Object> actions = (List<Object>) queued.computeIfAbsent("actions", k -> new ArrayList<>());
                    actions.addAll((List<?>) request.get("actions"));
                }
                Map<String, Object> reply = ok();
                reply.put("lastPing", lastPings.get(installId));
                return reply;
            }
            default:
                return error("E_UNKNOWN_API", "no API at " + path);
        }
    }

    /**
     * Every SMS joins the messages; one that deciphers to "package,installId,IDENTIFY,token,time"
     * also identifies its sender for that token.
     */
    private Map<String, Object> receiveSms(String from, String to, String text) {
        if (from == null || to == null || text == null) {
            return error("E_INVALID_SMS", "an SMS needs from, to and text");
        }
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("id", messages.size() + 1);
        message.put("source", from);
        message.put("destination", to);
        message.put("message", text);
        messages.add(message);

        String[] fields = decipher(text).split(",");
        if (SERVER_NUMBERS.contains(to) && fields.length == 5 && fields[2].equals("IDENTIFY")) {
            tokens.put(fields[3], new String[] {fields[1], from});
        }
        return ok();
    }

    private static String decipher(String text) {
        StringBuilder plain = new StringBuilder();
        for (char c : text.toCharArray()) {
            int index = CIPHER.indexOf(c);
            plain.append(index >= 0 ? PLAIN.charAt(index) : c);
        }
        return plain.toString();
    }

    private static String string(Map<String, Object> request, String key) {
        Object value = request.get(key);
        return (value != null) ? value.toString() : null;
    }

    private static Map<String, Object> ok() {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("result", "ok");
        return reply;
    }

    private static Map<String, Object> error(String ecode, String error) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("result", "error");
        reply.put("ecode", ecode);
        reply.put("error", error);
        return reply;
    }

    /** Just enough JSON: objects are maps, arrays lists, numbers Long or Double. */
    static class Json {
        private final String text;
        private int at;

        Json(String text) {
            this.text = text;
        }

        Object value() {
            skipSpace();
            char c = text.charAt(at);
            if (c == '{') {
                Map<String, Object> map = new LinkedHashMap<>();
                at++;
                while (!next('}')) {
                    next(',');
                    skipSpace();
                    String key = (String) value();
                    next(':');
                    map.put(key, value());
                }
                return map;
            }
            if (c == '[') {
                List<Object> list = new ArrayList<>();
                at++;
                while (!next(']')) {
                    next(',');
                    list.add(value());
                }
                return list;
            }
            if (c == '"') {
                StringBuilder s = new StringBuilder();
                for (at++; text.charAt(at) != '"'; at++) {
                    char d = text.charAt(at);
                    if (d == '\\') {
                        d = text.charAt(++at);
                        if (d == 'u') {
                            d = (char) Integer.parseInt(text.substring(at + 1, at + 5), 16);
                            at += 4;
                        } else {
                            d = "\"\\/\b\f\n\r\t".charAt("\"\\/bfnrt".indexOf(d));
                        }
                    }
                    s.append(d);
                }
                at++;
                return s.toString();
            }
            int start = at;
            while (at < text.length() && ",}] \n\r\t".indexOf(text.charAt(at)) < 0) {
                at++;
            }
            String word = text.substring(start, at);
            switch (word) {
                case "true": return true;
                case "false": return false;
                case "null": return null;
                default:
                    return word.matches("-?\\d+") ? (Object) Long.parseLong(word) : (Object) Double.parseDouble(word);
            }
        }

        private boolean next(char c) {
            skipSpace();
            if (at < text.length() && text.charAt(at) == c) {
                at++;
                return true;
            }
            return false;
        }

        private void skipSpace() {
            while (at < text.length() && Character.isWhitespace(text.charAt(at))) {
                at++;
            }
        }

        static String write(Object value) {
            if (value == null || value instanceof Boolean || value instanceof Number) {
                return String.valueOf(value);
            }
            if (value instanceof Map) {
                StringBuilder s = new StringBuilder("{");
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    s.append(s.length() > 1 ? "," : "").append(write(entry.getKey())).append(':').append(write(entry.getValue()));
                }
                return s.append('}').toString();
            }
            if (value instanceof List) {
                StringBuilder s = new StringBuilder("[");
                for (Object item : (List<?>) value) {
                    s.append(s.length() > 1 ? "," : "").append(write(item));
                }
                return s.append(']').toString();
            }
            StringBuilder s = new StringBuilder("\"");
            for (char c : value.toString().toCharArray()) {
                if (c == '"' || c == '\\') {
                    s.append('\\').append(c);
                } else if (c < 0x20) {
                    s.append(String.format("\\u%04x", (int) c));
                } else {
                    s.append(c);
                }
            }
            return s.append('"').toString();
        }
    }
}
