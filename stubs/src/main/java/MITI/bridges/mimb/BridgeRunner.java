// Stand-in for the host bridge framework: a command line that runs the bridges as the host does.
package MITI.bridges.mimb;

import MITI.MIRException;
import MITI.bridges.bo.InformationDesignTool.Export.MIRBoInformationDesignToolExport;
import MITI.bridges.bo.InformationDesignTool.Import.MIRBoInformationDesignToolImport;
import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.bridges.javabridge.BridgeOptions;
import MITI.bridges.javabridge.Browse;
import MITI.bridges.javabridge.ModelTest;
import MITI.messages.MIRBoInformationDesignToolCommon.MBE_BOIDT;
import MITI.messages.MIRBoInformationDesignToolCommon.MBI_BOIDT;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRClassifierMap;
import MITI.sdk.MIRDimension;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFeatureMap;
import MITI.sdk.MIRFolder;
import MITI.sdk.MIRJoin;
import MITI.sdk.MIRJoinRole;
import MITI.sdk.MIRMeasure;
import MITI.sdk.MIRModelObject;
import MITI.sdk.MIRNamespaceElement;
import MITI.sdk.MIROperation;
import MITI.sdk.MIRPackage;
import MITI.sdk.MIRStoreConnection;
import MITI.sdk.MIRStoreContent;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.mix.MIRMixManager;

import java.io.File;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;

/**
 * Fills BridgeOptions from Name=Value arguments, calls a bridge and prints the result:
 * <pre>
 * import Name=Value... [export Name=Value...]
 * test import|export Name=Value...
 * browse import|export Name=Value...
 * </pre>
 */
public class BridgeRunner
{
	static final String USAGE = "Usage: BridgeRunner import Name=Value... [export Name=Value...] | test import|export Name=Value... | browse import|export Name=Value...";

	private final PrintStream out;

	private BridgeRunner(PrintStream out)
	{
		this.out = out;
	}

	public static void main(String[] args)
	{
		System.exit(run(args, System.out));
	}

	/** Runs one job; returns the exit status (0 done, 1 error or failed test, 2 usage). */
	public static int run(String[] args, PrintStream out)
	{
		try
		{
			return new BridgeRunner(out).job(Arrays.asList(args));
		}
		catch (MIRException | RuntimeException e)
		{
			System.err.println("ERROR: " + e.getMessage());
			return 1;
		}
	}

	private static int usage()
	{
		System.err.println(USAGE);
		return 2;
	}

	private int job(List<String> args)
		throws MIRException
	{
		String verb = args.isEmpty() ? "" : args.get(0);
		if (verb.equals("import"))
		{
			int export = args.indexOf("export");
			BridgeOptions importOptions = options(args.subList(1, export < 0 ? args.size() : export));
			BridgeOptions options = options(args.subList(export < 0 ? args.size() : export + 1, args.size()));
			if (importOptions == null || options == null)
				return usage();
			MIRStoreModel model = new MIRBoInformationDesignToolImport().run(importOptions);
			out.println("Model " + model.getName());
			for (MIRModelObject o : model.getDesignPackages())
				print(o, "  ");
			for (MIRModelObject o : model.getDataPackages())
				print(o, "  ");
			for (MIRModelObject o : model.getStoreConnections())
				print(o, "  ");
			if (export >= 0)
			{
				new MIRBoInformationDesignToolExport().run(model, options, new MIRMixManager());
				String name = model.getName();
				int ext = name.toLowerCase().lastIndexOf(".unx");
				name = ext < 0 ? name : name.substring(0, ext);
				for (String suffix : new String[] { ".dfx", ".blx" })
				{
					File f = new File(options.getValue(MBE_BOIDT.BP_DIRECTORY), name + suffix);
					if (f.exists())
						out.println("Wrote " + f.getPath());
				}
			}
			return 0;
		}
		boolean isImport = args.size() > 1 && args.get(1).equals("import");
		BridgeOptions options = args.size() > 1 ? options(args.subList(2, args.size())) : null;
		if (options == null || !(verb.equals("test") || verb.equals("browse")) || !(isImport || args.get(1).equals("export")))
			return usage();
		Object bridge = isImport ? new MIRBoInformationDesignToolImport() : new MIRBoInformationDesignToolExport();
		if (verb.equals("test"))
		{
			boolean ok = ((ModelTest) bridge).test(options);
			out.println(ok ? "Test succeeded" : "Test failed");
			return ok ? 0 : 1;
		}
		if (isImport && !options.hasOption(MBI_BOIDT.BP_UNX_ID))
			options.setValue(MBI_BOIDT.BP_UNX_ID.getParameterId(), "");
		MIRDirectoryStructureModel tree = ((Browse) bridge).browse("", options);
		if (tree == null)
		{
			out.println("Browse returned nothing");
			return 1;
		}
		out.println("Repository " + tree.getName());
		for (MIRStoreContent c : tree.getFolderContents())
			content(c, "  ");
		return 0;
	}

	/** Options from Name=Value arguments, null when one is not of that form. */
	private static BridgeOptions options(List<String> args)
	{
		BridgeOptions options = new BridgeOptions();
		for (String a : args)
		{
			int eq = a.indexOf('=');
			if (eq <= 0)
				return null;
			options.setValue(a.substring(0, eq), a.substring(eq + 1));
		}
		return options;
	}

	/** A folder or universe line, then the folder's contents. */
	private void content(MIRStoreContent c, String in)
	{
		out.println(in + title(c) + (c.getNativeId().isEmpty() ? "" : " id=" + c.getNativeId()));
		if (c instanceof MIRFolder)
			for (MIRStoreContent child : ((MIRFolder) c).getFolderContents())
				content(child, in + "  ");
	}

	/** Class, name and native type: "MIRClass SALES (Table)". */
	private static String title(MIRModelObject o)
	{
		return o.getClass().getSimpleName() + (o.getName().isEmpty() ? "" : " " + o.getName()) + (o.getNativeType().isEmpty() ? "" : " (" + o.getNativeType() + ")");
	}

	/** One object line, its properties, its map, then what it holds, indented. */
	private void print(MIRModelObject o, String in)
	{
		String line = in + title(o);
		if (o instanceof MIRFeature && ((MIRFeature) o).getType() != null)
			line += " : " + ((MIRFeature) o).getType().getName();
		if (o instanceof MIRDimension)
			line += " type=" + ((MIRDimension) o).getType();
		if (o instanceof MIRJoin)
			line += " type=" + ((MIRJoin) o).getType();
		if (o instanceof MIRMeasure)
			line += " aggregation=" + ((MIRMeasure) o).getDefaultAggregation();
		out.println(line + (o.getHide() ? " hidden" : ""));
		String sub = in + "  ";
		o.getPropertyValues().forEach((type, value) -> out.println(sub + type.getName() + "=" + value));
		if (o instanceof MIRFeature)
		{
			MIRFeatureMap map = ((MIRFeature) o).getDestinationOfFeatureMap();
			if (map != null)
			{
				operation(map.getOperation(), sub);
				for (MIRFeature s : map.getSourceFeatures())
					out.println(sub + "<- " + MIRBridgeLib.getQualifiedName(s));
			}
		}
		if (o instanceof MIRClassifier)
		{
			MIRClassifierMap map = ((MIRClassifier) o).getDestinationOfClassifierMap();
			if (map != null)
			{
				operation(map.getOperation(), sub);
				for (MIRClassifier s : map.getSourceClassifiers())
					out.println(sub + "<- " + MIRBridgeLib.getQualifiedName(s));
			}
			if (o instanceof MIRJoin)
				for (MIRJoinRole r : ((MIRJoin) o).getJoinRoles())
					out.println(sub + "role " + (r.isLeft() ? "left " : "right ") + (r.getClassifier() == null ? "" : r.getClassifier().getName()) + " " + r.getMultiplicity());
			for (MIRFeature f : ((MIRClassifier) o).getFeatures())
				print(f, sub);
		}
		if (o instanceof MIROperation)
		{
			MIROperation op = (MIROperation) o;
			if (op.getResultDataSet() != null)
				print(op.getResultDataSet(), sub);
			if (op.getParametersDataSet() != null)
				print(op.getParametersDataSet(), sub);
		}
		if (o instanceof MIRPackage)
		{
			for (MIRNamespaceElement e : ((MIRPackage) o).getImportedNamespaceElements())
				out.println(sub + "imports " + e.getName());
			for (MIRNamespaceElement e : ((MIRPackage) o).getNamespaceElements())
				print(e, sub);
		}
		if (o instanceof MIRStoreConnection)
			for (MIRModelObject p : ((MIRStoreConnection) o).getConnectionPackages())
				print(p, sub);
	}

	private void operation(String text, String in)
	{
		if (!text.isEmpty())
			out.println(in + "= " + text.trim().replaceAll("\\s*\\n\\s*", " "));
	}
}
