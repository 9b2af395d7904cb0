// Stand-in for the semantic layer SDK: a column of a database table.
package com.sap.sl.sdk.authoring.datafoundation;

public class DatabaseColumn extends Column
{
}
