// Stand-in for the app's backend (not part of the app): one parsed HTTP request: method, path,
// query and form parameters, cookies, and the session they name.
package standin;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

final class Req {
    final String method;
    final String path;
    /** Query and form parameters (a form field wins over a query field of the same name). */
    final Map<String, String> params = new HashMap<String, String>();
    final Map<String, String> cookies = new HashMap<String, String>();
    /** "http://host:port" as the client addressed the server. */
    final String base;
    final byte[] body;
    final String contentType;
    /** Uploaded files of a multipart body by field name: {file name, content type, bytes}. */
    final Map<String, Object[]> files = new HashMap<String, Object[]>();
    State.Session session;
    State.User user;

    Req(HttpFront.Raw raw) {
        method = raw.method;
        // The request line was read byte for byte; non-ASCII (a raw UTF-8 query) is re-read as UTF-8.
        String target = new String(raw.target.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        if (target.startsWith("http://") || target.startsWith("https://")) {
            int slash = target.indexOf('/', target.indexOf("//") + 2);
            target = slash < 0 ? "/" : target.substring(slash);
        }
        int q = target.indexOf('?');
        path = q < 0 ? target : target.substring(0, q);
        String host = raw.headers.get("host");
        base = "http://" + (host == null ? "127.0.0.1:" + raw.localPort : host);
        parseForm(q < 0 ? null : target.substring(q + 1));
        body = raw.body;
        String ct = raw.headers.get("content-type");
        contentType = ct == null ? "" : ct.toLowerCase();
        if (contentType.startsWith("multipart/")) {
            parseMultipart(ct);
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8));
        }
        String cookieHeader = raw.headers.get("cookie");
        if (cookieHeader != null) {
            // The app may send "JSESSIONID=a,MYSESSIONID=b": split on both ';' and ','.
            for (String part : cookieHeader.split("[;,]")) {
                int eq = part.indexOf('=');
                if (eq > 0) {
                    cookies.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
                }
            }
        }
    }

    /** A parameter, trimmed; "" when absent. */
    String p(String name) {
        String v = params.get(name);
        return v == null ? "" : v.trim();
    }

    boolean has(String name) {
        return params.containsKey(name) && !p(name).isEmpty() && !"null".equals(p(name));
    }

    int intParam(String name, int dflt) {
        try {
            return (int) Double.parseDouble(p(name));
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    boolean isPost() {
        return "POST".equals(method);
    }

    String url(String path) {
        return base + path;
    }

    private void parseForm(String raw) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(decode(k), decode(v));
        }
    }

    /** Splits a multipart/form-data body: text fields go to params, files to files. */
    private void parseMultipart(String rawType) {
        int b = rawType.toLowerCase().indexOf("boundary=");
        if (b < 0) {
            return;
        }
        String boundary = rawType.substring(b + 9).replace("\"", "");
        int semi = boundary.indexOf(';');
        if (semi >= 0) {
            boundary = boundary.substring(0, semi);
        }
        // ISO-8859-1 maps bytes 1:1 to chars, so offsets found in the text are byte offsets.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delim = "--" + boundary;
        int pos = text.indexOf(delim);
        while (pos >= 0) {
            int start = pos + delim.length();
            if (text.startsWith("--", start)) {
                break;
            }
            int headEnd = text.indexOf("\r\n\r\n", start);
            int next = text.indexOf("\r\n" + delim, headEnd < 0 ? start : headEnd);
            if (headEnd < 0 || next < 0) {
                break;
            }
            String head = new String(text.substring(start, headEnd).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, next);
            String name = attr(head, "name");
            String filename = attr(head, "filename");
            if (name != null && filename != null) {
                String type = "application/octet-stream";
                for (String line : head.split("\r\n")) {
                    if (line.toLowerCase().startsWith("content-type:")) {
                        type = line.substring(13).trim();
                    }
                }
                files.put(name, new Object[] { filename, type, data });
            } else if (name != null) {
                params.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next + 2;
        }
    }

    private static String attr(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    /** URL-decodes; text that is not valid encoding (the app posts some fields raw) stays as is. */
    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }
}
