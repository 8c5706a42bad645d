// Stand-in for the object store (OSS), written for this project: the real store is not available.
// It plays the bucket "hlqh" at the server's root, outside /hlqh/. The app's endpoint setting names
// it as http://127.0.0.1:PORT. For an IP endpoint the SDK (2.9.5) puts no bucket in the URL: it
// sends PutObject as PUT //<key> with the Host header taken from ClientConfiguration.setIpWithHeader
// (checked with javap on RequestMessage.buildCanonicalURL). The bytes are kept in the State under
// their key; GET /<key> returns them.
// A PUT must carry a security token handed out by f/file/getToken, with its access key id in the
// Authorization header ("OSS <accessKeyId>:<signature>"); the signature itself is not checked.
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

final class ObjectStore {

    private ObjectStore() {
    }

    /** Answers a PUT, or a GET of a stored key; returns false when the request is not the store's. */
    static boolean serve(HttpExchange ex, State state) throws IOException {
        // "//postbar/a.jpg" would parse as an authority plus a path, so the key comes from the raw target.
        String target = ex.getRequestURI().toString();
        int query = target.indexOf('?');
        String key = URLDecoder.decode((query < 0 ? target : target.substring(0, query)).replace("+", "%2B"), "UTF-8")
                .replaceFirst("^/+", "");
        String method = ex.getRequestMethod();
        if ("PUT".equals(method)) {
            put(ex, key, state);
            return true;
        }
        if ("GET".equals(method)) {
            byte[] data;
            synchronized (state) {
                data = state.objects.get(key);
            }
            if (data == null) return false;
            ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
            send(ex, 200, data);
            return true;
        }
        return false;
    }

    private static void put(HttpExchange ex, String key, State state) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String token = ex.getRequestHeaders().getFirst("x-oss-security-token");
        synchronized (state) {
            String accessKeyId = token == null ? null : state.storeTokens.get(token);
            if (key.isEmpty()) {
                error(ex, 400, "InvalidObjectName", "The object key is empty.");
            } else if (accessKeyId == null || auth == null || !auth.startsWith("OSS " + accessKeyId + ":")) {
                error(ex, 403, "InvalidAccessKeyId", "The security token or access key id is not valid.");
            } else {
                state.objects.put(key, body);
                ex.getResponseHeaders().set("ETag", "\"" + md5(body) + "\"");
                ex.getResponseHeaders().set("x-oss-request-id", State.newId());
                ex.sendResponseHeaders(200, -1);
            }
        }
    }

    private static void error(HttpExchange ex, int status, String code, String message) throws IOException {
        String requestId = State.newId();
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error>\n  <Code>" + code + "</Code>\n  <Message>"
                + message + "</Message>\n  <RequestId>" + requestId + "</RequestId>\n  <HostId>127.0.0.1</HostId>\n</Error>\n";
        ex.getResponseHeaders().set("Content-Type", "application/xml");
        ex.getResponseHeaders().set("x-oss-request-id", requestId);
        send(ex, status, xml.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, byte[] data) throws IOException {
        ex.sendResponseHeaders(status, data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
    }

    private static String md5(byte[] data) {
        try {
            return String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
