/*
 * Small file-system helpers: checking that external storage is mounted, testing whether a path
 * exists, deleting one file, and deleting a directory tree depth first.
 */
package com.zendevo.kaijiang.utils;

import android.os.Environment;

import java.io.File;

public class FileUtils {

	public static boolean existSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** 删除文件或目录(包括子目录) */
	public static boolean deleteDir(File dir) {
		// Children go before their parent because File.delete() fails on a non-empty directory.
		// The first failure stops the walk and returns false, leaving the remaining entries in
		// place.
		if (dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				if (!deleteDir(new File(dir, children[i])))
					return false;
			}
		}
		return dir.delete();
	}

	public static boolean fileIsExists(String path) {
		return new File(path).exists();
	}

	/** 删除单个文件 */
	public static boolean deleteFile(String path) {
		File file = new File(path);
		return file.isFile() && file.delete();
	}
}
