/*
 * Declares repository queries as SELECT strings over CI_APPOBJECTS and runs them through the info
 * store passed to the constructor. rawQuery is the single path to the store: it builds the text,
 * logs it at debug level and copies the results into a list. querySingleObject narrows that list
 * to its first element. A failed query yields null, but a query matching nothing yields an empty
 * list, so callers must handle both.
 */
package MITI.bridges.bo.InformationDesignTool.Import;

import java.util.ArrayList;
import java.util.List;

import MITI.messages.MIRBoInformationDesignToolCommon.MBI_BOIDT;
import MITI.util.log.MIRLogger;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;
import com.crystaldecisions.sdk.properties.IProperties;
import com.crystaldecisions.sdk.properties.IProperty;

/**
 * Repository queries of the Import bridge (the same queries the Export bridge sends).
 */
public class BoInfoStoreUtil
{
	/**
	 * Every query selects these properties, and the folder and universe lists below extend the
	 * string by concatenation, so each added entry needs its leading comma.
	 */
	private static final String COMMON_PROPERTIES = "SI_ID, SI_NAME, SI_PARENTID, SI_DESCRIPTION, SI_UPDATE_TS, SI_CREATION_TIME, SI_KIND, SI_CUID";
	private static final String FOLDER_PROPERTIES = COMMON_PROPERTIES + ", SI_PATH";
	private static final String UNIVERSE_PROPERTIES = COMMON_PROPERTIES + ", SI_DATACONNECTION, SI_COREUNIVERSE, SI_DERIVEDUNIVERSE";
	private static final String BOKIND_DSL_UNIVERSE = "DSL.MetaDataFile";
	private static final String BOKIND_FOLDER = "Folder";
	/**
	 * Inserted as text in the root-folder query, where it becomes SI_PARENTID='95'.
	 */
	private static final Integer ROOT_FOLDER_ID = 95;

	private final IInfoStore iStore;
	private final MIRLogger logger;

	public BoInfoStoreUtil(IInfoStore iStore, MIRLogger logger)
	{
		this.iStore = iStore;
		this.logger = logger;
	}

	/**
	 * Value of a repository property, or null when the object has no such property.
	 */
	public Object getProperty(IInfoObject o, Object key)
	{
		IProperties props = o.properties();
		// A missing property bag and a missing key both end in null, so null cannot tell an absent
		// property from a property whose value is null.
		IProperty prop = props == null ? null : props.getProperty(key);
		return prop == null ? null : prop.getValue();
	}

	/**
	 * Runs a query; a failed query is logged and gives null.
	 */
	private List<IInfoObject> rawQuery(String properties, String objectType, String where)
	{
		String sqlQuery = "SELECT " + properties + " FROM " + objectType;
		if ((where != null) && (where.length() > 0))
			sqlQuery = sqlQuery + " WHERE " + where;
		logger.log(MIRLogger.DEBUG, "Repository query: " + sqlQuery);
		IInfoObjects iObjects = null;
		try
		{
			iObjects = iStore.query(sqlQuery);
		}
		catch (SDKException se)
		{
			MBI_BOIDT.ERR_QUERY_FAILED.log(se, sqlQuery, se.toString());
			// Returning null here, rather than the empty list built below, is how callers tell a
			// failed query from one with no results.
			return null;
		}
		List<IInfoObject> list = new ArrayList<IInfoObject>();
		if (iObjects != null)
		{
			for (IInfoObject o : iObjects)
				list.add(o);
		}
		return list;
	}

	/**
	 * First object of the query, or null.
	 */
	private IInfoObject querySingleObject(String properties, String table, String where)
	{
		List<IInfoObject> iObjects = rawQuery(properties, table, where);
		// Null covers both a failed query and a query that matched nothing.
		return (iObjects != null) && (iObjects.size() > 0) ? iObjects.get(0) : null;
	}

	public List<IInfoObject> queryAllDslUniverses()
	{
		return rawQuery(UNIVERSE_PROPERTIES, "CI_APPOBJECTS", "SI_KIND='" + BOKIND_DSL_UNIVERSE + "'");
	}

	public List<IInfoObject> queryAllApplicationFolders()
	{
		return rawQuery(FOLDER_PROPERTIES, "CI_APPOBJECTS", "SI_KIND='" + BOKIND_FOLDER + "'");
	}

	public IInfoObject queryRootUniverseFolder()
	{
		return querySingleObject(FOLDER_PROPERTIES, "CI_APPOBJECTS", "SI_PARENTID='" + ROOT_FOLDER_ID.toString() + "' AND SI_KIND='" + BOKIND_FOLDER + "' AND SI_CUID='AWcPjwbDdBxPoXPBOUCsKkk'");
	}

	public IInfoObject queryUniverseByID(int id)
	{
		// The id is appended without quotes, so 42 gives the condition SI_KIND='DSL.MetaDataFile'
		// AND SI_ID=42.
		return querySingleObject(UNIVERSE_PROPERTIES, "CI_APPOBJECTS", "SI_KIND='" + BOKIND_DSL_UNIVERSE + "' AND SI_ID=" + id);
	}
}
