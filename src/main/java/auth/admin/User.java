package auth.admin;

import java.io.PrintWriter;

/**
 * Container for holding user state and info.
 */
public class User {

    String id;
    String name;
    String otherInfo;
    /**
     * Both time fields are plain int values as stored; no unit or conversion is applied here.
     */
    int createTime;
    int status;
    String lastDesktop;
    int lastTime;
    String misc1;
    String misc2;
    String [] logicalTokenIDs;

    /**
     * Gets the user identifier.
     * @return The user identifier.
     */
    public String getId() {
	return this.id;
    }

    /**
     * Gets the user's name.
     * @return The user name.
     */
    public String getName() {
	return this.name;
    }

    /**
     * Gets the last desktop identifier associated with the user.
     * @return The desktop identifier.
     */
    public String getLastDesktopId() {
	return this.lastDesktop;
    }

    /**
     * Gets the last time associated with the user.
     * @return The last time.
     */
    public int getLastTime() {
	return this.lastTime;
    }

    /**
     * Gets the the user creation time.
     * @return The creation time.
     */
    public int getCreateTime() {
	return this.createTime;
    }

    /**
     * Gets the user's  status.
     * @return The status.
     */
    public int getStatus() {
	return this.status;
    }

    // Print all fields
    public void printTo(PrintWriter o)
	{
	    o.print (
		     "  id\t  = "+id+"\n"+
		     "  name\t  = "+name+"\n"+
		     "  otherInfo      = "+otherInfo+"\n"+
		     "  createTime     = "+createTime+"\n"+
		     "  status\t      = "+status+"\n"+
		     "  lastDesktop    = "+lastDesktop+"\n"+
		     "  lastTime\t      = "+lastTime+"\n"+
		     "  misc1\t      = "+misc1+"\n"+
		     "  misc2\t      = "+misc2+"\n"
		     );
	    // Each logical token ID is printed on its own line with its index; an empty array prints
	    // nothing after the fixed fields.
	    if (logicalTokenIDs.length > 0) {
		for (int i = 0; i<logicalTokenIDs.length; i++) {
		    o.print("  logicalTokenIDs["+i+"] = "+logicalTokenIDs[i]+"\n");
		}	
	    }
	}
}
