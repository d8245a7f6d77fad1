package auth.admin;

import auth.sdk.Log;
import auth.sdk.LogicalToken;
import auth.sdk.RawToken;

/**
 * Java interface to the administrative C functions.
 * This is a singleton class (only one instance).
 * <P>
 * The methods in this class generally do not return
 * errors to their callers, delivering <I>pro forma</I> values.
 * They do however generate log messages if there is an error.
 * <P>
 * For proper operation the library "libutjadmin.so" is required.
 */
public class AdminImpl {
    /* One of the following constants is returned when an error has
     * occurred or nothing needs to be done.
     */
    /**
     * The operation made no change (pro forma).
     */
    public static final int NO_CHANGE = -2;
    /**
     * The operation failed.
     */
    public static final int ERROR = -1;
    /**
     * The operation succeeded.
     */
    public static final int SUCCESS = 0;

    // Singleton pattern
    /*
     * The Administration Implementation object is a singleton, only one is created.
     */
    private static AdminImpl theAdminImpl = null;
    /*
     * The configFile member holds the configuration file name and is used to
     * determine if there is a mismatch between requested name in getAdminImpl()
     * and what is already in use.
     */
    private static String configFile = null;
    /*
     * Flag to indicate dubious configuration.
     */
    private static boolean fail = false;

    // Load the native library implementing the methods below.
    static {
	// Runs once when the class is initialised. If the library cannot be loaded, initialisation
	// fails with an error before any method here can run.
	System.loadLibrary("utjadmin");
    }

    /*
     * Constructor
     */
    private AdminImpl() {
	// Nothing to do
    }

    /*
     * emit error message and exit program with error code
     */
    private static void error_exit(String s) {
	// Logs with a class prefix, then terminates the whole JVM with status 1. Callers of error_exit
	// never get control back.
	Log.configError("AdminImpl:" + s);
	System.exit(1);
    }

    /**
     * Returns the singleton <B>AdminImpl</B> object.
     * If the configuration cannot be opened the program exits.
     * If the default configuration file name cannot be determined a null is
     * returned; if an instance already exists with a different configuration
     * file, we get a null.
     * @param configFile The configuration file name or null if use default.
     */
    static public AdminImpl getAdminImpl(String configFile) {

	// A second call never builds another instance. A null name is first resolved to the default,
	// then compared with the name the existing connection was opened with. A mismatch returns null
	// instead of reopening, so the caller has to check for it.
	if (theAdminImpl != null) {
	    // oops, mismatch?
	    if (configFile == null) {
		try {
		    // Any exception while resolving the default name ends the process through error_exit,
		    // so the comparison below is reached only with a resolved name or null.
		    configFile = theAdminImpl.getUTAdminConfigFile();
		} catch (Exception e) {
		    error_exit(e.toString());
		}
	    }
	    // present to the outside world that there EXISTS a problem
	    // if you don't check for this we wont blow up, but properties will
	    // be different.
	    if ( configFile != null && configFile.equals(AdminImpl.configFile) == true) {
		return theAdminImpl;
	    } else return null;
	}
	else {
	    // The instance is created before the file name is known because getUTAdminConfigFile is a
	    // native instance method and needs an object to be called on.
	    theAdminImpl = new AdminImpl();
	    if (theAdminImpl != null) {
		if (configFile == null) {
		    try {
			configFile = theAdminImpl.getUTAdminConfigFile();
		    } catch (Exception e) {
			error_exit(e.toString());
		    }
		}

		// Only a successful open records the name. Until then getConfigFile reports null, and
		// later calls are compared against this stored value.
		if (configFile != null) {
		    // A failed open is treated as fatal, so no half-initialised singleton is ever returned
		    // to a caller.
		    if (theAdminImpl.openConnection(configFile) == true) {
			AdminImpl.configFile = configFile;
		    } else {
			// File access error crash now and early
			error_exit("utjadmin.so or configuration error in " + configFile);
		    }
		} else {
		    // No configuration file known
		    theAdminImpl = null;
		}
	    }
	    // for failing open or first run. we do not check for differeneces
	    return theAdminImpl;
	}
    }

    /**
     * Returns configuration file name.
     * @return The configuration file name or null if <B>getAdminImpl()</B> has never been called.
     */
    public static String getConfigFile() {
	// Stays null until getAdminImpl has opened a connection successfully; a failed or unresolved
	// attempt leaves it unchanged.
	return configFile;
    }

    /**
     * Open the database connection.
     * This is done upon <B>getAdminImpl()</B> and is not normally called by user.
     * @param dsn  C string name of configuration file.
     * @return     The completion status as a Java boolean.
     */
    private native boolean openConnection(String dsn);
    /**
     * Closse the database connection.
     */
    public native void closeConnection();

    /**
     * Checks if a desktop exists.
     * @param desktopID C string desktopID.
     * @return          The desktop existence status.  The return can be:
     *                  (<B>AdminImpl.NO_CHANGE</B>, <B>AdminImpl.ERROR</B>, or <B>AdminImpl.SUCCESS</B>)
     */
    public native int desktopExists(String desktopID);
    /**
     * Gets information about a user from the database.
     * @param userID   The user identifier.
     * @return         The user information <B>User</B> object.
     *                 The return can be NULL.
     * @see auth.admin.User
     */
    public native User getUser(String userID);
    /**
     * Checks if a user exists.
     * @param userID   The user identifier.
     * @return         An existence status.  The return can be:
     *                  (<B>AdminImpl.ERROR</B>, <B>AdminImpl.SUCCESS</B>)
     */
    public native int userExists(String userID);
    /**
     * Gets information about all users from the database.
     * @return An array <B>User</B> objects.  The return can be NULL.
     * @see auth.admin.User
     */
    public native User[] getUstatus();
    /**
     * Add a user without otherwise specifying information.
     * @param userID     The user identifier.
     * @param userName   The user name.
     * @param status     The initial status.
     * @param otherInfo  Additional information.
     * @param misc       Additional information.
     * @return           NULL or "Error" or "OK"
     */
    public native String addSimpleUser2(String userID, String userName, int status, String otherInfo, String misc);
    /**
     * Gets information about a logical token from the database.
     * @param logicalTokenID   The logical token identifier.
     * @return         The logical token information <B>LogicalToken</B> object.
     *                 The return can be NULL.
     * @see auth.sdk.LogicalToken
     */
    public native LogicalToken getLogicalToken(String logicalTokenID);
    /**
     * Checks if a logical token exists.
     * @param logicalTokenID   The logical token identifier.
     * @return         An existence status.  The return can be:
     *                  (<B>AdminImpl.ERROR</B>, <B>AdminImpl.SUCCESS</B>, <B>AdminImpl.NO_CHANGE</B>)
     */
    public native int logicalTokenExists(String logicalTokenID);
    /**
     * Add a logical token without otherwise specifying information.
     * @param logicalTokenID C string logical token id.
     * @param userID C string user id.
     * @return 0 for success and non-zero for error.  The return can be:
     *  (<B>AdminImpl.ERROR</B>, <B>AdminImpl.SUCCESS</B>, <B>AdminImpl.NO_CHANGE</B>)
     */
    public native int addSimpleLogicalToken(String logicalTokenID, String userID);
    /**
     * Gets information about a raw token from the database.
     * @param rawTokenID   The raw token identifier.
     * @return         The raw token information <B>RawToken</B> object.
     *                 The return can be NULL.
     * @see auth.sdk.RawToken
     */
    public native RawToken getRawToken(String rawTokenID);
    /**
     * Checks if a rawToken exists.
     * @param rawTokenID   The raw token identifier.
     * @return         An existence status.  The return can be:
     *                  (<B>AdminImpl.ERROR</B>, <B>AdminImpl.SUCCESS</B>, <B>AdminImpl.NO_CHANGE</B>)
     */
    public native int rawTokenExists(String rawTokenID);
    /**
     * Determine the userID associated with a logical token.
     * @param logicalTokenID The logical token identifier.
     * @return The userID or NULL.
     */
    public native String logicalTokenIDtoUserID(String logicalTokenID);
    /**
     * Determine the userID associated with a raw token id.
     * @param rawTokenID   The raw token identifier.
     * @return The userID or NULL.
     */
    public native String rawTokenIDtoUserID(String rawTokenID);
    /**
     * Determine the logicalTokenID associated with a raw token id.
     * @param rawTokenID   The raw token identifier.
     * @return The logicalTokenID or NULL.
     */
    public native String rawTokenIDtoLogicalTokenID(String rawTokenID);
    /**
     * store a desktop event.
     * @param desktopID   The desktopID identifier
     * @param sysName     System name that caused the event
     * @param componentName     System component name whose event within the system
     * @param eventType     Predefined event types such as EVENT_USER_LOGON, EVENT_SC_IN, etc.
     * @param eventData    Additional information
     * @param time  The time when the event occurred, or 0 of NOW
     */
    public native void desktopEvent(String desktopID, String sysName, String componentName, String eventType, String eventData, long time);
    /**
     * store a User event.
     * @param userID   The user identifier
     * @param eventType  Predefined event types such as EVENT_USER_LOGON, EVENT_SC_IN, etc.
     * @param desktopID  The desktop identifier for the desktop where this event occurred
     * @param tokenType  Normally ACS_TOKEN_TYPE_UNKNOWN, Otherwise ACS_TOKEN_TYPE_B, ACS_TOKEN_TYPE_S, ACS_TOKEN_TYPE_NONE
     * @param eventData  Additional information
     * @param time  The time when the event occurred, or 0 of NOW
     */
    public native void userEvent(String userID, String eventType, String desktopID, int tokenType, String eventData, long time);

    /**
     * Get the probe config order attribute in timestamp format
     * @return C string Timestamp string.
     */
    public native String getProbeOrderTimestamp();
    /**
     * Get list of smart card config files.
     * @return An array of the configuration files.
     */
    public native SmartCardConfigFile[] getConfigFiles();

    /**
     * Get MultiHead DTUs that belong to a specified MultiHead Group.
     *
     * @param dtuGroupID      The group identifier
     * @param dtuGroupType    The group type (e.g. MULTIHEAD)
     * @return an array of UTDtuGroup objects
     * @see auth.admin.UTDtuGroup
     */
    public native UTDtuGroup[] getDtuGrpByDtuGID(String dtuGroupID, String dtuGroupType);
    /**
     * Add MultiHead DTUs belonging to a specified MultiHead Group.
     *
     * @param dtuGroupID    The group identifier
     * @param dtuGroupType  The group type (e.g. MULTIHEAD)
     * @param privateData   The private data (size/resolution) if any
     * @param primaryIdx    The primary head index
     * @param nDtus         The number of DTUs
     * @param dtuCIDs       The terminals associated with this group, in order.
     * @param flags         ACS_SECURITY_FORTEZZA_Uxx flags
     * @return 0 for success and non-zero for error.
     */
    public native int addDtuGrp(String dtuGroupID, String dtuGroupType, String privateData, int primaryIdx, int nDtus, String [] dtuCIDs, int flags);
    /**
     * Delete a first found MultiHead group associated with the specified MultiHead group id.
     * @param dtuGroupID   The group identifier
     * @param dtuGroupType The group type (e.g. MULTIHEAD)
     * @return 0 for success and non-zero for error.
     */
    public native int delDtuGrpByDtuGID(String dtuGroupID, String dtuGroupType);
    /**
     * return primary DTU given a dtuCID. Could alternatively get 0 count from
     * <B>getDtuGrpByDtuCID.</B>
     * @param dtuCID      The DTU identifier
     * @param type        The group type
     * @return The primary dtuCID or null for none
     */
    public native String getDtuGrpPrimByDtuCID(String dtuCID, String type);
    /**
     * Get list of UTDtuGroup structures given a multi-head DTU.
     * @param dtuCID      The DTU identifier
     * @param type        The group type
     * @return An array of DTU Groups or null.
     */
    public native UTDtuGroup[] getDtuGrpByDtuCID(String dtuCID, String type);
    /**
     * Get Trusted Guards Manager servers or get all available guards servers in guards table.
     * @param guardType   null will get ALL guards or individual types: AV,ORACLE,UNIX, etc
     * @return List of available guard servtypes.
     */
    public native String [] getTrustedGMHosts(String guardType);
    /**
     * Checks whether a generation is valid for a group.
     * @param groupName      The UT group id
     * @param generation     The generation to check
     * @return boolean           true for group and generation valid, false for invalid.
     */
    public native boolean isGenerationValid(String groupName, int generation);
    /**
     * Increments the stored generation.
     * @param groupName  the group name.
     * @return ERR_SUCCESS
     */
    public native int incGeneration(String groupName);
    /**
     * Gets the stored generation.
     * @param groupName  the group name.
     * @return The present stored group generation number.
     */
    public native int getGeneration(String groupName);
    /**
     * Check if a UT group id is valid.
     * @param name  the group name to check.
     * @param list  a String array of predefined names; if NULL any group name allowable.
     * @return boolean           true if valid, false if invalid.
     */
    public native boolean isValidGroupName(String name, String[] list);
    /**
     * Update cluster group name, generation, and cluster terminal IDs.
     * @param groupName  the group name.
     * @param nodes      the nIDs of the nodes to populate.
     * @return ERR_SUCCESS
     */
    public native int syncGroup(String groupName, String[] nodes);
    /**
     *This function retrives the policy attributes.
     */
    public native void getPolicyAttributes();
    /**
     *This function retrieves a cryptoency row given a tokenID.
     *@param tokenID The tokenID.
     */
    public native String[] getCryptoEntByTokenID(String tokenID);

    /**
     *This function retrieves name of the admin configuration file.
     *@return String.
     */
    public native String getUTAdminConfigFile();
}
