// Stand-in for the enterprise platform SDK: a universe (.unx) stored in the repository.
package com.businessobjects.mds.sdk.plugin.desktop.SLMetaDataInfoObject;

import java.util.Map;

import com.crystaldecisions.sdk.occa.infostore.IInfoObject;

public class IDSLUniverse extends IInfoObject
{
	public IDSLUniverse(Map<String, Object> props)
	{
		super(props);
	}
}
