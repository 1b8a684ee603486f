/*
 * Writes a Version to a UTF-8 XML file under a version root element: first codeVer, oldcodeVer and
 * versionNum, then one updateVer element per list entry. This is the layout ReadVersionXML reads
 * back. Missing parent folders are created first. Any IOException is logged and not rethrown.
 */
package com.zendevo.kaijiang.utils;

import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlSerializer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 写入version.xml，目录不存在时创建
 */
public class WriteVersionXML {

	public static void WriterXML(String path, Version ver) {
		File file = new File(path);
		// Creating the folders before opening the stream lets a fresh path work. If they still
		// cannot be made, the FileOutputStream constructor throws IOException, which is logged
		// below.
		file.getParentFile().mkdirs();
		try {
			OutputStream os = new FileOutputStream(file);
			try {
				XmlSerializer serializer = Xml.newSerializer();
				serializer.setOutput(os, "UTF-8");
				serializer.startDocument("UTF-8", true);
				serializer.startTag(null, "version");
				tag(serializer, "codeVer", ver.getCodeVer());
				tag(serializer, "oldcodeVer", ver.getOldcodeVer());
				tag(serializer, "versionNum", ver.getVersionNum());
				if (ver.getUpdateVerList() != null) {
					for (UpdateVer updateVer : ver.getUpdateVerList()) {
						serializer.startTag(null, "updateVer");
						// String.valueOf gives exactly "true" or "false", the text ReadVersionXML
						// compares against.
						serializer.attribute(null, "update", String.valueOf(updateVer.isUpdate()));
						serializer.text(updateVer.getUpdateVerStr());
						serializer.endTag(null, "updateVer");
					}
				}
				serializer.endTag(null, "version");
				serializer.endDocument();
			} finally {
				// Closing in finally releases the file even when the serializer throws partway
				// through.
				os.close();
			}
		} catch (IOException e) {
			Log.e("WriteVersionXML", "write " + path + " failed", e);
		}
	}

	/**
	 * Writes one element holding the text; the null namespace leaves the element unprefixed.
	 */
	private static void tag(XmlSerializer serializer, String name, String text) throws IOException {
		serializer.startTag(null, name);
		serializer.text(text);
		serializer.endTag(null, name);
	}
}
