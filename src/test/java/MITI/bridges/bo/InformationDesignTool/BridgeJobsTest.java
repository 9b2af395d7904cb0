/*
 * Runs the bridge end to end through Jobs and checks the text it prints. The tree of imported
 * models with their lineage goes to the standard output, and log lines go to the error stream.
 * Import tests read business layers, universe files and repository universes. Export tests chain
 * an import and an export in one argument list and then read back the JSON files written. Jobs.run
 * is used where a test checks the exit status of a failing job.
 */
package MITI.bridges.bo.InformationDesignTool;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * One test for each job the README starts.
 */
public class BridgeJobsTest
{
	/**
	 * Login options for the repository tests; the wrong-password and no-login cases build their
	 * arguments by hand instead.
	 */
	static final String[] LOGIN = { "Server=localhost", "User=admin", "Password=secret" };

	/**
	 * Puts tail first and head after it, so args(LOGIN, "import", "UnxId=106") gives import,
	 * UnxId=106, then the three login options; with an empty tail the result is a copy of head.
	 */
	static String[] args(String[] head, String... tail)
	{
		String[] all = new String[head.length + tail.length];
		System.arraycopy(tail, 0, all, 0, tail.length);
		System.arraycopy(head, 0, all, tail.length, head.length);
		return all;
	}

	@Test
	public void importBusinessLayerFileShowsLineage()
	{
		// Each object line gives name, kind and type. Lines indented eight spaces follow it: = for
		// the expression, then <- for each source, so CUSTOMER.NAME resolves to
		// PUBLIC.CUSTOMER.NAME.
		Jobs job = Jobs.ok("import", "File=examples/sales/sales.blx", "ImportJoins=true");
		// business objects, details, @Select and hidden objects
		assertTrue(job.out.contains("Customer Name (Dimension) : STRING\n        = CUSTOMER.NAME\n        <- PUBLIC.CUSTOMER.NAME\n"), job.out);
		assertTrue(job.out.contains("City (Detail) : STRING\n        = CUSTOMER.CITY\n        <- PUBLIC.CUSTOMER.CITY\n"));
		// An @Select resolves to the business object it names, Customer Name in folder Customer,
		// not to a database column.
		assertTrue(job.out.contains("= @Select(Customer\\Customer Name)\n        <- Customer.Customer Name\n"));
		assertTrue(job.out.contains("Sale Id (Dimension) : NUMERIC hidden"));
		// the derived table reads its source table, the calculated column its source column
		assertTrue(job.out.contains("S WHERE S.AMOUNT > 100\n      <- PUBLIC.SALES\n"));
		assertTrue(job.out.contains("PRICE_WITH_TAX : NUMERIC\n        = PRODUCT.PRICE * 1.2\n        <- PRODUCT.PRICE\n"));
		// a join reads the columns of its condition
		assertTrue(job.out.contains("= SALES.CUST_ID=CUSTOMER.ID\n        <- PUBLIC.SALES.CUST_ID\n        <- PUBLIC.CUSTOMER.ID\n"));
		// The unresolved column is only warned about, and the job still succeeds.
		assertTrue(job.err.contains("WARNING: Object not found: SALES.NO_SUCH_COLUMN"), job.err);
	}

	@Test
	public void importUniverseFileDeletesItsRetrievedCopy(@TempDir Path temp)
	{
		// The retrieved copy of the universe goes to the JVM temp directory, so pointing
		// java.io.tmpdir at an empty TempDir lets the test see the copy deleted when the import
		// ends; finally restores the old value for later tests.
		String tmp = System.getProperty("java.io.tmpdir");
		System.setProperty("java.io.tmpdir", temp.toString());
		try
		{
			Jobs job = Jobs.ok("import", "File=examples/sales.unx");
			assertTrue(job.out.startsWith("Model sales.unx\n"));
			assertTrue(job.out.contains("<- PUBLIC.SALES.AMOUNT"));
			assertEquals(0, temp.toFile().list().length);
		}
		finally
		{
			System.setProperty("java.io.tmpdir", tmp);
		}
	}

	@Test
	public void importUniverseFromRepositoryResolvesItsConnectionShortcut()
	{
		// Id 106 is the one the browse lists for sales.unx; the import logs the connection
		// shortcut it resolves and prints the connection it found.
		Jobs job = Jobs.ok(args(LOGIN, "import", "UnxId=106"));
		assertTrue(job.out.startsWith("Model sales.unx\n"));
		assertTrue(job.err.contains("Resolving connection shortcut Connections/sales.cnx"));
		assertTrue(job.out.contains("MIRStoreConnection sales\n    DataSource=sales\n"), job.out);
	}

	@Test
	public void testImportChecksTheFile()
	{
		// A test job prints only its verdict; a missing file makes it exit with status 1.
		assertEquals("Test succeeded\n", Jobs.ok("test", "import", "File=examples/sales/sales.blx").out);
		Jobs job = Jobs.run("test", "import", "File=examples/nothing.blx");
		assertEquals(1, job.status);
		assertTrue(job.err.contains("Could not find universe examples/nothing.blx"));
	}

	@Test
	public void browseImportListsFoldersWithUniverses()
	{
		Jobs job = Jobs.ok(args(LOGIN, "browse", "import"));
		assertTrue(job.out.startsWith("Repository localhost\n  MIRFolder Universes"));
		// Each deeper folder adds two spaces of indent, and each universe line carries its
		// repository id.
		assertTrue(job.out.contains("MIRFolder Archive (Universe Folder)\n        MIRStoreContent ledger.unx (Universe (information design tool)) id=104"), job.out);
		assertTrue(job.out.contains("sales.unx (Universe (information design tool)) id=106"));
		// empty folders are left out
		assertFalse(job.out.contains("Empty"));
	}

	@Test
	public void exportWritesFoundationAndBusinessLayerThatImportAgain(@TempDir Path dir) throws Exception
	{
		// One argument list imports the universe and then exports the imported model, keeping
		// outer joins.
		Jobs job = Jobs.ok("import", "File=examples/sales.unx", "ImportJoins=true",
				"export", "Directory=" + dir, "ConnectionFile=examples/sales/sales.cnx", "OuterJoins=true");
		assertTrue(job.out.contains("Wrote " + new File(dir.toFile(), "sales.blx").getPath()));
		ObjectMapper json = new ObjectMapper();
		JsonNode dfx = json.readTree(new File(dir.toFile(), "sales.dfx"));
		// columns come from the database, whatever the universe listed
		JsonNode customer = dfx.get("tables").get(0);
		assertEquals("CUSTOMER", customer.get("name").asText());
		assertEquals("BIRTH_DATE", customer.get("columns").get(3).get("name").asText());
		assertEquals("Customers\n", customer.get("description").asText());
		String joins = dfx.get("joins").toString();
		// Exported join expressions qualify tables with their schema, and SALES to PRODUCT keeps
		// its left outer type because OuterJoins is true.
		assertTrue(joins.contains("\"expression\":\"PUBLIC.SALES.CUST_ID=PUBLIC.CUSTOMER.ID\",\"leftTable\":\"SALES\",\"rightTable\":\"CUSTOMER\",\"cardinality\":\"CN_1\",\"outerType\":\"OUTER_NONE\""), joins);
		assertTrue(joins.contains("\"leftTable\":\"SALES\",\"rightTable\":\"PRODUCT\",\"cardinality\":\"CN_1\",\"outerType\":\"OUTER_LEFT\""), joins);
		String blx = json.readTree(new File(dir.toFile(), "sales.blx")).toString();
		assertTrue(blx.contains("\"name\":\"Customer Name\""));
		assertTrue(blx.contains("\"select\":\"PUBLIC.CUSTOMER.NAME\""));
		// The hidden object is written with state HIDDEN under its identifier 2.5.
		assertTrue(blx.contains("\"name\":\"Sale Id\",\"description\":\"\",\"identifier\":\"2.5\",\"state\":\"HIDDEN\""), blx);

		// Reading the exported layer back shows the qualified expressions resolving to the same
		// columns.
		Jobs again = Jobs.ok("import", "File=" + new File(dir.toFile(), "sales.blx"), "ImportJoins=true");
		assertTrue(again.out.contains("= PUBLIC.CUSTOMER.NAME\n        <- PUBLIC.CUSTOMER.NAME\n"), again.out);
		assertTrue(again.out.contains("= PUBLIC.SALES.CUST_ID=PUBLIC.CUSTOMER.ID\n"));
	}

	@Test
	public void testExportNeedsTheOutputDirectory(@TempDir Path dir)
	{
		assertEquals("Test succeeded\n", Jobs.ok("test", "export", "Directory=" + dir, "ConnectionFile=examples/sales/sales.cnx").out);
		Jobs job = Jobs.run("test", "export", "Directory=" + dir.resolve("none"), "ConnectionFile=examples/sales/sales.cnx");
		assertEquals(1, job.status);
		assertTrue(job.err.contains("The output directory " + dir.resolve("none") + " does not exist"), job.err);
	}

	@Test
	public void browseExportListsFoldersWithUniverses(@TempDir Path dir)
	{
		Jobs job = Jobs.ok(args(LOGIN, "browse", "export", "Directory=" + dir, "ConnectionFile=examples/sales/sales.cnx"));
		assertTrue(job.out.contains("MIRFolder Sales (Universe Folder)\n      MIRStoreContent sales.unx (Universe (information design tool)) id=106"), job.out);
		// a failed login leaves no session, and no repository is browsed without one
		job = Jobs.run("browse", "export", "Server=localhost", "User=admin", "Password=wrong", "Directory=" + dir, "ConnectionFile=examples/sales/sales.cnx");
		assertEquals(1, job.status);
		assertTrue(job.err.contains("ERROR: Login of user admin to server localhost failed"), job.err);
		// With no login options the browse finds nothing, says so and exits with status 1; job.err
		// only serves as the assertion message.
		job = Jobs.run("browse", "export", "Directory=" + dir, "ConnectionFile=examples/sales/sales.cnx");
		assertEquals(1, job.status);
		assertEquals("Browse returned nothing\n", job.out, job.err);
	}

	@Test
	public void importMultiSourceBusinessLayer()
	{
		Jobs job = Jobs.ok("import", "File=examples/multisource/multi.blx", "ImportJoins=true");
		// The @catalog prefix and quoted owner are stripped to reach PUBLIC.CUSTOMER.NAME, and the
		// connection name joins the catalog name sales with the database part SALES of the owner
		// SALES.PUBLIC.
		assertTrue(job.out.contains("= @catalog('sales').\"SALES.PUBLIC\".CUSTOMER.NAME\n        <- PUBLIC.CUSTOMER.NAME\n"), job.out);
		assertTrue(job.out.contains("MIRStoreConnection sales/SALES\n"));
	}

	@Test
	public void importOlapBusinessLayer()
	{
		Jobs job = Jobs.ok("import", "File=examples/olap/olap.blx");
		// A cube becomes a dimension of kind Class, and its measure is typed number.
		assertTrue(job.out.contains("MIRDimension Sales Cube (Class)"), job.out);
		assertTrue(job.out.contains("MIRMeasure Amount (Measure) : number"));
		assertTrue(job.out.contains("MIRStoreConnection sales\n"));
	}
}
