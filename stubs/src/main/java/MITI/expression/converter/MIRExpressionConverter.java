// Stand-in for the host bridge framework: rewrites a map's operation for a target language.
package MITI.expression.converter;

import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRElement;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFeatureMap;
import MITI.sdk.MIRModelObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Replaces each reference to a source feature (NAME, TABLE.NAME or SCHEMA.TABLE.NAME, parts
 * optionally double-quoted, case ignored, after an optional @catalog('...') part) by
 * getElementName(source). String literals and @Select(...) are kept.
 */
public class MIRExpressionConverter
{
	public MIRExpressionConverter(int languageType, int dbms)
	{
	}

	/** The name written for a source feature. */
	protected String getElementName(MIRElement e)
	{
		return MIRBridgeLib.getPhysicalName((MIRModelObject) e);
	}

	public String convertExpression(MIRFeatureMap map)
	{
		String op = map.getOperation();
		List<MIRFeature> sources = map.getSourceFeatures();
		if (op.trim().isEmpty())
			return sources.size() == 1 ? getElementName(sources.get(0)) : op;

		// Qualified forms of each source, longest first, lower case; the first source wins.
		Map<String, MIRFeature> refs = new HashMap<>();
		for (int n = 3; n > 0; n--)
			for (MIRFeature f : sources)
			{
				MIRClassifier c = f.getClassifier();
				String key = MIRBridgeLib.getPhysicalName(f);
				if (n > 1)
					key = (c == null ? "" : MIRBridgeLib.getPhysicalName(c)) + "." + key;
				if (n > 2)
					key = (c == null ? "" : MIRBridgeLib.getPhysicalName(c.getDataPackage())) + "." + key;
				refs.putIfAbsent(key.toLowerCase(), f);
			}

		StringBuilder out = new StringBuilder();
		int i = 0;
		int len = op.length();
		while (i < len)
		{
			char ch = op.charAt(i);
			if (ch == '\'')
			{
				int end = op.indexOf('\'', i + 1);
				while (end > 0 && end + 1 < len && op.charAt(end + 1) == '\'')
					end = op.indexOf('\'', end + 2);
				end = end < 0 ? len : end + 1;
				out.append(op, i, end);
				i = end;
			}
			else if (ch == '"' || ch == '@' || Character.isLetter(ch) || ch == '_')
			{
				// A chain of name parts separated by dots; a function name is left alone
				List<String> parts = new ArrayList<>();
				int end = part(op, i, parts);
				int next;
				while (end > 0 && end < len && op.charAt(end) == '.' && (next = part(op, end + 1, parts)) > 0)
					end = next;
				if (end < 0)
				{
					out.append(ch);
					i++;
					continue;
				}
				// The last three names, a quoted part counting for the names it holds
				String[] names = String.join(".", parts).toLowerCase().split("\\.", -1);
				String key = String.join(".", Arrays.copyOfRange(names, Math.max(0, names.length - 3), names.length));
				MIRFeature f = op.startsWith("(", end) ? null : refs.get(key);
				out.append(f == null ? op.substring(i, end) : getElementName(f));
				i = end;
			}
			else if (Character.isLetterOrDigit(ch))
			{
				int end = i;
				while (end < len && (Character.isLetterOrDigit(op.charAt(end)) || op.charAt(end) == '.'))
					end++;
				out.append(op, i, end);
				i = end;
			}
			else
			{
				out.append(ch);
				i++;
			}
		}
		return out.toString();
	}

	/** Reads one name part (NAME, "NAME" or @name(...)) at i into parts; returns the index after it, or -1. */
	private static int part(String s, int i, List<String> parts)
	{
		if (i >= s.length())
			return -1;
		if (s.charAt(i) == '"' || s.charAt(i) == '@')
		{
			int end = s.indexOf(s.charAt(i) == '"' ? '"' : ')', i + 1);
			if (end < 0)
				return -1;
			parts.add(s.charAt(i) == '"' ? s.substring(i + 1, end) : s.substring(i, end + 1));
			return end + 1;
		}
		int end = i;
		while (end < s.length() && (Character.isLetterOrDigit(s.charAt(end)) || "_$#".indexOf(s.charAt(end)) >= 0))
			end++;
		if (end == i || Character.isDigit(s.charAt(i)))
			return -1;
		parts.add(s.substring(i, end));
		return end;
	}
}
