/*
 * One process-wide multihead flag, held statically, false until set.
 */
package auth.admin;

public class UTPolicyAttributes {
    static boolean multiheadEnabled = false;

    public static boolean isMultiheadEnabled() {
	return multiheadEnabled;
    }

    public static void setMultiheadEnabled(boolean multiheadEnabled) {
	UTPolicyAttributes.multiheadEnabled = multiheadEnabled;
    }
}
