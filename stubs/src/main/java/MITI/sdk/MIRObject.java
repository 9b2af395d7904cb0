// Stand-in for the host bridge framework: a model object.
package MITI.sdk;

import MITI.MIRException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

/** A model object: ordered by creation, typed by an element type code, owning other objects. */
public abstract class MIRObject extends MIR_Object implements Comparable<MIRObject>
{
	private static final AtomicLong COUNT = new AtomicLong();
	private final long order = COUNT.getAndIncrement();

	@Override
	public int compareTo(MIRObject o)
	{
		return Long.compare(order, o.order);
	}

	/** The element type code of the class (25 and 26, views, are never created). */
	public short getElementType()
	{
		return switch (getClass().getSimpleName())
		{
			case "MIRStoreModel" -> 1;
			case "MIRDirectoryStructureModel" -> 2;
			case "MIRDesignPackage" -> 3;
			case "MIRDataPackage" -> 4;
			case "MIRConnectionPackage" -> 5;
			case "MIRDatabaseSchema" -> 6;
			case "MIROlapSchema" -> 7;
			case "MIRStoreContent" -> 8;
			case "MIRFolder" -> 9;
			case "MIRNote" -> 10;
			case "MIRClassDiagram" -> 11;
			case "MIRPromptAnswer" -> 12;
			case "MIRClass" -> 13;
			case "MIRAttribute" -> 14;
			case "MIRDataSet" -> 15;
			case "MIRDataAttribute" -> 16;
			case "MIRStoredProcedure" -> 17;
			case "MIRBaseType" -> 18;
			case "MIRDerivedType" -> 19;
			case "MIRPropertyType" -> 20;
			case "MIRCandidateKey" -> 21;
			case "MIRJoinRole" -> 22;
			case "MIRClassifierMap" -> 23;
			case "MIRFeatureMap" -> 78;
			case "MIRCondition" -> 84;
			case "MIRDimension" -> 87;
			case "MIRDimensionAttribute" -> 88;
			case "MIRJoin" -> 92;
			case "MIRMeasure" -> 97;
			case "MIRAliasClassifier" -> 101;
			case "MIRAliasFeature" -> 102;
			case "MIRStoreConnection" -> 216;
			default -> 0;
		};
	}

	/** Visits this object, then each object it owns once, depth first. */
	public void depthTraversal(MIR_Object.MIRTraversalOperation op) throws MIRException
	{
		visit(op, Collections.newSetFromMap(new IdentityHashMap<>()));
	}

	private void visit(MIR_Object.MIRTraversalOperation op, Set<MIRObject> seen)
	{
		if (seen.add(this) && op.traverse(this))
		{
			op.pre_process(this, false);
			for (MIRObject o : owned())
			{
				o.visit(op, seen);
			}
			op.post_process(this);
		}
	}

	/** The objects this one owns, in order. */
	List<? extends MIRObject> owned()
	{
		return List.of();
	}

	@SafeVarargs
	static List<MIRObject> join(List<? extends MIRObject>... lists)
	{
		List<MIRObject> all = new ArrayList<>();
		for (List<? extends MIRObject> l : lists)
		{
			all.addAll(l);
		}
		return all;
	}
}
