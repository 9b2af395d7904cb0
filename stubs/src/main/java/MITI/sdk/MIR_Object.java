// Stand-in for the host bridge framework: root of the metadata model.
package MITI.sdk;

/** Root of the model classes. */
public abstract class MIR_Object
{
	/** A visitor for {@link MIRObject#depthTraversal}. */
	public interface MIRTraversalOperation
	{
		/** Whether to visit the object and what it owns. */
		boolean traverse(MIRObject o);

		void pre_process(MIRObject o, boolean phase2);

		void post_process(MIRObject o);
	}
}
