package MITI.bridges.bo.InformationDesignTool.Import;

import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRClassifierMap;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFeatureMap;
import MITI.sdk.MIRJoin;
import MITI.sdk.MIROperation;
import MITI.util.log.MIRLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Links the model objects an expression names as sources of its mapping. A small tokenizer, not a
 * SQL grammar: column references [catalog.][schema.]table.column, @Select(Folder\Object), the
 * tables after FROM and JOIN, and the select items of a derived table.
 */
public class ExpressionParser
{
	// Token kinds
	private static final int NAME = 0, QUOTED = 1, DOT = 2, LP = 3, RP = 4, COMMA = 5, LITERAL = 6, OBJECT = 7, OTHER = 8;

	/**
	 * Checked in upper case; these are never taken as table, column or alias names.
	 */
	private static final Set<String> KEYWORDS = new HashSet<String>(Arrays.asList(("SELECT FROM WHERE AND OR NOT AS JOIN ON USING "
			+ "INNER LEFT RIGHT FULL OUTER CROSS NATURAL GROUP BY ORDER HAVING UNION INTERSECT EXCEPT MINUS ALL DISTINCT "
			+ "CASE WHEN THEN ELSE END IN IS NULL LIKE BETWEEN EXISTS ASC DESC LIMIT WITH OVER PARTITION").split(" ")));

	// Keywords that end a select list
	private static final Set<String> LIST_END = new HashSet<String>(Arrays.asList("FROM", "UNION", "INTERSECT", "EXCEPT", "MINUS", "ORDER"));

	/**
	 * start and end are character offsets into expression, end exclusive; for QUOTED and @ tokens
	 * text is the inner text, not that slice.
	 */
	private record Token(int kind, String text, int start, int end) {}

	/** 0: business objects and joins (no table is discovered), 1: derived tables and calculated columns */
	public int context = 0;
	/** The short name of the connection the expression runs on, or null */
	public String connectionContext = null;
	/** The join whose condition is parsed, or null */
	public MIRJoin joinContext = null;

	private final MIRLogger logger;
	private final MIRBoInformationDesignToolImport bridge;
	// Expression database type of the connection; the rules here do not depend on it
	private int databaseType = 0;

	// The expression being parsed
	private String expression;
	private List<Token> tokens;
	private boolean[] done;
	private Map<String, MIRClassifier> aliases;
	private List<MIRClassifier> fromTables;

	public ExpressionParser(MIRLogger logger, MIRBoInformationDesignToolImport bridge)
	{
		this.logger = logger;
		this.bridge = bridge;
	}

	public void setDatabaseType(int databaseType)
	{
		this.databaseType = databaseType;
	}

	/**
	 * Parse the operation of a feature map; the columns and objects it names become its sources
	 */
	public void parse(MIRFeatureMap map)
	{
		if (start(map.getOperation()))
		{
			// No classifier map: the tables only give aliases and the bare-column lookup list, and
			// become no sources.
			readTables(null);
			scan(0, tokens.size(), map);
		}
	}

	/**
	 * Parse the query of a derived table: the tables it reads become sources of the classifier
	 * map, and each select item feeds the derived table's column of its name.
	 */
	public void parse(MIRClassifierMap map)
	{
		if (!start(map.getOperation()))
			return;
		readTables(map);
		// Parenthesis depth, so only a top-level SELECT feeds the derived table's columns;
		// sub-query select lists do not.
		int depth = 0;
		for (int i = 0; i < tokens.size(); i++)
		{
			int kind = tokens.get(i).kind;
			if (kind == LP)
				depth++;
			else if (kind == RP)
				depth--;
			else if ((depth == 0) && is(i, "SELECT"))
				i = selectList(i + 1, map.getDestinationClassifier());
		}
		// References elsewhere (WHERE, ON, ...) are resolved but feed no column
		scan(0, tokens.size(), null);
	}

	private boolean start(String operation)
	{
		// Nothing is parsed for a blank operation, and the state of the previous expression stays
		// as it was.
		if ((operation == null) || operation.trim().isEmpty())
			return false;
		logger.log(MIRLogger.DEBUG, "Parsing expression: " + operation);
		tokenize(operation);
		// One flag per token, all false; each parse starts with fresh aliases and FROM tables.
		done = new boolean[tokens.size()];
		aliases = new TreeMap<String, MIRClassifier>(String.CASE_INSENSITIVE_ORDER);
		fromTables = new ArrayList<MIRClassifier>();
		return true;
	}

	/**
	 * Split the expression into tokens. Comments are dropped; string literals, @Prompt,
	 * @Variable and @Where are opaque; @Select(...) is one token holding its argument.
	 */
	private void tokenize(String s)
	{
		expression = s;
		tokens = new ArrayList<Token>();
		int n = s.length();
		int i = 0;
		while (i < n)
		{
			char c = s.charAt(i);
			int start = i;
			int kind = OTHER;
			String text = null;
			if (Character.isWhitespace(c))
			{
				i++;
				continue;
			}
			else if (s.startsWith("--", i))
			{
				// A line comment runs to the newline, which is then skipped as whitespace; an
				// unclosed block comment drops the rest.
				int end = s.indexOf('\n', i);
				i = (end < 0) ? n : end;
				continue;
			}
			else if (s.startsWith("/*", i))
			{
				int end = s.indexOf("*/", i + 2);
				i = (end < 0) ? n : end + 2;
				continue;
			}
			else if (c == '\'')
			{
				// An unclosed literal runs to the end of the string.
				i = closing(s, i, '\'');
				kind = LITERAL;
			}
			else if ((c == '"') || (c == '[') || (c == '`'))
			{
				// Quoted name; a doubled closing character stands for itself
				String q = (c == '[') ? "]" : String.valueOf(c);
				i = closing(s, i, q.charAt(0));
				// The closing character is cut off only when it was found; Math.max keeps a lone
				// quote at the end from giving a negative range. E.g. [a]]b] gives a]b.
				text = s.substring(start + 1, Math.max(start + 1, s.startsWith(q, i - 1) ? i - 1 : i)).replace(q + q, q);
				kind = QUOTED;
			}
			else if (c == '@')
			{
				int j = i + 1;
				while ((j < n) && Character.isJavaIdentifierPart(s.charAt(j)))
					j++;
				// Any other @name, or one without '(', stays an OTHER token "@name" and its
				// parentheses are tokenized as usual.
				String function = s.substring(i + 1, j).toLowerCase();
				int k = j;
				while ((k < n) && Character.isWhitespace(s.charAt(k)))
					k++;
				i = j;
				if ((k < n) && (s.charAt(k) == '(') && Arrays.asList("select", "where", "prompt", "variable").contains(function))
				{
					// Object paths are read as written; prompt and variable arguments hold strings
					boolean path = function.equals("select") || function.equals("where");
					// For prompt and variable, a ')' inside '...' does not close; for select and
					// where, quotes are part of the path.
					int end = group(s, k, !path);
					text = s.substring(k + 1, end);
					// Ends after the closing ')', or at the end of the string when it is
					// unbalanced.
					i = Math.min(end + 1, n);
					// @Where is OTHER, so the object it names is never a source.
					kind = function.equals("select") ? OBJECT : OTHER;
				}
			}
			else if (Character.isJavaIdentifierStart(c) || (c == '#'))
			{
				// '#' is a name character, so #temp is one NAME.
				while ((i < n) && (Character.isJavaIdentifierPart(s.charAt(i)) || (s.charAt(i) == '#')))
					i++;
				kind = NAME;
			}
			else if (Character.isDigit(c))
			{
				// Letters and dots continue a number, e.g. 1.5E3 is one LITERAL, but 1.5E-3 splits
				// at '-'.
				while ((i < n) && (Character.isLetterOrDigit(s.charAt(i)) || (s.charAt(i) == '.')))
					i++;
				kind = LITERAL;
			}
			else
			{
				i++;
				// Any other character is a one-character token; operators are OTHER.
				kind = (c == '.') ? DOT : (c == '(') ? LP : (c == ')') ? RP : (c == ',') ? COMMA : OTHER;
			}
			tokens.add(new Token(kind, (text == null) ? s.substring(start, i) : text, start, i));
		}
	}

	/**
	 * The position after the quote closing the one at i; a doubled quote does not close
	 */
	private static int closing(String s, int i, char quote)
	{
		for (i++; i < s.length(); i++)
		{
			if (s.charAt(i) == quote)
			{
				// A doubled quote is stepped over, e.g. 'it''s' is one literal.
				if ((i + 1 < s.length()) && (s.charAt(i + 1) == quote))
					i++;
				else
					return i + 1;
			}
		}
		// No closing quote: the length of s.
		return i;
	}

	/**
	 * The position of the parenthesis closing the one at k (escaped ones do not count)
	 */
	private static int group(String s, int k, boolean strings)
	{
		int depth = 0;
		for (int j = k; j < s.length(); j++)
		{
			char c = s.charAt(j);
			if (c == '\u00A7')
				j++;
			else if (strings && (c == '\''))
				j = closing(s, j, '\'') - 1;
			else if (c == '(')
				depth++;
			else if ((c == ')') && (--depth == 0))
				return j;
		}
		return s.length();
	}

	/**
	 * Read the tables after FROM and JOIN of each query with their aliases. A derived table's
	 * classifier map gets them as sources.
	 */
	private void readTables(MIRClassifierMap map)
	{
		// Only a FROM of a query: not EXTRACT(YEAR FROM ...) or TRIM(... FROM ...)
		boolean[] query = new boolean[tokens.size() + 1];
		// query[d] tells whether parenthesis level d holds a SELECT; level 0 is the expression
		// itself. A ')' at level 0 is ignored, so the index never goes negative.
		int depth = 0;
		for (int i = 0; i < tokens.size(); i++)
		{
			int kind = tokens.get(i).kind;
			// Entering a level clears its flag; the array has one slot more than tokens, as depth
			// rises at most once per token.
			if (kind == LP)
				query[++depth] = false;
			else if ((kind == RP) && (depth > 0))
				depth--;
			else if (is(i, "SELECT"))
				query[depth] = true;
			else if (query[depth] && (is(i, "FROM") || is(i, "JOIN")))
			{
				int k = readTable(i + 1, map);
				// Only FROM takes a comma list; JOIN reads one table.
				while (is(i, "FROM") && (k < tokens.size()) && (tokens.get(k).kind == COMMA))
					k = readTable(k + 1, map);
			}
		}
	}

	/**
	 * Read one table (or sub-query) and its alias at k; return the position after them
	 */
	private int readTable(int k, MIRClassifierMap map)
	{
		MIRClassifier table = null;
		if ((k < tokens.size()) && (tokens.get(k).kind == LP))
		{
			// A sub-query: its own tables are read apart, its alias names no table
			k = close(k) + 1;
		}
		else
		{
			int j = chain(k);
			// Nothing is read for a keyword, more than three name parts, or a name followed by '('
			// such as a table function.
			if ((j < k) || isKeyword(k) || (j - k > 4) || ((j + 1 < tokens.size()) && (tokens.get(j + 1).kind == LP)))
				return k;
			List<String> parts = parts(k, j);
			table = table(parts, text(k, j));
			if (table != null)
			{
				if (map != null)
					MIRBridgeLib.addSourceClassifier(map, table);
				fromTables.add(table);
			}
			// The table's own last name serves as an alias unless already taken; the value is null
			// for a table not found, and column() then stops without a second report.
			aliases.putIfAbsent(parts.get(parts.size() - 1), table);
			// The name tokens and their dots are marked so scan does not read them as column
			// references.
			Arrays.fill(done, k, j + 1, true);
			k = j + 1;
		}
		// Alias: T AS A or T A
		if (is(k, "AS"))
			done[k++] = true;
		// A keyword such as WHERE or JOIN is not taken as an alias; a sub-query's alias maps to
		// null.
		if (isName(k) && !isKeyword(k))
		{
			aliases.put(tokens.get(k).text, table);
			done[k++] = true;
		}
		return k;
	}

	/**
	 * Read the select list starting at k up to FROM; return the position where it ends
	 */
	private int selectList(int k, MIRClassifier table)
	{
		int from = k;
		int depth = 0;
		for (;; k++)
		{
			// The end of tokens or a top-level list-end keyword acts as a comma, flushing the last
			// item.
			boolean end = (k >= tokens.size()) || ((depth == 0) && (tokens.get(k).kind == NAME) && LIST_END.contains(tokens.get(k).text.toUpperCase()));
			int kind = end ? COMMA : tokens.get(k).kind;
			if ((kind == COMMA) && (depth == 0))
			{
				if (k > from)
					selectItem(from, k, table);
				from = k + 1;
				if (end)
					return k;
			}
			else if (kind == LP)
				depth++;
			else if ((kind == RP) && (--depth < 0))
				return k;
		}
	}

	/**
	 * One select item [a, b): expr [AS] name, or a column named by its own name
	 */
	private void selectItem(int a, int b, MIRClassifier table)
	{
		String name = null;
		// b > a here: the caller skips empty items.
		Token last = tokens.get(b - 1);
		if (isName(b - 1) && !isKeyword(b - 1))
		{
			int previous = (b - 2 >= a) ? tokens.get(b - 2).kind : -1;
			// A lone name or the last part of a dotted one names the column after itself, e.g.
			// t.amount feeds amount; the token stays to be resolved.
			if ((previous == -1) || (previous == DOT))
			{
				name = last.text;
			}
			else if ((previous == NAME) || (previous == QUOTED) || (previous == RP) || (previous == LITERAL))
			{
				// Alias, not a reference
				name = last.text;
				done[b - 1] = true;
			}
		}
		// Without a name or such a column the references are still resolved but feed nothing.
		MIRFeature column = (name == null) ? null : feature(table, name);
		MIRFeatureMap target = (column == null) ? null : MIRBridgeLib.getDestinationOfFeatureMap(column, true);
		scan(a, b, target);
		// Marks the whole item, so the final scan of parse(MIRClassifierMap) does not resolve it
		// again.
		Arrays.fill(done, a, b, true);
	}

	/**
	 * Resolve the references among tokens [a, b) and add them as sources of target (if any)
	 */
	private void scan(int a, int b, MIRFeatureMap target)
	{
		for (int i = a; i < b; i++)
		{
			Token t = tokens.get(i);
			if (done[i])
				continue;
			if (t.kind == OBJECT)
			{
				// @Select(Folder\Object): by qualified name, then by identifier
				String name = MIRBoInformationDesignToolImport.removeEscapeCharacters(t.text).trim();
				MIRFeature feature = bridge.getFeatureByQualifiedName(name);
				if (feature == null)
					feature = bridge.getBusinessFeatureByNativeId(name);
				if (feature == null)
					bridge.complainObjectNotFound(name);
				add(target, feature);
				continue;
			}
			int j = chain(i);
			if (j < i)
				continue;
			List<String> parts = parts(i, j);
			boolean call = (j + 1 < b) && (tokens.get(j + 1).kind == LP);
			MIROperation operation = null;
			// Only in context 1, and only schema.name( or catalog.schema.name(, is a call looked
			// up as a procedure; a bare name( is a function.
			if (call && (context == 1) && (parts.size() > 1) && (parts.size() < 4))
			{
				operation = bridge.findOperation(connectionContext, (parts.size() > 2) ? parts.get(0) : "",
						parts.get(parts.size() - 2), parts.get(parts.size() - 1));
			}
			if (operation != null)
			{
				// schema.procedure(...): each argument feeds its parameter, the result feeds the target
				int close = close(j + 1);
				int from = j + 2;
				int depth = 0;
				int position = 1;
				// m runs to close inclusive, where a virtual comma flushes the last argument;
				// position counts top-level commas, so in p(a,,b) b feeds parameter 3.
				for (int m = from; m <= close; m++)
				{
					int kind = (m < close) ? tokens.get(m).kind : COMMA;
					if (kind == LP)
						depth++;
					else if (kind == RP)
						depth--;
					else if ((kind == COMMA) && (depth == 0))
					{
						if (m > from)
							scan(from, m, MIRBridgeLib.getDestinationOfFeatureMap(bridge.getArgumentByPosition(operation.getParametersDataSet(), position), true));
						position++;
						from = m + 1;
					}
				}
				List<MIRFeature> result = operation.getResultDataSet().getFeatures();
				if (!result.isEmpty())
					add(target, result.get(0));
				// Resume after the ')', past the arguments already scanned.
				i = close;
			}
			else if (call || ((j + 1 < b) && (tokens.get(j + 1).kind == DOT)))
			{
				// A function (its arguments are read next), or T.*
				i = j;
			}
			else if (parts.size() > 4)
			{
				bridge.complainObjectNotFound(text(i, j));
				i = j;
			}
			else if (parts.size() > 1)
			{
				// Two to four parts: the last is the column, the rest its table.
				add(target, column(parts, text(i, j)));
				i = j;
			}
			else if (!isKeyword(i))
			{
				// A bare column name: looked up in the tables the query reads
				MIRFeature column = null;
				for (MIRClassifier table : fromTables)
				{
					if (column == null)
						column = feature(table, t.text);
				}
				add(target, column);
			}
		}
	}

	/**
	 * Resolve [[catalog.]schema.]table.column; report a name that resolves to nothing
	 */
	private MIRFeature column(List<String> parts, String fullName)
	{
		int n = parts.size();
		MIRClassifier table;
		// Only a two-part name goes through an alias; t.a.b looks t up as a schema.
		if ((n == 2) && aliases.containsKey(parts.get(0)))
		{
			// Through an alias of the query; none for a sub-query or a table not found
			table = aliases.get(parts.get(0));
		}
		else
		{
			table = table(parts.subList(0, n - 1), fullName);
		}
		if (table == null)
			return null;
		String name = parts.get(n - 1);
		MIRFeature column = feature(table, name);
		// A discovered table takes any column
		if ((column == null) && (table instanceof MIRClass) && !bridge.isTableDefined((MIRClass) table))
			column = bridge.createColumn((MIRClass) table, name);
		if (column == null)
			bridge.complainObjectNotFound(fullName);
		return column;
	}

	/**
	 * Resolve [catalog.][schema.]table. A table not in the data foundation is discovered in
	 * context 1 when each of its parts is given, and reported otherwise.
	 */
	private MIRClassifier table(List<String> parts, String fullName)
	{
		int n = parts.size();
		String name = parts.get(n - 1);
		String schema = (n > 1) ? parts.get(n - 2) : "";
		String catalog = (n > 2) ? parts.get(n - 3) : "";
		MIRClassifier table = bridge.findTable(joinContext, connectionContext, catalog, schema, name);
		// Context 0 never creates a table, nor does a name with an empty part such as "".
		if ((table == null) && (context == 1) && !parts.contains(""))
			table = bridge.createTable(connectionContext, catalog, schema, name);
		if (table == null)
			bridge.complainObjectNotFound(fullName);
		return table;
	}

	/**
	 * The feature of a physical name, else of that name in another case
	 */
	private MIRFeature feature(MIRClassifier table, String name)
	{
		// Case is ignored only when findColumn finds nothing; then the first feature in order
		// wins.
		MIRFeature feature = bridge.findColumn(table, name);
		for (MIRFeature f : table.getFeatures())
		{
			if ((feature == null) && name.equalsIgnoreCase(MIRBridgeLib.getPhysicalName(f)))
				feature = f;
		}
		return feature;
	}

	private static void add(MIRFeatureMap map, MIRFeature source)
	{
		if ((map != null) && (source != null))
			MIRBridgeLib.addSourceFeature(map, source);
	}

	/**
	 * The last token of the dotted name starting at k, k - 1 if there is none
	 */
	private int chain(int k)
	{
		if (!isName(k))
			return k - 1;
		// A trailing dot ends the chain before it: "t." is just t.
		while ((k + 2 < tokens.size()) && (tokens.get(k + 1).kind == DOT) && isName(k + 2))
			k += 2;
		return k;
	}

	private List<String> parts(int a, int j)
	{
		List<String> parts = new ArrayList<String>();
		// Name tokens sit at a, a+2, ..., between the dots.
		for (int k = a; k <= j; k += 2)
			parts.add(tokens.get(k).text);
		return parts;
	}

	private String text(int a, int j)
	{
		// The source text with its spacing and quotes, for messages.
		return expression.substring(tokens.get(a).start, tokens.get(j).end);
	}

	/**
	 * The parenthesis closing the one at k, or the end
	 */
	private int close(int k)
	{
		int depth = 0;
		for (; k < tokens.size(); k++)
		{
			int kind = tokens.get(k).kind;
			if (kind == LP)
				depth++;
			else if ((kind == RP) && (--depth == 0))
				return k;
		}
		// Unbalanced: tokens.size().
		return k;
	}

	private boolean isName(int k)
	{
		return (k < tokens.size()) && ((tokens.get(k).kind == NAME) || (tokens.get(k).kind == QUOTED));
	}

	private boolean isKeyword(int k)
	{
		// Quoted names are never keywords, so "FROM" in quotes is a name.
		return (tokens.get(k).kind == NAME) && KEYWORDS.contains(tokens.get(k).text.toUpperCase());
	}

	private boolean is(int k, String keyword)
	{
		return (k < tokens.size()) && (tokens.get(k).kind == NAME) && tokens.get(k).text.equalsIgnoreCase(keyword);
	}
}
