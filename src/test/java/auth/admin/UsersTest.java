/*
 * Checks users, desktops and token mapping through the administrator. addSimpleUser2 registers a
 * user for a raw token and returns the new user ID; desktopEvent and userEvent record which
 * desktop holds a raw token and when the user last acted; addSimpleLogicalToken maps a raw token
 * to a logical token, after which lookups work in both directions. The database is opened once for
 * the class, so each test uses its own raw tokens and desktops.
 */
package auth.admin;

import static org.junit.Assert.*;

import auth.sdk.LogicalToken;
import auth.sdk.RawToken;
import org.junit.BeforeClass;
import org.junit.Test;

public class UsersTest {

    static Admin admin;

    @BeforeClass
    public static void open() throws Exception {
	admin = Admin.getAdmin(TestDatabase.config("target/users.conf"));
    }

    /**
     * No order is assumed for the getUstatus array, so users are matched by ID; a missing ID fails
     * the test.
     */
    static User find(User[] users, String id) {
	for (User user : users)
	    if (user.getId().equals(id))
		return user;
	throw new AssertionError("no user " + id);
    }

    @Test
    public void storesDesktops() {
	admin.desktopEvent("model", "desktopA", "rawA", "up", "1.0", 0);
	assertEquals(1, admin.desktopExists("desktopA"));
	assertEquals(0, admin.desktopExists("desktopB"));
	// The existence checks return an int: 1 when found, 0 when not found, and -1 for a null ID.
	assertEquals(-1, admin.desktopExists(null));
    }

    @Test
    public void registersOneUserForEachRawToken() {
	// Taken in seconds, so the create time checked below must be at least this value.
	long before = System.currentTimeMillis() / 1000;
	String first = admin.addSimpleUser2("raw1", "alice", 1, "info1", "misc1");
	String second = admin.addSimpleUser2("raw2", "bob", 2, "info2", null);
	assertNotNull(first);
	assertNotNull(second);
	assertNotEquals(first, second);
	// raw1 already has a user, so a second registration for it returns null.
	assertNull(admin.addSimpleUser2("raw1", "carol", 3, "info3", null));
	assertEquals(1, admin.userExists(first));
	assertEquals(0, admin.userExists("nobody"));
	assertNull(admin.getUser("nobody"));

	User user = admin.getUser(first);
	assertEquals(first, user.getId());
	assertEquals("alice", user.getName());
	assertEquals(1, user.getStatus());
	assertEquals("info1", user.otherInfo);
	assertEquals("misc1", user.misc1);
	assertTrue(user.getCreateTime() >= before);
	// No logical token has been mapped yet, so the array is empty rather than null.
	assertEquals(0, user.logicalTokenIDs.length);
	User[] users = admin.getUstatus();
	assertEquals("alice", find(users, first).getName());
	assertEquals("bob", find(users, second).getName());
    }

    @Test
    public void userEventsSetLastTimeAndTheDesktopHoldingTheToken() {
	String dave = admin.addSimpleUser2("raw3", "dave", 0, "info", null);
	String erin = admin.addSimpleUser2("raw4", "erin", 0, "info", null);
	admin.desktopEvent("model", "desktop2", "raw3", "up", "1.0", 100);
	admin.desktopEvent("model", "desktop1", "raw3", "up", "1.0", 200);
	admin.desktopEvent("model", "desktop1", "raw4", "up", "1.0", 300);
	// The assertions expect dave's last desktop to be desktop2, the one recorded for raw3 at time
	// 100, and his last time to be this event's 1234.
	admin.userEvent(dave, "raw3", "in", 0, "passwd", 1234);
	admin.userEvent(erin, "raw4", "in", 0, "passwd", 1300);
	assertEquals("desktop2", admin.getUser(dave).getLastDesktopId());
	assertEquals(1234, admin.getUser(dave).getLastTime());
	User user = find(admin.getUstatus(), erin);
	assertEquals("desktop1 1300", user.getLastDesktopId() + " " + user.getLastTime());
    }

    @Test
    public void mapsRawTokensToLogicalTokens() {
	String frank = admin.addSimpleUser2("raw5", "frank", 0, "info", null);
	String gina = admin.addSimpleUser2("raw6", "gina", 0, "info", null);
	assertEquals(Admin.SUCCESS, admin.addSimpleLogicalToken("raw5", "logical5"));
	// Repeating the same mapping gives NO_CHANGE, and a raw token with no user gives ERROR.
	assertEquals(Admin.NO_CHANGE, admin.addSimpleLogicalToken("raw5", "logical5"));
	assertEquals(Admin.ERROR, admin.addSimpleLogicalToken("unknown", "logical9"));
	assertEquals(Admin.SUCCESS, admin.addSimpleLogicalToken("raw6", "logical6"));

	assertEquals(frank, admin.rawTokenIDtoUserID("raw5"));
	assertEquals("logical5", admin.rawTokenIDtoLogicalTokenID("raw5"));
	assertEquals(gina, admin.logicalTokenIDtoUserID("logical6"));
	assertNull(admin.logicalTokenIDtoUserID("logical9"));
	RawToken raw = admin.getRawToken("raw6");
	assertEquals("raw6 logical6 " + gina, raw.getId() + " " + raw.getLogicalTokenId() + " " + raw.getUserId());
	LogicalToken logical = admin.getLogicalToken("logical5");
	assertEquals("logical5 " + frank, logical.getId() + " " + logical.getUserId());
	assertNull(admin.getRawToken("unknown"));
	assertNull(admin.getLogicalToken("logical9"));
	assertEquals(1, admin.rawTokenExists("raw5"));
	assertEquals(0, admin.rawTokenExists("unknown"));
	assertEquals(1, admin.logicalTokenExists("logical6"));
	assertEquals(0, admin.logicalTokenExists("logical9"));
	// The user record lists the logical tokens mapped from its raw tokens.
	assertArrayEquals(new String[] {"logical5"}, admin.getUser(frank).logicalTokenIDs);
    }
}
