// Stand-in for the semantic layer SDK: a join of a data foundation.
package com.sap.sl.sdk.authoring.datafoundation;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "type")
public abstract class Join
{
}
