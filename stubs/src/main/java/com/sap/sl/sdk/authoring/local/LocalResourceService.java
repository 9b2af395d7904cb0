// Stand-in for the semantic layer SDK: reads and writes resource files (JSON) and unpacks universes.
package com.sap.sl.sdk.authoring.local;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.sap.sl.sdk.authoring.businesslayer.Attribute;
import com.sap.sl.sdk.authoring.businesslayer.Dimension;
import com.sap.sl.sdk.authoring.businesslayer.Folder;
import com.sap.sl.sdk.authoring.businesslayer.Measure;
import com.sap.sl.sdk.authoring.businesslayer.OlapBusinessLayer;
import com.sap.sl.sdk.authoring.businesslayer.RelationalBinding;
import com.sap.sl.sdk.authoring.businesslayer.RelationalBusinessLayer;
import com.sap.sl.sdk.authoring.businesslayer.RootFolder;
import com.sap.sl.sdk.authoring.commons.SlResource;
import com.sap.sl.sdk.authoring.connection.ConnectionShortcut;
import com.sap.sl.sdk.authoring.connection.DatabaseConnection;
import com.sap.sl.sdk.authoring.datafoundation.AliasTable;
import com.sap.sl.sdk.authoring.datafoundation.CalculatedColumn;
import com.sap.sl.sdk.authoring.datafoundation.DatabaseColumn;
import com.sap.sl.sdk.authoring.datafoundation.DatabaseTable;
import com.sap.sl.sdk.authoring.datafoundation.DerivedTable;
import com.sap.sl.sdk.authoring.datafoundation.MonoSourceDataFoundation;
import com.sap.sl.sdk.authoring.datafoundation.MultiSourceDataFoundation;
import com.sap.sl.sdk.authoring.datafoundation.SQLJoin;
import com.sap.sl.sdk.framework.SlException;

public class LocalResourceService
{
	/** Fields only, "type" = simple class name, null values left out. */
	private static final ObjectMapper JSON = new ObjectMapper()
		.setVisibility(PropertyAccessor.ALL, Visibility.NONE)
		.setVisibility(PropertyAccessor.FIELD, Visibility.ANY)
		.setDefaultPropertyInclusion(JsonInclude.Include.NON_NULL)
		.enable(SerializationFeature.INDENT_OUTPUT);

	static
	{
		JSON.registerSubtypes(RelationalBusinessLayer.class, OlapBusinessLayer.class, RootFolder.class, Folder.class,
			Dimension.class, Attribute.class, Measure.class, RelationalBinding.class, MonoSourceDataFoundation.class,
			MultiSourceDataFoundation.class, DatabaseTable.class, AliasTable.class, DerivedTable.class,
			DatabaseColumn.class, CalculatedColumn.class, SQLJoin.class, DatabaseConnection.class, ConnectionShortcut.class);
	}

	/**
	 * Relative paths in the file resolve against its folder and are returned absolute.
	 */
	public SlResource load(String path)
	{
		File file = new File(path).getAbsoluteFile();
		try
		{
			// This stub parses the file as JSON with Jackson, while the SDK reads its own resource
			// file formats.
			SlResource resource = JSON.readValue(file, SlResource.class);
			resource.resolve(file.getParentFile().toPath());
			return resource;
		}
		catch (IOException ex)
		{
			throw new SlException("Cannot read " + path + ": " + ex.getMessage(), ex);
		}
	}

	public void save(SlResource resource, String path, boolean overwrite)
	{
		File file = new File(path);
		if (file.exists() && !overwrite)
			throw new SlException("File exists: " + path);
		try
		{
			JSON.writerFor(SlResource.class).writeValue(file, resource);
		}
		catch (IOException ex)
		{
			throw new SlException("Cannot write " + path + ": " + ex.getMessage(), ex);
		}
	}

	/**
	 * The body is empty in this stub, while the SDK's close releases the loaded resource, so a
	 * resource still works here after it is closed.
	 */
	public void close(SlResource resource)
	{
		// nothing is held open
	}

	/**
	 * Unpacks the universe (a flat zip of its files) into a new sub-folder of dir and
	 * returns the business layer (.blx) path in it.
	 */
	public String retrieve(String unxPath, String dir)
	{
		Path folder = null;
		String blx = null;
		try (ZipInputStream in = new ZipInputStream(new FileInputStream(unxPath)))
		{
			folder = Files.createTempDirectory(Path.of(dir), new File(unxPath).getName().replace(".unx", "") + "-");
			for (ZipEntry entry; (entry = in.getNextEntry()) != null;)
			{
				if (entry.isDirectory())
					continue;
				Path target = folder.resolve(new File(entry.getName()).getName());
				Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
				if (target.toString().endsWith(".blx"))
					blx = target.toString();
			}
		}
		catch (IOException ex)
		{
			throw failed(folder, "Cannot retrieve " + unxPath + ": " + ex.getMessage(), ex);
		}
		if (blx == null)
			throw failed(folder, "No business layer in " + unxPath, null);
		return blx;
	}

	/**
	 * Removes the partly unpacked folder and returns the error.
	 */
	private static SlException failed(Path folder, String message, Exception cause)
	{
		if (folder != null)
		{
			for (File f : folder.toFile().listFiles())
				f.delete();
			folder.toFile().delete();
		}
		return new SlException(message, cause);
	}
}
