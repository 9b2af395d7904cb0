/*
 * Checks how the import resolves expressions and hides objects, and how it copes with missing
 * files and failed logins. universe writes into a temp directory a data foundation and a business
 * layer whose objects select given expressions. The tests import it through Jobs and use sources
 * to cut each object's expression and source lines out of the printed tree. Failing cases are
 * checked by exit status and error stream.
 */
package MITI.bridges.bo.InformationDesignTool.Import;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import MITI.bridges.bo.InformationDesignTool.Jobs;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class ImportRulesTest
{
	static String object(String name, String id, String select)
	{
		return "{\"type\":\"Dimension\",\"name\":\"" + name + "\",\"identifier\":\"" + id + "\",\"binding\":{\"type\":\"RelationalBinding\",\"select\":\""
				+ select.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}}";
	}

	/** A universe in dir whose business objects select the given expressions. */
	static Path universe(Path dir, String connection, String... selects) throws Exception
	{
		// SALES holds ID and AMOUNT under PUBLIC. The derived table LATE also reads PUBLIC.OTHER,
		// which the foundation does not list.
		Files.writeString(dir.resolve("u.dfx"), "{\"type\":\"MonoSourceDataFoundation\",\"name\":\"u\",\"connectionPath\":\"" + connection + "\",\"tables\":["
				+ "{\"type\":\"DatabaseTable\",\"name\":\"SALES\",\"owner\":\"PUBLIC\",\"columns\":[{\"type\":\"DatabaseColumn\",\"name\":\"ID\"},{\"type\":\"DatabaseColumn\",\"name\":\"AMOUNT\"}]},"
				+ "{\"type\":\"DerivedTable\",\"name\":\"LATE\",\"expression\":\"SELECT O.X AS LATE_X, S.ID FROM PUBLIC.OTHER O JOIN PUBLIC.SALES S ON O.X = S.ID\","
				+ "\"columns\":[{\"type\":\"DatabaseColumn\",\"name\":\"LATE_X\"},{\"type\":\"DatabaseColumn\",\"name\":\"ID\"}]}]}");
		// Id always comes first at 1.1, so selects[i] becomes object Oi with identifier 1.(i+2);
		// the third expression is O2 at 1.4.
		String objects = object("Id", "1.1", "SALES.ID");
		for (int i = 0; i < selects.length; i++)
			objects += "," + object("O" + i, "1." + (i + 2), selects[i]);
		// Only folder H carries HIDDEN; its child In and the object Inside have no state of their
		// own.
		Files.writeString(dir.resolve("u.blx"), "{\"type\":\"RelationalBusinessLayer\",\"name\":\"u\",\"dataFoundationPath\":\"u.dfx\",\"rootFolder\":"
				+ "{\"type\":\"RootFolder\",\"name\":\"u\",\"children\":[{\"type\":\"Folder\",\"name\":\"F\",\"identifier\":\"1\",\"children\":[" + objects + "]},"
				+ "{\"type\":\"Folder\",\"name\":\"H\",\"identifier\":\"2\",\"state\":\"HIDDEN\",\"children\":[{\"type\":\"Folder\",\"name\":\"In\",\"identifier\":\"2.1\","
				+ "\"children\":[" + object("Inside", "2.1.1", "SALES.AMOUNT") + "]}]}]}}");
		return dir.resolve("u.blx");
	}

	/** The lines below the line of object name, up to the next object. */
	static String sources(String tree, String name)
	{
		// The leading space and the kind around the name keep O1 from matching inside a longer
		// name.
		String rest = tree.substring(tree.indexOf(" " + name + " (Dimension)"));
		// Splits at each newline not followed by eight spaces, keeping only the deeper = and <-
		// lines under the object; for O0 that is its expression and one source.
		return rest.substring(rest.indexOf('\n') + 1).split("\n(?! {8})")[0];
	}

	@Test
	public void expressionsResolveReferencesSkippingStringsAndComments(@TempDir Path dir) throws Exception
	{
		Path blx = universe(dir, new File("examples/sales/sales.cnx").getAbsolutePath(),
				"'SALES.AMOUNT' || SALES.ID",
				"/* SALES.AMOUNT */ \"PUBLIC\".\"SALES\".\"AMOUNT\"",
				"@Select(F\\Id) + @Select(1.1)",
				"NOWHERE.COL + SALES.NO_COL + @Select(F\\Nothing)");
		Jobs job = Jobs.ok("import", "File=" + blx);
		// The quoted literal 'SALES.AMOUNT' is not read as a column, so only SALES.ID becomes a
		// source.
		assertEquals("        = 'SALES.AMOUNT' || SALES.ID\n        <- PUBLIC.SALES.ID", sources(job.out, "O0"));
		assertTrue(sources(job.out, "O1").endsWith("<- PUBLIC.SALES.AMOUNT"), job.out);
		// Both the path F\Id and the identifier 1.1 lead to object Id.
		assertTrue(sources(job.out, "O2").endsWith("<- F.Id"));
		assertFalse(sources(job.out, "O3").contains("<-"), job.out);
		assertTrue(job.err.contains("WARNING: Object not found: NOWHERE.COL"), job.err);
		assertTrue(job.err.contains("WARNING: Object not found: SALES.NO_COL"));
		assertTrue(job.err.contains("WARNING: Object not found: F\\Nothing"));
		// a business object never creates a table; a derived table discovers the tables it reads
		assertFalse(job.out.contains("MIRClass NOWHERE"));
		// The discovered OTHER gets the column X that the derived table selects, typed undefined.
		assertTrue(job.out.contains("MIRDesignPackage Discovered Tables (Discovered Tables)\n      MIRClass OTHER (Table)\n        MIRAttribute X : undefined\n"), job.out);
		assertTrue(job.out.contains("MIRDimensionAttribute LATE_X : UNKNOWN\n        <- PUBLIC.OTHER.X\n"));
		assertTrue(job.out.contains("<- PUBLIC.OTHER\n      <- PUBLIC.SALES\n"));
	}

	@Test
	public void aHiddenFolderHidesAllItHolds(@TempDir Path dir) throws Exception
	{
		Jobs job = Jobs.ok("import", "File=" + universe(dir, new File("examples/sales/sales.cnx").getAbsolutePath()));
		// In and Inside are hidden only through folder H.
		assertTrue(job.out.contains("MIRDimension In (Class) type=0 hidden\n        MIRDimensionAttribute Inside (Dimension) : undefined hidden\n"), job.out);
		assertTrue(job.out.contains("MIRDimensionAttribute Id (Dimension) : undefined\n"));
	}

	@Test
	public void missingFilesStopTheImportButAMissingConnectionDoesNot(@TempDir Path dir) throws Exception
	{
		Jobs job = Jobs.run("import", "File=" + dir.resolve("none.blx"));
		assertEquals(1, job.status);
		assertTrue(job.err.contains("Could not find universe " + dir.resolve("none.blx")), job.err);

		// The relative connection path is looked for beside the universe. Its absence gives a
		// warning and an error, yet lineage still comes from the foundation.
		Path blx = universe(dir, "none.cnx", "SALES.AMOUNT");
		job = Jobs.ok("import", "File=" + blx);
		assertTrue(job.err.contains("WARNING: File not found: " + dir.resolve("none.cnx")), job.err);
		assertTrue(job.err.contains("ERROR: Could not open the connection"));
		assertTrue(job.out.contains("= SALES.AMOUNT\n        <- PUBLIC.SALES.AMOUNT\n"), job.out);

		// Without the data foundation the import stops with status 1.
		Files.delete(dir.resolve("u.dfx"));
		job = Jobs.run("import", "File=" + blx);
		assertEquals(1, job.status);
		assertTrue(job.err.contains("ERROR: File not found: " + dir.resolve("u.dfx")), job.err);
	}

	@Test
	public void loginFailuresStopRepositoryJobs()
	{
		Jobs job = Jobs.run("import", "UnxId=106", "Server=localhost", "User=admin", "Password=wrong");
		assertEquals(1, job.status);
		assertTrue(job.err.contains("ERROR: Login of user admin to server localhost failed"), job.err);
		assertTrue(job.err.contains("ERROR: The import produced no model"));

		// An unknown authentication mode fails the test job, which still prints its verdict.
		job = Jobs.run("test", "import", "UnxId=106", "Server=localhost", "User=admin", "Password=secret", "Authentication=Kerberos");
		assertTrue(job.err.contains("ERROR: Unknown authentication mode: Kerberos"), job.err);
		assertEquals("Test failed\n", job.out);

		job = Jobs.run("browse", "import", "Server=localhost", "User=expired", "Password=secret");
		assertTrue(job.err.contains("ERROR: The password has expired"), job.err);
		assertEquals("Browse returned nothing\n", job.out);

		job = Jobs.run("import", "UnxId=106", "User=admin");
		assertTrue(job.err.contains("ERROR: Missing required option Server"), job.err);

		// A non-numeric id is reported as invalid, and then as a universe that cannot be found.
		job = Jobs.run("test", "import", "UnxId=abc", "Server=localhost", "User=admin", "Password=secret");
		assertTrue(job.err.contains("ERROR: Invalid universe id: abc"), job.err);
		assertTrue(job.err.contains("ERROR: Could not find universe abc"));
	}
}
