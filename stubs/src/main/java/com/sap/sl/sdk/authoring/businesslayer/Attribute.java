// Stand-in for the semantic layer SDK: an attribute (detail) of a dimension.
package com.sap.sl.sdk.authoring.businesslayer;

public class Attribute extends BusinessObject
{
}
