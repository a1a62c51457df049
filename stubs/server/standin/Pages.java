// Stand-in for the app's backend (not part of the app): plain HTML pages for the screens the app
// opens in a WebView (bank pages, agreements, assessment) and the text helpers they need.
package standin;

import java.util.Map;

final class Pages {
    private Pages() {
    }

    static Reply page(String title, String body) {
        return Reply.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>" + esc(title) + "</title>"
                + "<style>body{font-family:sans-serif;margin:16px;color:#333}h1{font-size:20px}"
                + "label{display:block;margin:10px 0 4px}input,select{width:100%;padding:8px;box-sizing:border-box}"
                + "button{margin-top:16px;width:100%;padding:12px;background:#e85a4f;color:#fff;border:0;font-size:16px}"
                + "table{border-collapse:collapse;width:100%}td,th{border:1px solid #ccc;padding:6px;font-size:14px}</style>"
                + "</head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>");
    }

    /** A form posting the hidden fields plus whatever inputs the html adds. */
    static String form(String action, Map<String, ?> hidden, String inputs, String submit) {
        StringBuilder sb = new StringBuilder("<form method=\"post\" action=\"" + esc(action) + "\">");
        if (hidden != null) {
            for (Map.Entry<String, ?> e : hidden.entrySet()) {
                sb.append("<input type=\"hidden\" name=\"").append(esc(e.getKey())).append("\" value=\"")
                        .append(esc(String.valueOf(e.getValue()))).append("\">");
            }
        }
        sb.append(inputs == null ? "" : inputs);
        sb.append("<button type=\"submit\">").append(esc(submit)).append("</button></form>");
        return sb.toString();
    }

    static String input(String label, String name, String value) {
        return "<label>" + esc(label) + "</label><input name=\"" + esc(name) + "\" value=\"" + esc(value) + "\">";
    }

    static String esc(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** JavaScript escape(): letters, digits and @*_+-./ stay, others become %XX or %uXXXX. */
    static String jsEscape(String s) {
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) {
            if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9') || "@*_+-./".indexOf(c) >= 0) {
                sb.append(c);
            } else if (c < 256) {
                sb.append(String.format("%%%02X", (int) c));
            } else {
                sb.append(String.format("%%u%04X", (int) c));
            }
        }
        return sb.toString();
    }
}
