/*
 * Holds the server's version name and download URL for one update check. hasNewVersion keeps the
 * instance, and down later reads its URL and version name.
 */
package com.util.update;

public class DownLoadBean {
	private String netVersionName;
	private String netUrl;
	
	public DownLoadBean(String netVersionName,String netUrl) {
		this.netVersionName = netVersionName;
		this.netUrl = netUrl;
	}
	public String getNetUrl() {
		return netUrl;
	}
	public String getNetVersionName() {
		return netVersionName;
	}
	public void setNetUrl(String netUrl) {
		this.netUrl = netUrl;
	}
	public void setNetVersionName(String netVersionName) {
		this.netVersionName = netVersionName;
	}
	
}
