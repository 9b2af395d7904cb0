// Stand-in for the semantic layer SDK: a connection resource.
package com.sap.sl.sdk.authoring.connection;

import com.sap.sl.sdk.authoring.commons.SlResource;

public abstract class Connection extends SlResource
{
}
