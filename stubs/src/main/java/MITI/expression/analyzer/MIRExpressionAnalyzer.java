// Stand-in for the host bridge framework: expression language per database family.
package MITI.expression.analyzer;

public class MIRExpressionAnalyzer
{
	private static final String[] FAMILIES = { "ORACLE", "MICROSOFT SQL SERVER", "IBM DB2", "TERADATA", "POSTGRESQL", "MYSQL", "H2", "JDBC" };

	/** A code per database family (1..8) for a data store type starting with its name, 0 when unknown. */
	public static int getExpressionDatabaseType(String dataStoreType)
	{
		for (int i = 0; dataStoreType != null && i < FAMILIES.length; i++)
			if (dataStoreType.toUpperCase().startsWith(FAMILIES[i]))
				return i + 1;
		return 0;
	}
}
