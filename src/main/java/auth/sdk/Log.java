package auth.sdk;

/**
 * Writes error messages, one line each, on standard error.
 */
public class Log {

    /**
     * The prefix tells configuration errors from unexpected ones on the shared error stream.
     */
    public static void configError(String message) {
	System.err.println("config error: " + message);
    }

    public static void unexpectedError(String message) {
	System.err.println("unexpected error: " + message);
    }
}
