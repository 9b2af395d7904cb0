// Stand-in for the host bridge framework: model helpers shared by the bridges.
package MITI.bridges.bridgelib;

import MITI.sdk.MIRAliasClassifier;
import MITI.sdk.MIRAliasFeature;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRClassifierMap;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFeatureMap;
import MITI.sdk.MIRFolder;
import MITI.sdk.MIRJoin;
import MITI.sdk.MIRJoinRole;
import MITI.sdk.MIRModelObject;
import MITI.sdk.MIRStoreContent;
import MITI.sdk.MIRStoreModel;

import java.util.List;

public class MIRBridgeLib
{
	/** The "many" cardinality. */
	public static final short CARD_N = -1;

	/** The map whose destination is the feature; created when asked, else null if none. */
	public static MIRFeatureMap getDestinationOfFeatureMap(MIRFeature f, boolean create)
	{
		if (f.getDestinationOfFeatureMap() == null && create)
		{
			new MIRFeatureMap().setDestinationFeature(f);
		}
		return f.getDestinationOfFeatureMap();
	}

	/** The map whose destination is the classifier; created when asked, else null if none. */
	public static MIRClassifierMap getDestinationOfClassifierMap(MIRClassifier c, boolean create)
	{
		if (c.getDestinationOfClassifierMap() == null && create)
		{
			new MIRClassifierMap().setDestinationClassifier(c);
		}
		return c.getDestinationOfClassifierMap();
	}

	public static void addSourceFeature(MIRFeatureMap map, MIRFeature f)
	{
		addNew(map.getSourceFeatures(), f);
	}

	public static void addSourceClassifier(MIRClassifierMap map, MIRClassifier c)
	{
		addNew(map.getSourceClassifiers(), c);
	}

	private static <T> void addNew(List<T> list, T o)
	{
		if (!list.contains(o))
		{
			list.add(o);
		}
	}

	/** The physical name, else the name; "" for null. */
	public static String getPhysicalName(MIRModelObject o)
	{
		return o == null ? "" : o.getPhysicalName().isEmpty() ? o.getName() : o.getPhysicalName();
	}

	/** DATAPACKAGE.CLASSIFIER by physical names, empty parts left out. */
	public static String getQualifiedName(MIRClassifier c)
	{
		return c == null ? "" : dot(getPhysicalName(c.getDataPackage()), getPhysicalName(c));
	}

	/** The classifier's qualified name + "." + the feature's physical name. */
	public static String getQualifiedName(MIRFeature f)
	{
		return dot(getQualifiedName(f.getClassifier()), getPhysicalName(f));
	}

	private static String dot(String a, String b)
	{
		return a.isEmpty() ? b : b.isEmpty() ? a : a + "." + b;
	}

	/** The physical name, in double quotes unless it is a plain identifier. */
	public static String getQuotedPhysicalName(MIRModelObject o)
	{
		String n = getPhysicalName(o);
		return n.matches("[A-Za-z_][A-Za-z0-9_$]*") ? n : "\"" + n.replace("\"", "\"\"") + "\"";
	}

	/** The first source of the alias's map, or null. */
	public static MIRClassifier getSourceOfAliasClassifier(MIRAliasClassifier a)
	{
		MIRClassifierMap m = a.getDestinationOfClassifierMap();
		return m == null || m.getSourceClassifierCount() == 0 ? null : m.getSourceClassifiers().get(0);
	}

	/** The first source of the alias feature's map, or null. */
	public static MIRFeature getSourceOfAliasFeature(MIRAliasFeature a)
	{
		MIRFeatureMap m = a.getDestinationOfFeatureMap();
		return m == null || m.getSourceFeatureCount() == 0 ? null : m.getSourceFeatures().get(0);
	}

	public static MIRJoinRole getLeftJoinRole(MIRJoin j)
	{
		return role(j, true);
	}

	public static MIRJoinRole getRightJoinRole(MIRJoin j)
	{
		return role(j, false);
	}

	private static MIRJoinRole role(MIRJoin j, boolean left)
	{
		for (MIRJoinRole r : j.getJoinRoles())
		{
			if (r.isLeft() == left)
			{
				return r;
			}
		}
		return null;
	}

	/** "min..max", "*" for {@link #CARD_N}: buildMultiplicity(1, CARD_N) is "1..*". */
	public static String buildMultiplicity(int min, int max)
	{
		return min + ".." + (max == CARD_N ? "*" : String.valueOf(max));
	}

	/** Whether the role's upper bound is "*" or above 1. */
	public static boolean isMany(MIRJoinRole role)
	{
		String m = role.getMultiplicity();
		String max = m.substring(m.indexOf("..") < 0 ? 0 : m.indexOf("..") + 2).trim();
		try
		{
			return max.equals("*") || Integer.parseInt(max) > 1;
		}
		catch (NumberFormatException e)
		{
			return false;
		}
	}

	/** Drops the folders that have no store content below them. */
	public static void stripUnusedFolders(MIRDirectoryStructureModel model)
	{
		strip(model.getFolderContents());
	}

	/** Whether the list still holds something once its empty folders are dropped. */
	private static boolean strip(List<MIRStoreContent> list)
	{
		list.removeIf(c -> c instanceof MIRFolder && !strip(((MIRFolder) c).getFolderContents()));
		return !list.isEmpty();
	}

	/** Removes the model's data packages that neither own nor import anything. */
	public static void deleteEmptyDataPackages(MIRStoreModel model)
	{
		model.getDataPackages().removeIf(p -> p.getNamespaceElements().isEmpty() && p.getImportedNamespaceElements().isEmpty());
	}
}
