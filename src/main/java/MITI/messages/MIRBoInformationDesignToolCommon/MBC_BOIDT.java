/*
 * Declares the repository logon parameters and the message literals used during logon, repository
 * queries and connection opening. Each message carries its severity first, then a text whose {n}
 * placeholders are filled by position when logged.
 */
package MITI.messages.MIRBoInformationDesignToolCommon;

import MITI.util.log.MIRLogger;
import MITI.util.text.MIREnumLiteral;
import MITI.util.text.MIRMessageLiteral;
import MITI.util.text.MIRParameterLiteral;

/**
 * Parameters and messages shared by the Import (MBI_BOIDT) and the Export (MBE_BOIDT) catalogs.
 */
public class MBC_BOIDT
{
	// Repository parameters
	public static final MIRParameterLiteral BP_REPOSITORY_NAME = new MIRParameterLiteral("Server", "");
	/**
	 * The second argument, Enterprise, matches the text of the first of the three authentication
	 * enum literals below.
	 */
	public static final MIRParameterLiteral BP_REPOSITORY_AUTHENTICATION_MODE = new MIRParameterLiteral("Authentication", "Enterprise");
	/**
	 * The three accepted authentication modes. ERR_WRONG_AUTH_METHOD takes the mode text as its
	 * single placeholder.
	 */
	public static final MIREnumLiteral BP_REPOSITORY_AUTHENTICATION_MODE_ENUM_ENTERPRISE = new MIREnumLiteral("Enterprise");
	public static final MIREnumLiteral BP_REPOSITORY_AUTHENTICATION_MODE_ENUM_LDAP = new MIREnumLiteral("LDAP");
	public static final MIREnumLiteral BP_REPOSITORY_AUTHENTICATION_MODE_ENUM_WINDOWS_AD = new MIREnumLiteral("WindowsAD");
	public static final MIRParameterLiteral BP_REPOSITORY_USER_NAME = new MIRParameterLiteral("User", "");
	public static final MIRParameterLiteral BP_REPOSITORY_USER_PASSWORD = new MIRParameterLiteral("Password", "");

	// Messages
	public static final MIRMessageLiteral ERR_WRONG_AUTH_METHOD = new MIRMessageLiteral(MIRLogger.ERROR, "Unknown authentication mode: {0}");
	public static final MIRMessageLiteral ERR_LOGIN_ERROR = new MIRMessageLiteral(MIRLogger.ERROR, "Login error: {0}");
	public static final MIRMessageLiteral ERR_LOGIN_FAILED = new MIRMessageLiteral(MIRLogger.ERROR, "Login of user {0} to server {1} failed");
	public static final MIRMessageLiteral ERR_EXPIRED_PASSWORD = new MIRMessageLiteral(MIRLogger.ERROR, "The password has expired");
	/**
	 * Three placeholders in order: the user, the server and the server version. ERR_LOGIN_FAILED
	 * uses the first two in the same order.
	 */
	public static final MIRMessageLiteral STS_LOGIN_SUCCESS = new MIRMessageLiteral(MIRLogger.INFO, "User {0} logged in to server {1} (version {2})");
	/**
	 * Takes the query text as {0} and the failure detail as {1}.
	 */
	public static final MIRMessageLiteral ERR_QUERY_FAILED = new MIRMessageLiteral(MIRLogger.ERROR, "Repository query {0} failed: {1}");
	public static final MIRMessageLiteral COULD_NOT_RETRIEVE_ROOT_UNIVERSE_FOLDER = new MIRMessageLiteral(MIRLogger.ERROR, "Could not retrieve the root universe folder");
	public static final MIRMessageLiteral WRN_64BIT_JVM_DETECTED = new MIRMessageLiteral(MIRLogger.WARNING, "A 64-bit Java virtual machine was detected");
	/**
	 * A warning, not an error, so logging it does not itself stop the run; the text names the
	 * system property directly.
	 */
	public static final MIRMessageLiteral WRN_WRONG_CONNECTIONSERVER_CONFIGURATION = new MIRMessageLiteral(MIRLogger.WARNING,
			"System property businessobjects.connectivity.directory is not set");
	public static final MIRMessageLiteral STS_OPENING_CONNECTION = new MIRMessageLiteral(MIRLogger.INFO, "Opening the connection");
	public static final MIRMessageLiteral ERR_COULD_NOT_OPEN_CONNECTION = new MIRMessageLiteral(MIRLogger.ERROR, "Could not open the connection: {0}");
}
