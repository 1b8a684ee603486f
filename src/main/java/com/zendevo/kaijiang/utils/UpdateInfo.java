/*
 * Holds one update description from a server reply: code version, download address, description
 * text, version string and three size values as longs. Strings start empty and sizes start at
 * zero, so an unset string field never reads as null.
 */
package com.zendevo.kaijiang.utils;

import java.io.Serializable;

/**
 * 服务器返回的更新信息
 */
public class UpdateInfo implements Serializable {

	/**
	 * A fixed serialVersionUID keeps instances written by one build readable by another, as long
	 * as the field set stays compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String codeVer = "";
	private String downloadUrl = "";
	private String updateDescription = "";
	private String ver = "";
	private long bigJsSize;
	private long myCssSize;
	private long mypngSize;

	public String getCodeVer() {
		return codeVer;
	}

	public void setCodeVer(String codeVer) {
		this.codeVer = codeVer;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public void setUpdateDescription(String updateDescription) {
		this.updateDescription = updateDescription;
	}

	public String getVer() {
		return ver;
	}

	public void setVer(String ver) {
		this.ver = ver;
	}

	public void setBigJsSize(long bigJsSize) {
		this.bigJsSize = bigJsSize;
	}

	public void setMyCssSize(long myCssSize) {
		this.myCssSize = myCssSize;
	}

	public long getMypngSize() {
		return mypngSize;
	}

	public void setMypngSize(long mypngSize) {
		this.mypngSize = mypngSize;
	}
}
