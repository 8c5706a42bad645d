// Stand-in for the app's backend (the real server is not available), written for this project.
// One incoming request: merged query/form parameters, headers, raw body, multipart parts, session.
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The constructor reads and parses everything at once, so a malformed query, form body or
 * multipart body fails with a Fail before any route handler sees the request. Query parameters go
 * in before urlencoded body values, so when a name appears in both, param() returns the query's
 * value.
 */
public final class Request {

    /** One multipart/form-data part. */
    public static final class Part {
        public final String name;
        public final String filename;    // null when the part carries no filename
        public final String contentType; // null when the part has no Content-Type header
        /**
         * These are the bytes between the blank line after the part headers and the CRLF that
         * comes before the next delimiter; that CRLF is not included.
         */
        public final byte[] data;

        Part(String name, String filename, String contentType, byte[] data) {
            this.name = name;
            this.filename = filename;
            this.contentType = contentType;
            this.data = data;
        }

        /**
         * Always decodes as UTF-8 and ignores any charset given in the part's Content-Type.
         */
        public String text() { return new String(data, StandardCharsets.UTF_8); }
    }

    private final HttpExchange ex;
    private final State state;
    /**
     * The exchange's input stream can be read only once, so it is buffered here and body(),
     * bodyString() and the parsers all reuse this array.
     */
    private final byte[] body;
    private final Map<String, List<String>> params = new LinkedHashMap<>();
    private final Map<String, Part> parts = new LinkedHashMap<>();

    Request(HttpExchange ex, State state) throws IOException {
        this.ex = ex;
        this.state = state;
        this.body = readAll(ex.getRequestBody());
        parseUrlEncoded(ex.getRequestURI().getRawQuery());
        // contentType() gives an empty string when the header is absent, so this never sees null.
        // A body with no Content-Type or another one stays raw and adds no parameters or parts.
        String type = contentType().toLowerCase();
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseUrlEncoded(bodyString());
        } else if (type.startsWith("multipart/form-data")) {
            // The boundary comes from the original header rather than the lowercased copy, because
            // its case must match the bytes in the body.
            parseMultipart(boundary(contentType()));
        }
    }

    // ---- basics ----

    public State state() { return state; }

    public String method() { return ex.getRequestMethod(); }

    /** The decoded path relative to /hlqh/, exactly as matched against the route table. */
    public String path() { return ex.getRequestURI().getPath().substring(StubServer.PREFIX.length()); }

    /** A request header (case-insensitive name), or null. */
    public String header(String name) { return ex.getRequestHeaders().getFirst(name); }

    public String contentType() {
        String t = header("Content-Type");
        return t == null ? "" : t;
    }

    public byte[] body() { return body; }

    public String bodyString() { return new String(body, StandardCharsets.UTF_8); }

    // ---- parameters (query string + urlencoded body, in that order) ----

    /** First value of a parameter, or null. */
    public String param(String name) {
        List<String> v = params.get(name);
        return v == null || v.isEmpty() ? null : v.get(0);
    }

    /** All values of a (possibly repeated) parameter, in arrival order; empty if absent. */
    public List<String> params(String name) {
        List<String> v = params.get(name);
        // This is an unmodifiable view of the stored list, so callers can read all values but
        // cannot add to or remove from them.
        return v == null ? Collections.emptyList() : Collections.unmodifiableList(v);
    }

    public Map<String, List<String>> paramMap() { return Collections.unmodifiableMap(params); }

    /** A non-empty parameter, else fails with "Missing parameter NAME". */
    public String require(String name) {
        String v = param(name);
        // A value of only whitespace counts as missing, but a value that passes is returned
        // untrimmed.
        if (v == null || v.trim().isEmpty()) throw new Fail("Missing parameter " + name);
        return v;
    }

    /** A whole-number parameter, or def when absent/empty; fails when it is not a number. */
    public long longParam(String name, long def) {
        String v = param(name);
        if (v == null || v.trim().isEmpty()) return def;
        try {
            // The value is trimmed before parsing, so " 12 " gives 12, while "1.5" or "abc" fails.
            return Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            throw new Fail("Parameter " + name + " must be a whole number");
        }
    }

    public int intParam(String name, int def) {
        // The value goes through longParam first, so "3000000000" fails as out of range rather
        // than as not a number.
        long v = longParam(name, def);
        if (v < Integer.MIN_VALUE || v > Integer.MAX_VALUE) throw new Fail("Parameter " + name + " is out of range");
        return (int) v;
    }

    // ---- multipart ----

    /** Parts of a multipart/form-data body by name (first part wins on repeats); empty otherwise. */
    public Map<String, Part> parts() { return Collections.unmodifiableMap(parts); }

    public Part part(String name) { return parts.get(name); }

    // ---- session ----

    /** The user of the open session named by the user_id/session_id headers, else fails NOT_LOGGED_IN. */
    public State.User user() {
        State.User u = state.sessionUser(header("user_id"), header("session_id"));
        if (u == null) throw new Fail(Fail.NOT_LOGGED_IN, "Please log in again");
        return u;
    }

    /** Like user(), and a userId parameter, when sent, must name that same user. */
    public State.User self() {
        State.User u = user();
        String userId = param("userId");
        // An absent userId passes, but an empty "userId=" is compared like any other value.
        if (userId != null && !userId.equals(u.id)) throw new Fail("userId does not match the logged-in user");
        return u;
    }

    // ---- parsing ----

    private void parseUrlEncoded(String s) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            // Empty pairs from "&&" or a trailing "&" are skipped.
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            // A pair without '=' gets an empty value. For example, "a&b=2" gives a=[""] and
            // b=["2"].
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            List<String> list = params.get(k);
            // A repeated name appends to its list, so "x=1&x=2" makes params("x") return [1, 2]
            // and param("x") return "1".
            if (list == null) params.put(k, list = new ArrayList<>());
            list.add(v);
        }
    }

    private static String decode(String s) {
        try {
            // URLDecoder turns '+' into a space. A bad escape such as "%zz" throws
            // IllegalArgumentException, which becomes a Fail here.
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            throw new Fail("Malformed url-encoded value: " + s);
        }
    }

    private static String boundary(String contentType) {
        for (String p : contentType.split(";")) {
            p = p.trim();
            if (p.toLowerCase().startsWith("boundary=")) {
                String b = p.substring("boundary=".length());
                // Surrounding quotes are removed, so boundary="abc" gives abc. An empty value is
                // skipped, and the search goes on to the remaining parameters.
                if (b.length() >= 2 && b.startsWith("\"") && b.endsWith("\"")) b = b.substring(1, b.length() - 1);
                if (!b.isEmpty()) return b;
            }
        }
        throw new Fail("multipart/form-data without a boundary");
    }

    /**
     * The name must follow the start or a ';', so the "name=" inside "filename=" never matches. A
     * quoted value ends at the next quote, and an unquoted one ends at ';' or whitespace.
     */
    private static final Pattern NAME = Pattern.compile("(?i)(?:^|;)\\s*name=(?:\"([^\"]*)\"|([^;\\s]*))");
    private static final Pattern FILENAME = Pattern.compile("(?i)(?:^|;)\\s*filename=(?:\"([^\"]*)\"|([^;\\s]*))");

    private void parseMultipart(String boundary) {
        // ISO-8859-1 turns each char into exactly one byte, so the delimiters can be compared byte
        // by byte against the raw body.
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        // Searching for the CRLF together with the boundary keeps the line break before each
        // delimiter out of the part's data.
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        if (pos < 0) throw new Fail("Malformed multipart body: no boundary");
        pos += delim.length;
        while (true) {
            // "--" right after a delimiter marks the closing delimiter, and anything after it is
            // ignored.
            if (pos + 1 < body.length && body[pos] == '-' && body[pos + 1] == '-') return; // closing delimiter
            while (pos < body.length && (body[pos] == ' ' || body[pos] == '\t')) pos++;
            if (pos + 1 >= body.length || body[pos] != '\r' || body[pos + 1] != '\n') {
                throw new Fail("Malformed multipart body: bad delimiter line");
            }
            pos += 2;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), pos);
            if (headersEnd < 0) throw new Fail("Malformed multipart body: unterminated part headers");
            String name = null, filename = null, type = null;
            // Header lines are decoded as UTF-8 so that non-ASCII filenames survive. Lines without
            // a colon are ignored.
            for (String line : new String(body, pos, headersEnd - pos, StandardCharsets.UTF_8).split("\r\n")) {
                int colon = line.indexOf(':');
                if (colon < 0) continue;
                String h = line.substring(0, colon).trim().toLowerCase(), v = line.substring(colon + 1).trim();
                if (h.equals("content-disposition")) {
                    name = attr(NAME, v);
                    filename = attr(FILENAME, v);
                } else if (h.equals("content-type")) {
                    type = v;
                }
            }
            // Adding four skips the CRLFCRLF. With the body --b\r\nContent-Disposition: form-data;
            // name="f"\r\n\r\nhi\r\n--b--, the data runs from here up to the \r\n before --b,
            // giving part f the bytes "hi".
            int start = headersEnd + 4;
            int end = indexOf(body, next, start);
            if (end < 0) throw new Fail("Malformed multipart body: unterminated part");
            if (name == null) throw new Fail("Malformed multipart body: part without a name");
            byte[] data = new byte[end - start];
            System.arraycopy(body, start, data, 0, data.length);
            // The first part with a name wins. Later parts with the same name are still parsed and
            // checked, but they are dropped.
            if (!parts.containsKey(name)) parts.put(name, new Part(name, filename, type, data));
            // This leaves pos just past the boundary, ready for the "--" check or the CRLF of the
            // next part.
            pos = end + next.length;
        }
    }

    private static String attr(Pattern p, String header) {
        Matcher m = p.matcher(header);
        if (!m.find()) return null;
        return m.group(1) != null ? m.group(1) : m.group(2);
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
