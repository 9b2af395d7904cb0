// Stand-in for the enterprise platform SDK: the objects a repository query answers.
package com.crystaldecisions.sdk.occa.infostore;

import java.util.ArrayList;

public class IInfoObjects extends ArrayList<IInfoObject>
{
	private static final long serialVersionUID = 1L;
}
