package auth.sdk;

/**
 * Container for a logical token, filled by the native library.
 */
public class LogicalToken {

    /**
     * There are no setters, so these stay null until the native library fills them.
     */
    String id;
    String userId;

    /**
     * Gets the logical token identifier.
     * @return The logical token identifier.
     */
    public String getId() {
	return this.id;
    }

    /**
     * Gets the identifier of the logical token's user.
     * @return The user identifier.
     */
    public String getUserId() {
	return this.userId;
    }
}
