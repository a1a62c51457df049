// Stand-in for the app's backend (not part of the app): a small HTTP/1.1 server on a loopback
// ServerSocket (one request per connection, "Connection: close"). It is used instead of
// com.sun.net.httpserver because that one rewrites header names ("Set-cookie") while the app
// looks for "Set-Cookie" exactly, and it refuses the escape()d "%uXXXX" text the bank's result
// URLs carry.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class HttpFront {

    /** A request as read from the wire. */
    static final class Raw {
        String method;
        String target;
        /** Header names in lower case; repeated headers joined with ", " (Cookie with "; "). */
        final Map<String, String> headers = new LinkedHashMap<String, String>();
        byte[] body = new byte[0];
        int localPort;
    }

    private final ServerSocket socket;
    private final ExecutorService pool;
    private final Router router;

    HttpFront(int port, Router router) throws IOException {
        this.router = router;
        socket = new ServerSocket();
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 64);
        // A thread per connection: a client that connects and sends nothing holds only its own.
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-backend");
            t.setDaemon(true);
            return t;
        });
        Thread acceptor = new Thread(this::acceptLoop, "standin-backend-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    int port() {
        return socket.getLocalPort();
    }

    void stop() {
        try {
            socket.close();
        } catch (IOException e) {
            // already closed
        }
        pool.shutdownNow();
    }

    private void acceptLoop() {
        while (!socket.isClosed()) {
            try {
                Socket s = socket.accept();
                pool.execute(() -> serve(s));
            } catch (SocketException e) {
                return;
            } catch (IOException e) {
                // try the next connection
            }
        }
    }

    private void serve(Socket s) {
        try (Socket conn = s) {
            conn.setSoTimeout(30000);
            InputStream in = conn.getInputStream();
            OutputStream out = conn.getOutputStream();
            Raw raw = read(in, out);
            if (raw == null) {
                return;
            }
            raw.localPort = conn.getLocalPort();
            write(out, raw, router.handle(raw));
        } catch (Exception e) {
            // the client went away or sent something unreadable
        }
    }

    private static Raw read(InputStream in, OutputStream out) throws IOException {
        String line = line(in);
        while (line != null && line.isEmpty()) {
            line = line(in);
        }
        if (line == null) {
            return null;
        }
        String[] parts = line.split(" ");
        if (parts.length < 2) {
            return null;
        }
        Raw raw = new Raw();
        raw.method = parts[0].toUpperCase();
        raw.target = parts[1];
        for (String h = line(in); h != null && !h.isEmpty(); h = line(in)) {
            int colon = h.indexOf(':');
            if (colon > 0) {
                String name = h.substring(0, colon).trim().toLowerCase();
                String value = h.substring(colon + 1).trim();
                String old = raw.headers.get(name);
                raw.headers.put(name, old == null ? value : old + ("cookie".equals(name) ? "; " : ", ") + value);
            }
        }
        if ("100-continue".equalsIgnoreCase(raw.headers.get("expect"))) {
            out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
        }
        if ("chunked".equalsIgnoreCase(raw.headers.get("transfer-encoding"))) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            for (String size = line(in); size != null; size = line(in)) {
                int semi = size.indexOf(';');
                int n = Integer.parseInt((semi < 0 ? size : size.substring(0, semi)).trim(), 16);
                if (n == 0) {
                    while (true) {
                        String trailer = line(in);
                        if (trailer == null || trailer.isEmpty()) {
                            break;
                        }
                    }
                    break;
                }
                body.write(readN(in, n));
                line(in);
            }
            raw.body = body.toByteArray();
        } else if (raw.headers.containsKey("content-length")) {
            raw.body = readN(in, Integer.parseInt(raw.headers.get("content-length").trim()));
        }
        return raw;
    }

    /** A header line without its CRLF, read as ISO-8859-1 (raw bytes); null at end of stream. */
    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) >= 0) {
            if (c == '\n') {
                break;
            }
            if (c != '\r') {
                b.write(c);
            }
        }
        if (c < 0 && b.size() == 0) {
            return null;
        }
        return new String(b.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    private static byte[] readN(InputStream in, int n) throws IOException {
        byte[] data = new byte[n];
        int off = 0;
        while (off < n) {
            int r = in.read(data, off, n - off);
            if (r < 0) {
                break;
            }
            off += r;
        }
        return data;
    }

    private static void write(OutputStream out, Raw raw, Reply reply) throws IOException {
        StringBuilder head = new StringBuilder("HTTP/1.1 ").append(reply.status).append(' ')
                .append(reason(reply.status)).append("\r\n");
        head.append("Content-Type: ").append(reply.contentType).append("\r\n");
        head.append("Content-Length: ").append(reply.body.length).append("\r\n");
        head.append("Connection: close\r\n");
        for (String[] h : reply.headers) {
            head.append(h[0]).append(": ").append(h[1]).append("\r\n");
        }
        head.append("\r\n");
        // Header values may hold UTF-8 text (a Location with Chinese); they go out as UTF-8 bytes.
        out.write(head.toString().getBytes(StandardCharsets.UTF_8));
        if (!"HEAD".equals(raw.method)) {
            out.write(reply.body);
        }
        out.flush();
    }

    private static String reason(int status) {
        switch (status) {
            case 200: return "OK";
            case 302: return "Found";
            case 400: return "Bad Request";
            case 404: return "Not Found";
            default: return status >= 500 ? "Internal Server Error" : "Status";
        }
    }
}
