// Stand-in for the enterprise platform SDK: the repository's object store, read from the folder Universes/.
package com.crystaldecisions.sdk.occa.infostore;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.businessobjects.mds.sdk.plugin.desktop.SLMetaDataInfoObject.IDSLUniverse;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.plugin.desktop.folder.IFolder;

public class IInfoStore
{
	/**
	 * Only SELECT over CI_APPOBJECTS is accepted, with an optional WHERE made of name=value terms
	 * joined by AND; the real store's query language also covers other tables and operators such
	 * as OR and IN.
	 */
	private static final Pattern QUERY = Pattern.compile("\\s*SELECT\\s+\\S.*?\\s+FROM\\s+CI_APPOBJECTS(?:\\s+WHERE\\s+(.*?))?\\s*",
		Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	private static final Pattern CONDITION = Pattern.compile("(\\w+)\\s*=\\s*(?:'([^']*)'|(-?\\d+))\\s*(AND\\s+|$)",
		Pattern.CASE_INSENSITIVE);
	private static final int FIRST_ID = 100;

	private final File repository;

	public IInfoStore(File repository)
	{
		this.repository = repository;
	}

	/**
	 * Answers SELECT ... FROM CI_APPOBJECTS [WHERE NAME='value' AND NAME=number ...], values compared as strings.
	 */
	public IInfoObjects query(String sql) throws SDKException
	{
		Matcher q = QUERY.matcher(sql);
		if (!q.matches())
			throw new SDKException("Unsupported query: " + sql);
		List<String[]> conditions = new ArrayList<String[]>();
		String where = q.group(1);
		if (where != null)
		{
			Matcher c = CONDITION.matcher(where);
			boolean more = true;
			for (int pos = 0; more; pos = c.end())
			{
				if (!c.region(pos, where.length()).lookingAt())
					throw new SDKException("Unsupported condition in query: " + sql);
				conditions.add(new String[] { c.group(1).toUpperCase(), c.group(2) != null ? c.group(2) : c.group(3) });
				more = !c.group(4).isEmpty();
			}
		}
		List<Map<String, Object>> objects = new ArrayList<Map<String, Object>>();
		// Each query rescans the Universes folder, and ids follow the walk order instead of coming
		// from a repository server.
		File root = new File(repository, "Universes");
		if (root.isDirectory())
			walk(root, "Universes", 95, FIRST_ID, objects);
		IInfoObjects result = new IInfoObjects();
		next: for (Map<String, Object> props : objects)
		{
			for (String[] cond : conditions)
				if (!cond[1].equals(String.valueOf(props.get(cond[0]))))
					continue next;
			result.add("Folder".equals(props.get("SI_KIND")) ? new IFolder(props) : new IDSLUniverse(props));
		}
		return result;
	}

	/**
	 * Sorted depth-first walk over folders and .unx files; returns the next free id.
	 */
	private int walk(File file, String path, int parentId, int id, List<Map<String, Object>> objects)
	{
		boolean folder = file.isDirectory();
		Date time = new Date(file.lastModified());
		Map<String, Object> props = new HashMap<String, Object>();
		props.put("SI_ID", id);
		props.put("SI_PARENTID", parentId);
		props.put("SI_NAME", file.getName());
		props.put("SI_DESCRIPTION", "");
		props.put("SI_KIND", folder ? "Folder" : "DSL.MetaDataFile");
		props.put("SI_CUID", id == FIRST_ID ? "AWcPjwbDdBxPoXPBOUCsKkk" : path);
		props.put("SI_CREATION_TIME", time);
		props.put("SI_UPDATE_TS", time);
		props.put("SI_PATH", path);
		objects.add(props);
		int nextId = id + 1;
		if (folder)
		{
			File[] children = file.listFiles();
			Arrays.sort(children, Comparator.comparing(File::getName));
			for (File child : children)
				if (child.isDirectory() || child.getName().endsWith(".unx"))
					nextId = walk(child, path + "/" + child.getName(), id, nextId, objects);
		}
		return nextId;
	}
}
