/*
 * Deletes a file or a whole directory tree, children before parent; failed deletes are ignored.
 */
package com.hj.sljzw.util;

import java.io.File;

public class FileUtil {
	/**
	 * 删除文件或目录及其下的全部内容
	 */
	public static void deleteRecursive(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children)
				deleteRecursive(child);
		}
		file.delete();
	}
}
