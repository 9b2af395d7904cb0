// Stand-in for the host bridge framework: expression helpers.
package MITI.expression.util;

import MITI.expression.converter.MIRExpressionConverter;
import MITI.sdk.MIRElement;
import MITI.sdk.MIRFeatureMap;

public class Util
{
	/** True when the map has one source and its operation is empty or only a reference to it. */
	public static boolean isSimpleExpression(MIRFeatureMap map)
	{
		if (map.getSourceFeatureCount() != 1)
			return false;
		String marker = "\uE000";
		return new MIRExpressionConverter(0, 0)
		{
			@Override
			protected String getElementName(MIRElement e)
			{
				return marker;
			}
		}.convertExpression(map).trim().equals(marker);
	}
}
