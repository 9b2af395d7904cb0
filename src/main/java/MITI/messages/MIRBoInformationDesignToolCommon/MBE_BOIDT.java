/*
 * Declares, as static final constants, the option keys and log messages of the export job, so the
 * class holds no state. Each parameter literal names a Key=value option that a job passes, as the
 * tests pass Directory, ConnectionFile and OuterJoins. Each message literal pairs a log severity
 * with a text whose {0} and {1} slots take the values logged with it.
 */
package MITI.messages.MIRBoInformationDesignToolCommon;

import MITI.util.log.MIRLogger;
import MITI.util.text.MIREnumLiteral;
import MITI.util.text.MIRMessageLiteral;
import MITI.util.text.MIRParameterLiteral;

/**
 * Parameters and messages of the Export bridge.
 */
public class MBE_BOIDT extends MBC_BOIDT
{
	// Parameters
	public static final MIRParameterLiteral BP_DIRECTORY = new MIRParameterLiteral("Directory", "");
	/**
	 * Absolute or relative path of the connection whose database gives exported tables their
	 * columns; the round-trip test finds BIRTH_DATE in CUSTOMER whatever the universe listed.
	 */
	public static final MIRParameterLiteral BP_CONNECTION_FILE = new MIRParameterLiteral("ConnectionFile", "");
	public static final MIRParameterLiteral BP_DATABASE_CATALOG_QUALIFIER = new MIRParameterLiteral("CatalogQualifier", "");
	/**
	 * With OuterJoins=true, joins keep their outer type in the exported foundation; with false,
	 * the export rules test finds every one of its four joins written as OUTER_NONE.
	 */
	public static final MIRParameterLiteral BP_DATA_MODEL_OUTER_JOINS = new MIRParameterLiteral("OuterJoins", "false");
	/**
	 * Takes one of the two enum literals below as its value; the value paired with the key matches
	 * the first of them, Autodetect.
	 */
	public static final MIRParameterLiteral BP_DIMENSIONAL_MODELING_DETECTION = new MIRParameterLiteral("DimensionalDetection", "Autodetect");
	public static final MIREnumLiteral BP_DIMENSIONAL_MODELING_DETECTION_ENUM_AUTODETECT_FROM_RELATIONAL_SCHEMA = new MIREnumLiteral("Autodetect");
	public static final MIREnumLiteral BP_DIMENSIONAL_MODELING_DETECTION_ENUM_MANUALLY_SPECIFIED_FACTS_AND_DIMENSIONS = new MIREnumLiteral("Manual");
	public static final MIRParameterLiteral BP_DIMENSIONAL_MODELING_DETECTION_FACT_TABLES = new MIRParameterLiteral("FactTables", "");
	public static final MIRParameterLiteral BP_DIMENSIONAL_MODELING_DETECTION_DIMENSION_TABLES = new MIRParameterLiteral("DimensionTables", "false");

	// Messages
	public static final MIRMessageLiteral ERR_NO_OUTPUT_DIRECTORY = new MIRMessageLiteral(MIRLogger.ERROR, "The output directory {0} does not exist");
	public static final MIRMessageLiteral STS_DETECTED_CONNECTION_DBMS = new MIRMessageLiteral(MIRLogger.INFO, "Connection database: {0} through {1}");
	public static final MIRMessageLiteral WRN_UNKNOWN_CONNECTION_DBMS = new MIRMessageLiteral(MIRLogger.WARNING, "Unknown connection database: {0}");
	public static final MIRMessageLiteral STS_CREATING_DATAFOUNDATION = new MIRMessageLiteral(MIRLogger.INFO, "Creating the data foundation");
	public static final MIRMessageLiteral STS_EXPORTING_TABLES = new MIRMessageLiteral(MIRLogger.INFO, "Exporting the tables");
	public static final MIRMessageLiteral WRN_CANNOT_EXPORT_TABLE = new MIRMessageLiteral(MIRLogger.WARNING, "Cannot export table {0}: {1}");
	public static final MIRMessageLiteral WRN_CANNOT_EXPORT_COLUMN = new MIRMessageLiteral(MIRLogger.WARNING, "Cannot export column {0} of table {1}");
	public static final MIRMessageLiteral STS_EXPORTING_JOINS = new MIRMessageLiteral(MIRLogger.INFO, "Exporting the joins");
	public static final MIRMessageLiteral WRN_CANNOT_EXPORT_JOIN = new MIRMessageLiteral(MIRLogger.WARNING, "Cannot export join {0}: {1}");
	public static final MIRMessageLiteral STS_SAVING_DATA_FOUNDATION = new MIRMessageLiteral(MIRLogger.INFO, "Saving the data foundation to {0}");
	public static final MIRMessageLiteral STS_CREATING_BUSINESSLAYER = new MIRMessageLiteral(MIRLogger.INFO, "Creating the business layer");
	public static final MIRMessageLiteral STS_SAVING_BUSINESS_LAYER = new MIRMessageLiteral(MIRLogger.INFO, "Saving the business layer to {0}");
	public static final MIRMessageLiteral ERR_CANNOT_SAVE_RESOURCE = new MIRMessageLiteral(MIRLogger.ERROR, "Cannot save {0}: {1}");
}
