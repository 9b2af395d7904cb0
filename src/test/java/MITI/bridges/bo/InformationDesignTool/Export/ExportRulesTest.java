/*
 * Checks two export rules on small inputs. The join test writes a foundation and an empty business
 * layer as JSON, imports and exports them, then compares each join with outer joins on and off.
 * The second test builds a store model directly through the SDK and runs the export with no job
 * around it. It checks which tables are written and how each measure aggregation wraps its column.
 * It also checks that a model whose metadata origin names another tool is refused.
 */
package MITI.bridges.bo.InformationDesignTool.Export;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import MITI.MIRException;
import MITI.bridges.bo.InformationDesignTool.Jobs;
import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.bridges.javabridge.BridgeOptions;
import MITI.sdk.MIRAttribute;
import MITI.sdk.MIRBaseType;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRConnectionPackage;
import MITI.sdk.MIRDesignPackage;
import MITI.sdk.MIRDimension;
import MITI.sdk.MIRFeatureMap;
import MITI.sdk.MIRMeasure;
import MITI.sdk.MIRMetadataOrigin;
import MITI.sdk.MIRStoreConnection;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.mix.MIRMixManager;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class ExportRulesTest
{
	/**
	 * Absolute, so foundations written into a temp directory still reach the example connection.
	 */
	static final String CONNECTION = new File("examples/sales/sales.cnx").getAbsolutePath();

	/**
	 * Builds one SQLJoin object; expression is inserted as is, so it must hold no double quote or
	 * backslash.
	 */
	static String join(String left, String right, String expression, String cardinality, String outer)
	{
		return "{\"type\":\"SQLJoin\",\"expression\":\"" + expression + "\",\"leftTable\":\"" + left + "\",\"rightTable\":\"" + right
				+ "\",\"cardinality\":\"" + cardinality + "\",\"outerType\":\"" + outer + "\"}";
	}

	/**
	 * Builds a DatabaseTable under owner PUBLIC with one NUMERIC column per name; table("SALES",
	 * "CUST_ID", "PROD_ID") gives two columns, and no names gives an empty array.
	 */
	static String table(String name, String... columns)
	{
		String json = "{\"type\":\"DatabaseTable\",\"name\":\"" + name + "\",\"owner\":\"PUBLIC\",\"columns\":[";
		for (int i = 0; i < columns.length; i++)
			json += (i > 0 ? "," : "") + "{\"type\":\"DatabaseColumn\",\"name\":\"" + columns[i] + "\",\"dataType\":\"NUMERIC\"}";
		return json + "]}";
	}

	/**
	 * Returns the exported joins as compact JSON with every quote removed, so assertions match
	 * key:value pairs. The imported model is named u.blx, so the foundation is written to
	 * u.blx.dfx. Each call writes into outtrue or outfalse, which keeps both runs apart in one
	 * TempDir.
	 */
	String exportJoins(Path dir, boolean outerJoins) throws Exception
	{
		Files.writeString(dir.resolve("u.dfx"), "{\"type\":\"MonoSourceDataFoundation\",\"name\":\"u\",\"connectionPath\":\"" + CONNECTION
				+ "\",\"tables\":[" + table("CUSTOMER", "ID") + "," + table("SALES", "CUST_ID", "PROD_ID") + "," + table("PRODUCT", "ID") + "],\"joins\":["
				+ join("CUSTOMER", "SALES", "CUSTOMER.ID=SALES.CUST_ID", "C1_N", "OUTER_RIGHT") + ","
				// the expression names the right table first: the SQL join comes out reversed
				+ join("SALES", "PRODUCT", "PRODUCT.ID=SALES.PROD_ID", "CN_1", "OUTER_LEFT") + ","
				+ join("PRODUCT", "CUSTOMER", "PRODUCT.ID=CUSTOMER.ID", "CN_N", "OUTER_FULL") + ","
				+ join("SALES", "CUSTOMER", "SALES.PROD_ID=CUSTOMER.ID", "C1_1", "OUTER_NONE") + "]}");
		Files.writeString(dir.resolve("u.blx"), "{\"type\":\"RelationalBusinessLayer\",\"name\":\"u\",\"dataFoundationPath\":\"u.dfx\","
				+ "\"rootFolder\":{\"type\":\"RootFolder\",\"name\":\"u\",\"children\":[]}}");
		Path out = Files.createDirectories(dir.resolve("out" + outerJoins));
		Jobs.ok("import", "File=" + dir.resolve("u.blx"), "ImportJoins=true",
				"export", "Directory=" + out, "ConnectionFile=" + CONNECTION, "OuterJoins=" + outerJoins);
		return new ObjectMapper().readTree(out.resolve("u.blx.dfx").toFile()).get("joins").toString().replace("\"", "");
	}

	@Test
	public void joinsKeepOuterTypeAndCardinalityInTheDirectionOfTheirSql(@TempDir Path dir) throws Exception
	{
		// The SALES to PRODUCT join is written PRODUCT.ID=SALES.PROD_ID, so it turns to follow its
		// SQL: PRODUCT goes left, CN_1 becomes C1_N and OUTER_LEFT becomes OUTER_RIGHT. The other
		// three already agree with their SQL, and the full join is symmetric.
		String joins = exportJoins(dir, true);
		assertTrue(joins.contains("leftTable:CUSTOMER,rightTable:SALES,cardinality:C1_N,outerType:OUTER_RIGHT"), joins);
		assertTrue(joins.contains("leftTable:PRODUCT,rightTable:SALES,cardinality:C1_N,outerType:OUTER_RIGHT"));
		assertTrue(joins.contains("leftTable:PRODUCT,rightTable:CUSTOMER,cardinality:CN_N,outerType:OUTER_FULL"));
		assertTrue(joins.contains("leftTable:SALES,rightTable:CUSTOMER,cardinality:C1_1,outerType:OUTER_NONE"));

		joins = exportJoins(dir, false);
		// Splitting on OUTER_NONE yields one more piece than there are matches, since the text
		// ends in ] and not in the delimiter; the count of 4 means every join lost its outer type.
		assertEquals(4, joins.split("OUTER_NONE").length - 1, joins);
	}

	/**
	 * Makes a persistent table in owner, lists it in schema and gives it one column: AMOUNT for
	 * SALES, ID for any other name. Callers then change persistence or design level to see which
	 * tables the export skips.
	 */
	static MIRClass table(MIRDesignPackage owner, MIRConnectionPackage schema, String name)
	{
		MIRClass table = new MIRClass();
		table.setName(name);
		table.setCppPersistent(true);
		owner.addNamespaceElement(table);
		schema.addImportedNamespaceElementUniqueName(table);
		MIRAttribute column = new MIRAttribute();
		column.setName(name.equals("SALES") ? "AMOUNT" : "ID");
		table.addFeature(column);
		return table;
	}

	/**
	 * Adds a store connection of the given store type to model, with a single schema PUBLIC that
	 * it returns for table to register into.
	 */
	static MIRConnectionPackage schema(MIRStoreModel model, String connection, byte storeType)
	{
		MIRStoreConnection store = new MIRStoreConnection();
		store.setName(connection);
		store.setStoreType(storeType);
		model.addStoreConnectionUniqueName(store);
		MIRConnectionPackage schema = new MIRConnectionPackage();
		schema.setName("PUBLIC");
		store.addConnectionPackage(schema);
		return schema;
	}

	@Test
	public void exportChoosesTablesAndWrapsMeasuresInTheirAggregation(@TempDir Path dir) throws Exception
	{
		MIRStoreModel model = new MIRStoreModel();
		model.setName("hand.unx");
		MIRDesignPackage pkg = new MIRDesignPackage();
		model.addDesignPackage(pkg);
		MIRConnectionPackage schema = schema(model, "sales", (byte) 0);
		MIRClass sales = table(pkg, schema, "SALES");
		sales.getFeature("AMOUNT").setDescription("Amount sold");
		// SALES stays as made. CUSTOMER gets design level 1, PRODUCT loses persistence, and
		// NO_TABLE sits under a connection of store type 1; the foundation check expects none of
		// these three.
		table(pkg, schema, "CUSTOMER").setDesignLevel((byte) 1);
		table(pkg, schema, "PRODUCT").setCppPersistent(false);
		table(pkg, schema(model, "cube", (byte) 1), "NO_TABLE");

		MIRBaseType number = new MIRBaseType();
		number.setDataType("NUMBER");
		MIRDimension figures = new MIRDimension();
		figures.setName("Figures");
		pkg.addNamespaceElement(figures);
		// Codes 0 to 6 give measures M0 to M6, all mapped from SALES.AMOUNT. The selects array
		// gives what each code wraps the column in: M2 with code 2 becomes
		// count(PUBLIC.SALES.AMOUNT) with identifier 1.3.
		for (byte aggregation = 0; aggregation <= 6; aggregation++)
		{
			MIRMeasure measure = new MIRMeasure();
			measure.setName("M" + aggregation);
			measure.setDefaultAggregation(aggregation);
			measure.addType(number);
			figures.addFeature(measure);
			MIRFeatureMap map = MIRBridgeLib.getDestinationOfFeatureMap(measure, true);
			map.setOperation("SALES.AMOUNT");
			MIRBridgeLib.addSourceFeature(map, sales.getFeature("AMOUNT"));
		}
		BridgeOptions options = new BridgeOptions();
		options.setValue("Directory", dir.toString());
		options.setValue("ConnectionFile", CONNECTION);
		new MIRBoInformationDesignToolExport().run(model, options, new MIRMixManager());

		// Read as raw text, so these checks match the pretty-printed spacing and the newline added
		// after a description.
		String dfx = Files.readString(dir.resolve("hand.dfx"));
		assertTrue(dfx.contains("\"name\" : \"SALES\""));
		assertTrue(dfx.contains("\"name\" : \"AMOUNT\",\n      \"description\" : \"Amount sold\\n\""), dfx);
		assertFalse(dfx.contains("CUSTOMER") || dfx.contains("PRODUCT") || dfx.contains("NO_TABLE"), dfx);
		// Parsing and printing again gives compact JSON, so these checks need no spacing.
		String blx = new ObjectMapper().readTree(dir.resolve("hand.blx").toFile()).toString();
		String[] selects = { "sum(X)", "avg(X)", "count(X)", "min(X)", "max(X)", "X", "VARIANCE(X)" };
		for (int i = 0; i < selects.length; i++)
			assertTrue(blx.contains("\"name\":\"M" + i + "\",\"description\":\"\",\"identifier\":\"1." + (i + 1) + "\",\"state\":\"ACTIVE\",\"dataType\":\"NUMERIC\","
					+ "\"binding\":{\"type\":\"RelationalBinding\",\"select\":\"" + selects[i].replace("X", "PUBLIC.SALES.AMOUNT") + "\""), blx);

		// a model another tool's import produced is refused
		MIRMetadataOrigin origin = new MIRMetadataOrigin();
		origin.setVendorName("MicroStrategy");
		origin.setToolName("MicroStrategy");
		model.addMetadataOrigin(origin);
		// Once the same model carries a metadata origin naming another vendor's tool, run throws.
		MIRException e = assertThrows(MIRException.class, () -> new MIRBoInformationDesignToolExport().run(model, options, new MIRMixManager()));
		assertTrue(e.getMessage().startsWith("The BoInformationDesignToolUnx bridge cannot export"));
	}
}
