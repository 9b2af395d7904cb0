package MITI.bridges.bo.InformationDesignTool.Export;

import MITI.MIRException;
import MITI.bridges.bo.common.DatabaseMapping;
import MITI.bridges.bo.common.ManifestUtil;
import MITI.bridges.bo.common.SapCrypto;
import MITI.bridges.bo.common.Version;
import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.bridges.bridgelib.MIRRolapLib;
import MITI.bridges.datatypelib.MIRDataStoreVersion;
import MITI.bridges.datatypelib.MIRDataTypeConverter;
import MITI.bridges.javabridge.BridgeOptions;
import MITI.bridges.javabridge.Browse;
import MITI.bridges.javabridge.JavaBridge;
import MITI.bridges.javabridge.ModelExport;
import MITI.bridges.javabridge.ModelTest;
import MITI.bridges.mimb.MIRSetup;
import MITI.bridges.profiles.ProfileIds;
import MITI.expression.converter.MIRExpressionConverter;
import MITI.expression.util.Util;
import MITI.messages.MIRBoInformationDesignToolCommon.MBE_BOIDT;
import MITI.messages.MIRBridgeConstants.MBLST;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.sdk.MIRAliasClassifier;
import MITI.sdk.MIRAliasFeature;
import MITI.sdk.MIRCandidateKey;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRClassDiagram;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRClassifierMap;
import MITI.sdk.MIRCondition;
import MITI.sdk.MIRConnectionPackage;
import MITI.sdk.MIRDataPackage;
import MITI.sdk.MIRDatabaseSchema;
import MITI.sdk.MIRDate;
import MITI.sdk.MIRDimension;
import MITI.sdk.MIRDimensionAttribute;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRElement;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFeatureMap;
import MITI.sdk.MIRFolder;
import MITI.sdk.MIRJoin;
import MITI.sdk.MIRJoinRole;
import MITI.sdk.MIRMeasure;
import MITI.sdk.MIRMetadataOrigin;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRModelObject;
import MITI.sdk.MIRNote;
import MITI.sdk.MIRObject;
import MITI.sdk.MIRStoreContent;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.MIR_Object;
import MITI.sdk.mix.MIRMixManager;
import MITI.util.log.MIRLogger;
import MITI.util.text.BridgeSpecificationLiteral;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.CrystalEnterprise;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;
import com.crystaldecisions.sdk.occa.security.IUserInfo;
import com.crystaldecisions.sdk.plugin.desktop.folder.IFolder;
import com.crystaldecisions.sdk.properties.IProperties;
import com.crystaldecisions.sdk.properties.IProperty;
import com.sap.sl.sdk.authoring.businesslayer.Binding;
import com.sap.sl.sdk.authoring.businesslayer.BlItem;
import com.sap.sl.sdk.authoring.businesslayer.BusinessLayer;
import com.sap.sl.sdk.authoring.businesslayer.BusinessLayerFactory;
import com.sap.sl.sdk.authoring.businesslayer.BusinessObject;
import com.sap.sl.sdk.authoring.businesslayer.DataType;
import com.sap.sl.sdk.authoring.businesslayer.Dimension;
import com.sap.sl.sdk.authoring.businesslayer.Folder;
import com.sap.sl.sdk.authoring.businesslayer.ItemState;
import com.sap.sl.sdk.authoring.businesslayer.Measure;
import com.sap.sl.sdk.authoring.businesslayer.RelationalBinding;
import com.sap.sl.sdk.authoring.businesslayer.RelationalBusinessLayer;
import com.sap.sl.sdk.authoring.businesslayer.RootFolder;
import com.sap.sl.sdk.authoring.cms.CmsResourceService;
import com.sap.sl.sdk.authoring.commons.SlResource;
import com.sap.sl.sdk.authoring.connection.Connection;
import com.sap.sl.sdk.authoring.connection.ConnectionParameter;
import com.sap.sl.sdk.authoring.connection.ConnectionService;
import com.sap.sl.sdk.authoring.connection.DatabaseConnection;
import com.sap.sl.sdk.authoring.datafoundation.Cardinality;
import com.sap.sl.sdk.authoring.datafoundation.Column;
import com.sap.sl.sdk.authoring.datafoundation.DataFoundation;
import com.sap.sl.sdk.authoring.datafoundation.DataFoundationFactory;
import com.sap.sl.sdk.authoring.datafoundation.DatabaseTable;
import com.sap.sl.sdk.authoring.datafoundation.MonoSourceDataFoundation;
import com.sap.sl.sdk.authoring.datafoundation.OuterType;
import com.sap.sl.sdk.authoring.datafoundation.SQLJoin;
import com.sap.sl.sdk.authoring.datafoundation.Table;
import com.sap.sl.sdk.authoring.local.LocalResourceService;
import com.sap.sl.sdk.framework.IStatus;
import com.sap.sl.sdk.framework.SlContext;
import com.sap.sl.sdk.framework.SlException;
import com.sap.sl.sdk.framework.cms.CmsSessionService;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

/**
 * MIRBoInformationDesignToolExport
 * 
 * Export to Business Objects Information Design Tool
 *
 */
public class MIRBoInformationDesignToolExport extends JavaBridge implements ModelExport, ModelTest, Browse {

	private String bo_loginServer = "";
	private String bo_loginUser = "";
	private String bo_loginPassword = "";
	private String bo_loginAuthentication = "";

	private File bo_outputDirectory;
	private File bo_connectionFile;
	private String bo_catalogQualifier = "";
    
	private boolean bo_allowOuterJoin = false;
	private boolean bo_autodetectStarSchema = false;
	private String	bo_fact_table = "";
	private boolean	bo_dim_tables = false;
    private boolean bo_verbose = false;

	private File tempDir = null;

	private MIRDirectoryStructureModel directoryStructure = null;
	private MIRFolder rootUniverseFolder = null;
	private MIRStoreModel model = null;
	private HashMap<Integer, MIRFolder> folders = new HashMap<Integer, MIRFolder>();

	// SAP BusinessObjects Semantic layer SDK objects
	private SlContext sdkContext;
	// SAP BusinessObjects Enterprise SDK objects
	private IEnterpriseSession enterpriseSession = null;
	private IInfoStore iStore = null;
	private IUserInfo userInfo = null;
	private Version clientVersion = null;
	private String boEnterpriseVersion = "";
	// SAP BusinessObjects Semantic layer SDK objects
	private CmsResourceService cmsResourceService = null;
	private LocalResourceService localResourceService = null;
	private DataFoundationFactory dataFoundationFactory = null;
	private BusinessLayerFactory businessLayerFactory = null;
    private ConnectionService connectionService = null;
	private BusinessLayer businessLayer = null;
	private DataFoundation dataFoundation = null;
	private File localUniverseBlx = null;

	private MIRLogger log = MIRLogger.getLogger();

	private IDTExpressionConverter expressionConverter = null;
	private MIRDataTypeConverter objectDataTypeConverter = null;

	private HashMap<Table, MIRClassifier> reverseTableMap = new HashMap<Table, MIRClassifier>();
	private HashMap<MIRClassifier, Table> directTableMap = new HashMap<MIRClassifier, Table>();

	// Browse metadata
	private final static String NATIVE_TYPE_UNIVERSE_FOLDER              = "Universe Folder";
    
    private List<MIRClassifier> 	tables = new ArrayList<MIRClassifier>();
    private List<MIRDimension>	derivedtables = new ArrayList<MIRDimension>();
    private List<MIRDimension>		dimensions = new ArrayList<MIRDimension>();
    private HashSet<MIRJoin>		joins = new HashSet<MIRJoin>();
    private List<MIRClassDiagram>     diagrams = new ArrayList<MIRClassDiagram>();
	
	/**
	 * Sorts visited objects into the lists used by the export. Element types that are not handled
	 * in the switch are ignored.
	 */
	private class ContentCollector implements MIR_Object.MIRTraversalOperation {

	    @Override
	    public boolean traverse(MIRObject obj) {
	        return true;
	    }

	    @Override
	    public void pre_process(MIRObject obj, boolean phase2) {
	        switch (obj.getElementType()) {
	        case 11: // class diagram
	        	diagrams.add((MIRClassDiagram) obj);
	        	break;
	        case 13: // class
	        	tables.add((MIRClassifier) obj);
	        	break;
	        case 87: // dimension
	        	// The derived-columns test is checked before the derived-table test, so a type-3
	        	// dimension is classified exactly once. An empty map operation makes it a table,
	        	// and a non-empty one makes it a derived table.
	        	if (isTableWithDerivedColumns((MIRDimension) obj)) 
	        		// Tables with derived columns 
	        		tables.add((MIRClassifier) obj);
	        	else if (isDerivedTable((MIRDimension) obj))
	        		// Derived tables
	        		derivedtables.add((MIRDimension) obj);
	        	else 
	        		// Dimensions  
	        		dimensions.add((MIRDimension) obj);
	        	break;
	        case 92: // join
	        	joins.add((MIRJoin) obj);
	        	break;
            case 25:
                tables.add((MIRClassifier) obj);
                break;
	        } 

	    }
    
	    @Override
	    public void post_process(MIRObject obj) {
        }
	}

	private static final String COMMON_PROPERTIES = "SI_ID, SI_NAME, SI_PARENTID, SI_DESCRIPTION, SI_UPDATE_TS, SI_CREATION_TIME, SI_KIND, SI_CUID";
	private static final String FOLDER_PROPERTIES = COMMON_PROPERTIES + ", SI_PATH";
	private static final String UNIVERSE_PROPERTIES = COMMON_PROPERTIES + ", SI_DATACONNECTION, SI_COREUNIVERSE, SI_DERIVEDUNIVERSE";
	public static final String BOKIND_DSL_UNIVERSE = "DSL.MetaDataFile";
	public static final String BOKIND_FOLDER       = "Folder";

	/**
	 * Create a session to BO EDGE server.
	 * 
	 * @return the session.
	 */
	private IEnterpriseSession createSession() {
		IEnterpriseSession session = null;
		String authType = "";
		
		// authentication options: 
		//		secEnterprise - BO/Enterprise authentication
		//		secLDAP       - LDAP authentication
		//		secWinAD      - Windows Active Directory authentication

		if (bo_loginAuthentication.equals(MBE_BOIDT.BP_REPOSITORY_AUTHENTICATION_MODE_ENUM_ENTERPRISE.getId()))
			authType = "secEnterprise";
		else if (bo_loginAuthentication.equals(MBE_BOIDT.BP_REPOSITORY_AUTHENTICATION_MODE_ENUM_LDAP.getId()))
			authType = "secLDAP";
		else if (bo_loginAuthentication.equals(MBE_BOIDT.BP_REPOSITORY_AUTHENTICATION_MODE_ENUM_WINDOWS_AD.getId()))
			authType = "secWinAD";
		else {
			// An unknown authentication mode stops the login before any call is made to the
			// server.
			MBE_BOIDT.ERR_WRONG_AUTH_METHOD.log(bo_loginAuthentication);
			return null;
		}
		
		try {
			// Initialize SAP crypto for client SDK 14.3.2 and later
			if (clientVersion.compareTo(Version.V1432) >= 0)
				SapCrypto.init(); 

			session = CrystalEnterprise.getSessionMgr().logon(bo_loginUser, bo_loginPassword, bo_loginServer, authType);
		}
		catch (SDKException se) {
			MBE_BOIDT.ERR_LOGIN_ERROR.log(se, se.toString());
		}
		// A null session after logon is reported as a failed login for that user and server.
		if (session == null)
			MBE_BOIDT.ERR_LOGIN_FAILED.log(bo_loginUser, bo_loginServer);

		return session;
	}

	/**
	 * Create an SDK Context and session to BO EDGE server.
	 * 
	 * @return true if login is successful.
	 */
	private boolean login() {

		// Create SAP Semantic layer SDK context
		sdkContext = SlContext.create();

		// Create CMS session
		if ((bo_loginUser != null && bo_loginUser.length() > 0) && (bo_loginServer != null && bo_loginServer.length() > 0))
			enterpriseSession = createSession();

		// Without a user and a server no CMS session is created. Login still succeeds, and the
		// local services and factories are set up anyway.
		if (enterpriseSession != null) {
			try {
				userInfo = enterpriseSession.getUserInfo();
				iStore = (IInfoStore) enterpriseSession.getService("InfoStore");
				final CmsSessionService cmsSessionService = sdkContext.getService(CmsSessionService.class);
				cmsSessionService.setSession(enterpriseSession);

				// request CMS resource service from the SDK 
				cmsResourceService = sdkContext.getService(CmsResourceService.class);

				// Check credentials
				if (userInfo.getPasswordExpiry() == 0) { // password expired
					// A password expiry value of 0 is treated as an expired password, and login
					// fails.
					MBE_BOIDT.ERR_EXPIRED_PASSWORD.log();
					return false;
				}
				// Get Business Enterprise version
				boEnterpriseVersion = enterpriseSession.getEnterpriseVersionEx().toString();
			}
			catch (SDKException se) {
				MBE_BOIDT.ERR_LOGIN_ERROR.log(se, se.toString());
				return false;
			}
			MBE_BOIDT.STS_LOGIN_SUCCESS.log(bo_loginUser, bo_loginServer, boEnterpriseVersion);
		}

		// Query the SDK for the local resource service
		localResourceService = sdkContext.getService(LocalResourceService.class);

		// query the sdk for factories
		dataFoundationFactory = sdkContext.getService(DataFoundationFactory.class);
		businessLayerFactory = sdkContext.getService(BusinessLayerFactory.class);

		return true;
	}

	/**
	 * Closes opened CMS resource files (disconnect) and delete any local copies
	 * of those files
	 *
	 */
	private void cleanup() {
        // CMS resources are closed before the session logs off, and the session logs off before
        // the SDK context is closed.
        if (dataFoundation != null) {
            if (cmsResourceService != null)
            		cmsResourceService.close(dataFoundation);
            dataFoundation = null;
        }

        if (businessLayer != null) {
            if (cmsResourceService != null)
            		cmsResourceService.close(businessLayer);
            businessLayer = null;
        }

		// Delete any local files/folders
		if (localUniverseBlx != null && localUniverseBlx.exists()) {
			// The parent directory of the .blx file is emptied one level deep and then deleted.
			localUniverseBlx = localUniverseBlx.getParentFile();
			File[] files = localUniverseBlx.listFiles();
			for (final File f : files)
				f.delete();
			localUniverseBlx.delete();
			localUniverseBlx = null;
		}
		
        // tear down CMS session
        if (enterpriseSession != null) {
            enterpriseSession.logoff();
            enterpriseSession = null;
        }

        // dispose SDK context
        if (sdkContext != null) {
            sdkContext.close();
            sdkContext = null;
        }

	}
	
	/**
	 * Gets the value of a BO InfoObject property (CMS property)
	 * 
	 * @param o  InfoStore object
     * @param key   The key of the property to get
	 * 
	 * @return value of the property or null (if property does not exist)
	 */

	private Object getProperty(final IInfoObject o, Object key) {
	      IProperties props = o.properties();
	      if (props != null)
	    	  return getProperty(props, key);
	      else
	    	  return null;
	}

	/**
	 * Gets the value of a BO property
	 * 
	 * @param props  properties
  	 * @param key    The key of the property to get
	 * 
	 * @return value of the property or null (if property does not exist)
	 */
	private Object getProperty(final IProperties props, Object key) {
		IProperty prop = props.getProperty(key);
		
		if (prop == null)
			return null;
		else
			return prop.getValue();
	}
	
	/**
	 * Converts a collection of InfoStore objects into a List
	 * 
	 * @param iObjects
	 * 
	 * @return List of InfoStore objects
	 */

	private List<IInfoObject> toList(final IInfoObjects iObjects) {
		List<IInfoObject> list = new ArrayList<IInfoObject>();
		// A null collection yields an empty list.
		if (iObjects != null) {
			for (@SuppressWarnings("unchecked") Iterator<IInfoObject> iObjectsIt = iObjects.iterator(); iObjectsIt.hasNext();)
				list.add(iObjectsIt.next());
		}
		return list;
	}

	/**
	 * Execute query
	 * 
	 * @param sqlQuery
	 * 
	 * @return List of InfoStore objects
	 */

	private List<IInfoObject> rawQuery(final String sqlQuery) {
		IInfoObjects iObjects = null;
		try {
			iObjects = iStore.query(sqlQuery);
		}
		catch (SDKException se) {
			MBE_BOIDT.ERR_QUERY_FAILED.log(se, sqlQuery, se.toString());
			// A failed query returns null, not an empty list.
			return null;
		}
		
		return toList(iObjects);
	}
	
	/**
	 * Execute query
	 * 
	 * @param properties
	 * @param objectType
	 * @param where
	 * 
	 * @return List of InfoStore objects
	 */

	private List<IInfoObject> rawQuery(final String properties, final String objectType, final String where) {
		String sqlQuery = "SELECT " + properties + " FROM " + objectType;

		// A null or empty where clause leaves the query unfiltered.
		if ((where != null) && (where.length() > 0))
			sqlQuery = sqlQuery + " WHERE " + where;

		return rawQuery(sqlQuery);
	}

	private IInfoObject querySingleObject(final String properties, final String table, final String where) {
		final List<IInfoObject> iObjects = rawQuery(properties, table, where);
		// Only the first row is returned, and an empty or failed query gives null.
		if ((iObjects != null) && (iObjects.size() > 0))
			return iObjects.get(0);
		
		return null;
	}

	/**
	 * Query all DSL(universe).
	 * 
	 * @return list of CMS infoObjects
	 */
	private List<IInfoObject> queryAllDslUniverses() {
		return rawQuery(UNIVERSE_PROPERTIES, "CI_APPOBJECTS", "SI_KIND='" + BOKIND_DSL_UNIVERSE + "'");
	}	

	/**
	 * Query all application folders
	 * @return list of infoObjects
	 */
	private List<IInfoObject> queryAllApplicationFolders() {
		return rawQuery(FOLDER_PROPERTIES, "CI_APPOBJECTS", "SI_KIND='" + BOKIND_FOLDER + "'");
	}

	/**
	 * Query the CMS Universe Root Folder.
	 * @return root folder infoObject
	 */
	private IInfoObject queryRootUniverseFolder() {
		final Integer ROOT_FOLDER_ID = 95;
		return querySingleObject(FOLDER_PROPERTIES, "CI_APPOBJECTS", "SI_PARENTID='" + ROOT_FOLDER_ID.toString() + "' AND SI_KIND='" + BOKIND_FOLDER + "' AND SI_CUID='AWcPjwbDdBxPoXPBOUCsKkk'");
	}

	/**
	 * Checks if the infoObject either 
	 * (1) child of one of roots or 
	 * (2) a descendant of one of roots. 
	 * 
	 * @param infoObject
	 * @return
	 */
	private boolean isDerivedFromRootObject(final IInfoObject infoObject, final HashMap<Integer, IInfoObject> folders, final HashSet<Integer> roots) {
		// Check folder is root, otherwise check the parent is root 
		if (roots.contains(infoObject.getID()) || roots.contains(infoObject.getParentID())) 
			return true;  
		
		// The folder could be descendant of one of roots. 
		// Get the folder parent and check it
		IInfoObject parentFolder = folders.get(infoObject.getParentID());
		if (parentFolder != null)
			return isDerivedFromRootObject(parentFolder, folders, roots);
		
		// The folder is not descendant of one of roots
		return false; 
	}

	private HashSet<IInfoObject> filterInfoObjectsByRoots(final List<IInfoObject> infoObjects, final HashSet<Integer> roots) {
		// A failed query (null) keeps nothing.
		if (infoObjects == null)
			return new HashSet<IInfoObject>();
		// Mapping
		HashMap<Integer, IInfoObject> folders = new HashMap<Integer, IInfoObject>();
		// The id-to-object map holds only the queried folders, so ancestry can be traced only
		// through folders returned by the same query.
		for (IInfoObject infoObject : infoObjects) 
			folders.put(infoObject.getID(), infoObject);
		
		// Filter
		HashSet<IInfoObject> filtered = new HashSet<IInfoObject>();
		for (IInfoObject infoObject : infoObjects)
			if (isDerivedFromRootObject(infoObject, folders, roots))
				filtered.add(infoObject);
		return filtered;		
	}
	/**
	 * Browses the BO Folders. 
	 * 
	 * @param rootIds  BO IDs for the root folders
	 */
	private void browseUniverseFolders(HashSet<Integer> rootIds) {
		// Get all folders from CMS Repository
		HashSet<IInfoObject> infoObjects = filterInfoObjectsByRoots(queryAllApplicationFolders(), rootIds);

		boolean unresolved;
		MIRFolder parent;

		// Repeat until every folder's parent has been processed
		do {
			unresolved = false;
			for (final IInfoObject infoObject : infoObjects) {
				// Check the folder is already processed
				if (folders.get(infoObject.getID()) != null) 
					continue;
				// Get the parent folder; a folder whose parent is not processed yet waits for the next pass
				parent = folders.get(infoObject.getParentID());
				if (parent == null) {
					unresolved = true;
					continue;
				}
				browseFolder((IFolder) infoObject, parent);
			}
		} while (unresolved);
	}

	/**
	 * Add a folder node to its parent folder.
	 * 
	 * @param parent
	 * @param content
	 */
	private void addDirectoryContent(MIRFolder parent, MIRStoreContent content) {
		parent.addFolderContentUniqueName(content);
	}

	/**
	 * Browse one folder
	 * 
	 * @param iFolder
	 * @param parent 
	 * 
	 * @return MIR folder
	 */
	private MIRFolder browseFolder(IFolder iFolder, MIRFolder parent) {
		Integer folderId = iFolder.getID();

		BLIB.DBG_DEBUG.log("Browsing folder " + folderId.toString() + " '" + iFolder.getTitle() + "'");

		MIRFolder mirFolder = new MIRFolder();
		mirFolder.setName(iFolder.getTitle());
		mirFolder.setDescription(iFolder.getDescription());
		mirFolder.setNativeType(NATIVE_TYPE_UNIVERSE_FOLDER);

		folders.put(folderId, mirFolder);

		// Store the parent, child record
		parent.addFolderContentUniqueName(mirFolder);

		return mirFolder;

	}

	/**
	 * Browse one Universe object, and add it to file system
	 * 
	 * @param iStoreObject
	 */
	private void browseUniverse(IInfoObject iStoreObject) {
		String name = iStoreObject.getTitle();
		String description = iStoreObject.getDescription();
		Integer universeId = iStoreObject.getID();
		int parentId = iStoreObject.getParentID();

		MIRFolder parent = folders.get(parentId);
		// A universe whose parent folder was not browsed is placed under the root universe folder.
		if (parent == null)
			parent = rootUniverseFolder;

		// CUID is only used for the debug message
		String cuid = null;
		// A failure to read the CUID is ignored, and the debug line then shows null.
		try {
			cuid = iStoreObject.getCUID();
		}
		catch (SDKException se) {
		}

		BLIB.DBG_DEBUG.log("Browsing universe " + universeId.toString() + " " + cuid + " '" + name + "'");

		MIRStoreContent universe = new MIRStoreContent();
		universe.setName(name);
		universe.setDescription(description);
		universe.setNativeId(universeId.toString());
		universe.setNativeType("Universe (information design tool)");
		addDirectoryContent(parent, universe);

		// Set creation and last modification time
		Date creationTime = (Date) getProperty(iStoreObject, "SI_CREATION_TIME");
		Date mostRecentUpdateTime = (Date) getProperty(iStoreObject, "SI_UPDATE_TS");

		// Prefer the update time, then the creation time, and fall back to the current date when
		// both are absent.
		if (mostRecentUpdateTime != null)
			universe.setLastModificationTime(new MIRDate(mostRecentUpdateTime));
		else if (creationTime != null)
			universe.setLastModificationTime(new MIRDate(creationTime));
		else
			universe.setLastModificationTime(MIRDate.getCurrentDate());
	}

	/**
	 * decode and validate options
	 * 
	 * @param options
	 */
	private void decodeOptions(BridgeOptions options)
			throws MIRException {

		// Export directory
		bo_outputDirectory = new File(options.getValue(MBE_BOIDT.BP_DIRECTORY, true));
		// Connection file (LCX)
		bo_connectionFile = new File(options.getValue(MBE_BOIDT.BP_CONNECTION_FILE, true));

		// Catalog qualifier
		bo_catalogQualifier = options.getValue(MBE_BOIDT.BP_DATABASE_CATALOG_QUALIFIER, false);
		
		// Enable join type export
		bo_allowOuterJoin = options.getBooleanValue(MBE_BOIDT.BP_DATA_MODEL_OUTER_JOINS);

		// Repository and credentials
		bo_loginServer         = options.getValue(MBE_BOIDT.BP_REPOSITORY_NAME, false);
		bo_loginAuthentication = options.getValue(MBE_BOIDT.BP_REPOSITORY_AUTHENTICATION_MODE, false);
		bo_loginUser           = options.getValue(MBE_BOIDT.BP_REPOSITORY_USER_NAME, false);
		bo_loginPassword       = options.getValue(MBE_BOIDT.BP_REPOSITORY_USER_PASSWORD, false);

		// Star schema detection
		bo_autodetectStarSchema = options.getValue(MBE_BOIDT.BP_DIMENSIONAL_MODELING_DETECTION, false).equals(MBE_BOIDT.BP_DIMENSIONAL_MODELING_DETECTION_ENUM_AUTODETECT_FROM_RELATIONAL_SCHEMA.getId());
		// Manual link fact dimension
		if (options.getValue(MBE_BOIDT.BP_DIMENSIONAL_MODELING_DETECTION, false).equals(MBE_BOIDT.BP_DIMENSIONAL_MODELING_DETECTION_ENUM_MANUALLY_SPECIFIED_FACTS_AND_DIMENSIONS.getId())) {
			// The fact and dimension table options are read only in manual detection mode. The
			// dimension option is true only when it equals the boolean true enum id.
			bo_fact_table = options.getValue(MBE_BOIDT.BP_DIMENSIONAL_MODELING_DETECTION_FACT_TABLES, false);
			bo_dim_tables = options.getValue(MBE_BOIDT.BP_DIMENSIONAL_MODELING_DETECTION_DIMENSION_TABLES, false).equals(BLIB.BOOLEAN_ENUM_VALUE_TRUE.getId());
		}
	}

	private void setupEnvironment()
			throws MIRException {

		tempDir = MIRSetup.getDefault().getTempDirectory();
		if (!tempDir.exists())
			throw new MIRException(BLIB.WRN_FILE_NOT_FOUND.getMessage(tempDir.getPath()));

		// Get client version
		String clientVersionInfo = "";
		final Manifest mf = ManifestUtil.getManifest(IEnterpriseSession.class, MIRLogger.getLogger());
		if (mf != null) {
			Attributes attrs = mf.getMainAttributes();
			if (attrs != null) {
				clientVersionInfo = attrs.getValue(Attributes.Name.IMPLEMENTATION_VERSION);
				// A manifest without an implementation version produces a Version built from an
				// empty string.
				if (clientVersionInfo == null)
					clientVersionInfo = "";
			}
		}
		clientVersion = new Version(clientVersionInfo);

		// See if running in 64 bit mode: look for "64" in the architecture name

		boolean running64BitJVM = false;
		final String osArch = ManagementFactory.getOperatingSystemMXBean().getArch();
		// Any architecture name containing "64" counts as a 64-bit JVM, and only a warning is
		// logged.
		if (osArch != null)
			running64BitJVM = osArch.indexOf("64") >= 0;

		if (running64BitJVM)
			MBE_BOIDT.WRN_64BIT_JVM_DETECTED.log();

		final String bo_connectivity_dir = System.getProperty("businessobjects.connectivity.directory");

		// An unset connectivity directory only logs a warning at this point.
		if ((bo_connectivity_dir == null) || (bo_connectivity_dir.length() == 0))
			MBE_BOIDT.WRN_WRONG_CONNECTIONSERVER_CONFIGURATION.log();

	    // Verify the connectivity directory
        File connectivityDir = new File (bo_connectivity_dir == null ? "" : bo_connectivity_dir);
        if (!connectivityDir.exists())
	            throw new MIRException(BLIB.WRN_FILE_NOT_FOUND.getMessage(bo_connectivity_dir));
	}

	/**
	 * set the metadata origin information
	 * 
	 * @param mirModel
	 */
	private void setMetadataOrigin(final MIRModel mirModel) {
		MIRMetadataOrigin mdo = generateMetadataOrigin();
		mdo.setFormatName("UNX");
		mdo.setFormatVersion("14.0");
		// Source and profile are set only for the directory structure returned by browse.
		if( mirModel instanceof MIRDirectoryStructureModel )
		{
			mdo.setSource(bo_loginServer);
			mdo.setProfileId( ProfileIds.SAP_BUSINESSOBJECTS__REPOSITORY );
		}
		mirModel.addMetadataOrigin(mdo);
	}
	
	/** 
	 * Check if derived table (SQL query dimension with an operation)
	 * @param mirdim
	 * @return
	 */
	private boolean isDerivedTable(MIRDimension mirdim) {
		
		MIRClassifierMap classifierMap = MIRBridgeLib.getDestinationOfClassifierMap(mirdim, false);

		// A derived table needs dimension type 3 and a classifier map with a non-empty operation.
		// isTableWithDerivedColumns covers the same type with an empty operation, so the two tests
		// never both hold.
		if ((mirdim.getType() == 3) && (classifierMap != null) && (classifierMap.getOperation().length() > 0))
		    return true;
		
		return false;
	}

	/** 
	 * Check if Table with derived columns 
	 * @param mirdim
	 * @return
	 */
	private boolean isTableWithDerivedColumns(MIRDimension mirdim) {
		
		MIRClassifierMap classifierMap = MIRBridgeLib.getDestinationOfClassifierMap(mirdim, false);

		if ((mirdim.getType() == 3) && (classifierMap != null) && (classifierMap.getOperation().length() == 0))
			return true;

		return false;
	}


	/**
	 * isExportableTable
	 *
	 * Check whether the given mir table is exportable to idt Data Foundation
	 * @param classifier
	 * @return
	 */
	private boolean isExportableTable(MIRClassifier classifier) {

		// A type-13 class is exportable unless it is design-level 1 or not persistent. Types 25
		// and tables with derived columns are always exportable, and everything else is rejected.
		if (classifier.getElementType() == 13) {
		    // don't export class for design level only for the moment
		    if (classifier.getDesignLevel() == 1)
		        return false;

		    MIRClass mirclass = (MIRClass) classifier;
			// Ignore class no persistent
			if (mirclass.getCppPersistent() == false)
				return false;
		    
		} else if (classifier.getElementType() == 25) {
		    return true;
		} else if (classifier.getElementType() == 87 && isTableWithDerivedColumns((MIRDimension) classifier)) {
		    // Table with derived columns
		    return true;
		} else 
			return false;
		
		return true;
	}

	/**
	 * isExportableColumn
	 *
	 * Check whether the given mir feature is exportable to idt Data Foundation
	 * @param feature
	 * @return
	 */
	private boolean isExportableColumn(MIRFeature feature) {
		// The table must first be exportable
		MIRClassifier classifier = feature.getClassifier();
		// A column is never exported from a table that is itself not exportable.
		if (!isExportableTable(classifier))
			return false;
		short featureType = feature.getElementType();
		short classifierType = classifier.getElementType();
		// Export relational attributes
		if ((featureType == 14) || (featureType == 26))
			return true;
		// Export alias attributes
		if (featureType == 102)
		    return true;
		else if (featureType == 84)
			return false;
		else if ((featureType == 88 || featureType == 97)
				&& (classifierType == 87)) {
			// Export dimension attributes and measures for the derived
			// tables and tables with derived columns
			if (isDerivedTable((MIRDimension) classifier) || isTableWithDerivedColumns((MIRDimension) classifier))
				return true;
			else
				return false;
		} else
			return false;
	}

	/**
	 * exportTable
	 *
	 * Export one MIRClassifier to a DatabaseTable instance
	 * @param parentDataPackage
	 * @param klass
	 * @param dataFoundation
	 * @return the exported DatabaseTable, null if an error occured during the 
	 * creation of the DatabaseTable.
	 */
	private DatabaseTable exportTable(MIRDataPackage parentDataPackage, MIRClassifier klass, MonoSourceDataFoundation dataFoundation) {
		// Get database schema name, works for both MIRDatabaseSchema and MIRConnectionPackage
		final String schema = MIRBridgeLib.getPhysicalName(parentDataPackage);
		final String tableName = MIRBridgeLib.getPhysicalName(klass);
		DatabaseTable dbtable = null;
		// Create the new table in the data foundation
		try {
			// The catalog qualifier option is passed as the catalog for every table.
			dbtable = dataFoundationFactory.createDatabaseTable(bo_catalogQualifier, schema, tableName, dataFoundation);
		} catch (Exception e) {
			String clazzName = MIRBridgeLib.getQualifiedName(klass);
			MBE_BOIDT.WRN_CANNOT_EXPORT_TABLE.log(e, clazzName, e.toString());
		}

		if (dbtable != null) {
			dbtable.setDescription(getDescription(klass));
			reverseTableMap.put(dbtable, klass);
			directTableMap.put(klass, dbtable);

			// Loop through the columns in the MIR model for this class
			for ( Iterator<?> iter = klass.getFeatureIterator(); iter.hasNext(); )
			{
				MIRFeature field = (MIRFeature) iter.next();
				exportColumn(dbtable, field);
			}

			// Constraints are not exported
			MIRCandidateKey primaryKey = null;
			if (klass.getElementType() == 13) 
				primaryKey = ((MIRClass) klass).getPrimaryCandidateKey();
			if ((primaryKey != null) && (primaryKey.getAttributeCount() > 0))
				// Nothing to do
				;
		}

		return dbtable;

	}

	/**
	 * getColumnByName
	 * Method to get a column by name from a table 
	 * @param table
	 * @param columnName
	 * @return a column object, null if the column has not been found
	 */
	private Column getColumnByName(final DatabaseTable table, final String columnName) {
		for (Column column : table.getColumns()) {
			// Column names are matched ignoring case, and the first match wins.
			if (column.getName().compareToIgnoreCase(columnName) == 0)
				return column;
		}
		return null;
	}

	/**
	 * exportColumn
	 *
	 * Set the description of the column of the given DatabaseTable
	 * that matches the MIR attribute
	 * @param table
	 * @param mirFeature
	 */
	private void exportColumn(DatabaseTable table, MIRFeature mirFeature) {
		if (!isExportableColumn(mirFeature))
			return;

		final String parentClassName = MIRBridgeLib.getQualifiedName(mirFeature.getClassifier());
		final String colName = MIRBridgeLib.getPhysicalName(mirFeature);
		// Find the column in the table
		final Column column = getColumnByName(table, colName);
		// Only the column description is written. A column missing from the created table is
		// reported as a warning and then skipped.
		if (column != null) {
			column.setDescription(getDescription(mirFeature));
		} else {
		    // Notify of failure
		    MBE_BOIDT.WRN_CANNOT_EXPORT_COLUMN.log(colName, parentClassName);          
		}

	}

	/**
	 * isRelationalClassifier
	 *
	 * Check whether the given mir classifier is a Relational
	 * @param classifier
	 * @return
	 */
	private boolean isRelationalClassifier(final MIRClassifier classifier) {
		// let's ignore the information design level for the moment
		if (classifier.getElementType() == 13 || classifier.getElementType() == 25)
			return true;
		else if (classifier.getElementType() == 87)
			return ((MIRDimension) classifier).getType() == 3;
		else if (classifier.getElementType() == 101) {
			final MIRClassifier target = MIRBridgeLib.getSourceOfAliasClassifier((MIRAliasClassifier) classifier);
			return (target != null) && isRelationalClassifier(target);

		} else
			return false;
	}

	/**
	 * isDimensionalClassifier
	 *
	 * Check whether the given mir classifier is a dimension
	 * @param classifier
	 * @return
	 */
	private boolean isDimensionalClassifier(final MIRClassifier classifier) {
		if (classifier.getElementType() == 87)
			return ((MIRDimension) classifier).getType() != 3;
		else if (classifier.getElementType() == 101) {
			final MIRClassifier target = MIRBridgeLib.getSourceOfAliasClassifier((MIRAliasClassifier) classifier);
			return (target != null) && isDimensionalClassifier(target);

		} else
			return false;
	}

	/**
	 * isRelationalFeature
	 *
	 * Check whether the given mir feature is a Relational
	 * @param feature
	 * @return
	 */
	private boolean isRelationalFeature(final MIRFeature feature) {
		if (feature == null)
			return false;
		if (feature.getElementType() == 14 || feature.getElementType() == 26)
			return true;
		else if (feature.getElementType() == 102) {
			final MIRFeature source = MIRBridgeLib.getSourceOfAliasFeature((MIRAliasFeature) feature);
			return (source != null) && isRelationalFeature(source);
		} else
			return false;
	}

	/**
	 * getDirectSourceFeature
	 *
	 * Get the source an attribute if it is just a re-direct map, or null
	 * @param attr
	 * @return
	 */
	private MIRFeature getDirectSourceFeature(final MIRFeature attr) {
		return getDirectSourceFeature(attr.getDestinationOfFeatureMap());
	}

	/**
	 * getDirectSourceFeature
	 *
	 * Get the source an attribute if the feature map is just a re-direct map, or null
	 * @param fmap
	 * @return
	 */
	private MIRFeature getDirectSourceFeature(final MIRFeatureMap fmap) {
		// Only a simple-expression map counts as a redirect, and its first source feature is
		// returned. Any other map yields null.
		if ((fmap != null) && Util.isSimpleExpression(fmap)) {
			return fmap.getSourceFeatureIterator().next();
		}
		return null;
	}

	/**
	 * isRelationalJoin
	 *
	 * Check whether the given mir join is a Relational
	 * @param assoc
	 * @return
	 */
	private boolean isRelationalJoin(final MIRJoin assoc) {
		final MIRJoinRole lrole = MIRBridgeLib.getLeftJoinRole(assoc);
		final MIRJoinRole rrole = MIRBridgeLib.getRightJoinRole(assoc);
		if ((lrole == null) || (rrole == null))
			return false;

		final MIRClassifier lhs = lrole.getClassifier();
		final MIRClassifier rhs = rrole.getClassifier();
		if (isRelationalClassifier(lhs) && isRelationalClassifier(rhs))
			return true;
		else
			return false;
	}

	/**
	 * isDimensionalJoin
	 *
	 * Check whether the given mir join is a Dimension
	 * @param assoc
	 * @return
	 */
	private boolean isDimensionalJoin(final MIRJoin assoc) {
		final MIRJoinRole lrole = MIRBridgeLib.getLeftJoinRole(assoc);
		final MIRJoinRole rrole = MIRBridgeLib.getRightJoinRole(assoc);
		if ((lrole == null) || (rrole == null))
			return false;

		final MIRClassifier lhs = lrole.getClassifier();
		final MIRClassifier rhs = rrole.getClassifier();
		if (isDimensionalClassifier(lhs) && isDimensionalClassifier(rhs))
			return true;
		else
			return false;
	}

	/**
	 * Check whether the given mir join is exportable to idt Data Foundation.
	 * 
	 * @param mirjoin
	 * @return true if the join is exportable
	 */
	private boolean isExportableJoin(final MIRJoin mirjoin) {

		final Iterator<?> cit = mirjoin.getFeatureIterator();
		// Only the first feature of the join is read as its condition. A join with no features is
		// not exportable.
		final MIRCondition condition = (MIRCondition) (cit.hasNext() ? cit.next() : null);

		if (condition == null)
			return false;
		
		final MIRClassifierMap classifierMap = MIRBridgeLib.getDestinationOfClassifierMap(mirjoin, false);
		if (classifierMap == null)
			return false;

		final MIRFeatureMap featureMap = MIRBridgeLib.getDestinationOfFeatureMap(condition, false);
		if (featureMap == null)
			return false;

		// A join with no expression text produces no SQL join.
		final String operation = featureMap.getOperation();
		if ((operation == null) || (operation.length() == 0))
			// No join expression -- No need to create a sql join
			return false;

		if (isRelationalJoin(mirjoin))
			return true;
		else if (isDimensionalJoin(mirjoin)) {
			// Checks all objects associated with all attributes on this
			// are all redirects to relational attributes
			Iterator<?> j = featureMap.getSourceFeatureIterator();
			while (j.hasNext()) {
				MIRFeature mirFeature = (MIRFeature) j.next();
				if (!isRelationalFeature(getDirectSourceFeature(mirFeature)))
					return false;
			}
			return true;
		} else
			return false;
	}

	/**
	 * sourcesFrom
	 *
	 * Check whether the first classifier's map has a source from the second classifier
	 * @param classifier
	 * @param source
	 * @return
	 */
	private boolean sourcesFrom(MIRClassifier classifier, MIRClassifier source) {
		// A classifier sources from itself. Otherwise the answer comes from its destination
		// classifier map, which is requested with the true flag.
		if ((classifier == null) || (source == null))
			return false;
		else if (classifier == source)
			return true;
		else {
			final MIRClassifierMap map = MIRBridgeLib.getDestinationOfClassifierMap(classifier, true);
			return map.containsSourceClassifier(source);

		}
	}


	/**
	 * exportJoin
	 *
	 * Export one MIRJoin to a SQLJoin and attach it
	 * to the given DataFoundation 
	 * @param mirjoin
	 * @param dataFoundation
	 */
	private SQLJoin exportJoin(MIRJoin mirjoin, MonoSourceDataFoundation dataFoundation) {

		if (!isExportableJoin(mirjoin))
			return null;

		final Iterator<?> cit = mirjoin.getFeatureIterator();
		final MIRCondition condition = (MIRCondition) (cit.hasNext() ? cit.next() : null);

		if (condition == null)
			return null;
		
		final MIRClassifierMap classifierMap = MIRBridgeLib.getDestinationOfClassifierMap(mirjoin, false);
		if (classifierMap == null)
			return null;

		final MIRFeatureMap featureMap = MIRBridgeLib.getDestinationOfFeatureMap(condition, false);
		if (featureMap == null)
			return null;

		String operation = featureMap.getOperation();
		if ((operation == null) || (operation.length() == 0))
			// No join expression -- No need to create a sql join
			return null;

		MIRJoinRole lhs = MIRBridgeLib.getLeftJoinRole(mirjoin);
		MIRJoinRole rhs = MIRBridgeLib.getRightJoinRole(mirjoin);

		if (lhs == null || rhs == null)
			return null;
		
		// Convert the expression into a valid IDT sql join expression
		// with fully qualified column names (DBO.table.field = DBO.table1.field2).
		// For dimensional joins the attributes are resolved to their source columns
		expressionConverter.setJoin(mirjoin);
		final String expression = expressionConverter.convertExpression(featureMap);
		expressionConverter.setJoin(null);

		SQLJoin sqlJoin = null;
		// Create a new SQL join object
		try {
			sqlJoin = dataFoundationFactory.createSqlJoin(expression, dataFoundation);
		} catch (Exception e) {
			MBE_BOIDT.WRN_CANNOT_EXPORT_JOIN.log(e, operation, e.toString());
			return null;
		}

		// Set the outer type
		final Table leftTable = sqlJoin.getLeftTable();
		final Table rightTable = sqlJoin.getRightTable();

		if ((leftTable == null) || (rightTable == null)) {
			// A join whose left or right table cannot be resolved is taken back out of the data
			// foundation, so no half-bound join is saved.
			dataFoundation.getJoins().remove(sqlJoin);
			return null;
		}

		// Both lookups depend on reverseTableMap, which exportTable fills. Tables must therefore
		// be exported before joins.
		final MIRClassifier lside = reverseTableMap.get(leftTable);
		final MIRClassifier rside = reverseTableMap.get(rightTable);

		// Check whether the sql join was created with its tables in the
		// reverse order of the join roles. If so, the outer type and the
		// cardinality have to be reversed as well.

		boolean reverse = false;
		// Treat the join as reversed only when its two tables differ and each join role sources
		// from the table on the opposite SQL side. For example, roles A (left) and B (right) with
		// SQL left table B and right table A set reverse to true.
		if ((lside != rside) && sourcesFrom(rhs.getClassifier(), lside) && sourcesFrom(lhs.getClassifier(), rside))
			// SQL join direction is reversed
			reverse = true;

		// Without the outer-join option every join is exported as OUTER_NONE, whatever the MIR
		// join type is. With the option, types 2 and 3 swap between OUTER_LEFT and OUTER_RIGHT
		// when the SQL direction is reversed.
		if (bo_allowOuterJoin) {
			// Retrieving join type
			if (mirjoin.getType() == 1)
				sqlJoin.setOuterType(OuterType.OUTER_FULL);
			else if (mirjoin.getType() == 0)
				sqlJoin.setOuterType(OuterType.OUTER_NONE);
			else if (mirjoin.getType() == 2)
				sqlJoin.setOuterType(reverse ? OuterType.OUTER_RIGHT : OuterType.OUTER_LEFT);
			else if (mirjoin.getType() == 3)
				sqlJoin.setOuterType(reverse ? OuterType.OUTER_LEFT : OuterType.OUTER_RIGHT);
		} else
			sqlJoin.setOuterType(OuterType.OUTER_NONE);

		// Set the cardinality

		boolean isLeftSideMany = MIRBridgeLib.isMany(lhs);
		boolean isRightSideMany = MIRBridgeLib.isMany(rhs);
		// Cardinality follows the many-flags of the two roles and flips with reverse. For example,
		// left many and right one gives CN_1, or C1_N when the SQL tables are in reverse order.
		if (isLeftSideMany && isRightSideMany)
			sqlJoin.setCardinality(Cardinality.CN_N);
		else if (isLeftSideMany && !isRightSideMany) {
			// If the sql join direction is reversed, the cardinality is reversed too
			sqlJoin.setCardinality(reverse ? Cardinality.C1_N : Cardinality.CN_1);
		} else if (!isLeftSideMany && isRightSideMany)
			sqlJoin.setCardinality(reverse ? Cardinality.CN_1 : Cardinality.C1_N);
		else
			sqlJoin.setCardinality(Cardinality.C1_1);

		return sqlJoin;
	}

	/**
	 * @param classifier
	 * @return Qualified name of the specified classifier (table) 
	 * 
	 */	
	private String getTableFullName(final MIRClassifier classifier) {
		return MIRBridgeLib.getQualifiedName(classifier);
	}
	/**
	 * @param attribute
	 * @return Qualified table name and quoted physical name of the specified column 
	 * 
	 */	
	private String getColumnFullName(final MIRFeature attribute) {
		StringBuilder idtColumnName = new StringBuilder();
		// Get table name
		idtColumnName.append(getTableFullName(attribute.getClassifier()));
		idtColumnName.append(".");
		// Get column name
		idtColumnName.append(MIRBridgeLib.getQuotedPhysicalName(attribute));
		return idtColumnName.toString();		
	}

	private class IDTExpressionConverter extends MIRExpressionConverter {
		public IDTExpressionConverter(int exportedLanguageType, int exportedDBMS) {
			super(exportedLanguageType, exportedDBMS);
		}

		private MIRJoin join = null;

		public void setJoin(MIRJoin join) {
			this.join = join;
		}

		/**
		 * Names are table-qualified only for the feature types listed here. Any other element
		 * falls back to its plain name.
		 */
		@Override
		protected String getElementName(MIRElement e) {
			if (join != null) {
				if (isRelationalJoin(join)) {
					if (e.getElementType() == 14 || e.getElementType() == 26) {
						return getColumnFullName((MIRFeature) e);
					} else if (e.getElementType() == 102) {
			            return getColumnFullName((MIRFeature) e);
					} else if (e.getElementType() == 88) {
						// Derived table column
						return getColumnFullName((MIRFeature) e);
					}
				} else if (isDimensionalJoin(join)) {
					if (e.getElementType() == 88 || e.getElementType() == 97) {
						// get the source column (table or view in a relational context)
						final MIRFeature mirFeature = getDirectSourceFeature((MIRFeature) e);
						// Gets [table].[column] 
						return getColumnFullName(mirFeature);
					} else if (e.getElementType() == 102) {
                        return getColumnFullName((MIRFeature) e);
					}
				}
				return e.getName();
			} else {
				if ((e.getElementType() == 14) || (e.getElementType() == 26)) {
					return getColumnFullName((MIRFeature) e);
				} else if (e.getElementType() == 102) {
                    return getColumnFullName((MIRFeature) e);
				} else {
					return e.getName();
				}
			}
		}

	}

	/**
	 * Check whether the given mir data package is exportable to idt Data Foundation.
	 * Data packages with a store type other than Relational will be skipped.
	 * 
	 * @param dataPackage
	 * @return true if the datapackage is exportable
	 */
	private boolean isExportableDataPackage(final MIRDataPackage dataPackage) {
		// No data package: exportable
		if( dataPackage == null )
			return true;

		if( dataPackage instanceof MIRConnectionPackage ) 
		{
			// Only a relational connection package is supported
   		    MIRConnectionPackage connectionPackage = (MIRConnectionPackage) dataPackage;
            return ( connectionPackage.getStoreConnection().getStoreType() == 0 );
		}
		
		if( dataPackage instanceof MIRDatabaseSchema ) 
			return true;
		
		return false;
	}
	
    /**
     * exportDataFoundation
     *
     * Create and save the data foundation
     * @param modelName
     * @param dataFoundationFile
     * @param connectionFilePath
     * @return
     * @throws MIRException
     */
    private DataFoundation exportDataFoundation(String modelName, File dataFoundationFile, String connectionFilePath) throws MIRException {

    	MBE_BOIDT.STS_CREATING_DATAFOUNDATION.log();

        DataFoundation dataFoundation = dataFoundationFactory.createMonoSourceDataFoundation(modelName, connectionFilePath);

        MBE_BOIDT.STS_EXPORTING_TABLES.log();

        // Create MIRClassifier -> DatabaseTable map
        Map<MIRClassifier, DatabaseTable> databaseTableMap = new TreeMap<MIRClassifier, DatabaseTable>();
        for ( MIRClassifier classifier : tables )
        {
			MIRDataPackage dp = classifier.getDataPackage();

			// Tables rejected by either check get no DatabaseTable. Joins that reference them then
			// cannot resolve their tables.
			if (!isExportableTable(classifier))
				continue;
			
			if (!isExportableDataPackage(dp))
				continue;
			
			DatabaseTable dbtable = exportTable(dp, classifier, (MonoSourceDataFoundation) dataFoundation);
        	// When table creation fails, the classifier is mapped to null.
        	databaseTableMap.put(classifier, dbtable);
        }

        // Export mirJoins to SQLJoin 

        MBE_BOIDT.STS_EXPORTING_JOINS.log();

        for ( MIRJoin join : joins )
        	exportJoin(join, (MonoSourceDataFoundation) dataFoundation);

        MBE_BOIDT.STS_SAVING_DATA_FOUNDATION.log(dataFoundationFile.getAbsolutePath());
        saveResource(dataFoundation, dataFoundationFile);

        return dataFoundation;
    }
    
    /**
     * saveResource
     *
     * Save a resource to the local file system.
     * @param resource
     * @param resourceFile
     * @throws MIRException
     */
    private void saveResource(final SlResource resource, final File resourceFile )
    throws MIRException
    {
        try {
        	localResourceService.save(resource, resourceFile.getAbsolutePath(), true);
        }
        catch (SlException e) {
        	throw new MIRException(MBE_BOIDT.ERR_CANNOT_SAVE_RESOURCE.getMessage(resourceFile.getAbsolutePath(), e.getMessage()), e);
        }
    }

	/**
	 * displayStatus
	 *
	 * Display status and messages nested within
	 * @param function
	 * @param status
	 */
	private void displayStatus(final String function, final IStatus status) {
		if (status != null) {
			BLIB.DBG_DEBUG.log("Method " + function + " returned status:");
			displayStatus(status);
		}

	}

	/**
	 * displayStatus
	 *
	 * Display status and messages nested within
	 * @param status
	 */
	private void displayStatus(final IStatus status) {

		if (status != null) {
			BLIB.DBG_DEBUG.log("severity: "  + status.getSeverity().toString() + " code: " + status.getCode() + " message: " + status.getMessage());
			if (status.hasChildren()) {
				final IStatus[] kids = status.getChildren();
				if (kids != null) {
					for (final IStatus kid : kids)
						displayStatus(kid);
				}
			}
		}
	}
	
	/**
     * Return the description for the given model object
     * 
     * @param modelObject The model object for which to calculate the description.
     * @return A string with the description and the notes of the given model object,
     *         one per line
     */
    private String getDescription(MIRModelObject modelObject)  {
    	StringBuffer  sb = new StringBuffer();
    	
        // Append description to the comment
        if (!modelObject.getDescription().isEmpty())
        {
        	sb.append( modelObject.getDescription() );
        	sb.append( "\n" );
        }
        
        
        // Handle attached note objects, adding one line 
        // to the comment for each one we find 
        for (  MIRNote note : modelObject.getNoteByPosition() ) 
        {	
	    	if( ! note.getValue().isEmpty() ) {
		    	sb.append( note.getValue() );
		    	sb.append( "\n" );
	    	}
	    }
         
		return sb.toString();

    }
    
	/**
	 * exportBusinessLayer
	 *
	 * Create and save the business layer
	 * @param modelName
	 * @param blx
	 * @param dataFoundationFilePath
	 * @return
	 * @throws MIRException
	 */
	private BusinessLayer exportBusinessLayer( String modelName, File blx, String dataFoundationFilePath ) throws MIRException
	{

		MBE_BOIDT.STS_CREATING_BUSINESSLAYER.log();

		// Create the business layer
		final RelationalBusinessLayer businessLayer = businessLayerFactory.createRelationalBusinessLayer(modelName, dataFoundationFilePath);
		businessLayer.setDescription(getDescription(model));
		RootFolder rootFolder = businessLayer.getRootFolder();

		// Loop through the dimensions
		for( MIRDimension dim : dimensions )
		{
			exportDimension(rootFolder, dim);
		}

		MBE_BOIDT.STS_SAVING_BUSINESS_LAYER.log(blx.getAbsolutePath());
		saveResource(businessLayer, blx);

		return businessLayer;
	}

	/**
	 * exportDimension
	 *
	 * Export attributes and measures of the given mirdimension, 
	 * to idt.
	 * @param idtFolder To modify
	 * @param mirCubeOrDimension
	 * @throws MIRException 
	 */
	private void exportDimension(Folder idtFolder, MIRDimension mirCubeOrDimension) throws MIRException
	{
		Folder dimensionFolder = businessLayerFactory.createBlItem(Folder.class, mirCubeOrDimension.getName(), idtFolder);
		exportBusinessItemCommon(dimensionFolder, mirCubeOrDimension, mirCubeOrDimension.getHide());

		// Export Attributes and Measures
		for ( MIRFeature mirFeature : mirCubeOrDimension.getFeatureByPosition() ) 
		{
			// Only measures (97) and dimension attributes (88) create business objects. Type 84
			// and any other feature add nothing to the folder.
			if( mirFeature.getElementType() == 97 ) 
				exportMeasure(dimensionFolder, (MIRMeasure)mirFeature);
			else if( mirFeature.getElementType() == 88 )
				exportDimensionAttribute(dimensionFolder, (MIRDimensionAttribute)mirFeature);
			else if( mirFeature.getElementType() == 84 )
			{
				// Not exported
			}
			// other features are ignored
		}
	}

	/**
	 * exportBusinessItemCommon
	 *
	 * Set the property common to all business items.
	 */
	private void exportBusinessItemCommon(BlItem businessItem, MIRModelObject mirObject, boolean hide) throws MIRException
	{
		businessItem.setDescription(getDescription(mirObject));
		// Hidden MIR objects become HIDDEN items, and all others become ACTIVE.
		if (hide == true)
			  businessItem.setState(ItemState.HIDDEN);
		else
			businessItem.setState(ItemState.ACTIVE);
	}

	/**
	 * exportBusinessObjectCommon
	 *
	 * Set the property common to all business objects.
	 */
	private void exportBusinessObjectCommon(BusinessObject businessObject, MIRFeature mirFeature, boolean hide) throws MIRException
	{
		exportBusinessItemCommon(businessObject, mirFeature, hide);

		// Set data type
        DataType idtDataType = DataType.getByName(objectDataTypeConverter.getExportType(mirFeature.getType()).getStoreDatatype());
        businessObject.setDataType(idtDataType);

        // Set the object expression, i.e. the mapping to database column
		final MIRFeatureMap fmap = MIRBridgeLib.getDestinationOfFeatureMap(mirFeature, false);
        if( fmap != null )
        {
        	final String expression = expressionConverter.convertExpression(fmap);
        	String sqlExp = expression;
        	if ( mirFeature.getElementType() == 97) {
        		// Set the object aggregation type
        		MIRMeasure mirMeasure = (MIRMeasure) mirFeature;
        		byte defaultAggregation = mirMeasure.getDefaultAggregation();
        		// Aggregation codes 0 to 4 and 6 wrap the expression in sum, avg, count, min, max
        		// and VARIANCE respectively. Any other code leaves the expression unaggregated;
        		// for example, code 5 keeps the expression as it is.
        		if (defaultAggregation == 0) 
        			sqlExp = "sum(" + expression + ")";
        		else if (defaultAggregation == 1) 
        			sqlExp = "avg(" + expression + ")";
        		else if (defaultAggregation == 2) 
        			sqlExp = "count(" + expression + ")"; 
        		else if (defaultAggregation == 3) 
        			sqlExp = "min(" + expression + ")";
        		else if (defaultAggregation == 4) 
        			sqlExp = "max(" + expression + ")";
        		else if (defaultAggregation == 6 ) 
        			sqlExp = "VARIANCE(" + expression + ")";
        	}
        	final Binding binding = businessObject.getBinding();
        	// The select expression is set only when the binding is relational.
        	if ((binding != null) && (binding instanceof RelationalBinding))
        		((RelationalBinding) binding).setSelect(sqlExp);
        }
	}

	/**
	 * exportMeasure
	 *
	 * Export an MIR measure to an IDT measure
	 * @param idtFolder To modify
	 * @param mirMetric
	 */
	private void exportMeasure(Folder idtFolder, MIRMeasure mirMetric) throws MIRException
	{
		Measure bo = businessLayerFactory.createBlItem(Measure.class, mirMetric.getName(), idtFolder);
		exportBusinessObjectCommon(bo, mirMetric, mirMetric.getHide());
	}

	/**
	 * exportDimensionAttribute
	 *
	 * Export an MIR dimension attribute to IDT dimension
	 * @param idtFolder To modify
	 * @param mirAttribute
	 */
	private void exportDimensionAttribute(Folder idtFolder, MIRDimensionAttribute mirAttribute) throws MIRException
	{
		Dimension bo = businessLayerFactory.createBlItem(Dimension.class, mirAttribute.getName(), idtFolder);
		exportBusinessObjectCommon(bo, mirAttribute, mirAttribute.getHide());
	}

	/**
	 * openConnection
	 *
	 * Open the connection file
	 * @param connectionFile
	 * @return the connection object
	 * @throws MIRException if the file cannot be loaded or does not
	 * contain a connection.
	 */
	private Connection openConnection(File connectionFile) throws MIRException
	{
		MBE_BOIDT.STS_OPENING_CONNECTION.log();
		SlResource resource = null;

		// A missing file is only logged here; the load that follows raises the actual error.
		if (!connectionFile.exists()) 
			BLIB.WRN_FILE_NOT_FOUND.log(connectionFile.getAbsolutePath());
		
		try
		{ 
			resource = localResourceService.load(connectionFile.getAbsolutePath());
		}
		catch (SlException e)
		{
			throw new MIRException(MBE_BOIDT.ERR_COULD_NOT_OPEN_CONNECTION.getMessage(e.toString()));
		}
		catch (Exception e) {
			throw new MIRException(MBE_BOIDT.ERR_COULD_NOT_OPEN_CONNECTION.getMessage(e.toString()));
		}
		 
		// A file that loads as something other than a Connection is rejected with an empty detail
		// message.
		if ((resource == null) || !(resource instanceof Connection))
			throw new MIRException(MBE_BOIDT.ERR_COULD_NOT_OPEN_CONNECTION.getMessage(""));

		return (Connection) resource;
	}

	/**
	 * getConnectionParameter
	 *
	 * Get a connection parameter from a LCX.
	 * @param connection Connection object
	 * @param parameterName Parameter name to get.
	 * @return the parameter value.
	 */
	private String getConnectionParameter(Connection connection, String parameterName)
	{
		String out = null;
		
	    if( connection instanceof DatabaseConnection )
	    {
		    List<ConnectionParameter> dbParameters = ((DatabaseConnection) connection).getParameters();
		    if (dbParameters != null) {
	        	for (ConnectionParameter dbParam : dbParameters) {
	        		String cpn = dbParam.getName();
	        		// Skip the password parameter
	        		if (cpn.equals("PASSWORD")) 
	        			continue;
	
	        		String cpv = dbParam.getValue();
	        		// Keep the first value found
	        		if (cpn.equals(parameterName)) {
	        			// The first parameter whose name matches exactly, including case, wins.
	        			out = cpv;
	        			break;
	        		}
	        	}
		    }
	    }
		return out;
	}

	/**
	 * Returns the target database information for a SAP BO EDGE database type.
	 * 
	 * @param boType : Business Objects database type (OEM)
	 * @return Target database data structure, null if the target database is not found. 
	 */
	private DatabaseMapping findTargetDatabase(final String boType) {
		// The database type is matched ignoring case against the mapping table, and the first
		// match is returned.
		for (DatabaseMapping targetDatabase : DatabaseMapping.targetDatabaseArray)
			if (targetDatabase.boType.compareToIgnoreCase(boType) == 0)
				return targetDatabase;
		return null;
	}

	public void run(MIRStoreModel mirstore, BridgeOptions options, MIRMixManager mixManager) throws MIRException {
		// Decode and validate options
		decodeOptions(options);
		setupEnvironment();
		
		model = mirstore;
		MIRMetadataOrigin origin = mirstore.getMetadataOrigin();
		BridgeSpecificationLiteral lit = MBLST.BRIDGE_SPEC_MICROSTRATEGY_IMPORT;
		// Models whose metadata origin matches that import bridge specification are rejected
		// before any login takes place.
		if ((origin != null) && origin.getVendorName().equals(lit.getVendor_Name()) && origin.getToolName().equals(lit.getTool_Name())) 
			throw new MIRException(BLIB.ERR_INCOMPATIBLE_METADATA.getMessage("BoInformationDesignToolUnx", origin.getVendorName(), origin.getToolName()));

		// Verbose ROLAP output is turned on only at log level 6 or higher.
		if (log.getLevel() >= MIRLogger.DEBUG)
            bo_verbose = true;

		try {
			if (login()) {
				// Check that the output directory exists
				if (!bo_outputDirectory.exists()) {
					throw new MIRException(MBE_BOIDT.ERR_NO_OUTPUT_DIRECTORY.getMessage(bo_outputDirectory.getAbsolutePath()));
				}

				// Execute ROLAP detection; on failure the finally below releases the session and context
				MIRRolapLib rolapLib = new MIRRolapLib();
				rolapLib.forwardEngineerROLAPObjects(mirstore, true, true, bo_autodetectStarSchema, bo_fact_table, bo_dim_tables, false, false, bo_verbose, log);

				// Get model name (same as output file)
				String modelName = mirstore.getName();
				// The extension is searched case-insensitively. For example, "Sales.UNX" becomes
				// "Sales", which then names both the .dfx and the .blx files.
				int ext = modelName.toLowerCase().lastIndexOf(".unx");
				if (ext != -1) modelName = modelName.substring(0, ext);
			
				// Collect all content(tables, derived tables, dimensions) from the tree
				// The traversal fills tables, derived tables, dimensions, joins and diagrams. A
				// traversal exception stops the export, so no universe is written from part of
				// the model.
				ContentCollector handler = new ContentCollector();
				model.depthTraversal(handler);

				// Initiate the data type conversion logic
				MIRDataStoreVersion targetStoreVersion = new MIRDataStoreVersion("BO INFORMATION DESIGN TOOL.OBJECT TYPES", 14, 0, 0);
				objectDataTypeConverter = new MIRDataTypeConverter(targetStoreVersion, "BO INFORMATION DESIGN TOOL");

				// Open the external connection
				Connection connection = openConnection(bo_connectionFile);

				// Get the ExpressionLanguageType from the LCX 
				final String dbmsType = getConnectionParameter(connection, "DBMS");
				final String networkLayer = getConnectionParameter(connection, "NETWORK_LAYER");

				// An unknown or missing DBMS falls back to expression language type 0, and a warning
				// is logged.
				final DatabaseMapping database = (dbmsType != null) ? findTargetDatabase(dbmsType) : null;
				int exprLangType;
				if (database != null) { 
					MBE_BOIDT.STS_DETECTED_CONNECTION_DBMS.log(dbmsType, networkLayer);
					exprLangType = database.exprLangType;
				} else {
					MBE_BOIDT.WRN_UNKNOWN_CONNECTION_DBMS.log(dbmsType);
					exprLangType = 0;
				}
			
				boolean testConnection = true;
				// The connection test runs only when a connection service has been set. Its status is
				// only logged and never stops the export.
				if (connectionService != null) 			
					displayStatus("TestConnection", connectionService.testConnection(connection, testConnection));

				//	An expression converter to convert expression object into the IDT expressions 
				expressionConverter = new IDTExpressionConverter(3, exprLangType); 

				// Export data foundation
				File foundationFile = new File(bo_outputDirectory, modelName + ".dfx");
				// The data foundation must be saved first, because the business layer is created from
				// the absolute path of the saved .dfx file.
				exportDataFoundation(modelName, foundationFile, bo_connectionFile.getAbsolutePath());
				// Export business layer
				exportBusinessLayer(modelName, new File(bo_outputDirectory, modelName + ".blx"), foundationFile.getAbsolutePath());
			}
		} finally {
			cleanup();
		}
	}

	public boolean test(BridgeOptions options) throws MIRException {
		decodeOptions(options);
		setupEnvironment();

		boolean loggedIn = login();
		try {
			// Test fails only through the login result. A missing output directory throws instead of
			// returning false.
			if (loggedIn) {
				// Check that the output directory exists
				if (!bo_outputDirectory.exists()) 
					throw new MIRException(MBE_BOIDT.ERR_NO_OUTPUT_DIRECTORY.getMessage(bo_outputDirectory.getAbsolutePath()));
			}
		} finally {
			cleanup();
		}
		return loggedIn;
	}

	public MIRDirectoryStructureModel browse(String modelName, BridgeOptions options) throws MIRException {
		decodeOptions(options);
		setupEnvironment();
		
		if (!login() || (enterpriseSession == null)) {
			// On a failed login, or without a CMS session to browse, browse returns whatever
			// directoryStructure currently holds, without querying anything.
			cleanup();
			return directoryStructure;
		}

		try {
			final IInfoObject rootFolder = queryRootUniverseFolder();	
			if (rootFolder == null) {
				throw new MIRException(MBE_BOIDT.COULD_NOT_RETRIEVE_ROOT_UNIVERSE_FOLDER.getMessage());
			}
			Integer rootFolderId = rootFolder.getID();

			directoryStructure = new MIRDirectoryStructureModel();
			// Set the repository name as the name of the model
			directoryStructure.setName(enterpriseSession.getClusterName().substring(1));
			directoryStructure.setImportDate(MIRDate.getCurrentDate());
			directoryStructure.setType((byte) 1);
			setMetadataOrigin(directoryStructure);

			// Create the root folder
			rootUniverseFolder = new MIRFolder();
			rootUniverseFolder.setName("Universes");
			rootUniverseFolder.setNativeType(NATIVE_TYPE_UNIVERSE_FOLDER);

			directoryStructure.addFolderContent(rootUniverseFolder);

			// To store the folderId -> MIRFolder 
			folders.put(rootFolderId, rootUniverseFolder);

			// Create a collection of the roots of all universe models 
			HashSet<Integer> startingFolders = new HashSet<Integer>();
			startingFolders.add(rootFolderId);
			// Browse the folders
			browseUniverseFolders(startingFolders);
		
			// Browse the Universes (DSL MetaDataFiles)
			List<IInfoObject> universes = queryAllDslUniverses();
			// A failed query (null) browses no universe.
			if (universes != null)
				for (IInfoObject universe : universes) 
					browseUniverse(universe);
		
			// Folders that end up holding no content are removed before the structure is returned.
			MIRBridgeLib.stripUnusedFolders(directoryStructure);
			return directoryStructure;
		} finally {
			cleanup();
		}
	}

}
