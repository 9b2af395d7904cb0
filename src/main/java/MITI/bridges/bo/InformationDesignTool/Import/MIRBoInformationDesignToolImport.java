/*
 * Imports a universe built with the information design tool, either from a BusinessObjects
 * repository or from a local .unx or .blx file, into a MIRStoreModel. It also tests connection
 * settings and browses the repository's universe folders into a MIRDirectoryStructureModel. The
 * run, test and browse entry points each decode options, check the environment, log in, do their
 * work and end with cleanup. Importing first turns the business layer into packages, dimensions
 * and features, then turns the data foundation's connections, tables, columns and joins into store
 * connections, classes, alias classifiers, derived-table dimensions and MIRJoin objects.
 * Expressions saved on feature and classifier maps are parsed only after all of these exist, by an
 * ExpressionParser built with a reference to this importer. The public find, create and lookup
 * methods read the maps and sets that the import fills, and those are never cleared in this class.
 */
package MITI.bridges.bo.InformationDesignTool.Import;

import MITI.BiBridgeLib.JoinProcessor;
import MITI.MIRException;
import MITI.bridges.bo.common.DatabaseMapping;
import MITI.bridges.bo.common.ManifestUtil;
import MITI.bridges.bo.common.SapCrypto;
import MITI.bridges.bo.common.Version;
import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.bridges.bridgelib.MIRTypeLib;
import MITI.bridges.bridgelib.MIRUdpLib;
import MITI.bridges.datatypelib.MIRDataStoreVersion;
import MITI.bridges.datatypelib.MIRDataTypeConverter;
import MITI.bridges.datatypelib.MIRDataTypeLib;
import MITI.bridges.javabridge.BridgeOptions;
import MITI.bridges.javabridge.Browse;
import MITI.bridges.javabridge.JavaBridge;
import MITI.bridges.javabridge.ModelImport;
import MITI.bridges.javabridge.ModelTest;
import MITI.bridges.mimb.MIRSetup;
import MITI.bridges.profiles.ProfileIds;
import MITI.expression.analyzer.MIRExpressionAnalyzer;
import MITI.messages.MIRBoInformationDesignToolCommon.MBI_BOIDT;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.messages.MIRModelBridge.MBCM;
import MITI.sdk.MIRAliasClassifier;
import MITI.sdk.MIRAliasFeature;
import MITI.sdk.MIRAttribute;
import MITI.sdk.MIRBaseType;
import MITI.sdk.MIRBaseTypeList;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRClassifierMap;
import MITI.sdk.MIRCondition;
import MITI.sdk.MIRConnectionPackage;
import MITI.sdk.MIRDataAttribute;
import MITI.sdk.MIRDataSet;
import MITI.sdk.MIRDate;
import MITI.sdk.MIRDerivedType;
import MITI.sdk.MIRDesignPackage;
import MITI.sdk.MIRDimension;
import MITI.sdk.MIRDimensionAttribute;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFeatureMap;
import MITI.sdk.MIRFolder;
import MITI.sdk.MIRJoin;
import MITI.sdk.MIRJoinRole;
import MITI.sdk.MIRMeasure;
import MITI.sdk.MIRMetadataOrigin;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRNamespaceElement;
import MITI.sdk.MIROlapSchema;
import MITI.sdk.MIROperation;
import MITI.sdk.MIRPromptAnswer;
import MITI.sdk.MIRPropertyType;
import MITI.sdk.MIRStoreConnection;
import MITI.sdk.MIRStoreContent;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.MIRStoredProcedure;
import MITI.sdk.MIRStructuralFeature;
import MITI.sdk.MIRType;
import MITI.util.log.MIRLogger;

import com.businessobjects.mds.sdk.plugin.desktop.SLMetaDataInfoObject.IDSLUniverse;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.CrystalEnterprise;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.framework.ISessionMgr;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;
import com.crystaldecisions.sdk.occa.security.IEnterpriseLogonInformation;
import com.crystaldecisions.sdk.occa.security.IUserInfo;
import com.crystaldecisions.sdk.plugin.desktop.folder.IFolder;
import com.sap.sl.sdk.authoring.businesslayer.Attribute;
import com.sap.sl.sdk.authoring.businesslayer.Binding;
import com.sap.sl.sdk.authoring.businesslayer.BlContainer;
import com.sap.sl.sdk.authoring.businesslayer.BlItem;
import com.sap.sl.sdk.authoring.businesslayer.BusinessLayer;
import com.sap.sl.sdk.authoring.businesslayer.BusinessObject;
import com.sap.sl.sdk.authoring.businesslayer.DataType;
import com.sap.sl.sdk.authoring.businesslayer.Dimension;
import com.sap.sl.sdk.authoring.businesslayer.Folder;
import com.sap.sl.sdk.authoring.businesslayer.ItemState;
import com.sap.sl.sdk.authoring.businesslayer.Measure;
import com.sap.sl.sdk.authoring.businesslayer.OlapBusinessLayer;
import com.sap.sl.sdk.authoring.businesslayer.RelationalBinding;
import com.sap.sl.sdk.authoring.businesslayer.RelationalBusinessLayer;
import com.sap.sl.sdk.authoring.businesslayer.RootFolder;
import com.sap.sl.sdk.authoring.cms.CmsResourceService;
import com.sap.sl.sdk.authoring.commons.SlResource;
import com.sap.sl.sdk.authoring.connection.Connection;
import com.sap.sl.sdk.authoring.connection.ConnectionShortcut;
import com.sap.sl.sdk.authoring.connection.DatabaseConnection;
import com.sap.sl.sdk.authoring.datafoundation.AliasTable;
import com.sap.sl.sdk.authoring.datafoundation.CalculatedColumn;
import com.sap.sl.sdk.authoring.datafoundation.Cardinality;
import com.sap.sl.sdk.authoring.datafoundation.Column;
import com.sap.sl.sdk.authoring.datafoundation.DataFederatorSourceInfo;
import com.sap.sl.sdk.authoring.datafoundation.DataFoundation;
import com.sap.sl.sdk.authoring.datafoundation.DatabaseColumn;
import com.sap.sl.sdk.authoring.datafoundation.DatabaseTable;
import com.sap.sl.sdk.authoring.datafoundation.DerivedTable;
import com.sap.sl.sdk.authoring.datafoundation.Join;
import com.sap.sl.sdk.authoring.datafoundation.MonoSourceDataFoundation;
import com.sap.sl.sdk.authoring.datafoundation.MultiSourceDataFoundation;
import com.sap.sl.sdk.authoring.datafoundation.OuterType;
import com.sap.sl.sdk.authoring.datafoundation.SQLDataType;
import com.sap.sl.sdk.authoring.datafoundation.SQLJoin;
import com.sap.sl.sdk.authoring.datafoundation.Table;
import com.sap.sl.sdk.authoring.local.LocalResourceService;
import com.sap.sl.sdk.framework.SlContext;
import com.sap.sl.sdk.framework.SlException;
import com.sap.sl.sdk.framework.cms.CmsSessionService;
import com.sap.tools.commons.exception.NestedException;

import java.io.File;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.nio.file.Files;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

/**
 * Instance fields hold the decoded options, the open SDK session and services, and the lookup
 * tables built during one import. The public helpers near the end work on that state.
 */
public class MIRBoInformationDesignToolImport extends JavaBridge implements ModelImport, ModelTest, Browse
{
	// Bridge Options
	public static final String OptionLoginServer = MBI_BOIDT.BP_REPOSITORY_NAME .getParameterId();
	/**
	 * Each constant is the parameter id of the matching MBI_BOIDT option. decodeOptions reads the
	 * options through the enum entries themselves rather than through these strings.
	 */
	public static final String OptionLoginMethod = MBI_BOIDT.BP_REPOSITORY_AUTHENTICATION_MODE .getParameterId();
	public static final String OptionLoginUser = MBI_BOIDT.BP_REPOSITORY_USER_NAME .getParameterId();
	public static final String OptionLoginPassword = MBI_BOIDT.BP_REPOSITORY_USER_PASSWORD .getParameterId();
	public static final String OptionUnxId = MBI_BOIDT.BP_UNX_ID .getParameterId();
	public static final String OptionUnxFile = MBI_BOIDT.BP_FILE .getParameterId();
	public static final String OptionJoins = MBI_BOIDT.BP_IMPORT_JOINS .getParameterId();
	public static final String OptionHierarchies = MBI_BOIDT.BP_IMPORT_HIERARCHIES .getParameterId();
	
	// Options values
	private String bo_loginServer = "";
	/**
	 * decodeOptions overwrites all of these values. createSession reads the credentials, and run
	 * chooses between repository and file import from bo_unxId and bo_unxFilePath.
	 */
	private String bo_loginUser = "";
	private String bo_loginPassword = "";
	private String bo_loginAuthentication = "";
	private String bo_unxId = "";
	private String bo_unxFilePath = "";
	/**
	 * When this is false, importDataFoundation skips joins, so joinMap stays empty and no join
	 * condition is parsed.
	 */
	private boolean bo_joins = false;
	private boolean bo_hierarchies = false;
	
	// Import resources
	private File tempDir = null;
	/**
	 * Only browse builds and returns this; it stays null during run and test.
	 */
	private MIRDirectoryStructureModel directoryStructure = null;
	/**
	 * A folder named Universes, registered in folders under the repository root folder id.
	 * browseUniverse puts a universe here when its parent folder was not imported.
	 */
	private MIRFolder rootUniverseFolder = null;
	/**
	 * The store model being built, created by importUniverseFromCMS or importUniverseFromFile. run
	 * throws when it is still null after the import.
	 */
	private MIRStoreModel model = null;
	/**
	 * One origin object is made in setupEnvironment and attached by setMetadataOrigin. Its format,
	 * source and profile fields are rewritten on each call.
	 */
	private MIRMetadataOrigin metadataOrigin;
	/**
	 * The column converter maps data foundation SQL type names and the object converter maps
	 * business layer data type names. importUniverse creates both before any import step uses
	 * them.
	 */
	private MIRDataTypeConverter columnDataTypeConverter = null;
	private MIRDataTypeConverter objectDataTypeConverter = null;
	/**
	 * Each business layer dimension is added here as an imported namespace element. The first
	 * expression loop in importUniverse walks these elements.
	 */
	private MIROlapSchema olapSchema = null;
	/**
	 * Keyed by repository object id. browseUniverseFolders uses the map both to skip folders
	 * already imported and to find the parent of each new folder.
	 */
	private Map<Integer, MIRFolder> folders = new HashMap<Integer, MIRFolder>();
	/**
	 * Cache that lets getBaseType add each base type name to the model only once.
	 */
	private Map<String, MIRBaseType> baseTypes = new HashMap<String, MIRBaseType>();
	
	/**
	 * Created by importDataFoundation. createTable, createAliasTable, createViewTable and
	 * importDataFoundationJoin add elements to it, so none of them can run before it exists.
	 */
	private MIRDesignPackage schemaPackage = null;

	/**
	 * Created on first use by createTable for tables that are not schema tables. isTableDefined
	 * treats its members as discovered rather than defined.
	 */
	private MIRDesignPackage discoveredTablesPackage = null;
	
	/**
	 * Created at the start of login and closed in cleanup. The CMS session and resource services
	 * and the local resource service are all taken from it.
	 */
	private SlContext sdkContext;
	private IEnterpriseSession enterpriseSession = null;
	private IInfoStore iStore = null;
	private IUserInfo userInfo = null;
	/**
	 * Read from the SDK jar manifest in setupEnvironment. createSession and the 64-bit JVM check
	 * compare it against fixed versions.
	 */
	private Version clientVersion = null;
	private String boEnterpriseVersion = "";
	
	/**
	 * Stays null when no enterprise session was opened. importConnectionShortcut then cannot
	 * resolve shortcuts and keeps the shortcut itself.
	 */
	private CmsResourceService cmsResourceService = null;
	/**
	 * Set at the end of every successful login, with or without a session. It loads the business
	 * layer, the data foundation and the connection files.
	 */
	private LocalResourceService localResourceService = null;
	
	private BusinessLayer businessLayer = null;
	private DataFoundation dataFoundation = null;

	/**
	 * Created only when a session exists. run, test and browse query the repository through it, so
	 * repository access needs a session.
	 */
	private BoInfoStoreUtil infoStoreUtil = null;
	
	/**
	 * Keyed by SL table. The alias second pass and importDataFoundationJoin use it to find the MIR
	 * classifier made for a table. A table whose import produced no classifier has no entry.
	 */
	private Map<Table, MIRClassifier> tablesMap = new HashMap<Table, MIRClassifier>();
	private Map<Column, MIRAttribute> columnsMap = new HashMap<Column, MIRAttribute>();
	/**
	 * Keyed by the join expression text, so a later join with the same expression replaces the
	 * earlier entry for condition parsing.
	 */
	private Map<String,MIRJoin> joinMap = new HashMap<String,MIRJoin>();
	private Map<BlItem, MIRClassifier> itemMap = new HashMap<BlItem, MIRClassifier>();
	private Map<Dimension, MIRDimensionAttribute> dimensionMap = new HashMap<Dimension, MIRDimensionAttribute>();

	// Connections
	private ConnectionManager connectionManager = null;
	
	// Semantic objects
	private ExpressionParser expressionParser = new ExpressionParser(MIRLogger.getLogger(), this);
	/**
	 * Names already reported, so complainObjectNotFound logs each missing name once.
	 */
	private Set<String> unknownObjects = new HashSet<String>();
	/**
	 * Keyed by folder path prefix plus object name. For example, object Country in folder Region
	 * under folder Sales is stored as Sales\Region\Country. A later object with the same qualified
	 * name replaces the earlier one.
	 */
	private Map<String, MIRFeature> objectsByQualifiedName = new HashMap<String, MIRFeature>();
	private Map<String, MIRPromptAnswer> parametersByName = new HashMap<String, MIRPromptAnswer>();

	// Virtual Tables
	private Set<MIRDimension> derivedTables = new HashSet<MIRDimension>();
	/**
	 * For each derived table, holds its source short name. For a table with calculated columns,
	 * holds the table's SDK qualifier. importUniverse uses it to pick the connection when parsing
	 * these tables' expressions in a multi-source foundation.
	 */
	private Map<MIRDimension, String> derivedTablesConnections = new HashMap<MIRDimension, String>();
	
	// Alias Tables
	private Set<MIRAliasClassifier> aliasTables = new HashSet<MIRAliasClassifier>();

	// Calculated Columns
	private Set<MIRDimensionAttribute> calculatedColumns = new HashSet<MIRDimensionAttribute>();
	
	// Business Objects
	private Map<String, MIRFeature> businessFeatureByNativeId = new HashMap<String, MIRFeature>();
	
	/**
	 * Native type strings stored on created MIR objects; the alias and derived values also
	 * identify the kind of classifier in the model.
	 */
	private static final String NATIVE_TYPE_UNIVERSE_FOLDER = "Universe Folder";
	private static final String NATIVE_TYPE_TABLE = "Table";
	private static final String NATIVE_TYPE_ALIAS_TABLE = "Alias Table";
	private static final String NATIVE_TYPE_DERIVED_TABLE = "Derived Table";
	
	// table conflict detection
	private TableRegistry tableRegistry = new TableRegistry();

	/**
	 * Create a session to the BO repository
	 */
	@SuppressWarnings("deprecation")
	private IEnterpriseSession createSession()
	{
		// Returns null after logging an error when the authentication mode is not one of the three
		// known ids or when the logon fails. login treats null as a failed session.
		IEnterpriseSession session = null;
		String authType= "";
		
		// set authentication mode for CMS session creation
		if (bo_loginAuthentication.equals(MBI_BOIDT.BP_REPOSITORY_AUTHENTICATION_MODE_ENUM_ENTERPRISE.getId()))
			authType = "secEnterprise";
		else if (bo_loginAuthentication.equals(MBI_BOIDT.BP_REPOSITORY_AUTHENTICATION_MODE_ENUM_LDAP.getId()))
			authType = "secLDAP";
		else if (bo_loginAuthentication.equals(MBI_BOIDT.BP_REPOSITORY_AUTHENTICATION_MODE_ENUM_WINDOWS_AD.getId()))
			authType = "secWinAD";
		else
		{
			MBI_BOIDT.ERR_WRONG_AUTH_METHOD.log(bo_loginAuthentication);
			return null;
		}

		// The crypto library is initialized only for clients at version V1432 or later; older
		// clients log on without it.
		try
		{
			// init secure library for newer client versions
			if (clientVersion.compareTo(Version.V1432) >= 0)
			{
				SapCrypto.init();
			}
			
			// perform logon
		    ISessionMgr sessionMgr = CrystalEnterprise.getSessionMgr();
		    IEnterpriseLogonInformation logonInfo = sessionMgr.createLogonInfo();
		    logonInfo.setClientType("AX4dbFdA8k9AhSFoRJN9An4");
		    // Any SDKException from the logon is logged and leaves session null, so the check
		    // below also logs a failed login for that case.
		    session = sessionMgr.logonEx(bo_loginUser, bo_loginPassword, bo_loginServer, authType, logonInfo);
		} 
		catch(SDKException ex)
		{
			MBI_BOIDT.ERR_LOGIN_ERROR.log(ex, ex.toString());
		}
		
		// A null session here covers both an SDK exception and a logon call that returned nothing.
		if (session == null)
		{
			MBI_BOIDT.ERR_LOGIN_FAILED.log(bo_loginUser, bo_loginServer);
			return null;
		}
		
		return session;
	}
	
	/**
	 * Perform login to the BO repository
	 */
	@SuppressWarnings("deprecation")
	private boolean login(BridgeOptions options)
	{
		// A new context is created on every call, so each login must be followed by cleanup, which
		// closes it.
		sdkContext = SlContext.create();
		
		// Password login or enterprise session?
		if (options.hasOption(MBI_BOIDT.BP_UNX_ID))
		{
			// Enterprise session login
			enterpriseSession = createSession();
			// When a repository universe id is given, a missing session ends login with false.
			if (enterpriseSession == null)
				return false;
		}
		else if ((options.hasOption(MBI_BOIDT.BP_FILE)) && (bo_loginUser != null) && (bo_loginUser.length() > 0) && (bo_loginServer != null) && (bo_loginServer.length() > 0))
		{	
			// Password login
			enterpriseSession = createSession();
		}

		// If session creation was successful, retrieve information from the session
		if (enterpriseSession != null)
		{
			// Reached only with a session. In the file branch, a failed or skipped logon bypasses
			// this block, so login still returns true and only local files can be read.
			String sessionCUID = "";

			// Query session info
			try
			{
				// userInfo
				userInfo = enterpriseSession.getUserInfo();
				
				// iStore
				iStore = (IInfoStore) enterpriseSession.getService("InfoStore");				
				
				// Built only here, so the repository queries used by run, test and browse need a
				// session.
				infoStoreUtil = new BoInfoStoreUtil(iStore, MIRLogger.getLogger());
				
				
				// Attach the enterprise session to the SL context
				CmsSessionService cmsSessionService = sdkContext.getService(CmsSessionService.class);
				// The CMS resource service fetched next uses this session to retrieve universes
				// and load shortcut connections.
				cmsSessionService.setSession(enterpriseSession);
				
				// CmsResourceService
				cmsResourceService = sdkContext.getService(CmsResourceService.class);

				// Check password expiry
				if (userInfo.getPasswordExpiry() == 0)
				{
					// An expiry value of 0 is taken as an expired password and makes login return
					// false. The session stays open until the caller's cleanup.
					MBI_BOIDT.ERR_EXPIRED_PASSWORD.log();
					return false;
				}
				
				// Enterprise version and sessionCUID
				boEnterpriseVersion = enterpriseSession.getEnterpriseVersionEx().toString();
				sessionCUID = enterpriseSession.getSessionCUID();
			}
			catch (SDKException ex)
			{
				MBI_BOIDT.ERR_LOGIN_ERROR.log(ex, ex.toString());
				return false;
			}

			// Report login success
			MBI_BOIDT.STS_LOGIN_SUCCESS.log(bo_loginUser, bo_loginServer, boEnterpriseVersion);
			// The session id is written only to the debug log.
			BLIB.DBG_DEBUG.log("Session ID: " + sessionCUID);
		}
		
		// LocalResourceService
		localResourceService = sdkContext.getService(LocalResourceService.class);
		
		// Login successful
		return true;
	}

	/**
	 * Close all SL resources
	 */
	private void closeResources()
	{
		// Closes the data foundation and the business layer through the local service and nulls
		// both fields, so a repeated call does nothing. Each import path calls it in its finally
		// block.
		if (dataFoundation != null)
		{
			if (localResourceService != null)
			{
				localResourceService.close(dataFoundation);
			}
			dataFoundation = null;
		}
		if (businessLayer != null)
		{
			if (localResourceService != null)
			{
				localResourceService.close(businessLayer);
			}
			businessLayer = null;
		}
	}

	/**
	 * Delete the retrieved universe files together with their directory.
	 */
	private void deleteTemporaryFiles(String unxPath)
	{
		// A null path, which is the case when retrieval failed, deletes nothing. Otherwise every
		// direct child of the universe file's folder is deleted and then the folder itself.
		// File.delete does not remove a non-empty subfolder.
		if (unxPath != null)
		{
			File unxFile = new File(unxPath);
			if (unxFile.exists())
			{
				// This parent is the temporary folder the caller created, which the caller also
				// tries to delete afterwards.
				File unvDir = unxFile.getParentFile();
				for (File f : unvDir.listFiles())
				{
					f.delete();
				}
				unvDir.delete();
			}
		}
	}
	
	/**
	 * Cleanup resources. Resources shall be in initalized state after calling this method.
	 */
	private void cleanup()
	{
		// SDK Session
		if (enterpriseSession != null)
		{
			// Logoff and close are each followed by nulling the field, so the second cleanup call
			// in run, test and browse finds nothing left to release.
			enterpriseSession.logoff();
			enterpriseSession = null;
		}

		// BoSdkContext
		if (sdkContext != null)
		{
			sdkContext.close();
			sdkContext = null;
		}
	}
	
	/**
	 * Parses the option value as an integer object id. A non-numeric value logs an error and
	 * returns null, which callers report as universe not found.
	 */
	private IInfoObject queryUniverseByID(String unvID)
	{
		int id = -1;
		try
		{
			id = Integer.parseInt(unvID);
		} catch (NumberFormatException nf)
		{
			MBI_BOIDT.ERR_INVALID_UNX_ID.log(unvID);
			return null;
		}
		return infoStoreUtil.queryUniverseByID(id);
	}
	
	/**
	 * Walks up parent ids through ioMap until an id or parent id is in folderSet. An object whose
	 * parent is not in the queried list ends the walk with false. Example: with root 23, folder
	 * 100 under 23 and folder 200 under 100, folder 200 is checked, then 100, whose parent 23
	 * matches.
	 */
	private boolean isDerivedFromRootObject(IInfoObject obj, HashMap<Integer, IInfoObject> ioMap, HashSet<Integer> folderSet)
	{
		if (folderSet.contains(obj.getID()) || folderSet.contains(obj.getParentID()))
		{
			return true;
		}
		else
		{
			IInfoObject parent = ioMap.get(obj.getParentID());
			if (parent != null)
			{
				return isDerivedFromRootObject(parent, ioMap, folderSet);
			}
			return false;
		}
	}
	
	/**
	 * Keep only the objects located, directly or through their ancestors, below one of the given root folders.
	 */
	private HashSet<IInfoObject> filterInfoObjectsByRoots(List<IInfoObject> infoObjects, HashSet<Integer> folderSet)
	{
		// A failed query (null) keeps nothing.
		if (infoObjects == null)
			return new HashSet<IInfoObject>();
		// Indexing the objects by id first lets the ancestor walk look up any listed object
		// directly.
		HashMap<Integer, IInfoObject> ioMap = new HashMap<Integer, IInfoObject>();
		for (IInfoObject obj : infoObjects)
		{
			ioMap.put(obj.getID(), obj);
		}
		HashSet<IInfoObject> result = new HashSet<IInfoObject>();
		for (IInfoObject obj : infoObjects)
		{
			if (isDerivedFromRootObject(obj, ioMap, folderSet))
			{
				result.add(obj);
			}
		}
		return result;
	}
	
	/**
	 * Retrieve Universe Folders
	 */
	private void browseUniverseFolders(HashSet<Integer> folderSet)
	{
		// Build folder queue
		HashSet<IInfoObject> folderQueue = filterInfoObjectsByRoots(infoStoreUtil.queryAllApplicationFolders(), folderSet);

		// Import all folders, repeating while some parents are not yet imported
		boolean unknownParents = false;
		// The query gives no parent-before-child order, so each pass imports only folders whose
		// parent is already in folders, and passes repeat while some were skipped. Filtering makes
		// every kept folder's parent either a root or another kept folder, so each pass with
		// skipped folders imports at least one, and the loop ends. Example: a child listed before
		// its parent is skipped in the first pass and imported in the second.
		do
		{
			unknownParents = false;
			for (IInfoObject newFolder : folderQueue)
			{
				// Folders imported in an earlier pass, including the root registered by the
				// caller, are skipped.
				if (folders.get(newFolder.getID()) != null)
					continue;
				MIRFolder mirParentFolder = folders.get(newFolder.getParentID());
				if (mirParentFolder == null)
				{
					unknownParents = true;
					continue;
				}
				browseFolder((IFolder)newFolder, mirParentFolder);
			}
		} while (unknownParents);
	}

	/**
	 * Link content into directory structure
	 */
	private void addDirectoryContent(MIRFolder folder, MIRStoreContent storeContent)
	{
		folder.addFolderContentUniqueName(storeContent);
	}
	
	/**
	 * Import universe folder
	 */
	private MIRFolder browseFolder(IFolder folder, MIRFolder parentFolder)
	{
		// The new folder is registered under its repository id before returning, so its children
		// can be placed in a later pass.
		MIRFolder mirFolder = null;
		Integer folderID = folder.getID();

		// DEBUG message
		BLIB.DBG_DEBUG.log("Browsing folder " + folderID.toString() + " '" + folder.getTitle() + "'");
		
		// Create and link folder
		mirFolder = new MIRFolder();
		mirFolder.setName(folder.getTitle());
		mirFolder.setDescription(folder.getDescription());
		mirFolder.setNativeType(NATIVE_TYPE_UNIVERSE_FOLDER );

		// Put folder into map
		folders.put(folderID, mirFolder);
		
		// Link mirFolder into MIRDirectoryStructure
		parentFolder.addFolderContentUniqueName( mirFolder );
		
		return mirFolder;
	}

	/**
	 * Create a Store Content entry for a universe and link it to a folder
	 */
	private void browseUniverse(IInfoObject object)
	{
		// Extract store content information
		String unvName = object.getTitle();
		String unvDescription = object.getDescription();
		Integer unvId = object.getID();
		Integer parentId = object.getParentID();

		// Find parent folder
		MIRFolder mirFolder = folders.get(parentId);
		// A universe whose parent folder was not imported, for example one outside the root's
		// subtree, is listed under the Universes folder.
		if (mirFolder == null)
		{
			mirFolder = rootUniverseFolder;
		}

		String cuid = null;
		try
		{
			// A CUID that cannot be read only affects the debug message.
			cuid = object.getCUID();
		}
		catch (SDKException ex)
		{
			// CUID stays unknown
		}

		// DEBUG message
		BLIB.DBG_DEBUG.log("Browsing universe " + unvId.toString() + " " + cuid + " '" + unvName + "'");

		// Create content entry
		MIRStoreContent content = new MIRStoreContent();
		// The native id is the numeric repository id, which is the form queryUniverseByID parses,
		// so a browsed entry can be passed to run as the universe id.
		content.setName(unvName);
		content.setDescription(unvDescription);
		content.setNativeId(unvId.toString());
		content.setNativeType("Universe (information design tool)");

		// Link content to folder
		addDirectoryContent(mirFolder, content);

		// Set last modification time
		Date creationTime = (Date)infoStoreUtil.getProperty(object, "SI_CREATION_TIME");
		Date updateTime = (Date)infoStoreUtil.getProperty(object, "SI_UPDATE_TS");
		// The update timestamp is preferred, then the creation time, and the current date is used
		// when neither property is present.
		if (updateTime != null)
		{
			content.setLastModificationTime(new MIRDate(updateTime));
		}
		else if (creationTime != null)
		{
			content.setLastModificationTime(new MIRDate(creationTime));
		}
		else
		{	
			content.setLastModificationTime(MIRDate.getCurrentDate());
		}
	}

	/**
	 * Retrieve a universe.
	 */
	private String retrieveUniverse(String cuid, String dir) throws MIRException
	{
		// Any failure during CMS retrieval, SL or otherwise, becomes a MIRException with the same
		// message and ends the import.
		MBI_BOIDT.STS_RETRIEVING_UNIVERSE.log(cuid);
		String result = null;
		try
		{
			// The first argument is the slash-separated repository path built by
			// importUniverseFromCMS. The returned path points at the retrieved file inside dir.
			result = cmsResourceService.retrieveUniverse(cuid, dir, true);
		}
		catch (SlException ex)
		{
			throw new MIRException(MBI_BOIDT.ERR_COULD_NOT_RETRIEVE_UNIVERSE.getMessage(ex.toString()), ex);
		}
		catch (Exception ex)
		{
		    	throw new MIRException(MBI_BOIDT.ERR_COULD_NOT_RETRIEVE_UNIVERSE.getMessage(ex.toString()), ex);
		}
	
		return result;
	}

	/**
	 * Retrieve a universe.
	 */
	private String retrieveUniverseFile(File file, String dir) throws MIRException
	{
		MBI_BOIDT.STS_RETRIEVING_UNIVERSE.log(file.getPath());
		// Converts a local .unx file into files inside dir and returns the path that
		// importUniverse then opens. Any failure becomes a MIRException.
		String result = "";
		try
		{
			result = localResourceService.retrieve(file.getPath(), dir);
		}
		catch (SlException ex)
		{
			throw new MIRException(MBI_BOIDT.ERR_COULD_NOT_RETRIEVE_UNIVERSE.getMessage(ex.toString()), ex);
		}
		catch (Exception ex)
		{
		    	throw new MIRException(MBI_BOIDT.ERR_COULD_NOT_RETRIEVE_UNIVERSE.getMessage(ex.toString()), ex);
		}
	
		return result;
	}
	
	/**
	 * Import UNX universes from CMS
	 */
	private void importUniverseFromCMS(IDSLUniverse object)
		throws MIRException
	{
		MIRFolder mirUniverseFolder = null;
		
		// Folders are rebuilt here, as in browse, because the universe's repository path is
		// composed from the chain of MIR folder names.
		IInfoObject rootFolder = infoStoreUtil.queryRootUniverseFolder();
		if (rootFolder == null)
		{
			throw new MIRException(MBI_BOIDT.COULD_NOT_RETRIEVE_ROOT_UNIVERSE_FOLDER.getMessage());
		}
		Integer rootFolderId = rootFolder.getID();

		// Create Universes folders
		rootUniverseFolder = new MIRFolder();
		// The root is named Universes, and that name becomes the first element of the repository
		// path built below.
		rootUniverseFolder.setName("Universes");
		rootUniverseFolder.setNativeType(NATIVE_TYPE_UNIVERSE_FOLDER );
		folders.put(rootFolderId, rootUniverseFolder);
		
		//Recursive browse
		HashSet<Integer> folderSet = new HashSet<Integer>();
		folderSet.add(rootFolderId);
		browseUniverseFolders(folderSet);

		// Create universe folder and store model
		String boPath = "";
		
		String unvName = object.getTitle();
		Integer parentId = object.getParentID();
		// Compute path name of universe folder
		mirUniverseFolder = folders.get(parentId);
		// Walks from the universe's folder up through getFolder, putting each name in front.
		// Example: universe Sales in folder Finance under the root gives Universes/Finance/, then
		// /Universes/Finance/Sales.
		while (mirUniverseFolder != null)
		{
			boPath = mirUniverseFolder.getName() + "/" + boPath; 
			mirUniverseFolder = mirUniverseFolder.getFolder();
		}
		// Append universe name
		boPath = boPath + unvName;
		boPath = "/" + boPath;

		// Create MIRStoreModel
		model = new MIRStoreModel();
		model.setName(object.getTitle());
		model.setDescription(object.getDescription());
		model.setStoreType((byte) 1);
		try
		{
			// If the CUID cannot be read, the model has no native id and the import continues.
			model.setNativeId(object.getCUID());
		}
		catch (SDKException ex)
		{
			// Native id stays unset
		}
		model.setNativeType("Universe");
		// For a store model, setMetadataOrigin uses bo_unxId as the source.
		setMetadataOrigin(model);
		
		// Retrieve universe
		String unvPath = null;
		File unvDir = null;
		// The universe is retrieved into a new folder of the temp directory. The finally block
		// closes the opened SL resources and removes the retrieved files and that folder even
		// when the import throws.
		try
		{
			unvDir = Files.createTempDirectory(tempDir.toPath(), "unx").toFile();
			// retrieveUniverse's result is kept in unvPath before the import, so the finally block
			// can delete the retrieved files even when importUniverse throws.
			unvPath = retrieveUniverse(boPath, unvDir.getAbsolutePath());
			importUniverse(unvPath);
		}
		catch (IOException ex)
		{
			throw new MIRException(MBI_BOIDT.ERR_COULD_NOT_RETRIEVE_UNIVERSE.getMessage(ex.toString()), ex);
		}
		finally
		{
			// Cleanup
			closeResources();
			deleteTemporaryFiles(unvPath);
			if (unvDir != null)
				unvDir.delete();
		}
	}

	/**
	 * Import UNX universes from file
	 */
	private void importUniverseFromFile(File file)
		throws MIRException
	{
		// A missing file throws before any model is created.
		if (!file.exists())
			throw new MIRException(MBI_BOIDT.COULD_NOT_FIND_UNIVERSE.getMessage(file.getPath()));
		
		// Create MIRStoreModel
		model = new MIRStoreModel();
		// The name is the file name with its extension. No native id or description is set for a
		// file import.
		model.setName(file.getName());
		model.setStoreType((byte) 1);
		model.setNativeType("Universe");
		setMetadataOrigin(model);
		
		// The extension is matched case-insensitively. A .unx file is first retrieved into a new
		// folder of the temp directory. A .blx file is opened in place, so nothing is deleted
		// afterwards. A .dfx file or any other extension leaves the model without content.
		String fileName = file.getName().toLowerCase();
		if (fileName.endsWith(".unx"))
		{
			// Retrieve universe
			String unvPath = null;
			File unvDir = null;
			try
			{
				unvDir = Files.createTempDirectory(tempDir.toPath(), "unx").toFile();
				unvPath = retrieveUniverseFile(file, unvDir.getAbsolutePath());
				importUniverse(unvPath);	
			}
			catch (IOException ex)
			{
				throw new MIRException(MBI_BOIDT.ERR_COULD_NOT_RETRIEVE_UNIVERSE.getMessage(ex.toString()), ex);
			}
			finally
			{
				// Cleanup
				closeResources();
				deleteTemporaryFiles(unvPath);
				if (unvDir != null)
					unvDir.delete();
			}
		}
		else if (fileName.endsWith(".blx"))
		{
			try
			{
				// A .blx file is loaded directly as a business layer. Only the loaded SL resources
				// are released afterwards.
				importUniverse(file.getAbsolutePath());
			}
			finally
			{
				closeResources();
			}
		}
		else if (fileName.endsWith(".dfx"))
		{
			
		}
	}
	
	/**
	 * Import a universe from a given universe file or universe path
	 */
	private void importUniverse(String unvPath)
		throws MIRException
	{
		// Load and import BL
		businessLayer = openBusinessLayer(unvPath);
		
		// Create OLAP schema
		olapSchema = new MIROlapSchema();
		// The schema is added to the model before the business layer is imported, because
		// createDimension registers each dimension in it.
		olapSchema.setNativeType("Universe");
		model.addDataPackage(olapSchema);
		
		// Create type converter
		MIRDataStoreVersion columnDataTypeVersion = new MIRDataStoreVersion("BO INFORMATION DESIGN TOOL.COLUMN TYPES", 14, 0, 0);
		// Both converters use version 14.0.0, and the model's data store is set to the object type
		// version.
		MIRDataStoreVersion objectDataTypeVersion = new MIRDataStoreVersion("BO INFORMATION DESIGN TOOL.OBJECT TYPES", 14, 0, 0);
		columnDataTypeConverter = new MIRDataTypeConverter(columnDataTypeVersion, "BO INFORMATION DESIGN TOOL");
		objectDataTypeConverter = new MIRDataTypeConverter(objectDataTypeVersion, "BO INFORMATION DESIGN TOOL");
		MIRDataTypeLib.setDataStore(model, objectDataTypeVersion);
		
		// Import Business Layer and DataFoundation
		MBI_BOIDT.STS_IMPORTING_BUSINESSLAYER.log();
		// The business layer is imported before the data foundation. Business object select text
		// is stored unparsed, so the tables it names do not need to exist yet.
		importBusinessLayer(businessLayer);

		// Only a relational business layer has a data foundation. An OLAP layer has a single
		// connection, so no tables, joins or derived tables are imported for it.
		if (businessLayer instanceof RelationalBusinessLayer)
		{
			dataFoundation = openDataFoundation(((RelationalBusinessLayer) businessLayer).getDataFoundationPath());
			if (dataFoundation instanceof MonoSourceDataFoundation)
			{
				MonoSourceDataFoundation monosourceDataFoundation = (MonoSourceDataFoundation) dataFoundation;
				// In a mono-source foundation, one default connection serves every table. In a
				// multi-source foundation, there is one connection per source short name, and
				// importDataFoundationTable, findTable and createTable look connections up by that
				// name.
				connectionManager = new ConnectionManager(false);
				// A connection that cannot be loaded gives null, and then no default connection is
				// set in the manager.
				Connection slConnection = openConnection(monosourceDataFoundation.getConnectionPath());
				if (slConnection != null)
				{
					ConnectionDefinition connection = importConnection(slConnection);
					int databaseType = getExpressionDatabaseType(connection);
					expressionParser.setDatabaseType(databaseType);
					localResourceService.close(slConnection);
					connectionManager.setDefault(connection);
				}
			}
			else if (dataFoundation instanceof MultiSourceDataFoundation)
			{
				MultiSourceDataFoundation multisourceDataFoundation = (MultiSourceDataFoundation) dataFoundation;
				connectionManager = new ConnectionManager(true);
				for (DataFederatorSourceInfo sourceInfo: multisourceDataFoundation.getSourceInfos())
				{
					String shortName = sourceInfo.getShortName();
					Connection slConnection = openConnection(sourceInfo.getConnectionPath());
					if (slConnection != null)
					{
						ConnectionDefinition connection = importConnection(slConnection);
						// With several sources, the database type of the last source imported
						// stays set for the business object expressions parsed below.
						int databaseType = getExpressionDatabaseType(connection);
						expressionParser.setDatabaseType(databaseType);
						localResourceService.close(slConnection);
						connectionManager.add(shortName, connection);
					}
				}
			}

			MBI_BOIDT.STS_IMPORTING_DATAFOUNDATION.log();
			importDataFoundation(dataFoundation);
		}
		else if (businessLayer instanceof OlapBusinessLayer)
		{
			OlapBusinessLayer olapBusinessLayer = (OlapBusinessLayer)businessLayer;
			connectionManager = new ConnectionManager(false);
			Connection slConnection = openConnection(olapBusinessLayer.getConnectionPath());
			if (slConnection != null)
			{
				ConnectionDefinition connection = importConnection(slConnection);
				int databaseType = getExpressionDatabaseType(connection);
				expressionParser.setDatabaseType(databaseType);
				localResourceService.close(slConnection);
				connectionManager.setDefault(connection);
			}
		}

		// Parse logical mapping expressions
		MBI_BOIDT.STS_PARSING_EXPRESSIONS.log();
		// Parsing starts only after all objects exist, so an expression can refer to any table,
		// column or business object.
		for (MIRNamespaceElement namespaceElement : olapSchema.getImportedNamespaceElements())
		{
			// 87: dimension element type
			if (namespaceElement.getElementType() == 87)
			{
				MIRDimension dim = (MIRDimension) namespaceElement;
				for (MIRFeature feature : dim.getFeatures())
				{
					// Each operation is preprocessed for parsing and then restored, so the stored
					// expression text stays as written while the parser builds its links.
					MIRFeatureMap featureMap = feature.getDestinationOfFeatureMap();
					String expression = featureMap.getOperation();
					featureMap.setOperation(DataFederatorUtil.preprocessExpression(expression));
					// The parser's context and connectionContext fields are set before each parse,
					// and connectionContext is reset after, because the parser keeps these fields
					// between calls.
					expressionParser.context = 0;
					expressionParser.parse(featureMap);
					featureMap.setOperation(expression);
				}
			}
		}
		
		// Parse virtual tables logical mapping expressions
		for (MIRDimension dim: derivedTables)
		{
			// In a multi-source foundation, the connection comes from the recorded short name;
			// otherwise the default is used. A missing name leaves connection null, which gives
			// database type 0.
			String connectionName = derivedTablesConnections.get(dim);
			ConnectionDefinition connection = null;
			if (connectionManager.isMultisource())
			{
				if (connectionName != null)
				{
					connection = connectionManager.get(connectionName);
				}
			}
			else
			{
				connection = connectionManager.getDefault();
			}
			int databaseType = getExpressionDatabaseType(connection);
			expressionParser.setDatabaseType(databaseType);
			
			MIRClassifierMap classifierMap = dim.getDestinationOfClassifierMap();
			String expression = classifierMap.getOperation();
			classifierMap.setOperation(DataFederatorUtil.preprocessExpression(expression));
			expressionParser.context = 1;
			expressionParser.connectionContext = connectionName;
			expressionParser.parse(classifierMap);
			expressionParser.connectionContext = null;
			classifierMap.setOperation(expression);
		}
		
		// Parse calculated columns mapping expressions
		for (MIRDimensionAttribute columnDimension: calculatedColumns)
		{
			// The column's owning dimension is the key into derivedTablesConnections;
			// importDataFoundationTable records tables with calculated columns there.
			MIRDimension dim = (MIRDimension)columnDimension.getClassifier();
			String connectionName = derivedTablesConnections.get(dim);
			ConnectionDefinition connection = null;
			if (connectionManager.isMultisource())
			{
				if (connectionName != null)
				{
					connection = connectionManager.get(connectionName);
				}
			}
			else
			{
				connection = connectionManager.getDefault();
			}
			int databaseType = getExpressionDatabaseType(connection);
			expressionParser.setDatabaseType(databaseType);
			
			MIRFeatureMap featureMap = columnDimension.getDestinationOfFeatureMap();
			String expression = featureMap.getOperation();
			// Only non-empty operations are parsed. Database columns of the same table have no
			// operation set in this class, because they are mapped to source columns instead.
			if(!expression.isEmpty())
			{
				featureMap.setOperation(DataFederatorUtil.preprocessExpression(expression));
				expressionParser.context = 1;
				expressionParser.connectionContext = connectionName;
				expressionParser.parse(featureMap);
				expressionParser.connectionContext = null;
				featureMap.setOperation(expression);
			}
		}
		
		// Parse join mapping expressions
		for (MIRJoin join: joinMap.values())
		{
			for (MIRFeature feature: join.getFeatures())
			{
				MIRFeatureMap fm = MIRBridgeLib.getDestinationOfFeatureMap(feature, true);
				String expression = fm.getOperation();
				fm.setOperation(DataFederatorUtil.preprocessExpression(expression));
				expressionParser.context = 0;
				expressionParser.joinContext = join;
				expressionParser.parse(fm);
				fm.setOperation(expression);
			}
		}
		
		// JoinProcessor runs on the finished model, after every join condition has been parsed.
		new JoinProcessor(model).run();
		
		// Update used types to their factorized type
		MIRTypeLib.factorizeTypes(model);
	}

	private int getExpressionDatabaseType(ConnectionDefinition connection)
	{
		// Returns 0 when there is no connection or no database mapping. Otherwise the mapping's
		// data store type is converted through MIRExpressionAnalyzer.
		int databaseType = 0;
			
		// Get DatabaseMapping from connection
		DatabaseMapping mapping = null;
		if (connection != null)
		{
			mapping = connection.getDatabaseMapping();
		}

		// Convert dataStoreType to database type
		if (mapping != null)
		{
			databaseType = MIRExpressionAnalyzer.getExpressionDatabaseType(mapping.getDataStoreType());
		}
		return databaseType;
	}
	
	/**
	 * Replace all escape characters §( with (, §) with ) and §§ with §
	 */
	public static String removeEscapeCharacters(String str)
	{
		// Example: a§(b§)c§§ becomes a(b)c§. The three replacements run in the order shown.
		return str.replace("\u00A7(", "(").replace("\u00A7)", ")").replace("\u00A7\u00A7", "\u00A7");
	}

	/**
	 * Open Business Layer
	 */
	private BusinessLayer openBusinessLayer(String businessLayerPath)
		throws MIRException 
	{
		// Status message
		MBI_BOIDT.STS_OPENING_BUSINESSLAYER.log();

		// Load the BL file & import the content
		SlResource slResource = null;
		// The existence check gives a file-not-found message before the SL loader is tried. A
		// loaded resource that is not a business layer is rejected with an empty detail.
		if ((new File(businessLayerPath)).exists() == false)
		{
			throw new MIRException(BLIB.WRN_FILE_NOT_FOUND.getMessage(businessLayerPath));
		}
		try
		{
			slResource = localResourceService.load(businessLayerPath);
		}
		catch (SlException ex)
		{
			throw new MIRException(MBI_BOIDT.ERR_COULD_NOT_OPEN_BUSINESSLAYER.getMessage(ex.toString()), ex);
		}
		catch (Exception ex)
		{
			throw new MIRException(MBI_BOIDT.ERR_COULD_NOT_OPEN_BUSINESSLAYER.getMessage(ex.toString()), ex);
		}
		
		if ((slResource == null) || !(slResource instanceof BusinessLayer))
			throw new MIRException(MBI_BOIDT.ERR_COULD_NOT_OPEN_BUSINESSLAYER.getMessage(""));
		
		return (BusinessLayer) slResource;
	}

	/**
	 * DataFoundation
	 */
	private DataFoundation openDataFoundation(String dataFoundationPath)
			throws MIRException
	{
		// Status message
		MBI_BOIDT.STS_OPENING_DATAFOUNDATION.log();

		// Load the DF file
		SlResource slResource = null;
		// As for the business layer, a missing or wrong-kind resource is fatal and ends the import
		// with a MIRException.
		if ((new File(dataFoundationPath)).exists() == false)
		{
			throw new MIRException(BLIB.WRN_FILE_NOT_FOUND.getMessage(dataFoundationPath));
		}
		try
		{
			slResource = localResourceService.load(dataFoundationPath);
		}
		catch (SlException ex)
		{
			throw new MIRException(MBI_BOIDT.ERR_COULD_NOT_OPEN_DATAFOUNDATION.getMessage(ex.toString()), ex);
		}
		catch (Exception ex)
		{
			throw new MIRException(MBI_BOIDT.ERR_COULD_NOT_OPEN_DATAFOUNDATION.getMessage(ex.toString()), ex);
		}
		
		if ((slResource == null) || !(slResource instanceof DataFoundation))
			throw new MIRException(MBI_BOIDT.ERR_COULD_NOT_OPEN_DATAFOUNDATION.getMessage(""));
		
		return (DataFoundation) slResource;
	}
	
	/**
	 * Connection
	 */
	private Connection openConnection(String connectionFile)
	{
		// Status message
		MBI_BOIDT.STS_OPENING_CONNECTION.log();

		// Load the connection file
		SlResource slResource = null;
		if ((new File(connectionFile)).exists() == false)
		{
			BLIB.WRN_FILE_NOT_FOUND.log(connectionFile);
			// No return!
		}
		try
		{
			slResource = localResourceService.load(connectionFile);
		}
		catch (SlException ex)
		{
			// Unlike the business layer and the data foundation, a connection that cannot be
			// loaded is not fatal. The error is logged, null is returned and the import continues
			// without it.
			MBI_BOIDT.ERR_COULD_NOT_OPEN_CONNECTION.log(ex, ex.toString());
			return null;
		}
		catch (Exception ex)
		{
			MBI_BOIDT.ERR_COULD_NOT_OPEN_CONNECTION.log(ex, ex.toString());
			return null;
		}
		
		if ((slResource == null) || !(slResource instanceof Connection))
		{
			MBI_BOIDT.ERR_COULD_NOT_OPEN_CONNECTION.log("");
			return null;
		}
		
		return (Connection)slResource;
	}

	/**
	 * Import a connection defined in a connection file.
	 * @return the definition of either a {@link ConnectionShortcut} or a {@link DatabaseConnection}
	 */
	private ConnectionDefinition importConnection(Connection slConnection)
	{
		String name = slConnection.getName();
		MBI_BOIDT.STS_IMPORTING_CONNECTION.log(name);
		// Create connection definition
		ConnectionDefinition result = null;

		// Connection shortcut?
		if (slConnection instanceof ConnectionShortcut)
		{
			result = importConnectionShortcut((ConnectionShortcut) slConnection);
		}
		else if (slConnection instanceof DatabaseConnection)
		{
			result = importConnectionDatabase((DatabaseConnection) slConnection);
		}

		// Returns null for a connection that is neither a shortcut nor a database connection.
		return result;
	}

	/**
	 * Import a connection shortcut. Resolves the connection shortcut and returns
	 * the definition of the connection the shortcut refers to.
	 * In case of resolve error, this method returns a definition
	 * containing the connection shortcut itself.
	 * 
	 * @param connectionShortcut The connection shortcut as retrieved from the BL/DF
	 */
	private ConnectionDefinition importConnectionShortcut(ConnectionShortcut connectionShortcut)
	{
		// Shortcut destination
		String path = connectionShortcut.getPath();
		// Falls back to the shortcut itself in three cases: when there is no CMS service (a file
		// import without a session), when the CMS returns nothing, or when loading throws.
		ConnectionDefinition result = null;

		// Status message
		MBI_BOIDT.STS_RESOLVING_CONNECTION_SHORTCUT.log(path);

		// CMS available?
		if (cmsResourceService != null)
		{
			DatabaseConnection cmsConnection = null;
			
			try
			{
				cmsConnection = cmsResourceService.loadConnection(path);
				if (cmsConnection == null)
				{
					MBI_BOIDT.WRN_CANNOT_RESOLVE_CONNECTION_SHORTCUT.log(path, "");
				}
				else
				{
					result = importConnectionDatabase(cmsConnection);
				}
			}
			// Connection shortcut cannot be resolved - Create warning and return the shortcut data
			catch (SlException ex)
			{
				MBI_BOIDT.WRN_CANNOT_RESOLVE_CONNECTION_SHORTCUT.log(ex, path, ex.getMessage());
			}
			catch (NestedException ex)
			{
				MBI_BOIDT.WRN_CANNOT_RESOLVE_CONNECTION_SHORTCUT.log(ex, path, ex.getMessage());
			}
			finally
			{
				if (cmsConnection != null)
				{
					// The loaded CMS connection is closed in the finally block, whether or not a
					// definition was built from it.
					cmsResourceService.close(cmsConnection);
				}
			}
		}
		else
		{
			MBI_BOIDT.WRN_CANNOT_RESOLVE_CONNECTION_SHORTCUT_NO_CMS.log(path);
		}
		
		if (result == null)
		{
			result = new ConnectionDefinition();
			result.setConnection(connectionShortcut);
		}
		
		return result;
	}
	
	private boolean isEmpty(String attrib)
	{
		return ((attrib == null) || (attrib.length() == 0));
	}
	
	/**
	 * Generate connection definition data object for a database connection
	 */
	private ConnectionDefinition importConnectionDatabase(DatabaseConnection databaseConnection)
	{
		ConnectionDefinition result = new ConnectionDefinition();
		result.setConnection(databaseConnection);
		return result;
	}

	/**
	 * Get or create the store connection for a connection definition
	 */
	private MIRStoreConnection importConnection(ConnectionDefinition definition, String name)
	{
		// Calls definition.getName first, so a null definition throws here.
		String connectionName = definition.getName();
		String connectionDescription = definition.getDescription();
		String connectionDatasource = definition.getDatasource();

		// Create connection
		String storeConnectionName = connectionName;
		// Store connections are shared by name: the definition name, plus a slash and the catalog
		// when a catalog is given. Example: definition Warehouse with catalog SALES gives
		// Warehouse/SALES, and every later table in that catalog reuses the same store connection.
		if (name != null && !name.isEmpty())
		{
			storeConnectionName += "/" + name;
		}
		
		MIRStoreConnection storeConnection = model.getStoreConnection(storeConnectionName);
		if (storeConnection == null)
		{
			storeConnection = new MIRStoreConnection();
			storeConnection.setName(storeConnectionName);
			storeConnection.setDescription(connectionDescription);
			storeConnection.setConnection(connectionName);
			DatabaseMapping mapping = definition.getDatabaseMapping();
			if (mapping != null)
			{
				MIRDataTypeLib.setDataStore(storeConnection, mapping);
			}
			// The DataSource property is added only when the definition has a non-empty data
			// source.
			if (!isEmpty(connectionDatasource))
			{
				MIRPropertyType datasourcePropertyType = MIRUdpLib.fetchPropertyType(model, (short) 216, "DataSource",
						(byte) 0, "BI", "", "SQL_VARCHAR", true, "");
				MIRUdpLib.setPropertyValue(datasourcePropertyType, connectionDatasource, storeConnection);
			}
			storeConnection.setStoreType(definition.getStoreType());
			model.addStoreConnectionUniqueName(storeConnection);
		}
		return storeConnection;
	}

	/**
	 * Import Business Layer
	 */
	private void importBusinessLayer(BusinessLayer businessLayer)
	{
		// The business layer becomes one design package, and its root folder's content is imported
		// straight into that package.
		String pkgName = businessLayer.getName();
		String description = businessLayer.getDescription();
		RootFolder rootFolder = businessLayer.getRootFolder();
		// Create BusinessObjects Package
		MIRDesignPackage businessObjectsPackage = new MIRDesignPackage();
		businessObjectsPackage.setName(pkgName);
		businessObjectsPackage.setDescription(description);
		businessObjectsPackage.setNativeType("Business Layer");
		businessObjectsPackage.setUserDefined(true);
		model.addDesignPackage(businessObjectsPackage);
		importBusinessLayerFolder(rootFolder, businessObjectsPackage, "", false);
		if (bo_hierarchies)
		{
			// Hierarchies are not imported yet
		}
	}

	/**
	 * Creates a design package named after a folder, nested under parentPackage. It is used for
	 * folders that hold other folders.
	 */
	private MIRDesignPackage createPackage(Folder folder, MIRDesignPackage parentPackage)
	{
		String name = folder.getName();
		String description = folder.getDescription();
		// Create package
		MIRDesignPackage ret = new MIRDesignPackage();
		ret.setName(name);
		ret.setDescription(description);
		ret.setUserDefined(true);
		ret.setNativeType("Class");
		parentPackage.addNamespaceElementUniqueName(ret);
		return ret;
	}
	
	/**
	 * The dimension is added both to the design package tree and to olapSchema, which is what
	 * importUniverse walks when parsing feature expressions.
	 */
	private MIRDimension createDimension(Folder folder, MIRDesignPackage parentPackage, boolean inHiddenFolder)
	{
		String name = folder.getName();
		String description = folder.getDescription();
		String id = folder.getIdentifier();
		ItemState itemState = folder.getState();
		// If it's the root folder, name is businessLayer, not rootFolder
		if (folder instanceof RootFolder) 
		{
			name = ((RootFolder)folder).getBusinessLayer().getName();
			description = ((RootFolder)folder).getBusinessLayer().getDescription();
		}
		// Create dimension
		MIRDimension ret = new MIRDimension();
		ret.setName(name);
		ret.setDescription(description);
		ret.setUserDefined(true);
		ret.setNativeId(id);
		ret.setNativeType("Class");
		// The dimension is hidden when its own folder is hidden or when any ancestor folder is
		// hidden.
		ret.setHide(itemState.equals(ItemState.HIDDEN) || inHiddenFolder);
		parentPackage.addNamespaceElementUniqueName(ret);
		olapSchema.addImportedNamespaceElementUniqueName(ret);
		return ret;
	}

	/**
	 * True when any direct child is a business object. This decides whether a folder gets a
	 * dimension.
	 */
	private boolean containsBusinessObjects (Folder folder)
	{
		List<BlItem> children = folder.getChildren();
		if (children == null)
		{
			return false;
		}
		else
		{
			for (BlItem item : children)
			{
				if(item instanceof BusinessObject)
				{
					return true;
				}
			}
			return false;
		}
	}

	/**
	 * True when any direct child is a folder. This decides whether a folder becomes its own
	 * package.
	 */
	private boolean containsSubFolders (Folder folder)
	{
		List<BlItem> children = folder.getChildren();
		if (children == null)
		{
			return false;
		}
		else
		{
			for (BlItem item : children)
			{
				if(item instanceof Folder)
				{
					return true;
				}
			}
			return false;
		}
	}
	
	private boolean containsFilters (Folder folder)
	{
		// Filters are not examined; always false
		return false;
	}
	
	/**
	 * Import a Business Layer folder
	 */
	private void importBusinessLayerFolder(Folder folder, MIRDesignPackage parentPackage, String prefix, boolean inHiddenFolder)
	{
		// Example: folder Sales with subfolder Region and object Revenue becomes package Sales
		// holding dimension Sales. If Region has objects only, it becomes dimension Region inside
		// package Sales.
		MIRDesignPackage objectPackage = null; // Default value
		MIRDimension dimension = null;
		// This folder's hidden state is combined with the inherited flag and passed to its
		// children, so everything under a hidden folder is hidden.
		boolean folderHidden = folder.getState().equals(ItemState.HIDDEN);
		// Nested folders import and guard if root folder
		if (folder instanceof RootFolder)
		{
			objectPackage = parentPackage;
		}
		// If the folder contains child folders, and thus can't be a content collection (!= dimension)
		else if (containsSubFolders(folder) || containsFilters(folder))
		{
			
			objectPackage = createPackage(folder, parentPackage);
		}
		else
		{
			objectPackage = parentPackage;
		}
		// Business Objects Classes import
		if (containsBusinessObjects(folder))
		{
			dimension = createDimension(folder, objectPackage, inHiddenFolder);
			itemMap.put(folder, dimension);
		}
		// Item recursive import

		String packageName = "";
		// The root contributes no prefix; every other folder appends its name and a backslash to
		// its parent's prefix.
		if (folder instanceof RootFolder)
		{
			packageName = "";
		}
		else if (prefix.isEmpty())
		{
			packageName = folder.getName() + "\\";
		}
		else
		{
			packageName = prefix + folder.getName() + "\\";
		}
		
		List <BlItem> items = folder.getChildren(); // May be null
		if (items != null)
		{
			for (BlItem item : items)
			{
				// Items receive this folder's dimension, which is null when the folder has no
				// direct business objects. Subfolders receive the package chosen above.
				importBusinessLayerItem(item, folder, objectPackage, dimension, packageName, folderHidden || inHiddenFolder);
			}
		}
	}

	/**
	 * Creates one feature in parentDimension and returns it, or returns null for object kinds
	 * other than dimension, attribute and measure. parentDimension is not null here, because any
	 * folder holding business objects gets a dimension. The select text goes onto the feature map
	 * for parsing later, and a non-empty where clause is stored as a WhereClause property on that
	 * map.
	 */
	private MIRStructuralFeature importBusinessLayerObject(BusinessObject businessObject, MIRDimension parentDimension, MIRStructuralFeature parentFeature, String prefix, boolean inHiddenFolder)
	{
		// Extract properties
		String name = businessObject.getName();
		String description = businessObject.getDescription();
		String id = businessObject.getIdentifier();
		ItemState itemState = businessObject.getState();
		Binding binding = businessObject.getBinding();
		String selectString = "";
		String whereString = "";
		if (binding instanceof RelationalBinding)
		{
			RelationalBinding relationalBinding = (RelationalBinding)binding;
			selectString = relationalBinding.getSelect();
			whereString = relationalBinding.getWhere();
		}
		DataType objectDataType = businessObject.getDataType();
		// Test for null
		MIRType datatype;
		// An object without a data type gets the undefined base type.
		if (objectDataType == null)
		{
			datatype = getBaseType("undefined");
		}
		else
		{
			datatype = importBusinessLayerDatatype(objectDataType);
		}
		// Create MIR feature based on the object type
		MIRFeature feature = null;
		if ((businessObject instanceof Dimension) || (businessObject instanceof Attribute))
		{
			// Manage objects based on their type
			MIRDimensionAttribute dimensionAttribute = new MIRDimensionAttribute();
			if (businessObject instanceof Dimension)
			{
				dimensionAttribute.setNativeType("Dimension");
				dimensionMap.put( ((Dimension)businessObject), dimensionAttribute);
			}
			else // (businessObject instanceof Attribute)
			{
				dimensionAttribute.setNativeType("Detail");
				// Entry point for descriptiveDimensionAttribute
				if ((parentFeature != null) && (parentFeature instanceof MIRDimensionAttribute))
				{
					((MIRDimensionAttribute) parentFeature).addDescriptiveDimensionAttribute(dimensionAttribute);
				}
			}
			dimensionAttribute.setOptional(true);
			dimensionAttribute.setHide(itemState.equals(ItemState.HIDDEN) || inHiddenFolder);
			feature = dimensionAttribute;
		}
		else if (businessObject instanceof Measure)
		{
			// Transform the aggregation function
			byte aggregation = convertAggregationFunction((Measure) businessObject);
			// Create measure with aggregation
			MIRMeasure measure = new MIRMeasure();
			measure.setOptional(true);
			measure.setNativeType("Measure");
			measure.setHide(itemState.equals(ItemState.HIDDEN) || inHiddenFolder);
			measure.setDefaultAggregation(aggregation);
			feature = measure;
			// A measure always ends up typed as number, replacing the type converted above.
			datatype = getBaseType("number");
		}
		// Rename feature and link to its parent (class or another feature)
		if (feature != null)
		{
			feature.setName(name);
			feature.setDescription(description);
			feature.setNativeId(id);
			// Native ids index features for getBusinessFeatureByNativeId, and a duplicate id
			// replaces the earlier entry.
			businessFeatureByNativeId.put(id, feature);
			parentDimension.addFeatureUniqueName(feature);
			// The position is the feature count after adding, so features are numbered 1, 2, 3 in
			// import order within their dimension.
			feature.setPosition((short) parentDimension.getFeatureCount());
			feature.addType(datatype);
			objectsByQualifiedName.put(prefix + name, feature);
			// Connect mapping
			MIRFeatureMap featureMap = MIRBridgeLib.getDestinationOfFeatureMap(feature, true);
			featureMap.setOperation(selectString);
			// Only the select goes onto the operation that is parsed later. The where clause is
			// kept as a property value.
			if (!whereString.isEmpty())
			{
				MIRPropertyType whereType = MIRUdpLib.fetchPropertyType(model, (short) 78, "WhereClause",
						(byte) 0, "BI", "", "SQL_VARCHAR", true);
				MIRUdpLib.setPropertyValue(whereType, whereString, featureMap);
			}
		}
		return (MIRStructuralFeature) feature;
	}

	private byte convertAggregationFunction(Measure measure)
	{
		return 0;
	}

	/**
	 * Lookups by native id and by qualified name return null for unknown keys.
	 */
	public MIRFeature getBusinessFeatureByNativeId(String id)
	{
		return businessFeatureByNativeId.get(id);
	}

	public MIRFeature getFeatureByQualifiedName(String name)
	{
		return objectsByQualifiedName.get(name);
	}
	
	/**
	 * Import a Business Layer item
	 */
	private void importBusinessLayerItem(BlItem item, Folder parentFolder, MIRDesignPackage parentPackage, MIRDimension parentDimension, String prefix, boolean inHiddenFolder)
	{
		// Folders recurse. A business object is imported, and if it is also a container, its
		// business object children are imported into the same dimension with the object as parent
		// feature, so attributes attach to their dimension.
		if (item instanceof Folder)
		{
			importBusinessLayerFolder((Folder) item, parentPackage, prefix, inHiddenFolder);
		}
		else if (item instanceof BusinessObject)
		{
			MIRStructuralFeature feature = importBusinessLayerObject((BusinessObject) item, parentDimension, null, prefix, inHiddenFolder);
			// Import attributes
			if (item instanceof BlContainer)
			{
				List<BlItem> items = ((BlContainer) item).getChildren();
				if (items != null)
				{
					for (BlItem subItem : items)
					{
						if (subItem instanceof BusinessObject)
						{
							// Children of an object take the same prefix as the object, not a
							// prefix extended by the object's name.
							importBusinessLayerObject((BusinessObject) subItem, parentDimension, feature, prefix, inHiddenFolder);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Import the data foundation.
	 */
	private void importDataFoundation(DataFoundation dataFoundation)
	{
		// Get DataFoundation properties
		String description = dataFoundation.getDescription();
		// The schema package is always named Schema, and the data foundation's own name is not
		// used.
		String name ="Schema";

		// Create schema package
		schemaPackage = new MIRDesignPackage();
		schemaPackage.setName(name);
		schemaPackage.setDescription(description);
		schemaPackage.setUserDefined( false );
		schemaPackage.setNativeType("Data Foundation");
		model.addDesignPackageUniqueName(schemaPackage);
		
		// Start by importing all the tables
		List<Table> tables = dataFoundation.getTables();
		if (tables != null)
		{
			for (Table sdkTable : tables)
			{
				importDataFoundationTable(sdkTable);
			}
			// Second passes importing only the alias tables (this solves the dependency after the creation of all the tables)
			for (Table sdkTable : tables)
			{
				if (sdkTable instanceof AliasTable)
				{
					AliasTable aliasTable = (AliasTable) sdkTable;
					Table refTable = aliasTable.getAliasedTable();
					// The cast holds because an alias table is only ever mapped to the classifier
					// that createAliasTable returned.
					MIRAliasClassifier mirAliasTable = (MIRAliasClassifier) tablesMap.get(aliasTable);
					// If the referenced table produced no classifier, for example a database table
					// whose store connection was not created, the alias gets no mappings.
					MIRClassifier mirClass = tablesMap.get(refTable);
					// Initialize classifier maps for aliases
					if ( (mirAliasTable != null) && (mirClass != null) )
					{
						MIRClassifierMap mirAliasTableClassifierMap = MIRBridgeLib.getDestinationOfClassifierMap(mirAliasTable, true);
						MIRBridgeLib.addSourceClassifier(mirAliasTableClassifierMap, mirClass);
						Iterator<?> mirAliasTableFeatures = mirAliasTable.getFeatureIterator();

						// Iterate through the columns in the alias
						while (mirAliasTableFeatures.hasNext())
						{
							MIRAliasFeature mirAliasTableFeature = (MIRAliasFeature) mirAliasTableFeatures.next();
							// Alias columns are matched to the referenced table's features by
							// name, and a column with no match gets no source.
							MIRFeature mirFeature = mirClass.getFeature(mirAliasTableFeature.getName());
							if (mirFeature != null)
							{
								MIRFeatureMap mirAliasTableFeatureMap = MIRBridgeLib.getDestinationOfFeatureMap(mirAliasTableFeature, true);
								MIRBridgeLib.addSourceFeature(mirAliasTableFeatureMap, mirFeature);
							}
						}
					}
				}

			}
		}
		// Import the Joins section of the DataFoundation

		
		if (bo_joins)
		{
			// Joins are imported after all tables, because importDataFoundationJoin needs both of
			// a join's tables in tablesMap.
			List<Join> joins = dataFoundation.getJoins();
			if (joins != null)
			{
				for (Join join : joins)
				{
					importDataFoundationJoin(join);
				}
			}
		}
	}
	
	public MIRPromptAnswer getParameter(String name)
	{
		return parametersByName.get(name);
	}

	/**
	 * Import a DataFoundation join
	 */
	private void importDataFoundationJoin(Join join)
	{
		// Only SQL joins are converted. A join whose left or right table has no classifier is
		// skipped.
		if (join instanceof SQLJoin)
		{ 
			// Convert the join
			SQLJoin sqlJoin = (SQLJoin)join;
			Cardinality cardinality = sqlJoin.getCardinality();
			String expression  = sqlJoin.getExpression();
			Table leftTable = sqlJoin.getLeftTable();
			Table rightTable = sqlJoin.getRightTable();
			OuterType outerType = sqlJoin.getOuterType();
			boolean isShortcut = sqlJoin.isShortcut();
			String nativeId = "";
			
			MIRClassifier mirLeftClass = tablesMap.get(leftTable);
			MIRClassifier mirRightClass = tablesMap.get(rightTable);
			if ( (mirLeftClass == null) || (mirRightClass == null)) {
				return;
			}

			// Create MIR Join
			MIRJoin mirJoin = new MIRJoin();
			mirJoin.setNativeId(nativeId);
			// Joins are added to the Schema package, next to the schema tables.
			schemaPackage.addNamespaceElementUniqueName(mirJoin);
			
			// Setup roles
			MIRJoinRole leftRole = new MIRJoinRole();
			MIRJoinRole rightRole = new MIRJoinRole();
			mirJoin.addJoinRole(leftRole);
			mirJoin.addJoinRole(rightRole);
			leftRole.setLeft(true);
			rightRole.setLeft(false);
			leftRole.addClassifier(mirLeftClass);
			rightRole.addClassifier(mirRightClass);

			// The join condition is a single MIRCondition feature whose feature map holds the SQL
			// expression, which importUniverse parses later.
			MIRCondition mirCondition = new MIRCondition();
			mirCondition.setName("Condition");
			mirJoin.addFeature(mirCondition);

			// Create logical mappings
			MIRClassifierMap mirJoinMap = MIRBridgeLib.getDestinationOfClassifierMap(mirJoin, true);
			MIRFeatureMap mirConditionMap = MIRBridgeLib.getDestinationOfFeatureMap(mirCondition, true);
			MIRBridgeLib.addSourceClassifier(mirJoinMap, mirLeftClass);
			MIRBridgeLib.addSourceClassifier(mirJoinMap, mirRightClass);
			mirConditionMap.setOperation(expression);

			// Add shortcut property
			MIRPropertyType shortcutPropertyType = MIRUdpLib.fetchPropertyType(model, (short) 92, "IsShortcut", (byte) 0,
					"BI", "", "SQL_BOOLEAN", true); 
			if (isShortcut)
			{
				// The IsShortcut property is always set, to Yes or No, on every converted join.
				MIRUdpLib.setPropertyValue(shortcutPropertyType, "Yes", mirJoin);
			}
			else
			{
				MIRUdpLib.setPropertyValue(shortcutPropertyType, "No", mirJoin);
			}
			// Define whether the left and right roles are mandatory (minimum multiplicity 1)
			boolean leftRoleMandatory = true;
			boolean rightRoleMandatory = true;
			
			
			// Set cardinalities
			short leftRoleCardinality = MIRBridgeLib.CARD_N;
			short rightRoleCardinality = MIRBridgeLib.CARD_N;
			


			// OUTER_FULL makes both roles optional, OUTER_LEFT makes the left role optional,
			// OUTER_RIGHT makes the right role optional, and no outer join keeps both mandatory.
			byte mirJoinType = 0;
			if (outerType.equals(OuterType.OUTER_FULL))
			{
				mirJoinType = 1;
				leftRoleMandatory = false;
				rightRoleMandatory = false;
			}
			else if (outerType.equals(OuterType.OUTER_LEFT))
			{
				mirJoinType = 2;
				leftRoleMandatory = false;
				rightRoleMandatory=true;
			}
			else if (outerType.equals(OuterType.OUTER_RIGHT))
			{
				mirJoinType = 3;
				leftRoleMandatory = true;
				rightRoleMandatory = false;		
			}
			else if (outerType.equals(OuterType.OUTER_NONE))
			{
				mirJoinType = 0;
				leftRoleMandatory = true;
				rightRoleMandatory = true;
			}
			mirJoin.setType(mirJoinType);
			
		
			if (cardinality.equals(Cardinality.C1_1))
			{
				leftRoleCardinality = 1;
				rightRoleCardinality = 1;
			}
			else if (cardinality.equals(Cardinality.C1_N))
			{
				leftRoleCardinality = 1;
				rightRoleCardinality =  MIRBridgeLib.CARD_N; // For 1_N left is 1 and right is N
			}
			else if (cardinality.equals(Cardinality.CN_1))
			{
				leftRoleCardinality = MIRBridgeLib.CARD_N; // For N_1 left is N and right is 1
				rightRoleCardinality = 1;
			}
			else if (cardinality.equals(Cardinality.CN_N))
			{
				leftRoleCardinality = MIRBridgeLib.CARD_N; // For N_N both are N
				rightRoleCardinality = MIRBridgeLib.CARD_N;
			}
			else if (cardinality.equals(Cardinality.CUNKNOWN))
			{
				leftRoleCardinality = MIRBridgeLib.CARD_N; // For UNKNOWN left is N and right is N
				rightRoleCardinality = MIRBridgeLib.CARD_N;
			}
			// Example: a C1_N join with OUTER_LEFT gives the left role minimum 0 and maximum 1,
			// and the right role minimum 1 and maximum N.
			leftRole.setMultiplicity( MIRBridgeLib.buildMultiplicity(leftRoleMandatory ? 1 : 0, leftRoleCardinality));
			rightRole.setMultiplicity( MIRBridgeLib.buildMultiplicity(rightRoleMandatory ? 1 : 0, rightRoleCardinality));
			// Store join for future reference by MirObjects
			joinMap.put(expression, mirJoin); 
		}
	}
	
	/**
	 * Check if a table contains calculated columns.
	 */
	private boolean containsCalculatedColumns(Table table)
	{
		// Default value
		boolean result = false;

		// Alias tables return false without their columns being read.
		if (!(table instanceof AliasTable))
		{
			// Import Columns
			List<Column> columns = table.getColumns();
			if (columns != null)
			{
				for (Column column: columns)
				{
					if (column instanceof CalculatedColumn)
					{
						result = true;
						break;
					}
				}
			}
		}
	
		return result;
	}

	/**
	 * Find a specific Classifier
	 */
	private MIRClassifier findClassifierByName(Iterator<? extends MIRNamespaceElement> it, String tableName)
	{
		// Compares the physical name exactly, with case, and returns the first classifier that
		// matches. Elements that are not classifiers are skipped.
		while (it.hasNext())
		{
			MIRNamespaceElement nse = it.next();
			// The physical name, not the display name, is compared, so a derived table or alias is
			// found by the name it was created with.
			if ((nse instanceof MIRClassifier) && tableName.equals(MIRBridgeLib.getPhysicalName(nse)))
			{
				return (MIRClassifier) nse;
			}
		}
		return null;
	}
	
	/**
	 * Find a specific Classifier
	 */
	public MIRClassifier findTable(MIRJoin join, String connectionDefinitionName, String connectionName, String qualifier, String owner)
	{
		// Find table from join parent, if any
		MIRClassifier mirParentTable = null;
		if (join != null)
		{
			for (MIRJoinRole jr: join.getJoinRoles())
			{
				MIRClassifier classifier = jr.getClassifier();
				String tableName = MIRBridgeLib.getPhysicalName(classifier);
				String schema = "";
				if (classifier.getDataPackage() != null)
					schema = MIRBridgeLib.getPhysicalName (classifier.getDataPackage());
				if (qualifier.isEmpty())
				{
					if (owner.equalsIgnoreCase(tableName))
					{
						mirParentTable = classifier;
						break;
					}
				}
				else
				{
					if (owner.equalsIgnoreCase(tableName) && qualifier.equalsIgnoreCase(schema))
					{
						mirParentTable = classifier;
						break;
					}
				}
			}
		}
		
		// Try to resolve given table name
		MIRClassifier mirTable = null;
		
		// Use the named connection definition, or the default connection
		ConnectionDefinition connection;
		// A named connection definition is used when given; otherwise the default connection is
		// used.
		if (connectionDefinitionName != null && !connectionDefinitionName.isEmpty())
		{
			connection = connectionManager.get(connectionDefinitionName);
		}
		else
		{
			connection = connectionManager.getDefault();
		}
		
		// Apply DataFederator heuristics
		String devirtualizedCatalog = connectionName;
		String devirtualizedSchema = qualifier;
		// For a DataFederator connection name, the connection definition is the one that name maps
		// to, and the qualifier is split into database and schema. Those parts then name the store
		// connection catalog and the schema package for the last search.
		if (connectionName != null && !connectionName.isEmpty() && DataFederatorUtil.isDataFederatorConnection(connectionName))
		{
			String newConnectionDefinitionName = DataFederatorUtil.getDataFederatorConnectionName(connectionName);
			connection = connectionManager.get(newConnectionDefinitionName);
			mirTable = tableRegistry.get(newConnectionDefinitionName, qualifier, owner);
			DataFederatorUtil.DataFederatorOwner fusionOwner = DataFederatorUtil.parseDataFederatorOwner(qualifier);
			devirtualizedCatalog = fusionOwner.getDatabase();
			devirtualizedSchema = fusionOwner.getSchema();
		}
		else
		{
			// Search in table registry
			mirTable = tableRegistry.get(connectionName, qualifier, owner); 
		}
		
		// Retries with the owner built as a composite token from catalog and qualifier. This is
		// the form importDataFoundationTable registers tables under in a multi-source foundation,
		// where the SDK owner holds that token.
		if ((mirTable == null) && (connectionDefinitionName != null) && (connectionName != null) && !connectionName.isEmpty() && (qualifier != null) && !qualifier.isEmpty())
		{
			String fusionCompositeConnectionToken = DataFederatorUtil.buildDataFederatorOwner(connectionName, qualifier);
			mirTable = tableRegistry.get(connectionDefinitionName, fusionCompositeConnectionToken, owner); 
		}
			
		// Heuristics for derived tables and alias tables
		if ((mirTable == null) && connectionName.isEmpty() && qualifier.isEmpty())
		{
			// This name search runs only for references with neither catalog nor qualifier, which
			// is also how derived and alias tables are registered. It needs connectionName and
			// qualifier to be non-null.
			mirTable = findClassifierByName(derivedTables.iterator(), owner);
			if (mirTable == null)
			{
				mirTable = findClassifierByName(aliasTables.iterator(), owner);
			}
		}
		
		if (mirTable == null)
		{
			// As a last step, the store connection and schema package are created if missing and
			// then searched, which finds tables created earlier by createTable.
			mirTable = findClassifierByName(getSchema(devirtualizedSchema, importConnection(connection, devirtualizedCatalog)).getAllNamespaceElementIterator(), owner);
		}
		
		return mirTable;
	}

	/**
	 * Find an operation, creating it if necessary
	 */
	public MIROperation findOperation(String connectionDefinitionName, String connectionName, String qualifier, String owner)
	{
		// In a multi-source foundation, an operation needs a named connection definition, and the
		// method returns null without one.
		ConnectionDefinition connection = null;
		if (connectionManager.isMultisource())
		{
			if (connectionDefinitionName != null && !connectionDefinitionName.isEmpty())
			{
				connection = connectionManager.get(connectionDefinitionName);
			}
			else
			{
				return null;				
			}
		}
		else
		{
			connection = connectionManager.getDefault();
		}
		
		MIRStoreConnection storeConnection = importConnection(connection, connectionName);
		MIRConnectionPackage connectionPackage = getSchema(qualifier, storeConnection);

		MIRStoredProcedure op = null;
		MIRNamespaceElement e = connectionPackage.getNamespaceElement(owner);
		// An existing stored procedure with this name in the schema package is reused. Otherwise
		// one is created with a result set holding a single ReturnValue attribute and an empty
		// parameter set named with the owner plus _params.
		if (e != null && e instanceof MIRStoredProcedure)
		{
			op = (MIRStoredProcedure) e;
		}
		else 
		{
			op = new MIRStoredProcedure();
			op.setName(owner);
			op.setPhysicalName(owner);
			connectionPackage.addNamespaceElement(op);
			
			MIRDataSet returnSet = new MIRDataSet();
			returnSet.setName(owner);
			returnSet.setNativeType("Result Data Set");
			op.addResultDataSet(returnSet);
			
			MIRFeature returnValue = new MIRDataAttribute();
			returnValue.setPosition((short) 1);
			returnValue.setName("ReturnValue");
			returnValue.setLineageOption(512);
			returnValue.setLineageOption(1);
			returnValue.addType(getBaseType("undefined"));
			returnSet.addFeature(returnValue);
			
			MIRDataSet params = new MIRDataSet();
			params.setName(owner + "_params");
			op.addParametersDataSet(params);
		}

		return op;
	}

	/**
	 * Get the argument at the given position, creating it if necessary
	 */
	public MIRDataAttribute getArgumentByPosition(MIRDataSet s, int pos)
	{
		// Positions are 1-based. Example: with two arguments, pos 2 returns the second one and pos
		// 3 creates Argument3 at position 3.
		MIRDataAttribute a = null;
		List<MIRFeature> atts = s.getFeatureByPosition();
		
		// The found feature is cast to a data attribute, so the set is expected to hold only data
		// attributes.
		if (pos-1<atts.size()) 
		{
			a = (MIRDataAttribute) atts.get(pos-1);
		}
		else
		{
			a = new MIRDataAttribute();
			a.setName("Argument" + pos);
			a.setPosition((short) pos);
			a.setLineageOption(512);
			a.addType(getBaseType("undefined"));
			s.addFeature(a);
		}
		
		return a;
	}
	
	/**
	 * A table is defined unless it was discovered from an expression
	 */
	public boolean isTableDefined(MIRClass c)
	{
		if (discoveredTablesPackage != null && discoveredTablesPackage == c.getNamespace() )
			return false;
		else
			return true;
	}

	/**
	 * Create a discovered table
	 */
	public MIRClass createTable(String connectionDefinitionName, String connectionName, String qualifier, String owner)
	{
		ConnectionDefinition connection;
		
		// Use the default connection when no connection definition is named
		if ((connectionDefinitionName == null) || connectionDefinitionName.isEmpty())
		{
			connection = connectionManager.getDefault();
		}
		else
		{
			connection = connectionManager.get(connectionDefinitionName);
		}

		// Apply DataFederator heuristics
		String devirtualizedCatalog = connectionName;
		String devirtualizedSchema = qualifier;
		if (connectionName != null && !connectionName.isEmpty() && DataFederatorUtil.isDataFederatorConnection(connectionName))
		{
			String newConnectionDefinitionName = DataFederatorUtil.getDataFederatorConnectionName(connectionName);
			connection = connectionManager.get(newConnectionDefinitionName);
			DataFederatorUtil.DataFederatorOwner fusionOwner = DataFederatorUtil.parseDataFederatorOwner(qualifier);
			devirtualizedCatalog = fusionOwner.getDatabase();
			devirtualizedSchema = fusionOwner.getSchema();
		}

		// Uses the same connection and DataFederator resolution as findTable, then finds or
		// creates the table with schemaTable false, so a new table goes into Discovered Tables.
		return createTable(getSchema(devirtualizedSchema, importConnection(connection, devirtualizedCatalog)), owner, false);
	}

	/**
	 * Find a table in the schema, creating it if necessary
	 */
	private MIRClass createTable(MIRConnectionPackage mirSchema, String owner, boolean schemaTable)
	{
		// Only an existing classifier of the class element type is reused. A same-named classifier
		// of another kind causes a new class to be created.
		MIRClassifier mirClassifier = findClassifierByName(mirSchema.getAllNamespaceElementIterator(), owner);
		MIRClass mirTable = null;
		
		// 13: class element type
		if ((mirClassifier != null) && (mirClassifier.getElementType() == 13))
		{
			mirTable = (MIRClass)mirClassifier;
		}
		
		if (mirTable == null)
		{
			// Create new table
			mirTable = new MIRClass();
			mirTable.setName(owner);
			mirTable.setPhysicalName(owner);
			mirTable.setNativeType("Table");
			mirTable.setCppClassType((byte) 0x00);
			mirTable.setCppPersistent(true);
			mirTable.setDesignLevel((byte) 0);
			mirTable.setLineageOption(4096);
			// Schema tables go into the Schema package. Other tables go into Discovered Tables,
			// which isTableDefined reports as not defined: both the physical side of a table with
			// calculated columns and a table first met in an expression.
			if (schemaTable)
			{
				// Table is part of the Schema package
				schemaPackage.addNamespaceElementUniqueName(mirTable);
			}
			else
			{
				if (discoveredTablesPackage == null)
				{
					// Create package that will hold all schemaless tables
					discoveredTablesPackage = new MIRDesignPackage();
					discoveredTablesPackage.setName("Discovered Tables");
					discoveredTablesPackage.setNativeType("Discovered Tables");
					discoveredTablesPackage.setUserDefined(false);
					schemaPackage.addNamespaceElement(discoveredTablesPackage);
				}
				// Link table with schema
				discoveredTablesPackage.addNamespaceElementUniqueName(mirTable);
			}
			// Either way, the table is also listed in its connection's schema package. findTable
			// and later createTable calls search that package.
			mirSchema.addImportedNamespaceElementUniqueName(mirTable);
		}
		
		return mirTable;
	}

	/**
	 * Create an alias table.
	 */
	private MIRAliasClassifier createAliasTable(String aliasName)
	{
		MIRAliasClassifier aliasTable = new MIRAliasClassifier();
		aliasTable.setName(aliasName);
		aliasTable.setNativeType(NATIVE_TYPE_ALIAS_TABLE);
		aliasTables.add(aliasTable);
		schemaPackage.addNamespaceElementUniqueName(aliasTable);
		return aliasTable;
	}

	/**
	 * Create a dimension representing a derived table.
	 */
	private MIRDimension createViewTable(String objectName)
	{
		// Derived tables and tables with calculated columns become dimensions. They are kept in
		// derivedTables for unqualified name lookups and for expression parsing.
		MIRDimension derivedTable = new MIRDimension();
		derivedTable.setName(objectName);
		derivedTable.setType((byte) 3);
		derivedTable.setNativeType(NATIVE_TYPE_DERIVED_TABLE);
		// A dimension created here is never added to olapSchema, so the business object parsing
		// loop skips it; its expression is parsed in the derived table loop instead.
		derivedTables.add(derivedTable);
		schemaPackage.addNamespaceElementUniqueName(derivedTable);
		return derivedTable;
	}
	
	/**
	 * Import a single data foundation table.
	 */
	private void importDataFoundationTable(Table table)
	{
		String tableName = table.getName();

		// Extract properties
		String description = table.getDescription();
		String id = "";
		boolean hasCalculatedColumns = containsCalculatedColumns(table);

		// Import Columns
		List<Column> columns = table.getColumns();

		// Create table
		MIRClassifier mirClassifier = null;
		MIRClass mirTable = null;
		if (table instanceof DatabaseTable)
		{
			DatabaseTable databaseTable = (DatabaseTable)table;
			// The SDK owner is used as the schema qualifier and the SDK qualifier as the catalog
			// or source name. Nulls become empty strings so that registry keys and built names
			// stay consistent.
			String qualifier = databaseTable.getOwner();
			String connectionName = databaseTable.getQualifier();
			if (qualifier == null)
				qualifier = "";
			if (connectionName == null)
				connectionName = "";
			
			// Import connection 
			ConnectionDefinition connection = null;
			String catalog = null;
			String schema = null;
			
			// In a multi-source foundation, the catalog name selects the source connection, and
			// the owner holds a composite database and schema token that is split. Example
			// (mono-source): qualifier SALES and owner dbo place the table in the default
			// connection's store connection with /SALES appended, inside schema package dbo.
			if (connectionManager.isMultisource())
			{
				connection = connectionManager.get(connectionName);

				// Heuristics for Virtual Schemata
				String fusionCompositeConnectionToken = qualifier;
				
				// Split composite connection name
				DataFederatorUtil.DataFederatorOwner fusionOwner = DataFederatorUtil.parseDataFederatorOwner(fusionCompositeConnectionToken);
				
				// Update connection name for storeconnection
				catalog = fusionOwner.getDatabase();
				schema = fusionOwner.getSchema();
			}
			else
			{
				connection = connectionManager.getDefault();
				catalog = connectionName;
				schema = qualifier;
			}
			
			MIRStoreConnection storeConnection = importConnection(connection, catalog);

			if (storeConnection != null)
			{
				// Update schema
				MIRConnectionPackage connectionPackage = getSchema(schema, storeConnection);
				// A table with calculated columns becomes a derived-table dimension mapped from a
				// physical class. The class receives the database columns and the dimension
				// receives every column; the calculated ones are parsed later.
				if (hasCalculatedColumns == false)
				{
					mirTable = createTable(connectionPackage, tableName, true);
					mirClassifier = mirTable;
				}
				else
				{
					mirTable = createTable(connectionPackage, tableName, false);
					mirClassifier = createViewTable(tableName);
					derivedTablesConnections.put((MIRDimension) mirClassifier, connectionName);
					MIRClassifierMap classifierMap = MIRBridgeLib.getDestinationOfClassifierMap(mirClassifier, true);
					MIRBridgeLib.addSourceClassifier(classifierMap, mirTable);
				}
				// The table is registered under catalog, owner token and table name, the keys
				// findTable looks up by. A null store connection leaves the table unregistered and
				// without a classifier.
				tableRegistry.add(connectionName, qualifier, tableName, mirClassifier);
			}
		}
		else if (table instanceof AliasTable)
		{
			// An alias without a target logs a warning and gets no classifier, so it is absent
			// from tablesMap and is skipped by the alias pass and by joins.
			if (((AliasTable) table).getAliasedTable() == null)
			{
				// Alias has no target table
				MBI_BOIDT.WRN_INVALID_ALIAS_TABLE.log(tableName);
				mirClassifier = null;
			}
			else
			{
				mirClassifier = createAliasTable(tableName);
				// Alias and derived tables register with an empty catalog and owner, so they are
				// found only through unqualified references.
				tableRegistry.add("", "", tableName, mirClassifier);
			}
		}
		else if (table instanceof DerivedTable)
		{
			DerivedTable derivedTable = (DerivedTable) table;
			String expression = derivedTable.getExpression();
			String connectionName = derivedTable.getSourceShortName();
			mirClassifier = createViewTable(tableName);
			tableRegistry.add("", "", tableName, mirClassifier);
			// The derived table's source short name is recorded so the right connection can be
			// chosen when its expression is parsed.
			derivedTablesConnections.put((MIRDimension) mirClassifier, connectionName);
			MIRClassifierMap classifierMap = MIRBridgeLib.getDestinationOfClassifierMap(mirClassifier, true);
			classifierMap.setOperation(expression);
		}

		// Has the table been created successfully?
		if (mirClassifier == null)
			return;
	    mirClassifier.setDescription(description);
		mirClassifier.setNativeId(id);
		tablesMap.put(table, mirClassifier);
		
		// Resolve aliased table columns
		if (columns != null)
		{
			// An alias with no columns of its own takes its aliased table's column list, so that
			// its features can be matched to the target by name in the second pass.
			if (columns.isEmpty() && (table instanceof AliasTable))
			{
				columns = ((AliasTable) table).getAliasedTable().getColumns();
			}
	
			// Import columns
			short position = 1;
			// Positions start at 1 and follow the column order.
			for (Column column : columns)
			{
				importDataFoundationColumn(column, mirClassifier, position++);
			}
		}
	}

	public static MIRConnectionPackage getSchema(String schemaName, MIRStoreConnection connection)
	{
		// Finds the schema package by name on the store connection, or creates and adds it. An
		// empty name gives a package with an empty name.
		MIRConnectionPackage schema = connection.getConnectionPackage(schemaName);
		if (schema == null)
		{
			schema = new MIRConnectionPackage();
			schema.setName(schemaName);
			connection.addConnectionPackage(schema);
		}
		return schema;
	}

	public MIRFeature findColumn(MIRClassifier table, String columnName)
	{
		for (MIRFeature column : table.getFeatures())
		{
			// Matches the physical name exactly, with case, and returns null when no column
			// matches.
			if (columnName.equals(MIRBridgeLib.getPhysicalName(column)))
			{
				return column;
			}
		}
		return null;
	}
	
	public MIRAttribute createColumn(MIRClass table, String columnName)
	{
		// Columns found only in expressions get the undefined base type.
		return createColumn(table, columnName, getBaseType("undefined"));
	}
	
	private MIRAttribute createColumn(MIRClass table, String columnName, MIRType dataType)
	{
		// An existing column is returned unchanged, so dataType is applied only to a newly created
		// column.
		MIRAttribute column = (MIRAttribute) findColumn(table, columnName);
		if (column == null)
		{
			// Build new column in table
			column = new MIRAttribute();
			column.setName(columnName);
			column.setOptional(true);
			column.setLineageOption(4096);
			table.addFeatureUniqueName(column);
			column.addType(dataType);
		}
		return column;
	}
	
	/**
	 * Import a data foundation database column
	 */
	private void importDataFoundationColumn(Column column, MIRClassifier mirClassifier, short position)
	{
		// The kind of classifier decides the feature: a class gets an attribute, an alias gets an
		// alias feature, and a dimension gets a dimension attribute mapped either to a source
		// column or to a calculated expression.
		String columnName = column.getName();
		
		// Extract properties
		String description = column.getDescription();
		String id = "";
		boolean optional = true;
		MIRType dataType = importDataFoundationDatatype(column.getDataType());

		// Import column
		MIRFeature feature = null;
		if (mirClassifier instanceof MIRClass)
		{
			MIRClass mirTable = (MIRClass) mirClassifier;
			MIRAttribute mirColumn = createColumn(mirTable, columnName, dataType);
			mirColumn.setOptional(optional);
			feature = mirColumn;
			columnsMap.put(column, mirColumn);
		}
		else if (mirClassifier instanceof MIRAliasClassifier)
		{
			// Create alias feature
			MIRAliasClassifier mirAliasClassifier = (MIRAliasClassifier) mirClassifier;
			MIRAliasFeature mirFeature = new MIRAliasFeature();
			mirFeature.setName(columnName);
			mirFeature.addType(dataType);
			mirAliasClassifier.addFeatureUniqueName(mirFeature);
			feature = mirFeature;
		}
		else if (mirClassifier instanceof MIRDimension)
		{
			// Create calculated column feature
			MIRDimension mirVirtualTable = (MIRDimension) mirClassifier;
			MIRDimensionAttribute mirColumn = new MIRDimensionAttribute();
			mirColumn.setName(columnName);
			mirColumn.setOptional(optional);
			mirColumn.addType(dataType);
			mirVirtualTable.addFeatureUniqueName(mirColumn);
			feature = mirColumn;
			
			// Add logical mapping. Depending on whether a table or a calculated column feature is in the MIRClassifierMap, the nature of the column is either database or calculated.
			MIRClassifierMap classifierMap = MIRBridgeLib.getDestinationOfClassifierMap(mirClassifier, true);
			MIRFeatureMap featureMap = MIRBridgeLib.getDestinationOfFeatureMap(mirColumn, true);
			
			// Get source class
			MIRClassifier sourceClassifier = null;
			// The source class is the physical table attached in importDataFoundationTable. A
			// derived table defined by SQL has no source classifier, so its database columns get
			// no source mapping.
			if (classifierMap.getSourceClassifierCount() >= 1)
				sourceClassifier = classifierMap.getSourceClassifierIterator().next();
			
			if (column instanceof DatabaseColumn)
			{
				if (sourceClassifier != null && sourceClassifier instanceof MIRClass)
				{
					MIRClass sourceClass = (MIRClass) sourceClassifier;
					// Add database column
					MIRAttribute dbColumn = createColumn(sourceClass, columnName, dataType);
					dbColumn.setOptional(optional);
					// The physical column gets its position here. The dimension attribute gets its
					// position at the end, with the other common attributes.
					dbColumn.setPosition(position);
					MIRBridgeLib.addSourceFeature(featureMap, dbColumn);
					columnsMap.put(column, dbColumn);
				}
			}
			else if (column instanceof CalculatedColumn)
			{
				// Expression is parsed after the whole import
				featureMap.setOperation(((CalculatedColumn) column).getExpression());
				// The column is recorded so that importUniverse parses its expression after all
				// tables exist.
				calculatedColumns.add(mirColumn);
			}
		}
		
		if (feature == null)
			return;
		
		// Setup common attributes
		feature.setDescription(description);
		feature.setNativeId(id);
		feature.setPosition(position);
	}

	/**
	 * Import a data foundation column data type
	 */
	private MIRType importDataFoundationDatatype(SQLDataType dataFoundationType)
	{
		// The converter maps the SQL type name to a derived type, whose base type comes from the
		// type's logical name. The native logical type then moves into the native data type field
		// and is cleared.
		String typeName = dataFoundationType.getName();

		// Import type
	    // Every call adds a new derived type to the model. Identical types are merged by
	    // factorizeTypes at the end of the import.
	    MIRDerivedType mirType = columnDataTypeConverter.getImportType(typeName, 0, 0, "");
		// getBaseType adds the base type to the model the first time its name is requested.
		MIRBaseType mirBaseType = getBaseType(MIRBaseTypeList.getLogicalName(mirType.getDataType()));
		
		mirType.setUserDefined(false);
		model.addType(mirType);
		mirType.addDerivedFromConcreteType(mirBaseType);
		mirType.setNativeDataType(mirType.getNativeLogicalDataType());
		mirType.setNativeLogicalDataType("");
		return mirType;
	}
	
	/**
	 * Import a business layer object data type
	 */
	private MIRType importBusinessLayerDatatype(DataType dataType)
	{
		// Same steps as for columns, but using the object type converter, for business layer
		// object types.
		String typeName = dataType.getName();

		// Import type
	    MIRDerivedType mirType = objectDataTypeConverter.getImportType(typeName, 0, 0, "");
		MIRBaseType mirBaseType = getBaseType(MIRBaseTypeList.getLogicalName(mirType.getDataType()));
		
		mirType.setUserDefined(false);
		model.addType(mirType);
		mirType.addDerivedFromConcreteType(mirBaseType);
		mirType.setNativeDataType(mirType.getNativeLogicalDataType());
		mirType.setNativeLogicalDataType("");
		return mirType;
	}

	public void complainObjectNotFound(String name)
	{
		// The set stores the raw name, and only the logged message uses the unescaped form.
		if (!unknownObjects.contains(name))
		{
			unknownObjects.add(name);
			MBI_BOIDT.WRN_OBJECT_NOT_FOUND.log( DataFederatorUtil.unescapeCatalogToken(name) );
		}
	}

	/**
	 * Return a base type and create it if necessary.
	 */
	private MIRBaseType getBaseType(String baseTypeName)
	{
		// Lookup base type
	    MIRBaseType baseType = baseTypes.get(baseTypeName);

	    // The base type is created and added to the model the first time a name is requested.
	    // Later calls return the cached instance, so names such as undefined and number appear
	    // once.
	    if (baseType == null)
	    {
	    	// Create unknown base type
	    	baseType = new MIRBaseType();
	    	baseType.setName(baseTypeName);
	    	baseType.setDataType(MIRBaseTypeList.getDataTypeName(baseTypeName));
	    	
	    	baseType.setPhysicalName(MIRBaseTypeList.getDataTypeName(baseTypeName));
	    	model.addType(baseType);

	    	// Insert into hash
	    	baseTypes.put(baseTypeName, baseType);
	    }
	    return baseType;
	}
    
	/**
	 * Decode bridge options. Throws exception if errors occur.
	 */
	private void decodeOptions(BridgeOptions options)
		throws MIRException
	{
		// Universe source
		bo_unxId = options.getValue(MBI_BOIDT.BP_UNX_ID);
		// Both universe sources are read first, because whether a universe id is present changes
		// how server and user are read below.
		bo_unxFilePath = options.getValue(MBI_BOIDT.BP_FILE);

		// LoginCredentials
		bo_loginServer = options.getValue(MBI_BOIDT.BP_REPOSITORY_NAME, bo_unxId.isEmpty() == false);
		// Authentication mode and password are read with false as the second argument, whatever
		// the universe source.
		bo_loginAuthentication = options.getValue(MBI_BOIDT.BP_REPOSITORY_AUTHENTICATION_MODE, false);
		bo_loginUser = options.getValue(MBI_BOIDT.BP_REPOSITORY_USER_NAME, bo_unxId.isEmpty() == false);
		bo_loginPassword = options.getValue(MBI_BOIDT.BP_REPOSITORY_USER_PASSWORD, false);

		// Get option for joins and hierarchies
		bo_joins = options.getBooleanValue(MBI_BOIDT.BP_IMPORT_JOINS);
		bo_hierarchies = options.getBooleanValue(MBI_BOIDT.BP_IMPORT_HIERARCHIES);
	}

	/**
	 * Setup() performs all functions that are necessary before the import() or test() tasks can be performed.
	 */
	private void setupEnvironment()
		throws MIRException
	{
		// Temporary directory
		tempDir = MIRSetup.getDefault().getTempDirectory();
		// A missing temp directory ends setup before any login, because importing needs it for
		// retrieved universe files.
		if (!tempDir.exists())
		{
			throw new MIRException(BLIB.WRN_FILE_NOT_FOUND.getMessage(tempDir.getPath()));
		}
		
		// Extract and store the Business Objects client SDK version
		String version = "";
		// An unreadable manifest or a missing Implementation-Version attribute gives an empty
		// version string.
		Manifest manifest = ManifestUtil.getManifest(IEnterpriseSession.class, MIRLogger.getLogger());

		if (manifest != null)
		{
			Attributes attr = manifest.getMainAttributes();
	        if (attr != null)
	        {
	            version = attr.getValue(Attributes.Name.IMPLEMENTATION_VERSION);

	            if (version == null)
	                version = "";
	        }
		}
		
		clientVersion = new Version(version);

		// Check JVM architecture
	    boolean is64bitJVM = false;
	    // The architecture string counts as 64-bit when it contains 64.
	    String osArchitecture = ManagementFactory.getOperatingSystemMXBean().getArch();
	    if (osArchitecture != null)
	    	is64bitJVM = (osArchitecture.indexOf("64") >= 0);

	    // A 64-bit JVM with a client older than V1430 only logs a warning; setup continues.
	    if (is64bitJVM && clientVersion.compareTo(Version.V1430) < 0)
	    {
			// 64-bit JVM issue warning
	    	MBI_BOIDT.WRN_64BIT_JVM_DETECTED.log();
	    }

		// Check -D... system property and complain if no value found
		String connectivityFolder = System.getProperty("businessobjects.connectivity.directory");
		// A missing property only logs a warning here, but the existence check below still fails
		// for it, because an empty path never exists.
		if ((connectivityFolder == null ) || (connectivityFolder.length() == 0 ))
			MBI_BOIDT.WRN_WRONG_CONNECTIONSERVER_CONFIGURATION.log();
	    	
	    // A directory must be an existing folder
		if (!(new File(connectivityFolder == null ? "" : connectivityFolder)).exists())
		{
			// The connectivity folder must exist for setup to succeed.
			throw new MIRException(BLIB.WRN_FILE_NOT_FOUND.getMessage(connectivityFolder));
		}
		
		// Create metadata
		metadataOrigin = generateMetadataOrigin();
	}

	/**
	 * Generate metadata origin for the model
	 */
	private void setMetadataOrigin(MIRModel model)
	{
		// The same origin object is updated on every call, so only the format fields are set for a
		// model that is neither a directory structure nor a store model.
		metadataOrigin.setFormatName("UNX");
		metadataOrigin.setFormatVersion("14.0");
		
		if (model instanceof MIRDirectoryStructureModel)
		{
			metadataOrigin.setSource(bo_loginServer);
			metadataOrigin.setProfileId(ProfileIds.SAP_BUSINESSOBJECTS__REPOSITORY);
		}
		else if (model instanceof MIRStoreModel)
		{
			// The source is the universe id option, which is empty for a file import.
			metadataOrigin.setSource(bo_unxId);
			metadataOrigin.setProfileId(ProfileIds.SAP_BUSINESSOBJECTS__UNIVERSE);
		}
		model.addMetadataOrigin(metadataOrigin);
	}

	/**
	 * Imports a universe into the given store.
	 *  
	 * @return the data store
	 * @throws MIRException on all error conditions. 
	 */
	public MIRStoreModel run(BridgeOptions options)
		throws MIRException
	{

		// Options and environment are checked before login, so a bad temp or connectivity folder
		// fails without opening a session.
		decodeOptions(options);
		setupEnvironment();

		// When login fails, nothing is imported, model stays null and the error below is thrown.
		if (login(options) == true)
		{
			try
			{
				// A universe id takes precedence over a file path. With neither, no model is built
				// and run throws below.
				if (!bo_unxId.isEmpty())
				{
					// Execute import from repository
					IInfoObject query = queryUniverseByID(bo_unxId);
					if (query == null)
					{
						throw new MIRException(MBI_BOIDT.COULD_NOT_FIND_UNIVERSE.getMessage(bo_unxId));
					}
					// The cast expects the object found by id to be a UNX universe.
					IDSLUniverse universe = (IDSLUniverse)query;

					// Display "found universe" message
					MBI_BOIDT.FOUND_UNIVERSE.log(universe.getTitle(), bo_unxId);
					importUniverseFromCMS(universe);
				}
				else if(!bo_unxFilePath.isEmpty())
				{
					importUniverseFromFile(new File(bo_unxFilePath));
				}
			}
			finally
			{
				cleanup();
			}
		}

		// Cleanup
		cleanup();
		
		// Check outputStore is not null
		if (model == null)
		{
			// A null model means login failed or no universe source was given.
			throw new MIRException(MBCM.ERR_IMPORT_ERROR.getMessage()); 
		}
		// This method must be used at the end
		MIRBridgeLib.deleteEmptyDataPackages(model);
		
		// Return imported store
		return model;
	}

	/**
	 * Verify that the given configuration data can be used for importing models.
	 * 
	 * @throws MIRException on all error conditions
	 */
	public boolean test(BridgeOptions options)
		throws MIRException
	{
		// Returns false only when login fails. A missing file or universe throws instead.
		boolean success = true;

		decodeOptions(options);
		setupEnvironment();

		if (login(options) == false)
			success = false;
		else
		{
			try
			{
				// List a universe from CMS to test connection, or check file existence
				if ((bo_unxId == null) || bo_unxId.isEmpty() || bo_unxId.equals("0"))
				{
					if ((bo_unxFilePath != null) && !bo_unxFilePath.isEmpty())
					{
						if (!new File(bo_unxFilePath).exists())
							throw new MIRException(MBI_BOIDT.COULD_NOT_FIND_UNIVERSE.getMessage(bo_unxFilePath));
					}
				}
				else
				{
					// Get the Universe's folder
					IInfoObject rootFolder = infoStoreUtil.queryRootUniverseFolder();
					if (rootFolder == null)
					{
						throw new MIRException(MBI_BOIDT.COULD_NOT_RETRIEVE_ROOT_UNIVERSE_FOLDER.getMessage());
					}

					// Then the Universe itself
					IInfoObject query = queryUniverseByID(bo_unxId);
					if (query == null)
					{
						throw new MIRException(MBI_BOIDT.COULD_NOT_FIND_UNIVERSE.getMessage(bo_unxId));
					}
					IDSLUniverse universe = (IDSLUniverse)query;
					// Display "found universe" message
					MBI_BOIDT.FOUND_UNIVERSE.log(universe.getTitle(), bo_unxId);
				}
			}
			finally
			{
				cleanup();
			}
		}

		// Cleanup
		cleanup();

		return success;
	}

	/**
	 * Browse a directory structure of a BO repository. Empty folders are 
	 * suppressed.
	 * 
	 * @throws MIRException on all error conditions
	 */
	public MIRDirectoryStructureModel browse(String filter, BridgeOptions options)
		throws MIRException
	{
		// Initialize browse
		decodeOptions(options);
		// The filter argument is not read in this method.
		setupEnvironment();

		// Login to BO
		if (login(options) == true)
		{
			try
			{
				// Retrieve root folder ID
				IInfoObject rootFolder = infoStoreUtil.queryRootUniverseFolder();
				if (rootFolder == null)
				{
					throw new MIRException(MBI_BOIDT.COULD_NOT_RETRIEVE_ROOT_UNIVERSE_FOLDER.getMessage());
				}
				Integer rootFolderId = rootFolder.getID();

				// Create Directory structure
				directoryStructure = new MIRDirectoryStructureModel();
				// The structure is named after the cluster name with its first character dropped.
				directoryStructure.setName(enterpriseSession.getClusterName().substring(1));
				directoryStructure.setImportDate(MIRDate.getCurrentDate());
				directoryStructure.setType((byte) 0x01);
				setMetadataOrigin(directoryStructure);

				// Create Universe folder and link into directory structure
				rootUniverseFolder = new MIRFolder();
				rootUniverseFolder.setName("Universes");
				rootUniverseFolder.setNativeType(NATIVE_TYPE_UNIVERSE_FOLDER );
				directoryStructure.addFolderContent(rootUniverseFolder );
				// Registering the root folder id first lets browseUniverseFolders place top-level
				// folders under Universes.
				folders.put(rootFolderId, rootUniverseFolder);
				
				//Recursive browse
				HashSet<Integer> folderSet = new HashSet<Integer>();
				folderSet.add(rootFolderId);
				browseUniverseFolders(folderSet);
				
				// Import all universes; a failed query (null) browses none
				List<IInfoObject> universes = infoStoreUtil.queryAllDslUniverses();
				// Universes are listed after all folders exist, so each one can find its parent
				// folder.
				if (universes != null)
					for( IInfoObject object : universes ) 
						browseUniverse(object);
								
				// Trim the structure from universe_folders that have no content
				MIRBridgeLib.stripUnusedFolders( directoryStructure );
			}
			finally
			{
				cleanup();
			}
		}

		// Cleanup
		cleanup();
		
		// Return the browse result
		return directoryStructure;
	}
}
