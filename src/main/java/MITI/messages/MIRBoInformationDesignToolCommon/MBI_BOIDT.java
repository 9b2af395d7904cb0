/*
 * Declares, as static final constants, the option keys and log messages of the import job, so the
 * class holds no state. A job names the universe either by File or, with repository login options,
 * by UnxId. ImportJoins and ImportHierarchies turn optional parts of the import on. The status
 * messages reach the error stream alongside warnings and errors, as the repository test shows with
 * the shortcut it resolves.
 */
package MITI.messages.MIRBoInformationDesignToolCommon;

import MITI.util.log.MIRLogger;
import MITI.util.text.MIRMessageLiteral;
import MITI.util.text.MIRParameterLiteral;

/**
 * Parameters and messages of the Import bridge.
 */
public class MBI_BOIDT extends MBC_BOIDT
{
	// Parameters
	public static final MIRParameterLiteral BP_UNX_ID = new MIRParameterLiteral("UnxId", "");
	public static final MIRParameterLiteral BP_FILE = new MIRParameterLiteral("File", "");
	/**
	 * Every test that checks join lineage passes ImportJoins=true.
	 */
	public static final MIRParameterLiteral BP_IMPORT_JOINS = new MIRParameterLiteral("ImportJoins", "false");
	public static final MIRParameterLiteral BP_IMPORT_HIERARCHIES = new MIRParameterLiteral("ImportHierarchies", "false");

	// Messages
	public static final MIRMessageLiteral ERR_INVALID_UNX_ID = new MIRMessageLiteral(MIRLogger.ERROR, "Invalid universe id: {0}");
	/**
	 * {0} takes the file path or id; for examples/nothing.blx the test job logs this and exits
	 * with status 1.
	 */
	public static final MIRMessageLiteral COULD_NOT_FIND_UNIVERSE = new MIRMessageLiteral(MIRLogger.ERROR, "Could not find universe {0}");
	public static final MIRMessageLiteral FOUND_UNIVERSE = new MIRMessageLiteral(MIRLogger.INFO, "Found universe {0} (id {1})");
	public static final MIRMessageLiteral STS_RETRIEVING_UNIVERSE = new MIRMessageLiteral(MIRLogger.INFO, "Retrieving universe {0}");
	public static final MIRMessageLiteral ERR_COULD_NOT_RETRIEVE_UNIVERSE = new MIRMessageLiteral(MIRLogger.ERROR, "Could not retrieve the universe: {0}");
	public static final MIRMessageLiteral STS_OPENING_BUSINESSLAYER = new MIRMessageLiteral(MIRLogger.INFO, "Opening the business layer");
	public static final MIRMessageLiteral ERR_COULD_NOT_OPEN_BUSINESSLAYER = new MIRMessageLiteral(MIRLogger.ERROR, "Could not open the business layer: {0}");
	public static final MIRMessageLiteral STS_IMPORTING_BUSINESSLAYER = new MIRMessageLiteral(MIRLogger.INFO, "Importing the business layer");
	public static final MIRMessageLiteral STS_OPENING_DATAFOUNDATION = new MIRMessageLiteral(MIRLogger.INFO, "Opening the data foundation");
	public static final MIRMessageLiteral ERR_COULD_NOT_OPEN_DATAFOUNDATION = new MIRMessageLiteral(MIRLogger.ERROR, "Could not open the data foundation: {0}");
	public static final MIRMessageLiteral STS_IMPORTING_DATAFOUNDATION = new MIRMessageLiteral(MIRLogger.INFO, "Importing the data foundation");
	public static final MIRMessageLiteral STS_IMPORTING_CONNECTION = new MIRMessageLiteral(MIRLogger.INFO, "Importing connection {0}");
	public static final MIRMessageLiteral STS_RESOLVING_CONNECTION_SHORTCUT = new MIRMessageLiteral(MIRLogger.INFO, "Resolving connection shortcut {0}");
	public static final MIRMessageLiteral WRN_CANNOT_RESOLVE_CONNECTION_SHORTCUT = new MIRMessageLiteral(MIRLogger.WARNING,
			"Cannot resolve connection shortcut {0}: {1}");
	/**
	 * Logged in place of the warning above when a shortcut comes up and there is no repository
	 * session to resolve it through.
	 */
	public static final MIRMessageLiteral WRN_CANNOT_RESOLVE_CONNECTION_SHORTCUT_NO_CMS = new MIRMessageLiteral(MIRLogger.WARNING,
			"Cannot resolve connection shortcut {0} without a repository session");
	public static final MIRMessageLiteral STS_PARSING_EXPRESSIONS = new MIRMessageLiteral(MIRLogger.INFO, "Parsing the expressions");
	public static final MIRMessageLiteral WRN_INVALID_ALIAS_TABLE = new MIRMessageLiteral(MIRLogger.WARNING, "Alias table {0} has no aliased table");
	/**
	 * Logged for each reference that matches no table, column or business object, such as
	 * SALES.NO_COL or F\Nothing; the import goes on and the reference adds no lineage.
	 */
	public static final MIRMessageLiteral WRN_OBJECT_NOT_FOUND = new MIRMessageLiteral(MIRLogger.WARNING, "Object not found: {0}");
}
