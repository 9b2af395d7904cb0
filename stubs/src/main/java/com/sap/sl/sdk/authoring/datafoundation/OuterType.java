// Stand-in for the semantic layer SDK: the outer type of a join.
package com.sap.sl.sdk.authoring.datafoundation;

public enum OuterType
{
	OUTER_NONE, OUTER_LEFT, OUTER_RIGHT, OUTER_FULL
}
