/*
 * Unit-tests three helpers of the import without running a job. They cover the table registry's
 * lookup rules, the parsing of multi-source catalog names and owners, and the ordering of version
 * strings.
 */
package MITI.bridges.bo.InformationDesignTool.Import;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import MITI.bridges.bo.common.Version;
import MITI.sdk.MIRClass;

import org.junit.jupiter.api.Test;

public class ImportHelpersTest
{
	@Test
	public void tableRegistryMatchesGivenPartsAndRefusesConflicts()
	{
		TableRegistry registry = new TableRegistry();
		MIRClass sales = new MIRClass();
		MIRClass otherSales = new MIRClass();
		MIRClass alias = new MIRClass();
		registry.add("", "PUBLIC", "SALES", sales);
		registry.add("", "ARCHIVE", "SALES", otherSales);
		registry.add("", "", "BUYER", alias);
		// Lookups ignore case, and a table registered with an empty schema is found by a lookup
		// with an empty schema.
		assertSame(sales, registry.get("", "public", "sales"));
		assertSame(alias, registry.get("", "", "buyer"));
		// two tables fit a lookup without schema
		assertNull(registry.get("", "", "SALES"));
		// A given schema must match, and BUYER was registered without one.
		assertNull(registry.get("", "PUBLIC", "BUYER"));
	}

	@Test
	public void multiSourceNamesAndOwnerTokens()
	{
		assertTrue(DataFederatorUtil.isDataFederatorConnection("@catalog('sales')"));
		assertFalse(DataFederatorUtil.isDataFederatorConnection("PUBLIC"));
		// The name is found ignoring case and the spaces around the quoted name.
		assertEquals("sales", DataFederatorUtil.getDataFederatorConnectionName("@Catalog( 'sales' )"));
		// The catalog token is wrapped in double quotes with its inner quote doubled, so it reads
		// as one quoted identifier; unescapeCatalogToken undoes exactly this.
		String quoted = DataFederatorUtil.preprocessExpression("@catalog('a\"b').\"S.P\".T.C");
		assertEquals("\"@catalog('a\"\"b')\".\"S.P\".T.C", quoted);
		assertEquals("@catalog('a\"b').\"S.P\".T.C", DataFederatorUtil.unescapeCatalogToken(quoted));

		// Only the first dot splits the database from the schema, and with no dot the database is
		// empty; building leaves out the dot for an empty database.
		DataFederatorUtil.DataFederatorOwner owner = DataFederatorUtil.parseDataFederatorOwner("SALES.PUBLIC.X");
		assertEquals("SALES", owner.getDatabase());
		assertEquals("PUBLIC.X", owner.getSchema());
		assertEquals("", DataFederatorUtil.parseDataFederatorOwner("PUBLIC").getDatabase());
		assertEquals("SALES.PUBLIC", DataFederatorUtil.buildDataFederatorOwner("SALES", "PUBLIC"));
		assertEquals("PUBLIC", DataFederatorUtil.buildDataFederatorOwner("", "PUBLIC"));
	}

	@Test
	public void versionsCompareByParts()
	{
		// Parts compare as numbers, so 14.3.10 is above 14.3.2 though it sorts below it as text. A
		// fourth part does not lift 14.3.1 past 14.3.2, and an empty version sorts below V1430.
		assertTrue(new Version("").compareTo(Version.V1430) < 0);
		assertTrue(new Version("14.3.1.999").compareTo(Version.V1432) < 0);
		assertTrue(new Version("14.3.10").compareTo(Version.V1432) > 0);
		assertEquals(0, new Version("14.3.2").compareTo(Version.V1432));
	}
}
