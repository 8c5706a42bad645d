// Stand-in for the app's backend (the real server is not available), written for this project.
// Thrown by a route handler to answer with status "0", this message and a code (HTTP 200 still).
package stubserver;

public class Fail extends RuntimeException {

    public static final String NOT_LOGGED_IN = "NOT_LOGGED_IN";
    public static final String ERROR = "ERROR";

    private static final long serialVersionUID = 1L;

    private final String code;

    public Fail(String message) {
        this(ERROR, message);
    }

    public Fail(String code, String message) {
        super(message);
        this.code = code;
    }

    public String code() {
        return code;
    }
}
