// Stand-in for the enterprise platform SDK: one property of a repository object.
package com.crystaldecisions.sdk.properties;

public interface IProperty
{
	Object getValue();
}
