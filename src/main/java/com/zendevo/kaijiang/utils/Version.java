/*
 * In-memory form of the version file, shared by ReadVersionXML and WriteVersionXML: three version
 * strings and a list of UpdateVer entries.
 */
package com.zendevo.kaijiang.utils;

import java.util.List;

/**
 * 版本信息(version.xml)
 */
public class Version {

	private String codeVer = "";
	private String oldcodeVer = "";
	private String versionNum = "";
	/**
	 * Unlike the strings, this starts null. WriteVersionXML writes no updateVer elements for null,
	 * while ReadVersionXML always sets a list.
	 */
	private List<UpdateVer> updateVerList;

	public String getCodeVer() {
		return codeVer;
	}

	public void setCodeVer(String codeVer) {
		this.codeVer = codeVer;
	}

	public String getOldcodeVer() {
		return oldcodeVer;
	}

	public void setOldcodeVer(String oldcodeVer) {
		this.oldcodeVer = oldcodeVer;
	}

	public String getVersionNum() {
		return versionNum;
	}

	public void setVersionNum(String versionNum) {
		this.versionNum = versionNum;
	}

	public List<UpdateVer> getUpdateVerList() {
		return updateVerList;
	}

	public void setUpdateVerList(List<UpdateVer> updateVerList) {
		this.updateVerList = updateVerList;
	}
}
