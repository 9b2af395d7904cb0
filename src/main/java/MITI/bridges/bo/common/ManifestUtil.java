package MITI.bridges.bo.common;

import MITI.util.log.MIRLogger;

import java.io.File;
import java.security.CodeSource;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

/**
 * Reads the manifest of the jar a class comes from.
 */
public class ManifestUtil
{
	/**
	 * The manifest of the jar that holds the class, null when the class is not loaded from a jar.
	 */
	public static Manifest getManifest(Class<?> c, MIRLogger logger)
	{
		CodeSource source = c.getProtectionDomain().getCodeSource();
		if (source == null)
			return null;
		try
		{
			File file = new File(source.getLocation().toURI());
			// A class loaded from a directory has a directory location, so there is no manifest.
			if (!file.isFile())
				return null;
			// The jar is closed once the manifest is read.
			try (JarFile jar = new JarFile(file))
			{
				return jar.getManifest();
			}
		}
		catch (Exception ex)
		{
			logger.log(MIRLogger.DEBUG, "No manifest for " + c.getName() + ": " + ex);
			return null;
		}
	}
}
