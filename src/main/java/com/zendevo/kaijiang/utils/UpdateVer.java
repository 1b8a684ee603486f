/*
 * Pairs a version string with a flag, which ReadVersionXML and WriteVersionXML store as an
 * updateVer element's text and its update attribute.
 */
package com.zendevo.kaijiang.utils;

/**
 * 一个web包版本及其是否更新完成
 */
public class UpdateVer {

	private String updateVerStr = "";
	private boolean update;

	public String getUpdateVerStr() {
		return updateVerStr;
	}

	public void setUpdateVerStr(String updateVerStr) {
		this.updateVerStr = updateVerStr;
	}

	public boolean isUpdate() {
		return update;
	}

	public void setUpdate(boolean update) {
		this.update = update;
	}
}
