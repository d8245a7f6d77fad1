/*
 * Declares the operations an access-control provider offers: naming and client creation,
 * connecting, disconnecting and sending by mode, service start and stop commands, raw and logical
 * tokens per module, key-value annotations, and session redirect.
 */
package auth.sdk;

import auth.utauthd.Crypto;

import java.net.InetAddress;
import java.util.Enumeration;
import java.util.Hashtable;

public interface AccessControl {

	/**
	 * Inherited constant, reachable as AccessControl.DEFAULT by implementers and callers alike.
	 */
	public static final String DEFAULT = "default";
	
	public String getName();
	public boolean createClient();

	// method mapping module name to service name(global id)
	
	public String mapModuleToGlobalName(String name);
	
	public boolean connect(String rendezvousHost, InetAddress rawAddress, String globalName);
	public boolean connect(String operationMode);
	public void disconnect(String operationMode);
	public boolean send(String modeId, Hashtable message);
	public String getDefaultSessionHost();
	public int getDefaultSessionPort();

	public String getServiceStartCommand(String serviceName);
	public String getServiceStopCommand(String serviceName);
	
	// authentication/authorization-related methods
	
	public RawToken getRawToken(String moduleName);
	public LogicalToken getLogicalToken(String moduleName);
	
	public void annotate(String key, Object value);
	public Object getAnnotation(String key);
	public Enumeration getAnnotationKeys();

	public boolean isGroupManagerEnabled();

	/**
	 * Boxed Integer, unlike the int session port, so a null return is possible at the type level.
	 */
	public Integer getAuthPort();

	public void cleanUpOnRedirect();
	
	public String getPrimaryId();
	public String getTerminalId();
	
	/**
	 * Declared to throw Exception, so every caller must catch or rethrow it.
	 */
	public boolean addSecondary(String key, String SID) throws Exception;
	
	public String getTokenSet();
	public boolean redirect(Hashtable session, boolean hail);
	
	public Crypto getCrypto();
}
