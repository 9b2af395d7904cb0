// Stand-in for the host bridge framework: data type helpers.
package MITI.bridges.bridgelib;

import MITI.MIRException;
import MITI.sdk.MIRDerivedType;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRObject;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.MIRType;
import MITI.sdk.MIR_Object;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class MIRTypeLib
{
	/**
	 * Merges the model's derived types that agree in data type, native data type and native
	 * logical type into the first of them, and points the features at the one kept.
	 */
	public static void factorizeTypes(MIRStoreModel model) throws MIRException
	{
		Map<List<String>, MIRType> kept = new HashMap<>();
		Map<MIRType, MIRType> merged = new IdentityHashMap<>();
		model.getTypes().removeIf(t ->
		{
			if (t instanceof MIRDerivedType d)
			{
				MIRType k = kept.putIfAbsent(List.of(d.getDataType(), d.getNativeDataType(), d.getNativeLogicalDataType()), d);
				if (k != null)
				{
					merged.put(d, k);
					return true;
				}
			}
			return false;
		});
		model.depthTraversal(new MIR_Object.MIRTraversalOperation()
		{
			public boolean traverse(MIRObject o)
			{
				return true;
			}

			public void pre_process(MIRObject o, boolean phase2)
			{
				if (o instanceof MIRFeature f && merged.containsKey(f.getType()))
				{
					f.addType(merged.get(f.getType()));
				}
			}

			public void post_process(MIRObject o)
			{
			}
		});
	}
}
