// Stand-in for the semantic layer SDK: what a business object is bound to.
package com.sap.sl.sdk.authoring.businesslayer;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "type")
public abstract class Binding
{
}
