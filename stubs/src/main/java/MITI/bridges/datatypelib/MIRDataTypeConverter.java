// Stand-in for the host bridge framework: data type conversion between a data store and the base types.
package MITI.bridges.datatypelib;

import MITI.sdk.MIRDerivedType;
import MITI.sdk.MIRType;

import java.util.Map;

/** One table per data store type: native names by position of the base data type names. */
public class MIRDataTypeConverter
{
	private static final String[] BASE = { "STRING", "NUMBER", "DATE", "TIMESTAMP", "BOOLEAN", "BINARY", "UNDEFINED" };
	private static final Map<String, String[]> TABLES = Map.of(
		"BO INFORMATION DESIGN TOOL.COLUMN TYPES", new String[] { "STRING", "NUMERIC", "DATE", "DATETIME", "BOOLEAN", "BINARY", "UNKNOWN" },
		"BO INFORMATION DESIGN TOOL.OBJECT TYPES", new String[] { "STRING", "NUMERIC", "DATE", "DATETIME", "BOOLEAN", "BLOB", "UNKNOWN" });

	private final String[] natives;

	public MIRDataTypeConverter(MIRDataStoreVersion v, String tool)
	{
		natives = TABLES.getOrDefault(v.getDataStoreType(), new String[0]);
	}

	/** A new derived type for the native type name; an unknown name gives UNDEFINED. */
	public MIRDerivedType getImportType(String nativeName, int length, int scale, String extra)
	{
		String dataType = "UNDEFINED";
		for (int i = 0; i < natives.length; i++)
			if (natives[i].equalsIgnoreCase(nativeName))
				dataType = BASE[i];
		MIRDerivedType t = new MIRDerivedType();
		t.setName(nativeName);
		t.setDataType(dataType);
		t.setNativeLogicalDataType(nativeName);
		return t;
	}

	/** The native type for the type's base data type ("UNKNOWN" when none fits). */
	public ExportType getExportType(MIRType t)
	{
		String dataType = t == null ? "" : t.getDataType();
		if (dataType.isEmpty() && t instanceof MIRDerivedType && ((MIRDerivedType) t).getDerivedFromConcreteType() != null)
			dataType = ((MIRDerivedType) t).getDerivedFromConcreteType().getDataType();
		if (dataType.equals("INTEGER"))
			dataType = "NUMBER";
		for (int i = 0; i < natives.length; i++)
			if (BASE[i].equalsIgnoreCase(dataType))
				return new ExportType(natives[i]);
		return new ExportType("UNKNOWN");
	}

	/** A data store type chosen for export. */
	public static class ExportType
	{
		private final String storeDatatype;

		ExportType(String storeDatatype)
		{
			this.storeDatatype = storeDatatype;
		}

		public String getStoreDatatype()
		{
			return storeDatatype;
		}
	}
}
