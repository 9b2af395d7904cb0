// Stand-in for the host bridge framework: an operation.
package MITI.sdk;

import java.util.List;
import java.util.Objects;
import java.util.stream.Stream;

/** Owns a result data set and a parameters data set. */
public abstract class MIROperation extends MIRNamespaceElement
{
	MIRDataSet result, parameters;

	public MIRDataSet getResultDataSet()
	{
		return result;
	}

	public MIRDataSet getParametersDataSet()
	{
		return parameters;
	}

	@Override
	List<MIRDataSet> owned()
	{
		return Stream.of(result, parameters).filter(Objects::nonNull).toList();
	}
}
