import auth.admin.Admin;
import auth.admin.User;
import java.io.PrintWriter;

/**
 * Opens the admin database that the config file given names, registers a user for a raw token,
 * gives the token a logical token, records a desktop event and a user event, and prints the user.
 */
public class AdminExample {

    public static void main(String[] args) {
	Admin admin = Admin.getAdmin(args[0]);
	// The time in the raw token ID keeps it new on every run, since registering a raw token that
	// already has a user returns null.
	String rawTokenID = "card." + System.currentTimeMillis();
	String userID = admin.addSimpleUser2(rawTokenID, "alice", 0, "example user", null);
	admin.addSimpleLogicalToken(rawTokenID, "user." + userID);
	admin.desktopEvent("thin-client", "desktop-1", rawTokenID, "connected", "4.1", 0);
	admin.userEvent(userID, rawTokenID, "logged in", 0, "passwd", 0);
	// Autoflush is on, but the explicit flush still pushes out text printed without a line end.
	PrintWriter out = new PrintWriter(System.out, true);
	admin.getUser(userID).printTo(out);
	out.flush();
    }
}
