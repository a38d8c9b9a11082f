/*
 * Stand-in for the app's web server (see AppServer): one request, its parameters read the same way
 * whether they come in the query, a form, a JSON body or a multipart body.
 */
package appserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

class Call {
    final String path;
    final String host;
    final Map<String, String> params = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();

    Call(HttpExchange exchange) throws IOException {
        path = exchange.getRequestURI().getPath();
        host = exchange.getRequestHeaders().getFirst("Host");
        parseForm(exchange.getRequestURI().getRawQuery());
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        byte[] body = readAll(exchange.getRequestBody());
        String text = new String(body, StandardCharsets.UTF_8);
        if (type.startsWith("application/json")) {
            JsonElement json = JsonParser.parseString(text);
            if (json.isJsonObject()) {
                for (Map.Entry<String, JsonElement> item : ((JsonObject) json).entrySet()) {
                    JsonElement value = item.getValue();
                    params.put(item.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.isJsonNull() ? null : value.toString());
                }
            }
        } else if (type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9));
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(text);
        }
    }

    String param(String name) {
        return params.get(name);
    }

    /** The parameter, or otherwise when it is absent (or null in a JSON body). */
    String param(String name, String otherwise) {
        String value = params.get(name);
        return value == null ? otherwise : value;
    }

    /** Refuses with 507 (ServerErrorCode.PRARMETER_ERROR) when a parameter is missing or empty. */
    String require(String name) throws AppServer.Refusal {
        String value = params.get(name);
        if (value == null || value.isEmpty()) {
            throw new AppServer.Refusal(507, "缺少参数 " + name);
        }
        return value;
    }

    /** A multipart file part's bytes; refuses with 507 as require does when there is no such part. */
    byte[] requireFile(String name) throws AppServer.Refusal {
        byte[] bytes = files.get(name);
        if (bytes == null) {
            throw new AppServer.Refusal(507, "缺少参数 " + name);
        }
        return bytes;
    }

    private void parseForm(String form) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** Parts split on the boundary; ISO-8859-1 keeps the bytes of file parts as they are. */
    private void parseMultipart(byte[] body, String boundary) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + boundary)) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4, Math.max(headerEnd + 4, part.length() - 2));
            String name = between(headers, "name=\"");
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (headers.contains("filename=\"")) {
                files.put(name, bytes);
                params.put(name + ".filename", between(headers, "filename=\""));
            } else {
                params.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static String between(String text, String start) {
        int from = text.indexOf(start) + start.length();
        return text.substring(from, text.indexOf('"', from));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
