// Stand-in for the app's backend (not part of the app): maps request paths to the handlers each
// area registers and resolves the session cookie. Requests are handled one at a time under the
// State lock.
package standin;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Router {

    interface Route {
        Reply handle(Req r) throws Exception;
    }

    private final State state;
    private final Map<String, Route> exact = new HashMap<String, Route>();
    private final List<Object[]> prefixes = new ArrayList<Object[]>();

    Router(State state) {
        this.state = state;
    }

    /** Registers a path (without query), answered for any method. */
    void on(String path, Route route) {
        if (exact.put(path, route) != null) {
            throw new IllegalStateException("path registered twice: " + path);
        }
    }

    /** Registers every path that starts with the prefix. */
    void prefix(String prefix, Route route) {
        prefixes.add(new Object[] { prefix, route });
    }

    boolean has(String path) {
        return exact.containsKey(path);
    }

    /** Answers one request; a handler's exception becomes a 500 reply with its stack trace. */
    Reply handle(HttpFront.Raw raw) {
        try {
            Req req = new Req(raw);
            synchronized (state) {
                String token = req.cookies.get("JSESSIONID");
                req.session = token == null ? null : state.sessions.get(token);
                if (req.session != null && req.session.userId != null) {
                    req.user = state.users.get(req.session.userId);
                }
                Route route = find(req.path);
                return route == null ? notFound(req) : route.handle(req);
            }
        } catch (Exception e) {
            StringWriter sw = new StringWriter();
            e.printStackTrace(new PrintWriter(sw));
            Reply reply = Reply.text(sw.toString(), "text/plain;charset=UTF-8");
            reply.status = 500;
            return reply;
        }
    }

    private Route find(String path) {
        Route r = exact.get(path);
        if (r == null && path.endsWith("/") && path.length() > 1) {
            r = exact.get(path.substring(0, path.length() - 1));
        }
        if (r != null) {
            return r;
        }
        for (Object[] p : prefixes) {
            if (path.startsWith((String) p[0])) {
                return (Route) p[1];
            }
        }
        return null;
    }

    private static Reply notFound(Req req) {
        Reply r = Reply.json(Json.obj("code", 404, "msg", "not found: " + req.path));
        r.status = 404;
        return r;
    }
}
