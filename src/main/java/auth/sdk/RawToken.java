package auth.sdk;

/**
 * Container for a raw token, filled by the native library.
 */
public class RawToken {

    /**
     * Only the native library sets these. After addSimpleLogicalToken, getRawToken returns the raw
     * ID, the mapped logical ID and the user ID.
     */
    String id;
    String logicalTokenId;
    String userId;

    /**
     * Gets the raw token identifier.
     * @return The raw token identifier.
     */
    public String getId() {
	return this.id;
    }

    /**
     * Gets the logical token identifier the raw token maps to.
     * @return The logical token identifier.
     */
    public String getLogicalTokenId() {
	return this.logicalTokenId;
    }

    /**
     * Gets the identifier of the raw token's user.
     * @return The user identifier.
     */
    public String getUserId() {
	return this.userId;
    }
}
