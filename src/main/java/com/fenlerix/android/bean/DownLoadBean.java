/*
 * Holds five strings describing an app release: name, version, file length, download URL and a
 * force-update flag. Each starts as an empty string, so a getter returns "" rather than null until
 * a value is set.
 */
package com.fenlerix.android.bean;

public class DownLoadBean {
	private String app_name = "";
	private String app_version = "";
	private String app_filelength = "";
	private String app_url = "";
	/**
	 * The activity compares this with "1" to make the update prompt impossible to dismiss.
	 */
	private String appforceUp = "";

	public void SetAppName(String appName) {
		this.app_name = appName;
	}

	public void SetAppVersion(String appversion) {
		this.app_version = appversion;
	}

	public void SetAppLength(String appFilelength) {
		this.app_filelength = appFilelength;
	}

	public void SetAppUrl(String appUrl) {
		this.app_url = appUrl;
	}

	public String GetAppName() {
		return app_name;
	}

	public String GetAppVersion() {
		return app_version;
	}

	public String GetAppLength() {
		return app_filelength;
	}

	public String GetAppUrl() {
		return app_url;
	}

	public String getAppforceUp() {
		return appforceUp;
	}

	public void setAppforceUp(String appforceUp) {
		this.appforceUp = appforceUp;
	}
}
