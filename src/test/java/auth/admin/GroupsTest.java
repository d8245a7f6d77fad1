/*
 * Exercises terminal groups and cluster groups through the administrator's return codes. Multihead
 * groups are added with a private data string, a primary index, a terminal count and the terminal
 * CIDs, then read back by group ID or by CID; the failing adds show when EXISTS, DTUINUSE or
 * INVARGS comes back. A separate test steps cluster-group generations with syncGroup and
 * incGeneration. The database is opened once for the class, so each test uses its own group IDs
 * and CIDs.
 */
package auth.admin;

import static org.junit.Assert.*;

import java.io.PrintWriter;
import java.io.StringWriter;
import org.junit.BeforeClass;
import org.junit.Test;

public class GroupsTest {

    static final String MULTIHEAD = UTDtuGroup.MULTIHEAD_GROUP_TYPE;
    static Admin admin;

    @BeforeClass
    public static void open() throws Exception {
	admin = Admin.getAdmin(TestDatabase.config("target/groups.conf"));
    }

    @Test
    public void storesMultiheadGroupsWithTheirTerminalsInOrder() {
	assertEquals(Admin.SUCCESS, admin.addDtuGrp("g1", MULTIHEAD, "2x1", 1, 2, new String[] {"cidA", "cidB"}, 0));
	assertEquals(Admin.SUCCESS, admin.doAddDtuGrp(
	    new UTDtuGroup("g2", MULTIHEAD, "3x1", 0, 3, new String[] {"cidE", "cidD", "cidC"}), 0));
	// The same group ID is accepted under another group type, so an ID only has to be unique
	// within its type.
	assertEquals(Admin.SUCCESS, admin.addDtuGrp("g1", "OTHER", null, 0, 1, new String[] {"cidA"}, 0));
	// g1 already exists as a multihead group, so EXISTS comes back even though cidZ is free.
	assertEquals(Admin.EXISTS, admin.addDtuGrp("g1", MULTIHEAD, null, 0, 1, new String[] {"cidZ"}, 0));
	// cidD already belongs to g2, so the whole add is refused with DTUINUSE and cidZ is not stored
	// either.
	assertEquals(Admin.DTUINUSE, admin.addDtuGrp("g3", MULTIHEAD, null, 0, 2, new String[] {"cidZ", "cidD"}, 0));
	// Three terminals are declared but only one CID is given, so INVARGS comes back.
	assertEquals(Admin.INVARGS, admin.addDtuGrp("g3", MULTIHEAD, null, 0, 3, new String[] {"cidZ"}, 0));
	// With one terminal the only valid primary index is 0; index 1 gives INVARGS.
	assertEquals(Admin.INVARGS, admin.addDtuGrp("g3", MULTIHEAD, null, 1, 1, new String[] {"cidZ"}, 0));

	UTDtuGroup[] found = admin.getDtuGrpByDtuGID("g2", MULTIHEAD);
	assertEquals(1, found.length);
	assertEquals("3x1 0 3", found[0].getPrivateData() + " " + found[0].getPrimaryIdx() + " " + found[0].getNDtus());
	assertArrayEquals(new String[] {"cidE", "cidD", "cidC"}, found[0].getDtuCIDs());
	// The index is the CID's position in the stored order: cidE is 0, cidD is 1 and cidC is 2.
	assertEquals(2, found[0].getTerminalIndex("cidC"));
	StringWriter text = new StringWriter();
	found[0].printTo(new PrintWriter(text));
	assertTrue(text.toString().contains("dtuCIDs[2] = cidC"));

	found = admin.getDtuGrpByDtuCID("cidA", MULTIHEAD);
	assertEquals(1, found.length);
	assertEquals("g1 MULTIHEAD 1", found[0].getDtuGroupID() + " " + found[0].getDtuGroupType() + " " + found[0].getPrimaryIdx());
	// The primary is the CID at primaryIdx: g1 has index 1, so cidA leads to cidB; g2 has index 0,
	// so cidC leads to cidE.
	assertEquals("cidB", admin.getDtuGrpPrimByDtuCID("cidA", MULTIHEAD));
	assertEquals("cidE", admin.getDtuGrpPrimByDtuCID("cidC", MULTIHEAD));
	assertNull(admin.getDtuGrpByDtuGID("g3", MULTIHEAD));
	assertNull(admin.getDtuGrpByDtuCID("cidZ", MULTIHEAD));
	assertNull(admin.getDtuGrpPrimByDtuCID("cidZ", MULTIHEAD));
    }

    @Test
    public void deletesMultiheadGroups() {
	assertEquals(Admin.SUCCESS, admin.addDtuGrp("d1", MULTIHEAD, null, 0, 2, new String[] {"cidX", "cidY"}, 0));
	assertEquals(Admin.SUCCESS, admin.addDtuGrp("d2", MULTIHEAD, null, 0, 1, new String[] {"cidW"}, 0));
	assertEquals(Admin.SUCCESS, admin.delDtuGrpByDtuGID("d1", MULTIHEAD));
	assertNull(admin.getDtuGrpByDtuGID("d1", MULTIHEAD));
	assertNull(admin.getDtuGrpByDtuCID("cidX", MULTIHEAD));
	assertEquals(Admin.NOTFOUND, admin.delDtuGrpByDtuGID("d1", MULTIHEAD));
	assertNotNull(admin.getDtuGrpByDtuGID("d2", MULTIHEAD));
	// Adding cidX again succeeds because deleting d1 freed its terminals.
	assertEquals(Admin.SUCCESS, admin.addDtuGrp("d3", MULTIHEAD, null, 0, 1, new String[] {"cidX"}, 0));
    }

    @Test
    public void clusterGroupsStepTheirGenerations() {
	assertEquals(Admin.SUCCESS, admin.syncGroup("east", new String[] {"node1", "node2"}));
	assertEquals(Admin.SUCCESS, admin.syncGroup("west", new String[] {"node3"}));
	// east has been synced once so far, which gives generation 1.
	assertEquals(1, admin.getGeneration("east"));
	assertEquals(Admin.SUCCESS, admin.syncGroup("east", new String[] {"node1"}));
	assertEquals(Admin.SUCCESS, admin.incGeneration("east"));
	// A second syncGroup and one incGeneration step east from 1 to 3, while west stays at 1.
	assertEquals(3, admin.getGeneration("east"));
	assertEquals(1, admin.getGeneration("west"));
	assertTrue(admin.isGenerationValid("east", 3));
	assertFalse(admin.isGenerationValid("east", 2));
	assertFalse(admin.isGenerationValid("north", 1));
	// For an unknown group both incGeneration and getGeneration return ERROR.
	assertEquals(Admin.ERROR, admin.incGeneration("north"));
	assertEquals(Admin.ERROR, admin.getGeneration("north"));

	// With a null list any non-empty name is accepted; a given list must contain the name; empty
	// and null names are rejected.
	assertTrue(admin.isValidGroupName("east", null));
	assertTrue(admin.isValidGroupName("east", new String[] {"west", "east"}));
	assertFalse(admin.isValidGroupName("north", new String[] {"west", "east"}));
	assertFalse(admin.isValidGroupName("", null));
	assertFalse(admin.isValidGroupName(null, null));
    }
}
