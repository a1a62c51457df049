// Stand-in for the app's backend (not part of the app): one HTTP reply (status, type, body,
// extra headers) as the Router sends it.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

final class Reply {
    int status = 200;
    String contentType;
    byte[] body;
    final List<String[]> headers = new ArrayList<String[]>();

    static Reply json(Object value) {
        return text(Json.GSON.toJson(value), "application/json;charset=UTF-8");
    }

    /** A body sent exactly as given (e.g. the bare word true, or an exact JSON text). */
    static Reply text(String body, String contentType) {
        Reply r = new Reply();
        r.contentType = contentType;
        r.body = body.getBytes(StandardCharsets.UTF_8);
        return r;
    }

    static Reply html(String body) {
        return text(body, "text/html;charset=UTF-8");
    }

    static Reply bytes(byte[] body, String contentType) {
        Reply r = new Reply();
        r.contentType = contentType;
        r.body = body;
        return r;
    }

    static Reply redirect(String location) {
        Reply r = html("<html><body><a href=\"" + Pages.esc(location) + "\">continue</a></body></html>");
        r.status = 302;
        r.header("Location", location);
        return r;
    }

    Reply header(String name, String value) {
        headers.add(new String[] { name, value });
        return this;
    }

    /** Hands the session token to the client the way the app reads it (the part before ';'). */
    Reply session(State.Session s) {
        return header("Set-Cookie", "JSESSIONID=" + s.token + "; Path=/");
    }
}
