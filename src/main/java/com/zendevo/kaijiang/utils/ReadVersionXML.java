/*
 * Parses a version file into a Version: the texts of the codeVer, oldcodeVer and versionNum
 * elements, plus one UpdateVer per updateVer element in document order. It reads the layout
 * WriteVersionXML writes. It returns null for a missing file and for any parse or read error.
 */
package com.zendevo.kaijiang.utils;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 读取version.xml，文件不存在时返回null
 */
public class ReadVersionXML {

	public Version ReadXML(String path) {
		File file = new File(path);
		if (!file.exists())
			return null;
		Version ver = new Version();
		List<UpdateVer> updateVerList = new ArrayList<UpdateVer>();
		try {
			InputStream is = new FileInputStream(file);
			try {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(is, "UTF-8");
				// Tags are matched by name at any depth, so the root element itself is skipped. A
				// repeated scalar tag overwrites the earlier value.
				for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
					if (type != XmlPullParser.START_TAG)
						continue;
					String name = parser.getName();
					if ("codeVer".equals(name)) {
						ver.setCodeVer(parser.nextText());
					} else if ("oldcodeVer".equals(name)) {
						ver.setOldcodeVer(parser.nextText());
					} else if ("versionNum".equals(name)) {
						ver.setVersionNum(parser.nextText());
					} else if ("updateVer".equals(name)) {
						UpdateVer updateVer = new UpdateVer();
						// The attribute must be read before nextText(), which moves the parser
						// past the start tag. Only the exact text "true" sets the flag; a missing
						// attribute gives false.
						updateVer.setUpdate("true".equals(parser.getAttributeValue(null, "update")));
						updateVer.setUpdateVerStr(parser.nextText());
						updateVerList.add(updateVer);
					}
				}
			} finally {
				is.close();
			}
		} catch (XmlPullParserException e) {
			return null;
		} catch (IOException e) {
			return null;
		}
		// The list is attached only after a successful parse, so a file with no updateVer elements
		// yields an empty list, not null.
		ver.setUpdateVerList(updateVerList);
		return ver;
	}
}
