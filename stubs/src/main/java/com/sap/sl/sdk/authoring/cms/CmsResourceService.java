// Stand-in for the semantic layer SDK: resources on the repository server (a folder, system property cms.repository).
package com.sap.sl.sdk.authoring.cms;

import java.io.File;

import com.sap.sl.sdk.authoring.commons.SlResource;
import com.sap.sl.sdk.authoring.connection.DatabaseConnection;
import com.sap.sl.sdk.authoring.local.LocalResourceService;
import com.sap.sl.sdk.framework.SlException;

public class CmsResourceService
{
	private final LocalResourceService local = new LocalResourceService();

	/**
	 * Unpacks the universe at cmsPath (e.g. "/Universes/Sales/sales.unx") like
	 * LocalResourceService.retrieve.
	 */
	public String retrieveUniverse(String cmsPath, String dir, boolean forAllUsers)
	{
		// Ignores forAllUsers, which the real service uses to set the retrieved file's security.
		return local.retrieve(file(cmsPath), dir);
	}

	/**
	 * The database connection at that repository path (e.g. "Connections/sales.cnx").
	 */
	public DatabaseConnection loadConnection(String path)
	{
		SlResource resource = local.load(file(path));
		if (!(resource instanceof DatabaseConnection))
			throw new SlException("Not a database connection: " + path);
		return (DatabaseConnection) resource;
	}

	public void close(SlResource resource)
	{
		// nothing is held open
	}

	private static String file(String path)
	{
		String repository = System.getProperty("cms.repository");
		if (repository == null)
			throw new SlException("No repository: system property cms.repository is not set");
		return new File(repository, path).getPath();
	}
}
