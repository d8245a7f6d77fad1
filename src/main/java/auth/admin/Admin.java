package auth.admin;

import auth.sdk.JobQueue;
import auth.sdk.JobQueueEntry;
import auth.sdk.Log;
import auth.sdk.LogicalToken;
import auth.sdk.RawToken;
import auth.sdk.TaskListener;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
	This class provides interface to manage admin DB
*/

public
class Admin implements TaskListener {

	private static Admin theAdmin = null;
	private static AdminImpl theAdminImpl = null;
	private static String configFile = null;
	private static boolean fail = false;
	private static JobQueue jobQueue = null;
	private Admin() {}
	//dtugroup
	public static final int SUCCESS =    0;
	public static final int ERROR =    -1;
	public static final int NO_CHANGE =  -2;
	public static final int AUTH_FAILED =  -3;
	public static final int NOTFOUND =  -4;
	public static final int NOPERM =  -5;
	public static final int INVARGS =  -6;
	public static final int EXISTS =  -7;
	public static final int DTUINUSE =  -8;
	
	//SET ALL METHODS HERE, after getAdmin
	private static Method m_addSimpleLogicalToken = null;
	private static Method m_addSimpleUser2 = null;
	private static Method m_closeConnection = null;
	private static Method m_desktopEvent = null;
	private static Method m_desktopExists = null;
	private static Method m_getLogicalToken = null;
	private static Method m_getRawToken = null;
	private static Method m_getUser = null;
	private static Method m_logicalTokenExists = null;
	private static Method m_logicalTokenIDtoUserID = null;
	private static Method m_rawTokenExists = null;
	private static Method m_rawTokenIDtoLogicalTokenID = null;
	private static Method m_rawTokenIDtoUserID = null;
	private static Method m_userEvent = null;
	private static Method m_userExists = null;
	private static Method m_getUstatus = null;
	

	private static Method m_getDtuGrpByDtuGID = null;
	private static Method m_addDtuGrp = null;
	private static Method m_delDtuGrpByDtuGID = null;
	private static Method m_getDtuGrpPrimByDtuCID = null;
	private static Method m_getDtuGrpByDtuCID = null;
	private static Method m_incGeneration = null;
	private static Method m_getGeneration = null;
	private static Method m_isGenerationValid = null;
	private static Method m_getTrustedGMHosts = null;
	private static Method m_isValidGroupName = null;
	private static Method m_syncGroup = null;
	private static Method m_getPolicyAttributes = null;
	private static Method m_getProbeOrderTimestamp = null;
	private static Method m_getConfigFiles = null;
    private static Method m_getCryptoEntByTokenID = null;

	/**
		static constructor to get a new instance of Admin class.
		If admimpl is null, return null.
	*/
	public static synchronized Admin getAdmin() {
		Admin admin = null;
		try {
			// A missing class gives NoClassDefFoundError. This overload reports that case as null
			// instead of letting the error escape.
			admin = getAdmin(null);
		} catch (NoClassDefFoundError e) {
			admin = null;
		}
		return admin;
	}

	/**
		static constructor to get a new instance of Admin class.
		If admimpl is null, return null.
	*/
	public static synchronized Admin getAdmin(String fileName) {
		// The instance is tied to one config file. A call naming a different file gets null, not a
		// second instance. A null name counts as the file already in use.
		if (theAdmin != null) {
			if (fileName == null && theAdminImpl != null)
				fileName = theAdminImpl.getConfigFile();
			if (fileName.equals(configFile))
				return theAdmin;
			else
				return null;
		} else {
			theAdmin = new Admin();
			if (theAdmin != null) {
				// The instance is created before the implementation is loaded. If loading yields
				// null, both fields are reset, so the next call tries again from scratch.
				theAdminImpl = AdminImpl.getAdminImpl(fileName);
				if (theAdminImpl != null) {
					configFile = theAdminImpl.getConfigFile();
					// Methods are looked up only after the implementation exists. Every call below
					// invokes these cached Method objects on theAdminImpl through the job queue.
					cacheMethods();
					// The queue is created last. Every public call submits to it, so calls are
					// only usable once getAdmin has returned non-null.
					jobQueue = new JobQueue("AdminJobQ");
				} else {
					theAdmin = null;
					theAdminImpl = null;
				}
			}
			return theAdmin;
		}
	}

	/** cache frequently used methods for the queue */
	private static void cacheMethods() {
		/** access to adminImpl */
		try {
			// The parameter class lists must match AdminImpl's signatures exactly, or getMethod
			// fails.
			m_closeConnection = AdminImpl.class.getMethod("closeConnection", new Class[] {});
			m_desktopExists = AdminImpl.class.getMethod("desktopExists", new Class[] {String.class});
			m_getUser = AdminImpl.class.getMethod("getUser", new Class[] {String.class});
			m_getLogicalToken = AdminImpl.class.getMethod("getLogicalToken", new Class[] {String.class});
			m_logicalTokenExists = AdminImpl.class.getMethod("logicalTokenExists", new Class[] {String.class});
			m_addSimpleLogicalToken = AdminImpl.class.getMethod("addSimpleLogicalToken", new Class[] {String.class, String.class});
			m_getRawToken = AdminImpl.class.getMethod("getRawToken", new Class[] {String.class});
			m_rawTokenExists = AdminImpl.class.getMethod("rawTokenExists", new Class[] {String.class});
			m_logicalTokenIDtoUserID = AdminImpl.class.getMethod("logicalTokenIDtoUserID", new Class[] {String.class});
			m_rawTokenIDtoUserID = AdminImpl.class.getMethod("rawTokenIDtoUserID", new Class[] {String.class});
			m_rawTokenIDtoLogicalTokenID = AdminImpl.class.getMethod("rawTokenIDtoLogicalTokenID", new Class[] {String.class});
			m_userExists = AdminImpl.class.getMethod("userExists", new Class[] {String.class});
			// Primitive parameters are declared as int.class and long.class. Callers pass Integer
			// and Long in the argument array, and invoke unboxes them to match.
			m_addSimpleUser2 = AdminImpl.class.getMethod("addSimpleUser2", new Class[] {String.class, String.class, int.class, String.class, String.class});
			m_desktopEvent = AdminImpl.class.getMethod("desktopEvent", new Class[] {String.class, String.class, String.class, String.class, String.class, long.class});
			m_userEvent = AdminImpl.class.getMethod("userEvent", new Class[] {String.class, String.class, String.class, int.class, String.class, long.class});
			m_getUstatus = AdminImpl.class.getMethod("getUstatus", new Class[] {});
			m_getProbeOrderTimestamp = AdminImpl.class.getMethod("getProbeOrderTimestamp", new Class[] {});
			m_getConfigFiles = AdminImpl.class.getMethod("getConfigFiles", new Class[] {});
			
			
			m_getDtuGrpByDtuGID = AdminImpl.class.getMethod("getDtuGrpByDtuGID", new Class[] {String.class, String.class});
			m_addDtuGrp = AdminImpl.class.getMethod("addDtuGrp", new Class[] {String.class, String.class, String.class, int.class, int.class, String[].class, int.class});
			m_delDtuGrpByDtuGID = AdminImpl.class.getMethod("delDtuGrpByDtuGID", new Class[] {String.class, String.class});
			m_getDtuGrpPrimByDtuCID = AdminImpl.class.getMethod("getDtuGrpPrimByDtuCID", new Class[] {String.class, String.class});
			m_getDtuGrpByDtuCID = AdminImpl.class.getMethod("getDtuGrpByDtuCID", new Class[] {String.class, String.class});
			m_getTrustedGMHosts = AdminImpl.class.getMethod("getTrustedGMHosts", new Class[] {String.class});
			m_incGeneration = AdminImpl.class.getMethod("incGeneration", new Class[] {String.class});
			m_getGeneration = AdminImpl.class.getMethod("getGeneration", new Class[] {String.class});
			m_isGenerationValid = AdminImpl.class.getMethod("isGenerationValid", new Class[] {String.class, int.class});
			m_syncGroup = AdminImpl.class.getMethod("syncGroup", new Class[] {String.class, String[].class});
			m_getPolicyAttributes = AdminImpl.class.getMethod("getPolicyAttributes", new Class[] {});
			m_isValidGroupName = AdminImpl.class.getMethod("isValidGroupName", new Class[] {String.class, String[].class});
			m_getCryptoEntByTokenID = AdminImpl.class.getMethod("getCryptoEntByTokenID", new Class[] {String.class});

		}catch (NoSuchMethodException e) {
			Log.configError("Cannot get AdminImpl methods: "+e);
			System.exit(1);
		}
	}
	
	/** close the underlying connection */
	public void closeConnection(){
		try {
			// The last argument false submits the job asynchronously, so this returns without
			// waiting. Failures are only logged by taskEvent.
			jobQueue.submit (this, theAdminImpl, m_closeConnection, new Object[] {}, false);
		}catch (Exception e) {
		}
	}


	/**
	 * This is the queue's callback for one submitted job. It runs the cached method with the
	 * entry's target and arguments.
	 */
	public void taskEvent(Object eventQueueObject) {
		JobQueueEntry queueElementPtr = (JobQueueEntry)eventQueueObject;
		// The entry is locked while result, exception and done are written. A reader that locks
		// the same entry sees all three fields consistently.
		synchronized (queueElementPtr) {
			// Reflection failures and exceptions thrown by the invoked method end the process.
			// Only other exceptions are stored on the entry.
			try {
				queueElementPtr.result = queueElementPtr.method.invoke(queueElementPtr.param, queueElementPtr.args);
			}catch (IllegalAccessException e) {
				Log.unexpectedError("Admin:taskEvent "+queueElementPtr.method+" "+queueElementPtr.args+" "+e);
				System.exit(1);
			}catch (InvocationTargetException e) {
				Log.unexpectedError("Admin:taskEvent: "+queueElementPtr.method+" "+queueElementPtr.args+" "+e);
				System.exit(1);
			}catch (NoClassDefFoundError e) {
				Log.unexpectedError("Admin:taskEvent: "+queueElementPtr.method+" "+queueElementPtr.args+" "+e);
				System.exit(1);
			}catch (Exception e) {
				queueElementPtr.exception = e;
				// For asynchronous jobs no caller reads the stored exception, so it is logged here
				// instead.
				if (!queueElementPtr.sync)
					Log.unexpectedError("Admin:taskEvent:exception in async job: "+e);
			}
			// done is set last, after result or exception, on every path that does not exit the
			// process.
			queueElementPtr.done = true;
		}
	}


	/**
		This method checks whether a desktop exists in the DB and returns
		1 (true) if it exists and 0 (false) if it does not exist.
		Returns -1 if there is an error.
	*/

	public int desktopExists(String DesktopID) {
		// A null id is rejected before queuing and returns -1, the documented error value.
		if (DesktopID == null) {
			Log.unexpectedError("Admin.desktopExists: id = null");
			return -1;
		}
		Integer result = null;
		try {
			// The last argument true submits the job synchronously; the result is the invoked
			// method's return value. A null result counts as an error and returns -1.
			result = (Integer) jobQueue.submit (this, theAdminImpl, m_desktopExists, new Object[]{DesktopID}, true);
			if (result == null) {
				Log.unexpectedError("desktopExists");
				return -1;
			}
		}catch (Exception e) {
			return -1;
		}
		return result.intValue();
	}

	/**
		This method returns the User class given a userID
		@param String  userID - user ID
		@return <code>User</code>
	*/

	public User getUser(String userID) {
		if (userID == null) {
			Log.unexpectedError("Admin.getUser: id = null");
			return null;
		}
		User user = null;
		try {
			// This returns null both for a null id and when submit throws, since the exception is
			// swallowed.
			user = (User) jobQueue.submit (this, theAdminImpl, m_getUser, new Object[]{userID}, true);
		}catch (Exception e) {
		}
		return user;
	}

	/**
		This method returns the status of the users
		@return <code>User[]</code>
	*/

	public User[] getUstatus() {
		User[] users = null;
		try {
			// This returns null if submit throws; the stack trace is printed.
			users = (User[])jobQueue.submit (this, theAdminImpl, m_getUstatus, new Object[]{}, true);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return users;

	}

	/**
		This method checks whether a user exists in the DB and returns
		1 (true) if it exists and 0 (false) if it does not exist.
		Returns -1 if there is an error.
		@param String  userID - user ID
		@return <code>int</code>
	*/

	public int userExists(String userID) {
		if (userID == null) {
			Log.unexpectedError("Admin.userExists: id = null");
			return -1;
		}
		Integer result = null;
		try {
			result = (Integer) jobQueue.submit (this, theAdminImpl, m_userExists, new Object[]{userID}, true);
			if (result == null) {
				Log.unexpectedError("userExists");
				return -1;
			}
		}catch (Exception e) {
			return -1;
		}
		return result.intValue();
	}

	/**
		This method creates a user in the Admin DB
		@param String  rawTokenID - raw token id
		@param String  csUserName - name of the user in cs system
		@param int     csUserID   - userid of the user in cs system
		@param String  csCryptoSet - crypto set id of the user in cs system
		@param String  csGroupIDs - comma-seperated group ids of the user   in cs system
		@return <code>String</code>   - new assigned userID
	*/


	public String addSimpleUser2(String rawTokenID, String csUserName, int csUserID, String csCryptoSetID, String csGroupIDs)
	{
		// csGroupIDs may be null; only the other three string parameters are required.
		if (rawTokenID == null || csUserName == null || csCryptoSetID == null) {
			Log.unexpectedError("Admin.addSimpleUser2: null param: " +
                                "rawTokenID=" + rawTokenID + " serverName=" +
                                csUserName + " serverPort=" + csUserID +
                                " userName=" + csCryptoSetID + " otherInfo=" +
                                csGroupIDs);
			return null;
		}
		String result = null;
		try {
			// csUserID is boxed because invoke takes an Object array; it matches the int
			// parameter.
			result = (String) jobQueue.submit (this, theAdminImpl, m_addSimpleUser2, new Object[]{rawTokenID, csUserName, new Integer(csUserID), csCryptoSetID, csGroupIDs}, true);
		}catch (Exception e) {
		}
		return result;
	}

	/**
		This method returns the LogicalToken class given a logical tokenID
		@param String  logicalTokenID - logical token id
		@return <code>LogicalToken</code>
	*/
	public LogicalToken getLogicalToken(String logicalTokenID) {
		if (logicalTokenID == null) {
			Log.unexpectedError("Admin.getLogicalToken: id = null");
			return null;
		}
		LogicalToken result = null;
		try {
			result = (LogicalToken) jobQueue.submit (this, theAdminImpl, m_getLogicalToken, new Object[]{logicalTokenID}, true);
		}catch (Exception e) {
		}
		return result;
	}


	/**
		This method checks whether a logical token exists in the DB and returns
		1 (true) if it exists and 0 (false) if it does not exist.
		Returns -1 if there is an error.
		@param String  logicalTokenID - logical token id
		@return <code>int</code>
	*/

	public int logicalTokenExists(String logicalTokenID) {
		if (logicalTokenID == null) {
			Log.unexpectedError("Admin.logicalTokenExists: id = null");
			return -1;
		}
		Integer result = null;
		try {
			result = (Integer) jobQueue.submit (this, theAdminImpl, m_logicalTokenExists, new Object[]{logicalTokenID}, true);
			if (result == null) {
				Log.unexpectedError("logicalTokenExists");
				return -1;
			}
		}catch (Exception e) {
			return -1;
		}
		return result.intValue();
	}

	/**
		This method inserts a new logical token into the admin DB
		@param String  rawTokenID - raw token  id
		@param String  logicalTokenID - logical token id @return
		<code>int</code>
	*/

	public int addSimpleLogicalToken(String rawTokenID, String  logicalTokenID) {
		// The call returns -1 if either id is null, the result is null or submit throws. Otherwise
		// it returns whatever int addSimpleLogicalToken produced.
		if (rawTokenID == null || logicalTokenID == null) {
			Log.unexpectedError("Admin.addSimpleLogicalToken: rawTokenId="+rawTokenID+" logicalTokenID="+logicalTokenID);
			return -1;
		}
		Integer result = null;
		try {
			result = (Integer) jobQueue.submit (this, theAdminImpl, m_addSimpleLogicalToken, new Object[]{rawTokenID, logicalTokenID}, true);
			if (result == null) {
				Log.unexpectedError("addSimpleLogicalToken");
				return -1;
			}
		}catch (Exception e) {
			return -1;
		}
		return result.intValue();
	}



	/**
		This method returns the RawToken class given a raw tokenID
		@param String  rawTokenID - raw token id
		@return <code>RawToken</code>
	*/
	public RawToken getRawToken(String rawTokenID) {
		if (rawTokenID == null) {
			Log.unexpectedError("Admin.getRawToken: id = null");
			return null;
		}
		RawToken result = null;
		try {
			result = (RawToken) jobQueue.submit(this, theAdminImpl, m_getRawToken, new Object[]{rawTokenID}, true);
		}catch (Exception e) {
		}
		return result;
	}


	/**
		This method checks whether a raw token exists in the DB and returns
		1 (true) if it exists and 0 (false) if it does not exist.
		Returns -1 if there is an error.
		@param String  rawTokenID - raw token id
		@return <code>int</code>
	*/

	public int rawTokenExists(String rawTokenID) {
		if (rawTokenID == null) {
			Log.unexpectedError("Admin.rawTokenExists: id = null");
			return -1;
		}
		Integer result = null;
		try {
			result = (Integer) jobQueue.submit (this, theAdminImpl, m_rawTokenExists, new Object[]{rawTokenID}, true);
			if (result == null) {
				Log.unexpectedError("rawTokenExists");
				return -1;
			}
		}catch (Exception e) {
			return -1;
		}
		return result.intValue();
	}


	/**
		This method returns the User ID given a logical token ID
		@param String  logicalTokenID - logical token id
		@return <code>String</code>
	*/

	public String logicalTokenIDtoUserID(String logicalTokenID) {
		if (logicalTokenID == null) {
			Log.unexpectedError("Admin.logicalTokenIDtoUserID: logicalTokenID = null");
			return null;
		}
		String result = null;
		try {
			result = (String) jobQueue.submit(this, theAdminImpl, m_logicalTokenIDtoUserID, new Object[]{logicalTokenID}, true);
		}catch (Exception e) {
		}
		return result;
	}


	/**
		This method returns the User ID given a raw token ID
		@param String  rawTokenID - raw token id
		@return <code>String</code>
	*/

	public String rawTokenIDtoUserID(String rawTokenID) {
		if (rawTokenID == null) {
			Log.unexpectedError("Admin.rawTokenIDtoUserID: rawTokenID = null");
			return null;
		}
		String result = null;
		try {
			result = (String) jobQueue.submit (this, theAdminImpl, m_rawTokenIDtoUserID, new Object[]{rawTokenID}, true);
		}catch (Exception e) {
		}
		return result;
	}

	/**
		This method returns the LogicalToken ID given a raw token ID
		@param String  rawTokenID - raw token id
		@return <code>String</code>
	*/

	public String rawTokenIDtoLogicalTokenID(String rawTokenID) {
		if (rawTokenID == null) {
			Log.unexpectedError("Admin.rawTokenIDtoLogicalTokenID: rawTokenID = null");
			return null;
		}
		String result = null;
		try {
			result = (String)jobQueue.submit (this, theAdminImpl, m_rawTokenIDtoLogicalTokenID, new Object[]{rawTokenID}, true);
		}catch (Exception e) {
		}
		return result;
	}



	/**
		This method changes the status of the desktop and records the event
		to the admin DB
		@param String    DesktopModel - the model of the desktop
		@param String    DesktopID    - the id of the desktop
		@param String    RawTokenID   - the id of the raw token currently on the desktop
		@param String    state    - the  state of the desktop
		@param String    firmwareRev  - the firmware revision of the desktop
		@param long      currentTime  - the time of the event
		@return <code>none</code>
	*/
	public void desktopEvent(String DesktopModel, String DesktopID,
                             String RawTokenID, String state, String firmwareRev,
                             long currentTime)
	{
		// All string parameters must be non-null. The call returns silently after logging, and no
		// event is queued.
		if (DesktopModel == null || DesktopID == null || RawTokenID == null ||
            state == null || firmwareRev == null) {
			Log.unexpectedError("Admin.desktopEvent:  model="+DesktopModel+
                                " desktopID="+DesktopID+" rawTokenID="+RawTokenID+
                                " state="+state+" firmwareRev="+firmwareRev+
                                " currentTime="+currentTime);
			return;
		}
		try {
			// The event is recorded asynchronously, so the caller is not held up by the database
			// write.
			jobQueue.submit (this, theAdminImpl, m_desktopEvent, new Object[]{DesktopModel, DesktopID, RawTokenID, state, firmwareRev, new Long(currentTime)}, false);
		}catch (Exception e) {
		}
	}


	/**
		This method changes the status of the user and records the event
		to the admin DB
		@param String			userID 			- User id
		@param String			rawTokenID    	- Raw Token id
		@param String			state    		- User state
		@param int				ldapaccessRS		- ldap access response code
		@param String			nscdDbName		- nscd database name
		@param long				currentTime		- the time of the event
		@return <code>none</code>
	*/
	public void userEvent(String userID, String rawTokenID, String
                          state, int ldapaccessRS, String nscdDbName,
                          long currentTime)
	{
		// Unlike desktopEvent, nulls are passed through to the implementation unchanged. The event
		// is queued asynchronously.
		try {
			jobQueue.submit (this, theAdminImpl, m_userEvent, new Object[]{userID, rawTokenID, state, new Integer(ldapaccessRS), nscdDbName,    new Long(currentTime)}, false);
		}catch (Exception e) {
		}
	}


	/**
		This method returns the timestamp of the probe order configuration.
		@return <code>String</code>
	*/

	public String getProbeOrderTimestamp() {
		String result = null;
		try {
			result = (String) jobQueue.submit (this, theAdminImpl, m_getProbeOrderTimestamp, new Object[]{}, true);
		}catch (Exception e) {
		}

		return result;

	}

	/**
		This method returns the smart card configuration files.
		@return <code>SmartCardConfigFile[]</code>
	*/

	public SmartCardConfigFile[] getConfigFiles() {
		SmartCardConfigFile[] result = null;
		try {
			result = (SmartCardConfigFile[]) jobQueue.submit (this, theAdminImpl, m_getConfigFiles, new Object[]{}, true);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	
	public  UTDtuGroup[] getDtuGrpByDtuGID(String dtuGID, String dtuCID) 
	{
				
		UTDtuGroup[] ret=null;
		try {
			ret =(UTDtuGroup[])jobQueue.submit (this, theAdminImpl, m_getDtuGrpByDtuGID, new Object[]{dtuGID, dtuCID}, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;	
	}

    /**
     * This unpacks the group object into the flat parameter list that addDtuGrp expects.
     */
    public int doAddDtuGrp(UTDtuGroup theDtuGrp, int anyPrimary){
		return addDtuGrp(theDtuGrp.getDtuGroupID(), theDtuGrp.getDtuGroupType(),
                         theDtuGrp.getPrivateData(), theDtuGrp.getPrimaryIdx(),
                         theDtuGrp.getNDtus(), theDtuGrp.getDtuCIDs(), anyPrimary);
	}

	
	public  int addDtuGrp(String dtuGID, 
                          String groupName,
                          String basedn, 
                          int primaryIdx, 
                          int nDTUs, 
                          String[] dtuCIDs,
                          int anyPrimary){
		
		// -1 is returned if submit throws, or if its result cannot be unboxed to int.
		int ret =-1;
		try {
	
			// The Integer result is unboxed. A null result throws here, and the call then returns
			// -1.
			ret = ((Integer) jobQueue.submit (this, theAdminImpl, m_addDtuGrp, 
                                              new Object[]{dtuGID, groupName,basedn, new Integer(primaryIdx), 
                                                                new Integer(nDTUs),dtuCIDs, new Integer(anyPrimary) }, true)).intValue();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}


	public  int delDtuGrpByDtuGID(String dtuGID, String dtuCID){
					
		int ret =-1;
		try {
			ret = ((Integer) jobQueue.submit (this, theAdminImpl, m_delDtuGrpByDtuGID, 
                                              new Object[]{dtuGID, dtuCID}, true)).intValue();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}




	/**
	 * The arguments are passed in the order dtuCID then dtuGID, the reverse of getDtuGrpByDtuGID.
	 */
	public  String getDtuGrpPrimByDtuCID(String dtuCID, String dtuGID){
		
		String ret=null;
		try {
			ret =(String)jobQueue.submit (this, theAdminImpl, m_getDtuGrpPrimByDtuCID, new Object[]{dtuCID, dtuGID}, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}


	public  UTDtuGroup[] getDtuGrpByDtuCID(String dtuCID, String dtuGID){
		
		UTDtuGroup[] ret=null;
		try {
			ret =(UTDtuGroup[])jobQueue.submit (this, theAdminImpl, m_getDtuGrpByDtuCID, new Object[]{dtuCID, dtuGID}, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}


	public  String[] getTrustedGMHosts(String dtuGID){
		
		String[] ret=null;
		try {
			ret =(String[])jobQueue.submit (this, theAdminImpl, m_getTrustedGMHosts, new Object[]{ dtuGID }, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}


	public  int incGeneration(String dtuGID){
		
		int ret=-1;
		try {
			// The cast auto-unboxes the result. A null result throws inside the try, and -1 is
			// returned.
			ret =(Integer)jobQueue.submit (this, theAdminImpl, m_incGeneration, new Object[]{ dtuGID }, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	public int getGeneration(String dtuGID){

		int ret=-1;
		try {
			ret =(Integer)jobQueue.submit (this, theAdminImpl, m_getGeneration, new Object[]{ dtuGID }, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;

	}

	public  boolean isGenerationValid(String dtuGID, int value){
		
		// false is returned if submit throws or its result is null.
		boolean ret=false;
		try {
			ret =((Boolean)jobQueue.submit (this, theAdminImpl, m_isGenerationValid, 
                                            new Object[]{ dtuGID , new Integer(value) }, true)).booleanValue();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}


	public  boolean isValidGroupName(String dtuGID, String[] newDTUs){
		
		boolean ret=false;
		try {
			ret =((Boolean)jobQueue.submit (this, theAdminImpl, m_isValidGroupName, 
                                            new Object[]{dtuGID, newDTUs }, true)).booleanValue();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}


	public  int syncGroup(String dtuGID, String[] newDTUs){
		
		int ret =-1;
		try {
			ret =((Integer)jobQueue.submit (this, theAdminImpl, m_syncGroup, 
                                            new Object[]{dtuGID, newDTUs }, true)).intValue();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}


	
	public void getPolicyAttributes() {

		try {
			// The result is discarded. The call only waits until the implementation has run.
			jobQueue.submit (this, theAdminImpl, m_getPolicyAttributes, new Object[]{  }, true);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		

	}

    public String[] getCryptoEntByTokenID(String tokenID) {
        String[] ret = null;
        try {
            ret =(String[])jobQueue.submit (this, theAdminImpl, m_getCryptoEntByTokenID, new Object[]{ tokenID }, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }


}
