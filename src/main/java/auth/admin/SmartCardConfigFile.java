package auth.admin;

/**
 * Container for a smart card configuration file, filled by the native library.
 */
public class SmartCardConfigFile {

    /**
     * There are no setters, so these stay null until the native library fills them.
     */
    String name;
    String contents;

    /**
     * Gets the configuration file's name.
     * @return The file name.
     */
    public String getName() {
	return this.name;
    }

    /**
     * Gets the configuration file's contents.
     * @return The contents.
     */
    public String getContents() {
	return this.contents;
    }
}
