package MITI.bridges.bo.InformationDesignTool.Import;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Names of multi-source data foundations. A table's connection is written @catalog('NAME'), its
 * owner is the token "catalog.schema".
 */
public class DataFederatorUtil
{
	private static final String CATALOG = "@catalog\\s*\\(\\s*'((?:[^']|'')*)'\\s*\\)";
	private static final Pattern CATALOG_TOKEN = Pattern.compile(CATALOG, Pattern.CASE_INSENSITIVE);
	private static final Pattern QUOTED_CATALOG_TOKEN = Pattern.compile("\"(" + CATALOG + ")\"", Pattern.CASE_INSENSITIVE);

	/**
	 * The catalog and schema of a multi-source owner token
	 */
	public static class DataFederatorOwner
	{
		private final String database;
		private final String schema;

		private DataFederatorOwner(String database, String schema)
		{
			this.database = database;
			this.schema = schema;
		}

		public String getDatabase()
		{
			return database;
		}

		public String getSchema()
		{
			return schema;
		}
	}

	public static boolean isDataFederatorConnection(String s)
	{
		// The whole trimmed string must be the token: "@catalog('x').T" is not a connection.
		return (s != null) && CATALOG_TOKEN.matcher(s.trim()).matches();
	}

	/**
	 * NAME of @catalog('NAME'); any other string is returned as it is
	 */
	public static String getDataFederatorConnectionName(String s)
	{
		Matcher m = CATALOG_TOKEN.matcher((s == null) ? "" : s.trim());
		// Without a match the input comes back untrimmed, and null stays null.
		return m.matches() ? m.group(1).replace("''", "'") : s;
	}

	/**
	 * Quote each @catalog('...') as one name part, doubling the double quotes inside it. For
	 * example @catalog('sales')."SALES.PUBLIC".CUSTOMER gives "@catalog('sales')"."SALES.PUBLIC".CUSTOMER
	 */
	public static String preprocessExpression(String expression)
	{
		if (expression == null)
			return null;
		// quoteReplacement keeps any $ or \ in the token literal instead of reading them as group
		// references.
		return CATALOG_TOKEN.matcher(expression).replaceAll(m -> Matcher.quoteReplacement("\"" + m.group().replace("\"", "\"\"") + "\""));
	}

	/**
	 * Undo preprocessExpression on a name (for messages)
	 */
	public static String unescapeCatalogToken(String name)
	{
		if (name == null)
			return null;
		// Group 1 is the token inside the outer double quotes; its doubled double quotes are
		// halved back.
		return QUOTED_CATALOG_TOKEN.matcher(name).replaceAll(m -> Matcher.quoteReplacement(m.group(1).replace("\"\"", "\"")));
	}

	/**
	 * Split "catalog.schema" at its first dot; a token without a dot is a schema
	 */
	public static DataFederatorOwner parseDataFederatorOwner(String token)
	{
		String s = (token == null) ? "" : token;
		int dot = s.indexOf('.');
		// Only the first dot splits: "a.b.c" gives catalog "a" and schema "b.c"; null gives "" for
		// both.
		return (dot < 0) ? new DataFederatorOwner("", s) : new DataFederatorOwner(s.substring(0, dot), s.substring(dot + 1));
	}

	/**
	 * "catalog.schema", or the schema alone when there is no catalog
	 */
	public static String buildDataFederatorOwner(String catalog, String schema)
	{
		return ((catalog == null) || catalog.isEmpty()) ? schema : catalog + "." + schema;
	}
}
