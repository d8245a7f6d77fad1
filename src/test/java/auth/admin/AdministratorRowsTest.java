/*
 * Checks that the administrator reads rows that the sqlite3 command writes straight into its
 * database: smart card config files and the probe-order timestamp, guard hosts filtered by type,
 * the stored multihead policy, and crypto entries looked up by token. The database is opened once
 * for the class, so rows written by one test stay visible to the others.
 */
package auth.admin;

import static auth.admin.TestDatabase.sqlite3;
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class AdministratorRowsTest {

    static Admin admin;

    @BeforeClass
    public static void open() throws Exception {
	admin = Admin.getAdmin(TestDatabase.config("target/rows.conf"));
    }

    @Test
    public void readsSmartCardConfiguration() throws Exception {
	// Null is expected while no probeorder row exists; the insert that follows makes the later
	// read return the stored string.
	assertNull(admin.getProbeOrderTimestamp());
	sqlite3("INSERT INTO smartcardconfig (name, contents) VALUES ('a.cfg', 'probe=1'), ('b.cfg', 'probe=2');"
		+ "INSERT INTO probeorder (timestamp) VALUES ('20261212120000Z')");
	SmartCardConfigFile[] files = admin.getConfigFiles();
	assertEquals(2, files.length);
	assertEquals("a.cfg probe=1", files[0].getName() + " " + files[0].getContents());
	assertEquals("b.cfg probe=2", files[1].getName() + " " + files[1].getContents());
	assertEquals("20261212120000Z", admin.getProbeOrderTimestamp());
    }

    @Test
    public void readsTrustedGuardsManagerHostsByType() throws Exception {
	sqlite3("INSERT INTO guards (host, type) VALUES ('av1', 'AV'), ('unix1', 'UNIX'), ('av2', 'AV')");
	assertArrayEquals(new String[] {"av1", "av2"}, admin.getTrustedGMHosts("AV"));
	// A null type returns every host, in the order the rows were inserted.
	assertArrayEquals(new String[] {"av1", "unix1", "av2"}, admin.getTrustedGMHosts(null));
	assertEquals(0, admin.getTrustedGMHosts("ORACLE").length);
    }

    @Test
    public void setsTheStoredMultiheadPolicy() throws Exception {
	// Setting the flag to true first shows that reading the attributes with no policy row sets it
	// back to false.
	UTPolicyAttributes.setMultiheadEnabled(true);
	admin.getPolicyAttributes();
	assertFalse(UTPolicyAttributes.isMultiheadEnabled());
	sqlite3("INSERT INTO policy (multihead) VALUES (1)");
	admin.getPolicyAttributes();
	assertTrue(UTPolicyAttributes.isMultiheadEnabled());
    }

    @Test
    public void readsCryptoEntriesByToken() throws Exception {
	sqlite3("INSERT INTO cryptoency (tokenId, cryptoSetId, keyData) VALUES ('token1', 'set1', 'key1'), ('token2', 'set2', 'key2')");
	assertArrayEquals(new String[] {"token2", "set2", "key2"}, admin.getCryptoEntByTokenID("token2"));
	// An unknown token gives null, not an empty array.
	assertNull(admin.getCryptoEntByTokenID("token3"));
    }
}
