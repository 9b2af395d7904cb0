// Stand-in for the host bridge framework: where a model comes from.
package MITI.sdk;

import static MITI.sdk.MIRElement.nn;

/** Format, source, profile and producing tool of a model. */
public class MIRMetadataOrigin
{
	private String formatName = "", formatVersion = "", source = "", profileId = "", vendorName = "", toolName = "";

	public String getFormatName()
	{
		return formatName;
	}

	public void setFormatName(String formatName)
	{
		this.formatName = nn(formatName);
	}

	public String getFormatVersion()
	{
		return formatVersion;
	}

	public void setFormatVersion(String formatVersion)
	{
		this.formatVersion = nn(formatVersion);
	}

	public String getSource()
	{
		return source;
	}

	public void setSource(String source)
	{
		this.source = nn(source);
	}

	public String getProfileId()
	{
		return profileId;
	}

	public void setProfileId(String profileId)
	{
		this.profileId = nn(profileId);
	}

	public String getVendorName()
	{
		return vendorName;
	}

	public void setVendorName(String vendorName)
	{
		this.vendorName = nn(vendorName);
	}

	public String getToolName()
	{
		return toolName;
	}

	public void setToolName(String toolName)
	{
		this.toolName = nn(toolName);
	}
}
