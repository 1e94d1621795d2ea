/*
 * Holds an app release description as strings: a name, a version string, a URL, four version
 * parts, an update time and a comment. The fields are filled through setters. getVersionString
 * joins the four parts and does not use the Version field.
 */
package cn.zendenor.car.bean;

public class UpdateApp
{
    /**
     * Version is kept apart from the four part fields, and nothing here checks it against them.
     */
    String Name;
    String Version;
    String Url;
    String MajorVersion;
    String MinorVersion;
    String ReleaseVersion;
    String BuildVersion;
    String UpdateTime;
    String Comment;
	public String getBuildVersion() {
		return BuildVersion;
	}
	public String getComment() {
		return Comment;
	}
	public String getMajorVersion() {
		return MajorVersion;
	}
	public String getMinorVersion() {
		return MinorVersion;
	}
	public String getName() {
		return Name;
	}

	public String getReleaseVersion()
	{
		return ReleaseVersion;
	}

	public String getUpdateTime() {
		return UpdateTime;
	}
	public String getUrl() {
		return Url;
	}
	public String getVersion() {
		return Version;
	}
	/**
	 * MajorVersion.MinorVersion.ReleaseVersion.BuildVersion
	 */
	public String getVersionString()
	{
		String s = MajorVersion + "." + MinorVersion + "." + ReleaseVersion
				+ "." + BuildVersion;
		return s;
	}
	public void setBuildVersion(String buildVersion) {
		BuildVersion = buildVersion;
	}
	public void setComment(String comment) {
		Comment = comment;
	}
	public void setMajorVersion(String majorVersion) {
		MajorVersion = majorVersion;
	}
	public void setMinorVersion(String minorVersion) {
		MinorVersion = minorVersion;
	}
	public void setName(String name) {
		Name = name;
	}
	public void setReleaseVersion(String releaseVersion) {
		ReleaseVersion = releaseVersion;
	}
	public void setUpdateTime(String updateTime) {
		UpdateTime = updateTime;
	}
	public void setUrl(String url) {
		Url = url;
	}
	public void setVersion(String version) {
		Version = version;
	}

	/**
	 * Lists every field by name and value, in declaration order.
	 */
	@Override
	public String toString()
	{
		return "UpdateApp [Name=" + Name + ", Version=" + Version + ", Url="
				+ Url + ", MajorVersion=" + MajorVersion + ", MinorVersion="
				+ MinorVersion + ", ReleaseVersion=" + ReleaseVersion
				+ ", BuildVersion=" + BuildVersion + ", UpdateTime="
				+ UpdateTime + ", Comment=" + Comment + "]";
	}

    
}
